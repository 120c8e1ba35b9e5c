/*
 * Shows a vertical list of related quick orders handed over in the launching Intent. createIntent
 * turns each OrderDetail into a flattened IntentData and stores the list as a parcelable extra.
 * onCreate reads that extra back and closes the screen when it is absent or empty; otherwise it
 * hands the list to a RelatedQuickOrderAdapter. IntentData writes and reads its fields to a Parcel
 * in one fixed order that both sides must share. Most methods first check PatchProxy and, when it
 * reports support, run accessDispatch in place of their own body.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.bean.OrderDetail;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.VerticalSpaceItemDecoration;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelatedQuickOrderListActivity extends BaseActivity {
    /**
     * Extra name shared by the writer createIntent and the reader onCreate. Changing it on one
     * side only makes onCreate find no list and finish.
     */
    private static final String KEY_INTENT_DATA = "key_intent_data";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public so that RelatedQuickOrderListActivity$$ViewInjector can assign it. It stays null
     * until ButterKnife.inject runs in onCreate, and becomes null again after reset.
     */
    public RecyclerView mRecyclerView;

    public RelatedQuickOrderListActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d00f785250263b5c70780ef1dbdae444", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d00f785250263b5c70780ef1dbdae444", new Class[0], Void.TYPE);
        }
    }

    @Override
    public String getToolbarTitle() {
        return "下单记录";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0262b0cd4fb41be4b04b04b77f664e9d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0262b0cd4fb41be4b04b04b77f664e9d", new Class[]{Bundle.class}, Void.TYPE);
            // When dispatched, this return skips everything below, including super.onCreate and
            // all view setup.
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_quick_order_list);
        // Must come after setContentView, because the lookup searches the layout just set, and the
        // next line already dereferences mRecyclerView.
        ButterKnife.inject(this);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 10 dp converted to pixels for the current screen density. The anonymous decoration below
        // captures it as the extra gap under the last item.
        final int offset = UIUtil.dpToPx(10.0f);
        this.mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(offset) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "7db5f129456b48e1772a11a7eb0b8810", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "7db5f129456b48e1772a11a7eb0b8810", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                    return;
                }
                super.getItemOffsets(outRect, view, parent, state);
                // Only the view at the last adapter position gets outRect.bottom overwritten with
                // offset, so the list ends with a gap below its final card. For example, with 3
                // items only position 2 matches. Other items keep whatever super.getItemOffsets
                // set.
                if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = offset;
                }
            }
        });
        Intent intent = getIntent();
        // With no Intent there is no list to show, so the screen closes before any adapter is
        // created.
        if (intent == null) {
            finish();
            return;
        }
        ArrayList<IntentData> intentDataList = intent.getParcelableArrayListExtra(KEY_INTENT_DATA);
        // A null extra (never put, or put under another key) and an empty list both finish the
        // activity. As a result, the adapter is only ever built with at least one item.
        if (intentDataList == null || intentDataList.size() == 0) {
            finish();
        } else {
            this.mRecyclerView.setAdapter(new RelatedQuickOrderAdapter(intentDataList));
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67e4877b8fa704a037182e7e6aa47aed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67e4877b8fa704a037182e7e6aa47aed", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Logs a page view through Stats on every resume, not only on first creation, so returning
        // from another screen counts again. No extra parameter map is sent.
        Stats.pageView((Object) this, "c_2c5ciovu", (HashMap) null);
    }

    /**
     * Builds the launch Intent with one IntentData per OrderDetail, in the same order, so the
     * displayed list keeps dataList's order. dataList must not be null, because the for-each loop
     * dereferences it. An empty list yields an Intent that makes onCreate finish at once.
     */
    public static Intent createIntent(Context context, List<OrderDetail> dataList) {
        if (PatchProxy.isSupport(new Object[]{context, dataList}, null, changeQuickRedirect, true, "e6ed909e3de8d8943d1ac6662191deb2", 4611686018427387904L, new Class[]{Context.class, List.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, dataList}, null, changeQuickRedirect, true, "e6ed909e3de8d8943d1ac6662191deb2", new Class[]{Context.class, List.class}, Intent.class);
        }
        Intent intent = new Intent(context, RelatedQuickOrderListActivity.class);
        ArrayList<IntentData> intentDataList = new ArrayList<>();
        for (OrderDetail data : dataList) {
            intentDataList.add(new IntentData(data));
        }
        intent.putParcelableArrayListExtra(KEY_INTENT_DATA, intentDataList);
        return intent;
    }

    /**
     * A flattened copy of the OrderDetail values the list needs, so only strings and numbers cross
     * the Intent. When built from an OrderDetail, every string except orderId is non-null, with ""
     * for missing values.
     */
    static class IntentData implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Parcelable.Creator<IntentData> CREATOR;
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

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dfde3f90e08c33cfda33e97bd7cf0d01", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dfde3f90e08c33cfda33e97bd7cf0d01", new Class[0], Void.TYPE);
                CREATOR = null;
            } else {
                // The Parcel framework uses this creator to rebuild each element when onCreate
                // calls getParcelableArrayListExtra.
                CREATOR = new Parcelable.Creator<IntentData>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public IntentData createFromParcel(Parcel parcel) {
                        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "c383e2435e30dbf04ef7464de6833e23", 4611686018427387904L, new Class[]{Parcel.class}, IntentData.class)) {
                            return (IntentData) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "c383e2435e30dbf04ef7464de6833e23", new Class[]{Parcel.class}, IntentData.class);
                        }
                        return new IntentData(parcel);
                    }

                    @Override
                    public IntentData[] newArray(int size) {
                        // Returns an array of the requested length with all slots null, for the
                        // framework to fill.
                        return new IntentData[size];
                    }
                };
            }
        }

        public IntentData(OrderDetail detail) {
            if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, "68766abaff70c48f1500515028f39e8f", 4611686018427387904L, new Class[]{OrderDetail.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, "68766abaff70c48f1500515028f39e8f", new Class[]{OrderDetail.class}, Void.TYPE);
                return;
            }
            orderId = detail.orderId;
            source = detail.source;
            status = detail.status;
            createTime = detail.createTime;
            goodsWeight = detail.goodsWeight;
            // Falls back to "" when either servicePackage or its name is null. For example, an
            // order without a service package gets servicePackageName "" rather than throwing a
            // NullPointerException.
            servicePackageName = detail.servicePackage != null && detail.servicePackage.name != null ? detail.servicePackage.name : "";
            // These five strings start as "" and are replaced below only by non-null source
            // values, so the parcel never carries null for them.
            contactName = "";
            address = "";
            phone = "";
            privacyPhone = "";
            sourceSeq = "";
            if (detail.sourceSeq != null) {
                sourceSeq = detail.sourceSeq;
            }
            // A missing receiveAddress leaves phone, contactName, address and privacyPhone all "".
            // Each one is checked on its own: an address holding only a phone gives a filled phone
            // and three empty strings.
            if (detail.receiveAddress != null) {
                if (detail.receiveAddress.phone != null) {
                    phone = detail.receiveAddress.phone;
                }
                if (detail.receiveAddress.contactName != null) {
                    contactName = detail.receiveAddress.contactName;
                }
                if (detail.receiveAddress.address != null) {
                    address = detail.receiveAddress.address;
                }
                if (detail.receiveAddress.privacyPhone != null) {
                    privacyPhone = detail.receiveAddress.privacyPhone;
                }
            }
        }

        /**
         * Reads in exactly the order writeToParcel writes: one string, three ints, one double,
         * then six strings. Reordering, adding or retyping a field on only one side shifts every
         * later read.
         */
        public IntentData(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "300688ec36a2c53930c37fc558bef40e", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "300688ec36a2c53930c37fc558bef40e", new Class[]{Parcel.class}, Void.TYPE);
                return;
            }
            orderId = parcel.readString();
            source = parcel.readInt();
            status = parcel.readInt();
            createTime = parcel.readInt();
            goodsWeight = parcel.readDouble();
            servicePackageName = parcel.readString();
            contactName = parcel.readString();
            address = parcel.readString();
            phone = parcel.readString();
            privacyPhone = parcel.readString();
            sourceSeq = parcel.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "8db45cb96b9961eb7056e26bf3a3f228", 4611686018427387904L, new Class[]{Parcel.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "8db45cb96b9961eb7056e26bf3a3f228", new Class[]{Parcel.class, int.class}, Void.TYPE);
                return;
            }
            // flags is ignored and every field is written unconditionally. A null orderId is
            // written as a null string and read back as null.
            parcel.writeString(orderId);
            parcel.writeInt(source);
            parcel.writeInt(status);
            parcel.writeInt(createTime);
            parcel.writeDouble(goodsWeight);
            parcel.writeString(servicePackageName);
            parcel.writeString(contactName);
            parcel.writeString(address);
            parcel.writeString(phone);
            parcel.writeString(privacyPhone);
            parcel.writeString(sourceSeq);
        }
    }
}
