/*
 * Static helpers that read and write a single FindAccountViewModel scoped to a FragmentActivity.
 * Every call resolves the model through ViewModelProviders, so fragments of the same activity that
 * call these helpers share one instance, and a value set in one step can be read in a later step.
 * The activity passed in must be the same one each time; another activity yields a different,
 * empty model. copyAccountInfo moves a batch of fields from a detached instance into the shared
 * one in a single call.
 */
package com.meituan.epassport.manage.customerv2.viewModel;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.manage.customer.WorkType;

public class FindAccountViewModelManager {

    /**
     * ViewModelProviders.of(activity).get creates the model on the first call and returns that
     * same instance on later calls for this activity, until the activity is finished for good.
     */
    private static FindAccountViewModel getViewModel(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(FindAccountViewModel.class);
    }

    /**
     * Copies ten fields from target into the activity-scoped model: account id, password, customer
     * id and name, check type, work type, both codes, phone and login. findCategory,
     * legalPersonName and hideLegalPersonInfo are not copied, so they keep whatever the shared
     * model already held. target must be non-null, because its getters are called directly.
     */
    public static void copyAccountInfo(FragmentActivity activity, FindAccountViewModel target) {
        FindAccountViewModel viewModel = getViewModel(activity);
        viewModel.setAccountId(target.getAccountId());
        viewModel.setPassword(target.getPassword());
        viewModel.setCustomerId(target.getCustomerId());
        viewModel.setCustomerName(target.getCustomerName());
        viewModel.setCheckType(target.getCheckType());
        viewModel.setWorkType(target.getWorkType());
        viewModel.setResponseCode(target.getResponseCode());
        viewModel.setRequestCode(target.getRequestCode());
        viewModel.setPhone(target.getPhone());
        viewModel.setLogin(target.getLogin());
    }

    /**
     * Single-field setters and getters such as this one do no validation; each call fetches the
     * shared model and forwards the value unchanged.
     */
    public static void setAccountId(FragmentActivity activity, String id) {
        getViewModel(activity).setAccountId(id);
    }

    public static String getAccountId(FragmentActivity activity) {
        return getViewModel(activity).getAccountId();
    }

    public static void setLogin(FragmentActivity activity, String id) {
        getViewModel(activity).setLogin(id);
    }

    public static String getLogin(FragmentActivity activity) {
        return getViewModel(activity).getLogin();
    }

    /**
     * The parameter is named id but is stored as the check type; when never set, the getter below
     * returns 0.
     */
    public static void setCheckType(FragmentActivity activity, int id) {
        getViewModel(activity).setCheckType(id);
    }

    public static int getCheckType(FragmentActivity activity) {
        return getViewModel(activity).getCheckType();
    }

    public static void setCustomerId(FragmentActivity activity, String id) {
        getViewModel(activity).setCustomerId(id);
    }

    public static String getCustomerId(FragmentActivity activity) {
        return getViewModel(activity).getCustomerId();
    }

    /**
     * Only a setter exists here for customer name and phone; reads go through the model itself,
     * for example after copyAccountInfo.
     */
    public static void setCustomerName(FragmentActivity activity, String id) {
        getViewModel(activity).setCustomerName(id);
    }

    public static void setPhone(FragmentActivity activity, String id) {
        getViewModel(activity).setPhone(id);
    }

    public static WorkType getWorkType(FragmentActivity activity) {
        return getViewModel(activity).getWorkType();
    }

    public static void setFindCategory(FragmentActivity activity, String category) {
        getViewModel(activity).setFindCategory(category);
    }

    public static String getFindCategory(FragmentActivity activity) {
        return getViewModel(activity).getFindCategory();
    }

    /**
     * 法人名称
     *
     * @param activity
     * @param legalPersonName
     */
    public static void setLegalPersonName(FragmentActivity activity, String legalPersonName) {
        getViewModel(activity).setLegalPersonName(legalPersonName);
    }

    /**
     * 返回法人名称
     *
     * @param activity
     * @return
     */
    public static String getLegalPersonName(FragmentActivity activity) {
        return getViewModel(activity).getLegalPersonName();
    }


    // 法人信息是否已打码


    /**
     * 设置法人信息是否已打码
     *
     * @param activity
     * @param hideLegalPersonInfo
     */
    public static void setHideLegalPersonInfo(FragmentActivity activity, boolean hideLegalPersonInfo) {
        // Stored on the shared model, so a later step that calls isHideLegalPersonInfo with the
        // same activity sees this flag.
        getViewModel(activity).setHideLegalPersonInfo(hideLegalPersonInfo);
    }

    /**
     * 判断法人信息是否已打码
     *
     * @param activity
     * @return
     */
    public static boolean isHideLegalPersonInfo(FragmentActivity activity) {
        // Returns false when nothing has set the flag for this activity.
        return getViewModel(activity).isHideLegalPersonInfo();
    }


}
