/*
 * Fills the order_info_container view with one inflated view per order info block that has
 * something to show, with divider views between them. showOrderInfo walks the blocks, and
 * buildBlockView turns each one into a title plus item rows chosen by block type. buildType1Item
 * and buildType2Item build the rows, and buildDivider supplies the separators. Each builder
 * returns null when its input is null or would display nothing, and every caller skips null
 * results, so empty blocks and rows add nothing to the layout.
 */
package com.meituan.android.cashier.base.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.OrderInfo;
import com.meituan.android.cashier.model.bean.OrderInfoBlock;
import com.meituan.android.cashier.model.bean.OrderInfoContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderInfoBlockUtils {

    /**
     * PatchProxy redirect hook. When isSupport is true, each method hands its arguments to
     * accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showOrderInfo(Context context, View contentView, @Nullable OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{context, contentView, orderInfo}, null, changeQuickRedirect, true, "847f45d2b9c48313cdde820c653136ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, contentView, orderInfo}, null, changeQuickRedirect, true, "847f45d2b9c48313cdde820c653136ea");
            return;
        }
        LinearLayout orderInfoContainer = contentView.findViewById(R.id.order_info_container);
        // Old views are removed before the null check, so a null OrderInfo or a null block list
        // leaves the container empty rather than showing stale blocks.
        orderInfoContainer.removeAllViews();
        if (null == orderInfo || null == orderInfo.getOrderInfoBlocks()) {
            return;
        }

        // Counts every child added, blocks and dividers alike, so infoCount - 1 is the index of
        // the last child in the container.
        int infoCount = 0;
        for (int idx = 0; idx < orderInfo.getOrderInfoBlocks().size(); idx++) {
            LinearLayout block = buildBlockView(context, orderInfo.getOrderInfoBlocks().get(idx));
            if (null != block) {
                orderInfoContainer.addView(block);
                infoCount++;
            }

            // A divider follows each shown block except one at the last index. A block that builds
            // to null adds no divider.
            if (null != block && idx != orderInfo.getOrderInfoBlocks().size() - 1) {
                orderInfoContainer.addView(buildDivider(context));
                infoCount++;
            } else if (null == block && idx == orderInfo.getOrderInfoBlocks().size() - 1) {
                // the last block is empty, so drop the trailing divider
                if (infoCount > 0) {
                    // Example: with blocks A, B and an empty third, A and its divider make 2
                    // children and B and its divider make 4. The empty last block then removes
                    // index 3, the divider after B. With A, empty, empty, the divider after A at
                    // index 1 is removed. If nothing was shown, infoCount is 0 and nothing is
                    // removed.
                    orderInfoContainer.removeViewAt(infoCount - 1);
                }
            }
        }

    }

    private static LinearLayout buildBlockView(Context context, OrderInfoBlock blockInfo) {
        if (PatchProxy.isSupport(new Object[]{context, blockInfo}, null, changeQuickRedirect, true, "adfbfbd04e1aa4eb4d6d4fd076cd7670", 4611686018427387904L)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{context, blockInfo}, null, changeQuickRedirect, true, "adfbfbd04e1aa4eb4d6d4fd076cd7670");
        }
        if (null == blockInfo) {
            return null;
        }

        // Inflated without a parent. showOrderInfo adds the returned view, and the view is simply
        // dropped if the block turns out empty.
        LinearLayout block = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cashier__order_info_block, null);

        TextView title = block.findViewById(R.id.block_title);

        boolean hasContent = false;

        // The title view is made visible only when text exists; otherwise it keeps the visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(blockInfo.getBlockTitle())) {
            title.setText(blockInfo.getBlockTitle());
            title.setVisibility(View.VISIBLE);
            hasContent = true;
        }

        // Only type_1 and type_2 add rows. Any other block type, including a null type, shows at
        // most the title.
        if (TextUtils.equals("type_1", blockInfo.getBlockType())) {
            if (null != blockInfo.getOrderInfoContents()) {
                for (int idx = 0; idx < blockInfo.getOrderInfoContents().size(); idx++) {
                    ViewGroup itemView = buildType1Item(context, blockInfo.getOrderInfoContents().get(idx));
                    if (null != itemView) {
                        block.addView(itemView);
                        hasContent = true;
                    }
                }
            }

        } else if (TextUtils.equals("type_2", blockInfo.getBlockType())) {
            if (null != blockInfo.getOrderInfoContents()) {
                for (int idx = 0; idx < blockInfo.getOrderInfoContents().size(); idx++) {
                    ViewGroup itemView = buildType2Item(context, blockInfo.getOrderInfoContents().get(idx));
                    if (null != itemView) {
                        block.addView(itemView);
                        hasContent = true;
                    }
                }
            }

        }

        // hasContent is true only if the title or at least one row was set, so a block with no
        // title and no non-null rows yields null.
        if (!hasContent) {
            return null;
        }

        return block;
    }

    private static ViewGroup buildType1Item(Context context, OrderInfoContent content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, null, changeQuickRedirect, true, "3967b721288f181a1c7d2df30b597321", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{context, content}, null, changeQuickRedirect, true, "3967b721288f181a1c7d2df30b597321");
        }
        if (null == content) {
            return null;
        }

        ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cashier__order_info_block_item_1, null);
        TextView contentText = item.findViewById(R.id.type_1_item_content);
        // A type 1 row shows only the item name. Without a name the row is dropped, even if the
        // item has a value.
        if (!TextUtils.isEmpty(content.getItemName())) {
            contentText.setText(content.getItemName());
        } else {
            return null;
        }

        return item;
    }

    private static ViewGroup buildType2Item(Context context, OrderInfoContent content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, null, changeQuickRedirect, true, "6ffabd2e208401ef8ff889f430c3b6f2", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{context, content}, null, changeQuickRedirect, true, "6ffabd2e208401ef8ff889f430c3b6f2");
        }
        if (null == content) {
            return null;
        }

        ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cashier__order_info_block_item_2, null);

        TextView contentKey = item.findViewById(R.id.type_2_item_content_key);
        TextView contentValue = item.findViewById(R.id.type_2_item_content_value);

        // A type 2 row needs either the name or the value. If only one is set, the other text view
        // keeps whatever the layout defines.
        boolean empty = true;

        if (!TextUtils.isEmpty(content.getItemName())) {
            contentKey.setText(content.getItemName());
            empty = false;
        }

        if (!TextUtils.isEmpty(content.getItemValue())) {
            contentValue.setText(content.getItemValue());
            empty = false;
        }

        if (empty) {
            return null;
        }

        return item;
    }

    private static View buildDivider(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a82f40bba1bcc9587b132463a44a522c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a82f40bba1bcc9587b132463a44a522c");
        }
        // Inflated without a parent, returning a new view on each call so that every separator is
        // its own child.
        return LayoutInflater.from(context).inflate(R.layout.cashier__order_info_divider, null);
    }
}
