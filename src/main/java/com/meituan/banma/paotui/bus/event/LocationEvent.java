/*
 * Groups plain payload classes for city lookup and supported-city-list results, split into success
 * and error shapes, while two classes carry no fields and act as bare signals. Each constructor
 * with arguments first asks PatchProxy whether a patch redirect handles the call. If so, it
 * dispatches there and returns, skipping the field assignments. Otherwise it copies its arguments
 * into public fields.
 */
package com.meituan.banma.paotui.bus.event;

import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LocationEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Has no fields, so the type itself is the whole message.
     */
    public static class GetCityInfoEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static class GetCityInfoErrorEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int errorCode;
        public String errorMessage;

        /**
         * Parameter order is message first and code second, the reverse of the field order; on a
         * redirected call errorCode stays 0 and errorMessage stays null.
         */
        public GetCityInfoErrorEvent(String errorMessage, int errorCode) {
            Object[] objArr = {errorMessage, Integer.valueOf(errorCode)};
            ChangeQuickRedirect changeQuickRedirect = GetCityInfoErrorEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11561230)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11561230);
                return;
            }
            this.errorMessage = errorMessage;
            this.errorCode = errorCode;
        }
    }

    public static class GetCityInfoSuccessEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LegworkCityInfo cityInfo;
        public int source;

        /**
         * Arguments are stored by reference without copying, and a redirected call leaves cityInfo
         * null and source 0.
         */
        public GetCityInfoSuccessEvent(LegworkCityInfo legworkCityInfo, int source) {
            Object[] objArr = {legworkCityInfo, Integer.valueOf(source)};
            ChangeQuickRedirect changeQuickRedirect = GetCityInfoSuccessEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11900563)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11900563);
                return;
            }
            this.cityInfo = legworkCityInfo;
            this.source = source;
        }
    }

    public static class GetLegworkSupportedCityListErrorEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String errorMessage;

        /**
         * A redirected call returns before the assignment, leaving errorMessage null.
         */
        public GetLegworkSupportedCityListErrorEvent(String errorMessage) {
            Object[] objArr = {errorMessage};
            ChangeQuickRedirect changeQuickRedirect = GetLegworkSupportedCityListErrorEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15955780)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15955780);
                return;
            }
            this.errorMessage = errorMessage;
        }
    }

    public static class GetLegworkSupportedCityListSuccessEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<LegworkCityInfo> cityList;
        public List<String> cityNames;

        /**
         * Both lists are kept as passed, with no check that cityList and cityNames have the same
         * length or order, and either may be null.
         */
        public GetLegworkSupportedCityListSuccessEvent(List<LegworkCityInfo> list, List<String> cityNames) {
            Object[] objArr = {list, cityNames};
            ChangeQuickRedirect changeQuickRedirect = GetLegworkSupportedCityListSuccessEvent.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4567225)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4567225);
                return;
            }
            this.cityList = list;
            this.cityNames = cityNames;
        }
    }

    /**
     * Like GetCityInfoEvent, this is a signal with no fields.
     */
    public static class OpenCityListViewEvent {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
