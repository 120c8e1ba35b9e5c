/*
 * Collects a postal address (name, phone, region, street and zip code), either blank or prefilled
 * from a JSON "address" extra, and submits it through the network service returned for
 * TYPE_ADD_ADDRESS. onCreate wires the views and builds AddressParams whose entries pull their
 * values from those views and from the chosen region, then hands the params to that service. The
 * Save action validates the form and only then starts the service. The region comes from an
 * AddressPopupWindow whose selection replaces selectPopAddress, the source of the province, city
 * and district ids. A successful result goes back to the caller with RESULT_OK, and leaving with
 * unsaved changes, detected against a snapshot taken after prefilling, first asks for
 * confirmation.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.passport.BaseActivity;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.dialogs.SimpleTipsWithContinueButton;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.request.AddressParams;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportClearTextView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.regex.Pattern;

/**
 * Acts as its own success callback: the service started from Save reports the saved Address to
 * onSuccess. Every method first asks PatchProxy whether a redirect held in changeQuickRedirect
 * should handle the call, and if so forwards the arguments through accessDispatch.
 */
public class AddressEditActivity extends BaseActivity implements SuccessCallBacks<Address> {

    public static final String ACTION_ADDRESSEDIT_ACTIVITY = "com.meituan.android.intent.action.address_edit_meituan_activity";
    /**
     * Passed to every PatchProxy guard in this class, so a redirect placed here can take over any
     * of these methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private PassportEditText editName;
    private PassportEditText editPhone;
    private Button editDistrct;
    private PassportEditText editAddress;
    private PassportEditText editZipCode;
    private CheckBox checkDefault;
    /**
     * Screen height in pixels, read in onCreate and later handed to the region popup as its
     * wheelPadding.
     */
    private int height;
    /**
     * Supplies region data to each AddressPopupWindow this screen opens.
     */
    private RegionHelper regionHelper;

    /**
     * The address being edited, or null when adding a new one; its id feeds the addressId param
     * and its default flag is compared in onSuccess.
     */
    private Address address;

    private INetWorkService<AddressParams, Address> service;
    /**
     * Built once in initParams and shared with the service, which reads each Param when it sends
     * the request.
     */
    private AddressParams addressParams;

    private TextView checkDefaultText;

