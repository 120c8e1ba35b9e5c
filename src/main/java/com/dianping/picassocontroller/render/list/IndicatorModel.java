/*
 * Holds the decoded settings of a progress indicator and fills them from an archive. The static
 * decodingFactory creates empty instances or arrays. The decoder then calls a(key, unarchived)
 * once per key, which sets style, color or indeterminate and passes any other key to PicassoModel.
 * Every method and the static initializer first ask PatchProxy whether replacement code is
 * registered in quickRedirect; if so, that code runs and the normal body is skipped.
 */
package com.dianping.picassocontroller.render.list;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndicatorModel extends PicassoModel {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * IndicatorWrapper passes this through IndicatorView.setStyle and resolveStyle, where 1 picks
     * the large style and any other value the small one.
     */
    public int style;
    /**
     * Raw color text; IndicatorWrapper parses it and treats empty or unparsable text as no tint.
     */
    public String color;
    public boolean indeterminate;

    /**
     * Shared factory returned by IndicatorWrapper.a(); it stays null if PatchProxy took over the
     * static initializer.
     */
    public static final DecodingFactory<IndicatorModel> decodingFactory;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "98528c864fd13555e483bc387aa2b10c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "98528c864fd13555e483bc387aa2b10c", new Class[0], Void.TYPE);
            decodingFactory = null;
        } else {
            decodingFactory = new DecodingFactory<IndicatorModel>() {
                @Override
                public IndicatorModel[] a(int size){
                    return new IndicatorModel[size];
                }


                @Override
                public IndicatorModel a() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ff1ebe0826c48cdbc90c006bdc66cc79", 4611686018427387904L, new Class[0], IndicatorModel.class)) {
                        return (IndicatorModel) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ff1ebe0826c48cdbc90c006bdc66cc79", new Class[0], IndicatorModel.class);
                    } else {
                        return new IndicatorModel();
                    }
                }
            };
        }
    }

    public IndicatorModel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8d5b27db8771e5d3b23faed0306e8486", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8d5b27db8771e5d3b23faed0306e8486", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void a(int key, Unarchived unarchived) throws ArchiveException {

        if (PatchProxy.isSupport(new Object[]{new Integer(key), unarchived}, this, quickRedirect, false, "0e6efa9be7bc563a2efe02a112a9e342", 4611686018427387904L, new Class[]{Integer.TYPE, Unarchived.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(key), unarchived}, this, quickRedirect, false, "0e6efa9be7bc563a2efe02a112a9e342", new Class[]{Integer.TYPE, Unarchived.class}, Void.TYPE);
            return;
        }
        // Each listed key sets one field. Keys not listed go to the superclass, so shared
        // properties still decode, and a repeated key overwrites the earlier value.
        switch(key){
            case 0x1B5E:
                this.indeterminate = unarchived.e();
                break;
            case 0x1DB1:
                this.style = (int)unarchived.f();
                break;
            case 0x2F63:
                this.color = unarchived.g();
                break;
            default:
                super.a(key, unarchived);
        }
    }
}
