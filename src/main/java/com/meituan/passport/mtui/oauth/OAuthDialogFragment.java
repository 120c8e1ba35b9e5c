/*
 * Shows a bottom dialog that lists items as tappable text rows and reports which item the user
 * picks. A caller builds it with newInstance, which copies the list into the fragment arguments as
 * parcelable ItemData. onCreate reads that list back into items and caches a layout inflater.
 * onViewCreated then builds one row per item, choosing backgrounds and dividers by position. A
 * picked item goes to the listener set through setOnItemClickListener, while onCancelClick and
 * onBackgroundClick both dismiss the dialog.
 */
package com.meituan.passport.mtui.oauth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.dialogs.BottomDialogFragment;
import com.meituan.passport.mtui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OAuthDialogFragment extends BottomDialogFragment {
    /**
     * Passed to PatchProxy.isSupport at the top of most methods here; when that reports support,
     * the dispatched result replaces the method's own body, otherwise the body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onCreate and used by createItemView, so rows can only be built after onCreate has
     * run.
     */
    private LayoutInflater inflater;
    /**
     * Filled in onCreate from the "data" argument, or left empty when the fragment has no
     * arguments; onViewCreated walks it in order to build rows.
     */
    private ArrayList<ItemData> items;
    /**
     * Optional; while null, onItemClick does nothing. It is not part of the arguments bundle, so
     * only the instance it was set on reports picks.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives the dialog itself along with the picked item, so the caller can act on both.
         */
        void onItemClick(DialogFragment dialogFragment, ItemData itemData);
    }

    /**
     * One entry in the list, with a title and a subtitle, made Parcelable so the whole list can
     * travel in the fragment's arguments Bundle; onViewCreated shows only the subtitle.
     */
    public static class ItemData implements Parcelable {
        public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ItemData createFromParcel(Parcel in) {
                Object[] objArr = {in};
                ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bec933bb07472a949c321c3821fb501e", 4611686018427387904L)) {
                    return (ItemData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bec933bb07472a949c321c3821fb501e");
                }
                // Delegates to the Parcel constructor, which reads the fields in the same order
                // writeToParcel wrote them.
                return new ItemData(in);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };
        public static ChangeQuickRedirect changeQuickRedirect;
        public String subtitle;
        public String title;

        public String getTitle() {
            return this.title;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        /**
         * Either string may be null; Parcel writeString and readString carry null through
         * unchanged.
         */
        public static ItemData create(String title, String subtitle) {
            Object[] objArr = {title, subtitle};
            ChangeQuickRedirect changeQuickRedirect = ItemData.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "248a54b19bc5e3ed984614b6911039d9", 4611686018427387904L)) {
                return (ItemData) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "248a54b19bc5e3ed984614b6911039d9");
            }
            ItemData item = new ItemData();
            item.title = title;
            item.subtitle = subtitle;
            return item;
        }

        public ItemData() {
        }

        /**
         * Reads title first, then subtitle; this must match the order in writeToParcel or the two
         * values swap.
         */
        public ItemData(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect = ItemData.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "711bc166b31dc779ba66cc2e8e647189", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "711bc166b31dc779ba66cc2e8e647189");
                return;
            }
            this.title = in.readString();
            this.subtitle = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Object[] objArr = {dest, new Integer(flags)};
            ChangeQuickRedirect changeQuickRedirect = ItemData.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e8cf24469b598d23f3457342fc67d480", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e8cf24469b598d23f3457342fc67d480");
                return;
            }
            // Title then subtitle, mirrored by the Parcel constructor.
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Copies data into a new ArrayList under the "data" key, so later adds or removals on the
     * caller's list don't reach the dialog; data must not be null, since the ArrayList copy
     * constructor throws on null.
     */
    public static OAuthDialogFragment newInstance(List<ItemData> data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "168571d281680bb97045a3719eeeab41", 4611686018427387904L)) {
            return (OAuthDialogFragment) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "168571d281680bb97045a3719eeeab41");
        }
        OAuthDialogFragment fragment = new OAuthDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", new ArrayList(data));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Not saved anywhere, so it must be called on this exact instance before a row is tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25d3b260e976717d4478c8a7b58461b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25d3b260e976717d4478c8a7b58461b1");
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, the list is empty, and the dialog shows no rows rather than failing.
        if (getArguments() != null) {
            this.items = getArguments().getParcelableArrayList("data");
        } else {
            this.items = new ArrayList();
        }
        // Taken from the fragment's context, so the fragment must be attached when onCreate runs.
        this.inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        Object[] objArr = {inflater, container};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad90ae36de8bd687cadb71c7d27339ae", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad90ae36de8bd687cadb71c7d27339ae");
        }
        // Inflated without attaching to container. The layout must hold passport_more_other,
        // passport_more_other_bg and passport_more_other_cancel, which onViewCreated looks up.
        return inflater.inflate(R.layout.passport_fragment_dialog_other_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f69ed07731ca1495decbc085131c2d55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f69ed07731ca1495decbc085131c2d55");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        LinearLayout itemsView = (LinearLayout) view.findViewById(R.id.passport_more_other);
        // size and index pick each row's background: a single item gets the single background;
        // with more, the first gets the start background, the last gets the end background, and
        // middle rows keep the layout's own.
        int size = this.items.size();
        int index = 0;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            ItemData item = (ItemData) it.next();
            View itemView = createItemView(item.getSubtitle(), itemsView);
            // For three items the loop adds row 0 with the start background and no divider, then a
            // divider, row 1, another divider, and row 2 with the end background. A divider
            // precedes every row except the first, so dividers only ever sit between rows.
            if (1 == size) {
                itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.passport_more_other_login_single_bg_selector));
            } else if (index == 0) {
                itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.passport_more_other_login_start_bg_selector));
            } else if (index == size - 1) {
                itemView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.passport_more_other_login_end_bg_selector));
                itemsView.addView(createDivider(), createDividerParams());
            } else {
                itemsView.addView(createDivider(), createDividerParams());
            }
            // The handler is built from this fragment and this item, so each row carries its own
            // item.
            itemView.setOnClickListener(OAuthDialogFragment$$Lambda$1.create(this, item));
            itemsView.addView(itemView);
            index++;
        }
        // The backdrop and the cancel control each get their own handler built from this fragment.
        view.findViewById(R.id.passport_more_other_bg).setOnClickListener(OAuthDialogFragment$$Lambda$2.create(this));
        view.findViewById(R.id.passport_more_other_cancel).setOnClickListener(OAuthDialogFragment$$Lambda$3.create(this));
    }

    /**
     * Hands this fragment and the item to the listener without dismissing, so closing the dialog
     * is left to the listener.
     */
    public void onItemClick(ItemData item, View v) {
        Object[] objArr = {item, v};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aa6cbcab90610e79017972b12db367f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aa6cbcab90610e79017972b12db367f8");
        } else if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(this, item);
        }
    }

    /**
     * Closes the dialog through the inherited dismissDialog, the same as a backdrop tap.
     */
    public void onCancelClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2cfd518804e0d47bdd691fd375b83d6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2cfd518804e0d47bdd691fd375b83d6b");
        } else {
            dismissDialog();
        }
    }

    /**
     * Same effect as onCancelClick, so tapping outside the list also closes the dialog.
     */
    public void onBackgroundClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f0ee720f83fb949743af46c925827c13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f0ee720f83fb949743af46c925827c13");
        } else {
            dismissDialog();
        }
    }

    /**
     * Inflates one passport_oauth_more_item row, which must be a TextView or the cast fails, using
     * root for its layout params but leaving adding it to the caller; onViewCreated passes the
     * item's subtitle as title.
     */
    private View createItemView(String title, ViewGroup root) {
        Object[] objArr = {title, root};
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a671a4dd72426a1b3f1dd0716dd065e9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a671a4dd72426a1b3f1dd0716dd065e9");
        }
        TextView view = (TextView) this.inflater.inflate(R.layout.passport_oauth_more_item, root, false);
        view.setText(title);
        return view;
    }

    /**
     * Called once per divider, so every divider gets its own params object.
     */
    private LinearLayout.LayoutParams createDividerParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bbf56fd659f931fcca3dabaa8eb2cb05", 4611686018427387904L)) {
            return (LinearLayout.LayoutParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bbf56fd659f931fcca3dabaa8eb2cb05");
        }
        // Full width and 1 pixel high.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * A plain View filled with a fixed color; its size comes only from createDividerParams when it
     * is added.
     */
    private View createDivider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OAuthDialogFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c802921241efbc505cbf69293e72462e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c802921241efbc505cbf69293e72462e");
        }
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#C74D4D4D"));
        return view;
    }
}
