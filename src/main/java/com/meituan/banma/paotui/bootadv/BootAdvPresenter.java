/*
 * Shows a full-screen boot advertisement overlay on top of an activity's decor view, and removes
 * it after a timeout, at the end of a countdown, or on user action. initPage inflates the overlay
 * and then either loads the cached ad image right away or waits for the manager's remaining wait
 * time on a timer. Once the image is shown, a three-second countdown runs on a Timer thread and
 * then closes the page. Clicks can close the page early or open the ad's link as a web page or an
 * MRN page. The rootView and timer fields are shared by all these paths, and Timer-thread work is
 * passed to the main thread before it touches views.
 */
package com.meituan.banma.paotui.bootadv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ThreadUtils;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BootAdvPresenter {

    public Activity activity;

    /**
     * The inflated overlay. It is set in initPage and set back to null by removeBootAdvPage once
     * the overlay is detached, so the null checks elsewhere turn late callbacks into no-ops.
     */
    public RelativeLayout rootView;

    /**
     * Holds whichever Timer was scheduled last, either the wait timer or the countdown timer. Each
     * new schedule overwrites this field, so only the latest timer can be cancelled through it.
     */
    public Timer timer;

    public BootAdvPresenter(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void initPage(boolean showAdv) {
        try {
            LogUtils.debugObject("BootAdvManager", "====initBootAdvPage====showAdv:" + showAdv);

            // The showing flag is set before any view work, so it is already true if inflation
            // throws and the exception is only logged.
            BootAdvManager.getInstance().setShowing(true);

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            rootView = (RelativeLayout) View.inflate(activity, R.layout.view_boot_adv_page, null);
            // A clickable root consumes touches, so taps on the overlay do not reach the activity
            // underneath.
            rootView.setClickable(true);
            if (showAdv) {
                addBootAdvImage();
            } else {
                waitForResponse();
            }
            // The overlay is attached only after the branch has run. The posted close in
            // waitForResponse depends on this order, because the close must run after the overlay
            // is added.
            decorView.addView(rootView);
        } catch (Exception e) {
            LogUtils.errorStackTrace("BootAdvManager", e);
        }
    }

    /**
     * Shows only the logo, then closes the page once the manager's remaining wait time has passed.
     * For example, with 1200 ms remaining, the task fires 1200 ms later on the timer's own thread,
     * and closeBootAdvPage moves the removal to the UI thread.
     */
    private void waitForResponse() {
        long waitTime = BootAdvManager.getInstance().getRemainingWaitTime();
        LogUtils.debugObject("BootAdvManager", "====waitForResponse====waitTime:" + waitTime);

        if (rootView != null) {
            rootView.findViewById(R.id.close_btn).setVisibility(View.GONE);
            rootView.findViewById(R.id.skip_btn).setVisibility(View.GONE);
            rootView.findViewById(R.id.logo).setVisibility(View.VISIBLE);

            if (waitTime > 0) {
                timer = new Timer("close_boot_adv_page_timer");
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        closeBootAdvPage();
                    }
                }, waitTime);
            } else {
                // This runs before the overlay is attached, so the close is posted to run after
                // the page has been added.
                activity.getWindow().getDecorView().post(this::closeBootAdvPage);
            }
        }
    }

    /**
     * Counts down from 3, with a first tick after 1000 ms and a tick every 1000 ms after that. The
     * text starts at 3, shows 2 at 1 s and 1 at 2 s, and at 3 s the counter reaches 0 and the page
     * closes, so the image stays up for about three seconds.
     */
    private void countDownTimer() {
        LogUtils.debugObject("BootAdvManager", "====countDownTimer====");

        if (rootView != null) {
            final TextView countView = (TextView) rootView.findViewById(R.id.close_btn);
            countView.setText(3 + " " + activity.getString(R.string.boot_adv_skip));

            // Held in an array so the timer task can change it
            final int[] counter = {3};

            timer = new Timer("close_boot_adv_image_timer");
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    counter[0]--;
                    if (counter[0] > 0) {
                        // TimerTask runs on the Timer's thread, so the text update is normally
                        // handed to the UI thread.
                        if (ThreadUtils.isMainThread()) {
                            countView.setText(counter[0] + " " + activity.getString(R.string.boot_adv_skip));
                        } else {
                            // The lambda reads counter[0] when it runs on the UI thread, so if the
                            // UI thread lags it may show a value that has already been
                            // decremented.
                            activity.runOnUiThread(() -> updateCountdownText(countView, counter));
                        }
                    } else {
                        // Cancelling from inside the task stops further ticks before the close is
                        // requested.
                        timer.cancel();
                        closeBootAdvPage();
                    }
                }

                private void updateCountdownText(TextView countView, int[] counter) {
                    countView.setText(counter[0] + " " + activity.getString(R.string.boot_adv_skip));
                }
            }, 1000, 1000);
        }
    }

    public void addBootAdvImage() {
        LogUtils.debugObject("BootAdvManager", "====addBootAdvImage====");

        // Stops a pending wait timer, so it cannot close the page while the image is still
        // loading.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (rootView != null) {
            File file = BootAdvManager.getInstance().getCachedImageFile();
            if (file != null) {
                Glide.with(activity).load(file).dontAnimate()
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                // Glide delivers the image asynchronously, so the overlay may
                                // already have been removed by then.
                                if (rootView == null) {
                                    return;
                                }
                                rootView.findViewById(R.id.logo).setVisibility(View.GONE);

                                TextView closeBtn = (TextView) rootView.findViewById(R.id.close_btn);
                                closeBtn.setVisibility(View.VISIBLE);
                                // close_btn closes the page. skip_btn is shown even when there is
                                // no click URL, but it only gets a listener when the URL is
                                // non-empty.
                                closeBtn.setOnClickListener(this::onSkipClick);
                                Stats.logLabelEventWithNoDetail(activity, "b_banma_lnfw9m7k_mv", "c_banma_i66baitp");

                                TextView skipBtn = (TextView) rootView.findViewById(R.id.skip_btn);
                                skipBtn.setVisibility(View.VISIBLE);
                                String clickUrl = BootAdvManager.getInstance().getClickUrl();
                                if (!TextUtils.isEmpty(clickUrl)) {
                                    skipBtn.setOnClickListener(v -> onJumpClick(clickUrl, v));
                                }
                                Stats.logLabelEventWithNoDetail(activity, "b_banma_po5ou48d_mv", "c_banma_i66baitp");


                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imageView.setImageDrawable(resource);
                                // Index 0 puts the image behind the logo and buttons already in
                                // the layout, so the buttons stay drawn on top.
                                rootView.addView(imageView, 0, new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                // The countdown starts only once the image is actually displayed.
                                countDownTimer();
                            }

                            private void onSkipClick(View v) {
                                closeBootAdvPage();
                                Stats.logEventWithLabel(activity, "b_banma_lnfw9m7k_mc", "c_banma_i66baitp");
                            }

                            private void onJumpClick(String clickUrl, View v) {
                                jumpUrl(clickUrl);
                                Stats.logEventWithLabel(activity, "b_banma_po5ou48d_mc", "c_banma_i66baitp");
                            }
                        });
            } else {
                // With no cached image there is nothing to show, so the overlay is removed at
                // once.
                closeBootAdvPage();
            }
        }
    }

    /**
     * Can be called from any thread; the view removal always happens on the main thread.
     */
    public void closeBootAdvPage() {
        try {
            LogUtils.debugObject("BootAdvManager", "====closeBootAdvPage====");

            Runnable action = this::removeBootAdvPage;
            if (ThreadUtils.isMainThread()) {
                action.run();
            } else {
                activity.runOnUiThread(action);
            }
        } catch (Exception e) {
            LogUtils.errorStackTrace("BootAdvManager", e);
        }
    }

    private void removeBootAdvPage() {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The parent check and the reset to null make repeated closes harmless, for example when a
        // countdown close and a click close both arrive.
        if (rootView != null && rootView.getParent() != null && rootView.getParent().equals(decorView)) {
            decorView.removeView(rootView);
            rootView = null;
        }
    }

    /**
     * 跳转URL
     */
    private void jumpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.debugObject("BootAdvManager", "jumpUrl:" + url);

        try {
            Uri uri = Uri.parse(url);

            // http and https links open in the web view activity, with the URL passed both as an
            // extra and as the intent data.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                Intent intent = new Intent(activity, H5OpenWebViewActivity.class);
                Bundle extras = new Bundle();
                extras.putString("url", url);
                intent.putExtras(extras);
                intent.putExtra("fromH5", false);
                intent.setData(uri);
                HijackActivityApi.startActivity(activity, intent);
            } else {
                String bundleName = uri.getQueryParameter("bundle");
                String moduleName = uri.getQueryParameter("component");
                if (TextUtils.isEmpty(bundleName)) {
                    bundleName = uri.getQueryParameter("mrn_entry");
                }
                if (TextUtils.isEmpty(moduleName)) {
                    moduleName = uri.getQueryParameter("mrn_component");
                }
                // If either name is missing, nothing is opened, although the transition override
                // below still runs.
                if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(moduleName)) {
                    // The query keys that select the page are removed, and every remaining query
                    // parameter is forwarded as a string value.
                    Set<String> parameterNames = new HashSet<>(uri.getQueryParameterNames());
                    parameterNames.remove("bundle");
                    parameterNames.remove("component");
                    parameterNames.remove("mrn_entry");
                    parameterNames.remove("mrn_component");
                    Map<String, Object> params = new HashMap<>();
                    for (String parameterName : parameterNames) {
                        params.put(parameterName, Objects.requireNonNull(uri.getQueryParameter(parameterName)));
                    }
                    CommonMrnUtils.getInstance().openMrnPage(activity, bundleName, moduleName, params);
                }
            }
            // Turns off the transition animation for the screen just launched. The overlay itself
            // is not removed here.
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            LogUtils.errorStackTrace("BootAdvManager", e);
        }
    }

    /**
     * Cancels the timer stored in the field first, so that timer cannot fire a close later, and
     * then removes the overlay.
     */
    public void cancelAndClose() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        closeBootAdvPage();
    }
}
