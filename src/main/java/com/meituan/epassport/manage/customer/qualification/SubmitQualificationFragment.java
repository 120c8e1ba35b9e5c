/*
 * Runs one screen of a customer qualification flow: it shows read-only customer fields, collects
 * up to five images, and submits them with enterprise details through an
 * ISubmitQualificationPresenter. Values come from CustomerViewModelManager, keyed by the host
 * activity, in initData. stepType then decides whether the hand-held ID slot or the license slot
 * and enterprise fields are visible. An image slot's add click opens a shared bottom sheet with a
 * slot request code. After permissions are granted, the camera or gallery result comes back in
 * onActivityResult, which maps the code to a view and hands the file to the presenter. A
 * successful license upload triggers license recognition, which fills the enterprise fields. The
 * presenter reports back through the ISubmitQualificationView callbacks, and step navigation goes
 * through the host's OnCustomerStepCallBack.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.EPassportProviderUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;
import com.meituan.epassport.manage.utils.EpPermissionUtils;
import com.meituan.epassport.manage.utils.ImageFileUtils;
import com.meituan.epassport.manage.utils.PermissionSetting;
import com.meituan.epassport.manage.utils.download.ImageDownloadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;

import java.io.File;

/**
 * Acts as the view side of a presenter pair: the presenter is built in onCreate, receives every
 * upload, recognition and submit request, and is unsubscribed in onDestroy.
 */
public class SubmitQualificationFragment extends BaseFragment implements ISubmitQualificationView {

    /**
     * Passed to every PatchProxy.isSupport check below; when a check passes, the method's work is
     * replaced by accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomerFormEditText managerAccountInput;
    public CustomerFormEditText customerNameInput;
    public CustomerFormEditText phoneInput;

    public TextView preBtn;
    public TextView nextBtn;

    /**
     * Read in initData and sent with both license recognition and the final submission.
     */
    public String customerId;

    /**
     * Created once on first use and then reused; its two option listeners are rebound on every
     * show so they carry the latest slot code.
     */
    public BottomSheetDialog photoDialog;

    public TextView firstImageTitle;
    public ImageUploadView handIdcardImage;
    public ImageUploadView licenseImage;
    public ImageUploadView idcardFrontImage;
    public ImageUploadView idcardBackImage;
    public ImageUploadView applyImage;

    public LinearLayout enterpriseLayout;
    public CustomerFormEditText enterpriseNameInput;
    public CustomerFormEditText enterprisePersonNameInput;
    public CustomerFormEditText licenseNumInput;
    public OnCustomerStepCallBack stepCallBack;

    /**
     * 1 shows the hand-held ID photo slot and hides the license and enterprise inputs; 2 does the
     * reverse; any other value leaves the layout as inflated.
     */
    public int stepType;

    public String customerType;
    public String customerRole;
    public ISubmitQualificationPresenter presenter;
    /**
     * These three strings are cached by initData so onResume can write them back into the
     * read-only inputs.
     */
    public String phoneNumber;
    public String managerAccount;
    public String customerName;
    /**
     * Handles only message code 1000, whose data bundle should carry a Uri under "uri"; it is tied
     * to the download started by downloadApplyPaperClick, which receives this handler.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler;
    /**
     * Built lazily the first time permissions are refused and reused afterwards, so at most one
     * instance exists per fragment.
     */
    public PermissionSetting permissionSetting;
    /**
     * Absolute path of the file the camera app writes to; onActivityResult reads it when the
     * camera request code 15 returns.
     */
    public String cameraImagePath;
    public TextView downloadApplyPaper;

