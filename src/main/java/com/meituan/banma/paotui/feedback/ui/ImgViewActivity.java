/*
 * Shows images full screen, chosen by intent extras: a list of paths in a swipeable pager opened
 * at a given position, or a single path in a zoomable view that closes on tap. createIntent builds
 * only the single-image form. The toolbar title has a fixed default and is replaced by the
 * "title_key" extra when that is non-empty.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.view.PhotoPagerAdapter;
import com.meituan.banma.paotui.ui.view.TouchImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImgViewActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // When a redirect is installed for this method id, the dispatched code runs instead and
        // the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7286522)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7286522);
            return;
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String path = intent.getStringExtra("path");
        ArrayList<String> paths = intent.getStringArrayListExtra("beans");
        // Only a null list counts as missing, so an empty "beans" list still opens an empty pager.
        if (TextUtils.isEmpty(path) && paths == null) {
            finish();
            return;
        }
        // If both extras are present, the list wins and "path" is ignored.
        if (paths != null) {
            setContentView(R.layout.activity_img_view);
            ViewPager vp = (ViewPager) findViewById(R.id.img_vp);
            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(this);
            pagerAdapter.addAll(true, paths);
            vp.setAdapter(pagerAdapter);
            // Defaults to the first page; for example, an index of 2 with three paths opens on the
            // third image.
            int index = intent.getIntExtra("index", 0);
            vp.setCurrentItem(index);
        } else if (path != null) {
            //new  TouchImageView  & set minScale = 0.7f
            TouchImageView touchImageView = new TouchImageView(this);
            touchImageView.setMinScale(0.7f);
            // A tap on the image reaches onClick, which finishes the activity.
            touchImageView.setOnClickListener(this);
            touchImageView.setBackgroundResource(R.color.background);
            setContentView(touchImageView);
            if (path.startsWith("http")) {
                ImageLoader.getInstance().displayImage(path, touchImageView);
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, touchImageView);
            }
        } else {
            finish();
        }
        String titleKey = intent.getStringExtra("title_key");
        if (!TextUtils.isEmpty(titleKey)) {
            getToolbar().setTitle(titleKey);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 13963471)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 13963471);
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10765968)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10765968);
            return;
        }
        super.onDestroy();
    }

    /**
     * Sets only "path" and "title_key"; to open the pager, callers must put "beans" and optionally
     * "index" themselves.
     */
    public static Intent createIntent(Context context, String path, String titleKey) {
        if (PatchProxy.isSupport(new Object[]{context, path, titleKey}, null, changeQuickRedirect, 6649713)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, path, titleKey}, null, changeQuickRedirect, 6649713);
        }
        Intent intent = new Intent(context, ImgViewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title_key", titleKey);
        return intent;
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13597198)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13597198);
        } else {
            return "凭据详情";
        }
    }
}
