/*
 * A bound service that returns the stored SSO info over a binder, but only to callers whose
 * package passes PackageSignatureChecker. The stub is built in the constructor and handed out by
 * onBind. Its onTransact finds the calling package from the binder uid and refuses the call before
 * the Stub's own onTransact can reach getSSOInfo. On Android O and later, onCreate also moves the
 * service to the foreground with a notification from its own channel. Each method first checks
 * PatchProxy and, when a redirect is reported, returns through accessDispatch instead of running
 * its body.
 */
package com.meituan.passport.sso;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.RestrictTo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RemoteSSOService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per service instance, and the same object is returned from every onBind.
     */
    private IRemoteSSOService.Stub binder;

    public RemoteSSOService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd11c302d5fcc746ce175e4879665ffd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd11c302d5fcc746ce175e4879665ffd");
            return;
        }
        binder = new IRemoteSSOService.Stub() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public SSOInfo getSSOInfo() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae81c354347591a3193066e0031e2355", 4611686018427387904L)) {
                    return (SSOInfo)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae81c354347591a3193066e0031e2355");
                }
                return SSOSharePrefrenceHelper.getSSOInfo(RemoteSSOService.this);
            }

            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, "73325810cdaa80860d446a604e300f99", 4611686018427387904L)) {
                    return (boolean)PatchProxy.accessDispatch(new Object[]{code, data, reply, flags}, this, changeQuickRedirect, false, "73325810cdaa80860d446a604e300f99");
                }
                String packageName = null;
                // getCallingUid identifies the caller only during a binder call, so this lookup
                // has to stay inside onTransact. When several packages share the uid, only the
                // first one listed is checked.
                String[] packages = getPackageManager().getPackagesForUid(getCallingUid());
                if (packages != null && packages.length > 0) {
                    packageName = packages[0];
                }
                if (packageName == null) {
                    // Returning false without calling super sends no reply and reports the
                    // transaction code as not handled.
                    return false;
                }
                // The && order makes the signature check run first, so an untrusted caller never
                // reaches super.onTransact or getSSOInfo.
                return PackageSignatureChecker.isPackageTrusted(RemoteSSOService.this, packageName)
                        && super.onTransact(code, data, reply, flags);
            }
        };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e03fbc6a0e406567f35199fba6d773d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e03fbc6a0e406567f35199fba6d773d7");
            return;
        }
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The fixed notification id is reused on every start. Any Throwable from
                // startForeground or createNotification is printed and ignored, so onCreate itself
                // does not fail on it.
                startForeground(-37201, createNotification());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only on O and later, because NotificationChannel and the two-argument
     * Notification.Builder require it.
     */
    private Notification createNotification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6f1ddfa5cf95fce6f73bd80650289fb", 4611686018427387904L)) {
            return (Notification)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6f1ddfa5cf95fce6f73bd80650289fb");
        }
        // The class name serves as the channel id, so repeated onCreate calls register the same
        // channel again instead of adding new ones.
        String channelId = getClass().getName();
        NotificationChannel channel = new NotificationChannel(channelId, "Passport_channel", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        return new Notification.Builder(this, channelId).setContentTitle("").setContentText("").build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
