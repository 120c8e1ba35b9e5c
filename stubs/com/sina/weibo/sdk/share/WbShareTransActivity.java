/* Stand-in for the Weibo open SDK's share screen (a share provider's SDK, not served): hands the
   message's text to the Weibo app when it is installed; without it the share fails. The result goes
   back to the starting activity (its class and action in the extras) as a new intent. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

public class WbShareTransActivity extends Activity {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int code = WbShareHandler.RESULT_OK;
        try {
            startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, in.getStringExtra("text")));
        } catch (ActivityNotFoundException e) {
            code = WbShareHandler.RESULT_FAIL;
        }
        startActivity(new Intent(in.getStringExtra("startAction")).setClassName(this, in.getStringExtra("startActivity"))
                .putExtra(WbShareHandler.RESULT_CODE, code)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
