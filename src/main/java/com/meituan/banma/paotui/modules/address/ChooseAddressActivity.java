/*
 * Lets the user pick an address and returns it to the caller. onCreate builds a data-bound layout,
 * gets a ChooseAddressViewModel from a shared factory, and connects its pois to a
 * ChooseAddressAdapter. The view model reports a chosen poi through poiSelectEvent, which ends the
 * activity with that poi in the "select_poi" result extra. It reports messages through
 * messageEvent, which become toasts. Callers start the screen with newIntent, passing an optional
 * current poi under the same extra key.
 */
package com.meituan.banma.paotui.modules.address;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.databinding.LegworkbActivityChooseAddressBinding;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.Methods;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseAddressActivity extends BaseActivity {

    /**
     * Every guarded method passes this field to PatchProxy. When isSupport returns true,
     * accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11285991)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11285991);
            return;
        }
        super.onCreate(savedInstanceState);
        setCanShowCommentGuide(false);
        LegworkbActivityChooseAddressBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.legworkb_activity_choose_address, null, false);
        setContentView(binding.getRoot());
        // ViewModelProviders scopes the view model to this activity, so the same instance is
        // returned after a configuration change.
        ChooseAddressViewModel viewModel = ViewModelProviders.of(this, ChooseAddressViewModelFactory.getInstance()).get(ChooseAddressViewModel.class);
        binding.setViewModel(viewModel);
        // The Observer is raw, so the payload is cast to MAFPoi; an event of any other type would
        // throw ClassCastException here.
        viewModel.poiSelectEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object poi) {
                handlePoiResult(ChooseAddressActivity.this, (MAFPoi) poi);
            }
        });
        viewModel.messageEvent.observe(this, new Observer() {
            @Override
            public void onChanged(Object message) {
                handleToast(ChooseAddressActivity.this, (String) message);
            }
        });
        ChooseAddressAdapter adapter = new ChooseAddressAdapter(viewModel.pois, viewModel);
        binding.listView.getRefreshableView().setAdapter(adapter);
        // The list is passed with attachToRoot false, so the empty view takes the list's layout
        // params without being added to it. It shows only while the adapter has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.legworkb_view_choose_address_empty, binding.listView.getRefreshableView(), false);
        binding.listView.getRefreshableView().setEmptyView(emptyView);
        // Same key that newIntent writes. The value is null when the caller passed no poi.
        MAFPoi selectedPoi = (MAFPoi) getIntent().getSerializableExtra("select_poi");
        // With nothing preselected, the search bar takes focus so the user can type at once.
        if (selectedPoi == null) {
            binding.searchBar.requestSearchFocus();
        }
        // Runs after both observers are registered, even for null, so any event this call raises
        // is delivered.
        viewModel.selectPoi(selectedPoi);
    }

    private void finishWithPoi(MAFPoi poi) {
        if (PatchProxy.isSupport(new Object[]{poi}, this, changeQuickRedirect, 16389850)) {
            PatchProxy.accessDispatch(new Object[]{poi}, this, changeQuickRedirect, 16389850);
            return;
        }
        Intent result = new Intent();
        result.putExtra("select_poi", poi);
        // The poi goes back under the same "select_poi" key used on the way in.
        setResult(RESULT_OK, result);
        finish();
    }

    private void showToast(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8836694)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8836694);
            return;
        }
        ToastUtil.show(this, message, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 319461)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 319461);
        }
        // Only ACTION_DOWN is checked. Example: a text field has focus and the user taps at a raw
        // point outside its visible rect. The field loses focus and the keyboard hides. The event
        // still goes to super, so the tapped view receives it.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                Rect visibleRect = new Rect();
                currentFocus.getGlobalVisibleRect(visibleRect);
                // Raw screen coordinates are compared with the field's global visible rect.
                int x = (int) motionEvent.getRawX(), y = (int) motionEvent.getRawY();
                if (!visibleRect.contains(x, y)) {
                    currentFocus.clearFocus();
                    Methods.hideSoftInput(currentFocus);
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4727900)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4727900);
        }
        return "选择地址";
    }

    /**
     * poi may be null, in which case onCreate treats the screen as having no preselection.
     */
    public static Intent newIntent(Context context, @Nullable MAFPoi poi) {
        if (PatchProxy.isSupport(new Object[]{context, poi}, null, changeQuickRedirect, 1261990)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, poi}, null, changeQuickRedirect, 1261990);
        }
        return new Intent(context, ChooseAddressActivity.class).putExtra("select_poi", poi);
    }

    /**
     * Static bridges let the anonymous observers in onCreate reach the private finishWithPoi and
     * showToast.
     */
    public static void handlePoiResult(ChooseAddressActivity chooseAddressActivity, MAFPoi poi) {
        chooseAddressActivity.finishWithPoi(poi);
    }

    public static void handleToast(ChooseAddressActivity chooseAddressActivity, String s) {
        chooseAddressActivity.showToast(s);
    }
}
