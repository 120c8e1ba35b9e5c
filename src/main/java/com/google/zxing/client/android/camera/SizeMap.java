/*
 * Groups sizes under reduced `AspectRatio` keys. Each group is a `TreeSet`, kept in Size's natural
 * order. `getClosestSizes` picks the group whose ratio quotient lies nearest to a requested
 * width/height.
 */
package com.google.zxing.client.android.camera;

import java.util.HashMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A total collection of supported {@link Size}s.  The {@link Size}s are categorized by their aspect
 * ratios.
 *
 * 在同一个分组(相同的AspectRatio)下,每种 AspectRatio 下有多种支持的 Size;Size按从小到大排列
 *
 */
public class SizeMap {
    private final HashMap<AspectRatio, SortedSet<Size>> ratioToSizes = new HashMap<>();

    /**
     * Scans the existing keys with `matches`. It returns false for a size already present.
     * Otherwise it adds the size to the matching group or starts a new group under
     * `AspectRatio.of`.
     */
    public boolean add(Size size){
        //先遍历是否已经有分辨率的集合
        for(AspectRatio ratio : ratioToSizes.keySet()){
            if( ratio.matches(size)){
                SortedSet<Size> sizes = ratioToSizes.get(ratio);
                if( sizes.contains(size)){
                    return false;
                }else{
                    sizes.add(size);
                    return true;
                }
            }
        }
        //没有当前分辨率集合, 添加新的
        SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        ratioToSizes.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public Set<AspectRatio> getRatios(){
        return ratioToSizes.keySet();
    }

    public SortedSet<Size> getSizes(AspectRatio aspectRatio) {
        return ratioToSizes.get(aspectRatio);
    }

    /**
     * The -1 sentinel makes the first ratio always taken. The strict < keeps the earlier of tied
     * ratios. For 1920x1080 the density is 1.778, so 16:9 (diff 0) beats 4:3 (diff 0.444). An
     * empty map returns null.
     */
    public SortedSet<Size> getClosestSizes(int w, int h){
        float density = (float) w / h;
        float aspectRatioDiff = -1.f;
        SortedSet<Size> closestSizes = null;
        for(AspectRatio ratio : getRatios()){
            float tmp = Math.abs(((float)ratio.getWidth() / ratio.getHeight()) - density );
            if( tmp < aspectRatioDiff || aspectRatioDiff < 0){
                aspectRatioDiff = tmp;
                closestSizes = getSizes(ratio);
            }
        }
        return closestSizes;
    }
}
