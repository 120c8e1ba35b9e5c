package com.meituan.banma.paotui.modules.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest {

    private static MAFPoi poi(String id) {
        MAFPoi poi = new MAFPoi();
        poi.id = id;
        poi.name = "poi " + id;
        return poi;
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCurrentPoiIsMarkedAndAClickedRowIsReturned() {
        // The network that the accepted agreement sets up.
        RetrofitCallFactorySingleton.a(RuntimeEnvironment.getApplication(), new INetFactoryImpl(), new NetAnalyseInfoImp());
        ChooseAddressActivity screen = Robolectric.buildActivity(ChooseAddressActivity.class,
                ChooseAddressActivity.newIntent(RuntimeEnvironment.getApplication(), poi("1"))).setup().get();
        ChooseAddressViewModel viewModel = ViewModelProviders.of(screen, ChooseAddressViewModelFactory.getInstance()).get(ChooseAddressViewModel.class);
        viewModel.pois.add(poi("1"));
        viewModel.pois.add(poi("2"));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = find(screen.getWindow().getDecorView());
        View current = list.getAdapter().getView(0, null, list);
        View other = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, current.findViewById(R.id.current_choose_address).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.current_choose_address).getVisibility());
        other.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2", ((MAFPoi) shadowOf(screen).getResultIntent().getSerializableExtra("select_poi")).id);
    }
}
