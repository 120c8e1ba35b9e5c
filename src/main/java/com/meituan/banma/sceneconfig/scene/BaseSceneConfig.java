/*
 * Base for scene configs that fill their own fields from stored data and publish themselves
 * through a BehaviorSubject. The constructor builds the subject and the reader. init then reads
 * stored values when useCached is true, and read can be called again to refresh. By default
 * reading goes through FieldsReader with FieldReadWithStringIterator, keyed by getSceneName plus
 * the field name.
 */
package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.sceneconfig.reader.FieldReadWithStringIterator;
import com.meituan.banma.sceneconfig.reader.FieldsReader;
import com.meituan.banma.sceneconfig.reader.Reader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

public abstract class BaseSceneConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "BaseSceneConfig";
    /**
     * Transient keeps the subject and reader out of serialized forms of the config. FieldsReader
     * never reaches them either, since it reads only the subclass's declared fields.
     */
    public transient BehaviorSubject<BaseSceneConfig> mSceneConfigBehavior;
    public transient Reader mReader;

    @NonNull
    public abstract String getSceneName();

    public BaseSceneConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5307174)) {
            PatchProxy.accessDispatch(args, this, redirect, 5307174);
            return;
        }
        // With useCached, the subject starts out holding this instance, so a new subscriber
        // receives it at once. Otherwise subscribers get nothing until a value is emitted.
        this.mSceneConfigBehavior = useCached() ? BehaviorSubject.create(this) : BehaviorSubject.create();
        this.mSceneConfigBehavior.observeOn(AndroidSchedulers.mainThread());
        // createReader runs before the subclass's field initializers, so an override must not
        // depend on the subclass's own fields.
        this.mReader = createReader();
    }

    @NonNull
    public Reader createReader() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5290302)) {
            return (Reader) PatchProxy.accessDispatch(args, this, redirect, 5290302);
        }
        return new FieldsReader(new FieldReadWithStringIterator());
    }

    public BaseSceneConfig init() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9563701)) {
            return (BaseSceneConfig) PatchProxy.accessDispatch(args, this, redirect, 9563701);
        }
        if (useCached()) {
            read();
        }
        return this;
    }

    public void read() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10036827)) {
            PatchProxy.accessDispatch(args, this, redirect, 10036827);
        } else {
            this.mReader.read(this);
        }
    }

    @NonNull
    public BehaviorSubject<BaseSceneConfig> getSceneConfigBehavior() {
        return this.mSceneConfigBehavior;
    }

    public boolean useCached() {
        return true;
    }

    public boolean needMultiProcessNotify() {
        return true;
    }
}
