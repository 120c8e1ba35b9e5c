/*
 * Walks the fields of a scene config and hands each one, with a storage key, to a pluggable
 * per-field reader. The key comes from a KeyGenerator, which defaults to CommonKeyGenerator. With
 * that default, a field timeout in scene order is read from key order_timeout.
 */
package com.meituan.banma.sceneconfig.reader;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.banma.sceneconfig.scene.CommonKeyGenerator;
import com.meituan.banma.sceneconfig.scene.KeyGenerator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldsReader implements Reader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The per-field strategy is public and non-final, so it can be swapped after construction.
     */
    public FieldReadIterator iterator;
    public KeyGenerator keyGenerator;

    /**
     * Called once per field with the config, its key and the field; a thrown exception aborts only
     * that field.
     */
    public interface FieldReadIterator {
        void readField(@NonNull BaseSceneConfig config, @NonNull String key, @NonNull Field field) throws Exception;
    }

    public FieldsReader(FieldReadIterator iterator) {
        this(iterator, new CommonKeyGenerator());
        Object[] args = {iterator};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16652212)) {
            PatchProxy.accessDispatch(args, this, redirect, 16652212);
        }
    }

    public FieldsReader(@NonNull FieldReadIterator iterator, @NonNull KeyGenerator keyGenerator) {
        Object[] args = {iterator, keyGenerator};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4236057)) {
            PatchProxy.accessDispatch(args, this, redirect, 4236057);
            return;
        }
        this.iterator = iterator;
        this.keyGenerator = keyGenerator;
    }

    @Override
    public void read(@NonNull BaseSceneConfig logic) {
        Object[] args = {logic};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12606940)) {
            PatchProxy.accessDispatch(args, this, redirect, 12606940);
            return;
        }
        String sceneName = logic.getSceneName();
        // getDeclaredFields covers only the config's own class, so fields inherited from
        // BaseSceneConfig or an intermediate superclass are not read. Static fields are skipped;
        // transient ones are not.
        for (Field field : logic.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                // Each field has its own try, so one unparsable value is logged and the remaining
                // fields are still read.
                try {
                    this.iterator.readField(logic, this.keyGenerator.generateKey(sceneName, field.getName()), field);
                } catch (Exception e) {
                    LogUtils.info("FieldsReader", "read field error : " + Log.getStackTraceString(e));
                }
            }
        }
    }
}
