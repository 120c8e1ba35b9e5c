/*
 * A view model that keeps the Application handed to its constructor and returns it unchanged from
 * getApplication.
 */
package com.bralanor.android.library.mvvm;

import android.app.Application;

public class AndroidViewModel extends ViewModel {
    private Application application;

    public AndroidViewModel(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return this.application;
    }
}
