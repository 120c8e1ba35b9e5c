/*
 * Holds one activity result as public mutable fields: the returned Intent, the result code and the
 * request code that started it.
 */
package com.meituan.banma.rxactivity;

import android.content.Intent;

public class ActivityBackWrapper {
    public Intent data;
    public int resultCode;
    public int requestCode;

    /**
     * 返回结果包装类
     * @param data 返回Intent
     * @param resultCode 返回码
     * @param requestCode startActivityForResult参数requestCode
     */
    public ActivityBackWrapper(Intent data, int resultCode, int requestCode) {
        this.data = data;
        this.resultCode = resultCode;
        this.requestCode = requestCode;
    }

    /**
     * Leaves data null and both codes zero until the fields are assigned.
     */
    public ActivityBackWrapper() {

    }

    public int getResultCode(){
        return this.resultCode;
    }
}
