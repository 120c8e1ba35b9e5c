/*
 * Lets Thrift structs and exceptions travel through an Android Parcel as a single byte array in
 * Thrift binary protocol form. writeToParcel builds a TBinaryProtocol over an in-memory buffer,
 * hands this object and the protocol to the TypeAdapter for its runtime class, and writes the
 * buffer's bytes to the parcel. Creator reverses this: it reads that byte array back, wraps it in
 * a binary protocol and returns what the adapter for its stored class produces. Every method first
 * asks PatchProxy.isSupport and, when it returns true, hands the call to PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.meituan.firefly.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.firefly.Thrift;
import com.meituan.firefly.TypeAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TTransport;

/**
 * Base class for struct/exception, it implement the {@link android.os.Parcelable}.
 */
public abstract class StructBase implements Parcelable, Serializable{

    /**
     * Static, so one value is shared by every instance and passed into each PatchProxy check here;
     * the nested Creator has its own separate field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StructBase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "075b7855d54ead2b124637b7f756426c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "075b7855d54ead2b124637b7f756426c", new Class[0], Void.TYPE);
        }
    }

    /**
     * Holds the struct class, which is used both to pick the adapter and to type arrays, so each
     * struct class needs its own Creator.
     */
    public static class Creator<T extends StructBase> implements Parcelable.Creator<T> {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Class<T> structClass;

        public Creator(Class<T> structClass) {
            if (PatchProxy.isSupport(new Object[]{structClass}, this, changeQuickRedirect, false, "dfeb993795b16bf7b12b2127fbaab45d", 4611686018427387904L, new Class[]{Class.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{structClass}, this, changeQuickRedirect, false, "dfeb993795b16bf7b12b2127fbaab45d", new Class[]{Class.class}, Void.TYPE);
            } else {
                // Assigned only on the non-dispatched path, so a dispatched construction leaves
                // structClass null.
                this.structClass = structClass;
            }
        }

        @Override
        public T createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "ca0aeb683da5bbb849e6092cb0b0ebd1", 4611686018427387904L, new Class[]{Parcel.class}, StructBase.class)) {
                return (T) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "ca0aeb683da5bbb849e6092cb0b0ebd1", new Class[]{Parcel.class}, StructBase.class);
            }
            // These bytes must be exactly the array writeToParcel wrote, so reads and writes on
            // the parcel have to stay in the same order.
            byte[] bytes = parcel.createByteArray();
            InputStream bais = new ByteArrayInputStream(bytes);
            TTransport transport = new TIOStreamTransport(bais);
            TProtocol protocol = new TBinaryProtocol(transport);

            // The adapter is chosen by structClass rather than by anything in the bytes, so the
            // data must come from an instance of that class.
            TypeAdapter<T> adapter = Thrift.b.a(structClass);
            try {
                return adapter.a(protocol);
            } catch (TException e) {
                // createFromParcel cannot declare the checked TException, so it is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public T[] newArray(int size) {
            if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "c3d9830b7d13793103efbc071760d459", 4611686018427387904L, new Class[]{Integer.TYPE}, StructBase[].class)) {
                return (T[]) PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "c3d9830b7d13793103efbc071760d459", new Class[]{Integer.TYPE}, StructBase[].class);
            }
            // Array.newInstance gives an array of the real struct type, so size 3 yields three
            // nulls typed as structClass and the cast to T[] holds at runtime.
            return (T[]) Array.newInstance(structClass, size);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "f1388e826eefcb292eee9d3d567f3ca4", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "f1388e826eefcb292eee9d3d567f3ca4", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            // Returning here skips the normal serialization once the call has been dispatched.
            return;
        }
        OutputStream baos = new ByteArrayOutputStream();
        TTransport transport = new TIOStreamTransport(baos);
        TProtocol protocol = new TBinaryProtocol(transport);

        // The runtime class is used so a subclass gets its own adapter rather than one for
        // StructBase.
        Class<? extends StructBase> clazz = this.getClass();
        TypeAdapter<StructBase> adapter = Thrift.b.a(clazz);
        try {
            adapter.a(this, protocol);
        } catch (TException e) {
            throw new RuntimeException(e);
        }
        // The cast holds because baos was created as a ByteArrayOutputStream above; the whole
        // struct goes into the parcel as one byte array.
        parcel.writeByteArray(((ByteArrayOutputStream) baos).toByteArray());
    }
}
