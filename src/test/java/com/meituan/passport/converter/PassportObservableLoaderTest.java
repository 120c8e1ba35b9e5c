/*
 * Checks how PassportObservableLoader routes a request's outcome. A value goes to the success
 * callbacks; an API error goes first to the resume handler and then through the exception chain
 * built in load(). Each outcome is recorded as a string in seen, so each test compares a single
 * list. Requests run on Schedulers.immediate instead of the IO scheduler, so load() finishes the
 * request before it idles the main looper.
 */
package com.meituan.passport.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.CallbackExceptionHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PassportObservableLoaderTest {
    FragmentActivity activity;
    final List<String> seen = new ArrayList<>();
    /**
     * Records each failure as its code and API flag, then answers false. As the last two tests
     * show, the flag is true for API errors and false for other errors.
     */
    final FailedCallbacks failed = (e, isApiError) -> seen.add("failed " + e.code + " " + isApiError) && false;

    @Before
    public void setUp() {
        // The hook routes Schedulers.io() to the immediate scheduler, so work subscribed on IO
        // runs on the test thread; tearDown resets the hook for other tests.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    void load(Observable<String> request, ErrorResumeHandler<String> resume) {
        // Chain order: a 101012 API error goes to failed, any other API error shows its message as
        // a toast, and a non-API error goes to failed with code -1.
        ExceptionHandler chain = (ExceptionHandler) Handler.HandlerBuilder.create()
                .add(new CallbackExceptionHandler(activity, failed, 101012))
                .add(new UnknownApiExceptionHandler(activity, null))
                .add(new UnknownExceptionHandler(activity, failed))
                .build();
        PassportObservableLoader<String> loader = PassportObservableLoader.create();
        loader.setObservable(request).setErrorResumeHandler(resume)
                .setFragmentManager(activity.getSupportFragmentManager()).setExceptionHandler(chain)
                .setSuccessCallBacks(result -> seen.add("ok " + result)).load();
        // Idling runs the main-thread delivery and the removal of the progress dialog that the
        // first test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultReachesTheSuccessCallbacksAndTheDialogCloses() {
        load(Observable.just("user"), null);
        assertEquals(List.of("ok user"), seen);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("passport_progress"));
    }

    @Test
    public void resumeChainAnswersTheCodesItKnowsAndPassesOthersOn() {
        ErrorResumeHandler<String> retry = new ErrorResumeHandler<String>(activity) {
            @Override
            public Observable<String> handleError(ApiException error, FragmentActivity activity) {
                return error.code == 101005 ? Observable.just("retried") : Observable.error(error);
            }
        };
        // Two requests in a row. Code 101005 is resumed with a new value and reaches success. Code
        // 101012 is passed on by the resume handler and lands in the failed callback.
        load(Observable.error(new ApiException("wrong password", 101005, "")), retry);
        load(Observable.error(new ApiException("bad mobile", 101012, "")), retry);
        assertEquals(List.of("ok retried", "failed 101012 true"), seen);
    }

    @Test
    public void otherServerErrorsShowTheirMessageAndNetworkErrorsGoToTheCaller() {
        load(Observable.error(new ApiException("account locked", 101099, "")), null);
        assertEquals("account locked", ShadowToast.getTextOfLatestToast());
        load(Observable.error(new IOException("timeout")), null);
        assertEquals(List.of("failed -1 false"), seen);
    }
}
