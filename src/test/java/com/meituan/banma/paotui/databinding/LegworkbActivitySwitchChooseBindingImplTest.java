/*
 * Inflates the switch-choose layout through DataBindingUtil, so the app's generated binding mapper
 * supplies the binding class. The binding is given a SwitchChooseViewModel holding one store's
 * info, and the test checks the option texts and the title the layout shows for account type 1.
 */
package com.meituan.banma.paotui.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.modules.user.bean.PoiInfo;
import com.meituan.banma.paotui.modules.user.sw.SwitchChooseViewModel;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LegworkbActivitySwitchChooseBindingImplTest {

    @Test
    public void theAppsMapperBindsTheSwitchScreenToItsViewModel() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.noOp(1);
        // Stores account type 1, which decides the option texts asserted below.
        AppPrefs.saveAccountType(1);
        AssociationRoleInfo info = new AssociationRoleInfo();
        info.poiInfo = new PoiInfo();
        info.poiInfo.poiName = "一号店";
        SwitchChooseViewModel viewModel = new SwitchChooseViewModel(app);
        // The title shown later comes from the poiName set above.
        viewModel.updateSwitchInfo(info);

        LegworkbActivitySwitchChooseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app),
                R.layout.legworkb_activity_switch_choose, null, false);
        binding.setViewModel(viewModel);
        // Bindings are otherwise applied later; this applies them now so the views can be read at
        // once.
        binding.executePendingBindings();

        // Role 1 is the personal edition: its panel shows the switch text, the other the unbind hint.
        assertEquals("切换到个人版", binding.optionThreeText.getText().toString());
        assertEquals("解除与个人版的切换关联", binding.optionTwoText.getText().toString());
        assertEquals("一号店", binding.titleView.getText().toString());
        assertEquals(View.VISIBLE, binding.titleView.getVisibility());
    }
}