    public AddressEditActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d9bae2a3968fd8cd028c0b67d84ec75", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d9bae2a3968fd8cd028c0b67d84ec75", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d8aec01d2b579f7373845d9d380741fc", 4611686018427387904L,
                new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d8aec01d2b579f7373845d9d380741fc", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The order matters: initView must run before initParams, because checkDefault::isChecked
        // is bound to the checkDefault object when the reference is created, and initParams must
        // run before initService, which hands the params object to the service.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_edit_address);
        initView();
        initParams();
        initService();
        Intent intent = getIntent();
        if (intent != null) {
            String addressJson = getIntent().getStringExtra("address");
            if (!TextUtils.isEmpty(addressJson)) {
                address = new Gson().fromJson(addressJson, Address.class);
            }
            // selectPopAddress starts as the incoming address, so a user who never opens the
            // region picker still submits the original province, city and district ids.
            selectPopAddress = address;
            copyAddress = getIntent().getBooleanExtra("copy", false);
        }
        height = getResources().getDisplayMetrics().heightPixels;
        setTitle(address == null ? R.string.passport_add_address : R.string.passport_edit_address);
        // For a copy, the id is set to -1 on the same object that selectPopAddress refers to, so
        // the addressId param yields -1 rather than the source address's id, while the title still
        // reads as editing.
        if (address != null && copyAddress) {
            address.setId(-1);
        }
        // The snapshot must follow bindView so it holds the prefilled values; otherwise backing
        // out of an untouched existing address would count as a change and raise the exit dialog.
        bindView();
        recordOldViewData();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "70bdba376b7a8281ae89ef94b3ba7246", 4611686018427387904L,
                new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "70bdba376b7a8281ae89ef94b3ba7246", new Class[]{MenuItem.class}, Boolean.TYPE);
        }
        // The up arrow is routed through onBackPressed, so it gets the same unsaved-change check
        // as the system back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a526dbee1f8b1f187d3ae943047dae1", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a526dbee1f8b1f187d3ae943047dae1", new Class[0], Void.TYPE);
            return;
        }
        editName = (PassportEditText) findViewById(R.id.edit_address_name);
        editPhone = (PassportEditText) findViewById(R.id.edit_address_phone);
        editDistrct = (Button) findViewById(R.id.edit_address_district);
        editAddress = (PassportEditText) findViewById(R.id.edit_address_address);
        editZipCode = (PassportEditText) findViewById(R.id.edit_address_zipcode);
        checkDefault = (CheckBox) findViewById(R.id.checked_default);
        checkDefaultText = (TextView) findViewById(R.id.checked_text);
        ((PassportClearTextView) findViewById(R.id.edit_address_address_clear)).setControlerView(editAddress);
        ((PassportClearTextView) findViewById(R.id.edit_address_name_clear)).setControlerView(editName);
        ((PassportClearTextView) findViewById(R.id.edit_address_phone_clear)).setControlerView(editPhone);
        ((PassportClearTextView) findViewById(R.id.edit_address_zipcode_clear)).setControlerView(editZipCode);
        // The region helper is fetched once here and reused by every popup opened from the
        // district button.
        regionHelper = RegionHelper.getInstance(this);
        // Save only starts the network call when validAddress passes; on failure the user sees a
        // message and nothing is sent.
        addActionBarRightButton(getString(R.string.passport_address_save), v -> {
            if (PatchProxy.isSupport(new Object[]{v}, AddressEditActivity.this, changeQuickRedirect, false, "103e1ced264ba96077f4732e83965c7e",
                    4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, AddressEditActivity.this, changeQuickRedirect, false, "103e1ced264ba96077f4732e83965c7e", new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (validAddress()) {
                service.start();
            }
        });
        editDistrct.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, AddressEditActivity.this, changeQuickRedirect, false, "6f260b8df17086fb6fe0f6b19b1d2ea4",
                    4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, AddressEditActivity.this, changeQuickRedirect, false, "6f260b8df17086fb6fe0f6b19b1d2ea4", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Focus is cleared from every text field and the keyboard is hidden, so the picker
            // that opens next is not covered by the soft input.
            editName.clearFocus();
            editPhone.clearFocus();
            editAddress.clearFocus();
            editZipCode.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editDistrct.getWindowToken(), 0);
            // The picker opens at the current selection, which is the prefilled address at first
            // and later whatever was last chosen.
            showAddressPopupWindow(selectPopAddress);
        });
    }

    private void initParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0b4a6bb270a8a87972c359dceae6989", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0b4a6bb270a8a87972c359dceae6989", new Class[0], Void.TYPE);
            return;
        }
        // Each Param wraps an action, a method reference or a lambda, instead of a fixed value.
        addressParams = new AddressParams();
        addressParams.name = Param.create(editName.getParamAction());
        addressParams.phone = Param.create(editPhone.getParamAction());
        addressParams.zipCode = Param.create(editZipCode.getParamAction());
        addressParams.address = Param.create(editAddress.getParamAction());
        addressParams.defaultAddress = Param.create(checkDefault::isChecked);
        // Region ids come from getCity, getProvince and getDistrict, which read selectPopAddress
        // only when the param is evaluated, so a later popup selection is picked up without
        // rebuilding the params.
        addressParams.cityId = Param.create(this::getCity);
        addressParams.provinceId = Param.create(this::getProvince);
        addressParams.districtId = Param.create(this::getDistrict);
        addressParams.addressId = Param.create(() -> {
            if (PatchProxy.isSupport(new Object[0], AddressEditActivity.this, changeQuickRedirect, false, "fdb105d988e87d59494f9f0b5479361a",
                    4611686018427387904L, new Class[0], Long.class)) {
                return (Long) PatchProxy.accessDispatch(new Object[0], AddressEditActivity.this, changeQuickRedirect, false, "fdb105d988e87d59494f9f0b5479361a", new Class[0], Long.class);
            }
            // A new address gives a null id; a copied address gives -1, set in onCreate.
            return address == null ? null : address.getId();
        });
    }

    private void initService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26e576adfd53f84e5fcf023606646bc9", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26e576adfd53f84e5fcf023606646bc9", new Class[0], Void.TYPE);
            return;
        }
        // The service is configured with the shared params, this activity as host, and this
        // activity as the success callback that receives the saved Address.
        service = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_ADD_ADDRESS);
        service.setParams(addressParams);
        service.setActivity((FragmentActivity) this);
        service.setSuccessCallBacks((SuccessCallBacks) this);
    }

    @Override
    public void onSuccess(Address data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "3dc043e63bf378e424d3ba4bdc3a5f8f", 4611686018427387904L,
                new Class[]{Address.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "3dc043e63bf378e424d3ba4bdc3a5f8f", new Class[]{Address.class}, Void.TYPE);
            return;
        }

        // A result that arrives after the screen has begun finishing is dropped, so no result is
        // set and finish is not called twice.
        if (isFinishing()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("address", data);
        // defaultChanged is true only when an existing address comes back with a different default
        // flag; for example, an address sent with default false and returned with default true is
        // flagged. A new address (address null) is always flagged false.
        if (address != null && address.isDefault() != data.isDefault()) {
            data.setDefaultChanged(true);
        } else {
            data.setDefaultChanged(false);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The region currently chosen: the incoming address at first, then each non-null selection
     * from the popup.
     */
    private Address selectPopAddress;

    final Long getCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c84c275b644dbfc05d807ec87f828e0f", 4611686018427387904L,
                new Class[0], Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c84c275b644dbfc05d807ec87f828e0f", new Class[0], Long.class);
        }
        // Returns null when there is neither an incoming address nor a popup selection; the
        // province and district getters below follow the same rule.
        return selectPopAddress != null ? selectPopAddress.getCity() : null;
    }

    final Long getProvince() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef892325c16d00600ee45e9cc0c76f00", 4611686018427387904L,
                new Class[0], Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef892325c16d00600ee45e9cc0c76f00", new Class[0], Long.class);
        }
        return selectPopAddress != null ? selectPopAddress.getProvince() : null;
    }

    final Long getDistrict() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20bb25b3254b24ca2df8cb1ec5d51f79", 4611686018427387904L,
                new Class[0], Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20bb25b3254b24ca2df8cb1ec5d51f79", new Class[0], Long.class);
        }
        return selectPopAddress != null ? selectPopAddress.getDistrict() : null;
    }

    private void bindView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb98ecb5d8fdc6ed9fc99085b5f65042", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb98ecb5d8fdc6ed9fc99085b5f65042", new Class[0], Void.TYPE);
            return;
        }
        if (address != null) {
            editName.setText(address.getName());
            editPhone.setText(address.getPhoneNumber());
            editDistrct.setText(setProvinceSelectText(address));
            editAddress.setText(address.getAddress());
            // The zip code is passed through Utils.truncate with 6, the same length that
            // validAddress requires.
            editZipCode.setText(Utils.truncate(address.getZipCode(), 6));
            checkDefault.setChecked(address.isDefault());
            // Once an address is the default, the checkbox is locked and its label changes, so the
            // user cannot clear the default from this screen.
            if (address.isDefault()) {
                checkDefault.setEnabled(false);
                checkDefaultText.setText(R.string.passport_has_been_set_default_address);
            }
        }
    }

    private String oldName;
    private String oldPhone;
    private String oldRegion;
    private String oldAddress;
    private String oldZipCode;
    private boolean oldDefaultCheck;
    /**
     * True when the caller passed the "copy" extra; onCreate then gives the loaded address the id
     * -1.
     */
    private boolean copyAddress;

    /**
     * Snapshots the trimmed field texts, the region label and the checkbox state, which isEditable
     * later compares against.
     */
    private void recordOldViewData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5d95a6bf9236a2057c64f1fbae93f55", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5d95a6bf9236a2057c64f1fbae93f55", new Class[0], Void.TYPE);
            return;
        }
        oldName = editName.getParam().trim();
        oldPhone = editPhone.getParam().trim();
        oldRegion = editDistrct.getText().toString().trim();
        oldAddress = editAddress.getParam().trim();
        oldZipCode = editZipCode.getParam().trim();
        oldDefaultCheck = checkDefault.isChecked();
    }

    private boolean isEditable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a872520329573567025b186513c94af7", 4611686018427387904L,
                new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a872520329573567025b186513c94af7", new Class[0], Boolean.TYPE);
        }
        String name = editName.getParam().trim();
        String phone = editPhone.getParam().trim();
        String region = editDistrct.getText().toString().trim();
        String address = editAddress.getParam().trim();
        String zipCode = editZipCode.getParam().trim();
        boolean defaultCheck = checkDefault.isChecked();
        // Any difference in a trimmed field, the region label or the default checkbox counts as an
        // unsaved change; whitespace added only at the ends does not.
        return !TextUtils.equals(name, oldName)
                || !TextUtils.equals(phone, oldPhone)
                || !TextUtils.equals(region, oldRegion)
                || !TextUtils.equals(address, oldAddress)
                || !TextUtils.equals(zipCode, oldZipCode)
                || defaultCheck != oldDefaultCheck;
    }

    /**
     * 获取省级编辑框的text
     *
     * @return text格式为"省 市 区"
     */
    private String setProvinceSelectText(Address address) {
        // With a null address the result is an empty string, which validAddress then rejects as a
        // missing region.
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, "6cfdcc83f1567dbf297b21b0c0db8f17", 4611686018427387904L,
                new Class[]{Address.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, "6cfdcc83f1567dbf297b21b0c0db8f17", new Class[]{Address.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (address != null) {
            sb.append(address.getProvinceName()).append(" ")
                    .append(address.getCityName()).append(" ")
                    .append(address.getDistrictName());
        }

        return sb.toString();
    }

    private boolean validAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b772fc69c3c4fbc6679f02ed5ec7dbf", 4611686018427387904L,
                new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b772fc69c3c4fbc6679f02ed5ec7dbf", new Class[0], Boolean.TYPE);
        }
        // Checks run in screen order and stop at the first failure, which shows one message and,
        // for text fields, moves focus to the field at fault.
        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.passport_address_name_empty);
            editName.requestFocus();
            return false;
        }
        // Lengths are measured after trimming: "Li" passes, while a single character or more than
        // 15 fails.
        if (name.length() < 2 || name.length() > 15) {
            showToast(R.string.passport_address_name_length_invalid);
            editName.requestFocus();
            return false;
        }
        String phone = editPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.passport_address_phone_number_empty);
            editPhone.requestFocus();
            return false;
        }
        if (!Utils.isMobileNumber(phone)) {
            showToast(R.string.passport_address_phone_number_error);
            editPhone.requestFocus();
            return false;
        }
        // The region is a button, so on failure only the message is shown and focus is not moved.
        String district = editDistrct.getText().toString().trim();
        if (TextUtils.isEmpty(district)) {
            showToast(R.string.passport_address_edit_region);
            return false;
        }

        String address = editAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            showToast(R.string.passport_address_empty);
            editAddress.requestFocus();
            return false;
        }

        // After trimming, a street address must be 5 to 60 characters, for example "12 Main Rd"
        // has 10 and passes.
        if (address.length() < 5 || address.length() > 60) {
            showToast(R.string.passport_address_length_invalid);
            editAddress.requestFocus();
            return false;
        }

        // A street address made only of digits, such as "123456", is rejected; "123456A" passes.
        if (isNumerci(address)) {
            showToast(R.string.passport_address_not_numerci);
            editAddress.requestFocus();
            return false;
        }

        String zipCode = editZipCode.getText().toString().trim();
        if (TextUtils.isEmpty(zipCode)) {
            showToast(R.string.passport_zipcode_empty);
            editZipCode.requestFocus();
            return false;
        }

        // Only the length is checked here: any 6 characters pass, and 5 or 7 fail.
        if (zipCode.length() != 6) {
            showToast(R.string.passport_zipcode_length_invalid);
            editZipCode.requestFocus();
            return false;
        }
        return true;
    }

    private void showToast(int toastTipResourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(toastTipResourceId)}, this, changeQuickRedirect, false, "2f8ac8a05251887f8cc86c8d7b2751f1", 4611686018427387904L,
                new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(toastTipResourceId)}, this, changeQuickRedirect, false, "2f8ac8a05251887f8cc86c8d7b2751f1", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Messages are shown as a snackbar built from the string resource, not as a toast.
        new SnackbarBuilder(this, getText(toastTipResourceId), -1).show();
    }

    /**
     * Returns true when every character of text is an ASCII digit 0 to 9.
     */
    private boolean isNumerci(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "0789b4e94f10f3af8a9d631c6c8fed72", 4611686018427387904L,
                new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "0789b4e94f10f3af8a9d631c6c8fed72", new Class[]{String.class}, Boolean.TYPE);
        }
        // The pattern also matches an empty string, but validAddress only calls this after the
        // address has passed its emptiness and length checks.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1cc29ac5a7a58e3eef03d3f319eae7df", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1cc29ac5a7a58e3eef03d3f319eae7df", new Class[0], Void.TYPE);
            return;
        }
        // Ignored while already finishing, so a back press during the exit flow does not stack
        // another dialog.
        if (isFinishing()) {
            return;
        }
        // With unsaved changes the user must confirm in the dialog; otherwise the screen closes
        // normally.
        if (isEditable()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "533268093b1457d053132e6aac0de8c3", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "533268093b1457d053132e6aac0de8c3", new Class[0], Void.TYPE);
            return;
        }
        // Confirming finishes the screen without saving and without setting a result.
        SimpleTipsWithContinueButton.Builder.create().setContinueListener((dialog, which) -> {
            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, AddressEditActivity.this, changeQuickRedirect, false, "f5021da4d4e7b50beabaf1067b7b79d8",
                    4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, AddressEditActivity.this, changeQuickRedirect, false, "f5021da4d4e7b50beabaf1067b7b79d8", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                return;
            }

            // Skips finish when the activity is already finishing, for example after onSuccess has
            // closed it.
            if (isFinishing()) {
                return;
            }
            finish();
        })
                .setContinueText(getString(R.string.passport_confirm))
                .setMessage(getString(R.string.passport_address_edit_dialog_tip))
                .build().show(getSupportFragmentManager(), "tips");
    }

    /**
     * The currently open region picker, kept so onPause can dismiss it.
     */
    private AddressPopupWindow addressPopupWindow;

    private void showAddressPopupWindow(Address address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, "5639a222e292397e9f45be598b30e1f7", 4611686018427387904L,
                new Class[]{Address.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, "5639a222e292397e9f45be598b30e1f7", new Class[]{Address.class}, Void.TYPE);
            return;
        }

        // A new popup is built on every open, using the screen height from onCreate as the wheel
        // padding.
        addressPopupWindow = new AddressPopupWindow(this, regionHelper);
        addressPopupWindow.wheelPadding = height;
        addressPopupWindow.setCyclic(false);
        addressPopupWindow.show(editDistrct, Gravity.BOTTOM, 0, Utils.getBottomOffset(this), address);
        // The lambda parameter shadows the field of the same name, so the field is reached through
        // this.selectPopAddress.
        addressPopupWindow.setOnAddressSelectListener(selectPopAddress -> {
            if (PatchProxy.isSupport(new Object[]{selectPopAddress}, AddressEditActivity.this, changeQuickRedirect, false, "9758b7f9f063105a284b4435c1f232cb",
                    4611686018427387904L, new Class[]{Address.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{selectPopAddress}, AddressEditActivity.this, changeQuickRedirect, false, "9758b7f9f063105a284b4435c1f232cb", new Class[]{Address.class}, Void.TYPE);
                return;
            }
            // A null selection is ignored, keeping both the label and the previous region ids.
            if (selectPopAddress != null) {
                editDistrct.setText(setProvinceSelectText(selectPopAddress));
                this.selectPopAddress = selectPopAddress;
            }
        });
    }

    /**
     * Shows a button on the right of the action bar as its custom view; without an action bar the
     * button is built but never shown.
     */
    public void addActionBarRightButton(CharSequence title, View.OnClickListener btnListener) {
        if (PatchProxy.isSupport(new Object[]{title, btnListener}, this, changeQuickRedirect, false, "1404655571d295ba5ba93c3d0bfa6fcd", 4611686018427387904L,
                new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, btnListener}, this, changeQuickRedirect, false, "1404655571d295ba5ba93c3d0bfa6fcd", new Class[]{CharSequence.class, View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // Inflated with no parent; the layout params are supplied when the view is set on the
        // action bar.
        View view = getLayoutInflater().inflate(R.layout.passport_actionbar_button, null);
        Button button = (Button) view.findViewById(R.id.text);
        button.setText(title);
        button.setOnClickListener(btnListener);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(Gravity.RIGHT));
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0eea99c2deff54b2d56fc306967925da", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0eea99c2deff54b2d56fc306967925da", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // The popup is dismissed and released when the screen pauses, so it is not left attached
        // after leaving; the picker must be reopened from the district button.
        if (addressPopupWindow != null) {
            addressPopupWindow.dismiss();
            addressPopupWindow = null;
        }
    }
}
