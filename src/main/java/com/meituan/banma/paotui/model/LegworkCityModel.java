/*
 * Keeps the errand app's city state in one shared instance. It looks up the city at a coordinate,
 * loads and sorts the list of supported cities, and stores the city the user picked. Each request
 * goes to one of two backends. getPlatformType picks the backend, and it reads only the default
 * role in AppPrefs. Responses arrive on the Android main thread and go out either as LocationEvent
 * objects handed to BusProvider.a().c or through an ICityInfoCallback. The shared fields
 * currentCity, supportedCities, cityIndexes, cityType and cachedPrefValue are written from those
 * callbacks. getCityId reads the stored choice first and falls back to currentCity.
 */
package com.meituan.banma.paotui.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.time.SntpClock;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.bean.LegworkCityListResult;
import com.meituan.banma.paotui.bus.event.LocationEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.legworkc.service.LegworkCAPIService;
import com.meituan.banma.paotui.net.legworkc.subscriber.LegworkCBaseSubscriber;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.JsonUtils;
import com.meituan.banma.paotui.utility.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LegworkCityModel extends BaseModel {
    public static final String TAG = "LegworkCityModel";
    /**
     * mapCityType returns this for user type 2, so it also becomes part of the SharedPreferences
     * key for that type. It is static and not final, so assigning it changes the key for every
     * later call.
     */
    public static int defaultCityType = 30;
    /**
     * The default role captured when the city list was last stored. loadSupportedCities compares
     * it with the current role to decide whether the cached list is still valid. It stays 0 until
     * the first successful load.
     */
    public int cachedPrefValue;
    /**
     * Written only when a lookup returns a city whose isSupportPaotui is 1. It is set to null on a
     * failure or a null response. A response for an unsupported city leaves the earlier value in
     * place.
     */
    public LegworkCityInfo currentCity;
    /**
     * The platformUserType passed to the last successful loadSupportedCities. Only its mapCityType
     * value takes part in the cache check.
     */
    public int cityType;
    /**
     * The list is replaced as a whole on a successful load, sorted by spell with "*" entries last.
     * The constructor makes it an empty list rather than null.
     */
    public List<LegworkCityInfo> supportedCities;
    /**
     * Holds distinct first letters of the city spells, in the same order as supportedCities, so
     * each letter lines up with its group of cities.
     */
    public List<String> cityIndexes;


    /**
     * Holder-class singleton: INSTANCE is built once, when the holder class is first initialized,
     * which happens on the first getInstance call.
     */
    private static class LegworkCityModelHolder {
        public static final LegworkCityModel INSTANCE = new LegworkCityModel();

        public static LegworkCityModel getInstance() {
            return INSTANCE;
        }

        private LegworkCityModelHolder() {
        }
    }

    private LegworkCityModel() {
        supportedCities = new ArrayList<LegworkCityInfo>();
        cityIndexes = new ArrayList<String>();
    }

    public static LegworkCityModel getInstance() {
        return LegworkCityModelHolder.getInstance();
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread. The
     * returned Subscription lets the caller cancel it. When callType is 3, the result goes only to
     * listener. Any other callType produces a success or error event that carries callType, so
     * receivers can tell the requests apart. Both backend branches apply the same rules to
     * currentCity.
     */
    public Subscription getCityInfo(int latMt, int lngMt, final int callType, final ICityInfoCallback listener) {
        // Captured before the request starts, so the accountType stamped on the response reflects
        // the role at request time, not at response time.
        final int platformType = getPlatformType(UserModel.getInstance().getUserType());
        // platform type 1 uses the B-side service, anything else the C-side service
        if (platformType == 1) {
            return RetrofitManager.getInstance().getService(LegworkBAPIService.class)
                    .getLegworkCityInfo(com.meituan.banma.paotui.net.model.BasicParamsModel.buildCommonParams(), latMt, lngMt)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LegworkBBaseSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            handleCityInfo((LegworkCityInfo) o);
                        }

                        // Receives the untyped B-side payload after the cast in onSuccess. A
                        // payload of any other type would throw ClassCastException here.
                        protected void handleCityInfo(LegworkCityInfo legworkCityInfo) {
                            if (legworkCityInfo == null) {
                                currentCity = null;
                                // call type 3 reports through the callback instead of the bus
                                if (callType == 3) {
                                    if (listener != null) {
                                        listener.onCityInfoError();
                                    }
                                } else {
                                    BusProvider.a().c(new LocationEvent.GetCityInfoErrorEvent("网络返回数据错误，请重试", callType));
                                }
                            } else {
                                // Stamping the platform lets getCityId ignore this city later if
                                // the role has changed since the lookup.
                                legworkCityInfo.accountType = platformType;

                                // A city that is not supported is still sent in the success event,
                                // but it does not replace currentCity.
                                if (legworkCityInfo.isSupportPaotui == 1) {
                                    currentCity = legworkCityInfo;
                                }

                                // The listener gets currentCity, not the response. For an
                                // unsupported city it therefore receives the previous city, or
                                // null.
                                if (callType == 3) {
                                    if (listener != null) {
                                        listener.onCityInfoReceived(currentCity);
                                    }
                                } else {
                                    BusProvider.a().c(new LocationEvent.GetCityInfoSuccessEvent(legworkCityInfo, callType));
                                }
                            }
                        }

                        @Override
                        protected void onFailure(boolean isNetWorkError, int errCode, String msg) {
                            // A failed lookup clears currentCity, so getCityId can then answer
                            // only from the saved city.
                            currentCity = null;

                            if (callType == 3) {
                                if (listener != null) {
                                    listener.onCityInfoError();
                                }
                            } else {
                                BusProvider.a().c(new LocationEvent.GetCityInfoErrorEvent(msg, callType));
                            }
                        }
                    });
        } else {
            // The C-side call takes only the coordinates, with no common params. Its typed
            // subscriber needs no cast.
            return RetrofitManager.getInstance().getService(LegworkCAPIService.class)
                    .getLegworkCityInfo(latMt, lngMt)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LegworkCBaseSubscriber<LegworkCityInfo>() {
                        @Override
                        protected void onSuccess(LegworkCityInfo legworkCityInfo) {
                            if (legworkCityInfo == null) {
                                currentCity = null;

                                if (callType == 3) {
                                    if (listener != null) {
                                        listener.onCityInfoError();
                                    }
                                } else {
                                    BusProvider.a().c(new LocationEvent.GetCityInfoErrorEvent("网络返回数据错误，请重试", callType));
                                }
                            } else {
                                legworkCityInfo.accountType = platformType;

                                if (legworkCityInfo.isSupportPaotui == 1) {
                                    currentCity = legworkCityInfo;
                                }

                                if (callType == 3) {
                                    if (listener != null) {
                                        listener.onCityInfoReceived(currentCity);
                                    }
                                } else {
                                    BusProvider.a().c(new LocationEvent.GetCityInfoSuccessEvent(legworkCityInfo, callType));
                                }
                            }
                        }

                        @Override
                        protected void onFailure(boolean isNetWorkError, int errCode, String msg) {
                            currentCity = null;

                            if (callType == 3) {
                                if (listener != null) {
                                    listener.onCityInfoError();
                                }
                            } else {
                                BusProvider.a().c(new LocationEvent.GetCityInfoErrorEvent(msg, callType));
                            }
                        }
                    });
        }
    }

    /**
     * Passes a null listener. With callType 3 the result then reaches no one, because that path
     * never posts a bus event.
     */
    public Subscription getCityInfo(int latMt, int lngMt, final int callType) {
        return getCityInfo(latMt, lngMt, callType, null);
    }

    /**
     * Serves the list from memory when the role is unchanged and both user types map to the same
     * city type. For example, a list loaded with type 1 is reused for type 4, because both map to
     * 1. An empty cached list always triggers a new request.
     */
    public void loadSupportedCities(int platformUserType) {
        if (cachedPrefValue == AppPrefs.getDefaultRole() && mapCityType(platformUserType) == mapCityType(cityType)) {
            if (supportedCities != null && supportedCities.size() > 0) { // 只有refresh成功才会走这里
                BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListSuccessEvent(supportedCities, cityIndexes));
                return;
            }
        }

        // The backend is chosen from the default role, so the argument does not affect which
        // service is called.
        if (getPlatformType(platformUserType) == 1) {
            RetrofitManager.getInstance().getService(LegworkBAPIService.class)
                    .getLegworkSupportedCityListInfo(com.meituan.banma.paotui.net.model.BasicParamsModel.buildCommonParams())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LegworkBBaseSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            handleCityList((LegworkCityListResult) o);
                        }

                        protected void handleCityList(LegworkCityListResult legworkCityListResult) {
                            // This local list shadows the field. The field is replaced only after
                            // the list has been validated and sorted.
                            List<String> cityIndexes = new ArrayList<String>();

                            // An empty or missing response is reported as an error, and the
                            // previously cached cities are kept.
                            if (legworkCityListResult == null || legworkCityListResult.cities == null || legworkCityListResult.cities.size() == 0) {
                                BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListErrorEvent("网络返回数据错误，请重试"));
                            } else {
                                Iterator<LegworkCityInfo> iterator = legworkCityListResult.cities.iterator();

                                while (iterator.hasNext()) {
                                    LegworkCityInfo legworkCityInfo = iterator.next();

                                    // Null entries are removed in place through the iterator,
                                    // which avoids a ConcurrentModificationException.
                                    if (legworkCityInfo == null) {
                                        iterator.remove();
                                    } else {
                                        // An empty spell becomes "*", so charAt(0) below always
                                        // has a character and such cities sort to the end.
                                        // Uppercasing makes the index letters consistent, for
                                        // example "beijing" becomes "BEIJING" with index "B".
                                        if (TextUtils.isEmpty(legworkCityInfo.spell)) {
                                            legworkCityInfo.spell = "*";
                                        } else {
                                            legworkCityInfo.spell = legworkCityInfo.spell.toUpperCase();
                                        }

                                        // Every listed city is marked as supported, so the same
                                        // isSupportPaotui == 1 check used by the lookup path holds
                                        // for a city picked from this list.
                                        legworkCityInfo.isSupportPaotui = 1;
                                        legworkCityInfo.index = String.valueOf(legworkCityInfo.spell.charAt(0));

                                        // The list lookup keeps each letter once. Sorting below
                                        // fixes the order afterwards.
                                        if (!cityIndexes.contains(legworkCityInfo.index)) {
                                            cityIndexes.add(legworkCityInfo.index);
                                        }
                                    }
                                }

                                // Entries with "*" go after everything else; the rest are compared
                                // without regard to case. For example, "SHANGHAI", "*", "BEIJING"
                                // sorts to "BEIJING", "SHANGHAI", "*".
                                Collections.sort(legworkCityListResult.cities, new Comparator<LegworkCityInfo>() {
                                    @Override
                                    public int compare(LegworkCityInfo legworkCityInfo, LegworkCityInfo other) {
                                        if (TextUtils.equals(legworkCityInfo.spell, "*") && TextUtils.equals(other.spell, "*")) {
                                            return 0;
                                        } else if (TextUtils.equals(legworkCityInfo.spell, "*")) {
                                            return 1;
                                        } else if (TextUtils.equals(other.spell, "*")) {
                                            return -1;
                                        } else {
                                            return legworkCityInfo.spell.compareToIgnoreCase(other.spell);
                                        }
                                    }
                                });

                                // The letters use the same ordering as the cities, so "*" is the
                                // last index and matches the trailing group.
                                Collections.sort(cityIndexes, new Comparator<String>() {
                                    @Override
                                    public int compare(String s, String other) {
                                        if (TextUtils.equals(s, "*") && TextUtils.equals(other, "*")) {
                                            return 0;
                                        } else if (TextUtils.equals(s, "*")) {
                                            return 1;
                                        } else if (TextUtils.equals(other, "*")) {
                                            return -1;
                                        } else {
                                            return s.compareToIgnoreCase(other);
                                        }
                                    }
                                });

                                // This check is needed because removing nulls can empty the list;
                                // a response made only of null entries ends up here as an error.
                                if (legworkCityListResult.cities != null && legworkCityListResult.cities.size() > 0) {
                                    // The only place where the cache state changes. Recording both
                                    // cityType and the current role means a later change to either
                                    // one invalidates the cache.
                                    supportedCities = legworkCityListResult.cities;
                                    LegworkCityModel.this.cityIndexes = cityIndexes;
                                    cityType = platformUserType;
                                    cachedPrefValue = AppPrefs.getDefaultRole();
                                    BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListSuccessEvent(supportedCities, cityIndexes));
                                } else {
                                    BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListErrorEvent("网络返回数据错误，请重试"));
                                }
                            }
                        }

                        @Override
                        protected void onFailure(boolean isNetWorkError, int errCode, String msg) {
                            BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListErrorEvent(msg));
                        }
                    });
        } else {
            // The C-side request carries the current SNTP-corrected time as its only argument.
            RetrofitManager.getInstance().getService(LegworkCAPIService.class)
                    .getLegworkSupportedCityListInfo(SntpClock.currentTimeMillis())
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LegworkCBaseSubscriber<LegworkCityListResult>() {
                        @Override
                        protected void onSuccess(LegworkCityListResult legworkCityListResult) {
                            // The C-side result is processed exactly like the B-side result, so
                            // any change to the cleanup, sorting or cache update must be made in
                            // both.
                            List<String> cityIndexes = new ArrayList<String>();

                            if (legworkCityListResult == null || legworkCityListResult.cities == null || legworkCityListResult.cities.size() == 0) {
                                BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListErrorEvent("网络返回数据错误，请重试"));
                            } else {
                                Iterator<LegworkCityInfo> iterator = legworkCityListResult.cities.iterator();

                                while (iterator.hasNext()) {
                                    LegworkCityInfo legworkCityInfo = iterator.next();

                                    if (legworkCityInfo == null) {
                                        iterator.remove();
                                    } else {
                                        if (TextUtils.isEmpty(legworkCityInfo.spell)) {
                                            legworkCityInfo.spell = "*";
                                        } else {
                                            legworkCityInfo.spell = legworkCityInfo.spell.toUpperCase();
                                        }

                                        legworkCityInfo.isSupportPaotui = 1;
                                        legworkCityInfo.index = String.valueOf(legworkCityInfo.spell.charAt(0));

                                        if (!cityIndexes.contains(legworkCityInfo.index)) {
                                            cityIndexes.add(legworkCityInfo.index);
                                        }
                                    }
                                }

                                Collections.sort(legworkCityListResult.cities, new Comparator<LegworkCityInfo>() {
                                    @Override
                                    public int compare(LegworkCityInfo legworkCityInfo, LegworkCityInfo other) {
                                        if (TextUtils.equals(legworkCityInfo.spell, "*") && TextUtils.equals(other.spell, "*")) {
                                            return 0;
                                        } else if (TextUtils.equals(legworkCityInfo.spell, "*")) {
                                            return 1;
                                        } else if (TextUtils.equals(other.spell, "*")) {
                                            return -1;
                                        } else {
                                            return legworkCityInfo.spell.compareToIgnoreCase(other.spell);
                                        }
                                    }
                                });

                                Collections.sort(cityIndexes, new Comparator<String>() {
                                    @Override
                                    public int compare(String s, String other) {
                                        if (TextUtils.equals(s, "*") && TextUtils.equals(other, "*")) {
                                            return 0;
                                        } else if (TextUtils.equals(s, "*")) {
                                            return 1;
                                        } else if (TextUtils.equals(other, "*")) {
                                            return -1;
                                        } else {
                                            return s.compareToIgnoreCase(other);
                                        }
                                    }
                                });

                                if (legworkCityListResult.cities != null && legworkCityListResult.cities.size() > 0) {
                                    supportedCities = legworkCityListResult.cities;
                                    LegworkCityModel.this.cityIndexes = cityIndexes;
                                    cityType = platformUserType;
                                    cachedPrefValue = AppPrefs.getDefaultRole();
                                    BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListSuccessEvent(supportedCities, cityIndexes));
                                } else {
                                    BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListErrorEvent("网络返回数据错误，请重试"));
                                }
                            }
                        }

                        @Override
                        protected void onFailure(boolean isNetWorkError, int errCode, String msg) {
                            BusProvider.a().c(new LocationEvent.GetLegworkSupportedCityListErrorEvent(msg));
                        }
                    });
        }
    }

    /**
     * The result depends only on AppPrefs.getDefaultRole(): 1 when the role is 1, and 2 for any
     * other value. The argument is not read.
     */
    public static int getPlatformType(int defaulUserType) {
        if (AppPrefs.getDefaultRole() == 1) {
            return 1;
        }

        return 2;
    }

    /**
     * Maps a user type to a storage group. Types 1 and 4 give 1, type 2 gives defaultCityType (30
     * by default), and any other value, including 0 and 3, gives 2. Types that share a result
     * share one saved city.
     */
    public static int mapCityType(int defaultUserType) {
        switch (defaultUserType) {
            case 1:
            case 4:
                return 1;
            case 2:
                return defaultCityType;
            default:
                return 2;
        }
    }

    /**
     * Reads the key "SelectedCity" plus the mapped type of the current user; for example, user
     * type 4 reads "SelectedCity1". It returns null when nothing is stored, when the value is
     * empty, or when parsing throws.
     */
    public LegworkCityInfo getSavedCity() {
        LegworkCityInfo result = null;

        try {
            String savedCity = SPUtil.getString("SelectedCity"
                    + mapCityType(UserModel.getInstance().getUserType()), "");

            if (!TextUtils.isEmpty(savedCity)) {
                result = JSON.parseObject(savedCity, LegworkCityInfo.class);
            }
        } catch (Exception e) {
            LogUtils.errorMessage(TAG, "msg:" + e.getStackTrace());
        }

        return result;
    }

    /**
     * A null city is ignored. The JSON is written under the same key that getSavedCity reads, and
     * then the city id is passed to reportCityId.
     */
    public void saveSelectedCity(LegworkCityInfo city) {
        if (city == null) {
            return;
        }

        SPUtil.putString("SelectedCity"
                + mapCityType(UserModel.getInstance().getUserType()), JsonUtils.toJson(city));
        reportCityId(String.valueOf(city.cityId));
    }

    /**
     * Returns -1 when no city is known. A saved city wins. currentCity is used only when there is
     * no saved city, or the saved one has cityId -1, and only if currentCity was fetched under the
     * current platform type.
     */
    public int getCityId() {
        int cityId = -1;
        LegworkCityInfo selectCity = getSavedCity();

        if (selectCity != null) {
            cityId = selectCity.cityId;
        }

        // Example: currentCity was fetched with platform 2 and the role is now 1, so
        // getPlatformType returns 1 and the result stays -1.
        if (cityId == -1
                && currentCity != null
                && getPlatformType(UserModel.getInstance().getUserType()) == currentCity.accountType) {
            cityId = currentCity.cityId;
        }

        return cityId;
    }

    /**
     * Wraps the id in a single-entry map under the key "cityid" and passes it to Statistics.a.
     */
    public void reportCityId(String cityId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityid", cityId);
        Statistics.a(map);
    }

    /**
     * After this call, getCityId can answer only from the saved selection until a lookup succeeds
     * again.
     */
    public void clearCurrentCity() {
        currentCity = null;
    }

    /**
     * Used only by getCityInfo when callType is 3. onCityInfoReceived may be given null when the
     * looked-up city is not supported and no earlier city exists.
     */
    public interface ICityInfoCallback {
        void onCityInfoReceived(LegworkCityInfo legworkCityInfo);

        void onCityInfoError();
    }
}
