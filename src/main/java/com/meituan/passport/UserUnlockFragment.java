/*
 * Runs the unlock as a headless fragment. On first creation it starts the app's own activity for
 * the unlock action, passing its arguments on, and turns the result into a single-use stream. A
 * ticket completes the stream with that value. A cancelled or empty result, or no activity for the
 * action, ends it with UserUnlockAbortedException carrying the "message" argument. After a result
 * arrives, the fragment removes itself.
 */
package com.meituan.passport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.dialogs.UserLockDialogFragment;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Unlocks a locked account ("username"): opens the app's unlock screen and answers what it gives
 * back ("ticket", to send the refused request again); closing it, or having none, aborts.
 */
public class UserUnlockFragment extends Fragment {
    static final int REQUEST_UNLOCK = 3;
    static final String ACTION_UNLOCK = "com.meituan.android.intent.action.passport_unlock";
    /**
     * A PublishSubject hands nothing to late subscribers, so getUnlockObservable must be
     * subscribed before the result arrives, and before onCreate for the case where no activity
     * handles the action.
     */
    private final PublishSubject<String> unlockSubject = PublishSubject.create();

    public Observable<String> getUnlockObservable() {
        return unlockSubject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the unlock activity has already been started, so it is not started
            // a second time.
            return;
        }
        // setPackage limits the action to activities of this app.
        Intent intent = new Intent(ACTION_UNLOCK).setPackage(getActivity().getPackageName())
                .putExtras(getArguments() == null ? new Bundle() : getArguments());
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            abort();
            return;
        }
        startActivityForResult(intent, REQUEST_UNLOCK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes belong to other callers and are left alone.
        if (requestCode != REQUEST_UNLOCK) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            unlockSubject.onNext(data.getStringExtra("ticket"));
            unlockSubject.onCompleted();
        } else {
            abort();
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void abort() {
        unlockSubject.onError(new UserLockDialogFragment.UserUnlockAbortedException(
                getArguments() == null ? null : getArguments().getString("message")));
    }
}
