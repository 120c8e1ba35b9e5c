/*
 * Adapts the web container's BaseTitleBar to this app by supplying its own layout and a title area
 * that shows either one centered line of text or a remote image. Two flags set at construction
 * control the rest. processIsVisible replaces whatever value is passed to showProgressBar, and
 * backIsVisible is applied again to the mButtonLL button area after each setLLButton call so the
 * base cannot show it. createTitleContentView builds the inner PaotuiKNBTitle and keeps it in
 * titlebar, and setTitleImg forwards to it.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class PaotuiKNBTitleBar extends BaseTitleBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in createTitleContentView. setTitleImg dereferences it, so the base must have asked
     * for the title content before setTitleImg is called.
     */
    public PaotuiKNBTitle titlebar;
    /**
     * Both flags become true in every constructor and change only through constructor arguments.
     */
    public boolean backIsVisible;
    public boolean processIsVisible;

    public PaotuiKNBTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7622256)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7622256);
            return;
        }
        // The flags are written after super returns, so during the base constructor they still
        // hold Java's default of false.
        this.processIsVisible = true;
        this.backIsVisible = true;
    }

    public PaotuiKNBTitleBar(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16159810)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16159810);
            return;
        }
        this.processIsVisible = true;
        this.backIsVisible = true;
    }

    public PaotuiKNBTitleBar(Context context, boolean processIsVisible) {
        super(context);
        Object[] objArr = {context, new Byte(processIsVisible ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 181937)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 181937);
            return;
        }
        // The true defaults are written first and then the argument overwrites processIsVisible.
        // backIsVisible stays true with this constructor.
        this.processIsVisible = true;
        this.backIsVisible = true;
        this.processIsVisible = processIsVisible;
    }

    public PaotuiKNBTitleBar(Context context, boolean processIsVisible, boolean backIsVisible) {
        super(context);
        Object[] objArr = {context, new Byte(processIsVisible ? (byte) 1 : 0), new Byte(backIsVisible ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4806894)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4806894);
            return;
        }
        this.processIsVisible = true;
        this.backIsVisible = true;
        this.processIsVisible = processIsVisible;
        this.backIsVisible = backIsVisible;
        // This applies the back flag to the button area right after the base bar is built.
        this.mButtonLL.setVisibility(backIsVisible ? View.VISIBLE : View.GONE);
    }

    @Override // com.dianping.titans.widget.BaseTitleBar
    public BaseTitleBar.ITitleContent createTitleContentView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 990658)) {
            return (BaseTitleBar.ITitleContent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 990658);
        }
        // Each call builds a new title view and replaces the one held in titlebar.
        this.titlebar = new PaotuiKNBTitle(getContext());
        return this.titlebar;
    }

    public void setTitleImg(String titleImgUrl) {
        Object[] objArr = {titleImgUrl};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8237101)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8237101);
        } else {
            // Hands the URL to the inner title, which hides the text and shows the image.
            this.titlebar.setTitleImg(titleImgUrl);
        }
    }

    @Override // com.dianping.titans.widget.BaseTitleBar
    public int getLayoutId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2863940)) {
            // The base inflates this layout. It must provide the views the base class looks up,
            // including mButtonLL.
            return R.layout.paotui_web_title_bar;
        }
        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2863940)).intValue();
    }

    @Override // com.dianping.titans.widget.BaseTitleBar
    public void showProgressBar(boolean show) {
        Object[] objArr = {new Byte(show ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2853522)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2853522);
        } else {
            // The requested value is replaced by the constructor flag. For example, show false
            // with processIsVisible true still passes true to the base.
            super.showProgressBar(this.processIsVisible);
        }
    }

    @Override // com.dianping.titans.widget.BaseTitleBar
    public void setLLButton(String s, String iconUrl, boolean right, View.OnClickListener clickListener) {
        Object[] objArr = {s, iconUrl, new Byte(right ? (byte) 1 : 0), clickListener};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11637420)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11637420);
            return;
        }
        // The base sets up the button first, and then the visibility is forced back to the back
        // flag, so with backIsVisible false the area stays gone.
        super.setLLButton(s, iconUrl, right, clickListener);
        this.mButtonLL.setVisibility(this.backIsVisible ? View.VISIBLE : View.GONE);
    }

    @Override // com.dianping.titans.widget.BaseTitleBar
    public void setLLButton(String s, int resId, boolean right, View.OnClickListener onClickListener) {
        Object[] objArr = {s, new Integer(resId), new Byte(right ? (byte) 1 : 0), onClickListener};
        ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitleBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13772743)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13772743);
            return;
        }
        // Same as the icon-URL overload, but the base takes a drawable resource id for the icon.
        super.setLLButton(s, resId, right, onClickListener);
        this.mButtonLL.setVisibility(this.backIsVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Inner, non-static title content. Text and image share the slot, and each setter shows one
     * view and hides the other.
     */
    private class PaotuiKNBTitle extends FrameLayout implements BaseTitleBar.ITitleContent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View rootView;
        public ImageView titleImg;
        public TextView titleText;

        public PaotuiKNBTitle(Context context) {
            super(context);
            Object[] objArr = {PaotuiKNBTitleBar.this, context};
            ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitle.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5546550)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5546550);
                return;
            }
            // Fills the bar's width and sizes its height to the inflated content.
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Inflating with this as the root returns this FrameLayout, so rootView is the title
            // view itself with the layout's children attached.
            this.rootView = LayoutInflater.from(context).inflate(R.layout.paotui_layout_knb_titlebar, this);
            this.titleImg = (ImageView) this.rootView.findViewById(R.id.knb_title_img);
            this.titleText = (TextView) this.rootView.findViewById(R.id.knb_title_text);
            this.titleText.setSingleLine(true);
            this.titleText.setEllipsize(TextUtils.TruncateAt.END);
            // Long titles stay on one line and end with an ellipsis.
            this.titleText.setGravity(Gravity.CENTER);
        }

        /**
         * Showing text hides any image set earlier by setTitleImg.
         */
        @Override // com.dianping.titans.widget.BaseTitleBar.ITitleContent
        public void setTitleText(String title) {
            Object[] objArr = {title};
            ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitle.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16331590)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16331590);
                return;
            }
            this.titleText.setText(title);
            this.titleText.setVisibility(View.VISIBLE);
            this.titleImg.setVisibility(View.GONE);
        }

        @Override // com.dianping.titans.widget.BaseTitleBar.ITitleContent
        public void setTitleContentParams(JSONObject object) {
        }

        @Override // com.dianping.titans.widget.BaseTitleBar.ITitleContent
        public String getTitleText() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitle.changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14265933)) {
                // Returns the text even while the image is showing, so it can still hold the last
                // title set.
                return this.titleText.getText().toString();
            }
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14265933);
        }

        @Override // com.dianping.titans.widget.BaseTitleBar.ITitleContent
        public int getCalculatedWidth() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitle.changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9819384)) {
                // The width is the unwrapped width in pixels of the whole text in the label's
                // paint. Ellipsizing does not shorten it, and it is computed from the text even
                // when the image is on screen.
                return (int) Layout.getDesiredWidth(getTitleText().toString(), this.titleText.getPaint());
            }
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9819384)).intValue();
        }

        /**
         * Showing the image hides the text straight away. The text itself is kept, so getTitleText
         * still returns it.
         */
        public void setTitleImg(String titleImgUrl) {
            Object[] objArr = {titleImgUrl};
            ChangeQuickRedirect changeQuickRedirect = PaotuiKNBTitle.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15788724)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15788724);
                return;
            }
            this.titleImg.setVisibility(View.VISIBLE);
            this.titleText.setVisibility(View.GONE);
            // The shared ImageLoader instance fetches the URL and puts the result into titleImg.
            // The text stays hidden even if the image has not arrived yet.
            ImageLoader.getInstance().displayImage(titleImgUrl, this.titleImg);
        }
    }
}
