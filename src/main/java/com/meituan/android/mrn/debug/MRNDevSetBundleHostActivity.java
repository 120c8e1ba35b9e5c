/*
 * Dev screen that shows the stored bundle server address in an edit field and, on Save, writes it
 * back under MRNUpdater's host key, which MRNUpdater reads when it builds check-update calls.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.update.MRNUpdater;

/** Dev screen: sets the address of the bundle server that the container fetches bundles from. */
public class MRNDevSetBundleHostActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText hostEdit = new EditText(this);
        hostEdit.setText(MRNCIPStorageCenter.b(this, MRNUpdater.KEY_HOST, ""));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            String host = hostEdit.getText().toString().trim();
            // Only addresses with an http or https scheme are kept; anything else shows a hint and
            // leaves the screen open without storing.
            if (!host.startsWith("http://") && !host.startsWith("https://")) {
                Toast.makeText(this, "http(s)://host/", Toast.LENGTH_SHORT).show();
                return;
            }
            MRNCIPStorageCenter.a(this, MRNUpdater.KEY_HOST, host.endsWith("/") ? host : host + "/");
            finish();
        });
        root.addView(hostEdit);
        root.addView(save);
        setContentView(root);
    }
}
