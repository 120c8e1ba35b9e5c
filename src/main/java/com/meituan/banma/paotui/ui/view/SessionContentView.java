/*
 * Shows one feedback session entry: its text plus up to three image thumbnails, each of which
 * opens a gallery when tapped. Views are bound from the inflated layout in onFinishInflate, so
 * bindData and setTextColor rely on this view having been inflated from XML; the constructors
 * inflate nothing themselves. bindData stores the session so that onClick can later hand its whole
 * image list and the tapped position to GalleryWindow. Every method first offers its arguments to
 * PatchProxy and runs its own body only when no patch claims it.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.horcrux.svg.R;
import com.meituan.banma.paotui.feedback.bean.SessionList;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SessionContentView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.content)
    public TextView content;
    /**
     * The three thumbnail slots, in the order listed. This order decides which image goes in which
     * slot and the gallery's start position.
     */
    @BindViews({com.meituan.banma.errand.R.id.image1, com.meituan.banma.errand.R.id.image2,
            com.meituan.banma.errand.R.id.image3})
    public List<ImageView> imageViews;
    @BindView(com.meituan.banma.errand.R.id.images)
    public LinearLayout imagesLayout;
    /**
     * The last session passed to bindData, read by onClick. It is null until bindData runs.
     */
    public SessionList.Session session;

    public SessionContentView(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13369545)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13369545);
        }
    }

    public SessionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1992359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1992359);
        }
    }

    public SessionContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = new Object[]{context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11634277)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11634277);
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SessionContentView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7318590)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7318590);
            return;
        }
        super.onFinishInflate();
        // The annotated fields above stay null until this binding runs.
        ButterKnife.bind(this);
    }

    public void setTextColor(int color) {
        Object[] objArr = new Object[]{Integer.valueOf(color)};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4493587)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4493587);
        } else {
            this.content.setTextColor(color);
        }
    }

    public void bindData(SessionList.Session session) {
        Object[] objArr = new Object[]{session};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12702544)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12702544);
            return;
        }
        // The text is set before the image check, so it shows even when there are no images.
        this.content.setText(session.getContent());
        this.session = session;
        List<String> images = session.getImageList();
        if (images == null || images.isEmpty()) {
            // Only the container is hidden. The individual thumbnails keep whatever visibility and
            // images a previous bind left them.
            this.imagesLayout.setVisibility(View.GONE);
            return;
        }
        this.imagesLayout.setVisibility(View.VISIBLE);
        // A fresh copy on each call, so polling uses up slots without changing imageViews itself.
        Queue<ImageView> queue = new LinkedList<>(this.imageViews);
        int size = images.size();
        // The loop stops at whichever runs out first. With 2 images, slots 1 and 2 are filled and
        // slot 3 stays in the queue; with 5 images, only the first 3 are shown.
        for (int i = 0; i < size && !queue.isEmpty(); i++) {
            ImageView imageView = queue.poll();
            ImageLoader.getInstance().displayImage(images.get(i), imageView);
            imageView.setVisibility(View.VISIBLE);
            // One listener handles every slot, and onClick tells the slots apart by their position
            // in imageViews.
            imageView.setOnClickListener(this);
        }
        // Hide image slots left over when there are fewer images than views
        for (ImageView unusedView : queue) {
            unusedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = new Object[]{v};
        ChangeQuickRedirect changeQuickRedirect = SessionContentView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15048661)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15048661);
            return;
        }
        // The tracking events are sent before the gallery opens.
        StatisticsUtil.sendClickEvent("paotui_b_fbdtl_pic_ck", null);
        StatisticsUtil.sendPageViewEvent("paotui_b_fbdtlpic_sw", null);
        // Slots are filled in order from image 0, so the clicked view's index in imageViews equals
        // its image's index in the list. For example, tapping the second thumbnail opens the
        // gallery at position 1.
        new GalleryWindow(v.getContext()).show(v, this.session.getImageList(), this.imageViews.indexOf(v));
    }
}
