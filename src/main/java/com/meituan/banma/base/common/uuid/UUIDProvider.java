/*
 * Static lazy cache over a UuidDataSource: getUuid returns the cached value and asks dataSource
 * only while the cache is empty. Both fields are public static, so dataSource has to be assigned
 * before the first getUuid.
 */
package com.meituan.banma.base.common.uuid;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UUIDProvider {

	public static String tag = "banmabase UUIDProvider";

	/**
	 * 缓存uuid
	 */
	public static String uuid;

	/**
	 * uuid数据源
	 */
	public static UuidDataSource dataSource;

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 获取uuid.
	 */
	private static String loadUuid() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, 295466)) {
			return (String) PatchProxy.accessDispatch(args, null, redirect, 295466);
		}
		return dataSource.getUuid();
	}

	/**
	 * getter: uuid
	 */
	public static String getUuid() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, 9283370)) {
			return (String) PatchProxy.accessDispatch(args, null, redirect, 9283370);
		}
		// An empty result is not kept as final: if the source first gives "" and later "abc", the
		// second call returns and caches "abc".
		if (TextUtils.isEmpty(uuid)) {
			uuid = loadUuid();
		}
		return uuid;
	}
}
