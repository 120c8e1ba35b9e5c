// Stand-in for ButterKnife's click listener of the generated bindings: drops a second click that
// arrives before the first one's frame has passed; the generated code overrides doClick (or a).
package butterknife.internal;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    static boolean enabled = true;
    static final Runnable ENABLE_AGAIN = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public void doClick(View v) {
        a(v);
    }

    public void a(View v) {
    }
}
