/*
 * Decodes one list item as a group model that also carries idHash, an integer taken from a text
 * value in the archive. The static decodingFactory supplies empty instances and arrays. The
 * decoder then calls a(key, unarchived) for each key, and every key except 0xE7C0 goes to
 * GroupModel. PatchProxy may take over any of these methods and skip their bodies.
 */
package com.dianping.picassocontroller.render.list;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.GroupModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListItemModel extends GroupModel {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Equal source strings always give the same idHash, but String.hashCode can also match for
     * different strings, so the value is not unique. It stays 0 when key 0xE7C0 is absent.
     */
    public int idHash;

    /**
     * Returned by ListItemViewWrapper.a(); it is null when PatchProxy handled the static
     * initializer.
     */
    public static final DecodingFactory<ListItemModel> decodingFactory;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "c333cffae8c58682bb2ce0664741155c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "c333cffae8c58682bb2ce0664741155c", new Class[0], Void.TYPE);
            decodingFactory = null;
        } else {
            decodingFactory = new DecodingFactory<ListItemModel>() {
                @Override
                public ListItemModel[] a(int size){
                    return new ListItemModel[size];
                }


                @Override
                public ListItemModel a() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "afefba08d570c555b01fc5b77fee3ae7", 4611686018427387904L, new Class[0], ListItemModel.class)) {
                        return (ListItemModel) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "afefba08d570c555b01fc5b77fee3ae7", new Class[0], ListItemModel.class);
                    } else {
                        return new ListItemModel();
                    }
                }
            };
        }
    }

    public ListItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bf29c4f107014f9f678e2be4f5d490ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bf29c4f107014f9f678e2be4f5d490ee", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void a(int key, Unarchived unarchived) throws ArchiveException {

        if (PatchProxy.isSupport(new Object[]{new Integer(key), unarchived}, this, quickRedirect, false, "7e598dd757916f99d9aedb4f00c6317c", 4611686018427387904L, new Class[]{Integer.TYPE, Unarchived.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key), unarchived}, this, quickRedirect, false, "7e598dd757916f99d9aedb4f00c6317c", new Class[]{Integer.TYPE, Unarchived.class}, Void.TYPE);
            return;
        }
        switch(key){
            case 0xE7C0:
                // Only the hash is kept, not the string; for example, "a" gives 97. The value from
                // g() is dereferenced directly, so it must not be null.
                String slot = unarchived.g();
                this.idHash = slot.hashCode();
                break;
            default:
                super.a(key, unarchived);
        }
    }
}
