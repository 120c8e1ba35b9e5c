/*
 * Shows a paged banner carousel with a radio-button page indicator under it. The constructor reads
 * margin attributes from XML, and onFinishInflate inflates the child layout and applies those
 * margins to the pager and the indicator group. setBanners records itemCount, builds one indicator
 * button per banner when there is more than one, installs a new adapter and wires page and touch
 * listeners. Auto-play runs on a Handler that reposts autoScrollTask every 5000 ms. itemCount
 * starts at 0, so startAutoScroll does nothing until setBanners has supplied at least two items.
 */
package com.sankuai.conch.discount.common.view.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.bean.BannerItem;

import java.util.List;

public class BannerView extends RelativeLayout {
    /**
     * When this hook supports a method, each guarded method forwards its call through PatchProxy
     * and returns at once, so the body after the guard does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * viewPager and radioGroup stay null until initViews finds them after inflation; isReady
     * checks for exactly this.
     */
    public ViewPager viewPager;
    public RadioGroup radioGroup;
    public BannerViewPagerAdapter adapter = null;
    public Context context;
    /**
     * Created lazily by the first startAutoScroll that gets past its checks; until then
     * stopAutoScroll has nothing to cancel. The no-argument Handler binds to the calling thread's
     * Looper, so it must be created on a thread that has one.
     */
    public Handler handler = null;

