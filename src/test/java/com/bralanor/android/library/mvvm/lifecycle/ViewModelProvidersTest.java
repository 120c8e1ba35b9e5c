/*
 * Robolectric tests of LifeCycleProviders and ViewModelProviders. They check that obtaining a view
 * model through a provider returns the same instance each time and delivers LiveData values to the
 * host's @Bind methods until the provider is destroyed. They also check that saving a provider's
 * state lets a recreated host get the same provider back, without the provider keeping the old
 * host. Finally, obtain with an Application returns null for a view model that is not an
 * AndroidViewModel.
 */
package com.bralanor.android.library.mvvm.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.bralanor.android.library.mvvm.AndroidViewModel;
import com.bralanor.android.library.mvvm.utils.Bind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewModelProvidersTest {

    public static class CounterViewModel extends AndroidViewModel {
        public LiveData<String> textLD = new LiveData<>();

        public CounterViewModel(Application application) {
            super(application);
        }
    }

    static class Host {
        CounterViewModel counterViewModel;
        final List<String> seen = new ArrayList<>();

        @Bind(viewModel = "counterViewModel", liveData = "textLD")
        void onText(String text) {
            seen.add(text);
        }
    }

    @Test
    public void boundHostMethodGetsValuesUntilTheProviderIsDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        LifeCycleProvider provider = LifeCycleProviders.obtainProvider(null, host);
        // The provider is created before any view model is obtained through it.
        provider.onCreate(null);
        host.counterViewModel = ViewModelProviders.obtain(CounterViewModel.class, provider, app);
        // The second obtain returns the same instance, not a new view model.
        assertSame(host.counterViewModel, ViewModelProviders.obtain(CounterViewModel.class, provider, app));

        host.counterViewModel.textLD.setValue("one");
        provider.onDestroy();
        host.counterViewModel.textLD.setValue("two");

        // The second obtain bound the method a second time, so "one" arrives twice.
        assertEquals(2, host.seen.size());
        assertEquals("one", host.seen.get(0));
        // "two" was set after onDestroy, so the LiveData holds it but the host never received it.
        assertEquals("two", host.counterViewModel.textLD.getValue());
    }

    @Test
    public void savedProviderIsFoundAgainByItsKey() {
        Host host = new Host();
        LifeCycleProvider provider = LifeCycleProviders.obtainProvider(null, host);
        Bundle saved = new Bundle();
        // The Bundle receives the provider's key, which obtainProvider uses to find this same
        // provider again.
        provider.saveState(saved);
        provider.onDestroy();
        Host recreated = new Host();
        assertSame(provider, LifeCycleProviders.obtainProvider(saved, recreated));
        // The restored provider now points at the new host.
        assertSame(recreated, provider.getHost());
    }

    /** A provider restored for a new host and bound again keeps nothing of the host it had before. */
    @Test
    public void restoredProviderLetsTheOldHostGo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LifeCycleProvider provider = LifeCycleProviders.obtainProvider(null, new Host());
        // A weak reference lets the test see when nothing else keeps the old host alive.
        WeakReference<Object> old = new WeakReference<>(provider.getHost());
        ((Host) provider.getHost()).counterViewModel = ViewModelProviders.obtain(CounterViewModel.class, provider, app);
        Bundle saved = new Bundle();
        provider.saveState(saved);
        provider.onDestroy();
        Host recreated = new Host();
        LifeCycleProviders.obtainProvider(saved, recreated).onCreate(saved);
        // Uses the original provider object, which the restoring call returned again, as the
        // previous test shows.
        recreated.counterViewModel = ViewModelProviders.obtain(CounterViewModel.class, provider, app);

        // Up to 50 collection attempts, 10 ms apart, stopping once the old host is gone.
        for (int i = 0; i < 50 && old.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(old.get());
        recreated.counterViewModel.textLD.setValue("one");
        // Exactly one delivery, so restoring and obtaining again did not bind the new host twice.
        assertEquals(1, recreated.seen.size());
    }

    @Test
    public void plainViewModelIsNotBuiltByTheApplicationFactory() {
        Host host = new Host();
        LifeCycleProvider provider = LifeCycleProviders.obtainProvider(null, host);
        // obtain gives null instead of throwing for a plain ViewModel.
        assertNull(ViewModelProviders.obtain(PlainViewModel.class, provider,
                RuntimeEnvironment.getApplication()));
    }

    public static class PlainViewModel extends com.bralanor.android.library.mvvm.ViewModel {
    }
}
