/*
 * Keeps a process-wide list of filter descriptions and looks them up by name. Each FilterModel
 * carries display text, an image source that is either an app asset or a file path, and settings
 * such as intensity, type and sort order. FilterModel moves between Android components as a
 * Parcelable: writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, and CREATOR rebuilds it. loadBitmap decodes the image on demand from whichever source
 * fromAssets selects.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FilterManager {
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there hands other
     * threads a fully built object.
     */
    public static volatile FilterManager instance = null;
    /**
     * Nothing in this class adds to it; findFilter scans it in list order, so when two entries
     * share a name the first one wins.
     */
    public ArrayList<FilterModel> filters;

    public static FilterManager getInstance() {
        if (instance == null) {
            synchronized (FilterManager.class) {
                if (instance == null) {
                    instance = new FilterManager();
                }
            }
        }
        return instance;
    }

    public FilterManager() {
        filters = new ArrayList<>();
    }

    /**
     * Returns the first model whose name equals the argument, or null when the list is empty or
     * nothing matches.
     */
    public FilterModel findFilter(String name) {
        for (FilterModel fm : filters) {
            if (fm.name.equals(name)) {
                return fm;
            }
        }
        return null;
    }

    public static class FilterModel implements Parcelable {
        public String name;
        public String title;
        public String subtitle;
        public String assetPath;
        public String filePath;
        public boolean fromAssets;
        /**
         * Not written to the parcel, so a model rebuilt by the Parcel constructor keeps this null;
         * loadBitmap also returns its result without storing it here.
         */
        public Bitmap bitmap = null;
        public float intensity = 1.0f;
        public int type;
        public String configPath;
        public String extraInfo;
        public int sortOrder;


        /**
         * Reads fields in exactly the order writeToParcel writes them; fromAssets comes back from
         * a single byte, where any nonzero value means true.
         */
        public FilterModel(Parcel in) {
            name = in.readString();
            title = in.readString();
            subtitle = in.readString();
            assetPath = in.readString();
            filePath = in.readString();
            fromAssets = in.readByte() != 0;
            intensity = in.readFloat();
            type = in.readInt();
            configPath = in.readString();
            extraInfo = in.readString();
            sortOrder = in.readInt();
        }

        /**
         * Opens the asset when fromAssets is true and assetPath is set, or the file when
         * fromAssets is false and filePath is set; any other combination, or an IOException,
         * yields null. The finally block closes the stream after decoding.
         */
        public Bitmap loadBitmap(Context context) {
            InputStream bitmapIn = null;
            try {
                if (assetPath != null && fromAssets) {
                    bitmapIn = context.getResources().getAssets().open(this.assetPath);
                } else if (filePath != null && !fromAssets) {
                    bitmapIn = new FileInputStream(filePath);
                }
                if (bitmapIn != null) {
                    return BitmapFactory.decodeStream(bitmapIn);
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bitmapIn != null) {
                    try {
                        bitmapIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(assetPath);
            dest.writeString(filePath);
            // Booleans are written as one byte, 1 or 0, to match the byte read in the Parcel
            // constructor.
            dest.writeByte((byte) (fromAssets ? 1 : 0));
            dest.writeFloat(intensity);
            dest.writeInt(type);
            dest.writeString(configPath);
            dest.writeString(extraInfo);
            dest.writeInt(sortOrder);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel calls this to rebuild single models and to allocate arrays of them.
         */
        public final static Parcelable.Creator<FilterModel> CREATOR = new Creator<FilterModel>() {

            @Override
            public FilterModel createFromParcel(Parcel source) {
                return new FilterModel(source);
            }


            @Override
            public FilterModel[] newArray(int size) {
                return new FilterModel[size];
            }
        };

    }
}
