/*
 * Feeds a ViewPager with a fixed list of tab views and titles for the login screen. The caller
 * supplies the views, while the constructor picks the titles once from the theme's login type, so
 * the two must line up by position. getPageTitle(i) reads titles[i], and instantiateItem and
 * destroyItem add and remove views.get(i) in the container. Each view object serves as its own
 * page key.
 */
package com.meituan.epassport.modules.login.view;

import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Desc:适配器
 */
public class CustomLoginPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 数据源
     */
    private List <View> views;
    /**
     * tab数据源
     */
    private String[] titles ;

    /**
     * 构造函数初始化数据
     *
     * @param views
     */

    public CustomLoginPagerAdapter(List <View> views) {
        if (PatchProxy.isSupport(new Object[]{views}, this, changeQuickRedirect, false, "35c8c20a0c5f1e1d08deb60c9966d901", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{views}, this, changeQuickRedirect, false, "35c8c20a0c5f1e1d08deb60c9966d901", new Class[]{List.class}, Void.TYPE);
        } else {
            this.views = views;
            // The type is read only when the adapter is built, so a later theme change does not
            // alter the titles.
            EPassportTheme.LoginType type = BizThemeManager.theme.getLoginType();
            // The two-tab types get two titles in opposite orders, the single-tab types get one,
            // and any other type leaves titles unset.
            if (type == EPassportTheme.LoginType.ACCOUNT_MOBILE){
                titles = new String[] {"账号密码登录", "手机验证登录"};
            } else if (type == EPassportTheme.LoginType.MOBILE_ACCOUNT) {
                titles = new String[]{"手机验证登录", "账号密码登录"};
            } else if (type == EPassportTheme.LoginType.ACCOUNT) {
                titles = new String[]{"手机验证登录"};
            } else if (type == EPassportTheme.LoginType.MOBILE) {
                titles = new String[]{"账号密码登录"};
            }
        }
    }

    @Override
    public int getCount() {
        // A null views list counts as zero pages.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df25393d79750a278dfe66a96eb9886c", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df25393d79750a278dfe66a96eb9886c", new Class[0], Integer.TYPE)).intValue() : views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, "46614e099928bb7b363022dc65e726c4", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, "46614e099928bb7b363022dc65e726c4", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            // Removes the view at the position rather than the passed object; both are the same
            // view, because instantiateItem returns views.get(position).
            container.removeView(views.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, "ac1f5a54acf66969befb4cdfd96913e7", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, "ac1f5a54acf66969befb4cdfd96913e7", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            // Adds the page view to the container and returns that same view as the page key.
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the title in a SpannableString; the position must be below titles.length, which is
        // 1 for the single-title types.
        return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "2e4ecab551142500e597282185b98408", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "2e4ecab551142500e597282185b98408", new Class[]{Integer.TYPE}, CharSequence.class) : new SpannableString(titles[position]);
    }
}
