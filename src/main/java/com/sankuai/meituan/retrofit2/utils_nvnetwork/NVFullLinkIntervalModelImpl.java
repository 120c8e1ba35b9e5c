/*
 * Adapts an NVFullLinkIntervalModel to the DefaultNVFullLinkIntervalModel type. It holds the
 * original model and forwards each of the seven interval getters to it unchanged.
 * RetrofitResponseWrapper creates one from a network response's model and attaches it to the
 * current ResponseExt. The constructor rejects a null model, so the getters call originModel with
 * no null check of their own. Every method first runs a PatchProxy check that can return a
 * replacement result instead.
 */
package com.sankuai.meituan.retrofit2.utils_nvnetwork;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.NVFullLinkIntervalModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ext.DefaultNVFullLinkIntervalModel;

public class NVFullLinkIntervalModelImpl extends DefaultNVFullLinkIntervalModel{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapped model that every getter delegates to. It is set by the constructor and is public
     * and non-final.
     */
    public NVFullLinkIntervalModel originModel;

    public NVFullLinkIntervalModelImpl(@NonNull NVFullLinkIntervalModel originModel){
        Object[] args = {originModel};
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2957782)) {
            PatchProxy.accessDispatch(args, this, redirect, 2957782);
            return;
        }
        // @NonNull is not enforced at run time, so this check fails at construction with a message
        // naming the argument. Without it, a null model would only surface later as a
        // NullPointerException inside a getter.
        if(originModel==null){
            throw new NullPointerException("originModel=null");
        }
        this.originModel = originModel;
    }

    /**
     * Each interval getter follows the same steps: the patch check, then returning the original
     * model's value as is. The value is read at call time and not cached, so it always matches
     * what originModel reports now.
     */
    @Override
    public double firstInterval() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11221014)) {
            // The boxed Double from accessDispatch is unboxed on return, so a null dispatch result
            // would throw NullPointerException here. The same holds for each getter below.
            return (Double) PatchProxy.accessDispatch(args, this, redirect, 11221014);
        }
        return originModel.firstInterval();
    }

    @Override
    public double secondInterval() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4289228)) {
            return (Double) PatchProxy.accessDispatch(args, this, redirect, 4289228);
        }
        return originModel.secondInterval();
    }

    @Override
    public double thirdInterval() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7315576)) {
            return (Double) PatchProxy.accessDispatch(args, this, redirect, 7315576);
        }
        return originModel.thirdInterval();
    }

    @Override
    public double fourthInterval() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12787833)) {
            return (Double) PatchProxy.accessDispatch(args, this, redirect, 12787833);
        }
        return originModel.fourthInterval();
    }

    @Override
    public double fifthInterval() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10656407)) {
            return (Double) PatchProxy.accessDispatch(args, this, redirect, 10656407);
        }
        return originModel.fifthInterval();
    }

    @Override
    public double sixthInterval() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7433197)) {
            return (Double) PatchProxy.accessDispatch(args, this, redirect, 7433197);
        }
        return originModel.sixthInterval();
    }

    /**
     * The last of the seven delegating getters, built in the same way as those above.
     */
    @Override
    public double seventhInterval() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = NVFullLinkIntervalModelImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4682562)) {
            return (Double) PatchProxy.accessDispatch(args, this, redirect, 4682562);
        }
        return originModel.seventhInterval();
    }

}
