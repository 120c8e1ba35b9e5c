package com.meituan.passport;

/** A host (fragment or activity) that its child fragments register their back handling with. */
public interface OnBackExtension {
    void addToBackList(Object object, BackClickCompat.OnBackClicked onBackClicked);

    void onResume(Object object);
}
