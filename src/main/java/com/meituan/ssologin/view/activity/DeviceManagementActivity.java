/*
 * Lists the devices tied to the user's SSO identity and lets the user delete them. onCreate first
 * tries an encrypted ssoid saved in QuickPreferences: if it decrypts, devices load at once through
 * DevicePresenter; otherwise AuthorizationManager.login runs, and on success it loads devices and
 * saves the encrypted ssoid in the background. The presenter reports back through showDevices,
 * showLoadError, onDeleteSuccess, onDeleteError and the progress callbacks, which switch between
 * the device list and an empty layout whose reload button retries. The action text toggles
 * editMode between 0 and 1, which changes its label and the adapter's delete mode.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.AuthorizationManager;
import com.meituan.ssologin.R;
import com.meituan.ssologin.callback.AuthorizationListener;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.presenter.DevicePresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.utils.StatusBarUtil;
import com.meituan.ssologin.utils.TokenManager;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.adapter.DeviceListAdapter;
import com.meituan.ssologin.view.api.IDeviceView;
import com.meituan.ssologin.view.widget.DeviceListDivider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DeviceManagementActivity extends BaseActivity implements IDeviceView {
    /**
     * Shared patch redirect handle passed to the PatchProxy guard that opens every method in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TokenManager tokenManager;
    public View emptyLayout;
    public View reloadBtn;
    public View backBtn;
    public RecyclerView recyclerView;
    public TextView msgText;
    public TextView actionTextView;
    public DevicePresenter devicePresenter;
    /**
     * 0 means normal viewing and 1 means delete mode; initActions toggles it and mirrors it into
     * the label and the adapter.
     */
    public int editMode;
    public DeviceListAdapter deviceAdapter;
    public DeviceListDivider itemDivider;
    /**
     * Set either by restoreSsoId or by a successful login, and passed to every load and delete
     * request.
     */
    public String ssoId;
    public DialogManager dialogManager;

    public DeviceManagementActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7671414)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7671414);
            return;
        }
        this.editMode = 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11380771)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11380771);
            return;
        }
        super.onCreate(savedInstanceState);
        // The order matters: views, dialog manager and presenter must exist before restoreSsoId,
        // because the login or load it starts reports back through emptyLayout, msgText,
        // recyclerView and the progress dialog.
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        this.setContentView(R.layout.activity_device_management);
        dialogManager = new DialogManager(this);
        this.devicePresenter = new DevicePresenter(this);
        tokenManager = new TokenManager();
        this.itemDivider = new DeviceListDivider(this);
        initViews();
        restoreSsoId();
        this.initActions();
    }

    public void restoreSsoId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16068535)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16068535);
            return;
        }
        // This key is written by putString2 in login's success path; the empty default means
        // nothing is saved yet, which forces a login.
        String encryptedSsoid = QuickPreferences.getInstance().getString("device_management_key_sso", "");
        if (TextUtils.isEmpty(encryptedSsoid)) {
            login();
        } else {
            // A saved value that decrypts to an empty string is treated like a missing one and
            // falls back to login.
            String ssoid = tokenManager.decrypt(encryptedSsoid);
            if (!TextUtils.isEmpty(ssoid)) {
                this.ssoId = ssoid;
                devicePresenter.loadDevices(ssoId);
            } else {
                // 没有解密出来，回到初始态
                login();
                Utils.log(this, "解密DeviceManagement ssoid得到空值");
            }
        }
    }

    private void login() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15884585)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15884585);
            return;
        }
        // On success the devices load at once with the new ssoid; the encrypted copy is saved
        // afterwards and does not hold up the list.
        AuthorizationManager.login(this, "YOUR_CLIENT_ID", new AuthorizationListener() {
            @Override
            public void onSuccess(String ssoid, String sid) {
                DeviceManagementActivity.this.ssoId = ssoid;
                devicePresenter.loadDevices(ssoId);
                // 异步加密保存ssoid
                Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                String encryptedStr = DeviceManagementActivity.this.tokenManager.encrypt(ssoId);
                                if (!TextUtils.isEmpty(encryptedStr)) {
                                    e.onNext(encryptedStr);
                                } else {
                                    // An empty encryption result is turned into an error, so
                                    // nothing is stored and the next launch logs in again.
                                    e.onError(new Throwable("ssoid加密失败"));
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                        .subscribe(new Consumer<String>() {
                                       @Override
                                       public void accept(String s) throws Exception {
                                           if (!TextUtils.isEmpty(s)) {
                                               QuickPreferences.getInstance().putString2("device_management_key_sso", s);
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           throwable.printStackTrace();
                                       }
                                   }
                        );
            }

            @Override
            public void onError(int errCode, String msg) {
                // Login failures reuse the empty layout and point reload at another login attempt;
                // setOnClickListener replaces any earlier reload handler.
                emptyLayout.setVisibility(View.VISIBLE);
                msgText.setText(msg);
                reloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        login();
                    }
                });
            }

        });
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14066534)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14066534);
            return;
        }
        this.backBtn = this.findViewById(R.id.mBack);
        this.reloadBtn = this.findViewById(R.id.mReloadBtn);
        this.msgText = this.findViewById(R.id.mMsgText);
        this.actionTextView = this.findViewById(R.id.mActionTextView);
        emptyLayout = this.findViewById(R.id.mEmptyLayout);
        recyclerView = this.findViewById(R.id.mRecyclerView);
        // The layout manager is set only here; showDevices replaces only the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void setEditMode(int editMode) {
        if (PatchProxy.isSupport(new Object[]{editMode}, this, changeQuickRedirect, 16169363)) {
            PatchProxy.accessDispatch(new Object[]{editMode}, this, changeQuickRedirect, 16169363);
            return;
        }
        // Any value other than 0 shows the confirm label.
        if (editMode == 0) {
            this.actionTextView.setText(R.string.sso_edit);
        } else {
            this.actionTextView.setText(R.string.sso_confirm);
        }
    }

    @Override
    public void showDevices(List<com.meituan.ssologin.entity.response.DeviceListResponse.DeviceInfo> deviceInfoList) {
        if (PatchProxy.isSupport(new Object[]{deviceInfoList}, this, changeQuickRedirect, 6787816)) {
            PatchProxy.accessDispatch(new Object[]{deviceInfoList}, this, changeQuickRedirect, 6787816);
            return;
        }
        Utils.log(this, "获取设备列表失成功");
        // A null or empty list both fall through to the empty state.
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            // Each successful load builds a new adapter. A delete click only asks the presenter to
            // delete by device id with the current ssoId; the row is removed later, in
            // onDeleteSuccess.
            deviceAdapter = new DeviceListAdapter(deviceInfoList, new DeviceListAdapter.OnDeviceDeleteListener() {
                @Override
                public void onDelete(int position, com.meituan.ssologin.entity.response.DeviceListResponse.DeviceInfo deviceInfo) {
                    devicePresenter.deleteDevice(ssoId, deviceInfo.getDeviceId());
                }
            });

            recyclerView.setAdapter(deviceAdapter);
            try {
                // The divider is added only once; later loads just invalidate it so spacing is
                // recomputed for the new adapter.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(itemDivider);
                } else {
                    recyclerView.invalidateItemDecorations();
                }
            } catch (Error err) {
                err.printStackTrace();
            }
            emptyLayout.setVisibility(View.GONE);
            actionTextView.setVisibility(View.VISIBLE);
        } else {
            Utils.log(this, "获取设备列表失成功，但无数据");
            // The edit action is hidden because there is nothing to delete, and the divider is
            // removed while the list is empty.
            actionTextView.setVisibility(View.GONE);
            try {
                if (recyclerView.getItemDecorationCount() != 0) {
                    recyclerView.removeItemDecoration(itemDivider);
                }
            } catch (Error err) {
                err.printStackTrace();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            msgText.setText("设备列表暂无数据");
            // From this empty state, reload runs a full login rather than reloading with the
            // current ssoId.
            reloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login();
                }
            });
        }
    }

    @Override
    public void showLoadError(int errCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{errCode, msg}, this, changeQuickRedirect, 2954291)) {
            PatchProxy.accessDispatch(new Object[]{errCode, msg}, this, changeQuickRedirect, 2954291);
            return;
        }
        Utils.log(this, "获取设备列表失败 失败信息" + msg);
        // Shows the error message in the empty layout but leaves the list and action text as they
        // were.
        emptyLayout.setVisibility(View.VISIBLE);
        msgText.setText(msg);
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    public void onDeleteSuccess(String deviceId) {
        if (PatchProxy.isSupport(new Object[]{deviceId}, this, changeQuickRedirect, 1824957)) {
            PatchProxy.accessDispatch(new Object[]{deviceId}, this, changeQuickRedirect, 1824957);
            return;
        }
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        Utils.log(this, "设备列表删除设备成功");
        // The row is removed locally by device id rather than by reloading; if this empties the
        // list, the screen switches to the empty state below.
        if (deviceAdapter != null) {
            deviceAdapter.removeDevice(deviceId);
        }
        if (deviceAdapter != null && deviceAdapter.getItemCount() == 0) {
            actionTextView.setVisibility(View.GONE);
            try {
                if (recyclerView.getItemDecorationCount() != 0) {
                    recyclerView.removeItemDecoration(itemDivider);
                }
            } catch (Error err) {
                err.printStackTrace();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            msgText.setText("设备列表暂无数据");
            reloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other empty states, this reload reuses the known ssoId instead of
                    // logging in again.
                    devicePresenter.loadDevices(ssoId);
                }
            });
        }
    }

    @Override
    public void onDeleteError(int errCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{errCode, msg}, this, changeQuickRedirect, 10692521)) {
            PatchProxy.accessDispatch(new Object[]{errCode, msg}, this, changeQuickRedirect, 10692521);
            return;
        }
        Utils.log(this, "设备列表删除设备失败");
        // A failed delete leaves the list and the edit mode unchanged.
        Toast.makeText(this, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
    }

    public void initActions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1542894)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1542894);
            return;
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceManagementActivity.this.finish();
            }
        });
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1. For example, 0 becomes 1, the label shows sso_confirm,
                // and the adapter enters delete mode.
                if (editMode == 0) {
                    editMode = 1;
                } else {
                    editMode = 0;
                }
                setEditMode(editMode);
                // Before any devices have loaded the adapter is null, so only the label toggles.
                if (deviceAdapter != null) {
                    deviceAdapter.setDeleteMode(editMode);
                }
            }
        });
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15869983)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15869983);
            return;
        }
        dialogManager.showProgressDialog("请稍候");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1212806)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1212806);
            return;
        }
        dialogManager.dismissProgressDialog();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 918448)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 918448);
            return;
        }
        super.onStop();
        // Dismisses dialogs when the screen stops so none stay attached to a hidden activity.
        dialogManager.dismissDialog();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1137881)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1137881);
            return;
        }
        super.onDestroy();
        // The presenter's disposables are cleared along with the dialogs when the screen is
        // destroyed.
        devicePresenter.clearDisposables();
        dialogManager.dismissDialog();
    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2717204)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2717204);
            return;
        }
        login();
    }
}
