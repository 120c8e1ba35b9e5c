/*
 * Copies one stored config value into one field of a scene config, choosing the parse by the
 * field's type. FieldsReader calls readField once per non-static field, passing the key it built.
 * The string under that key in DataBoard is parsed as int, long, float, double or boolean, taken
 * as is for String, or decoded from JSON for other reference types. Empty data or a null decode
 * leaves the field's current value in place.
 */
package com.meituan.banma.sceneconfig.reader;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.ReflectUtil;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class FieldReadWithStringIterator implements FieldsReader.FieldReadIterator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void readField(@NonNull BaseSceneConfig logic, @NonNull String keyName, @NonNull Field field) throws Exception {
        Object[] args = {logic, keyName, field};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect hook claims this method id, the dispatched call replaces the whole
        // body.
        if (PatchProxy.isSupport(args, this, redirect, 8211304)) {
            PatchProxy.accessDispatch(args, this, redirect, 8211304);
            return;
        }
        // Stored config data overrides the field; without data the field keeps its current value.
        String configData = DataBoard.getInstance().getString(keyName, "");
        // Primitive types are matched by canonical name, so byte, short and char fields match no
        // branch and stay unchanged. A malformed number such as "3x" throws NumberFormatException;
        // FieldsReader catches and logs it, and the field keeps its value.
        if ("int".equals(field.getType().getCanonicalName())) {
            int defValue = ReflectUtil.getInt(logic, field);
            ReflectUtil.setValue(logic, field, !TextUtils.isEmpty(configData) ? Integer.parseInt(configData) : defValue);
        } else if ("long".equals(field.getType().getCanonicalName())) {
            long defValue = ReflectUtil.getLong(logic, field);
            ReflectUtil.setValue(logic, field, !TextUtils.isEmpty(configData) ? Long.parseLong(configData) : defValue);
        } else if ("float".equals(field.getType().getCanonicalName())) {
            float defValue = ReflectUtil.getFloat(logic, field);
            ReflectUtil.setValue(logic, field, !TextUtils.isEmpty(configData) ? Float.parseFloat(configData) : defValue);
        } else if ("double".equals(field.getType().getCanonicalName())) {
            double defValue = ReflectUtil.getDouble(logic, field);
            ReflectUtil.setValue(logic, field, !TextUtils.isEmpty(configData) ? Double.parseDouble(configData) : defValue);
        } else if ("boolean".equals(field.getType().getCanonicalName())) {
            boolean defValue = ReflectUtil.getBoolean(logic, field);
            // parseBoolean gives true only for "true" in any letter case, so a stored "1" or "yes"
            // sets the field to false.
            ReflectUtil.setValue(logic, field, !TextUtils.isEmpty(configData) ? Boolean.parseBoolean(configData) : defValue);
        } else if (field.getType() == String.class) {
            String defValue = ReflectUtil.getString(logic, field);
            ReflectUtil.setValue(logic, field, TextUtils.isEmpty(configData) ? defValue : configData);
        } else if (Object.class.isAssignableFrom(field.getType())) {
            Object defValue = ReflectUtil.getObject(logic, field);
            Object temp = JsonUtils.fromJson(configData, field.getGenericType());
            ReflectUtil.setValue(logic, field, temp != null ? temp : defValue);
        }
    }
}
