// Stand-in for the IM UI kit's chat screen (an IM provider's SDK that no registry serves): a plain
// screen that shows the chat fragment made by the provider that openSession was given.
package com.sankuai.xm.imui.session;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class SessionActivity extends FragmentActivity {
    public static SessionProvider provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        if (savedInstanceState == null && provider != null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(), provider.createSessionFragment()).commitNow();
        }
    }
}
