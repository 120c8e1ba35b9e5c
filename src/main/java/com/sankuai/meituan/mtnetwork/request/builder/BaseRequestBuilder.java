/*
 * Holds the state that one request is built from: method code, body, header and query maps,
 * callback and its thread mode, an optional custom URL, cache flag and cancel tag. Subclasses
 * supply the URL and API name and may override the hooks for headers, query parameters, body bytes
 * and flags. JsonRequestBuilder.build calls checkParams, removeNullParams, addHeaders and
 * addQueryParams in that order before creating the request. clone gives a copy with the built
 * request cleared, so the copy can be built again.
 */
package com.sankuai.meituan.mtnetwork.request.builder;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.NotEmpty;
import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.response.callback.DataCallBack;
import com.sankuai.meituan.mtnetwork.util.CollectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseRequestBuilder<T> implements RequestBuilder, Serializable {

  public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * When this is null, the notify methods in JsonRequestBuilder return without delivering
     * anything.
     */
    public DataCallBack<T> callback;

    /**
     * 请求方式，默认为1
     */
    public int httpMethod;

    /**
     * Set by build; while it is non-null, another build call throws.
     */
    public BaseRequest request;

    /**
     * These maps are created empty in the constructor and copied into new maps at build time, so
     * later edits here do not reach the built request.
     */
    public Map<String, String> bodyParams;
    public Map<String, String> headers;
    /**
     * If this map is empty after addQueryParams, build joins the URL and API name without passing
     * any query parameters.
     */
    public Map<String, String> queryParams;

    /**
     * 回调方式
     * 0:不回调
     * 1:主线程
     * 2:子线程
     * 3:请求线程(默认)
     */
    public int callbackMode;

    /**
     * 自定义base url，不为空时替代默认的base url
     */
    public String customUrl;
    /**
     * 是否需要缓存
     */
    public boolean needCache;
    /**
     * 用于cancel request的标记
     */
    public String cancelTag;

    public BaseRequestBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7300848)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7300848);
            return;
        }
        // Defaults are method code 1, empty maps, delivery on the request thread (mode 3) and no
        // cache.
        httpMethod = 1;
        bodyParams = new HashMap<>();
        headers = new HashMap<>();
        queryParams = new HashMap<>();
        callbackMode = 3;
        needCache = false;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public BaseRequestBuilder<T> setCallback(DataCallBack<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 请求之前对参数做统一的检查
     */
    public void checkParams(Map<String, String> bodyParams) {
        if (PatchProxy.isSupport(new Object[]{bodyParams}, this, changeQuickRedirect, 11653942)) {
            PatchProxy.accessDispatch(new Object[]{bodyParams}, this, changeQuickRedirect, 11653942);
            return;
        }
        // Overrides should call super so the @NotEmpty check still runs; BaseMTRequestBuilder does
        // this before adding its headers.
        checkNotEmptyFields();
    }

    /**
     * 检查参数
     */
    private void checkNotEmptyFields() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6346500)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6346500);
            return;
        }
        // getDeclaredFields returns only the fields declared by the runtime class itself, so
        // @NotEmpty fields inherited from a superclass are not examined.
        Field fields[] = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            // This is needed to read private fields of the concrete builder.
            field.setAccessible(true);
            NotEmpty annotation = field.getAnnotation(NotEmpty.class);
            if (annotation != null) {
                try {
                    Object o = field.get(this);
                    // Null and "" both throw NullPointerException with the field name; a String
                    // field token set to "" gives "token can not been null". Non-String values
                    // such as an empty map pass.
                    if (o == null) {
                        throw new NullPointerException(field.getName() + " can not been null");
                    }

                    if (o instanceof String && TextUtils.isEmpty((String) o)) {
                        throw new NullPointerException(field.getName() + " can not been null");
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is only printed, and checking continues with the next
                    // field.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加Header
     */
    public void addHeaders(Map<String, String> headers) {
    }

    /**
     * 添加query参数
     *
     * @param queryParam 可添加公共参数,例如“appkey=xxx”,“token=xxx”
     */
    public void addQueryParams(Map<String, String> queryParam) {
    }

    /**
     * 去除为null的字段
     */
    public void removeNullParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4328718)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4328718);
            return;
        }
        // The loop is skipped when CollectionUtils reports the map empty.
        if (CollectionUtils.isEmpty(bodyParams)) {
            return;
        }
        for (Iterator<Map.Entry<String, String>> it = bodyParams.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> item = it.next();
            if (item.getValue() == null) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // bodyParams.remove would raise mid-loop. For example, {a=1, b=null} becomes
                // {a=1}.
                it.remove();
            }
        }
    }

    /**
     * 获取url
     */
    public abstract String getUrl2();

    /**
     * 获取访问的API接口
     */
    public abstract String getApiName();

    /**
     * 是否支持Shark, 默认不支持
     */
    public boolean canShark() {
        // build copies this value to the request with setCanShark.
        return false;
    }

    /**
     * 指定失败自动重试POST
     */
    public boolean shouldFailOverPost() {
        // build passes this value to the request's sharkPostFailOver.
        return false;
    }

    /**
     * 是否需要签名
     */
    public boolean needsSignature() {
        // build passes this value to setSignature; BaseMTRequestBuilder also returns true.
        return true;
    }

    public byte[] getBody() {
        // Null unless a subclass supplies raw bytes; build passes it to newRequest next to the
        // body map.
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11503548)) {
            return (Object) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11503548);
        }
        // Object.clone copies fields shallowly, so the copy shares its maps and callback with this
        // builder. Clearing request lets the copy get past build's once-only check.
        BaseRequestBuilder copy = (BaseRequestBuilder) super.clone();
        copy.request = null;
        return copy;
    }

}
