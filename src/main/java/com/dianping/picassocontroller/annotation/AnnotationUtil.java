/*
 * Keeps the process-wide registries that connect script-side module names and archived data to
 * Java classes. Modules are registered by class; each class's PCSBModule annotation and public
 * nested PCSModel classes fill moduleInfos and modelInfos. invokeModule resolves a name through
 * moduleInfos and asks MappingUtils to load it on a miss. readArchivedModel decodes Unarchived
 * data into typed objects, recursing for arrays and caching a ModelInfo per class. loadMappings
 * and registerViewCreator pass the asset-driven setup of modules and view creators to
 * MappingUtils.
 */
package com.dianping.picassocontroller.annotation;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.jscore.Value;
import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picassocontroller.module.BroadcastModule;
import com.dianping.picassocontroller.module.ModalModule;
import com.dianping.picassocontroller.module.NavigatorModule;
import com.dianping.picassocontroller.module.NetworkModule;
import com.dianping.picassocontroller.module.PickerModule;
import com.dianping.picassocontroller.module.StatusBarModule;
import com.dianping.picassocontroller.module.StorageModule;
import com.dianping.picassocontroller.module.TimerModule;
import com.dianping.picassocontroller.module.VCModule;
import com.dianping.picassocontroller.vc.PCSHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AnnotationUtil {

    /**
     * Checked at the top of every method here; when PatchProxy.isSupport claims a call,
     * accessDispatch runs the patched version and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by model class; filled eagerly from module registration and lazily by
     * readArchivedModel, so each class read from an archive gets one cached ModelInfo.
     */
    public static Map<Class,ModelInfo> modelInfos = new ConcurrentHashMap<Class,ModelInfo>();
    /**
     * Keyed by resolved module name; registering another class under the same name replaces the
     * earlier entry.
     */
    public static Map<String,ModuleInfo> moduleInfos = new ConcurrentHashMap<String,ModuleInfo>();

    /**
     * The module mapping goes first, and it also registers the built-in modules before reading its
     * asset.
     */
    public static void loadMappings(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0d8fda5db9fe4b88ccc75d9515878147", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0d8fda5db9fe4b88ccc75d9515878147");
            return;
        }
        MappingUtils.loadModuleMapping(context);
        MappingUtils.loadViewMapping(context);
    }

    /**
     * Returns false on any failure, for example a viewType missing from the mapping or a class
     * that is not a BaseViewWrapper.
     */
    public static boolean registerViewCreator(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, null, changeQuickRedirect, true, "4d049c4dc210ea014d41411f87c1519f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, null, changeQuickRedirect, true, "4d049c4dc210ea014d41411f87c1519f");
        }
        try {
            // An empty map means the view mapping was never read, so it is loaded here with the
            // global context.
            if (MappingUtils.viewClassNames.size() == 0) {
                MappingUtils.loadViewMapping(PicassoEnvironment.globalContext);
            }
            // For an unmapped type, get returns null and Class.forName throws, which the catch
            // turns into false.
            Class<?> clazz = Class.forName(MappingUtils.viewClassNames.get(String.valueOf(viewType)));
            PicassoViewMap.addCreator(viewType, (BaseViewWrapper) clazz.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each class goes through registerModuleClass, so its name comes from its PCSBModule
     * annotation or, failing that, its simple class name.
     */
    public static void registerBuiltinModules() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "eb4474aaada4ed5824f7320131308876", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "eb4474aaada4ed5824f7320131308876");
            return;
        }
        registerModuleClass(BroadcastModule.class);
        registerModuleClass(ModalModule.class);
        registerModuleClass(NavigatorModule.class);
        registerModuleClass(NetworkModule.class);
        registerModuleClass(StorageModule.class);
        registerModuleClass(TimerModule.class);
        registerModuleClass(VCModule.class);
        registerModuleClass(StatusBarModule.class);
        registerModuleClass(PickerModule.class);
    }

    public static void registerModule(String moduleName, Class cls) {
        if (PatchProxy.isSupport(new Object[]{moduleName, cls}, null, changeQuickRedirect, true, "96fdadf0474bffd934a4a2cc72ff3d1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, cls}, null, changeQuickRedirect, true, "96fdadf0474bffd934a4a2cc72ff3d1e");
            return;
        }
        // Classes without PCSBModule are skipped silently, leaving moduleInfos unchanged.
        PCSBModule ann = (PCSBModule) cls.getAnnotation(PCSBModule.class);
        if (ann != null) {
            // 将name赋值
            if (TextUtils.isEmpty(moduleName)) {
                moduleName = ann.name();
            }
            // 如果注解上也没名字
            if (TextUtils.isEmpty(moduleName)) {
                //取类名最后一段作为名字
                String[] classNames = cls.getName().split("\\.");
                // For example, a class named com.example.FooModule with no annotation name is
                // registered as FooModule.
                if (classNames != null && classNames.length > 0) {
                    moduleName = classNames[classNames.length - 1];
                }
            }
            ModuleInfo moduleInfo =  new ModuleInfo(cls);
            moduleInfo.extra = ann.extra();
            moduleInfos.put(moduleName, moduleInfo);

            //扫描Model
            for (Class innerCls : cls.getClasses()) {
                PCSModel modelAnn = (PCSModel) innerCls.getAnnotation(PCSModel.class);
                if (modelAnn != null) {
                    modelInfos.put(innerCls, new ModelInfo(innerCls));
                }
            }
        }
    }

    public static void registerModuleClass(Class cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, null, changeQuickRedirect, true, "8930687ac49b817c73947bbfe480904e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cls}, null, changeQuickRedirect, true, "8930687ac49b817c73947bbfe480904e");
        } else {
            // A null name makes registerModule resolve the name from the annotation or the class
            // name.
            registerModule((String) null, cls);
        }
    }

    public static JSONObject getModulesJson() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a4c8f07408a92c3b35de8d9ba69494bb", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a4c8f07408a92c3b35de8d9ba69494bb");
        }
        JSONBuilder jsBuilder = new JSONBuilder();
        for (String name : moduleInfos.keySet()) {
            ModuleInfo moduleInfo = moduleInfos.get(name);
            // The null check covers an entry removed between reading the key set and the lookup.
            if (moduleInfo != null) {
                jsBuilder.put(name, moduleInfo.describe());
            }
        }
        return jsBuilder.toJSONObject();
    }

    /**
     * Finds the module by name, loading it from the asset mapping on a first miss, and passes
     * action, params and callback to ModuleInfo.invoke.
     */
    public static Value invokeModule(PCSHost host, String moduleName, String action, Value params, String callback) {
        if (PatchProxy.isSupport(new Object[]{host, moduleName, action, params, callback}, null, changeQuickRedirect, true, "ce76a1c1de5bc5000c9c2c7e89a7e40f", 4611686018427387904L)) {
            return (Value) PatchProxy.accessDispatch(new Object[]{host, moduleName, action, params, callback}, null, changeQuickRedirect, true, "ce76a1c1de5bc5000c9c2c7e89a7e40f");
        } else {
            ModuleInfo moduleInfo = moduleInfos.get(moduleName);
            if (moduleInfo == null) {
                //获取失败时再尝试按映射表加载该模块
                if (MappingUtils.loadModuleIfMapped(moduleName)) {
                    moduleInfo = moduleInfos.get(moduleName);
                }
            }
            if (moduleInfo != null) {
                Value result = moduleInfo.invoke(host, action, params, callback);
                return result;
            } else {
                //返回异常
                return new Value(false);
            }
        }
    }

    /**
     * Reads one value whose type is given by the marker byte at the front of the stream.
     */
    public static <T> T readArchivedModel(Unarchived unar, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{unar, clazz}, null, changeQuickRedirect, true, "b1c990a45469a02e051af2ff448578d1", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{unar, clazz}, null, changeQuickRedirect, true, "b1c990a45469a02e051af2ff448578d1");
        }
        Object model = null;
        byte firstByte = unar.peek();
        // The 'N' marker yields null for any requested class.
        if (firstByte == 'N') {
            return null;
        }
        // For an 'A' marker with Foo[] as clazz and length 3, a Foo[3] is built and each slot is
        // filled by a recursive call with Foo.class.
        if (firstByte == 'A' && clazz.isArray()) {
            Class<?> compentCls = clazz.getComponentType();
            try {
                int len = unar.readMemberHash16();
                model = Array.newInstance(compentCls, len);
                for (int i = 0; i < len; i++) {
                    Array.set(model, i, readArchivedModel(unar, compentCls));
                }
            } catch (ArchiveException e) {
                e.printStackTrace();
            }
        } else if (firstByte == 'O') {
            //普通对象类型
            ModelInfo modelInfo = modelInfos.get(clazz);
            if (modelInfo != null) {
                model = modelInfo.unarchive(unar);
            } else {
                modelInfo = new ModelInfo(clazz);
                modelInfos.put(clazz, modelInfo);
                model = modelInfo.unarchive(unar);
            }
        }
        // Any other marker, or 'A' with a non-array clazz, falls through and returns null.
        return (T) model;
    }

}
