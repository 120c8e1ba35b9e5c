/*
 * Exercises the SSO binder service the way another app reaches it. The service is created under
 * Robolectric and bound once per test instance, and calls go through raw binder transactions so
 * that the service's check on the calling package runs. One test signs a user in through
 * UserCenter and reads the shared token back out of the reply parcel. The other expects the
 * transaction to be refused for an unknown package. Each test signs out afterwards so the
 * UserCenter state shared through the service context does not carry into the next test.
 */
package com.meituan.passport.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSSOServiceTest {
    final RemoteSSOService service = Robolectric.buildService(RemoteSSOService.class).create().get();
    /**
     * Bound in a field initialiser, so JUnit's new instance per test method gives each test its
     * own service and binder.
     */
    final IBinder binder = service.onBind(new Intent("com.meituan.android.intent.action.remotessoservice"));

    @After
    public void signOut() {
        UserCenter.getInstance(service).logout();
    }

    /** The call as another app makes it, through the binder. */
    boolean callFrom(String callerPackage, Parcel reply) throws Exception {
        // Makes the package manager answer the current calling uid with the given package, so the
        // service sees the call as coming from that app.
        shadowOf(service.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), callerPackage);
        Parcel data = Parcel.obtain();
        // The token must match the interface descriptor for the stub to accept the call, and
        // FIRST_CALL_TRANSACTION selects the interface's first method, whose reply the first test
        // reads as an SSOInfo.
        data.writeInterfaceToken("com.meituan.passport.sso.IRemoteSSOService");
        return binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
    }

    @Test
    public void sharesTheSignedInAccountWithTrustedApps() throws Exception {
        // Before anyone signs in, a direct call through the stub proxy returns no SSO info.
        assertNull(IRemoteSSOService.Stub.asInterface(binder).getSSOInfo());
        User user = new User();
        user.id = 7;
        user.token = "tok";
        UserCenter.getInstance(service).loginSuccess(user, 0);

        Parcel reply = Parcel.obtain();
        assertTrue(callFrom(service.getPackageName(), reply));
        // The reply is rewound before reading; readException consumes the status header, and the
        // int 1 that follows marks a non-null parcelable ahead of the SSOInfo body.
        reply.setDataPosition(0);
        reply.readException();
        assertEquals(1, reply.readInt());
        SSOInfo info = SSOInfo.CREATOR.createFromParcel(reply);
        assertEquals("tok", info.token);
        assertEquals(service.getPackageName(), info.packagename);
    }

    @Test
    public void refusesAppsOfOtherSigners() throws Exception {
        // A false result means the stub declined the transaction for this caller rather than
        // throwing.
        assertFalse(callFrom("com.example.stranger", Parcel.obtain()));
    }
}
