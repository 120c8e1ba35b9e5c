/*
 * Lets the user pick a service city and hands it back to the caller as a LegworkCityInfo extra
 * named "selectedCity" with RESULT_OK. On create it binds the views and starts one device
 * location, whose coordinates LegworkCityModel resolves to a city. It also requests the supported
 * city list. Both answers arrive later through the @Subscribe handlers, not as return values. A
 * Handler message posted MAX_LOCATE_TIME after each locate start shows a failure text unless the
 * location callback clears it first. Every method first asks PatchProxy whether a patched body
 * should run instead of the local one.
 */
package com.meituan.banma.paotui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.adapter.CityListAdapter;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.bus.event.LocationEvent;
import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.ui.view.AlphabeticTrackView;
import com.meituan.banma.paotui.ui.view.ListViewPinnedHeaderHelper;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A city is returned by a list tap, the search screen's result, the located-city row, or a
 * relocation that resolves to a supported city. Each of these sets the result and finishes; the
 * alphabetic track only scrolls the list.
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AlphabeticTrackView.OnTrackListener {
    /**
     * Passed to every PatchProxy.isSupport check. When that check succeeds, accessDispatch runs
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SELECTED_CITY_KEY = "selectedCity";
    /**
     * The message code that handler reacts to. It must differ from any other message sent to that
     * handler, or the timeout text would show on unrelated messages.
     */
    public static final int LOCATE_TIME_OUT_CODE = 10;
    /**
     * Delay in milliseconds between starting a locate and showing the failure text, so 3000 gives
     * the location callback three seconds.
     */
    public static final long MAX_LOCATE_TIME = 3000;
    /**
     * Matched in onActivityResult to tell the search screen's reply apart from other results.
     */
    public static final int REQUEST_CODE_OPEN_SEARCH_CITY = 1200;
    @BindView(R.id.city_list)
    public ListView cityListView;
    @BindView(R.id.listViewPinnedHeader)
    public TextView pinnedHeaderView;
    @BindView(R.id.city_list_search_ll)
    public LinearLayout cityListSearchLl;
    /**
     * Built in initView. Feeds the list, the pinned header and getPosition, so it is null until
     * onCreate has run.
     */
    public CityListAdapter adapter;

    /**
     * Mirror of what was last loaded into the adapter. It is cleared and refilled on each
     * successful list event.
     */
    public List<LegworkCityInfo> cityList;
    @BindView(R.id.error_container)
    public RelativeLayout errorContainer;
    @BindView(R.id.btn_retry)
    public Button retryBtn;
    @BindView(R.id.trackView)
    public AlphabeticTrackView trackView;
    @BindView(R.id.ll_locate_city)
    public LinearLayout locateCityLl;
    @BindView(R.id.tv_locate_city_name)
    public TextView locateCityNameTv;
    @BindView(R.id.tv_relocation)
    public TextView relocationTv;
    @BindView(R.id.tv_locate_tip)
    public TextView locateTipTv;
    /**
     * True for the automatic locate started on open. A relocation tap sets it to false, so a
     * supported result then finishes the screen instead of only filling in the row.
     */
    public boolean firstLocationFlag;

    /**
     * List position of the last section the track jumped to, used to log each section change only
     * once. -1 means no section yet.
     */
    public int lastSelectedIndexPosition;
    /**
     * Set only when the resolved city is supported. The located-city row returns it when tapped.
     */
    public LegworkCityInfo locateCity;

    /**
     * Created in the constructor so the timeout callback can reach the bound views through
     * CityListActivity.this.
     */
    public Handler handler;

    /**
     * Rebuilt on every startLocationOnce. It nulls itself once it receives a result.
     */
    public LocationModel.LocationListener locationListener;

    /**
     * Sets the starting state before onCreate: first-locate mode, no tracked section, and a
     * handler that only acts on LOCATE_TIME_OUT_CODE.
     */
    public CityListActivity() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1808742)) {
            this.cityList = new ArrayList<>();
            this.firstLocationFlag = true;
            this.lastSelectedIndexPosition = -1;
            // Shows the failure text when no location arrived before the timeout message
            this.handler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    if (msg.what == LOCATE_TIME_OUT_CODE && CityListActivity.this.locateCityNameTv != null && CityListActivity.this.relocationTv != null) {
                        CityListActivity.this.locateCityNameTv.setText("无法获取位置，请手动选择");
                        CityListActivity.this.relocationTv.setVisibility(View.VISIBLE);
                    }
                    // Returning false leaves the message unconsumed, which changes nothing here
                    // because the Handler has no handleMessage override of its own.
                    return false;
                }
            });
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1808742);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10686558)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_city_list);
            // Must run before anything below, because trackView and the views used in initView are
            // null until ButterKnife binds them.
            ButterKnife.bind(this);
            this.trackView.setOnTrackListener(this);
            // initView starts the first locate, so the location request goes out before the city
            // list request in loadData.
            initView();
            loadData();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 10686558);
    }

    private void initView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6134100)) {
            // The adapter also acts as the pinned-header listener. It owns pinnedHeaderView's
            // text, while the helper handles its placement over cityListView.
            this.adapter = new CityListAdapter(this);
            this.adapter.setIndexView(this.pinnedHeaderView);
            ListViewPinnedHeaderHelper pinnedHeaderHelper = new ListViewPinnedHeaderHelper();
            pinnedHeaderHelper.setListener(this.adapter);
            pinnedHeaderHelper.setPinnedHeaderView(this.pinnedHeaderView);
            pinnedHeaderHelper.setListView(this.cityListView);
            // The footer is added before setAdapter, which older Android versions require. It sits
            // after every city row, so list positions still equal adapter positions.
            this.cityListView.addFooterView(View.inflate(this, R.layout.view_city_list_footer, null));
            this.cityListView.setAdapter(this.adapter);
            this.cityListView.setOnItemClickListener(this);
            this.cityListSearchLl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The chosen city comes back through onActivityResult under
                    // REQUEST_CODE_OPEN_SEARCH_CITY.
                    HijackActivityApi.startActivityForResult(CityListActivity.this, new Intent(CityListActivity.this, SearchCityActivity.class), CityListActivity.REQUEST_CODE_OPEN_SEARCH_CITY);
                    CityListActivity.this.cityListSearchOnClickEvent();
                }
            });
            this.retryBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CityListActivity.this.loadData();
                }
            });
            // Kept disabled until onGetCityInfoSuccess resolves a supported city and enables it.
            this.locateCityLl.setEnabled(false);
            this.locateCityLl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping does nothing until a supported city has been resolved. This path
                    // returns the city without calling saveSelectedCity.
                    if (CityListActivity.this.locateCity != null) {
                        Intent intent = new Intent();
                        intent.putExtra("selectedCity", CityListActivity.this.locateCity);
                        CityListActivity.this.setResult(Activity.RESULT_OK, intent);
                        CityListActivity.this.currentCityOnclickEvent();
                        CityListActivity.this.finish();
                    }
                }
            });
            this.relocationTv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clearing the flag makes a later supported result finish the screen at once,
                    // instead of only filling in the row.
                    CityListActivity.this.firstLocationFlag = false;
                    CityListActivity.this.startLocationOnce();
                }
            });
            startLocationOnce();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6134100);
    }

    private void currentCityOnclickEvent() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11957585)) {
            HashMap<String, Object> val = Stats.buildCommonParams(null);
            // The user type is mapped through Stats.getFixedValue. Value 2 selects the second pair
            // of event and page ids, and any other value selects the first pair. The three methods
            // below follow the same rule.
            if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 2) {
                Stats.logLabelEventWithDetail(this, "b_ay4slwhf", "c_i4d2z71a", val);
            } else {
                Stats.logLabelEventWithDetail(this, "b_tpnrwzg5", "c_kyk2fjy0", val);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11957585);
        }
    }

    /**
     * Logs a tap on a city row in the list, using the same user-type rule.
     */
    private void cityListItemOnClickEvent() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1809534)) {
            HashMap<String, Object> val = Stats.buildCommonParams(null);
            if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 2) {
                Stats.logLabelEventWithDetail(this, "b_us7xvkjf", "c_i4d2z71a", val);
            } else {
                Stats.logLabelEventWithDetail(this, "b_6aa8eoxp", "c_kyk2fjy0", val);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1809534);
        }
    }

    /**
     * Logs a tap on the search bar, using the same user-type rule.
     */
    private void cityListSearchOnClickEvent() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8187040)) {
            HashMap<String, Object> val = Stats.buildCommonParams(null);
            if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 2) {
                Stats.logLabelEventWithDetail(this, "b_rb03ks2k", "c_i4d2z71a", val);
            } else {
                Stats.logLabelEventWithDetail(this, "b_mknsg307", "c_kyk2fjy0", val);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8187040);
        }
    }

    /**
     * Logs a jump from the alphabetic track. onTrack calls it only when the target section
     * changes.
     */
    private void indexOnClickEvent() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11165691)) {
            HashMap<String, Object> val = Stats.buildCommonParams(null);
            if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 2) {
                Stats.logLabelEventWithDetail(this, "b_tezj98cq", "c_i4d2z71a", val);
            } else {
                Stats.logLabelEventWithDetail(this, "b_gl61fhc3", "c_kyk2fjy0", val);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11165691);
        }
    }

    private void loadData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7874443)) {
            // The dialog stays up until onCityListOk or onCityListError dismisses it. A retry tap
            // calls this method again and shows it again.
            showProgressDialog("");
            // No result is returned here. The outcome arrives later as one of the two
            // supported-city list events.
            LegworkCityModel.getInstance().loadSupportedCities(UserModel.getInstance().getUserType());
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7874443);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1811243)) {
            // The search reply is forwarded as this screen's own result. Any other request code or
            // a cancelled search leaves the screen open.
            super.onActivityResult(requestCode, resultCode, data);
            // The city chosen in search is passed back to this screen's
            // caller and saved, as a list tap would be.
            if (requestCode == REQUEST_CODE_OPEN_SEARCH_CITY && Activity.RESULT_OK == resultCode) {
                Intent returnIntent = new Intent();
                // The selected city is read back under the same "selectedCity" key that this
                // screen's callers receive.
                LegworkCityInfo selectedCity = (LegworkCityInfo) data.getSerializableExtra("selectedCity");
                returnIntent.putExtra("selectedCity", selectedCity);
                setResult(Activity.RESULT_OK, returnIntent);
                LegworkCityModel.getInstance().saveSelectedCity(selectedCity);
                finish();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1811243);
    }

    @Subscribe
    public void onCityListOk(LocationEvent.GetLegworkSupportedCityListSuccessEvent event) {
        if (!PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 455396)) {
            dismissProgressDialog();
            // Both lists are cleared before refilling. An event with a null or empty list
            // therefore leaves the list empty, and the error container is shown.
            if (this.adapter != null && this.cityList != null) {
                this.cityList.clear();
                this.adapter.clear();
                if (event.cityList != null && event.cityList.size() > 0) {
                    this.cityList.addAll(event.cityList);
                }
                // The track view's letters are replaced only when names are present. Otherwise it
                // keeps the letters it had before.
                if (event.cityNames != null && event.cityNames.size() > 0) {
                    this.trackView.setIndexList(event.cityNames);
                }
                this.adapter.addAll(this.cityList);
                // The error container with its retry button covers an empty result. A non-empty
                // result hides it again, for example after a retry.
                if (this.adapter.getCount() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 455396);
        }
    }

    @Subscribe
    public void onCityListError(LocationEvent.GetLegworkSupportedCityListErrorEvent event) {
        if (!PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 5737056)) {
            // Shows the error container so the user can press the retry button, which runs
            // loadData again.
            dismissProgressDialog();
            showEmptyView();
        } else {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 5737056);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, 9699007)) {
            // A tap on the footer has position equal to adapter.getCount(). The upper bound
            // therefore filters out footer taps, and only city rows are returned.
            if (position >= 0 && position < this.adapter.getCount()) {
                LegworkCityInfo selectCity = this.adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("selectedCity", selectCity);
                setResult(Activity.RESULT_OK, intent);
                // Unlike the located-city row, a list pick is also stored through LegworkCityModel
                // before finishing.
                LegworkCityModel.getInstance().saveSelectedCity(selectCity);
                cityListItemOnClickEvent();
                finish();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, 9699007);
        }
    }

    @Override
    public void onTrack(String index, int position) {
        if (!PatchProxy.isSupport(new Object[]{index, new Integer(position)}, this, changeQuickRedirect, 4992063)) {
            // The list scrolls to the first row of the touched section. A letter with no rows
            // gives -1, and the list stays where it is.
            int indexPosition = getPosition(index);
            // A track report with position 0 forgets the last section. Reaching the same section
            // again after that is logged again.
            if (position == 0) {
                this.lastSelectedIndexPosition = -1;
            }
            if (indexPosition >= 0 && this.cityListView != null) {
                this.cityListView.setSelection(indexPosition);
                // This logs once per section change while dragging. For example, touches on A, A,
                // then B scroll three times but log twice.
                if (this.lastSelectedIndexPosition != indexPosition) {
                    indexOnClickEvent();
                    this.lastSelectedIndexPosition = indexPosition;
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{index, new Integer(position)}, this, changeQuickRedirect, 4992063);
        }
    }

    /**
     * Returns the adapter position of the first item whose index equals the given letter. Null
     * items still count toward the position. For example, items with index A, null, B give 2 for
     * "B", and a letter not found gives -1.
     */
    private int getPosition(String index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, 1386495)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, 1386495)).intValue();
        }
        if (this.adapter == null) {
            return -1;
        }
        int count = 0;
        for (LegworkCityInfo cityInfo : this.adapter.getItems()) {
            if (cityInfo == null || !TextUtils.equals(index, cityInfo.index)) {
                count++;
            } else {
                return count;
            }
        }
        return -1;
    }

    @Override
    public String getToolbarTitle() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13318671)) {
            return getString(R.string.city_list_title);
        }
        return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13318671);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    private void showEmptyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5393280)) {
            if (this.errorContainer != null) {
                this.errorContainer.setVisibility(View.VISIBLE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5393280);
        }
    }

    private void hideEmptyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1726749)) {
            if (this.errorContainer != null) {
                this.errorContainer.setVisibility(View.GONE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1726749);
        }
    }

    private void startLocationOnce() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9954162)) {
            this.locationListener = new LocationModel.LocationListener() {
                public void onLocationChange(PaotuiLocationInfo location) {
                    // The listener clears itself after the first result, so each startLocationOnce
                    // handles one location only.
                    CityListActivity.this.locationListener = null;
                    // Removes the pending timeout message, so the failure text cannot overwrite a
                    // result that arrived within MAX_LOCATE_TIME.
                    CityListActivity.this.handler.removeCallbacksAndMessages(null);
                    if (location == null) {
                        if (CityListActivity.this.locateCityNameTv != null && CityListActivity.this.relocationTv != null) {
                            CityListActivity.this.locateCityNameTv.setText("无法获取位置，请手动选择");
                            CityListActivity.this.relocationTv.setVisibility(View.VISIBLE);
                            return;
                        }
                        return;
                    }
                    // Latitude and longitude are converted with CommonUtil.toMicroDegrees before
                    // the city lookup. The source value 2 passed here is the value
                    // onGetCityInfoSuccess filters on.
                    LegworkCityModel.getInstance().getCityInfo(CommonUtil.toMicroDegrees(location.getLatitude()), CommonUtil.toMicroDegrees(location.getLongitude()), 2);
                }
            };
            // The row is reset to its in-progress text, and the tip is cleared on each locate,
            // including relocations.
            if (this.locateCityNameTv != null) {
                this.locateCityNameTv.setText("正在获取位置");
            }
            if (this.locateTipTv != null) {
                this.locateTipTv.setText("");
            }
            // The timeout message is queued after the locate starts. If it fires first, it only
            // changes the text; the locate is not cancelled, and a later result still replaces the
            // text.
            LocationModel.getInstance().startLocate(this.locationListener, "");
            Message cancelMsg = Message.obtain();
            cancelMsg.what = LOCATE_TIME_OUT_CODE;
            this.handler.sendMessageDelayed(cancelMsg, MAX_LOCATE_TIME);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9954162);
    }

    @Subscribe
    public void onGetCityInfoSuccess(LocationEvent.GetCityInfoSuccessEvent event) {
        if (!PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 9177524)) {
            // Only events with source 2 are handled, which matches the lookup started in
            // startLocationOnce.
            if (event != null && event.source == 2) {
                // A missing city, an empty name or a cityId of 0 counts as a failed lookup and
                // offers relocation again.
                if (event.cityInfo == null || TextUtils.isEmpty(event.cityInfo.cityName) || event.cityInfo.cityId == 0) {
                    if (this.locateCityNameTv != null) {
                        this.locateCityNameTv.setText("无法获取位置，请手动选择");
                    }
                    if (this.locateTipTv != null) {
                        this.locateTipTv.setText("");
                    }
                    if (this.relocationTv != null) {
                        this.relocationTv.setVisibility(View.VISIBLE);
                    }
                } else if (event.cityInfo.isSupportPaotui == 1) {
                    if (this.locateCityNameTv != null) {
                        this.locateCityNameTv.setText(event.cityInfo.cityName);
                    }
                    if (this.locateTipTv != null) {
                        this.locateTipTv.setText("当前定位城市");
                    }
                    if (this.relocationTv != null) {
                        this.relocationTv.setVisibility(View.GONE);
                    }
                    this.locateCity = event.cityInfo;
                    if (this.locateCityLl != null) {
                        this.locateCityLl.setEnabled(true);
                    }
                    // After a relocation tap, a supported city finishes the screen directly with
                    // that city as the result.
                    if (!this.firstLocationFlag) {
                        Intent intent = new Intent();
                        intent.putExtra("selectedCity", event.cityInfo);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    if (this.locateCityNameTv != null) {
                        this.locateCityNameTv.setText(event.cityInfo.cityName);
                    }
                    if (this.locateTipTv != null) {
                        this.locateTipTv.setText("当前城市未开通服务，请手动选择");
                    }
                    if (this.relocationTv != null) {
                        this.relocationTv.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 9177524);
        }
    }

    @Subscribe
    public void onGetCityInfoError(LocationEvent.GetCityInfoErrorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 16099612)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 16099612);
        } else if (event.errorCode == 2) {
            if (this.locateCityNameTv != null) {
                this.locateCityNameTv.setText("无法获取位置，请手动选择");
            }
            if (this.relocationTv != null) {
                this.relocationTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7136793)) {
            // The page view is logged under the page id that matches the user type, using the same
            // rule as the click events, before the normal resume work.
            HashMap<String, Object> val = Stats.buildCommonParams(null);
            if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 2) {
                Stats.logEventWithDetail(this, "c_i4d2z71a", val);
            } else {
                Stats.logEventWithDetail(this, "c_kyk2fjy0", val);
            }
            super.onResume();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7136793);
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5421290)) {
            super.onDestroy();
            // Unregisters the location listener and drops the pending timeout message, so neither
            // touches views after the activity is destroyed.
            LocationModel.getInstance().removeLocateListener(this.locationListener);
            this.handler.removeCallbacksAndMessages(null);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5421290);
    }
}
