/*
 * Feeds a RecyclerView from a ListModel whose rows are produced on demand by script code, and
 * answers SectionIndexer queries for fast scrolling. Rows come in batches through fetchModel,
 * which reads a SparseArray cache kept by the matching PicassoListView. On a miss it turns the
 * adapter position into a section and row with locateSection and asks the script side for a batch
 * through a GetPModelRunnable. getItemViewType and bindViewHolder share that lookup, and an extra
 * footer row at position model.g is bound to model.d and fires the load-more listener. Most
 * methods first offer their call to PatchProxy and skip their own body when PatchProxy.isSupport
 * returns true.
 */
package com.dianping.picassocontroller.render.list;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import com.dianping.jscore.SimpleSettableFuture;
import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoGroupView;
import com.dianping.picasso.PicassoViewMap;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.GroupModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.PicassoValue;
import com.dianping.picassocontroller.jse.SingletonJSEngine;
import com.dianping.picassocontroller.render.RenderUtil;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassocontroller.widget.CircleProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for PicassoListView, with section index and load more support
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PCSListAdapter extends RecyclerView.Adapter implements SectionIndexer {
    // Consulted by the PatchProxy checks in this class; when PatchProxy.isSupport is true, the
    // method's result comes from PatchProxy.accessDispatch instead of its body.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String tag;
    private PicassoVCHost vcHost;
    private ListModel model;
    // Maps each index in sectionNames to the raw section number in model.j it came from; keys and
    // values both increase because rebuildSections appends in order.
    private SparseIntArray sectionPositions;
    // Non-empty section titles in model order, handed out by getSections.
    private ArrayList<String> sectionNames;
    // Notified from bindViewHolder each time the footer row is bound; may stay null.
    private OnLoadMoreListener loadMoreListener;

    static {
        // tag gets the simple class name unless PatchProxy takes over this initializer.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "43136f774c95d9d561dd0fb99ebc7cde", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "43136f774c95d9d561dd0fb99ebc7cde", new Class[0], Void.TYPE);
        } else {
            tag = PCSListAdapter.class.getSimpleName();
        }
    }

    // Holds the FrameLayout that a row's rendered views are placed into; renderItem and
    // bindViewHolder reach it through getLayout.
    public static class BasicViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FrameLayout itemLayout;

        public BasicViewHolder(FrameLayout itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "797572725356340eb1bcf2756e31bd17", 4611686018427387904L, new Class[]{FrameLayout.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "797572725356340eb1bcf2756e31bd17", new Class[]{FrameLayout.class}, Void.TYPE);
                return;
            }
            itemLayout = itemView;
        }

        /**
         * The marker argument is not used; createBasicViewHolder passes null for it.
         */
        public BasicViewHolder(FrameLayout itemView, PCSListAdapter$1 marker) {
            this(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView, marker}, this, changeQuickRedirect, false, "524014c1c57c5b8550ab2326bba6d101", 4611686018427387904L, new Class[]{FrameLayout.class, PCSListAdapter$1.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemView, marker}, this, changeQuickRedirect, false, "524014c1c57c5b8550ab2326bba6d101", new Class[]{FrameLayout.class, PCSListAdapter$1.class}, Void.TYPE);
                return;
            }
        }

        public static FrameLayout getLayout(BasicViewHolder holder) {
            return holder.itemLayout;
        }
    }

    public PCSListAdapter(PicassoVCHost vcHost, ListModel model) {
        if (PatchProxy.isSupport(new Object[]{vcHost, model}, this, changeQuickRedirect, false, "1e29f4866f25093a5a7d2e98d6e31f02", 4611686018427387904L, new Class[]{PicassoVCHost.class, ListModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vcHost, model}, this, changeQuickRedirect, false, "1e29f4866f25093a5a7d2e98d6e31f02", new Class[]{PicassoVCHost.class, ListModel.class}, Void.TYPE);
            return;
        }
        this.sectionPositions = new SparseIntArray();
        this.sectionNames = new ArrayList();
        this.vcHost = vcHost;
        this.model = model;
        // Seeds the cache with the model's initial items at positions 0 onward, so the first rows
        // need no script call; getCache reads vcHost and model, so both must be set before this.
        cacheModels(model.b, 0);
        rebuildSections();
    }

    // Static accessors used by GetPModelRunnable to reach the adapter's host and model.
    public static ListModel getModel(PCSListAdapter adapter) {
        return adapter.model;
    }

    public static PicassoVCHost getVCHost(PCSListAdapter adapter) {
        return adapter.vcHost;
    }

    @Override
    public Object[] getSections() {
        return getSectionStrings();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBasicViewHolder(parent, viewType);
    }

    public String[] getSectionStrings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3142b27e271b0ee1b339a9b39d13550", 4611686018427387904L, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3142b27e271b0ee1b339a9b39d13550", new Class[0], String[].class);
        }
        // Returns a new array, so callers can't change sectionNames through it.
        return (String[]) this.sectionNames.toArray(new String[this.sectionNames.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, "fa39f1115d2b0f7508f2ed67ffd5e34b", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(sectionIndex)}, this, changeQuickRedirect, false, "fa39f1115d2b0f7508f2ed67ffd5e34b", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // An unknown sectionIndex reads as raw section 0. Row -1 stands for the section's header:
        // with section sizes [3, 2], raw section 1 gives -1 + 1 + (3 + 1) = 4, the first position
        // of that section.
        return positionFromLocation(new int[]{-1, this.sectionPositions.get(sectionIndex)});
    }

    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "67c51f4b84acdf86bce3df660d9752b1", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "67c51f4b84acdf86bce3df660d9752b1", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Maps the raw section number to its index in getSections(). A section without a name
        // takes the last named section before it.
        int section = locateSection(position)[1];
        int index = 0;
        // With model.j = [A, "", B], sectionPositions is {0:0, 1:2}; for raw section 1 the loop
        // keeps key 0 and stops at value 2, so the position reports section A.
        for (int i = 0; i < this.sectionPositions.size() && this.sectionPositions.valueAt(i) <= section; i++) {
            index = this.sectionPositions.keyAt(i);
        }
        return index;
    }

    private void rebuildSections() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34541db55387d8a61aa90dbbad35a0b9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34541db55387d8a61aa90dbbad35a0b9", new Class[0], Void.TYPE);
            return;
        }
        // Both structures are emptied first, so a new model keeps no titles from the old one; a
        // null model.j leaves them empty.
        this.sectionNames.clear();
        this.sectionPositions.clear();
        if (this.model.j != null) {
            for (int i = 0; i < this.model.j.length; i++) {
                String item = this.model.j[i];
                if (!TextUtils.isEmpty(item)) {
                    this.sectionNames.add(item);
                    // Key is the title's index among the kept names and value is the raw section
                    // index; j = [A, "", B] yields 0→0 and 1→2.
                    this.sectionPositions.append(this.sectionNames.size() - 1, i);
                }
            }
        }
    }

    public void setModel(ListModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "57e7154f6010f8db94be36bcb37b93a9", 4611686018427387904L, new Class[]{ListModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "57e7154f6010f8db94be36bcb37b93a9", new Class[]{ListModel.class}, Void.TYPE);
            return;
        }
        this.model = model;
        // Sections are rebuilt and the new initial items written at positions 0 onward before
        // notifyDataSetChanged, so rows that rebind read the new data.
        rebuildSections();
        cacheModels(model.b, 0);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public BasicViewHolder createBasicViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0d74db788bd05df2e4500840abd06aa7", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, BasicViewHolder.class)) {
            return (BasicViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0d74db788bd05df2e4500840abd06aa7", new Class[]{ViewGroup.class, Integer.TYPE}, BasicViewHolder.class);
        }
        // Every view type gets the same empty PicassoGroupView container; the type only matters at
        // bind time.
        PicassoGroupView layout = new PicassoGroupView(parent.getContext());
        return new BasicViewHolder(layout, null);
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "be30b4cd56b87496543ece5ff6e18c5e", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "be30b4cd56b87496543ece5ff6e18c5e", new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // model.g is the number of item rows; the footer, when present, sits at exactly that
        // position.
        int height = this.model.g;
        if (position == height) {
            return 65535;
        }
        if (position < height) {
            PicassoModel pCSModel = getModelAt(position);
            if (pCSModel == null || !(pCSModel instanceof ListItemModel)) {
                // A missing model or one whose c() is true is typed 65534, which bindViewHolder
                // answers by clearing the row; other models that aren't list items share type 0.
                return (pCSModel == null || pCSModel.c()) ? 65534 : 0;
            }
            // List items carry their own view type in e, so RecyclerView reuses holders only among
            // rows of the same type.
            return ((ListItemModel) pCSModel).e;
        }
        // Positions past the footer fall back to type 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BasicViewHolder) holder, position);
    }

    public void bindViewHolder(BasicViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "0cc0e336ff3c57a6f0b3f40674eb4ba0", 4611686018427387904L, new Class[]{BasicViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "0cc0e336ff3c57a6f0b3f40674eb4ba0", new Class[]{BasicViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        PicassoModel pCSModel = null;
        // getItemViewType has already fetched this row's model; the getModelAt below then finds it
        // in the cache, unless getCache fell back to a fresh empty array.
        int type = getItemViewType(position);
        if (type == 65535) {
            pCSModel = this.model.d;
            if (this.loadMoreListener != null) {
                // Fires on every bind of the footer, including a rebind after scrolling away and
                // back, so the listener can be called repeatedly.
                this.loadMoreListener.onLoadMore();
            }
        } else if (type == 65534) {
            // The container is cleared here and pCSModel stays null, so renderItem only logs for
            // this row.
            BasicViewHolder.getLayout(holder).removeAllViews();
        } else if (position < this.model.g) {
            pCSModel = getModelAt(position);
        }
        renderItem(holder, pCSModel, position);
    }

    private void renderItem(BasicViewHolder holder, PicassoModel data, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, "d6c7855ad95686e779155fe76b9470ed", 4611686018427387904L, new Class[]{BasicViewHolder.class, PicassoModel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, "d6c7855ad95686e779155fe76b9470ed", new Class[]{BasicViewHolder.class, PicassoModel.class, Integer.TYPE}, Void.TYPE);
        } else if (data != null && !data.c() && (data instanceof GroupModel)) {
            // Only non-null GroupModels whose c() is false are drawn; a zero p on the item's b()
            // is replaced with the list model's value, so an item inherits it unless it sets its
            // own.
            if (data.b().p == 0) {
                data.b().p = this.model.b().p;
            }
            // Copies the list model's M onto each item before drawing.
            data.M = this.model.M;
            // The wrapper is chosen by the item's q; an unknown q leaves the row as it was, with
            // nothing logged.
            BaseViewWrapper wrapper = PicassoViewMap.a(Integer.valueOf(data.q));
            if (wrapper != null) {
                wrapper.a(BasicViewHolder.getLayout(holder), data, this.vcHost.m());
                if (wrapper instanceof RefreshViewWrapper) {
                    // For RefreshViewWrapper rows, a() is called on the first CircleProgressBar
                    // child only, and the method then returns.
                    for (int i = 0; i < BasicViewHolder.getLayout(holder).getChildCount(); i++) {
                        View child = BasicViewHolder.getLayout(holder).getChildAt(i);
                        if (child instanceof CircleProgressBar) {
                            ((CircleProgressBar) child).a();
                            return;
                        }
                    }
                }
            }
        } else {
            // Reached for null data, a model whose c() is true, or one that isn't a GroupModel;
            // the row keeps whatever views it already had, except type 65534 rows, which were just
            // cleared.
            Log.e(tag, "Render NullView in position:" + holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer only when model.d is set; g = 20 with a footer gives 21.
        return this.model.d != null ? this.model.g + 1 : this.model.g;
    }

    public int[] locateSection(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "31bf22bd5e5dfd29ed01fe16cb4c3dd7", 4611686018427387904L, new Class[]{Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "31bf22bd5e5dfd29ed01fe16cb4c3dd7", new Class[]{Integer.TYPE}, int[].class);
        } else if (this.model.f == null || this.model.f.length == 0) {
            // Without section sizes, the position is the row and everything falls in section 0.
            return new int[]{position, 0};
        } else {
            int section = 0;
            // Each section s takes f[s] + 1 positions: a header reported as row -1, then f[s] item
            // rows. With f = [3, 2], position 0 gives [-1, 0], 2 gives [1, 0], 4 gives [-1, 1] and
            // 5 gives [0, 1].
            int offset = 0 + (this.model.f[0] + 1);
            // Walks the section totals until they pass position; offset ends as the first position
            // after the found section, which is why the row is f[section] + (position - offset).
            while (position >= offset) {
                section++;
                offset += this.model.f[section] + 1;
            }
            return new int[]{this.model.f[section] + (position - offset), section};
        }
    }

    private int positionFromLocation(int[] location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "9e94b980521530f84c43d4a5cdd0d8a2", 4611686018427387904L, new Class[]{int[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "9e94b980521530f84c43d4a5cdd0d8a2", new Class[]{int[].class}, Integer.TYPE)).intValue();
        } else if (this.model.f == null || this.model.f.length == 0) {
            // Without section sizes, the result is the row shifted up by one position.
            return location[0] + 1;
        } else {
            // Adds one for the header, then each earlier section's f[i] + 1 positions; with f =
            // [3, 2], [0, 1] maps to 1 + 4 = 5, the reverse of locateSection.
            int position = location[0] + 1;
            for (int i = 0; i < location[1]; i++) {
                position += this.model.f[i] + 1;
            }
            return position;
        }
    }

    // Returns the model for position, from the cache unless forceFetch is set; a fetch asks for
    // count models and stores the whole batch, so the other positions in it become hits.
    private PicassoModel fetchModel(int position, int count, boolean forceFetch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(count), new Byte(forceFetch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b30b3ffdfdf8e9de6e80e6fcce6f5118", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, PicassoModel.class)) {
            return (PicassoModel) PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(count), new Byte(forceFetch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b30b3ffdfdf8e9de6e80e6fcce6f5118", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, PicassoModel.class);
        }
        PicassoModel ret = getCache().get(position);
        if (forceFetch || ret == null) {
            int index = 0;
            // the following item is already cached, so fetch the batch ending at this position
            if (getCache().get(position + 1) != null) {
                // Position 10, count 5 and a cached position 11 give start 6 and index 4, so rows
                // 6 to 10 are fetched and the last is returned; max keeps start at 0 near the top.
                int start = Math.max(0, position - count + 1);
                index = position - start;
                position = start;
            }
            // Otherwise the batch starts at position itself and index stays 0; the start is
            // converted to a row within its section plus the section number for the script call.
            int[] location = locateSection(position);
            PicassoModel[] batch = fetchModels(location[0], location[1], count);
            // A null or short batch leaves ret as it was: the old cached value under forceFetch,
            // or null on a miss.
            if (batch != null && batch.length > index) {
                ret = batch[index];
            }
            // Stored from the batch's start position, overwriting any entries there; a null batch
            // stores nothing.
            cacheModels(batch, position);
        }
        return ret;
    }

    private PicassoModel getModelAt(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2220212cef604a385b7542256d3ba8c8", 4611686018427387904L, new Class[]{Integer.TYPE}, PicassoModel.class)) {
            return (PicassoModel) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "2220212cef604a385b7542256d3ba8c8", new Class[]{Integer.TYPE}, PicassoModel.class);
        }
        // model.h sets the batch size of every fetch.
        return fetchModel(position, this.model.h, false);
    }

    private PicassoModel[] fetchModels(int start, int section, int length) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start), new Integer(section), new Integer(length)}, this, changeQuickRedirect, false, "ae0cd5fdefde6d5cf66bd96c510474b0", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, PicassoModel[].class)) {
            return (PicassoModel[]) PatchProxy.accessDispatch(new Object[]{new Integer(start), new Integer(section), new Integer(length)}, this, changeQuickRedirect, false, "ae0cd5fdefde6d5cf66bd96c510474b0", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, PicassoModel[].class);
        }
        // The script's getItems receives the row within the section, the section index and the
        // batch size as JSON.
        JSONObject params = new JSONBuilder().a("start", Integer.valueOf(start)).a("length", Integer.valueOf(length)).a("section", Integer.valueOf(section)).a();
        GetPModelRunnable r = new GetPModelRunnable("getItems", params);
        // When the engine check returns false, the runnable goes to vcHost.b and this thread
        // blocks on the future for at most 1000 ms; a timeout or other failure prints a trace and
        // returns null, which fetchModel treats as no data.
        if (!SingletonJSEngine.a(this.vcHost.b()).b()) {
            SimpleSettableFuture<PicassoModel[]> future = new SimpleSettableFuture();
            r.future = future;
            this.vcHost.b(r);
            try {
                return (PicassoModel[]) future.a(1000L);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // Otherwise loadModels runs inline on the calling thread with no future, so there is
        // nothing for run to complete.
        r.future = null;
        return r.loadModels();
    }

    private void cacheModels(PicassoModel[] models, int from) {
        if (PatchProxy.isSupport(new Object[]{models, new Integer(from)}, this, changeQuickRedirect, false, "f86b2aa1c312b8a7e726fda89899b290", 4611686018427387904L, new Class[]{PicassoModel[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{models, new Integer(from)}, this, changeQuickRedirect, false, "f86b2aa1c312b8a7e726fda89899b290", new Class[]{PicassoModel[].class, Integer.TYPE}, Void.TYPE);
        } else if (models != null && models.length != 0) {
            // Writes models[i] at from + i; null or empty input changes nothing.
            for (int i = 0; i < models.length; i++) {
                getCache().put(i + from, models[i]);
            }
        }
    }

    private SparseArray<PicassoModel> getCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d4f4b28ea3e21ad478ea144d8f5d09c", 4611686018427387904L, new Class[0], SparseArray.class)) {
            return (SparseArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d4f4b28ea3e21ad478ea144d8f5d09c", new Class[0], SparseArray.class);
        }
        // The cache belongs to the PicassoListView found by the model's J, so the adapter and that
        // view share it.
        View listView = this.vcHost.d(this.model.J);
        if (listView != null && (listView instanceof PicassoListView)) {
            return ((PicassoListView) listView).getCachedItems();
        }
        // With no such view, a new empty array comes back on each call, so writes are lost and
        // every fetchModel lookup misses.
        return new SparseArray();
    }

    // Carries one script call: the method name and JSON params fixed at construction, plus an
    // optional future that run completes.
    private class GetPModelRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String method;
        public JSONObject params;
        /**
         * Set by fetchModels when the call is handed to the host; run clears it after completing
         * it.
         */
        public SimpleSettableFuture<PicassoModel[]> future;

        public GetPModelRunnable(String method, JSONObject params) {
            if (PatchProxy.isSupport(new Object[]{PCSListAdapter.this, method, params}, this, changeQuickRedirect, false, "a9828d71195bb442e4547b0eb29a1e4b", 4611686018427387904L, new Class[]{PCSListAdapter.class, String.class, JSONObject.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{PCSListAdapter.this, method, params}, this, changeQuickRedirect, false, "a9828d71195bb442e4547b0eb29a1e4b", new Class[]{PCSListAdapter.class, String.class, JSONObject.class}, Void.TYPE);
                return;
            }
            this.method = method;
            this.params = params;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f2e31b5809d62ef5a5ac597c8079bb0", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f2e31b5809d62ef5a5ac597c8079bb0", new Class[0], Void.TYPE);
                return;
            }
            PicassoModel[] ss = null;
            try {
                ss = loadModels();
            } finally {
                // The finally completes the future even when loadModels throws, so the waiting
                // fetchModels thread gets null at once instead of waiting out its timeout.
                if (this.future != null) {
                    this.future.a(ss);
                    this.future = null;
                }
            }
        }

        public PicassoModel[] loadModels() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e828201b51170499f6ffdc593945fcc", 4611686018427387904L, new Class[0], PicassoModel[].class)) {
                return (PicassoModel[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e828201b51170499f6ffdc593945fcc", new Class[0], PicassoModel[].class);
            }
            PicassoModel[] models = null;
            try {
                // Calls method on the script object with id J, decodes the reply into a
                // PicassoModel array with PicassoModel.Z, and passes each model through
                // RenderUtil.b with the host.
                models = new PicassoValue(getVCHost(PCSListAdapter.this).b(PCSListAdapter.getModel(PCSListAdapter.this).J, this.method, this.params)).b(PicassoModel.Z);
                for (PicassoModel model : models) {
                    RenderUtil.b(PCSListAdapter.getVCHost(PCSListAdapter.this), model);
                }
                // When the host's j() reports true, k() is called and the whole load repeats,
                // replacing the first result.
                if (PCSListAdapter.getVCHost(PCSListAdapter.this).j()) {
                    PCSListAdapter.getVCHost(PCSListAdapter.this).k();
                    models = loadModels();
                }
            } catch (ArchiveException e) {
                // A decode failure is printed and models stays null.
                e.printStackTrace();
            }
            if (models != null) {
                return models;
            }
            // Callers of this method get an empty array rather than null.
            return new PicassoModel[0];
        }
    }

    // Set through setOnLoadMoreListener; onLoadMore is called from bindViewHolder whenever the
    // footer row is bound.
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
