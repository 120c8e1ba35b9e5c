package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

/** The React packages that a business's pages get; registered in the service loader under the business name. */
public interface IMRNPackageBuilder {
    List<ReactPackage> a();
}
