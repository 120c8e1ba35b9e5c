/*
 * Hooks debug behaviour into container creation through MRNEventEmitter. init, run once, registers
 * OpenDebugPanelListener for the debug-bundle event and GlobalSyncContainerListener for every
 * container. Before a container is created, the global listener loads the bundle name and version
 * taken from its MRN URL, and the debug-panel listener makes sure the debug bundle is present.
 * Failures from either listener are reported as a long toast on the UI thread through showError.
 * The global listener also switches the container to its error view.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.event.MRNEventEmitter;
import com.meituan.android.mrn.event.listeners.IMRNContainerListener;
import com.meituan.android.mrn.event.listeners.MRNContainerListener;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.android.mrn.utils.event.IEvent;
import com.meituan.android.mrn.utils.event.ISyncReceiveConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import rx.functions.Action1;

public class MRNDebugManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init after both listeners are registered; later init calls skip registration
     * entirely.
     */
    public static boolean initialized;
    public static GlobalSyncContainerListener globalSyncContainerListener;
    public static OpenDebugPanelListener openDebugPanelListener;

    /**
     * Bound to the event created for "rn_mrn_mrn-debug"; before such a container is created it
     * calls MRNDebugUtils.ensureDebugBundle. A failure is only toasted and printed, so container
     * creation goes on.
     */
    public static class OpenDebugPanelListener extends MRNContainerListener implements ISyncReceiveConfig {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Collection<IEvent> getEvents() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7c72e5ad2b55f2b175f429fc0ed449a", 4611686018427387904L)) {
                return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7c72e5ad2b55f2b175f429fc0ed449a");
            }
            return Collections.singletonList(MRNEventEmitter.createEvent("rn_mrn_mrn-debug", "MRNContainerListener"));
        }

        @Override
        public void onWillCreate(IMRNContainerListener.WillCreateEventObject willCreateEventObject) {
            if (PatchProxy.isSupport(new Object[]{willCreateEventObject}, this, changeQuickRedirect, false, "7ca2b2609c612f6834faa3bba72d5ce9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{willCreateEventObject}, this, changeQuickRedirect, false, "7ca2b2609c612f6834faa3bba72d5ce9");
                return;
            }
            try {
                MRNDebugUtils.ensureDebugBundle();
            } catch (Throwable th) {
                MRNDebugManager.showError(AppContextGetter.getContext(), "MRN Debug 面板打开失败", th);
                th.printStackTrace();
            }
        }
    }

    /**
     * Registered as a global listener, so it receives the will-create event of every container,
     * not just the debug one.
     */
    public static class GlobalSyncContainerListener extends MRNContainerListener implements ISyncReceiveConfig {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Collection<IEvent> getEvents() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ec6badff8672fa9f6e894c429d355b3", 4611686018427387904L)) {
                return (Collection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ec6badff8672fa9f6e894c429d355b3");
            }
            // Returns a one-element list holding openDebugPanelListener, which init assigns before
            // creating this listener.
            return Collections.singletonList(MRNDebugManager.openDebugPanelListener);
        }

        @Override
        public void onWillCreate(IMRNContainerListener.WillCreateEventObject willCreateEventObject) {
            if (PatchProxy.isSupport(new Object[]{willCreateEventObject}, this, changeQuickRedirect, false, "8ac290e33b6073b5851dfb8b5d3ef30a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{willCreateEventObject}, this, changeQuickRedirect, false, "8ac290e33b6073b5851dfb8b5d3ef30a");
                return;
            }
            try {
                final MRNURL mrnUrl = willCreateEventObject.getMRNURL();
                // Loading is attempted only when the URL carries a bundle name; the version is
                // passed to the loader exactly as MRNURL returns it.
                if (mrnUrl != null && !TextUtils.isEmpty(mrnUrl.getBundleName())) {
                    // Carries an error out of the error callback so it can be rethrown on this
                    // thread. The check after subscribe sees only errors delivered during
                    // subscribe itself; an error emitted later on another thread is stored but
                    // never rethrown.
                    final AtomicReference atomicReference = new AtomicReference<>();
                    MRNTestUtils.createBundleLoader(willCreateEventObject.getContext(), mrnUrl.getBundleName(), mrnUrl.getBundleVersion()).load().subscribe(new Action1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // A successful load needs no further action here.
                        public void onLoaded(MRNBundle mRNBundle) {
                        }

                        @Override
                        public void call(Object o) {
                            onLoaded((MRNBundle) o);
                        }
                    }, new Action1() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onError(Throwable th) {
                            if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, false, "6d4d990dd500e844eb5483364b5059a0", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, false, "6d4d990dd500e844eb5483364b5059a0");
                            } else {
                                atomicReference.set(th);
                            }
                        }

                        @Override
                        public void call(Object o) {
                            onError((Throwable) o);
                        }
                    });
                    // Rethrow a load error so the container shows its error view
                    if (atomicReference.get() != null) {
                        throw ((Throwable) atomicReference.get());
                    }
                }
            } catch (Throwable th) {
                MRNDebugManager.showError(AppContextGetter.getContext(), "加载指定版本失败", th);
                th.printStackTrace();
                // Runs for any failure in this method, including the rethrown load error, after
                // the toast and stack trace.
                willCreateEventObject.getContainer().showErrorView();
            }
        }
    }

    /**
     * The lock plus the initialized flag make repeated or concurrent calls register each listener
     * only once. openDebugPanelListener is created first because the global listener's getEvents
     * returns it.
     */
    public static synchronized void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "58234e939aeb8536a0985228addabc90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "58234e939aeb8536a0985228addabc90");
        } else if (!initialized) {
            openDebugPanelListener = new OpenDebugPanelListener();
            MRNEventEmitter.INSTANCE.addListener(MRNEventEmitter.createEvent("rn_mrn_mrn-debug", "MRNContainerListener"), openDebugPanelListener);
            globalSyncContainerListener = new GlobalSyncContainerListener();
            MRNEventEmitter.INSTANCE.addGlobalListener(globalSyncContainerListener);
            initialized = true;
        }
    }

    /**
     * Public entry point for error reporting; it only forwards to showToast.
     */
    public static void showError(Context context, String str, Throwable th) {
        showToast(context, str, th);
    }

    private static void showToast(final Context context, String str, Throwable th) {
        if (!PatchProxy.isSupport(new Object[]{context, str, th}, null, changeQuickRedirect, true, "a4166df33452ac5bf37cee65c5894ebd", 4611686018427387904L)) {
            // With a null context nothing is shown and no task is posted.
            if (context != null) {
                // Appends the throwable's message on a new line, so a message "timeout" yields two
                // lines. A throwable whose message is null appends the text "null", and a null
                // throwable adds nothing.
                final String str2 = str + (th != null ? "\n" + th.getMessage() : "");
                UIThreadUtil.runOnUiThread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a52bdb307cb0e15d88864dc84f048dc0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a52bdb307cb0e15d88864dc84f048dc0");
                        } else {
                            // Duration 1 is Toast.LENGTH_LONG; the toast is built inside the
                            // posted Runnable, so it is created on the UI thread.
                            Toast.makeText(context, str2, 1).show();
                        }
                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, str, th}, null, changeQuickRedirect, true, "a4166df33452ac5bf37cee65c5894ebd");
        }
    }
}
