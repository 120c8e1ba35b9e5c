/*
 * Supplies image bytes from base64 text: the constructor keeps the payload as given, and loadData
 * hands off to openStream, which decodes all of it at once into an in-memory ByteArrayInputStream.
 * getId returns that same payload. Each non-trivial method first asks PatchProxy whether a
 * redirect exists for its numeric id and, if so, returns the dispatched result instead of running
 * its own body.
 */
package com.meituan.epassport.manage.utils.imageloader.loader;

import android.util.Base64;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@SuppressWarnings("rawtypes")
public class Base64StreamDataFetcher implements DataFetcher {

    /**
     * Holds only the encoded part, without any data-URI prefix; DataUriModelLoader strips that
     * before constructing this.
     */
    public String base64Data;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * base64Data not be null
     */
    public Base64StreamDataFetcher(String base64Data) {
        // When a redirect is registered for this id, the dispatched call replaces the assignment,
        // so base64Data stays null.
        if (PatchProxy.isSupport(new Object[]{base64Data}, this, changeQuickRedirect, 1564476)) {
            PatchProxy.accessDispatch(new Object[]{base64Data}, this,
                    changeQuickRedirect, 1564476);
            return;
        }

        this.base64Data = base64Data;
    }

    @SuppressWarnings("RedundantThrows")
    @Override
    public Object loadData(Priority priority) throws Exception {
        return openStream(priority);
    }

    @Override
    public void a() {
    }

    @Override
    public String getId() {
        // The whole payload serves as the identifier, so identical image strings get identical
        // ids.
        return base64Data;
    }

    @Override
    public void c() {
    }

    public InputStream openStream(Priority priority) throws Exception {
        byte[] data;
        if (PatchProxy.isSupport(new Object[]{priority}, this, changeQuickRedirect, 3681827)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{priority}, this,
                    changeQuickRedirect, 3681827);
        }
        // NO_WRAP decoding; text that is not valid base64 makes Base64.decode throw
        // IllegalArgumentException, which propagates out of loadData.
        data = Base64.decode(base64Data, Base64.NO_WRAP);
        return new ByteArrayInputStream(data);
    }


}
