/*
 * Popup with three linked wheels for province, city and district, each filled with region names
 * from RegionHelper. show() loads the lists for an optional starting address and then displays the
 * popup. Turning a wheel reloads every list below it and moves those wheels to their first row, so
 * the selected ids always follow the visible parent. The lists and selected ids are shared by
 * bindAddress, the change handlers and buildAddress, so show() must run before any wheel change or
 * button press. Submit passes the built Address to the listener; cancel only dismisses.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.adapter.ArrayWheelAdapter;
import com.meituan.passport.addifun.information.address.listener.OnAddressSelectListener;
import com.meituan.passport.addifun.information.address.listener.OnWheelChangedListener;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.utils.Utils;
import com.sankuai.meituan.model.dao.region.RegionDef;

import java.util.ArrayList;
import java.util.List;

public class AddressPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private View contentView;
    private RegionHelper regionHelper;

    /**
     * Level numbers only choose which fixed second argument createAdapter gives to
     * ArrayWheelAdapter: 6 for provinces, 22 for cities and 18 for districts.
     */
    private static int provinceLevel = 0;
    private static int cityLevel = 1;
    private static int districtLevel = 2;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    /**
     * Region ids of the current choice; they start at 0, and indexOfRegion shows any id of zero or
     * below on the first row.
     */
    private long selectedProvinceId;
    private long selectedCityId;
    private long selectedDistrictId;

    private List<RegionDef> provinces;
    private List<RegionDef> cities;
    private List<RegionDef> districts;

    
    /**
     * Set by the caller before show(); bindAddress turns it into a 3% padding with integer math,
     * so 750 gives 750/100*3 = 21 and anything under 100 gives 0.
     */
    public  int wheelPadding;

    private OnAddressSelectListener listener;

    public AddressPopupWindow(Context context, RegionHelper regionHelper) {
        super(context);
        this.regionHelper = regionHelper;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.passport_timepopwindow_anim_style);
        initView(context);
        setContentView(contentView);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.passport_popup_window_address_picker, null);

        View submit = contentView.findViewById(R.id.btn_address_picker_submit);
        // Tags let onClick tell the buttons apart; any view not tagged "cancel" is treated as
        // submit.
        submit.setTag("submit");
        View cancel = contentView.findViewById(R.id.btn_address_picker_cancel);
        cancel.setTag("cancel");
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

        View addressPicker = contentView.findViewById(R.id.addresspicker);
        provinceWheel = (WheelView) addressPicker.findViewById(R.id.address_province);
        cityWheel = (WheelView) addressPicker.findViewById(R.id.address_city);
        districtWheel = (WheelView) addressPicker.findViewById(R.id.address_district);
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);
    }

    /**
     * Loads the lists top-down, and each lower list is fetched with the parent id chosen just
     * before, so the order of the three blocks matters. A given address supplies all three ids;
     * with no address each level takes the first id of its list.
     */
    private void bindAddress(Address address) {
        provinces = regionHelper.getProvinces();
        provinceWheel.setAdapter(createAdapter(provinces, provinceLevel));

        if (address != null) {
            selectedProvinceId = address.getProvince();
        } else if (!Utils.isEmpty(provinces)) {
            selectedProvinceId = provinces.get(0).getId();
        }
        // A province id missing from the list shows row 0, e.g. id 9 in a list of ids [3, 5].
        provinceWheel.setCurrentItem(indexOfRegion(selectedProvinceId, provinces));

        cities = regionHelper.getCities(selectedProvinceId);

        if (address != null) {
            selectedCityId = address.getCity();
        } else if (!Utils.isEmpty(cities)) {
            selectedCityId = cities.get(0).getId();
        }
        cityWheel.setAdapter(createAdapter(cities, cityLevel));
        cityWheel.setCurrentItem(indexOfRegion(selectedCityId, cities));

        districts = regionHelper.getDistricts(selectedCityId);

        if (address != null) {
            selectedDistrictId = address.getDistrict();
        } else if (!Utils.isEmpty(districts)) {
            selectedDistrictId = districts.get(0).getId();
        }
        districtWheel.setAdapter(createAdapter(districts, districtLevel));
        districtWheel.setCurrentItem(indexOfRegion(selectedDistrictId, districts));
        
        int padding = wheelPadding/100*3;
        provinceWheel.padding = padding;
        cityWheel.padding = padding;
        districtWheel.padding = padding;
    }

    /**
     * Re-reads the province under the wheel, then rebuilds the city and district wheels from it,
     * each reset to its first row.
     */
    private void onProvinceChanged() {
        // 根据省份得到城市列表
        provinces = regionHelper.getProvinces();
        int currentItem = provinceWheel.getCurrentItem();
        if (currentItem >= 0 && currentItem < provinces.size()) {
            selectedProvinceId = provinces.get(currentItem).getId();
        }

        cities = regionHelper.getCities(selectedProvinceId);
        cityWheel.setAdapter(createAdapter(cities, cityLevel));
        cityWheel.setCurrentItem(0);
        // Reads the row back after resetting it; with an empty list the previous city id is kept.
        currentItem = cityWheel.getCurrentItem();
        if (!Utils.isEmpty(cities) && currentItem >= 0 && currentItem < cities.size()) {
            selectedCityId = cities.get(currentItem).getId();
        }

        // 根据城市得到县区列表
        districts = regionHelper.getDistricts(selectedCityId);
        districtWheel.setAdapter(createAdapter(districts, districtLevel));
        districtWheel.setCurrentItem(0);
        currentItem = districtWheel.getCurrentItem();
        if (!Utils.isEmpty(districts) && currentItem >= 0 && currentItem < districts.size()) {
            selectedDistrictId = districts.get(currentItem).getId();
        }
    }

    /**
     * Same cascade as onProvinceChanged but starting one level lower, using the cities list
     * already loaded.
     */
    private void onCityChanged() {
        int currentItem = cityWheel.getCurrentItem();
        if (currentItem >= 0 && currentItem < cities.size()) {
            selectedCityId = cities.get(currentItem).getId();
        }

        // 根据城市得到县区列表
        districts = regionHelper.getDistricts(selectedCityId);
        districtWheel.setAdapter(createAdapter(districts, districtLevel));
        districtWheel.setCurrentItem(0);
        currentItem = districtWheel.getCurrentItem();
        if (!Utils.isEmpty(districts) && currentItem >= 0 && currentItem < districts.size()) {
            selectedDistrictId = districts.get(currentItem).getId();
        }
    }

    /**
     * Returns the position of the first region whose id equals area, e.g. 5 in ids [3, 5] gives 1;
     * a non-positive or unmatched id gives 0.
     */
    private int indexOfRegion(long area, List<RegionDef> areas) {
        if (area > 0) {
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i).getId().longValue() == area) {
                    return i;
                }
            }
        }
        return 0;
    }

    private ArrayWheelAdapter<String> createAdapter(List<RegionDef> areas, final int level) {
        return level == provinceLevel ? new ArrayWheelAdapter<String>(getRegionNames(areas), 6)
                : level == cityLevel ? new ArrayWheelAdapter<String>(getRegionNames(areas), 22)
                : new ArrayWheelAdapter<String>(getRegionNames(areas), 18);
    }


    /**
     * Names longer than 6 characters are cut to their first 5 plus "...", so a 7-character name
     * shows 5 characters and the dots; null entries are skipped.
     */
    private ArrayList<String> getRegionNames(List<RegionDef> areas) {
        ArrayList<String> names = new ArrayList<String>();
        for (RegionDef region : areas) {
            if (region != null) {
                String regionName = region.getName();
                if (regionName.length() > 6) {
                    names.add(regionName.substring(0, 5) + "...");
                } else {
                    names.add(regionName);
                }
            }
        }
        return names;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without notifying the listener.
        if (((String) v.getTag()).equals("cancel")) {
            dismiss();
            return;
        }
        if (listener != null) {
            listener.onSelect(buildAddress());
        }
        dismiss();
    }

    /**
     * Ids come from the selected-id fields, while names are read from the rows currently under
     * each wheel; a row outside its list leaves that name unset.
     */
    private Address buildAddress() {
        Address addr = new Address();
        addr.setProvince(selectedProvinceId);
        addr.setCity(selectedCityId);
        addr.setDistrict(selectedDistrictId);
        int currentItem = provinceWheel.getCurrentItem();
        if (currentItem >= 0 && currentItem < provinces.size()) {
            addr.setProvinceName(provinces.get(currentItem).getName());
        }
        currentItem = cityWheel.getCurrentItem();
        if (currentItem >= 0 && currentItem < cities.size()) {
            addr.setCityName(cities.get(currentItem).getName());
        }
        currentItem = districtWheel.getCurrentItem();
        if (currentItem >= 0 && currentItem < districts.size()) {
            addr.setDistrictName(districts.get(currentItem).getName());
        }
        return addr;
    }

    /**
     * A province change cascades to cities and districts and a city change to districts, while a
     * district change only updates its own id.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            onProvinceChanged();
        } else if (wheel == cityWheel) {
            onCityChanged();
        } else if (wheel == districtWheel) {
            int currentItem = districtWheel.getCurrentItem();
            if (currentItem >= 0 && currentItem < districts.size()) {
                selectedDistrictId = districts.get(currentItem).getId();
            }
        }
    }

    /**
     * Binds the lists before showing so the wheels start on the given address, and update()
     * applies the popup's settings before it appears.
     */
    public void show(View v, int gravity, int x, int y, Address address) {
        bindAddress(address);
        update();
        super.showAtLocation(v, gravity, x, y);
    }

    public void setCyclic(boolean cyclic) {
        provinceWheel.setCyclic(cyclic);
        cityWheel.setCyclic(cyclic);
        districtWheel.setCyclic(cyclic);
    }

    public void setOnAddressSelectListener(OnAddressSelectListener listener) {
        this.listener = listener;
    }
}
