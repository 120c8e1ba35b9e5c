/*
 * Developer screen that lists the locally stored MRN bundles, filters them by name, installs a
 * bundle from a user-picked zip, and deletes or locks one chosen from the list. onCreate loads
 * every bundle into mAllBundles and copies it into mBundles, which BundleAdapter renders. Typing
 * in the search box rebuilds mBundles through filter. The add button opens a file picker whose
 * result goes through getPath into installBundleFromSdCard, which unzips into the app's files
 * directory and registers the bundle. A row tap opens a dialog whose buttons call deleteBundle or
 * lockBundle with the tapped row's position in mBundles.
 */
package com.meituan.android.mrn.debug;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.utils.ZipUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 包管理
 */
public class MRNDevBundleListActivity extends AppCompatActivity {
    /**
     * Checked by PatchProxy.isSupport at the top of each method; when that reports a redirect, the
     * call goes through PatchProxy.accessDispatch and the rest of the method body is skipped. The
     * anonymous listeners and the adapter declare their own field of the same name for the same
     * guard.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both storage permissions are requested together in onCreate, but only WRITE_EXTERNAL_STORAGE
     * is checked to decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Sent with requestPermissions and matched in onRequestPermissionsResult; it is separate from
     * the literal 1 used as the file-picker request code.
     */
    private static int REQUEST_PERMISSION_CODE = 1;
    private ListView mBundleListView;
    private View mBundleEmptyView;
    private BundleAdapter bundleAdapter;
    private Button mBtnAdd;
    private EditText mSearchKeyEdit;
    /**
     * Extracts the bundle name from a zip file name: "rn_" followed by two underscore-separated
     * parts and a version made of digits and dots.
     */
    private Pattern pattern;
    /**
     * Unfiltered source list; filter reads from it, and install and delete keep it in step with
     * mBundles.
     */
    private List<MRNBundle> mAllBundles;
    /**
     * The list the adapter shows and the one dialog positions index into; it is always a subset of
     * mAllBundles rebuilt by filter.
     */
    private List<MRNBundle> mBundles;

