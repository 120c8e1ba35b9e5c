/*
 * Holds one server environment's set of base addresses as a plain bean with public fields: an API
 * base in http and https form, two web page bases, a further web base and a host. Instances are
 * compared and hashed by value, so an object rebuilt from stored JSON matches a built-in one with
 * the same fields. urlHttps and h5url take no part in either comparison or hashing.
 */
package com.meituan.banma.paotui.config;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Configuration extends BaseBean {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when that check returns
     * true, the method hands its arguments to PatchProxy.accessDispatch and returns without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;

    public String url;

    public String urlHttps;

    public String h5url_b;

    public String h5url_c;

    public String url_c;

    public String host;

    /** The single web base of the older environment classes (MockConfiguration and its siblings), before the B/C split. */
    public String h5url;

    public Configuration() {
    }
    /**
     * Arguments are positional in field order, so two strings passed in the wrong slot compile
     * silently; h5url is not among them and stays null.
     */
    public Configuration(String name, String url, String urlHttps, String h5url_b, String h5url_c, String url_c, String host) {
        Object[] objArr = new Object[]{name, url, urlHttps, h5url_b, h5url_c, url_c, host};
        ChangeQuickRedirect changeQuickRedirect = Configuration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7372208)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7372208);
            return;
        }
        this.name = name;
        this.url = url;
        this.urlHttps = urlHttps;
        this.h5url_b = h5url_b;
        this.h5url_c = h5url_c;
        this.url_c = url_c;
        this.host = host;
    }
    @Override
    public boolean equals(Object o) {
        Object[] objArr = new Object[]{o};
        ChangeQuickRedirect changeQuickRedirect = Configuration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16205672)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16205672)).booleanValue();
        }
        if (this == o) {
            return true;
        }
        // Comparing exact runtime classes keeps equality symmetric: a subclass instance never
        // equals a plain Configuration, whatever its fields hold.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Configuration that = (Configuration) o;
        // Each field test treats two nulls as equal and a null against a non-null as different.
        if (this.name != null ? !this.name.equals(that.name) : that.name != null) {
            return false;
        }
        if (this.url != null ? !this.url.equals(that.url) : that.url != null) {
            return false;
        }
        if (this.h5url_b != null ? !this.h5url_b.equals(that.h5url_b) : that.h5url_b != null) {
            return false;
        }
        if (this.h5url_c != null ? !this.h5url_c.equals(that.h5url_c) : that.h5url_c != null) {
            return false;
        }
        if (this.host != null ? !this.host.equals(that.host) : that.host != null) {
            return false;
        }
        if (this.url_c != null) {
            return this.url_c.equals(that.url_c);
        }
        if (that.url_c != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Configuration.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1190056)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1190056)).intValue();
        }
        int result;
        int i = 0;
        if (this.name != null) {
            result = this.name.hashCode();
        } else {
            result = 0;
        }
        // Folds name, url, h5url_b, h5url_c, url_c and host into a base-31 hash, the same fields
        // equals uses, reusing result and result1 as scratch. With only name set and
        // name.hashCode() of 1, the steps give 961, 29791, 923521 and 28629151, plus 0 for a null
        // host; int overflow simply wraps.
        int result1 = ((result * 31) + (this.url != null ? this.url.hashCode() : 0)) * 31;
        if (this.h5url_b != null) {
            result = this.h5url_b.hashCode();
        } else {
            result = 0;
        }
        result = (result1 + result) * 31;
        if (this.h5url_c != null) {
            result1 = this.h5url_c.hashCode();
        } else {
            result1 = 0;
        }
        result = (result + result1) * 31;
        if (this.url_c != null) {
            result1 = this.url_c.hashCode();
        } else {
            result1 = 0;
        }
        result1 = (result + result1) * 31;
        if (this.host != null) {
            i = this.host.hashCode();
        }
        return result1 + i;
    }
}
