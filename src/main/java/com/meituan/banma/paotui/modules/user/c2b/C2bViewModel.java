/*
 * Backs a two-step merchant sign-up: an identity check of a real name and ID number, then a shop
 * form sent to create a shop and settle account. Inputs live in ObservableField fields written by
 * the view. LiveData and SingleLiveEvent fields carry loading flags, messages and one-shot signals
 * back to the view. Each request chain is subscribed on the io scheduler and observed on the
 * Android main thread. The identity check stores a serial number in identityToken, which
 * submitPoiAccount later sends with the shop form (empty if no check has succeeded). Each method
 * first asks PatchProxy whether a redirect is registered for its numeric id and, if so, delegates
 * to it and skips its own body.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.banma.paotui.base.SingleLiveEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.modules.user.bean.BizSerialNo;
import com.meituan.banma.paotui.modules.user.bean.CategoryList;
import com.meituan.banma.paotui.modules.user.bean.ShopCategory;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.legworkc.response.ResponseErrorHandler;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.net.service.APIException;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

/**
 * As an AndroidViewModel, its entered values and loaded category list outlive a recreation of the
 * host screen and are shared by whichever views obtain this instance.
 */
public class C2bViewModel extends AndroidViewModel {
    /**
     * Static redirect object passed, with the method's numeric id, to every PatchProxy check
     * below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from outside and may stay null; when present, submitPoiAccount adds its id and access
     * token to the request and the success path persists it.
     */
    @Nullable
    public User passportUser;
    public SingleLiveEvent<Boolean> accountCreatedEvent;
    public SingleLiveEvent<String> loadingMessage;
    public SingleLiveEvent<MAFPoi> poiSelectedEvent;
    public SingleLiveEvent<Void> stepOneEvent;
    public SingleLiveEvent<Void> stepTwoEvent;
    public SingleLiveEvent<Void> identityVerifiedEvent;
    public SingleLiveEvent<Void> categoriesLoadedEvent;
    public SingleLiveEvent<Void> finishEvent;
    public SingleLiveEvent<Boolean> loading;
    public MutableLiveData<String> statusText;
    public SingleLiveEvent<String> errorMessage;
    public MutableLiveData<Boolean> isUpgrade;
    public MutableLiveData<List<ShopCategory>> categories;
    public MutableLiveData<Boolean> enabled;
    public ObservableField<String> shopName;
    public ObservableField<String> realName;
    public ObservableField<String> idCardNumber;
    public ObservableField<ShopCategory> selectedCategory;
    public ObservableField<String> contactName;
    public ObservableField<String> contactPhone;
    public ObservableField<MAFPoi> selectedPoi;
    public ObservableField<String> detailAddress;
    /**
     * Only read by buildStatsParams, where it is reported as upgrade_type; starts at 0.
     */
    public int upgradeType;
    /**
     * -1 means nothing chosen; otherwise it is used to pick the matching ShopCategory out of each
     * freshly loaded list, so the selection points into the current list.
     */
    public int selectedCategoryCode;
    /**
     * Holds the serial number returned by the identity check; null until a check succeeds.
     */
    public String identityToken;

