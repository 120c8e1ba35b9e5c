/*
 * Builds the login pager's pages from BizThemeManager's login mode and adds each page's title at
 * the same moment, so fragments and titles share indices. Each page gets a listener that reads
 * mobileListener or accountListener only when an event fires. The host can therefore set them
 * after construction, and while they are null, events are dropped. accountFlag and passwordFlag
 * are handed to every account page created.
 */
package com.meituan.epassport.base.login;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TitlePagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;
    public boolean accountFlag, passwordFlag;
    public OnMobileLoginListener mobileListener;
    public OnAccountLoginListener accountListener;


    public TitlePagerAdapter(FragmentManager fm, boolean accountFlag, boolean passwordFlag) {
        super(fm);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // Both flags must be stored before the switch, because createAccountFragment reads them
        // while the pages are built.
        this.accountFlag = accountFlag;
        this.passwordFlag = passwordFlag;
        // ACCOUNT and MOBILE give one page, MOBILE_ACCOUNT gives the mobile page then the account
        // page, and any other mode gives account then mobile.
        switch (BizThemeManager.INSTANCE.getLoginMode()) {
            case ACCOUNT:
                fragments.add(createAccountFragment());
                titles.add(StringUtils.getString(R.string.epassport_login_use_password));
                break;
            case MOBILE:
                fragments.add(createMobileFragment());
                titles.add(StringUtils.getString(R.string.epassport_login_use_captcha));
                break;
            case MOBILE_ACCOUNT:
                fragments.add(createMobileFragment());
                titles.add(StringUtils.getString(R.string.epassport_login_use_captcha));
                fragments.add(createAccountFragment());
                titles.add(StringUtils.getString(R.string.epassport_login_use_password));
                break;
            default:
                fragments.add(createAccountFragment());
                titles.add(StringUtils.getString(R.string.epassport_login_use_password));
                fragments.add(createMobileFragment());
                titles.add(StringUtils.getString(R.string.epassport_login_use_captcha));
                break;
        }

    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    public EPassportMobileLoginFragment createMobileFragment() {
        EPassportMobileLoginFragment fragment = EPassportMobileLoginFragment.newInstance();
        // The wrapper reads mobileListener at call time rather than capturing it now, so a
        // listener set later still receives the fragment's requests.
        fragment.setListener(new OnMobileLoginListener() {
            @Override
            public void onSendSmsCode(int interCode, String mobile) {
                if (mobileListener != null) mobileListener.onSendSmsCode(interCode, mobile);
            }

            @Override
            public void onMobileLogin(int interCode, String localNumber, String captcha, String loginType) {
                if (mobileListener != null)
                    mobileListener.onMobileLogin(interCode, localNumber, captcha, loginType);
            }

            @Override
            public void onSendVoiceCode(int interCode, String mobile) {
                if (mobileListener != null) mobileListener.onSendVoiceCode(interCode, mobile);
            }
        });
        return fragment;
    }

    public EPassportAccountLoginFragment createAccountFragment() {
        EPassportAccountLoginFragment fragment = EPassportAccountLoginFragment.newInstance(accountFlag, passwordFlag);
        // Like the mobile page, the account page forwards through dispatchAccountLogin, which
        // looks up accountListener when the login fires.
        fragment.setListener(new OnAccountLoginListener() {
            @Override
            public void onAccountLogin(String accountName, String passwd, boolean passwordEncrypt, int passwordStrength) {
                dispatchAccountLogin(accountName, passwd, passwordEncrypt, passwordStrength);
            }
        });
        return fragment;
    }

    private void dispatchAccountLogin(String accountName, String passwd, boolean passwordEncrypt, int passwordStrength) {
        if (accountListener != null) {
            accountListener.onAccountLogin(accountName, passwd, passwordEncrypt, passwordStrength);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor; no new fragment is created here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setMobileListener(OnMobileLoginListener mobileListener) {
        this.mobileListener = mobileListener;
    }

    public void setAccountListener(OnAccountLoginListener accountListener) {
        this.accountListener = accountListener;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position with no title returns an empty title instead of throwing.
        if (titles.size() <= position) {
            return "";
        }
        return titles.get(position);
    }
}
