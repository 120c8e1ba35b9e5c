/*
 * Base for a native module exposed to JS. The constructor fills ModuleInfo from the subclass's
 * tag, version and name, creates the command map, and then calls registerCommands so the subclass
 * can add name-to-class entries through registerCommand. These abstract methods run inside the
 * superclass constructor, so subclass fields are not yet initialized when they execute.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块抽象类
 */
public abstract class JsAbstractModule implements JsNativeModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    JsNativeModule.ModuleInfo moduleInfo = new JsNativeModule.ModuleInfo();

    protected Map<String, Class<? extends JsNativeCommand>> commandMap; // command名称和类型的映射

    protected abstract void registerCommands() throws Exception;

    protected abstract String getModuleName();

    protected abstract String getModuleTag();

    protected abstract String getModuleVersion();

    public JsAbstractModule() throws Exception {
        super();

        moduleInfo.setTag(getModuleTag());
        moduleInfo.setVersion(getModuleVersion());
        moduleInfo.setName(getModuleName());

        // The map has to exist before registerCommands runs, because registerCommand silently
        // ignores calls while commandMap is null.
        commandMap = new HashMap<>();
        registerCommands();
    }

    /**
     * 注册command
     */
    public synchronized void registerCommand(String name, Class<? extends JsNativeCommand> commandClass) throws Exception {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{name, commandClass}, this, changeQuickRedirect, false, 4164)) {
            PatchProxy.accessDispatchVoid(new Object[]{name, commandClass}, this, changeQuickRedirect, false, 4164);
            return;
        }

        // Empty names, null classes or a null map are dropped without error, and registering a
        // name again replaces the earlier class.
        if (commandMap != null && !TextUtils.isEmpty(name) && commandClass != null) {
            // An abstract class is rejected with IllegalStateException, which propagates out of
            // registerCommands and out of the constructor.
            if (Modifier.isAbstract(commandClass.getModifiers())) {
                throw new IllegalStateException("The command class [" + commandClass.toString() + "] you want to register cant not be abstract");
            }

            commandMap.put(name, commandClass);
        }
    }

}
