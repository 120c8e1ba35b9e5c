/*
 * Presenter contract a find-account view calls to search accounts, load categories, and cancel
 * pending work.
 */
package com.meituan.epassport.manage.customerv2.findaccount;

public interface IFindAccountManagerPresenter {
    void findAccount(int customerType, String customerCode, String customerName);//根据客户编码和名称查询账号

    void findAccountByName(int customerType, String customerName);//根据客户名称查询账号

    void loadCategory(String accountId);//查询账号的品类信息

    void onDestroy();
}
