/*
 * Adapts list models to a PicassoListView. The overridden single-letter callbacks cast the generic
 * view and model types and delegate to named methods that create, bind, set up and wire events on
 * the list. Binding attaches the view to a PicassoVCHost and either builds a new PCSListAdapter or
 * hands the previous model's adapter to the new model. Event handling installs pull-down and
 * load-more listeners whose callbacks route back through the static dispatch helpers into the
 * inherited three-argument a. Child models are reported as footer, header, then the list's
 * children.
 */
package com.dianping.picassocontroller.render.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.vc.PCSHost;
import com.dianping.picassocontroller.vc.PCSHostManager;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassocontroller.widget.PCSSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ListViewWrapper extends BaseViewWrapper {


    /**
     * Both helpers give the anonymous listeners a named path to the inherited a(model, event,
     * extra); at every call shown here, extra is null.
     */
    private static void dispatchPullDown(ListViewWrapper listViewWrapper, ListModel model, String event, JSONObject extra) {
        listViewWrapper.a(model, event, extra);
    }

    private static void dispatchLoadMore(ListViewWrapper listViewWrapper, ListModel model, String event, JSONObject extra) {
        listViewWrapper.a(model, event, extra);
    }

    @Override
    public View a(Context p1) {
        return createListView(p1);
    }

    @Override
    public void a(View p1, PicassoView p2, PicassoModel p3, PicassoModel p4) {
        bindListView(((PicassoListView) p1), p2, ((ListModel) p3), ((ListModel) p4));
    }

    @Override
    public void a(View p1, PicassoModel p2) {
        setupListView(((PicassoListView) p1), ((ListModel) p2));
    }

    @Override
    public boolean a(View p1, PicassoModel p2, String p3) {
        return handleListEvent(((PicassoListView) p1), ((ListModel) p2), p3);
    }

    @Override
    public PicassoModel[] a(PicassoModel p1) {
        return collectChildModels(((ListModel) p1));
    }

    public ListViewWrapper() {
    }

    public PicassoListView createListView(Context context) {
        return new PicassoListView(context);
    }

    public void bindListView(PicassoListView listView,
                             PicassoView hostView, ListModel model,
                             ListModel prev) {
        // Binding goes ahead only when the resolved host is a PicassoVCHost; any other result,
        // including null, is only logged and leaves the view untouched.
        PCSHost host = PCSHostManager.a(model.M);
        if (host != null && host instanceof PicassoVCHost) {
            // Cached items are cleared on every successful bind, before the adapter is created or
            // reused.
            listView.getCachedItems().clear();

            listView.setHost((PicassoVCHost) host);
            ((PicassoVCHost) host).a(listView, model.J);
            // A fresh adapter is built on the first bind or when the previous model had none.
            // Otherwise the old adapter is kept and pointed at the new model, and its load-more
            // listener is dropped, so it comes back only if onLoadMore is handled again.
            if (prev == null || prev.adapter == null) {
                model.adapter = new PCSListAdapter((PicassoVCHost) host, model);
                listView.setAdapter(model.adapter);
            } else {
                // Reuse the previous model's adapter and point it at the new model
                prev.adapter.setOnLoadMoreListener(null);
                model.adapter = prev.adapter;
                model.adapter.setModel(model);
            }

            listView.setSectionIndicator(model.adapter);
            if (!TextUtils.isEmpty(model.name)) listView.setIndicatorColor(model.name);
            // A negative currentIndex skips scrolling; otherwise the list jumps to that item
            // without animation.
            if (model.currentIndex >= 0) {
                listView.scrollToItem(model.currentIndex, false);
            }
        } else {
            Log.e("ListViewWrapper", "Cannot find host");
        }
    }

    public void setupListView(PicassoListView listView, ListModel model) {
        // Base setup runs first; afterwards a refresh is posted and the refresh gesture is
        // switched off.
        super.a(listView, model);
        listView.postRefresh();
        listView.setRefreshEnable(false);
    }


    @Override
    public DecodingFactory<ListModel> a() {
        return ListModel.decodingFactory;
    }

    public boolean handleListEvent(final PicassoListView listView,
                                   final ListModel model, final String event) {
        // Returns true for onPullDown, onLoadMore and getItems; any other event returns whatever
        // the base class reports.
        boolean handled = false;
        if ("onPullDown".equals(event)) {
            handled = true;
            listView.setOnRefreshListener(new PCSSwipeLayout.OnRefreshListener() {
                @Override
                public void a(float direction, int distance, float velocity) {
                }

                @Override
                public void a() {
                    dispatchPullDown(ListViewWrapper.this, model, event, null);
                }
            });

            // The header model is only pushed to the view when the list subscribes to pull-down.
            if (model.header != null) {
                listView.setHeaderViewModel(model.header);
            }

        } else if ("onLoadMore".equals(event)) {
            handled = true;
            // Assumes bindListView has already given the view an adapter, since the listener is
            // set on getAdapter().
            listView.getAdapter().setOnLoadMoreListener(new PCSListAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    dispatchLoadMore(ListViewWrapper.this, model, event, null);
                }
            });
        } else if ("getItems".equals(event)) {
            // getItems is claimed as handled without doing anything here.
            handled = true;
        } else {
            handled = super.a(listView, model, event);
        }
        return handled;
    }

    public PicassoModel[] collectChildModels(ListModel model) {
        List<PicassoModel> childrenList = new ArrayList<>();
        // The order is footer, header, then children. Footer and header are added even when null,
        // while a null children array is skipped.
        childrenList.add(model.footer);
        childrenList.add(model.header);
        if (model.children != null) {
            Collections.addAll(childrenList, model.children);
        }

        return childrenList.toArray(new PicassoModel[childrenList.size()]);
    }
}
