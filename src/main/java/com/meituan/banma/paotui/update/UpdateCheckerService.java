/*
 * Drives an in-app update. showUpdateDialog stores the update info, the auto-install flag and a
 * weak activity reference, then shows a dialog whose update button asks for storage permission. On
 * grant, startDownload enqueues the APK with a listener that shows and advances a progress dialog.
 * When the download completes, the listener resolves the file path, compares the first signing
 * certificate with the running app's, and launches the package installer. A denied permission, a
 * failed download or a missing file falls back to opening the download URL in a browser, and
 * forced updates end the process soon after that hand-off. Most methods first offer the call to
 * the PatchProxy redirect, which may replace the body.
 */
package com.meituan.banma.paotui.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.utils.FileProviderUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.bean.UpdateInfo;
import com.meituan.banma.paotui.permission.PermissionManager;
import com.meituan.banma.paotui.ui.dialog.CommonContentDialog;
import com.meituan.banma.paotui.ui.dialog.CommonProgressDialog;
import com.meituan.banma.paotui.utility.ThreadUtils;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.banma.paotui.utility.monitor.UpdateMonitorUtil;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateCheckerService {

  public static final String TAG = UpdateCheckerService.class.getSimpleName();
  /**
   * Lazily created singleton; getInstance creates it without any locking.
   */
  public static UpdateCheckerService instance;
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Kept weak because the static singleton outlives screens; showUpdateDialog sets it,
   * showProgressDialog reads it, and clearActivity drops it.
   */
  public WeakReference<Activity> activityRef;
  public CommonProgressDialog progressDialog;
  public boolean autoInstall = false;
  /**
   * Set by showUpdateDialog and read later by startDownload, showProgressDialog, installApk and
   * openDownloadUrl, so showUpdateDialog must run before any of them.
   */
  public UpdateInfo updateInfo;
  /**
   * Received in the listener's onStart and used by the progress dialog's cancel button to cancel
   * this download.
   */
  public long downloadId;

  public static UpdateCheckerService getInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8026859)) {
      return (UpdateCheckerService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8026859);
    }
    if (instance == null) {
      instance = new UpdateCheckerService();
    }
    return instance;
  }


  /**
   * A file URI gives its scheme-specific part directly, and a content URI gives the MediaStore
   * DATA column of the first row. Any other scheme, a missing resolver, no cursor or an empty
   * cursor leaves the result null.
   */
  private static String getFilePathFromUri(Context context, Uri uri) {
    if (PatchProxy.isSupport(new Object[]{context, uri}, null, changeQuickRedirect, 7746750)) {
      return (String) PatchProxy.accessDispatch(new Object[]{context, uri}, null, changeQuickRedirect, 7746750);
    }
    String path = null;
    String scheme = uri.getScheme();
    if (scheme.equals(ContentResolver.SCHEME_FILE)) {
      path = uri.getSchemeSpecificPart();
    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
      String[] data = new String[]{MediaStore.Images.Media.DATA};
      MtContentResolver mtContentResolver = Privacy.createContentResolver(context, "dj-632fb20bccc8dc36");
      Cursor cursor = mtContentResolver != null ? mtContentResolver.a(uri, data, null, null, null) : null;
      if (null != cursor) {
        if (cursor.moveToFirst()) {
          int col_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          path = cursor.getString(col_index);
        }
        // Closed whether or not a row was found.
        cursor.close();
      }
    }
    return path;
  }

  /**
   * A null updateInfo shows nothing. The arguments are stored in fields before the dialog is built
   * because the later callbacks read them from there. When getForceUpdate() is 1, the second
   * button is null, so the dialog offers no way to postpone.
   */
  public void showUpdateDialog(Activity activity, UpdateInfo updateInfo, boolean autoInstall) {
    if (PatchProxy.isSupport(new Object[]{activity, updateInfo, new Byte(autoInstall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16372085)) {
      PatchProxy.accessDispatch(new Object[]{activity, updateInfo, new Byte(autoInstall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16372085);
      return;
    }
    if (updateInfo == null) {
      return;
    }
    this.autoInstall = autoInstall;
    this.updateInfo = updateInfo;
    this.activityRef = new WeakReference<>(activity);
    new CommonContentDialog().init(activity,
        activity.getString(R.string.update_title),
        "V" + updateInfo.appVersion,
        updateInfo.getDescription(),
        new Pair<CharSequence, View.OnClickListener>(activity.getString(R.string.update_update), v -> {
          handleUpdateClick(activity, v);
        }),
        updateInfo.getForceUpdate() == 1 ? null : new Pair<CharSequence, View.OnClickListener>(activity.getString(R.string.update_later), v -> {
          handleLaterClick(v);
        })).show();
    UpdateMonitorUtil.reportAppUpdate(1);
  }

  private void handleUpdateClick(Activity activity, View view) {
    if (PatchProxy.isSupport(new Object[]{activity, view}, this, changeQuickRedirect, 10885758)) {
      PatchProxy.accessDispatch(new Object[]{activity, view}, this, changeQuickRedirect, 10885758);
      return;
    }
    // The update button does not download directly; it always goes through the permission request
    // first.
    requestStoragePermission(activity);
  }

  private void requestStoragePermission(Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 13286551)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 13286551);
      return;
    }
    // On grant, the APK is downloaded in-app. On denial, the refusal is reported and the download
    // URL is opened in a browser instead, so the user can still update.
    PermissionManager.requestPermission(activity, "storage_w", "dj-632fb20bccc8dc36", false,
        false, new PermissionManager.IPermissionCallback()

        {
          @Override
          public void onGranted() {
            startDownload(activity);
          }

          @Override
          public void onDenied(int errorCode, String errorMsg) {
            UpdateMonitorUtil.reportAppUpdate(3);
            openDownloadUrl();
          }
        });
  }

  public void startDownload(Activity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 9579799)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 9579799);
      return;
    }
    // The download needs mounted external storage; otherwise the user gets a toast and nothing is
    // enqueued.
    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      ToastUtil.show("找不到SD卡，请插入SD卡后重试", true);
      return;
    }

    // The rest of the flow runs inside these callbacks. The request shows a system notification
    // and is allowed on mobile data as well as Wi-Fi.
    DownloadManagerCompat.Request request = new DownloadManagerCompat.Request(Uri.parse(updateInfo.getDownloadUrl()),
        new DownloadManagerCompat.DownloadListener() {
          @Override
          public void onStart(long downloadId) {
            // Saved before the progress dialog appears, so the dialog's cancel button always has
            // this id to cancel.
            UpdateCheckerService.this.downloadId = downloadId;
            UpdateCheckerService.this.showProgressDialog(updateInfo);
            UpdateMonitorUtil.reportAppUpdate(6);
          }

          @Override
          public void onProgress(long downloadId, int downloaded, int total) {
            UpdateCheckerService.this.updateProgress(downloaded, total);
          }

          @Override
          @SuppressLint("PackageManagerGetSignatures")
          public void onComplete(long id, String uri) {
            UpdateCheckerService.this.dismissProgressDialog();
            // A null uri leaves path null, which fails the signature check below and stops the
            // install.
            String path = uri == null ? null : getFilePathFromUri(activity, Uri.parse(uri));

            boolean valid = false;

            // Only install an APK signed with the same certificate as the running app
            try {
              if (!TextUtils.isEmpty(path)) {
                PackageManager pm = activity.getPackageManager();
                Signature[] apkSignatures = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES).signatures;
                PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] sysSignatures = packageInfo.signatures;
                // Only the first certificate of each side is compared, and both arrays must be
                // non-empty; otherwise valid stays false.
                if (sysSignatures != null && apkSignatures != null && sysSignatures.length > 0 && apkSignatures.length > 0) {
                  if (sysSignatures[0].equals(apkSignatures[0])) {
                    valid = true;
                  }
                }
              }
            } catch (Exception e) {
              Metrics.a(e, 1, null, false);
              // An archive the PackageManager cannot parse yields null package info, so reading
              // its signatures throws and lands here with valid still false.
              UpdateMonitorUtil.reportAppUpdate(9);
            }

            // An empty path, a certificate mismatch or an exception all end here, and the file is
            // not installed.
            if (!valid) {
              ToastUtil.show("安装包已损坏，升级失败");
              UpdateMonitorUtil.reportAppUpdate(9);
              return;
            }
            UpdateCheckerService.this.installApk(activity, path);
          }

          @Override
          public void onTimeout(long downloadId) {
            UpdateCheckerService.this.dismissProgressDialog();
            ToastUtil.show(activity.getString(R.string.download_timeout), true);
            UpdateMonitorUtil.reportAppUpdate(8);
          }

          @Override
          public void onFailed(long id, int errType) {
            UpdateCheckerService.this.dismissProgressDialog();
            ToastUtil.show(activity.getString(com.meituan.msi.R.string.download_failed), true);
            UpdateMonitorUtil.reportAppUpdate(8);
            // Unlike a timeout, a failed download also falls back to the browser.
            openDownloadUrl();
          }
        }).setNotificationVisible(true).setWifiOnly(false);

    DownloadManagerCompat.getInstance(activity).enqueue(request, updateInfo.getForceUpdate(), autoInstall);
  }

  private void showProgressDialog(UpdateInfo updateInfo) {
    if (PatchProxy.isSupport(new Object[]{updateInfo}, this, changeQuickRedirect, 2311265)) {
      PatchProxy.accessDispatch(new Object[]{updateInfo}, this, changeQuickRedirect, 2311265);
      return;
    }
    // A forced update gets a dialog with no buttons that cannot be cancelled. Otherwise the dialog
    // has a background button, whose listener ignoreView has no body of its own, and a cancel
    // button that stops the download.
    boolean forceUpdate = updateInfo.getForceUpdate() == 1;
    Activity activity = this.activityRef.get();
    if (forceUpdate) {
      progressDialog = new CommonProgressDialog()
              .init(activity, activity.getString(R.string.update_updating), "V" + updateInfo.appVersion, null,
                      null);
      progressDialog.setCancelable(false);
    } else {
      progressDialog = new CommonProgressDialog()
          .init(activity,
              activity.getString(R.string.update_updating),
              "V" + updateInfo.appVersion,
              new Pair<CharSequence, View.OnClickListener>(activity.getString(R.string.download_background),
                  UpdateCheckerService::ignoreView),
              new Pair<CharSequence, View.OnClickListener>("    取消    ", v -> {
                handleCancelClick(activity, v);
              }));
    }
    progressDialog.show();
  }

  private void handleCancelClick(Activity activity, View view) {
    if (PatchProxy.isSupport(new Object[]{activity, view}, this, changeQuickRedirect, 13930361)) {
      PatchProxy.accessDispatch(new Object[]{activity, view}, this, changeQuickRedirect, 13930361);
      return;
    }
    DownloadManagerCompat.getInstance(activity).cancel(this.downloadId, true);
  }

  /**
   * Empty listener for the background button; apart from the patch hook it does nothing.
   */
  private static void ignoreView(final View view) {
    if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 6372407)) {
      PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 6372407);
      return;
    }
  }

  private void dismissProgressDialog() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14483994)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14483994);
      return;
    }
    // Nulled after dismissing, so later progress callbacks and repeated dismiss calls skip it.
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  /**
   * Drops the activity reference; called when the user postpones.
   */
  public void clearActivity() {
    this.activityRef = null;
  }

  private void updateProgress(int downloaded, int total) {
    if (PatchProxy.isSupport(new Object[]{downloaded, total}, this, changeQuickRedirect, 7022715)) {
      PatchProxy.accessDispatch(new Object[]{downloaded, total}, this, changeQuickRedirect, 7022715);
      return;
    }
    if (this.progressDialog != null) {
      // Downloaded megabytes are rounded to three decimals and the total to two. For example,
      // 1,500,000 of 3,000,000 bytes gives 1.431 MB of 2.86 MB and 50 percent.
      float downloadedMb = (float) (Math.round(downloaded * 1.0f / 1024 / 1024 * 1000)) / 1000;
      float totalMb = (float) (Math.round(total * 1.0f / 1024 / 1024 * 100)) / 100;
      int realPercent = (int) ((float) downloaded / (float) total * 100.0f);
      this.progressDialog.setProgress(realPercent, downloadedMb, totalMb);
    }
  }

  private void handleLaterClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4670649)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4670649);
      return;
    }
    // Postponing sets the shared shadow_dialog_enabled flag to true, reports the choice and
    // releases the activity.
    DataBoard.getInstance().put("shadow_dialog_enabled", true);
    UpdateMonitorUtil.reportAppUpdate(2);
    clearActivity();
  }

  /**
   * An empty path or a file that no longer exists shows a toast and opens the browser download
   * page after 3000 ms, with no install attempt.
   */
  private void installApk(Context context, String path) {
    if (PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, 2047616)) {
      PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, 2047616);
      return;
    }
    File apkFile = null;
    if (!TextUtils.isEmpty(path)) {
      apkFile = new File(path);
    }
    if (apkFile == null || !apkFile.exists()) {
      ToastUtil.show("对不起，找不到安装文件，3秒后将跳转至官网下载页面，请在浏览器中完成最新版本安装升级~", true);
      ThreadUtils.getHandler()
          .postDelayed(
            this::openDownloadUrl,
              3000);
      UpdateMonitorUtil.reportAppUpdate(10);
      return;
    }

    try {
      Intent i = new Intent();
      // NEW_TASK lets the launch work from any context. The read grant lets the installer open the
      // FileProvider content URI.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      i.setAction(Intent.ACTION_VIEW);
      i.setDataAndType(FileProviderUtil.getUriForFile(context, apkFile), "application/vnd.android.package-archive");
      i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      HijackActivityApi.startActivity(context, i);
      UpdateMonitorUtil.reportAppUpdate(0);

      // For a forced update the process exits 500 ms after the installer is launched, so the old
      // version does not keep running.
      boolean forceUpdate = updateInfo.getForceUpdate() == 1;
      if (forceUpdate) {
        ThreadUtils.getHandler().postDelayed(UpdateCheckerService::forceExitAction, 500);
      }
    } catch (Exception e) {
      UpdateMonitorUtil.reportAppUpdate(11);
      e.printStackTrace();
      ToastUtil.show("对不起，安装失败，请稍候再试", true);

      // If launching the installer throws during a forced update, the process still exits, but
      // only after 3000 ms, once the failure toast has shown.
      boolean forceUpdate = updateInfo.getForceUpdate() == 1;
      if (forceUpdate) {
        ThreadUtils.getHandler().postDelayed(UpdateCheckerService::quietExitAction, 3000);
      }
    }
  }

  /**
   * Ends the process; installApk posts it 500 ms after launching the installer for a forced
   * update.
   */
  private static void forceExitAction() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2383999)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2383999);
      return;
    }
    System.exit(0);
  }

  /**
   * Ends the process; installApk posts it 3000 ms after a failed installer launch for a forced
   * update.
   */
  private static void quietExitAction() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5043619)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5043619);
      return;
    }
    System.exit(0);
  }

  /**
   * Used as the fallback for a denied permission, a failed download and a missing APK file.
   */
  private void openDownloadUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9243668)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9243668);
      return;
    }
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getDownloadUrl()));
      // The application context is used so this also works after the activity is gone; such a
      // context needs NEW_TASK to start an activity.
      Context context = ApplicationContext.getContext();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      HijackActivityApi.startActivity(context, intent);

      boolean forceUpdate = updateInfo.getForceUpdate() == 1;
      if (forceUpdate) {
        // For a forced update, the process ends 500 ms after the browser is opened.
        ThreadUtils.getHandler().postDelayed(UpdateCheckerService::hardExitAction, 500);
      }
    } catch (Exception e) {
      // Any failure, such as no app able to handle the URL, is only logged, and a forced update
      // then does not exit.
      LogUtils.errorStackTrace(TAG, e);
    }
  }

  /**
   * Ends the process; openDownloadUrl posts it for a forced update.
   */
  private static void hardExitAction() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9257446)) {
      PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9257446);
      return;
    }
    System.exit(0);
  }

}
