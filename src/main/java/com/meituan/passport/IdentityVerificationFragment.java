package com.meituan.passport;

import android.support.v4.app.Fragment;

/**
 * The identity verification page of a login, shown in the login screen under the tag "identify";
 * while it shows, the carrier login dialog keeps its errors to itself.
 */
public class IdentityVerificationFragment extends Fragment {
}
