/*
 * A bottom-anchored dialog that shows a list of items and reports which one the user taps. Callers
 * must supply the items through setInfos or setInfosFromMap before the dialog is first shown,
 * because onCreate builds the adapter from the infos field only once. Taps go from the adapter's
 * item listener to notifyActionClick and then to the registered OnActionClickListener. The window
 * is stretched to the screen width, and its height is capped at 60% of the screen once the content
 * has been laid out.
 */
package com.meituan.epassport.manage.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerBottomDialog extends Dialog {


    /**
     * Created in onCreate from the list held in infos at that moment, so the adapter keeps that
     * list reference.
     */
    public CustomerBottomListAdapter adapter;

    public OnActionClickListener actionClickListener;

    /**
     * A later setInfos only replaces this field and does not reach an adapter that already exists.
     */
    public List<CustomerBottomInfo> infos;


    public RecyclerView recyclerView;

    public void setOnActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }


    public CustomerBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The content view must be set before the list is wired up and the window is resized, since
     * both work on the inflated layout and the dialog window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = LayoutInflater.from(this.getContext());
        View notifyView = factory.inflate(R.layout.customer_bottom_dialog, null);
        setContentView(notifyView);
        initRecyclerView(notifyView);
        adjustWindowSize();
    }

    private void initRecyclerView(View notifyView) {
        recyclerView = (RecyclerView) notifyView.findViewById(R.id.custom_recyclerView);
        adapter = new CustomerBottomListAdapter(getContext(), infos);
        // Every tap in the list is routed through notifyActionClick, so the outer listener never
        // sees a null item.
        adapter.setItemClickListener(info -> notifyActionClick(info));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }


    /**
     * A null item is dropped, and if no listener has been registered the tap is simply ignored.
     */
    private void notifyActionClick(CustomerBottomInfo info) {
        if (info == null) {
            return;
        }
        if (actionClickListener != null) {
            actionClickListener.onActionClick(info);
        }
    }

    private void adjustWindowSize() {
        Window dialogWindow = this.getWindow();
        //获取和当前activity关联的context的显示尺寸。
        Context context = this.getContext();
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        //设置dialog宽度是当前手机屏幕宽度
        p.width = dm.widthPixels;
        View view = dialogWindow.getDecorView();
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The post runs after layout, so getHeight returns the real content height. Example: with
        // a screen height of 2000, the cap is 1200; a decor height of 1400 is cut to 1200, while a
        // height of 900 is left unchanged.
        view.post(() -> {
            //当前高度。
            int viewheight = view.getHeight();
            int realLayoutHeight = (int) (dm.heightPixels * 0.6);//受限，不能超过屏幕高度的60%。
            if (viewheight >= realLayoutHeight) {
                p.height = (int) (dm.heightPixels * 0.6);
                dialogWindow.setAttributes(p);
            }
        });
    }

    /**
     * Each map entry becomes one item, with the key as the id and the value as the title, in the
     * map's iteration order. A null map throws on entrySet().
     */
    public void setInfosFromMap(Map<String, String> dataInfos) {
        ArrayList<CustomerBottomInfo> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : dataInfos.entrySet()) {
            CustomerBottomInfo customerBottomInfo = new CustomerBottomInfo();
            customerBottomInfo.setId(entry.getKey());
            customerBottomInfo.setTitle(entry.getValue());
            // The adapter highlights a row only if it is both the selected position and marked
            // select, so every item built here is eligible.
            customerBottomInfo.setSelect(true);
            list.add(customerBottomInfo);
        }
        setInfos(list);
    }

    public void setInfos(ArrayList<CustomerBottomInfo> dataInfos) {
        this.infos = dataInfos;
    }

    /**
     * The guards make repeated calls harmless, whether showing an already shown dialog or
     * dismissing a hidden one.
     */
    public     void showIfNeeded() {
        if (!isShowing()) {
            show();
        }
    }

    public  void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnActionClickListener {
        void onActionClick(CustomerBottomInfo info);
    }
}
