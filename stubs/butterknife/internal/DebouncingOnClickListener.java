// Stand-in for ButterKnife's click listener of the generated bindings: drops a second click that
// arrives before the first one's frame has passed; the generated code overrides doClick (or a).
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    static boolean enabled = true;
    static final Runnable ENABLE_AGAIN = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // Posted to the main thread rather than the view, which a click may detach.
            new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public void doClick(View v) {
        a(v);
    }

    public void a(View v) {
    }
}
