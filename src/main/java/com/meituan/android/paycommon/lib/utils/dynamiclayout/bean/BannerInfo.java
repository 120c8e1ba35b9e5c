/*
 * Serializable JSON data holder for a list of banner entries; the constructor starts the list
 * empty, so readers can iterate it without a null check unless a setter or patch replaces it.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonBean
public class BannerInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -1359514262490360543L;

    public List<BannerItem> banners;

    public BannerInfo() {
        // When PatchProxy reports a handler for this constructor, construction is routed there and
        // the empty list below is not created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3d7fa30f3bcfe626543c4ed31a4fba18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3d7fa30f3bcfe626543c4ed31a4fba18");
            return;
        }
        this.banners = new ArrayList<>();
    }

    public List<BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }
}
