/*
 * Runs one log-collection session from a single shared manager. startCollecting stores the
 * activity, the application and the config, then starts the base worker. onStart makes a
 * timestamped work folder, shows a draggable button, builds collectors from the config, asks for
 * missing permissions and starts each collector. onPause and onResume forward to every collector.
 * onStop stops each collector, unpacks zip results into the work folder, zips the folder into one
 * archive exposed by getZipFile, and deletes the raw folder once that archive exists.
 */
package com.meituan.android.mrn.logCollector;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.android.mrn.utils.FloatViewManager;
import com.meituan.android.mrn.utils.ZipUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志收集管理：启动各日志收集器，结束时将收集结果打包为一个zip文件。
 */
public final class LogCollectorManager extends BaseActivityLifecycleWorker {

    /**
     * When this is set and claims a method, that method's leading check hands the call to it and
     * skips the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Single shared manager created in the static block, so every session reads and writes the
     * same fields.
     */
    public static final LogCollectorManager instance;

    /**
     * Held weakly so the manager does not keep the application alive; onStart, createZipFile and
     * getApplication read it.
     */
    public WeakReference<Application> appRef;

    public FloatViewManager.FloatViewConfig floatViewConfig;

    public String logDir;

    /**
     * Millis when onStart ran, or -1 before that; it names the work folder and is the first
     * timestamp in the archive name.
     */
    public long startTime;

    /**
     * Folder for raw collector output; it is set in onStart and cleared to null at the end of
     * onStop.
     */
    public File workDir;

    /**
     * Archive from the latest onStop; null before then or when zipping failed.
     */
    public File zipFile;

    /**
     * Built only in onStart, so onPause, onResume and onStop need onStart to have run first.
     */
    public List<ILogCollector<File>> collectors;

    static {
        instance = new LogCollectorManager();
    }

    /**
     * Nested config maps from startCollecting, passed as they are to createCollectors in onStart.
     */
    public Map<String, Map<String, Object>> collectParams;

