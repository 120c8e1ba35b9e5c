/*
 * Keeps one shared instance of each account-management hook in a static AtomicReference and
 * creates a default on first use. Each getter first offers the call to PatchProxy; otherwise it
 * fills an empty slot with compareAndSet and returns whatever the slot holds. Because the
 * references are public, code can store its own hook object with set(), and every later getter
 * call returns that object instead of the default.
 */
package com.meituan.epassport.manage.plugins;

import com.meituan.epassport.manage.plugins.callbacks.EPassportAccountAddHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportBindPhoneHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportForgotOldPasswordHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyAccountHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyNameHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyPasswordHook;
import com.meituan.epassport.manage.plugins.callbacks.EpassportForgotHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

public class EPassportManagerPlugins {

    /**
     * Patch redirect shared by the getters; the PatchProxy.isSupport checks pass it so a patch can
     * take over a getter.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the forgot-password hook. It stays null until getForgotHook runs or a caller stores an
     * instance.
     */
    public static final AtomicReference<EpassportForgotHook> forgotHook =
            new AtomicReference<>();
    public static final AtomicReference<EPassportModifyAccountHook> modifyAccountHook =
            new AtomicReference<>();
    public static final AtomicReference<EPassportModifyNameHook> modifyNameHook =
            new AtomicReference<>();
    public static final AtomicReference<EPassportModifyPasswordHook> modifyPasswordHook =
            new AtomicReference<>();
    public static final AtomicReference<EPassportForgotOldPasswordHook> forgotOldPasswordHook =
            new AtomicReference<>();
    public static final AtomicReference<EPassportBindPhoneHook> bindPhoneHook =
            new AtomicReference<>();
    public static final AtomicReference<EPassportAccountAddHook> accountAddHook =
            new AtomicReference<>();

    /**
     * Returns the shared forgot hook and builds a plain EpassportForgotHook only when the slot is
     * still empty.
     */
    public static EpassportForgotHook getForgotHook() {
        // If PatchProxy supports this call, the patched result is returned and the lazy creation
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2651688)) {
            return (EpassportForgotHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2651688);
        }
        if (forgotHook.get() == null) {
            // compareAndSet only writes when the slot is still null. If two threads both saw null,
            // one default wins and the other's object is discarded, and a hook stored by another
            // caller in between is not overwritten.
            forgotHook.compareAndSet(null, new EpassportForgotHook());
        }
        // Reads the slot again rather than returning the new object, so every caller gets the
        // instance that won the race.
        return forgotHook.get();
    }

    /**
     * Same lazy compareAndSet pattern as getForgotHook, for the modify-account hook.
     */
    public static EPassportModifyAccountHook getModifyAccountHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12337380)) {
            return (EPassportModifyAccountHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12337380);
        }
        if (modifyAccountHook.get() == null) {
            modifyAccountHook.compareAndSet(null, new EPassportModifyAccountHook());
        }
        return modifyAccountHook.get();
    }

    /**
     * Same lazy pattern, for the modify-name hook.
     */
    public static EPassportModifyNameHook getModifyNameHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2754919)) {
            return (EPassportModifyNameHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2754919);
        }
        if (modifyNameHook.get() == null) {
            modifyNameHook.compareAndSet(null, new EPassportModifyNameHook());
        }
        return modifyNameHook.get();
    }

    /**
     * Same lazy pattern, for the modify-password hook.
     */
    public static EPassportModifyPasswordHook getModifyPasswordHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11650890)) {
            return (EPassportModifyPasswordHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11650890);
        }
        if (modifyPasswordHook.get() == null) {
            modifyPasswordHook.compareAndSet(null, new EPassportModifyPasswordHook());
        }
        return modifyPasswordHook.get();
    }

    /**
     * Same lazy pattern, for the forgot-old-password hook.
     */
    public static EPassportForgotOldPasswordHook getForgotOldPasswordHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15009135)) {
            return (EPassportForgotOldPasswordHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15009135);
        }
        if (forgotOldPasswordHook.get() == null) {
            forgotOldPasswordHook.compareAndSet(null, new EPassportForgotOldPasswordHook());
        }
        return forgotOldPasswordHook.get();
    }

    /**
     * Same lazy pattern, for the bind-phone hook.
     */
    public static EPassportBindPhoneHook getBindPhoneHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5318063)) {
            return (EPassportBindPhoneHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5318063);
        }
        if (bindPhoneHook.get() == null) {
            bindPhoneHook.compareAndSet(null, new EPassportBindPhoneHook());
        }
        return bindPhoneHook.get();
    }

    /**
     * Same lazy pattern, for the multi-account add hook.
     */
    public static EPassportAccountAddHook getAccountAddHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3257237)) {
            return (EPassportAccountAddHook) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3257237);
        }
        if (accountAddHook.get() == null) {
            accountAddHook.compareAndSet(null, new EPassportAccountAddHook());
        }
        return accountAddHook.get();
    }

}
