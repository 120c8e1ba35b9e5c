package com.meituan.passport.dialogs;

/** The other ways to log in that the outer carrier login page offers, as a bottom list. */
public class OuterOtherLoginDialogFragment extends BottomListDialogFragment {
}
