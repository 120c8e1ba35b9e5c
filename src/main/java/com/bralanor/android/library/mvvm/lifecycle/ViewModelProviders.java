/*
 * Returns the view model of a given class for a lifecycle provider. It creates the model with a
 * factory on first request and caches it in that provider's store, so a provider kept across host
 * recreation hands back the same instance. The model is bound to the provider on every call.
 */
package com.bralanor.android.library.mvvm.lifecycle;

import android.app.Application;
import android.support.annotation.NonNull;

import com.bralanor.android.library.mvvm.AndroidViewModel;
import com.bralanor.android.library.mvvm.ViewModel;

import java.lang.reflect.InvocationTargetException;

public final class ViewModelProviders {

    /**
     * Builds a new AndroidViewModelFactory around the application on each call.
     */
    public static <T extends  ViewModel> T obtain(Class<T> cls, LifeCycleProvider provider, Application application){
        return obtain(cls, provider, new AndroidViewModelFactory(application));
    }

    public static <T extends ViewModel> T obtain(Class<T> cls, LifeCycleProvider provider, ViewModelFactory factory){
        if(provider == null){
            return null;
        }

        ViewModel viewModel = null;
        ObjectStore<ViewModel> store = provider.getViewModelStore();
        if(store != null){
            viewModel = store.get(cls);
        }
        // On a cache miss the factory result is stored even when it is null, and a null entry
        // reads back as a miss on the next call.
        if(viewModel == null){
            viewModel = factory.create(cls);
            provider.getViewModelStore().put(cls, viewModel);
        }

        // isInstance is false for null, so a factory that returned null makes this method return
        // null rather than calling bind on it.
        if(cls.isInstance(viewModel)){
            viewModel.bind(provider);
            return (T)viewModel;
        }
        return null;
    }



    public interface ViewModelFactory{
        <T extends ViewModel> T create(@NonNull Class<T> cls);
    }

    /**
     * 获取AndroidViewModel用到的工厂类
     */
   public static class AndroidViewModelFactory implements ViewModelFactory{
        private Application application;

        public AndroidViewModelFactory(@NonNull Application application){
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> cls) {

            // Only AndroidViewModel subclasses are built, through a public constructor taking the
            // Application; any other class gets null, which obtain then returns. Reflection
            // failures are rethrown as RuntimeException with the cause kept.
            if(AndroidViewModel.class.isAssignableFrom(cls)){
                try{
                    return cls.getConstructor(Application.class).newInstance(application);
                }catch (NoSuchMethodException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Cannot create an instance of " + cls, e);
                }
            }

            return null;
        }
    }
}
