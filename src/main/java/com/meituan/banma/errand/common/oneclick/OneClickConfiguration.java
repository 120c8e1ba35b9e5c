/*
 * Value object holding a named set of URL strings, with equals and hashCode defined over five of
 * its six string fields, so instances can be compared and used as hash keys.
 */
package com.meituan.banma.errand.common.oneclick;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneClickConfiguration extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String url;
    public String urlHttps;
    public String h5url_b;
    public String h5url_c;
    public String url_c;

    /**
     * The no-argument constructor leaves every field null. equals and hashCode then treat a null
     * field as matching only another null.
     */
    public OneClickConfiguration() {
    }

    public OneClickConfiguration(String name, String url, String urlHttps, String h5url_b, String h5url_c, String url_c) {
        if (PatchProxy.isSupport(new Object[]{name, url, urlHttps, h5url_b, h5url_c, url_c}, this, changeQuickRedirect, 9294118)) {
            PatchProxy.accessDispatch(new Object[]{name, url, urlHttps, h5url_b, h5url_c, url_c}, this, changeQuickRedirect, 9294118);
            return;
        }
        this.name = name;
        this.url = url;
        this.urlHttps = urlHttps;
        this.h5url_b = h5url_b;
        this.h5url_c = h5url_c;
        this.url_c = url_c;
    }

    /**
     * Compares field by field with null-safe checks. urlHttps takes no part, so two configurations
     * that differ only in urlHttps are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 15022919)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 15022919);
        }

        if (this == obj)
            return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain OneClickConfiguration.
        if (obj == null || getClass() != obj.getClass())
            return false;

        OneClickConfiguration that = (OneClickConfiguration) obj;

        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;

        //如果两个对象的url不同的话为true,
        if (h5url_b != null ? !h5url_b.equals(that.h5url_b) : that.h5url_b != null)
            return false;
        if (h5url_c != null ? !h5url_c.equals(that.h5url_c) : that.h5url_c != null)
            return false;
        return url_c != null ? url_c.equals(that.url_c) : that.url_c == null;

    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8398622)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8398622);
        }

        // Folds the same five fields as equals with the usual multiplier of 31, and a null field
        // contributes 0, so equal objects always hash alike. For example, an instance with every
        // field null hashes to 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (h5url_b != null ? h5url_b.hashCode() : 0);
        result = 31 * result + (h5url_c != null ? h5url_c.hashCode() : 0);
        result = 31 * result + (url_c != null ? url_c.hashCode() : 0);
        return result;
    }
}