    /**
     * Both lists start empty so the adapter can report a count of zero before onCreate fills them.
     */
    public MRNDevBundleListActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58b2b1d9385640d6d0592d6d4efb6dbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58b2b1d9385640d6d0592d6d4efb6dbe");
            return;
        }
        // Only a prefix match is needed, because installBundleFromSdCard uses find() and the
        // pattern has no end anchor.
        pattern = Pattern.compile("^rn_.+_.+_[.0-9]+");
        mAllBundles = new ArrayList<>();
        mBundles = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "32ea9183b5fe1899f1efcfbebedd2534", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "32ea9183b5fe1899f1efcfbebedd2534");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrn_common_dev_bundle_list);
        mBundleListView = (ListView) findViewById(R.id.mrn_bundle_list);
        mBundleEmptyView = findViewById(R.id.mrn_bundle_empty);
        bundleAdapter = new BundleAdapter(this);
        mBundleListView.setAdapter(bundleAdapter);
        // The empty view shows whenever mBundles has no entries, including when a search matches
        // nothing.
        mBundleListView.setEmptyView(mBundleEmptyView);
        mBundleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, "2f20888e8ad7951561a835bde847a797", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, "2f20888e8ad7951561a835bde847a797");
                    return;
                }
                // The position is relative to mBundles, so it stays correct while a filter is
                // active.
                onBundleItemClick(position);
            }
        });

        mSearchKeyEdit = (EditText) findViewById(R.id.mrn_bundle_add_edit);
        // Must run before mBundles is filled, since the copy below is taken from this list.
        mAllBundles = MRNBundleManager.sharedInstance().getAllBundles();
        // Starts with every bundle visible, which matches the empty search box.
        mBundles.addAll(mAllBundles);
        bundleAdapter.notifyDataSetChanged();

        mSearchKeyEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "e5032a7645c795a432e70a1fefc9b528", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "e5032a7645c795a432e70a1fefc9b528");
                    return;
                }
                // Refilters on every keystroke, using the whole current text rather than the
                // changed range.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mBtnAdd = (Button) findViewById(R.id.mrn_bundle_add_btn);
        mBtnAdd.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "bd8424370deb3a8c324fd6257c436995", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "bd8424370deb3a8c324fd6257c436995");
                    return;
                }
                try {
                    // Opens any openable document. The chosen URI comes back in onActivityResult
                    // under request code 1.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    Log.e("MRNTest", e.getMessage(), e);
                    Toast.makeText(MRNDevBundleListActivity.this, "安装异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 判断是否需要申请权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
        }

    }

    /**
     * Rebuilds mBundles from mAllBundles, keeping bundles whose name contains keyStr. The match is
     * a case-sensitive substring test, so "group" keeps "rn_group_page", and an empty key keeps
     * every bundle because every string contains "".
     */
    private void filter(String keyStr) {
        if (PatchProxy.isSupport(new Object[]{keyStr}, this, changeQuickRedirect, false, "69c504629753075c53e8cf8fea3f5de6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyStr}, this, changeQuickRedirect, false, "69c504629753075c53e8cf8fea3f5de6");
            return;
        }
        // Cleared first so each call starts from the full list rather than narrowing the previous
        // result.
        mBundles.clear();
        for (int i = 0; i < mAllBundles.size(); i++) {
            MRNBundle info = mAllBundles.get(i);
            if (info.name.contains(keyStr)) {
                mBundles.add(info);
            }
        }
        // Without this call the ListView keeps showing the old rows even though mBundles has
        // changed.
        bundleAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the picker result. Only a successful result with request code 1 triggers an install.
     * Any exception from path resolution or installation is logged and shown in a toast, so a bad
     * file does not close the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "4301b7134935cc82782ae5cc11f35f59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "4301b7134935cc82782ae5cc11f35f59");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri uri = data.getData(); // 获得用户选择文件的URI
                // 通过ContentProvider查询文件路径
                Toast.makeText(this, "文件路径：" + uri.getPath().toString(), Toast.LENGTH_SHORT).show();
                try {
                    // getPath may return null; installBundleFromSdCard then returns without doing
                    // anything or showing a message.
                    installBundleFromSdCard(getPath(MRNDevBundleListActivity.this, uri));
                } catch (Exception e) {
                    Log.e("MRNTest", e.getMessage(), e);
                    Toast.makeText(this, "安装异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        }
    }

    /**
     * Unzips the picked archive into <filesDir>/mrn/assets, builds an MRNBundle from the folder
     * named after the bundle, saves it through MRNStorageManager, and appends it to both lists. It
     * returns silently on an empty path or a missing file, and throws IOException only when
     * unzipping fails.
     */
    private void installBundleFromSdCard(String zipPath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{zipPath}, this, changeQuickRedirect, false, "1258be737a4bdfb94026b36cfb1ac169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{zipPath}, this, changeQuickRedirect, false, "1258be737a4bdfb94026b36cfb1ac169");
            return;
        }
        if (TextUtils.isEmpty(zipPath)) {
            return;
        }
        File zipFile = new File(zipPath);
        if (!zipFile.exists()) {
            return;
        }
        // Every ".zip" occurrence is stripped before matching. For "rn_group_page_1.2.3.zip" this
        // gives "rn_group_page_1.2.3". Without stripping, the version part of the pattern would
        // also take the dot before "zip" and yield "rn_group_page_1.2.3.".
        String bundleName = zipFile.getName().replace(".zip", "");
        try {
            // Trims any trailing text after the version. For "rn_a_b_1.0.0_extra" the match is
            // "rn_a_b_1.0.0". If nothing matches, or matching throws, the stripped file name is
            // used as it is.
            Matcher matcher = pattern.matcher(bundleName);
            if (matcher.find() && !TextUtils.isEmpty(matcher.group())) {
                bundleName = matcher.group();
            }
        } catch (Throwable e) {
            // do nothing
        }
        // The output folder sits under the app's private files directory, not under external
        // storage.
        File assets = getFilesDir();
        File outputDir = new File(assets, "mrn/assets");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        Log.d("BundlList", "bundleName:" + bundleName + " and zipFile:" + zipFile + " and outputDir:" + outputDir);
        boolean unzipSuccess = false;
        // Up to three attempts. The loop stops at the first success, and unzipSuccess stays false
        // only if all three attempts fail.
        for (int i = 0; i < 3; i++) {
            unzipSuccess = ZipUtil.unzip(zipFile, outputDir);
            if (unzipSuccess) {
                break;
            }
        }
        if (!unzipSuccess) {
            throw new IOException(String.format("unzip %s failed", zipPath));
        }

        // Assumes the archive contains a top-level folder whose name equals bundleName. Otherwise
        // fromFile gets a path that the archive did not create.
        File bundleFile = new File(outputDir, bundleName);
        MRNBundle bundle = MRNBundle.fromFile(bundleFile);
        // A null result means the extracted folder could not be read as a bundle. Nothing is saved
        // and the lists are left unchanged.
        if (null != bundle) {
            MRNStorageManager.sharedInstance().saveBundle(bundle);
            // Both the unfiltered source and the visible list get the new bundle.
            mAllBundles.add(bundle);
            mBundles.add(bundle);
            Toast.makeText(this, "安装成功:" + bundleFile.getPath(), Toast.LENGTH_SHORT).show();
            if (null != bundleAdapter) {
                bundleAdapter.notifyDataSetChanged();
            }
        } else {
            Toast.makeText(this, "安装失败:", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result is only logged, pairing each requested permission with its grant code. A denial
     * does not change how the screen behaves.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "255deb6d4e3715a5b374710ade2f47a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "255deb6d4e3715a5b374710ade2f47a2");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            }
        }
    }


    /**
     * Turns a picked URI into a filesystem path. For "content" URIs it reads the "_data" column of
     * the first row. For "file" URIs it returns the path part. Other schemes, an empty query, or
     * any exception give null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, true, "51a0a3316f7b809494b0a344abff0d55", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, true, "51a0a3316f7b809494b0a344abff0d55");
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Any failure here, including a null cursor or a missing column, lands in the
                // catch below and falls through to return null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                // Only the first row is read, and no rows means the method returns null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }


    /**
     * Adapter that renders the activity's mBundles directly. Adding, removing or toggling entries
     * there shows up only after notifyDataSetChanged is called.
     */
    private final class BundleAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used only to get a LayoutInflater for the row layout.
         */
        private Context context;

        public BundleAdapter(Context context) {

            if (PatchProxy.isSupport(new Object[]{MRNDevBundleListActivity.this, context}, this, changeQuickRedirect, false, "4fba2a4178f1692228a4282698021204", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MRNDevBundleListActivity.this, context}, this, changeQuickRedirect, false, "4fba2a4178f1692228a4282698021204");
                return;
            }

            this.context = context;
        }

        /**
         * Reports zero when mBundles is null, so the empty view shows.
         */
        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67dda66ee75e5080d8e9821181e9cf45", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67dda66ee75e5080d8e9821181e9cf45");
            }

            return mBundles != null ? mBundles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "f1d3f21c159ed3445b06e85932959cb4", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "f1d3f21c159ed3445b06e85932959cb4");
            }

            return mBundles != null ? mBundles.get(position) : null;
        }

        /**
         * Row ids are just positions, so they change after filtering or deletion.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row: name, version, a load status, a type label and a dependency list.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "ff7c48ffaef0104fc05f6d1114c932b4", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "ff7c48ffaef0104fc05f6d1114c932b4");
            }

            // Recycled rows are reused and only inflated when none is supplied. Every field is set
            // again below, so stale text from a recycled row does not carry over.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mrn_common_bundle_item, null);
            }
            TextView labelName = (TextView) convertView.findViewById(R.id.mrn_bundle_name);
            TextView labelVersion = (TextView) convertView.findViewById(R.id.mrn_bundle_version);
            TextView status = (TextView) convertView.findViewById(R.id.mrn_bundle_status);
            TextView type = (TextView) convertView.findViewById(R.id.mrn_bundle_type);
            TextView dependencyTextview = (TextView) convertView.findViewById(R.id.mrn_bundle_dependency);
            MRNBundle item = mBundles.get(position);
            if (null != item) {
                labelName.setText(item.name);
                labelVersion.setText(item.version);

                // Defaults to the "installed" label. It changes to "loaded" if any pooled instance
                // that has a ReactInstanceManager reports this bundle as loaded.
                String statusStr = "已安装";
                for (MRNInstance mInstance : MRNInstancePool.getInstance().getAllInstances()) {
                    if (null != mInstance && null != mInstance.getReactInstanceManager())
                        if (mInstance.isBundleLoaded(item))
                            statusStr = "已加载";
                }
                status.setText(statusStr);

                String typeStr = "依赖包";
                // Type 1 is labelled as a main bundle and anything else as a dependency bundle.
                // Only main bundles get the extra tags below.
                if (item.bundleType == 1) {
                    typeStr = "主包";
                    MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(item.name);
                    // Adds the local-latest tag when the version string exactly equals the version
                    // of the bundle MRNBundleManager returns for this name. The comparison is on
                    // strings, so "1.10.0" and "1.9.0" are simply unequal, with no numeric
                    // ordering.
                    if (null != bundle && item.version.compareTo(bundle.version) == 0) {
                        typeStr += ("&本地最高版本");
                    }
                    // The locked tag reflects the in-memory flag that lockBundle toggles.
                    if (item.isLocked) {
                        typeStr += ("&已锁定");
                    }
                }
                type.setText(typeStr);

                String dependencyStr = "";

                List<MRNBundle.MRNBundleDependency> bundles = item.dependencies;
                if (null != bundles && bundles.size() > 0) {
                    Iterator<MRNBundle.MRNBundleDependency> iterator = bundles.iterator();
                    while (iterator.hasNext()) {
                        MRNBundle.MRNBundleDependency depend = iterator.next();
                        // Each dependency is written as name_version followed by a comma. For
                        // example, two dependencies give "rn_base_1.0.0,rn_ui_2.1.0,", including
                        // the trailing comma.
                        dependencyStr += depend.name + "_" + depend.version + ",";
                    }
                }
                dependencyTextview.setText(dependencyStr);
            }
            return convertView;
        }
    }

    /**
     * Shows a cancelable dialog with a delete button (positive) and a lock button (negative). The
     * position is captured when the row is tapped and used when a button is pressed.
     */
    private void onBundleItemClick(final int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "1eaf77e958b2966637a8f0ff449d7046", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "1eaf77e958b2966637a8f0ff449d7046");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "d4269a8711fcb92c0c3a4f2c7ebcbbe2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "d4269a8711fcb92c0c3a4f2c7ebcbbe2");
                    return;
                }
                deleteBundle(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("锁定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, "965dd94be73fcb06a67b33800e93dc6a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, "965dd94be73fcb06a67b33800e93dc6a");
                    return;
                }
                lockBundle(position);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Deletes the bundle at a position in mBundles. It does nothing when Environments.RELEASE_FLAG
     * is set, the adapter is missing, the position is out of range, or the entry, name or version
     * is empty. Storage records and both lists change only after the bundle's directory is deleted
     * successfully.
     */
    private void deleteBundle(final int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "08d49d64f6de7204b628bae8eb5159ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "08d49d64f6de7204b628bae8eb5159ed");
            return;
        }
        if (Environments.RELEASE_FLAG || null == bundleAdapter) {
            return;
        }
        if (position < 0 || position >= mBundles.size() || null == mBundles.get(position)) {
            return;
        }
        String name = mBundles.get(position).name;
        String version = mBundles.get(position).version;
        MRNStorageManager mrnStorageManager = MRNStorageManager.sharedInstance();
        if (null == mrnStorageManager || TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
            return;
        }
        // Looks up the stored record by name and version, so the directory removed is the one
        // storage knows about, not one derived from the list entry.
        MRNBundle bundle = mrnStorageManager.getBundle(name, version);
        if (null != bundle && !TextUtils.isEmpty(bundle.dir))
            if (MRNBundleManager.deleteBundleDir(bundle.dir)) {
                mrnStorageManager.removeBundles(Collections.singletonList(bundle));
                // Bundle info is removed by name alone, not by version.
                mrnStorageManager.removeBundleInfo(name);
                // Removal is by position in the visible list, and the same bundle leaves mAllBundles.
                mAllBundles.remove(mBundles.remove(position));
                bundleAdapter.notifyDataSetChanged();
            }
    }

    /**
     * Toggles the lock flag of the main bundle at a position in mBundles. Dependency bundles (type
     * other than 1) get a snackbar and no change. The same release-flag and adapter guards as
     * deleteBundle apply, but there is no range check on the position.
     */
    private void lockBundle(final int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "f5117d6c4b9507170136f01d8faeac57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "f5117d6c4b9507170136f01d8faeac57");
            return;
        }
        if (Environments.RELEASE_FLAG || null == bundleAdapter) {
            return;
        }
        MRNBundle bundle = mBundles.get(position);

        if (bundle.bundleType != 1) {
            new SnackbarBuilder(this, "依赖包暂不支持版本锁定，一般主包会指定其依赖包的版本", 0).show();
            return;
        }

        bundle.isLocked = !bundle.isLocked;
        // After the toggle, any other visible entry with the same name that is locked is unlocked,
        // so at most one version per name stays locked among mBundles. Entries hidden by the
        // filter are not visited.
        Iterator<MRNBundle> iterator = mBundles.iterator();
        while (iterator.hasNext()) {
            MRNBundle data = iterator.next();
            if (!data.equals(bundle) && data.name.equals(bundle.name) && data.isLocked) {
                data.isLocked = false;
            }
        }
        // Only in-memory flags change here. The refresh redraws the "locked" tag in each row.
        bundleAdapter.notifyDataSetChanged();
    }
}
