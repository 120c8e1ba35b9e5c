/*
 * Shows a list of orders related to one source order, as read-only rows in a RecyclerView. The
 * rows come either from parcelled IntentData passed in by createIntent(context, list), or from
 * QuickPublishModel using a source order id and platform read from intent extras or the launch
 * URI's query. onCreate picks the path. loadRelativeOrders keeps only the response group whose
 * sourceOrderId matches and flattens its OrderDetail entries into IntentData, then hands the
 * result to showList, or to showError on failure; tapping the error text reloads. Every method
 * except onDestroy and the parcel helpers first asks PatchProxy.isSupport and, when it returns
 * true, passes its arguments to accessDispatch instead of running its own body.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.ui.VerticalSpaceItemDecoration;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.bean.OrderDetail;
import com.meituan.banma.errand.quickpublish.bean.RelatedOrder;
import com.meituan.banma.errand.quickpublish.bean.RelatedOrderList;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.paotui.net.legworkb.response.LegworkBBaseEntity;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RelatedQuickOrderListActivity extends BaseActivity {

    /**
     * Key for a parcelable ArrayList of IntentData written by createIntent(context, list); when
     * present and non-empty it takes precedence over the id and type extras.
     */
    public static final String KEY_INTENT_DATA = "key_intent_data";
    /**
     * String extra read only when KEY_INTENT_DATA is missing or empty.
     */
    public static final String KEY_SOURCE_ORDER_ID = "key_source_order_id";
    /**
     * Int extra holding a source type code, turned into a platform by
     * QuickCommonUtil.convertCodeToType; a missing extra is read as -1 before that conversion.
     */
    public static final String KEY_SOURCE_TYPE = "key_source_type";
    public static final String TAG = "RelatedQuickOrderListActivity";
    /**
     * Redirect handle passed to every PatchProxy call in the outer class; each anonymous and
     * nested class below declares its own static field of the same name and uses that instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView mMessageView;
    public RecyclerView mRecyclerView;
    /**
     * Set in onCreate from extras or the URI, used as the request argument, and compared against
     * each RelatedOrder.sourceOrderId to choose which group of orders is shown.
     */
    public String sourceOrderId;
    /**
     * -1 means unknown; after both lookups onCreate treats -1 as a parameter error, and otherwise
     * the value selects the model through QuickPublishModel.getInstance.
     */
    public int platform;
    /**
     * Holds the latest request so onDestroy can cancel it; each retry from showError assigns a new
     * subscription here.
     */
    private Subscription relatedOrdersSubscription;

    public RelatedQuickOrderListActivity() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "bf72697d4938ae8d60b99ebf0340b5e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "bf72697d4938ae8d60b99ebf0340b5e1");
            return;
        }
        // Starts at -1 rather than the int default so the checks in onCreate read the platform as
        // unset until a value has been read.
        this.platform = -1;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] params = new Object[1];
        boolean noIntentData = true;
        params[0] = bundle;
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "ac0b68f7565c24e668a91a7dff7f1762", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "ac0b68f7565c24e668a91a7dff7f1762");
            return;
        }
        super.onCreate(bundle);
        // The same page id is passed to Stats.reportSimpleEvent in onResume, so keep the two values
        // in sync.
        Stats.startSession(this, "c_2c5ciovu");
        setContentView(R.layout.errand_qp_activity_related_quick_order_list);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.mMessageView = (TextView) findViewById(R.id.errand_qp_message_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        // Converted once and captured by the decoration, so the last row's extra bottom inset
        // matches the spacing used between rows.
        final int space = UIUtil.dpToPx(10.0f);
        this.mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(space) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                Object[] params = new Object[]{rect, view, recyclerView, state};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, changeQuickRedirect1, false, "59357960fbe91db97c6af4a8d73aba42", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect1, false, "59357960fbe91db97c6af4a8d73aba42");
                    return;
                }
                // Only the bottom edge is changed here; with five items, position 4 gets
                // rect.bottom set to space on top of whatever the base decoration applied.
                super.getItemOffsets(rect, view, recyclerView, state);
                // The last item also gets bottom spacing
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() == recyclerView.getAdapter().getItemCount() - 1) {
                    rect.bottom = space;
                }
            }
        });
        Intent intent = getIntent();
        // Without an intent there is nothing to load, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        // Reading parcel extras and converting codes can throw; the catch only logs the stack
        // trace, so the activity stays open with both views in their layout state.
        try {
            ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra(KEY_INTENT_DATA);
            if (parcelableArrayListExtra != null) {
                // noIntentData stays true for a missing or empty list, so an empty list from
                // createIntent falls through to the id path instead of showing the empty message.
                if (parcelableArrayListExtra.size() != 0) {
                    noIntentData = false;
                }
            }
            if (noIntentData) {
                this.sourceOrderId = getIntent().getStringExtra(KEY_SOURCE_ORDER_ID);
                // getIntExtra returns -1 when the extra is absent, and the converted result of -1
                // is treated as missing below.
                this.platform = QuickCommonUtil.convertCodeToType(getIntent().getIntExtra(KEY_SOURCE_TYPE, -1));
                // The URI fallback runs when either value is missing. If the URI carries a
                // sourceType that parses, both fields are replaced, so an id read from the extras
                // is overwritten by the URI's sourceOrderId, which may be null.
                if (this.sourceOrderId == null || this.platform == -1) {
                    loadIntentParamFromUrl();
                }
                // Unlike the check above, an empty id is also rejected here; the logged message
                // includes both values before the screen closes.
                if (this.platform == -1 || TextUtils.isEmpty(this.sourceOrderId)) {
                    StringBuilder stringBuilder = new StringBuilder("参数错误 platform=");
                    stringBuilder.append(this.platform);
                    stringBuilder.append(",sourceOrderId");
                    stringBuilder.append(this.sourceOrderId);
                    CLogUtils.log(TAG, (Object) stringBuilder.toString());
                    finish();
                    return;
                }
                loadRelativeOrders();
                // Returning here keeps showList from running with the null list; the request fills
                // the list later.
                return;
            }
            showList(parcelableArrayListExtra);
        } catch (Exception e) {
            StringBuilder stringBuilder2 = new StringBuilder("参数错误 ");
            stringBuilder2.append(Log.getStackTraceString(e));
            CLogUtils.log(TAG, (Object) stringBuilder2.toString());
        }
    }

    private void loadIntentParamFromUrl() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "d2695a0266e0a96cd2e9adbd2d4a2821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "d2695a0266e0a96cd2e9adbd2d4a2821");
            return;
        }
        // With no data URI both fields keep the values read from the extras, and the validation in
        // onCreate decides whether to finish.
        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // A missing or non-numeric sourceType makes parseInt throw before either field is
                // assigned, so in that case the catch leaves both values unchanged.
                this.platform = QuickCommonUtil.convertCodeToType(Integer.parseInt(data.getQueryParameter("sourceType")));
                this.sourceOrderId = data.getQueryParameter("sourceOrderId");
            } catch (Exception e) {
                CLogUtils.logText(TAG, "加载参数错误 " + Log.getStackTraceString(e));
            }
        }
    }

    private void loadRelativeOrders() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "15c32688cff14521e0ce8de659499f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "15c32688cff14521e0ce8de659499f42");
            return;
        }
        // The dialog is dismissed in both the success and the error callback below, so every
        // completed request clears it.
        showProgressDialog("加载中...");
        // getRelatedOrders(sourceOrderId) is called on the model for the current platform, the
        // response is mapped to a list of IntentData, and the list is delivered to the subscriber.
        this.relatedOrdersSubscription = QuickPublishModel.getInstance(this.platform).getRelatedOrders(this.sourceOrderId).map(new Func1<LegworkBBaseEntity<RelatedOrderList>, ArrayList<IntentData>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ArrayList<IntentData> call(LegworkBBaseEntity<RelatedOrderList> legworkBBaseEntity) {
                return convertToIntentList(legworkBBaseEntity);
            }

            // A null entity, data or relationOrderList yields an empty list, which showList
            // renders as the no-orders message. For example, groups with ids "1" (two orders) and
            // "2" (three orders) and a sourceOrderId of "1" give two entries.
            public ArrayList<IntentData> convertToIntentList(LegworkBBaseEntity<RelatedOrderList> legworkBBaseEntity) {
                Object[] params = new Object[]{legworkBBaseEntity};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, changeQuickRedirect1, false, "426f4a2c3a154b41d257d93bb365bb7b", 4611686018427387904L)) {
                    return (ArrayList) PatchProxy.accessDispatch(params, this, changeQuickRedirect1, false, "426f4a2c3a154b41d257d93bb365bb7b");
                }
                ArrayList<IntentData> arrayList = new ArrayList<>();
                if (legworkBBaseEntity != null) {
                    if (legworkBBaseEntity.data != null) {
                        if (legworkBBaseEntity.data.relationOrderList != null) {
                            for (RelatedOrder relatedOrder : legworkBBaseEntity.data.relationOrderList) {
                                // TextUtils.equals accepts null on either side, so a group with a
                                // null id never matches the id that onCreate has already checked
                                // as non-empty.
                                if (TextUtils.equals(relatedOrder.sourceOrderId, RelatedQuickOrderListActivity.this.sourceOrderId)) {
                                    if (relatedOrder.mtOrderList != null) {
                                        for (OrderDetail intentData : relatedOrder.mtOrderList) {
                                            arrayList.add(new IntentData(intentData));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return arrayList;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<IntentData>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(ArrayList<IntentData> arrayList) {
                Object[] params = new Object[]{arrayList};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, changeQuickRedirect1, false, "00e566e210576e1e652c0ce65bef9ada", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect1, false, "00e566e210576e1e652c0ce65bef9ada");
                    return;
                }
                // The dialog is dismissed before the views change, so an empty result also clears
                // the loading state before the message appears.
                RelatedQuickOrderListActivity.this.dismissProgressDialog();
                RelatedQuickOrderListActivity.this.showList(arrayList);
            }
        }, new Action1<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Throwable throwable) {
                Object[] params = new Object[]{throwable};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, changeQuickRedirect1, false, "2e2a113ea73d9cec08578b9130362009", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect1, false, "2e2a113ea73d9cec08578b9130362009");
                    return;
                }
                RelatedQuickOrderListActivity.this.dismissProgressDialog();
                // Any error from the request or the mapping step ends here and shows the tappable
                // retry message.
                RelatedQuickOrderListActivity.this.showError();
            }
        });
    }

    /**
     * A null or empty list shows the message view and hides the list; otherwise it hides the
     * message and installs a new adapter built on the given list.
     */
    private void showList(ArrayList<IntentData> arrayList) {
        Object[] params = new Object[]{arrayList};
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "4ca3e4c0d23429c9f00822abbcaf3576", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "4ca3e4c0d23429c9f00822abbcaf3576");
        } else if (arrayList == null || arrayList.size() <= 0) {
            this.mMessageView.setVisibility(View.VISIBLE);
            this.mRecyclerView.setVisibility(View.GONE);
            this.mMessageView.setText("暂无订单");
            // Clearing the listener stops a retry listener set earlier by showError from starting
            // a reload from the empty-state message.
            this.mMessageView.setOnClickListener(null);
        } else {
            this.mMessageView.setVisibility(View.GONE);
            this.mRecyclerView.setVisibility(View.VISIBLE);
            this.mRecyclerView.setAdapter(new RelatedQuickOrderAdapter(arrayList));
        }
    }

    /**
     * Switches to the message view, makes it start a new request when tapped, and also shows the
     * same text as a toast.
     */
    private void showError() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "2d7ce890365cbca26ea9a47210b8f930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "2d7ce890365cbca26ea9a47210b8f930");
            return;
        }
        this.mMessageView.setText("加载错误，请点击重试");
        this.mMessageView.setVisibility(View.VISIBLE);
        this.mRecyclerView.setVisibility(View.GONE);
        this.mMessageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] params = new Object[]{view};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, changeQuickRedirect1, false, "58b84c29e695a4e913faa9233a21b719", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(params, this, changeQuickRedirect1, false, "58b84c29e695a4e913faa9233a21b719");
                    return;
                }
                // The retry uses the sourceOrderId and platform already checked in onCreate, and
                // the new subscription replaces the field.
                RelatedQuickOrderListActivity.this.loadRelativeOrders();
            }
        });
        ToastUtil.show("加载错误，请点击重试");
    }

    @Override
    public void onResume() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "8223233dbe5d33bad27bf502f4e5b285", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "8223233dbe5d33bad27bf502f4e5b285");
            return;
        }
        super.onResume();
        // Reports with the same page id that onCreate passed to Stats.startSession.
        Stats.reportSimpleEvent(this, "c_2c5ciovu");
    }

    /**
     * This method has no PatchProxy check; unsubscribing stops a pending request from calling
     * showList or showError on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (this.relatedOrdersSubscription != null) {
            this.relatedOrdersSubscription.unsubscribe();
            this.relatedOrdersSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Copies each OrderDetail into an IntentData so the list can travel as parcelables. An empty
     * list builds an intent with no id extras, so onCreate falls back to the URI and, without one,
     * finishes.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull List<OrderDetail> list) {
        Object[] params = new Object[]{context, list};
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "085928933c34ddc025e5ccaad626e41d", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "085928933c34ddc025e5ccaad626e41d");
        }
        Intent intent = new Intent(context, RelatedQuickOrderListActivity.class);
        ArrayList arrayList = new ArrayList();
        for (OrderDetail intentData : list) {
            arrayList.add(new IntentData(intentData));
        }
        intent.putParcelableArrayListExtra(KEY_INTENT_DATA, arrayList);
        return intent;
    }

    /**
     * sourceType is a raw code; onCreate converts it with QuickCommonUtil.convertCodeToType and
     * finishes if the result is -1 or sourceOrderId is null or empty.
     */
    public static Intent createIntent(@NonNull Context context, String sourceOrderId, int sourceType) {
        Object[] params = new Object[]{context, sourceOrderId, Integer.valueOf(sourceType)};
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "ab2dd70235af3205e8c21316ec9479da", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "ab2dd70235af3205e8c21316ec9479da");
        }
        Intent intent = new Intent(context, RelatedQuickOrderListActivity.class);
        intent.putExtra(KEY_SOURCE_ORDER_ID, sourceOrderId);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        return intent;
    }

    @Override
    public String getToolbarTitle() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RelatedQuickOrderListActivity.changeQuickRedirect;
        // Returns the fixed title string unless the PatchProxy redirect supplies one.
        return PatchProxy.isSupport(params, this, changeQuickRedirect, false, "8dafb6a11ab9508fe6790071db11366f", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "8dafb6a11ab9508fe6790071db11366f") : "下单记录";
    }

    /**
     * Flat parcelable snapshot of one OrderDetail holding the fields the list needs; the
     * OrderDetail constructor fills every string field with "" when the source value is null.
     */
    static class IntentData implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Parcelable requires this static CREATOR to rebuild instances when the ArrayList extra is
         * read back in onCreate.
         */
        public static final Parcelable.Creator<IntentData> CREATOR = new Parcelable.Creator<IntentData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IntentData createFromParcel(Parcel parcel) {
                Object[] params = new Object[]{parcel};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(params, this, changeQuickRedirect1, false, "7fc5122972f636f0f311291f064314ce", 4611686018427387904L)) {
                    return (IntentData) PatchProxy.accessDispatch(params, this, changeQuickRedirect1, false, "7fc5122972f636f0f311291f064314ce");
                }
                return new IntentData(parcel);
            }

            @Override
            public IntentData[] newArray(int size) {
                return new IntentData[size];
            }
        };

        /**
         * Field order here does not matter, but the read order in the Parcel constructor must
         * match the write order in writeToParcel exactly.
         */
        public String orderId;
        public int source;
        public int status;
        public int createTime;
        public double goodsWeight;
        public String servicePackageName;
        public String contactName;
        public String address;
        public String phone;
        public String privacyPhone;
        public String sourceSeq;

        /**
         * detail must be non-null because its fields are read directly. Strings start as "" and
         * are replaced only by non-null values from the detail or its receiveAddress.
         */
        public IntentData(OrderDetail detail) {
            Object[] params = new Object[]{detail};
            ChangeQuickRedirect changeQuickRedirect = IntentData.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "65917b741d26dad14b6bdce667deac06", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "65917b741d26dad14b6bdce667deac06");
                return;
            }
            this.orderId = detail.orderId;
            this.source = detail.source;
            this.status = detail.status;
            this.createTime = detail.createTime;
            this.goodsWeight = detail.goodsWeight;
            // An empty name is stored when the service package or its name is null.
            this.servicePackageName = detail.servicePackage != null && detail.servicePackage.name != null ? detail.servicePackage.name : "";
            this.contactName = "";
            this.address = "";
            this.phone = "";
            this.privacyPhone = "";
            this.phone = "";
            this.sourceSeq = "";
            if (detail.sourceSeq != null) {
                this.sourceSeq = detail.sourceSeq;
            }
            if (detail.receiveAddress != null) {
                if (detail.receiveAddress.phone != null) {
                    this.phone = detail.receiveAddress.phone;
                }
                if (detail.receiveAddress.contactName != null) {
                    this.contactName = detail.receiveAddress.contactName;
                }
                if (detail.receiveAddress.address != null) {
                    this.address = detail.receiveAddress.address;
                }
                if (detail.receiveAddress.privacyPhone != null) {
                    this.privacyPhone = detail.receiveAddress.privacyPhone;
                }
            }
        }

        /**
         * Reads the values in the same order writeToParcel writes them; a field added to one
         * method must be added to the other at the same position, or every later value shifts.
         */
        public IntentData(Parcel parcel) {
            Object[] params = new Object[]{parcel};
            ChangeQuickRedirect changeQuickRedirect = IntentData.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "ff2102418251ec0873644c0262942f07", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "ff2102418251ec0873644c0262942f07");
                return;
            }
            this.orderId = parcel.readString();
            this.source = parcel.readInt();
            this.status = parcel.readInt();
            this.createTime = parcel.readInt();
            this.goodsWeight = parcel.readDouble();
            this.servicePackageName = parcel.readString();
            this.contactName = parcel.readString();
            this.address = parcel.readString();
            this.phone = parcel.readString();
            this.privacyPhone = parcel.readString();
            this.sourceSeq = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Object[] params = new Object[]{parcel, Integer.valueOf(flags)};
            ChangeQuickRedirect changeQuickRedirect = IntentData.changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "72f81c10b4f0cd308842a28ee66e5d77", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "72f81c10b4f0cd308842a28ee66e5d77");
                return;
            }
            parcel.writeString(this.orderId);
            parcel.writeInt(this.source);
            parcel.writeInt(this.status);
            parcel.writeInt(this.createTime);
            parcel.writeDouble(this.goodsWeight);
            parcel.writeString(this.servicePackageName);
            parcel.writeString(this.contactName);
            parcel.writeString(this.address);
            parcel.writeString(this.phone);
            parcel.writeString(this.privacyPhone);
            parcel.writeString(this.sourceSeq);
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors or other special objects.
            return 0;
        }
    }

}
