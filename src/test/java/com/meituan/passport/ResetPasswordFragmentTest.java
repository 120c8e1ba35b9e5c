/*
 * Shows ResetPasswordFragment as a dialog over a bare FragmentActivity for an account the local
 * server has locked, then submits new passwords. Tokens the fragment emits through resultSubject
 * are collected in a list, which is how success is seen. Errors from the subject are swallowed, so
 * a failure shows up as an empty list rather than an exception.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.meituan.passport.api.AbsApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFragmentTest {
    ApiServer server;
    PassportApi passport;
    final List<String> tokens = new ArrayList<>();
    ResetPasswordFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", "secret-1");
        // The account is locked before the fragment opens, matching the "locked" message passed in
        // its arguments.
        passport.lock("xiaoming");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("user", "xiaoming");
        args.putString("message", "locked");
        fragment.setArguments(args);
        // Subscribed before show, so no emission from the dialog is missed.
        fragment.resultSubject.subscribe(tokens::add, e -> { });
        fragment.show(host.getSupportFragmentManager(), "reset");
        // Idling commits the show transaction, so getView is non-null afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    EditText field(int id) {
        return (EditText) fragment.getView().findViewById(id);
    }

    void submit(String password, String confirm) throws InterruptedException {
        field(R.id.password).setText(password);
        field(R.id.confirm_password).setText(confirm);
        fragment.getView().findViewById(R.id.submit).performClick();
        // The wait ends on a token, on the password field being emptied (how a refusal shows), or
        // after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && tokens.isEmpty() && field(R.id.password).length() > 0; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newPasswordUnlocksTheAccountAndGivesItsToken() throws Exception {
        submit("secret-22", "secret-22");
        assertEquals(1, tokens.size());
        // Any of the three shows the dialog is gone or going.
        assertTrue(fragment.isRemoving() || fragment.getDialog() == null || !fragment.getDialog().isShowing());
    }

    @Test
    public void submitWaitsForTwoEqualLengthsAndARefusalClearsBoth() throws Exception {
        // Lengths 9 and 8 differ, so submit stays off.
        field(R.id.password).setText("secret-22");
        field(R.id.confirm_password).setText("secret-2");
        assertFalse(fragment.getView().findViewById(R.id.submit).isEnabled());
        // Both texts are 9 characters, which enables submit though they differ. The refusal then
        // empties the confirm field, turning submit off again, and no token arrives.
        submit("secret-22", "secret-23");
        assertTrue(tokens.isEmpty());
        assertEquals("", field(R.id.confirm_password).getText().toString());
        assertFalse(fragment.getView().findViewById(R.id.submit).isEnabled());
    }
}
