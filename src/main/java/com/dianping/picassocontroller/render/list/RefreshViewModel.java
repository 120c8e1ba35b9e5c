/*
 * A group model that adds a refresh index to the normal group attributes. Instances and arrays of
 * it are created through DECODER.
 */
package com.dianping.picassocontroller.render.list;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.GroupModel;

public class RefreshViewModel extends GroupModel {

    public static final DecodingFactory<RefreshViewModel> DECODER = new DecodingFactory<RefreshViewModel>() {
        @Override
        public RefreshViewModel[] newArray(int size) {
            return new RefreshViewModel[size];
        }

        @Override
        public RefreshViewModel newInstance() {
            return new RefreshViewModel();
        }
    };

    public int refreshIndex;

    /**
     * Decode Picasso element attributes.
     */
    @Override
    public void decodeField(int key, Unarchived unarchived) throws ArchiveException {
        switch (key) {
            // Key 7601 is read as a number and truncated to int, so 3.9 becomes 3.
            case 7601:
                refreshIndex = (int) unarchived.readNumber();
                break;
            default:
                // Every other key goes to the parent, so inherited group attributes still decode.
                super.decodeField(key, unarchived);
                break;
        }
    }

}
