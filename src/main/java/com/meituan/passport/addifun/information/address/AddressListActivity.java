/*
 * Shows an address list in one of two modes chosen from the long "id" extra: a positive id opens a
 * selection list built from that id, and any other value opens an editable list. In selection
 * mode, both picking an address and pressing back return an address to the caller as an "address"
 * extra with RESULT_OK. The hosted fragment is kept in a field so back handling can tell which
 * mode is active.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.addifun.R;
import com.meituan.passport.addifun.information.address.listener.OnAddressSelectListener;
import com.meituan.passport.pojo.Address;

public class AddressListActivity extends BaseActivity implements OnAddressSelectListener {

    public static final String KEY_ID = "id";

    public static final String ADDRESS_LIST_ACTIVITY_ACTION = "com.meituan.android.intent.action.address_list_meituan_activity";

    /**
     * -1 marks that no address was passed; only values above zero choose selection mode.
     */
    private long addressId = -1;

    public Fragment fragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_base);

        if (getIntent() != null) {
            addressId = getIntent().getLongExtra(KEY_ID, -1);
        }

        // Runs only on first creation, because after recreation the fragment manager restores the
        // previous fragment. The field is then taken from the fragment manager.
        if (savedInstanceState == null) {
            ActionBar actionBar = getSupportActionBar();
            // For example, an id of 5 takes the selection branch, while 0 or a missing extra (-1)
            // falls to the edit list.
            if (addressId > 0 && actionBar != null) {
                actionBar.setTitle(getString(R.string.passport_select_address));
                fragment = SelectModeAddressListFragment.newInstance(addressId);
            } else if (actionBar != null) {
                actionBar.setTitle(getString(R.string.passport_mine_address));
                fragment = new EditModeAddressListFragment();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, fragment);
            transaction.commit();
        } else {
            // Re-reading the fragment keeps onBackPressed able to detect selection mode after
            // rotation.
            fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so selection mode still reports its current
            // address.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSelect(Address address) {
        // The fragment calls this through OnAddressSelectListener when the user taps an address.
        Intent result = new Intent();
        result.putExtra("address", address);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity. Edit mode keeps
        // the default cancelled result.
        if (fragment != null && fragment instanceof SelectModeAddressListFragment) {
            Intent result = new Intent();
            result.putExtra("address", ((SelectModeAddressListFragment)fragment).getSelectedAddress());
            setResult(RESULT_OK, result);
        }
        // Skips the default back handling if finish has already been called.
        if (!isFinishing()) {
            super.onBackPressed();
        }
    }

}
