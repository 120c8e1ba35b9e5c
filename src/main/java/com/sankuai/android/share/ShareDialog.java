/*
 * Shows a share panel as a dialog fragment: a four-column grid of share targets from a
 * caller-supplied adapter, with either a caller-supplied bitmap or a title above it. onCreate sets
 * the theme that createDialog reads back through getTheme. onCreateView inflates the layout into
 * dialogView and starts the entry animation, and onViewCreated wires the grid, the image and the
 * tap handlers. Back press, cancel, a background tap, the cancel button, dismiss and
 * dismissAllowingStateLoss all lead into animateOut, which ends in dismissWithoutAnimation, the
 * one call that reaches the base class close. Most methods first offer their call to PatchProxy
 * and skip their body when that dispatch is taken.
 */
package com.sankuai.android.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Bottom-sheet style share panel. Once the view exists, every dismiss path first plays a 200 ms slide-out and fade-out.
 * Only dismissWithoutAnimation closes the fragment, once that slide ends.
 */
public class ShareDialog extends DialogFragment {

    /**
     * Shared by all instances. Each guarded method passes it to PatchProxy.isSupport, and when
     * that returns true, PatchProxy.accessDispatch does the method's work instead of the body
     * below.
     */
    public static  ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root of the inflated layout, assigned in onCreateView. animateIn needs it set, and
     * animateOut takes null here to mean there is nothing to animate, so it closes at once.
     */
    public View dialogView;
    public RecyclerView recyclerView;
    /**
     * Kept so that an adapter given before the view exists can be attached in onViewCreated. It
     * may stay null, which leaves the grid empty.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Chooses the header in onViewCreated: null shows the title view, and non-null shows this
     * image instead. It is only read when the view is created, so setting it later does not change
     * a panel already shown.
     */
    public Bitmap bitmap;
    /**
     * Called from onDismiss with the fragment's dialog. When null, nothing is notified.
     */
    public DialogInterface.OnDismissListener dismissListener;

