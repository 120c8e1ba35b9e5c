/*
 * Holds a decoded list: a name, optional header and footer models, the child models, labels,
 * per-entry sizes, and the counters maxCount and currentIndex. The static decodingFactory makes
 * empty instances and the constructor sets defaults. The decoder then calls a(key, unarchived) for
 * each key to overwrite them, and keys not handled here go to PicassoModel. a() never sets
 * adapter; that field is marked PCSIgnored.
 */
package com.dianping.picassocontroller.render.list;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.annotation.PCSIgnored;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListModel extends PicassoModel {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Null when PatchProxy handled the static initializer.
     */
    public static final DecodingFactory<ListModel> decodingFactory;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "5c294c2a5c4226f6c121fc2d1b0442e4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "5c294c2a5c4226f6c121fc2d1b0442e4", new Class[0], Void.TYPE);
            decodingFactory = null;
        } else {
            decodingFactory = new DecodingFactory<ListModel>() {
                @Override
                public ListModel[] a(int size){
                    return new ListModel[size];
                }


                @Override
                public ListModel a() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "a8bdb3b4fa778bd5f6246c4b2a861784", 4611686018427387904L, new Class[0], ListModel.class)) {
                        return (ListModel) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "a8bdb3b4fa778bd5f6246c4b2a861784", new Class[0], ListModel.class);
                    } else {
                        return new ListModel();
                    }
                }
            };
        }
    }

    public String name;
    public PicassoModel header;
    public PicassoModel footer;
    public PicassoModel[] children;
    /**
     * Stays 15 when the archive has no 0xFDF5 key.
     */
    public int maxCount;
    public String[] labels;
    public int[] sizes;

    /**
     * Stays -1 when the archive has no 0x7DA2 key.
     */
    public int currentIndex;

    @PCSIgnored
    public PCSListAdapter adapter;
    // each decoded size adds itself plus one
    public int total;

    public ListModel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1ab5bb1b27a995f62c8aadcf12729c9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1ab5bb1b27a995f62c8aadcf12729c9f", new Class[0], Void.TYPE);
        } else {
            // Defaults are set before any decoding; PatchProxy skips them when it handles the
            // constructor.
            this.maxCount = 15;
            this.currentIndex = -1;
        }
    }

    @Override
    public void a(int key, Unarchived unarchived) throws ArchiveException {

        if (PatchProxy.isSupport(new Object[]{new Integer(key), unarchived}, this, quickRedirect, false, "dde6c510139e9bdf14cb9fdbf93ae47f", 4611686018427387904L, new Class[]{Integer.TYPE, Unarchived.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key), unarchived}, this, quickRedirect, false, "dde6c510139e9bdf14cb9fdbf93ae47f", new Class[]{Integer.TYPE, Unarchived.class}, Void.TYPE);
            return;
        }
        int i = 0;
        switch(key){
            case 0x1EFC:
                double[] arr = unarchived.i();
                // A null or empty array leaves sizes as it was, null on a fresh model, and leaves
                // total unchanged.
                if(arr != null && arr.length > 0) {
                    this.sizes = new int[arr.length];
                    for (i = 0; i < arr.length; i++) {
                        // total is not reset in this method, so it adds up across every decoded
                        // size. For example, values 3.7 and 5 store 3 and 5 and add 1+3+1+5 = 10.
                        // A second 0x1EFC key replaces sizes but adds on top of the earlier total.
                        this.total++;
                        this.sizes[i] = (int) arr[i];
                        this.total += this.sizes[i];
                    }
                }
                break;
            case 0x5C20:
                // header and footer are decoded as single models through b(PicassoModel.Z), and
                // children as an array through a(PicassoModel.Z).
                this.header = unarchived.b(PicassoModel.Z);
                break;
            case 0xE7C0:
                // Key 0xE7C0 is read as a string in ListItemModel but as a model array here,
                // because each class reads keys on its own.
                this.children = unarchived.a(PicassoModel.Z);
                break;
            case 0x9201:
                this.footer = unarchived.b(PicassoModel.Z);
                break;
            case 0xC9B1:
                this.name = unarchived.g();
                break;
            case 0xD88D:
                this.labels = unarchived.j();
                break;
            case 0xFDF5:
                this.maxCount = (int)unarchived.f();
                break;
            case 0x7DA2:
                // The archived number is cast to int, replacing the default of -1.
                this.currentIndex = (int)unarchived.f();
                break;
            default:
                super.a(key, unarchived);
        }
    }
}
