/*
 * Serializable holder for three discount strings: color, festival and short tag. They can be read
 * either through the public fields or through the getter/setter pairs.
 */
package com.meituan.android.base.block.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

@NoProguard
public class PoiDiscount implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String color;
    public String festival;
    public String shorttag;

    public PoiDiscount() {
        // When PatchProxy.isSupport reports a patch for this constructor, the call is routed
        // through accessDispatch. Otherwise nothing else runs, and all three fields start as null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c64174ed39a9c4edebe8fb3ae5999535", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c64174ed39a9c4edebe8fb3ae5999535", new Class[0], Void.TYPE);
        }
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFestival() {
        return this.festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    /**
     * The accessor pair is named ShortTag while the backing field is the lowercase shorttag. Both
     * accessors read and write that one field.
     */
    public String getShortTag() {
        return this.shorttag;
    }

    public void setShortTag(String shorttag) {
        this.shorttag = shorttag;
    }
}
