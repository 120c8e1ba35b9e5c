// Stand-in for the mvvm library's @Bind annotation (not served by any registry): marks a host
// method that ViewModel.bind subscribes to the LiveData field `liveData` of the view model held
// in the host field `viewModel`.
package com.bralanor.android.library.mvvm.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Bind {
    String viewModel();

    String liveData();
}
