/*
 * Reads per-app text assets that map module names and view types to class names, then loads and
 * registers those classes through reflection. loadModuleMapping registers the built-in modules
 * first and then records and eagerly registers mapped modules; loadModuleIfMapped registers a
 * recorded module again on demand from AnnotationUtil.invokeModule. loadViewMapping creates a
 * BaseViewWrapper for each mapped numeric view type and adds it to PicassoViewMap. Both maps of
 * class names are shared with AnnotationUtil.
 */
package com.dianping.picassocontroller.annotation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.IOUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MappingUtils {
	/**
	 * Asset names are these prefixes plus the appID, for example PicassoModuleMapping_demo for
	 * appID demo.
	 */
	private static final String MODULE_PREFIX = "PicassoModuleMapping_";

	private static final String VIEW_PREFIX = "PicassoViewMapping_";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Module name to class name, including empty class names for lines with fewer than three
	 * fields.
	 */
	public final static Map<String, String> moduleClassNames = new HashMap<String, String>();
	/**
	 * View type string to class name; AnnotationUtil.registerViewCreator checks its size to decide
	 * whether the mapping is loaded.
	 */
	public final static Map<String, String> viewClassNames = new HashMap<String, String>();

	public static void loadModuleMapping(Context context) {
		if (PatchProxy.isSupport(
				new Object[]{context}, null, changeQuickRedirect, true,
				"d487ceb0312b6c8d6c92dfad4bd972c2", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, null,
					changeQuickRedirect, true, "d487ceb0312b6c8d6c92dfad4bd972c2");
			return;
		}
		// load built in modules
		AnnotationUtil.registerBuiltinModules();

		// Built-ins are registered before the asset is read, so a mapped name that matches a
		// built-in is logged and skipped.
		String mappingName = MODULE_PREFIX
				+ PicassoEnvironment.getPicassoEnvironment(context).appID;
		InputStream inputStream = null;
		try {
			// A missing asset throws, which is caught below, leaving only the built-ins; an
			// exception on any later line stops reading the rest of the file.
			inputStream = context.getResources().getAssets().open(mappingName);

			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			String lineStr = null;
			while ((lineStr = bufferedReader.readLine()) != null) {
				if (lineStr.startsWith("#")) continue;

				String[] parts = lineStr.split(":");
				// Field 0 is the name and field 2 the class; for example "storage:x:com.a.Store"
				// gives storage and com.a.Store, while a line of just ":" splits to zero parts.
				if (parts == null || parts.length <= 0) continue;

				String moduleName = parts[0].trim();
				String moduleClassName = "";

				if (AnnotationUtil.moduleInfos.get(moduleName) == null) {
					// record module class name
					if (parts.length > 2) {
						moduleClassName = parts[2].trim();
						registerModuleBridge(moduleName, moduleClassName);
					}
					// The name is recorded even when there is no class, and loadModuleIfMapped
					// then reports it as unmapped.
					moduleClassNames.put(moduleName, moduleClassName);

				} else {
					Log.d("PicassoMapping",
							String.format(Locale.getDefault(),
									"\u5df2\u5b58\u5728\u6a21\u5757:%s,\u4e0d\u6ce8\u518c",
									moduleName));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(inputStream);
		}
	}

	/**
	 * Each line with at least three fields is registered at once and its class name recorded.
	 */
	public static void loadViewMapping(Context context) {
		if (PatchProxy.isSupport(
				new Object[]{context}, null, changeQuickRedirect, true,
				"3d677d4960feff6fea2ed21eb627b1bf", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, null,
					changeQuickRedirect, true, "3d677d4960feff6fea2ed21eb627b1bf");
			return;
		}
		String mappingName = VIEW_PREFIX
				+ PicassoEnvironment.getPicassoEnvironment(context).appID;
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().getAssets().open(mappingName);

			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			String lineStr = null;
			while ((lineStr = bufferedReader.readLine()) != null) {
				if (lineStr.startsWith("#")) continue;

				String[] parts = lineStr.split(":");
				if (parts == null || parts.length <= 0) continue;

				String viewType = parts[0].trim();
				if (parts.length > 2) {
					String viewClassName = parts[2].trim();
					registerViewType(viewType, viewClassName);
					// Recorded even when registerViewType failed, so registerViewCreator can retry
					// this type later.
					viewClassNames.put(viewType, viewClassName);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(inputStream);
		}
	}

	/**
	 * Registers only types that have no wrapper yet; any failure is logged and never thrown.
	 */
	private static void registerViewType(String typestr, String className) {
		if (PatchProxy.isSupport(
				new Object[]{typestr, className}, null, changeQuickRedirect, true,
				"96f9c2af63c40a2f111381e26fe6d531", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{typestr, className}, null,
					changeQuickRedirect, true, "96f9c2af63c40a2f111381e26fe6d531");
			return;
		}
		try {
			// A non-numeric type string throws NumberFormatException, which the catch logs.
			int viewType = Integer.valueOf(typestr);
			if (PicassoViewMap.getViewWrapper(viewType, false) == null) {
				// add creator
				Class<?> viewClass = Class.forName(className);
				PicassoViewMap.addCreator(viewType,
						(BaseViewWrapper) viewClass.newInstance());
			} else {
				Log.d("PicassoMapping",
						String.format(Locale.getDefault(),
								"\u6ce8\u518cView\u7684Type\u91cd\u590d\uff1aViewType:%s,class:%s",
								typestr, className));
			}
		} catch (Exception e) {
			Log.e("PicassoMapping",
					String.format(Locale.getDefault(),
							"\u6ce8\u518cView\u5931\u8d25\uff1aViewType:%s,class:%s",
							typestr, className));

			e.printStackTrace();
		}

	}

	/**
	 * Returns false when the name has no recorded class name or that class cannot be found.
	 */
	public static boolean loadModuleIfMapped(String moduleName) {
		if (PatchProxy.isSupport(
				new Object[]{moduleName}, null, changeQuickRedirect, true,
				"2a51c1def3a06a8f461ec1e971259735", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(
					new Object[]{moduleName}, null, changeQuickRedirect, true,
					"2a51c1def3a06a8f461ec1e971259735");
		}
		String className = moduleClassNames.get(moduleName);
		if (TextUtils.isEmpty(className)) {
			return false;
		} else {
			return registerModuleBridge(moduleName, className);
		}
	}

	/**
	 * True means the class was found and passed to registerModule, not that a module was added;
	 * only ClassNotFoundException becomes false, and other exceptions reach the caller.
	 */
	private static boolean registerModuleBridge(String moduleName,
	                                            String moduleClassName) {
		if (PatchProxy.isSupport(
				new Object[]{moduleName, moduleClassName}, null,
				changeQuickRedirect, true,
				"356d6765e79d84921805b5a21ebdaf6e", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{
					moduleName, moduleClassName
			}, null, changeQuickRedirect, true,
					"356d6765e79d84921805b5a21ebdaf6e");
		}
		boolean ret = true;
		try {
			Class<?> moduleClass = Class.forName(moduleClassName);
			AnnotationUtil.registerModule(moduleName, moduleClass);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ret = false;
			Log.e("PicassoMapping",
					String.format(Locale.getDefault(),
							"\u6ce8\u518c\u6865\u5931\u8d25\uff1amoduleName:%s,class:%s",
							moduleName, moduleClassName));
		}
		return ret;
	}

}
