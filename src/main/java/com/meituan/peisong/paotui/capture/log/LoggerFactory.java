/*
 * Holds one process-wide LoggerFactory that getLogger asks for a Logger per tag, and falls back to
 * DefaultLogger while none is installed. setFactory must run before the getLogger calls it should
 * affect, since loggers already handed out are not swapped.
 */
package com.meituan.peisong.paotui.capture.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LoggerFactory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until setFactory is called, and passing null brings back the DefaultLogger fallback.
     */
    private static LoggerFactory factory;

    public LoggerFactory() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,"68c8d33317fbc5d44afc9b8ce9ec81cd",4611686018427387904L,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,"68c8d33317fbc5d44afc9b8ce9ec81cd",new Class[0],void.class);
        }
    }

    public abstract Logger createLogger(String tag);

    public static void setFactory(LoggerFactory factory) {
        if(PatchProxy.isSupport(new Object[]{factory},null,patchRedirect,true,"3f044a3f31d7b38c191567a039a3d083",4611686018427387904L,new Class[]{LoggerFactory.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{factory},null,patchRedirect,true,"3f044a3f31d7b38c191567a039a3d083",new Class[]{LoggerFactory.class},void.class);
            return;
        }
        LoggerFactory.factory = factory;
    }

    public static Logger getLogger(String tag) {
        if(PatchProxy.isSupport(new Object[]{tag},null,patchRedirect,true,"662056d298d7d3bd5d2b215d4ec7556b",4611686018427387904L,new Class[]{String.class},Logger.class)){
            return (Logger) PatchProxy.accessDispatch(new Object[]{tag},null,patchRedirect,true,"662056d298d7d3bd5d2b215d4ec7556b",new Class[]{String.class},Logger.class);
        }
        // Without a factory, each call builds a fresh DefaultLogger, so two calls with the same
        // tag give two separate instances; with a factory set, createLogger decides.
        return factory == null ? new DefaultLogger(tag) : factory.createLogger(tag);
    }
}