    public SubmitQualificationFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12180335)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12180335);
            return;
        }
        // Created in the constructor so the handler already exists before downloadApplyPaperClick
        // passes it on and before onDestroy clears its messages.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message message) {
                if (message.what == 1000) {
                    Bundle bundle = message.getData();
                    if (bundle == null) {
                        return;
                    }
                    // Any failure while opening is swallowed: a missing bundle entry, a value that
                    // is not a Uri, or no activity able to view a PDF all end silently.
                    try {
                        Uri uri = (Uri) bundle.get("uri");

                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // FLAG_GRANT_READ_URI_PERMISSION lets the external viewer read a content
                        // Uri that it would otherwise be denied.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/pdf");
                        startActivity(intent);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8611304)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8611304);
            return;
        }
        super.onCreate(savedInstanceState);
        // Creating the presenter here, before the view exists, guarantees it is set for every
        // listener bound in onViewCreated and for unsubscribe in onDestroy.
        presenter = new SubmitQualificationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 13035632)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 13035632);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.customer_submit_qualification_layout, container, false);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14041693)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14041693);
            return;
        }
        super.onResume();
        // Runs after onViewCreated, so initData has already loaded the cached strings; returning
        // to this screen rewrites the three read-only inputs from them.
        fillCustomerFields();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11354352)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11354352);
            return;
        }
        super.onHiddenChanged(hidden);
        // Restores the screen title when a hidden fragment is shown again, since another step may
        // have changed the activity title meanwhile.
        if (!hidden) {
            getActivity().setTitle("提交认证材料");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6145519)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 6145519);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("提交认证材料");
        // The order matters: initData and initListeners dereference the view fields that initViews
        // assigns, and calling them first would throw NullPointerException.
        initViews(view);
        initData();
        initListeners();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 271215)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 271215);
            return;
        }
        super.onAttach(context);
        // The host activity must implement OnCustomerStepCallBack; any other context makes this
        // cast throw ClassCastException at attach time.
        stepCallBack = (OnCustomerStepCallBack) context;
    }

    //OPEN CAMERA:0;OPEN ALBUM:1;
    private void requestPermissionAndOpen(final int type, final int position) {
        if (PatchProxy.isSupport(new Object[]{type, position}, this, changeQuickRedirect, 988951)) {
            PatchProxy.accessDispatch(new Object[]{type, position}, this, changeQuickRedirect, 988951);
            return;
        }
        // Both permissions are requested together and only the combined result is acted on. If
        // granted, type 0 opens the camera and type 1 the gallery, with position used as the slot
        // request code. If refused, the settings prompt is shown unless it is already visible. A
        // type other than 0 or 1 does nothing and leaves the bottom sheet open.
        String[] permissions = new String[]{"Storage", "Camera"};
        EpPermissionUtils.getInstance().request(getActivity(), "YOUR_PERMISSION_TOKEN", new EpPermissionUtils.PermissionResult() {
            @Override
            public void onPermissionResult(String permission, boolean granted) {
            }

            @Override
            public void onAllPermissionsResult(boolean granted) {
                if (granted) {
                    if (type == 0) {
                        openCamera(position);
                        // photoDialog is non-null here because this path starts only from a
                        // listener inside the shown dialog; it is dismissed after the intent is
                        // launched.
                        photoDialog.dismiss();
                    } else if (type == 1) {
                        openGallery(position);
                        photoDialog.dismiss();
                    }
                } else {
                    if (permissionSetting == null) {
                        permissionSetting = new PermissionSetting(getActivity(), true);
                    }
                    if (!permissionSetting.isShowing()) {
                        permissionSetting.showDialog("", "");
                    }
                }
            }
        }, permissions);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15407747)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15407747);
            return;
        }
        super.onDestroy();
        // Dropping pending 1000 messages stops the handler from starting a viewer activity for a
        // fragment that is already destroyed; the presenter is then unsubscribed.
        handler.removeMessages(1000);
        presenter.unsubscribe();
    }

    private void fillCustomerFields() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5340707)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5340707);
            return;
        }
        // Null cached values are passed straight to the inputs; how they are shown is up to
        // CustomerFormEditText.
        customerNameInput.setText(customerName);
        managerAccountInput.setText(managerAccount);
        phoneInput.setText(phoneNumber);
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16139294)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16139294);
            return;
        }
        preBtn = view.findViewById(R.id.pre_btn);
        nextBtn = view.findViewById(R.id.next_btn);

        preBtn.setTextColor(BizThemeManager.INSTANCE.getThemeColor());
        // SRC_IN keeps the shape and alpha of the button background and replaces its colour with
        // the theme colour.
        nextBtn.getBackground().setColorFilter(BizThemeManager.INSTANCE.getThemeColor(), PorterDuff.Mode.SRC_IN);

        managerAccountInput = view.findViewById(R.id.manager_account);
        customerNameInput = view.findViewById(R.id.customer_name);
        phoneInput = view.findViewById(R.id.change_phone_num);

        firstImageTitle = view.findViewById(R.id.first_image_title);
        handIdcardImage = view.findViewById(R.id.hand_idcard_image);
        licenseImage = view.findViewById(R.id.license_image);
        idcardFrontImage = view.findViewById(R.id.idcard_front_image);
        idcardBackImage = view.findViewById(R.id.idcard_back_image);
        applyImage = view.findViewById(R.id.apply_image);

        enterpriseLayout = view.findViewById(R.id.enterprise_layout);
        enterpriseNameInput = view.findViewById(R.id.enterprise_name);
        enterprisePersonNameInput = view.findViewById(R.id.enterprise_person_name);
        licenseNumInput = view.findViewById(R.id.license_num);
        downloadApplyPaper = view.findViewById(R.id.down_load_apply_paper);
        downloadApplyPaper.setTextColor(BizThemeManager.INSTANCE.getThemeColor());

    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 944968)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 944968);
            return;
        }
        // Every value is read by activity, so this fragment shares its data with the other steps
        // hosted by the same activity.
        customerId = CustomerViewModelManager.getCustomerId(getActivity());
        customerType = CustomerViewModelManager.getCustomerType(getActivity());
        customerRole = CustomerViewModelManager.getCustomerRole(getActivity());
        stepType = CustomerViewModelManager.getStepType(getActivity());
        phoneNumber = CustomerViewModelManager.getPhoneNumber(getActivity());
        managerAccount = CustomerViewModelManager.getManagerAccount(getActivity());
        customerName = CustomerViewModelManager.getCustomerName(getActivity());
        customerNameInput.setText(customerName);
        managerAccountInput.setText(managerAccount);
        phoneInput.setText(phoneNumber);
        // Only the hand-held ID and license slots and the enterprise inputs are switched; the ID
        // front, ID back and application slots stay visible in both step types.
        if (stepType == 1) {
            firstImageTitle.setText("手持身份证照片");
            handIdcardImage.setVisibility(View.VISIBLE);
            licenseImage.setVisibility(View.GONE);
            enterpriseLayout.setVisibility(View.GONE);
            licenseNumInput.setVisibility(View.GONE);
        } else if (stepType == 2) {
            firstImageTitle.setText("提交证明材料");
            handIdcardImage.setVisibility(View.GONE);
            licenseImage.setVisibility(View.VISIBLE);
            enterpriseLayout.setVisibility(View.VISIBLE);
            licenseNumInput.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7483359)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7483359);
            return;
        }

        // Making these three inputs non-focusable turns them into display-only fields whose text
        // comes only from the cached customer data.
        managerAccountInput.getEditText().setFocusable(false);
        customerNameInput.getEditText().setFocusable(false);
        phoneInput.getEditText().setFocusable(false);

        handIdcardImage.setOnAddClickListener(() -> {
            showHandIdcardDialog();
        });

        licenseImage.setOnAddClickListener(() -> {
            showLicenseDialog();
        });

        // Only the license slot has a load-success listener, so only a finished license upload
        // starts recognition, using the uploaded file URL.
        licenseImage.setOnLoadSuccessListener(url -> {
            submitLicense(url);
        });

        idcardFrontImage.setOnAddClickListener(() -> {
            showIdcardFrontDialog();
        });

        idcardBackImage.setOnAddClickListener(() -> {
            showIdcardBackDialog();
        });

        applyImage.setOnAddClickListener(() -> {
            showApplyDialog();
        });

        downloadApplyPaper.setOnClickListener(view -> {
            downloadApplyPaperClick(view);
        });

        preBtn.setOnClickListener(view -> {
            onPreBtnClick(view);
        });

        nextBtn.setOnClickListener(view -> {
            onNextBtnClick(view);
        });
    }

    //手持身份证
    private void showHandIdcardDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15155528)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15155528);
            return;
        }
        // Each slot uses a fixed request code from 10 to 14 that getImageUploadView maps back to
        // the same view; here 12 returns to handIdcardImage.
        showPhotoDialog(12);
    }

    //营业执照
    private void showLicenseDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 807484)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 807484);
            return;
        }
        showPhotoDialog(13);
    }


    private void submitLicense(@NonNull String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 9125179)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 9125179);
            return;
        }
        // The result arrives later in onRecognizeLicenseSuccess or onRecognizeLicenseFailed.
        presenter.recognizeLicense2(customerId, url);
    }

    //身份证正面
    private void showIdcardFrontDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13354813)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13354813);
            return;
        }
        showPhotoDialog(10);
    }

    //身份证反面
    private void showIdcardBackDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14884977)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14884977);
            return;
        }
        showPhotoDialog(11);
    }

    //申请书
    private void showApplyDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6668485)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6668485);
            return;
        }
        showPhotoDialog(14);
    }

    private void downloadApplyPaperClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7034262)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7034262);
            return;
        }
        String url = "https://files.example/account-default-bucket/769b71e6-b47c-4595-8ab7-c38c75fef523?AWSAccessKeyId=YOUR_ACCESS_KEY_ID&Expires=4738317552&Signature=YOUR_SIGNATURE&filename=%E8%B4%A6%E5%8F%B7%E7%BB%91%E5%AE%9A%E6%89%8B%E6%9C%BA%E5%8F%B7%E5%8F%98%E6%9B%B4%E7%94%B3%E8%AF%B7%E4%B9%A6.pdf";
        // The download starts only when the string is non-empty and HttpUrl can parse it;
        // otherwise the click does nothing and shows no toast. The task is given this fragment's
        // handler and the type "pdf".
        if (!TextUtils.isEmpty(url) && HttpUrl.parse(url) != null) {
            ToastUtil.show(getContext(), "开始下载");
            new ImageDownloadTask(getContext(), handler, "pdf").execute(url);
        }
    }

    private void onPreBtnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 3598579)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 3598579);
            return;
        }
        // Guards against a detached fragment, in which case the click is ignored.
        if (stepCallBack != null) {
            stepCallBack.onPreviousStep();
        }
    }

    private void onNextBtnClick(View nextBtn) {
        if (PatchProxy.isSupport(new Object[]{nextBtn}, this, changeQuickRedirect, 9417260)) {
            PatchProxy.accessDispatch(new Object[]{nextBtn}, this, changeQuickRedirect, 9417260);
            return;
        }
        submitQualification();
    }

    private void showPhotoDialog(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, 10189691)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, 10189691);
            return;
        }
        // The content view is set only once, at creation; later calls reuse the same inflated
        // layout.
        if (photoDialog == null) {
            photoDialog = new BottomSheetDialog(getContext());
            photoDialog.setContentView(R.layout.dialog_take_phote_select_image);
        }

        View takePhotoTextView = photoDialog.findViewById(R.id.take_photo);

        if (takePhotoTextView != null) {
            // Rebinding here lets the lambda capture the current slot code. For example, opening
            // the license slot (13) and then the ID front slot (10) leaves both options bound to
            // 10.
            takePhotoTextView.setOnClickListener(v -> {
                onTakePhotoClickInstance(requestCode, v);
            });
        }
        View selectImageTextView = photoDialog.findViewById(R.id.select_image);
        if (selectImageTextView != null) {
            selectImageTextView.setOnClickListener(v -> {
                onSelectImageClickInstance(requestCode, v);
            });
        }

        photoDialog.show();
    }

    // 拍照
    private void onTakePhotoClickInstance(int requestCode, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), v}, this, changeQuickRedirect, 807841)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), v}, this, changeQuickRedirect, 807841);
            return;
        }
        // Type 0 selects the camera branch in requestPermissionAndOpen.
        requestPermissionAndOpen(0, requestCode);
    }

    //从相册选择
    private void onSelectImageClickInstance(int requestCode, View v) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), v}, this, changeQuickRedirect, 5542746)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), v}, this, changeQuickRedirect, 5542746);
            return;
        }
        // Type 1 selects the gallery branch in requestPermissionAndOpen.
        requestPermissionAndOpen(1, requestCode);
    }

    private void openGallery(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 5242824)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 5242824);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The gallery result returns with the slot's own request code, and the chosen image Uri is
        // in the result intent's data.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Holds the slot code across a camera round trip, because the camera is always started with
     * code 15 and the slot cannot travel with the request.
     */
    public int requestCode;

    private void openCamera(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 146177)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 146177);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles image capture, this returns without feedback, although the
        // caller still dismisses the bottom sheet.
        if (intent.resolveActivity(getContext().getPackageManager()) == null) return;

        this.requestCode = requestCode;

        // The file is named after the slot, for example "13.png" for the license, in the
        // app-specific pictures directory, so retaking a photo for the same slot overwrites the
        // earlier file.
        String tmpName = requestCode + ".png";
        File dirFile = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = new File(dirFile, tmpName);

        cameraImagePath = image.getAbsolutePath();

        // The camera app writes into this Uri from EPassportProviderUtils, and onActivityResult
        // reads the file back through cameraImagePath.
        Uri cameraOutputUri = EPassportProviderUtils.getFileUri(image);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);

        startActivityForResult(intent, 15);
    }

    @Override
    public void onActivityResult(int requestCode, int result, @Nullable Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(result), data}, this, changeQuickRedirect, 3526847)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(result), data}, this, changeQuickRedirect, 3526847);
            return;
        }
        super.onActivityResult(requestCode, result, data);
        // Cancelled or failed results, from the camera or the gallery, are dropped without a
        // message.
        if (result != Activity.RESULT_OK) return;
        String path = null;

        // For a camera result, the path and the real slot come from the fields set in openCamera,
        // so code 15 becomes, for example, 13 and the image goes to the license slot.
        if (requestCode == 15) {
            path = cameraImagePath;
            requestCode = this.requestCode;
        } else if (data != null) {
            Uri uri = data.getData();
            path = ImageFileUtils.getPath(getContext(), uri, "YOUR_PERMISSION_TOKEN");
            if (TextUtils.isEmpty(path)) {
                return;
            }
        } else {
            // A non-camera result without data keeps path null, so the check below returns before
            // any upload.
            requestCode = 0;
        }
        if (path == null) {
            return;
        }
        File file = new File(path);
        // The limit is 10 × 1048576 = 10485760 bytes, and a file of exactly that size is already
        // rejected. File.length() returns 0 for a missing file, so such a path passes this check.
        if (file.length() >= 10 * 1048576) {
            ToastUtil.show(getContext(), "上传图片大小不能超过10M");
            return;
        }
        // A code outside 10–14 yields null, and uploadImage then returns without uploading.
        final ImageUploadView imageUploadView = getImageUploadView(requestCode);
        uploadImage(imageUploadView, file);
    }

    @Nullable
    private ImageUploadView getImageUploadView(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 11132381)) {
            return (ImageUploadView) PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 11132381);
        }
        ImageUploadView imageUploadView = null;
        // The mapping must match the codes used by the show…Dialog methods: 10 ID front, 11 ID
        // back, 12 hand-held ID, 13 license, 14 application.
        switch (requestCode) {
            case 13:
                imageUploadView = licenseImage;
                break;
            case 11:
                imageUploadView = idcardBackImage;
                break;
            case 10:
                imageUploadView = idcardFrontImage;
                break;
            case 12:
                imageUploadView = handIdcardImage;
                break;
            case 14:
                imageUploadView = applyImage;
                break;
            default:
                break;
        }
        return imageUploadView;
    }

    private void uploadImage(ImageUploadView uploadView, File file) {
        if (PatchProxy.isSupport(new Object[]{uploadView, file}, this, changeQuickRedirect, 11440180)) {
            PatchProxy.accessDispatch(new Object[]{uploadView, file}, this, changeQuickRedirect, 11440180);
            return;
        }
        // A null view, from an unknown request code, ends the upload silently.
        if (uploadView == null || file == null) return;
        // The slot is put into UPLOADING before the request so it reflects the pending upload at
        // once; later state changes are not made in this class.
        uploadView.setState(ImageUploadView.State.UPLOADING, null);
        presenter.uploadFile2(uploadView, file);
    }

    private void submitQualification() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12706204)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12706204);
            return;
        }
        // The enterprise inputs are read even when stepType 1 hides them, so the CustomerTo is
        // built for every step type.
        CustomerTo customerTo = new CustomerTo(enterpriseNameInput.getText(), enterprisePersonNameInput.getText(), licenseNumInput.getText());
        //来源
        String flowSource = CustomerViewModelManager.getFlowSource(getActivity());
        // All five slots are sent whatever the step type or visibility, and the last argument is
        // true only when the activity's work type is FORGET_PASSWORD.
        presenter.submitInfo(customerId, customerType, customerRole, customerTo, stepType, flowSource, applyImage.getUploadImage(), idcardFrontImage.getUploadImage(), idcardBackImage.getUploadImage(), handIdcardImage.getUploadImage(), licenseImage.getUploadImage(), CustomerViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD);
    }

    @Override
    public void onUploadSuccess(ImageUploadView uploadView, UploadFileInfo.FileInfo fileInfo) {
    }

    @Override
    public void onUploadFailed(ImageUploadView uploadView, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{uploadView, e}, this, changeQuickRedirect, 4330904)) {
            PatchProxy.accessDispatch(new Object[]{uploadView, e}, this, changeQuickRedirect, 4330904);
            return;
        }
        // Only server errors produce a toast; other upload failures give no feedback here.
        if (e instanceof ServerException) {
            ToastUtil.show(getContext(), "图片上传失败，请重试");
        }
    }

    @Override
    public void onRecognizeLicenseSuccess(RecognizeLicenseInfo licenseInfo) {
        if (PatchProxy.isSupport(new Object[]{licenseInfo}, this, changeQuickRedirect, 3770846)) {
            PatchProxy.accessDispatch(new Object[]{licenseInfo}, this, changeQuickRedirect, 3770846);
            return;
        }
        // A null result is ignored; otherwise the three enterprise inputs are overwritten,
        // replacing anything the user typed.
        if (licenseInfo == null) return;
        enterpriseNameInput.setText(licenseInfo.getName());
        enterprisePersonNameInput.setText(licenseInfo.getLegalPerson());
        licenseNumInput.setText(licenseInfo.getNumber());
    }

    @Override
    public void onRecognizeLicenseFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 10938628)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 10938628);
            return;
        }
        if (e instanceof ServerException) {
            ServerException ex = (ServerException) e;
            // Falls back to a fixed message when the server error has no text; failures that are
            // not ServerException show nothing.
            if (TextUtils.isEmpty(ex.getErrorMessage())) {
                ToastUtil.show(getContext(), "识别失败！");
            } else {
                ToastUtil.show(getContext(), ex.getErrorMessage());
            }
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4516676)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4516676);
            return;
        }
        if (stepCallBack != null) {
            // The next step is requested by the tag "CheckingFragment"; the host decides what that
            // tag shows.
            stepCallBack.onNextStep("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 1148501)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 1148501);
            return;
        }
        // Only server errors are passed to the host. Other failures show a generic failure text.
        if (!(e instanceof ServerException)) {
            ToastUtil.show(getContext(), "提交失败");
            return;
        }
        if (stepCallBack != null) {
            stepCallBack.onStepError(e);
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14605950)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14605950);
        }
        // Returns null when the fragment is not attached to an activity, as getActivity does.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7437820)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7437820);
            return;
        }
        // The progress display comes from BaseFragment; hideLoading passes false to the same
        // method.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14986587)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14986587);
            return;
        }
        showProgress(false);
    }
}