    public C2bViewModel(@NonNull Application application) {
        super(application);
        // When a redirect takes the constructor, it returns before any field below is created, so
        // every LiveData and ObservableField stays null.
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 14514651)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 14514651);
            return;
        }
        this.loading = new SingleLiveEvent<>();
        this.loadingMessage = new SingleLiveEvent<>();
        this.statusText = new MutableLiveData<>();
        this.errorMessage = new SingleLiveEvent<>();
        this.enabled = new MutableLiveData<>();
        this.realName = new ObservableField<>();
        this.idCardNumber = new ObservableField<>();
        this.categories = new MutableLiveData<>();
        this.shopName = new ObservableField<>();
        this.selectedCategory = new ObservableField<>();
        this.contactName = new ObservableField<>();
        this.contactPhone = new ObservableField<>();
        this.selectedPoi = new ObservableField<>();
        this.detailAddress = new ObservableField<>();
        this.stepOneEvent = new SingleLiveEvent<>();
        this.stepTwoEvent = new SingleLiveEvent<>();
        this.identityVerifiedEvent = new SingleLiveEvent<>();
        this.categoriesLoadedEvent = new SingleLiveEvent<>();
        this.poiSelectedEvent = new SingleLiveEvent<>();
        this.accountCreatedEvent = new SingleLiveEvent<>();
        this.finishEvent = new SingleLiveEvent<>();
        this.isUpgrade = new MutableLiveData<>();
        this.selectedCategoryCode = -1;
        this.upgradeType = 0;
    }

    public void setUpgrade(boolean upgrade) {
        if (PatchProxy.isSupport(new Object[]{new Byte(upgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14172170)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(upgrade ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14172170);
            return;
        }
        // Observers of isUpgrade see the new value before either step event is touched.
        this.isUpgrade.setValue(Boolean.valueOf(upgrade));
        // Only one step event is used per call: true clears stepOneEvent, false clears
        // stepTwoEvent.
        if (upgrade) {
            this.stepOneEvent.clearValue();
        } else {
            this.stepTwoEvent.clearValue();
        }
    }

    /**
     * Replaces only null; an empty string passes through, so orDefault("", "x") returns "".
     */
    @NonNull
    public static <T> T orDefault(@Nullable T value, @NonNull T defaultVal) {
        if (PatchProxy.isSupport(new Object[]{value, defaultVal}, null, changeQuickRedirect, 10571428)) {
            return (T) PatchProxy.accessDispatch(new Object[]{value, defaultVal}, null, changeQuickRedirect, 10571428);
        } else if (value == null) {
            return defaultVal;
        } else {
            return value;
        }
    }

    public void loadCategories() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11097329)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11097329);
        } else {
            // This load is silent: no loading indicator, no categoriesLoadedEvent, and failures
            // are only logged. Use onCategoryClick when the UI waits for the list.
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).getAllCategory(BasicParamsModel.buildCommonParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleCategoryResult, C2bViewModel::logCategoryError);
        }
    }

    /**
     * Success requires code 0 and a non-null, non-empty category list; anything else leaves
     * categories and selectedCategory unchanged with no message.
     */
    private void handleCategoryResult(LegworkBBaseEntity response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 2484535)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 2484535);
        } else if (response != null && response.code == 0 && response.data != null && ((CategoryList) response.data).categoryList != null && ((CategoryList) response.data).categoryList.size() != 0) {
            this.categories.setValue(((CategoryList) response.data).categoryList);
            // The loop does not stop at the first match, so if two entries share the remembered
            // code the last one becomes selectedCategory.
            if (this.selectedCategoryCode != -1) {
                for (ShopCategory cat : ((CategoryList) response.data).categoryList) {
                    if (cat.categoryCode == this.selectedCategoryCode) {
                        this.selectedCategory.set(cat);
                    }
                }
            }
        }
    }

    /**
     * Logs a fixed message only; the throwable's own text is not written.
     */
    private static void logCategoryError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 10363606)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 10363606);
        } else {
            LogUtils.errorMessage("C2bViewModel", "getAllCategory error");
        }
    }

    /**
     * Validates in a fixed order and posts only the first failing rule: empty name, a digit in the
     * name, empty ID number, then ID length.
     */
    public void onConfirmClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1817013)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1817013);
        } else if (TextUtils.isEmpty(this.realName.get())) {
            this.errorMessage.setValue("请输入姓名");
        } else {
            // Character.isDigit is Unicode-aware, so full-width digits are rejected here as well
            // as ASCII ones.
            for (char c : this.realName.get().toCharArray()) {
                if (Character.isDigit(Character.valueOf(c).charValue())) {
                    this.errorMessage.setValue("姓名不能包含数字");
                    return;
                }
            }
            if (TextUtils.isEmpty(this.idCardNumber.get())) {
                this.errorMessage.setValue("请输入身份证");
                return;
            }
            String id = this.idCardNumber.get();
            // Only the length is checked: a 17-character value is rejected, while any 15- or
            // 18-character string, letters included, goes to the server.
            if (id.length() == 15 || id.length() == 18) {
                this.loadingMessage.setValue("身份验证中...");
                this.loading.setValue(true);
                // The first request returns a serial number; flatMap switches to polling for its
                // result, and both the request and the blocking poll run on an io thread while the
                // callbacks run on the main thread.
                RetrofitManager.getInstance().getService(LegworkBAPIService.class).validateIdentity(BasicParamsModel.buildCommonParams(), this.realName.get(), this.idCardNumber.get()).flatMap(this::toPollObservable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onIdentityValidated, this::onIdentityError);
            } else {
                this.errorMessage.setValue("请输入正确的身份证号码");
            }
        }
    }

    /**
     * Exceptions thrown here surface as onError in the chain, so every rejection ends in
     * onIdentityError with the server's message and code, or code -1 for an empty reply.
     */
    private Observable<String> toPollObservable(LegworkBBaseEntity response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 4901659)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 4901659);
        } else if (response == null) {
            throw new APIException("服务端返回为空", -1);
        } else if (response.code != 0) {
            throw new APIException(response.message, response.code);
        } else if (response.data == null || ((BizSerialNo) response.data).bizSerialNo == null) {
            throw new APIException("服务端返回为空", -1);
        } else {
            // Allows at most 4 result checks inside a 5-second window, whichever runs out first.
            return pollValidateResult(((BizSerialNo) response.data).bizSerialNo, 4, 5, TimeUnit.SECONDS);
        }
    }

    private void onIdentityValidated(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, 2113120)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, 2113120);
            return;
        }
        // Loading is cleared before any branch so the indicator never stays up after a result.
        this.loading.setValue(false);
        // The token is the serial number itself; an empty one is treated as a failed check even
        // though the chain completed.
        if (TextUtils.isEmpty(token)) {
            this.errorMessage.setValue("身份证验证失败");
            return;
        }
        this.identityToken = token;
        // The completion text is posted through errorMessage, the same channel as errors, right
        // before identityVerifiedEvent is cleared.
        this.errorMessage.setValue("验证完成");
        this.identityVerifiedEvent.clearValue();
    }

    private void onIdentityError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 9453334)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 9453334);
            return;
        }
        this.loading.setValue(false);
        String message = CommonUtil.getErrorMessage(e);
        // An APIException's code is offered to ResponseErrorHandler first; if it reports the code
        // handled, no message is posted. Other throwables, such as a timeout, always post their
        // message.
        if (!(e instanceof APIException) || !ResponseErrorHandler.getInstance().handleErrorCode(((APIException) e).getCode(), message)) {
            this.errorMessage.setValue(message);
        }
    }

    private Observable<String> pollValidateResult(String serialNo, int maxChecks, int totalSeconds, TimeUnit unit) {
        if (PatchProxy.isSupport(new Object[]{serialNo, new Integer(maxChecks), new Integer(totalSeconds), unit}, this, changeQuickRedirect, 7177808)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{serialNo, new Integer(maxChecks), new Integer(totalSeconds), unit}, this, changeQuickRedirect, 7177808);
        }
        // The timeout covers the whole loop. Example: 4 pending replies mean about 4 s of sleeping
        // plus request time, so with slow requests the 5 s timeout fires first and onIdentityError
        // receives a TimeoutException instead of the code-2303 error from the loop.
        return Observable.<String>create(subscriber -> pollIdentityLoop(maxChecks, serialNo, subscriber)).timeout((long) totalSeconds, unit);
    }

    // Polls the validation result once per second; code 2303 means the result is still pending.
    private static void pollIdentityLoop(int attemptsLeft, String token, Subscriber<? super String> subscriber) {
        if (PatchProxy.isSupport(new Object[]{new Integer(attemptsLeft), token, subscriber}, null, changeQuickRedirect, 7379482)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(attemptsLeft), token, subscriber}, null, changeQuickRedirect, 7379482);
            return;
        }
        // attemptsLeft counts requests: with 4 it queries at remaining 4, 3, 2 and 1, then at 0
        // emits the timeout error without a fifth request.
        int remaining = attemptsLeft;
        while (true) {
            int nextRemaining = remaining - 1;
            if (remaining > 0) {
                // Blocks the current thread, which is an io thread because of subscribeOn
                // upstream; toBlocking().first() throws if the call emits nothing.
                LegworkBBaseEntity response = RetrofitManager.getInstance().getService(LegworkBAPIService.class).getValidateIdentityResult(BasicParamsModel.buildCommonParams(), token).toBlocking().first();
                // After a timeout unsubscribes, the loop returns silently instead of emitting to a
                // subscriber that is gone.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Code 0 emits the serial number as the result and completes; any code other than
                // 0 or 2303 ends the loop with that code's error.
                if (response.code == 0) {
                    subscriber.onNext(token);
                    subscriber.onCompleted();
                    return;
                } else if (response.code != 2303) {
                    throw new APIException(response.message, response.code);
                } else {
                    try {
                        TimeUnit.SECONDS.sleep(1);
                    } catch (InterruptedException e) {
                        // Exceptions.propagate wraps the interruption in an unchecked exception,
                        // which Observable.create delivers as onError.
                        throw Exceptions.propagate(e);
                    }
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    remaining = nextRemaining;
                }
            } else if (!subscriber.isUnsubscribed()) {
                // Reuses code 2303 for the exhausted-attempts error, so onIdentityError offers the
                // same code to ResponseErrorHandler.
                subscriber.onError(new APIException("验证超时", 2303));
                return;
            } else {
                return;
            }
        }
    }

    public void selectCategory(ShopCategory category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, 4230170)) {
            PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, 4230170);
            return;
        }
        // The code is kept apart from the object so a later list reload can reselect the same
        // category.
        this.selectedCategoryCode = category.categoryCode;
        this.selectedCategory.set(category);
    }

    public void selectPoi(MAFPoi poi) {
        if (PatchProxy.isSupport(new Object[]{poi}, this, changeQuickRedirect, 4769086)) {
            PatchProxy.accessDispatch(new Object[]{poi}, this, changeQuickRedirect, 4769086);
        } else {
            this.selectedPoi.set(poi);
        }
    }

    /**
     * Fetches only when the list is missing or empty; otherwise it clears categoriesLoadedEvent at
     * once so the view can show the list it already has.
     */
    public void onCategoryClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11532568)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11532568);
        } else if (this.categories.getValue() == null || this.categories.getValue().size() <= 0) {
            this.loadingMessage.setValue("正在获取信息...");
            this.loading.setValue(true);
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).getAllCategory(BasicParamsModel.buildCommonParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleCategoriesResponse, this::handleCategoriesError);
        } else {
            this.categoriesLoadedEvent.clearValue();
        }
    }

    private void handleCategoriesResponse(LegworkBBaseEntity response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 1240284)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 1240284);
            return;
        }
        // Loading is cleared on every outcome, before the response is inspected.
        this.loading.setValue(false);
        if (response == null) {
            this.errorMessage.setValue("获取主营品类信息失败");
        } else if (response.code == 0 && response.data != null && ((CategoryList) response.data).categoryList != null && ((CategoryList) response.data).categoryList.size() != 0) {
            this.categories.setValue(((CategoryList) response.data).categoryList);
            if (this.selectedCategoryCode != -1) {
                for (ShopCategory cat : ((CategoryList) response.data).categoryList) {
                    if (cat.categoryCode == this.selectedCategoryCode) {
                        this.selectedCategory.set(cat);
                    }
                }
            }
            this.categoriesLoadedEvent.clearValue();
        } else {
            // String.valueOf turns a null server message into the text "null" rather than failing.
            this.errorMessage.setValue(String.valueOf(response.message));
        }
    }

    private void handleCategoriesError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 14164278)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 14164278);
            return;
        }
        this.loading.setValue(false);
        // Covers network and parse failures; CommonUtil builds the text shown from the throwable.
        this.errorMessage.setValue(CommonUtil.getErrorMessage(e));
    }

    public void onPoiClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13835278)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13835278);
        } else {
            // Passes the current selection, which may be null, as the event value.
            this.poiSelectedEvent.setValue(this.selectedPoi.get());
        }
    }

    /**
     * Checks each field in form order and stops at the first failure with one message; nothing is
     * sent unless all checks pass, and the map is filled as each check passes.
     */
    public void submitPoiAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10711950)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10711950);
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        if (TextUtils.isEmpty(this.shopName.get())) {
            this.errorMessage.setValue("请输入企业或门店名称");
            return;
        }
        paramMap.put("poiName", orDefault(this.shopName.get(), ""));
        ShopCategory category = this.selectedCategory.get();
        if (category == null) {
            this.errorMessage.setValue("请选择主营品类");
            return;
        }
        // The code is sent as decimal text alongside the category name.
        paramMap.put("categoryCode", Integer.toString(category.categoryCode));
        paramMap.put("categoryName", category.categoryName);
        if (TextUtils.isEmpty(this.contactName.get())) {
            this.errorMessage.setValue("请输入联系人姓名");
            return;
        }
        for (char c : this.contactName.get().toCharArray()) {
            if (Character.isDigit(Character.valueOf(c).charValue())) {
                this.errorMessage.setValue("联系人中不能包含数字");
                return;
            }
        }
        paramMap.put("contactName", orDefault(this.contactName.get(), ""));
        if (TextUtils.isEmpty(this.contactPhone.get())) {
            this.errorMessage.setValue("请输入联系人手机号码");
        } else if (this.contactPhone.get() == null || this.contactPhone.get().length() != 11) {
            this.errorMessage.setValue("请输入11位电话号码");
        } else {
            paramMap.put("phone", orDefault(this.contactPhone.get(), ""));
            MAFPoi poi = this.selectedPoi.get();
            if (poi == null) {
                this.errorMessage.setValue("请选择企业或门店地址");
                return;
            }
            paramMap.put("address", orDefault(poi.name, ""));
            String location = poi.location;
            // The location is read as "longitude,latitude": "116.4,39.9" gives longitude "116.4"
            // and latitude "39.9"; without a comma both keys are left out.
            if (location != null && location.contains(",")) {
                String[] coord = location.split(",");
                paramMap.put("longitude", coord[0]);
                paramMap.put("latitude", coord[1]);
            }
            paramMap.put("addressDetail", orDefault(this.detailAddress.get(), ""));
            paramMap.put("idCardName", orDefault(this.realName.get(), ""));
            paramMap.put("idCardNo", orDefault(this.idCardNumber.get(), ""));
            // Empty when no identity check has succeeded, since identityToken is null until then.
            paramMap.put("bizSerialNo", orDefault(this.identityToken, ""));
            // Without a passport user the epassport keys are left out entirely.
            if (this.passportUser != null) {
                paramMap.put("epassportId", String.valueOf(this.passportUser.getBizAcctId()));
                paramMap.put("epassportToken", this.passportUser.getAccessToken());
            }
            this.loadingMessage.setValue("正在处理...");
            this.loading.setValue(true);
            // LegworkBBaseSubscriber routes the reply to onSuccess or onFailure; both paths clear
            // loading and log the same stats event.
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).createPoiAndSettleAccount(BasicParamsModel.buildCommonParams(), paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object o) {
                    handleSuccess((JsonElement) o);
                }

                @Override
                protected void onFailure(boolean isNetworkError, int code, String errorMessage) {
                    C2bViewModel.this.errorMessage.setValue(errorMessage);
                    C2bViewModel.this.loading.setValue(false);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("legwork_type", 2);
                    params.put("poi_submit_message", errorMessage);
                    Stats.logLabelEventWithDetail(this, "b_banma_mopead2e_mc", "c_banma_uhz6hn6i", params);
                }

                // The passport user is saved and the linked-account flag set before
                // accountCreatedEvent fires, so observers see them already stored.
                protected void handleSuccess(JsonElement data) {
                    boolean createdWithPassport = false;
                    if (C2bViewModel.this.passportUser != null) {
                        AppPrefs.saveHasRelatedAccountId(true);
                        EPassportPersistUtil.saveUser(C2bViewModel.this.passportUser);
                    }
                    SingleLiveEvent<Boolean> createdEvent = C2bViewModel.this.accountCreatedEvent;
                    // True only when a passport user exists and its biz account id is non-zero; a
                    // user with id 0 is still saved above but reported as false.
                    if (C2bViewModel.this.passportUser != null && C2bViewModel.this.passportUser.getBizAcctId() != 0) {
                        createdWithPassport = true;
                    }
                    createdEvent.setValue(Boolean.valueOf(createdWithPassport));
                    C2bViewModel.this.loading.setValue(false);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("legwork_type", 2);
                    // "0" marks a successful submit in the stats event, where failures send the
                    // error text.
                    params.put("poi_submit_message", "0");
                    Stats.logLabelEventWithDetail(this, "b_banma_mopead2e_mc", "c_banma_uhz6hn6i", params);
                }
            });
        }
    }

    /**
     * Returns a new map per call, so callers may add keys; legwork_type is always 2 and
     * upgrade_type comes from upgradeType.
     */
    public HashMap<String, Object> buildStatsParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9375110)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9375110);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("legwork_type", 2);
        params.put("upgrade_type", Integer.valueOf(this.upgradeType));
        return params;
    }
}
