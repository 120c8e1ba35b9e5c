package com.meituan.android.paybase.fragment;

import android.support.v4.app.Fragment;

/**
 * Root of the pay library's fragments.
 */
public class BaseFragment extends Fragment {
}
