/*
 * Records which parts of the account login screen to keep, as four flags: password, tenant input,
 * warning hint and WaiMai hint. States are created only by the nested Builder. Its fluent setters
 * change the builder's own copies of the flags, and build copies them into a new state. The state
 * offers getters only, though its fields are public.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountLoginViewState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean keepPassword;
    public boolean keepTenantInput;
    public boolean keepWarnHint;
    public boolean keepWaimaiHint;

    /**
     * Private, so Builder.build is the only way to create a state. The flags are copied at that
     * moment, so later setter calls on the same builder leave an existing state unchanged.
     */
    private AccountLoginViewState(Builder builder) {
        Object[] args = {builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ca761769e167533c04968102f3e7f565", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ca761769e167533c04968102f3e7f565");
            return;
        }
        this.keepPassword = builder.keepPassword;
        this.keepTenantInput = builder.keepTenantInput;
        this.keepWarnHint = builder.keepWarnHint;
        this.keepWaimaiHint = builder.keepWaimaiHint;
    }

    public boolean isKeepWaimaiHint() {
        return this.keepWaimaiHint;
    }

    public boolean isKeepPassword() {
        return this.keepPassword;
    }

    public boolean isKeepTenantInput() {
        return this.keepTenantInput;
    }

    public boolean isKeepWarnHint() {
        return this.keepWarnHint;
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean keepPassword;
        public boolean keepTenantInput;
        public boolean keepWarnHint;
        public boolean keepWaimaiHint;

        /**
         * All four flags start false, so build() with no setter calls yields a state that keeps
         * nothing.
         */
        public Builder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "8123cbc58973ae8de7cdcaca582f5a7b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "8123cbc58973ae8de7cdcaca582f5a7b");
                return;
            }
            this.keepPassword = false;
            this.keepTenantInput = false;
            this.keepWarnHint = false;
            this.keepWaimaiHint = false;
        }

        /**
         * Each setter returns this so calls chain. For example, new
         * Builder().keepPassword(true).keepWarnHint(true).build() gives keepPassword and
         * keepWarnHint true and the other two false.
         */
        public Builder keepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
            return this;
        }

        public Builder keepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
            return this;
        }

        public Builder keepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
            return this;
        }

        public Builder keepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
            return this;
        }

        /**
         * Each call creates a new object, so one builder can produce several states, each holding
         * the flags as they were at that call.
         */
        public AccountLoginViewState build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "8d92189e2f4f2288883bb54f59b1e8df", 4611686018427387904L)) {
                return (AccountLoginViewState) PatchProxy.accessDispatch(args, this, redirect, false, "8d92189e2f4f2288883bb54f59b1e8df");
            }
            return new AccountLoginViewState(this);
        }
    }
}
