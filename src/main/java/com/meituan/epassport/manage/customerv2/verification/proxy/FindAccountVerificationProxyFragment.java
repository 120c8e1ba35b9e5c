/*
 * Runs one step of an account-recovery flow where a proxy submits identity details: optional
 * legal-person name and ID, the operator's name, ID, phone with country code and SMS code, plus
 * two uploaded images. The fragment is the view half of a presenter pair. It creates the presenter
 * in onCreate, gathers input, and calls sendSmsCode, uploadFile and submitVerifyInfo; the
 * presenter answers through the interface callbacks near the end. Image slots are keyed by request
 * codes 2 and 3. The camera uses request code 4 and keeps the slot in captureRequestType, so
 * onActivityResult can route the file to the right ImageUploadView. Click lambdas reach private
 * methods through static dispatch helpers, and the host activity must implement
 * OnCustomerFindStepCallBack for step navigation.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.EPassportProviderUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customerv2.CustomerPointUtils;
import com.meituan.epassport.manage.customerv2.OnCustomerFindStepCallBack;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.epassport.manage.utils.EpPermissionUtils;
import com.meituan.epassport.manage.utils.ImageFileUtils;
import com.meituan.epassport.manage.utils.PermissionSetting;
import com.meituan.epassport.manage.utils.download.ImageDownloadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class FindAccountVerificationProxyFragment extends BaseFragment implements IFindAccountVerficationProxyView {
  /**
   * Patch hook read by every PatchProxy.isSupport check below; when PatchProxy routes a call
   * through it, the method's own body is skipped entirely.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  public IFindAccountVerficationProxyPresenter presenter;
  /**
   * Set from the host context in onAttach; step navigation null-checks it before use.
   */
  public OnCustomerFindStepCallBack callBack;

  public LinearLayout legalInformationLayout;
  public CustomerFormEditText legalPersonName;
  public CustomerFormEditText legalPersonCard;
  public ImageUploadView businessLicenseImage;
  public ImageUploadView authorizationCertificateImage;
  public CustomerFormEditText informationName;
  public CustomerFormEditText informationCard;
  public CustomerFormEditText informationPhone;
  public CustomerFormEditText informationAuthCode;

  public TextView authorizationDownload;
  public TextView authorizationExample;
  public TextView preButton;
  public TextView nextButton;

  public EPassportDropDown phoneCodeDropDown;
  /**
   * Country calling code sent with the phone number; initPhoneDropDown sets it to 86, and
   * onPhoneCodeSelected replaces it with the chosen dropdown entry.
   */
  public int interCode;
  public CountdownButton countdownButton;

  /**
   * Upload slot (2 or 3) of the pending camera capture. The camera result always arrives with
   * request code 4, so this field is how onActivityResult learns which image view the photo
   * belongs to.
   */
  public int captureRequestType;
  /**
   * Absolute path of the file the camera was asked to write; onActivityResult uploads from this
   * path rather than from the returned Intent.
   */
  public String capturePath;

  /**
   * Created on first use in showPhotoSheet and reused afterwards, so its click listeners are
   * rebound on every show.
   */
  public BottomSheetDialog photoSheetDialog;

  /**
   * Created lazily on the first permission denial and reused, so repeated denials do not stack
   * extra dialogs.
   */
  public PermissionSetting permissionSetting;
  /**
   * Receives results from the authorization download task, which is handed this handler in
   * downloadAuthorization; it runs on the thread that built the fragment.
   */
  @SuppressLint("HandlerLeak")
  public Handler pdfHandler;

  public FindAccountVerificationProxyFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6791112)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6791112);
      return;
    }
    // Only messages with what 1000 and a Bundle holding a Uri under "uri" are acted on; any other
    // message is ignored.
    pdfHandler = new Handler() {
      @Override
      public void handleMessage(@NonNull Message msg) {
        if (msg.what == 1000) {
          Bundle bundle = msg.getData();
          if (bundle == null) {
            return;
          }

          // If the cast fails or no app can view application/pdf, the exception is dropped and
          // nothing is shown to the user.
          try {
            Uri dataUri = (Uri) bundle.get("uri");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the viewer start from this handler, and GRANT_READ_URI_PERMISSION lets
            // it read a content Uri served by this app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(dataUri, "application/pdf");
            startActivity(intent);
          } catch (Exception e) {
          }
        }
      }
    };
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14738823)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14738823);
      return;
    }
    super.onCreate(savedInstanceState);
    // The presenter is created before any view exists; every later presenter call and the
    // onDestroy cleanup depend on this field being set here.
    this.presenter = new FindAccountVerficationProxyPresenter(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 10469092)) {
      return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 10469092);
    }
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.customer_find_account_verification_proxy_layout, container, false);
  }

  @Override
  public void onAttach(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 583372)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 583372);
      return;
    }
    super.onAttach(context);
    // The host must implement OnCustomerFindStepCallBack; any other activity makes this cast throw
    // ClassCastException during attach.
    callBack = (OnCustomerFindStepCallBack) context;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 14755134)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 14755134);
      return;
    }
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before listeners, since bindListeners dereferences the button, image and
    // field references without null checks.
    bindViews(view);
    bindListeners();
  }

  private void bindViews(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12459295)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12459295);
      return;
    }
    legalInformationLayout = view.findViewById(R.id.proxy_legal_information);
    legalPersonName = view.findViewById(R.id.proxy_legal_person_name);
    legalPersonCard = view.findViewById(R.id.proxy_legal_person_crad);
    businessLicenseImage = view.findViewById(R.id.proxy_business_license_image);
    authorizationCertificateImage = view.findViewById(R.id.proxy_authorization_certificate_image);
    informationName = view.findViewById(R.id.proxy_information_name);
    informationCard = view.findViewById(R.id.proxy_information_card);
    informationPhone = view.findViewById(R.id.proxy_information_phone);
    informationAuthCode = view.findViewById(R.id.proxy_information_auth_code);

    authorizationDownload = view.findViewById(R.id.authorization_down_load);
    authorizationExample = view.findViewById(R.id.authorization_example);
    preButton = view.findViewById(R.id.pre_btn);
    nextButton = view.findViewById(R.id.next_btn);

    // The same host-derived flag is checked again in submitInformation, where it decides whether
    // the legal-person fields are required.
    if (FindAccountViewModelManager.isHideLegalPersonInfo(getHostActivity())) {
      legalInformationLayout.setVisibility(View.GONE);
    }

    // Both helpers run after the fields are found, because each attaches a widget to
    // informationPhone or informationAuthCode and returns early if that field is missing.
    initPhoneDropDown();
    initCountdownButton();
  }

  private void initPhoneDropDown() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14812022)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14812022);
      return;
    }
    if (informationPhone == null) {
      return;
    }
    // The default code is set before the dropdown exists, so a user who never opens it still
    // submits 86.
    interCode = 86;
    phoneCodeDropDown = ViewUtils.createDropDown(getActivity(), EPassportConstants.mobileDropModels,
        getString(R.string.epassport_phone_inter_code_default),
        v -> dispatchPhoneCodeSelected(this, v));
    // The dropdown is added as a left-side view of the phone field only when ViewUtils returned
    // one.
    if (phoneCodeDropDown != null) {
      informationPhone.addLeftView(phoneCodeDropDown);
    }
  }

  private void onPhoneCodeSelected(Object item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 3806226)) {
      PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 3806226);
      return;
    }
    // Selections that are not MobileDropModel are ignored, leaving both the label and interCode
    // unchanged.
    if (item instanceof MobileDropModel) {
      MobileDropModel mobileDropModel = (MobileDropModel) item;
      phoneCodeDropDown.setText(mobileDropModel.getName());
      interCode = mobileDropModel.getInterCode();
    }
  }

  private void initCountdownButton() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8471750)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8471750);
      return;
    }
    if (informationAuthCode == null) {
      return;
    }
    // The button is built in code and added as the right-side view of the auth-code field, sized
    // to its content and centred vertically.
    countdownButton = new CountdownButton(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_VERTICAL;
    countdownButton.setLayoutParams(params);
    countdownButton.setTextSize(14.0f);
    countdownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
    countdownButton.setText(getString(R.string.epassport_retrieve_code));
    countdownButton.setNeedThemeColor(true);
    countdownButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(),
        R.color.epassport_sign_up_color_get_captcha));
    // Tapping the button asks the presenter to send an SMS; the countdown itself starts only in
    // onSendSmsCodeSuccess.
    countdownButton.setOnClickListener(v -> dispatchSendCode(this, v));
    // When the countdown ends, the button is re-enabled so the user can request another code.
    countdownButton.setCompletionListener(() -> dispatchCountdownComplete(this));
    informationAuthCode.addRightView(countdownButton);
  }

  private void requestVerificationCode(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6121037)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 6121037);
      return;
    }
    // Spaces are stripped before the emptiness check, so a field showing "138 0000 0000" is sent
    // as "13800000000", and a field holding only spaces counts as empty.
    String mobile = informationPhone.getText().replace(" ", "");
    if (TextUtils.isEmpty(mobile)) {
      showToast(R.string.epassport_mobile_can_not_be_null);
      return;
    }
    // Account id and find category come from the host activity through
    // FindAccountViewModelManager; interCode is whatever the dropdown last set.
    presenter.sendSmsCode(
        FindAccountViewModelManager.getAccountId(getHostActivity()),
        FindAccountViewModelManager.getFindCategory(getHostActivity()),
        interCode,
        mobile);
  }

  private void enableCountdownButton() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15193439)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15193439);
      return;
    }
    // Called only from the countdown completion listener.
    countdownButton.setButtonEnabled();
  }

  private void bindListeners() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8456067)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8456067);
      return;
    }
    // throttleFirst(1, SECONDS) keeps the first tap and drops any further taps within the next
    // second, which prevents double downloads and double submits.
    RxView.clicks(authorizationDownload)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(v -> dispatchDownloadClick(this, v));
    RxView.clicks(authorizationExample)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(v -> dispatchExampleClick(this, v));
    RxView.clicks(authorizationExample)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(v -> dispatchTipsClick(this, v));
    RxView.clicks(preButton)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(v -> dispatchPreClick(this, v));
    RxView.clicks(nextButton)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(v -> dispatchNextClick(this, v));
    // The add callbacks open the photo sheet with slot 2 or 3, which later becomes the gallery
    // request code or captureRequestType.
    businessLicenseImage.setOnAddClickListener(() -> dispatchBusinessLicenseAdd(this));
    authorizationCertificateImage.setOnAddClickListener(() -> dispatchAuthorizationAdd(this));
    // Links the phone EditText to the countdown button through StateObservable, so the button's
    // state follows the phone input.
    StateObservable.create().addEditText(informationPhone.getEditText()).addView(countdownButton);
  }

  @Override
  public void onUploadSuccess(ImageUploadView view, UploadFileInfo.FileInfo fileInfo) {
  }

  private void downloadAuthorization(Void aVoid) {
    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 9866323)) {
      PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 9866323);
      return;
    }
    String apiUrl = "https://files.example/account-bucket/authorization.pdf?AWSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=2285665180&Signature=YOUR_SIGNATURE";
    // The early return stops the download when the address is empty or HttpUrl cannot parse it.
    if (TextUtils.isEmpty(apiUrl) || HttpUrl.parse(apiUrl) == null){
      return;
    }

    // A toast confirms the start before the task runs, because the result arrives later through
    // pdfHandler.
    ToastUtil.show(getContext(),"开始下载");

    // The task gets pdfHandler and the "pdf" type, so a finished download can reach the handler's
    // what-1000 branch and open a viewer.
    new ImageDownloadTask(getContext(), pdfHandler, "pdf").execute("https://files.example/account-bucket/authorization.pdf?AWSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=2285665180&Signature=YOUR_SIGNATURE");
  }

  private void showAuthorizationExample(Void aVoid) {
    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 8271161)) {
      PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 8271161);
      return;
    }
    // The dialog shows the authorization title, text and example image; its single button only
    // dismisses it.
    TipsDialog.create(getHostActivity())
        .setTitleRes(R.string.find_account_authorization_title)
        .setTipsRes(R.string.find_account_authorization_content)
        .setImageResource(R.drawable.customer_find_account_authorization_example)
        .setButtonRes(R.string.epassport_i_know, Dialog::dismiss)
        .show();
  }

  private void showAuthorizationTips(Void aVoid) {
    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 9901506)) {
      PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 9901506);
      return;
    }
    TipsDialog.create(getHostActivity())
        .setTitleRes(R.string.find_account_authorization_title)
        .setTipsRes(R.string.find_account_authorization_content)
        .setImageResource(R.drawable.customer_find_account_authorization_example)
        .setButtonRes(R.string.epassport_i_know, Dialog::dismiss)
        .show();
  }

  private void goBack(Void aVoid) {
    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 13230119)) {
      PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 13230119);
      return;
    }
    // With a host attached, a tap on the previous button is forwarded to the host callback's
    // onNextStep; without one, the tap does nothing.
    if (callBack != null) {
      callBack.onNextStep();
    }
  }

  private void onNextClick(Void aVoid) {
    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, 15684631)) {
      PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, 15684631);
      return;
    }
    submitInformation();
  }

  private void onBusinessLicenseAddClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15537551)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15537551);
      return;
    }
    // Slot 2 ties the business-licence view to the gallery request code or to captureRequestType,
    // which getUploadView maps back.
    showPhotoSheet(2);
  }

  private void onAuthorizationAddClick() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15834338)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15834338);
      return;
    }
    // Slot 3 maps back to authorizationCertificateImage in getUploadView.
    showPhotoSheet(3);
  }

  private void submitInformation() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9217817)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9217817);
      return;
    }
    String accountName = informationName.getText();
    String accountIdentity = informationCard.getText();
    String accountTel = informationPhone.getText().replace(" ", "");
    String authCode = informationAuthCode.getText();
    String legalName = "";
    String legalIdentity = "";

    // Legal-person fields are required only when the section is visible; when hidden they stay
    // empty strings and are still passed to the presenter.
    if (!FindAccountViewModelManager.isHideLegalPersonInfo(getHostActivity())) {
      legalName = legalPersonName.getText();
      legalIdentity = legalPersonCard.getText();
      if (TextUtils.isEmpty(legalName) || TextUtils.isEmpty(legalIdentity)) {
        ToastUtil.show(getContext(), "请完善用户信息");
        return;
      }
    }

    // Every remaining text field and both uploaded images must be present, or the same toast is
    // shown and nothing is sent; getUploadImage stays null until an upload has filled the view.
    if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountIdentity) ||
        TextUtils.isEmpty(accountTel) || TextUtils.isEmpty(authCode) ||
        businessLicenseImage.getUploadImage() == null ||
        authorizationCertificateImage.getUploadImage() == null) {
      ToastUtil.show(getContext(), "请完善用户信息");
      return;
    }

    // Argument order must match the presenter's submitVerifyInfo signature; phone number and inter
    // code travel separately.
    presenter.submitVerifyInfo(
        FindAccountViewModelManager.getAccountId(getHostActivity()),
        FindAccountViewModelManager.getFindCategory(getHostActivity()),
        legalName, legalIdentity, accountName, accountIdentity, interCode, accountTel,
        authCode,
        businessLicenseImage.getUploadImage(),
        authorizationCertificateImage.getUploadImage()
    );
  }

  private void checkPermissionAndPick(final int type, final int position) {
    if (PatchProxy.isSupport(new Object[]{type, position}, this, changeQuickRedirect, 4889453)) {
      PatchProxy.accessDispatch(new Object[]{type, position}, this, changeQuickRedirect, 4889453);
      return;
    }
    // These permission names are passed to EpPermissionUtils together with the token;
    // per-permission results are not used, only the combined result.
    final String[] permissions = new String[]{
        "Storage",
        "Camera",
    };

    EpPermissionUtils.getInstance().request(getActivity(),
        "YOUR_PRIVACY_TOKEN", new EpPermissionUtils.PermissionResult() {
          @Override
          public void onAllPermissionsResult(boolean granted) {
            // type 0 means camera and type 1 means gallery, as set by onTakePhotoClick and
            // onSelectImageClick; position is the upload slot carried through unchanged.
            if (granted) {
              if (type == 0) {
                dispatchTakePhoto(FindAccountVerificationProxyFragment.this, position);
                getPhotoSheetDialog(FindAccountVerificationProxyFragment.this).dismiss();
              } else if (type == 1) {
                dispatchPickImage(FindAccountVerificationProxyFragment.this, position);
                getPhotoSheetDialog(FindAccountVerificationProxyFragment.this).dismiss();
              }
            } else {
              // On denial, a settings dialog is built once and shown only if it is not already
              // visible, so repeated denials never open a second dialog.
              if (getPermissionSetting(FindAccountVerificationProxyFragment.this) == null) {
                setPermissionSetting(FindAccountVerificationProxyFragment.this,
                    new PermissionSetting(getActivity(), true));
              }
              if (!getPermissionSetting(FindAccountVerificationProxyFragment.this).isShowing()) {
                getPermissionSetting(FindAccountVerificationProxyFragment.this).showDialog("", "");
              }
            }
          }

          @Override
          public void onPermissionResult(String permission, boolean granted) {

          }
        }, permissions);
  }

  private void showPhotoSheet(final int position) {
    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 9260293)) {
      PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 9260293);
      return;
    }
    // The sheet is inflated once; later calls reuse it.
    if (photoSheetDialog == null) {
      photoSheetDialog = new BottomSheetDialog(getContext());
      photoSheetDialog.setContentView(R.layout.dialog_take_phote_select_image);
    }
    View viewPhoto = photoSheetDialog.findViewById(R.id.take_photo);
    if (viewPhoto != null) {
      // Listeners are replaced on every call so they capture the latest position; otherwise a
      // reused sheet would still upload into the slot from its first opening.
      viewPhoto.setOnClickListener(v -> dispatchTakePhotoClick(this, position, v));
    }
    View viewPick = photoSheetDialog.findViewById(R.id.select_image);
    if (viewPick != null) {
      viewPick.setOnClickListener(v -> dispatchSelectImageClick(this, position, v));
    }
    photoSheetDialog.show();
  }

  private void onTakePhotoClick(int position, View v) {
    if (PatchProxy.isSupport(new Object[]{position, v}, this, changeQuickRedirect, 9598768)) {
      PatchProxy.accessDispatch(new Object[]{position, v}, this, changeQuickRedirect, 9598768);
      return;
    }
    this.checkPermissionAndPick(0, position);
  }

  private void onSelectImageClick(int position, View v) {
    if (PatchProxy.isSupport(new Object[]{position, v}, this, changeQuickRedirect, 10934579)) {
      PatchProxy.accessDispatch(new Object[]{position, v}, this, changeQuickRedirect, 10934579);
      return;
    }
    this.checkPermissionAndPick(1, position);
  }

  private void pickImageFromGallery(int requestType) {
    if (PatchProxy.isSupport(new Object[]{requestType}, this, changeQuickRedirect, 6779738)) {
      PatchProxy.accessDispatch(new Object[]{requestType}, this, changeQuickRedirect, 6779738);
      return;
    }
    // The slot number itself is the request code, so a gallery result for slot 3 arrives in
    // onActivityResult with requestCode 3.
    Intent intent = new Intent(Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, requestType);
  }

  private void takePhoto(int requestType) {
    if (PatchProxy.isSupport(new Object[]{requestType}, this, changeQuickRedirect, 2780293)) {
      PatchProxy.accessDispatch(new Object[]{requestType}, this, changeQuickRedirect, 2780293);
      return;
    }
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // With no camera app available, nothing is launched and captureRequestType and capturePath
    // keep their earlier values.
    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
      captureRequestType = requestType;
      // Naming the file after the slot, e.g. "2.png" for the business licence, means a new capture
      // for the same slot overwrites the previous file.
      String fileName = requestType + ".png";
      File captureFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
      capturePath = captureFile.getAbsolutePath();
      // The file is exposed through EPassportProviderUtils so the camera app can write to it by
      // Uri.
      Uri imageUri = EPassportProviderUtils.getFileUri(captureFile);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      // Every capture uses request code 4, whatever the slot; the slot travels in
      // captureRequestType instead.
      startActivityForResult(intent, 4);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 15242955)) {
      PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 15242955);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed picks and captures are ignored, leaving the image views unchanged.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    String uploadPath = null;
    // request code 4 is the camera capture; gallery picks use the upload slot as request code
    int type = requestCode;

    // Camera trace: slot 2 capture stores captureRequestType 2, returns with requestCode 4, and
    // uploads capturePath into businessLicenseImage.
    if (requestCode == 4) {
      uploadPath = capturePath;
      type = captureRequestType;
    } else if (data != null) {
      Uri imageUri = data.getData();
      uploadPath = ImageFileUtils.getPath(getContext(), imageUri, "YOUR_PRIVACY_TOKEN");
      if (TextUtils.isEmpty(uploadPath)) {
        return;
      }
    } else {
      // A non-camera result without data leaves uploadPath null, so the check below returns before
      // type is used.
      type = 0;
    }

    if (uploadPath == null) {
      return;
    }

    File file = new File(uploadPath);
    // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, and a file of exactly that size is
    // rejected; File.length() returns 0 for a missing file, so that case passes this check.
    if (file.length() >= 10 * 1024 * 1024) {
      ToastUtil.show(getContext(), "上传图片大小不能超过10M");
      return;
    }

    // getUploadView returns null for any type other than 2 or 3, and uploadImage then does
    // nothing.
    uploadImage(getUploadView(type), file);
  }

  private void uploadImage(ImageUploadView uploadView, File file) {
    if (PatchProxy.isSupport(new Object[]{uploadView, file}, this, changeQuickRedirect, 2235828)) {
      PatchProxy.accessDispatch(new Object[]{uploadView, file}, this, changeQuickRedirect, 2235828);
      return;
    }
    // Guards against an unmapped slot from getUploadView.
    if (uploadView == null || file == null) {
      return;
    }
    // The view switches to the uploading state before the request starts; the presenter later
    // reports through onUploadSuccess or onUploadFailure with the same view.
    uploadView.setState(ImageUploadView.State.UPLOADING, null);
    presenter.uploadFile(uploadView, file);
  }

  private ImageUploadView getUploadView(int type) {
    if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 14687)) {
      return (ImageUploadView) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 14687);
    }
    // Only slots 2 and 3 have views; camera request code 4 never reaches here, because
    // onActivityResult swaps in captureRequestType first.
    switch (type) {
      case 2:
        return businessLicenseImage;
      case 3:
        return authorizationCertificateImage;
    }
    return null;
  }

  /**
   * These static helpers forward to private members so that the lambdas and the anonymous
   * permission callback can reach them by passing the fragment explicitly.
   */
  public static BottomSheetDialog getPhotoSheetDialog(FindAccountVerificationProxyFragment verficationProxyFragment) {
    return verficationProxyFragment.photoSheetDialog;
  }

  public static PermissionSetting setPermissionSetting(FindAccountVerificationProxyFragment verficationProxyFragment, PermissionSetting permissionSetting) {
    verficationProxyFragment.permissionSetting = permissionSetting;
    return permissionSetting;
  }

  public static void dispatchTakePhoto(FindAccountVerificationProxyFragment verficationProxyFragment, int position) {
    verficationProxyFragment.takePhoto(position);
  }

  public static PermissionSetting getPermissionSetting(FindAccountVerificationProxyFragment verficationProxyFragment) {
    return verficationProxyFragment.permissionSetting;
  }

  public static void dispatchPickImage(FindAccountVerificationProxyFragment verficationProxyFragment, int position) {
    verficationProxyFragment.pickImageFromGallery(position);
  }

  public static void dispatchTakePhotoClick(FindAccountVerificationProxyFragment verficationProxyFragment, int position, View v) {
    verficationProxyFragment.onTakePhotoClick(position, v);
  }

  public static void dispatchSelectImageClick(FindAccountVerificationProxyFragment verficationProxyFragment, int position, View v) {
    verficationProxyFragment.onSelectImageClick(position, v);
  }

  public static void dispatchSendCode(FindAccountVerificationProxyFragment verficationProxyFragment, View v) {
    verficationProxyFragment.requestVerificationCode(v);
  }

  public static void dispatchPhoneCodeSelected(FindAccountVerificationProxyFragment verficationProxyFragment, Object v) {
    verficationProxyFragment.onPhoneCodeSelected(v);
  }

  public static void dispatchDownloadClick(FindAccountVerificationProxyFragment verficationProxyFragment, Void v) {
    verficationProxyFragment.downloadAuthorization(v);
  }

  public static void dispatchExampleClick(FindAccountVerificationProxyFragment verficationProxyFragment, Void v) {
    verficationProxyFragment.showAuthorizationExample(v);
  }

  public static void dispatchTipsClick(FindAccountVerificationProxyFragment verficationProxyFragment, Void v) {
    verficationProxyFragment.showAuthorizationTips(v);
  }

  public static void dispatchPreClick(FindAccountVerificationProxyFragment verficationProxyFragment, Void v) {
    verficationProxyFragment.goBack(v);
  }

  public static void dispatchNextClick(FindAccountVerificationProxyFragment verficationProxyFragment, Void v) {
    verficationProxyFragment.onNextClick(v);
  }

  public static void dispatchCountdownComplete(FindAccountVerificationProxyFragment verficationProxyFragment) {
    verficationProxyFragment.enableCountdownButton();
  }

  public static void dispatchBusinessLicenseAdd(FindAccountVerificationProxyFragment verficationProxyFragment) {
    verficationProxyFragment.onBusinessLicenseAddClick();
  }

  public static void dispatchAuthorizationAdd(FindAccountVerificationProxyFragment verficationProxyFragment) {
    verficationProxyFragment.onAuthorizationAddClick();
  }

  @Override
  public FragmentActivity getHostActivity() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2308625)) {
      return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2308625);
    }
    // Returns null when the fragment is detached, which the FindAccountViewModelManager lookups
    // then receive.
    return getActivity();
  }

  @Override
  public void showLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3821904)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3821904);
      return;
    }
    showProgress(true);
  }

  @Override
  public void hideLoading() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4365026)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4365026);
      return;
    }
    showProgress(false);
  }

  @Override
  public void showSubmitError(Throwable e) {
    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 7133090)) {
      PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 7133090);
      return;
    }
    // Only ServerException is handled; any other throwable produces no message and no tracking
    // event.
    if (e instanceof ServerException) {
      ServerException serverException = (ServerException) e;
      // Code 2002 sends the host back one step and pops this fragment, but only when a host
      // callback is attached; other codes show the server's message.
      if (serverException.getCode() == 2002) {
        if (callBack != null) {
          callBack.onPreviousStep();
          getFragmentManager().popBackStack();
        }
      } else {
        ToastUtil.show(getContext(), serverException.getErrorMessage());
      }
      //上报错误
      CustomerPointUtils.trackEventWithResult(getHostActivity(),
          "42252051", "c_merchant_040rjogi"
          , "b_merchant_3pv5vg29_mc", serverException.code);
    }
  }

  @Override
  public void onSendSmsCodeSuccess() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16636460)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16636460);
      return;
    }
    // The context check skips the toast when the fragment is detached, while the countdown below
    // still starts if the button exists.
    if (getContext() != null) {
      ToastUtil.show(getContext(), getString(R.string.epassport_sms_send_success));
    }
    // The countdown starts only after the server confirms the send, so a failed request leaves the
    // button tappable.
    if (countdownButton != null) {
      countdownButton.startCountdown();
    }
  }

  @Override
  public void onSendSmsCodeFailure(Throwable e) {
    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 3689314)) {
      PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 3689314);
      return;
    }
    // Failures that are not ServerException are dropped without any message.
    if (e instanceof ServerException) {
      ToastUtil.show(getContext(), ((ServerException) e).getErrorMessage());
    }
  }

  @Override
  public void onUploadFailure(ImageUploadView uploadView, Throwable e) {
    if (PatchProxy.isSupport(new Object[]{uploadView, e}, this, changeQuickRedirect, 2393114)) {
      PatchProxy.accessDispatch(new Object[]{uploadView, e}, this, changeQuickRedirect, 2393114);
      return;
    }
    // Only ServerException failures show the retry toast; the view's state is left to whatever the
    // presenter set.
    if (e instanceof ServerException) {
      ToastUtil.show(getContext(), "图片上传失败，请重试");
    }
  }

  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13419291)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13419291);
      return;
    }
    super.onStart();
    // Reports a page-view event each time the fragment becomes visible, so returning from the
    // camera or gallery fires it again.
    CustomerPointUtils.trackCustomEvent(getHostActivity(),"c_merchant_040rjogi","c_merchant_040rjogi","b_merchant_4qgksszk_mv");
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2837652)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2837652);
      return;
    }
    super.onDestroy();
    // The dropdown is dismissed so its popup does not outlive the fragment.
    if (phoneCodeDropDown != null) {
      phoneCodeDropDown.dismiss();
    }
    // Pending what-1000 messages are removed so a late download result cannot open a PDF viewer
    // after the fragment is destroyed.
    pdfHandler.removeMessages(1000);
    // The presenter is released last, after the view-side cleanup above.
    presenter.onDestroy();
  }
}
