/*
 * Classifies the device's active connection as a small integer code and turns that code into the
 * text label the network command returns. getNetworkType2 reads the connectivity and telephony
 * system services, and getNetworkTypeName calls it and translates the result: 1 is "wifi", 3 "2g",
 * 4 "3g", 5 "4g", -1 "unknown" and 0 "none".
 */
package com.meituan.android.mtnb.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

final public class NetworkUtil {

	public static final int getNetworkType2(Context context) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4032)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4032);
		}
		// A null context yields 0, which getNetworkTypeName reports as "none".
		if (context == null) {
			return 0;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable()) {
			// WIFI
			if (TextUtils.equals(netInfo.getTypeName().toLowerCase(Locale.ROOT), "wifi")) {
				return 1;
			}

			// MOBILE
			if (TextUtils.equals(netInfo.getTypeName().toLowerCase(Locale.ROOT), "mobile")) {
				// 判断移动网络的网络状态
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				// Mobile subtypes 1xRTT, CDMA, EDGE, GPRS and the literal 11 give 3; 13 gives 5; 0
				// gives -1; any other subtype falls to the default and gives 4.
				switch (telephonyManager.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case 11:
					return 3;
				case 13:
					return 5;
				case 0:
					return -1;
				default:
					return 4;
				}
			} else {
				// A connected network whose type name is neither wifi nor mobile is reported as 0,
				// the same as having no connection.
				return 0;
			}
		} else {
			return 0;
		}
	}

	public static final String getNetworkTypeName(Context context) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4033)) {
			return (java.lang.String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4033);
		}
		String networkTypeName;
		// Any code outside the listed cases falls to the default and reads as "none". For example,
		// a mobile connection with subtype 13 gives 5, which becomes "4g".
		switch (getNetworkType2(context)) {
		case 5:
			networkTypeName = "4g";
			break;
		case 4:
			networkTypeName = "3g";
			break;
		case 2:
			networkTypeName = "mobile";
			break;
		case 0:
			networkTypeName = "none";
			break;
		case -1:
			networkTypeName = "unknown";
			break;
		case 1:
			networkTypeName = "wifi";
			break;
		case 3:
			networkTypeName = "2g";
			break;
		default:
			networkTypeName = "none";
		}
		return networkTypeName;
	}
	
	/***********Robust**********/
	public static ChangeQuickRedirect changeQuickRedirect;
}