    @Override
    @NonNull
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Delegates so that the dialog is the inner Dialog type, whose cancel leads into the exit
        // animation.
        return createDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d2620d21c951cc8424bdb65ed97249eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d2620d21c951cc8424bdb65ed97249eb");
            return;
        }
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog runs, because createDialog reads it
        // back through getTheme.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.share_ShareDialogTheme);
    }

    @NonNull
    public Dialog createDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, "3b15f99eae2ad2a30c83f83a63ac232c", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, changeQuickRedirect, false, "3b15f99eae2ad2a30c83f83a63ac232c");
        }
        // The inner Dialog calls this from cancel, not from a real dismiss. So a back press starts
        // the slide-out while the dialog stays open until the slide ends.
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[] {dialog}, this, changeQuickRedirect, false, "96b19b2e4c2f3edef7205b9c146d4917", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {dialog}, this, changeQuickRedirect, false, "96b19b2e4c2f3edef7205b9c146d4917");
                    return;
                }
                ShareDialog.this.animateOut();
            }
        };
        return new Dialog(getContext(), getTheme(),
                listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "e4e3c47d41f9c771329026160030d0bb", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "e4e3c47d41f9c771329026160030d0bb");
        }
        // attachToRoot is false because the fragment adds the returned view itself.
        dialogView = inflater.inflate(R.layout.share_dialog_fragment, container, false);
        // Runs after dialogView is assigned, because animateIn looks up its children through that
        // field.
        animateIn();
        return dialogView;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "4ed49ec803edc9e15c229bedc535712a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "4ed49ec803edc9e15c229bedc535712a");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.share_recycle);
        // Four columns per row. For example, six share targets lay out as one row of four and one
        // row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Covers the case where setAdapter was called before the view existed. A later setAdapter
        // attaches the adapter directly.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        ImageView img = (ImageView) view.findViewById(R.id.share_image);
        View titleView = view.findViewById(R.id.share_title);
        if (bitmap == null) {
            img.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(bitmap);
            titleView.setVisibility(View.GONE);
        }
        // The empty listener makes the image clickable, so a tap on it is consumed there and does
        // nothing.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        View bg = view.findViewById(R.id.share_bg);
        // Both the background and the cancel button go through the overridden
        // dismissAllowingStateLoss, so they play the exit animation rather than closing at once.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "aec0975774d5dd6c9c503a0ed303ebb8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "aec0975774d5dd6c9c503a0ed303ebb8");
                    return;
                }
                ShareDialog.this.dismissAllowingStateLoss();
            }
        });

        View cancel = view.findViewById(R.id.share_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a9355fbd6b8fb34d308f6c28c991805b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a9355fbd6b8fb34d308f6c28c991805b");
                    return;
                }
                ShareDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        if (PatchProxy.isSupport(new Object[]{di}, this, changeQuickRedirect, false, "37aa8615eb4d24030d75df3d98c8c7e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{di}, this, changeQuickRedirect, false, "37aa8615eb4d24030d75df3d98c8c7e7");
            return;
        }
        // Only forwards to the caller's listener. Nothing happens when none was set.
        if (dismissListener != null) {
            dismissListener.onDismiss(di);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f145ecd51d2450fe557e0b8c869873da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f145ecd51d2450fe557e0b8c869873da");
            return;
        }
        // Starts the exit animation. The real close comes later, from dismissWithoutAnimation.
        animateOut();
    }

    public void dismissWithoutAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c08dec7819cd6c6e813a98f049e6f1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c08dec7819cd6c6e813a98f049e6f1d");
            return;
        }
        // Calls the base class directly. Calling this class's own dismissAllowingStateLoss would
        // go back into animateOut and never close.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36d50840bcdaa0fdd30858a319e0e78f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36d50840bcdaa0fdd30858a319e0e78f");
            return;
        }
        // Like dismissAllowingStateLoss, this only starts the exit animation. The eventual close
        // goes through dismissWithoutAnimation, so it tolerates state loss.
        animateOut();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "5dbe814f4c67805cbde61421cbd320d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "5dbe814f4c67805cbde61421cbd320d8");
            return;
        }
        // Stored first so that onViewCreated can attach it if the view is created later.
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void animateIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45bb1749056ed6ea26cadef4acec2793", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45bb1749056ed6ea26cadef4acec2793");
            return;
        }
        // Y moves from 1 to 0 of the panel's own height. For example, a 300 px tall panel starts
        // 300 px below its resting place and slides up to it.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(200l);
        // Fill-after keeps the end state once the 200 ms run finishes, so the panel stays in its
        // resting place.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        slide.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        dialogView.findViewById(R.id.share_layout).startAnimation(slide);

        // The background fades in over the same 200 ms, so both animations finish together.
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(200l);
        alpha.setFillAfter(true);
        alpha.setFillEnabled(true);
        dialogView.findViewById(R.id.share_bg).startAnimation(alpha);
    }

    public void animateOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f419f76df3dfac61d9507dcb0cd5e51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f419f76df3dfac61d9507dcb0cd5e51");
            return;
        }
        // When there is no view yet, for example on a dismiss before onCreateView ran, it closes
        // at once because there is nothing to slide.
        if (dialogView == null) {
            dismissWithoutAnimation();
            return;
        }
        // The reverse of animateIn: Y goes from 0 to 1 of the panel's height, so a 300 px panel
        // ends 300 px below its resting place. Fill-after holds it there until the fragment is
        // removed.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slide.setDuration(200l);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);

        dialogView.findViewById(R.id.share_layout).startAnimation(slide);

        // Only the slide carries the end listener. The fade has the same duration, so closing when
        // the slide ends also finishes the fade.
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "5164bf4254fac73ee54534e10403ae65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "5164bf4254fac73ee54534e10403ae65");
                    return;
                }
                ShareDialog.this.dismissWithoutAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(200l);
        alpha.setFillAfter(true);
        alpha.setFillEnabled(true);
        dialogView.findViewById(R.id.share_bg).startAnimation(alpha);
    }

    /**
     * Turns cancel into a call to the listener given at construction, so the fragment decides when
     * the dialog actually closes.
     */
    private static class Dialog extends android.app.Dialog {
        public static  ChangeQuickRedirect changeQuickRedirect;
        public DialogInterface.OnDismissListener listener;

        public Dialog(@NonNull Context context, @StyleRes int themeResId, DialogInterface.OnDismissListener listener) {
            // Java requires the super call first, so it runs before the patch check.
            super(context, themeResId);
            if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId), listener}, this, changeQuickRedirect, false, "0c0b96d7ce87184e6db01378d7c8a49e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId), listener}, this, changeQuickRedirect, false, "0c0b96d7ce87184e6db01378d7c8a49e");
                return;
            }
            this.listener = listener;
        }

        @Override
        public void cancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c9bf5e30b99be6c129944cf165fe492a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c9bf5e30b99be6c129944cf165fe492a");
                return;
            }
            // With a listener, the base cancel is skipped, so the dialog does not close here.
            // Without one, cancel behaves as usual.
            if (listener != null) {
                listener.onDismiss(this);
            } else {
                super.cancel();
            }
        }
    }
}
