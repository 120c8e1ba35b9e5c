/*
 * Represents a width:height ratio reduced to lowest terms. The `of` method interns instances in a
 * two-level sparse cache, keyed by width and then by height, so each reduced pair maps to one
 * shared object. Unparcelling also goes through `of`. Equality and hashing use the reduced fields.
 * Ordering compares the float quotient.
 */
package com.google.zxing.client.android.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * Represents an aspect ratio, such as 16:9.
 *
 */
public class AspectRatio implements Parcelable, Comparable{

    /**
     * Built with the private constructor rather than `of`, so it is not placed in the cache;
     * `of(16, 9)` returns an equal but separate instance.
     */
    public static final AspectRatio SIXTEEN_NINE = new AspectRatio(16, 9);

    //width 和 height 的比例
    //将小数（密度）转化成分数（两个数）的表示形式
    private static final SparseArray<SparseArray<AspectRatio>> cache = new SparseArray<>(16);

    // Greatest common divisor
    private static int gcd(int a, int b) {
        // Euclid's algorithm. For gcd(1920, 1080): the remainders are 840, 240, 120 and 0, so it
        // returns 120.
        while ( b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    // Parcelable
    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            int width = source.readInt();
            int height = source.readInt();
            // Rebuilt through `of`, so equal ratios read from parcels share the cached instance.
            return AspectRatio.of(width, height);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }

    };

    @Override
    public int compareTo(Object another) {
        return compareRatio((AspectRatio)another);
    }

    /**
     * Reduces by the gcd before the cache lookup, so 1920x1080 and 1280x720 both return the same
     * 16:9 object.
     */
    public static AspectRatio of(int width, int height){
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;
        // The outer array is keyed by reduced width. Each inner array is keyed by reduced height
        // and is created on first use.
        SparseArray<AspectRatio> arrayOfHeight = cache.get(width);
        if( arrayOfHeight == null){
            AspectRatio ratio = new AspectRatio(width, height);
            arrayOfHeight = new SparseArray<AspectRatio>();
            arrayOfHeight.put(height, ratio);
            cache.put(width, arrayOfHeight);
            return ratio;
        }else{
            AspectRatio ratio = arrayOfHeight.get(height);
            if( ratio == null ){
                ratio = new AspectRatio(width, height);
                arrayOfHeight.put(height, ratio);
            }
            return ratio;
        }

    }

    private final int width;
    private final int height;

    private AspectRatio(int width, int height){
        this.width = width;
        this.height = height;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    /**
     * Reduces the size the same way `of` does, e.g. 1280x720 with gcd 80 gives 16x9, then compares
     * it field by field with this ratio.
     */
    public boolean matches(Size size){
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }else if(this == obj){
            return true;
        }
        if( obj instanceof AspectRatio){
            AspectRatio ratio = (AspectRatio)obj;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public float toFloat(){
        return (float)width / height;
    }

    @Override
    public int hashCode() {
        // Swaps the 16-bit halves of width and XORs in height. For 16:9 that is (16 << 16) ^ 9.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * Returns 0 only for equal reduced pairs. Otherwise the sign of the float difference decides,
     * e.g. 4:3 against 16:9 gives 1.333 - 1.778 < 0, so -1.
     */
    public int compareRatio(AspectRatio ratio){
        if( this.equals(ratio) ){
            return 0;
        }else if( this.toFloat() - ratio.toFloat() > 0 ){
            return 1;
        }else{
            return -1;
        }
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as width then height, the same order in which `createFromParcel` reads them
        // back.
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