    /**
     * Pixel values from getDimension, defaulting to 0; initViews truncates them to int, so 8.75px
     * becomes 8.
     */
    public float radioMarginBottom = 0;
    public float bannerMarginTop = 0;
    public float bannerMarginBottom = 0;
    public float bannerMarginLeft = 0;
    public float bannerMarginRight = 0;
    /**
     * Shared gate for startAutoScroll and autoScrollTask: with 0 or 1 banners nothing is scheduled
     * and a running task stops reposting.
     */
    public int itemCount = 0;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bacfcd6efa411eb0f3560ecbf9cd500d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "bacfcd6efa411eb0f3560ecbf9cd500d");
            return;
        }
        this.context = context;
        // The TypedArray must be recycled after reading, which the call further down does.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.bannerView);
        radioMarginBottom = ta.getDimension(R.styleable.bannerView_radioMarginBottom, 0);
        bannerMarginTop = ta.getDimension(R.styleable.bannerView_bannerMarginTop, 0);
        bannerMarginBottom = ta.getDimension(R.styleable.bannerView_bannerMarginBottom, 0);
        bannerMarginLeft = ta.getDimension(R.styleable.bannerView_bannerMarginLeft, 0);
        bannerMarginRight = ta.getDimension(R.styleable.bannerView_bannerMarginRight, 0);
        ta.recycle();
    }

    /**
     * The listener given to setBanners is handed unchanged to BannerViewPagerAdapter.
     */
    public interface BannerOnClickListener {
        void onItemClick(BannerItem bannerItem, int position);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28aae43c4c5fd5e634e139b9f9f9631a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28aae43c4c5fd5e634e139b9f9f9631a");
            return;
        }
        super.onFinishInflate();
        // attachToRoot is true, so the inflated children become children of this view; this must
        // happen before initViews, whose findViewById calls look them up.
        LayoutInflater.from(context).inflate(R.layout.conch_layout_bannerview, this, true);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2e6849ec6694e4e4d0d30854654ad66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2e6849ec6694e4e4d0d30854654ad66");
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.vp_poiList_ad_container);
        radioGroup = (RadioGroup) findViewById(R.id.rg_poiList_ad);

        // The casts assume the pager's parent lays it out with RelativeLayout.LayoutParams;
        // margins are set here, before the first layout pass.
        if (viewPager.getLayoutParams() != null) {
            ((LayoutParams) viewPager.getLayoutParams()).topMargin = (int) bannerMarginTop;
            ((LayoutParams) viewPager.getLayoutParams()).bottomMargin = (int) bannerMarginBottom;
            ((LayoutParams) viewPager.getLayoutParams()).leftMargin = (int) bannerMarginLeft;
            ((LayoutParams) viewPager.getLayoutParams()).rightMargin = (int) bannerMarginRight;
        }

        if (radioGroup.getLayoutParams() != null) {
            ((LayoutParams) radioGroup.getLayoutParams()).bottomMargin = (int) radioMarginBottom;
        }

    }

    /**
     * Same as stopAutoScroll, except that any exception is printed and swallowed instead of
     * reaching the caller.
     */
    public void stopAutoPlaySafely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f97aa55a195be233ad5212c79ebf7a39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f97aa55a195be233ad5212c79ebf7a39");
            return;
        }
        try {
            this.stopAutoScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "036650aae4578180b3ab175c87e8c438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "036650aae4578180b3ab175c87e8c438");
            return;
        }

        if (itemCount <= 1) {
            return;
        }

        // The first call creates the handler; later calls remove the pending task before
        // reposting, so only one task is queued and the 5 s delay restarts, for example after each
        // touch release.
        if (handler == null) {
            if (!isReady()) {
                return;
            }
            handler = new Handler();
            handler.postDelayed(autoScrollTask, 5000);
        } else {
            stopAutoScroll();
            if (!isReady()) {
                return;
            }
            handler.postDelayed(autoScrollTask, 5000);
        }

    }

    public void stopAutoScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ce3314bd3fe805cd72b0ccf6930d40e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ce3314bd3fe805cd72b0ccf6930d40e");
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    /**
     * Advances one page and reposts itself in 5 s, so it loops until stopAutoScroll removes it. It
     * reposts even when the pager or adapter is missing. handler is non-null here because the task
     * is only ever posted through it.
     */
    public Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c90e7de1d775077298508cec1042d564", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c90e7de1d775077298508cec1042d564");
                return;
            }
            if (itemCount <= 1) {
                return;
            }
            if (viewPager != null && viewPager.getAdapter() != null) {
                int count = viewPager.getAdapter().getCount();
                int index = viewPager.getCurrentItem() + 1;
                // The wrap uses the adapter's count rather than itemCount: with count 3, current 2
                // goes to 0, and current 0 goes to 1.
                if (viewPager.getCurrentItem() == count - 1) {
                    index = 0;
                }
                viewPager.setCurrentItem(index);
            }
            handler.postDelayed(autoScrollTask, 5000);
        }
    };

    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "742061c801e0ae9867b42f2ae69cc655", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "742061c801e0ae9867b42f2ae69cc655");
        }
        return viewPager != null && radioGroup != null;
    }

    public void setBanners(List<BannerItem> bannerItems, final Activity activity, final BannerOnClickListener listener) {

        if (PatchProxy.isSupport(new Object[]{bannerItems, activity, listener}, this, changeQuickRedirect, false, "8a5a54a5e0c677b84cfc5b76e28e4b7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bannerItems, activity, listener}, this, changeQuickRedirect, false, "8a5a54a5e0c677b84cfc5b76e28e4b7b");
            return;
        }

        // Calls made before inflation are ignored silently, and itemCount is not updated.
        if (!isReady()) {
            return;
        }

        // bannerItems must be non-null, because size() is called on it directly.
        itemCount = bannerItems.size();

        // 先加RadioButton
        if (itemCount > 1) {
            // Old buttons are cleared first, so repeated calls do not pile up indicators; buttons
            // are added only for the items themselves, one per item.
            radioGroup.removeAllViewsInLayout();
            for (BannerItem bannerItem : bannerItems) {
                RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.conch_radio_button, null);
                radioGroup.addView(radioButton);
            }
        } else {
            radioGroup.removeAllViews();
        }

        adapter = new BannerViewPagerAdapter(activity, bannerItems, listener);
        viewPager.setAdapter(adapter);

        // Clearing and then checking child 0 resets the indicator to the first page. With one item
        // there are no buttons, so nothing is checked.
        radioGroup.clearCheck();
        if (radioGroup.getChildCount() > 0) {
            radioGroup.check(radioGroup.getChildAt(0).getId());
        }
        // setOnPageChangeListener and setOnTouchListener each replace the pager's previous
        // listener, so calling setBanners again does not stack handlers.
        attachListeners();
    }


    private void attachListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "040350a7b45cb31f98de3a92a1e3e525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "040350a7b45cb31f98de3a92a1e3e525");
            return;
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "e71094fc7fec8984f9cb71827fbe88af", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "e71094fc7fec8984f9cb71827fbe88af");
                    return;
                }
                try {
                    if (adapter != null) {
                        int bannerCount = adapter.getBannerCount();
                        // Maps an adapter position onto an indicator button; with bannerCount 3,
                        // position 7 selects button 1. A zero count or a missing child throws, and
                        // the empty catch leaves the indicator as it was.
                        int index = position % bannerCount;
                        radioGroup.check(radioGroup.getChildAt(index).getId());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "143e5c3443bd7b6e2a898da730665860", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "143e5c3443bd7b6e2a898da730665860");
                }
                // Dragging pauses auto-play, and lifting or cancelling restarts it with a fresh 5
                // s delay. Returning false lets the pager still handle the touch so swiping keeps
                // working.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    stopAutoScroll();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    startAutoScroll();
                }
                return false;
            }
        });
    }
}
