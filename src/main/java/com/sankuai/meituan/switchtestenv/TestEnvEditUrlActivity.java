package com.sankuai.meituan.switchtestenv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits one URL (the "url" extra). Saving finishes with result code 0 and the edited text in the
 * "newurl" extra, which TestEnvUrlListFragment applies; leaving with back returns no data, so the
 * URL stays as it was.
 */
public class TestEnvEditUrlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText urlEdit = new EditText(this);
        urlEdit.setText(getIntent().getStringExtra("url"));
        Button save = new Button(this);
        save.setText(R.string.devmode_testenv_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(0, new Intent().putExtra("newurl", urlEdit.getText().toString()));
                finish();
            }
        });
        root.addView(urlEdit);
        root.addView(save);
        setContentView(root);
    }
}
