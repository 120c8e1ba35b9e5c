/*
 * Debug screen with two radio-selected views: basic app and current-scene information, or the list
 * of preset bundles under the "mrnbundle" asset folder. A text field saves a polling interval as
 * an int under "loop_interval" in the "mrn-update" preferences. Preset base and common bundles are
 * shown by the top-level folder inside their zip. All output goes to a single TextView, which each
 * radio choice overwrites.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.utils.MRNUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MRNBaseInfoActivity extends AppCompatActivity {

    private TextView baseInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrn_common_base_info);
        baseInfoView = (TextView) findViewById(R.id.appinfo_text);
        final EditText editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeStr = editText.getText().toString();
                // An empty field only shows a toast and saves nothing.
                if (TextUtils.isEmpty(timeStr)) {
                    Toast.makeText(MRNBaseInfoActivity.this, "时长不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Text that is not a number makes valueOf throw, and the catch below then
                        // shows the failure toast instead of saving.
                        int time = Integer.valueOf(timeStr);
                        SharedPreferences sharedPreferences = getSharedPreferences("mrn-update", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("loop_interval", time);
                        // apply writes in the background, so the success toast appears before the
                        // value is on disk.
                        editor.apply();
                        Toast.makeText(MRNBaseInfoActivity.this, "时长设置成功，请重启应用再使用", Toast.LENGTH_SHORT).show();
                    } catch (Throwable t) {
                        Toast.makeText(MRNBaseInfoActivity.this, "时长设置失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.group);
        // The listener is registered before the button is checked below, so that the check
        // triggers showBaseInfo and fills the view when the screen opens.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.base_info) {
                    showBaseInfo();
                } else if (checkedId == R.id.preset_info) {
                    showPresetInfo();
                }
            }
        });
        RadioButton baseInfoBtn = (RadioButton) findViewById(R.id.base_info);
        baseInfoBtn.setChecked(true);
    }

    private void showPresetInfo() {
        try {
            String[] fileList = getAssets().list("mrnbundle");
            List<String> bundleList = new ArrayList<>();
            for (String fileName : fileList) {
                // Base and common bundles are inserted at index 0, so they end up at the top in
                // reverse order of discovery: assets [a.zip, rn_mrn_base.zip, rn_mrn_common.zip]
                // list the common folder, then the base folder, then a.zip.
                if (fileName.contains("rn_mrn_base") || fileName.contains("rn_mrn_common")) {
                    if (!TextUtils.isEmpty(getBaseZipName(fileName))) {
                        bundleList.add(0, getBaseZipName(fileName));
                    } else {
                        bundleList.add(fileName);
                    }
                } else {
                    bundleList.add(fileName);
                }
            }
            StringBuilder builder = new StringBuilder();
            for (String fileName : bundleList) {
                builder.append(fileName).append("\n");
            }
            baseInfoView.setText(builder.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Returns the top-level folder of the first zip entry, or the file name itself if none is found
    private String getBaseZipName(String zipFile) {
        ZipInputStream zipInputStream = null;
        try {
            InputStream inputStream = getAssets().open("mrnbundle/" + zipFile);
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry currentEntry = zipInputStream.getNextEntry();
            // An entry named "foo/index.js" yields "foo". An entry of just "/" splits to an empty
            // array and so falls through to the raw file name.
            if (currentEntry != null && currentEntry.getName().split("/").length > 0) {
                return currentEntry.getName().split("/")[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so that the asset is released on both the return
            // path and the error path.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return zipFile;
    }

    private void showBaseInfo() {
        StringBuilder baseInfo = new StringBuilder();
        IAppProvider appProvider = AppProvider.getInstance();
        baseInfo.append("app:  ").append(appProvider.getAppName()).append("\n");
        baseInfo.append("version_code:  ").append(appProvider.getVersionCode()).append("\n");
        baseInfo.append("version_name:  ").append(appProvider.getVersionName()).append("\n");
        baseInfo.append("channel:  ").append(appProvider.getChannel()).append("\n");
        baseInfo.append("mrn_version:  ").append(appProvider.getMRNVersion()).append("\n");
        baseInfo.append("platform:  ").append("Android").append("\n");
        baseInfo.append("uuid:  ").append(appProvider.getUUID()).append("\n");
        IMRNScene currentRender = MRNUtils.getCurrentScene();
        // Scene details are appended only when a scene is currently rendering; otherwise only the
        // app fields are shown.
        if (currentRender != null) {
            baseInfo.append("bundleName:  ").append(currentRender.getJSBundleName()).append("\n");
            baseInfo.append("componentName:  ").append(currentRender.getMainComponentName()).append("\n");
            baseInfo.append("getLaunchOptions:  ").append(currentRender.getLaunchOptions().toString());
        }
        baseInfoView.setText(baseInfo.toString());
    }
}