    public LogCollectorManager() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5838aebaf281beec98f0f46124b0d1d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5838aebaf281beec98f0f46124b0d1d9");
            return;
        }

        logDir = "logs/";
        startTime = -1;
        workDir = null;
        zipFile = null;
        collectors = null;
    }

    /**
     * 收集日志
     * @param activity  当前activity
     * @param params    收集配置
     */
    public synchronized void startCollecting(Activity activity, Map<String, Map<String, Object>> params) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity, params}, this, changeQuickRedirect, false, "8d1440bfad8169b0ac800cc9b91e4941", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, params}, this, changeQuickRedirect, false, "8d1440bfad8169b0ac800cc9b91e4941");
            return;
        }

        // A call while a session runs, or with a null activity, is ignored, so the running session
        // keeps its activity and config.
        if (isRunning() || activity == null)
            return;

        setActivity(activity);

        // appRef and collectParams must be set before super.start() because onStart reads both.
        appRef = new WeakReference<>(activity.getApplication());
        collectParams = params;

        super.start();
    }

    @Override
    public void onStart() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e927bf43ac6c05a31797b7ad9b874ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e927bf43ac6c05a31797b7ad9b874ad");
            return;
        }
        super.onStart();

        // Example: a startTime of 5000 gives the work folder path logs/5000 in the mrn_default
        // storage.
        this.startTime = System.currentTimeMillis();

        setupFloatView();

        workDir = CIPStorageCenter.requestFilePath(appRef.get(), "mrn_default",
                "logs/" + this.startTime, CIPStorageConfig.a);
        // Created up front so the collectors built next can write into it.
        workDir.mkdirs();

        collectors = LogCollectorConfigManager.createCollectors(appRef.get(), workDir, collectParams);

        // Permissions are requested before any collector starts, but the request is asynchronous,
        // so collectors start whether or not the user grants them.
        requestLogPermissions();

        for (ILogCollector<File> collector : collectors) {
            collector.start();
        }
    }

    @Override
    public void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "370bb86ec4de62d6f61ebdb04c94267c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "370bb86ec4de62d6f61ebdb04c94267c");
            return;
        }
        super.onStop();

        // Each collector is stopped before its result is read; zip results are unpacked into
        // workDir so their contents go into the final archive instead of a nested zip.
        for (ILogCollector<File> collector : collectors) {
            collector.stop();
            moveZipToWorkDir(collector.getResult());
        }

        zipFile = createZipFile();

        //清除rawdata
        if (zipFile != null && zipFile.exists()) {
            FileUtil.deleteFile(workDir);
        }

        hideFloatView();

        workDir = null;
    }

    private void moveZipToWorkDir(File zipFile) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{zipFile}, this, changeQuickRedirect, false, "af04a807947fa0a6e3f81dcb40adf529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{zipFile}, this, changeQuickRedirect, false, "af04a807947fa0a6e3f81dcb40adf529");
            return;
        }

        // Null or missing results are skipped, and results that are directories or not named .zip
        // are left as they are.
        if (zipFile == null || !zipFile.exists())
            return;

        if (zipFile.isFile() && zipFile.getName().endsWith(".zip")) {
            // The source zip is deleted after unpacking, so only its extracted files stay in
            // workDir.
            ZipUtil.unzip(zipFile, workDir);
            zipFile.delete();
        }
    }

    public File getZipFile() {
        return zipFile;
    }

    private File createZipFile() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b997ff1ec61b661d84e611867ecc035f", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b997ff1ec61b661d84e611867ecc035f");
        }

        String appName = AppProvider.getInstance().getAppName();
        // The name is app-start-now.zip; for example, app name demo, startTime 5000 and a stop at
        // 9000 give demo-5000-9000.zip. An empty or null app name falls back to PRODUCT_MODEL.
        String filename = String.format("%s-%s-%s.zip",
                TextUtils.isEmpty(appName) ? Build.PRODUCT + "_" + Build.MODEL : appName,
                this.startTime, System.currentTimeMillis());

        File zipFile = CIPStorageCenter.requestFilePath(appRef.get(), "mrn_default",
                "logs/" + filename, CIPStorageConfig.a);

        // Makes sure the parent folder exists before the archive is written into it.
        zipFile.getParentFile().mkdirs();

        // When ZipUtil.zip returns false this method returns null, and onStop then keeps the raw
        // folder.
        if (!ZipUtil.zip(workDir, zipFile)) {
            return null;
        }

        return zipFile;
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb8127175f8b2490fcd2aa53d39a01d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb8127175f8b2490fcd2aa53d39a01d4");
            return;
        }
        super.onPause();

        // collectors is set only in onStart, so this loop and the one in onResume expect a started
        // session.
        for (ILogCollector<File> collector : collectors) {
            collector.pause();
        }
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d90a7140ea81c8bacca3762cc8e51c55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d90a7140ea81c8bacca3762cc8e51c55");
            return;
        }
        super.onResume();

        for (ILogCollector<File> collector : collectors) {
            collector.resume();
        }
    }

    @Override
    public Application getApplication() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "609a09ae6d6595fe539caefc440b9553", 4611686018427387904L)) {
            return (Application) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "609a09ae6d6595fe539caefc440b9553");
        }
        // Returns null once the weakly held application has been collected.
        return appRef.get();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private void setupFloatView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d85ed55a21f5b36972849d8d49a1ac90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d85ed55a21f5b36972849d8d49a1ac90");
            return;
        }

        // The manager gets the application before show is called below.
        FloatViewManager.getInstance().init(getApplication());

        FloatViewManager.BehaviorConfig behaviorConfig = new FloatViewManager.BehaviorConfig();
        behaviorConfig.draggable = true;
        // Starting position of the draggable button, 100 by 100.
        behaviorConfig.x = 100;
        behaviorConfig.y = 100;
        floatViewConfig = new FloatViewManager.FloatViewConfig(behaviorConfig,
                new FloatViewManager.IViewCreator() {

                    @Override
                    public View createView(final Activity activity) {
                        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "1c012688b751ac37af389f8ba705b8fe", 4611686018427387904L)) {
                            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "1c012688b751ac37af389f8ba705b8fe");
                        }
                        Button button = new Button(activity);
                        button.setText("上传日志");
                        button.setTextColor(Color.GREEN);
                        button.setBackgroundColor(Color.GRAY);
                        // Alpha 100 out of 255 leaves the grey background about 39% opaque.
                        button.getBackground().setAlpha(100);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "795dd8eba4557f7adc1bb6881c5fffe2", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "795dd8eba4557f7adc1bb6881c5fffe2");
                                    return;
                                }

                                // A tap opens the LogCollectionPage debug page from the activity
                                // the button was created for.
                                MRNDebugUtils.openDebugPage(activity, "LogCollectionPage", null);
                            }
                        });
                        return button;
                    }
                });
        // Shown on the current activity; hideFloatView passes the same config to remove it during
        // onStop.
        FloatViewManager.getInstance().show(floatViewConfig, getActivity());
    }

    private void hideFloatView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32e629788eeb55ccb141a41c47c876e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32e629788eeb55ccb141a41c47c876e7");
            return;
        }
        FloatViewManager.getInstance().hide(floatViewConfig, getActivity());
    }

    private void requestLogPermissions() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "292867d3d41c431c302b5c3b564d9059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "292867d3d41c431c302b5c3b564d9059");
            return;
        }

        Activity activity = getActivity();
        if (activity == null)
            return;

        // The set merges the permissions of all collectors so each is listed once; collectors that
        // do not implement IRequsetPermission, or that return null, add nothing.
        Set<String> perms = new HashSet<String>();
        for (ILogCollector<File> collector : collectors) {
            if (collector instanceof IRequsetPermission) {
                String[] perms_ = ((IRequsetPermission) collector).getRequiredPermissions();
                if (perms_ != null) {
                    perms.addAll(Arrays.asList(perms_));
                }
            }
        }

        if (perms.size() <= 0)
            return;

        List<String> permsInvalid = new ArrayList<String>();

        for (String perm : perms) {
            // Only permissions not yet granted are requested; if two are needed and one is already
            // granted, only the other is requested.
            if (ActivityCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                permsInvalid.add(perm);
            }
        }

        if (permsInvalid.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    permsInvalid.toArray(new String[permsInvalid.size()]), 1);
        }
    }
}
