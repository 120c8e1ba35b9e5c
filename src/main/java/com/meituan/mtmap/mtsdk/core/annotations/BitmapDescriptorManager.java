/*
 * Reference-counts bitmap descriptors shared by map annotations, so that each bitmap's pixels are
 * uploaded to the native map once and are not deleted as soon as the last user lets go. acquire
 * raises a per-descriptor count in refCounts and uploads through addImageToMap only on first use.
 * release lowers it, and at zero it moves the descriptor into a bounded eviction queue while the
 * image stays in the native map. A descriptor acquired again while it waits in that queue is
 * revived without a new upload. Images leave the native map only when the queue overflows or
 * clear() runs, and none of this shared state is synchronized.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.utils.CustomLinkedBlockingQueue;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public final class BitmapDescriptorManager {


    public static ChangeQuickRedirect changeQuickRedirect;

    public IMapView mapView;

    /**
     * Counts of outstanding acquire calls per descriptor. An entry is removed rather than stored
     * at zero, so a key here is never also waiting in evictionQueue.
     */
    public Map<BitmapDescriptor, Integer> refCounts;

    /**
     * Descriptors whose count reached zero but whose image is still in the native map, oldest
     * first, with the capacity of 50 set in the constructor.
     */
    public Queue<BitmapDescriptor> evictionQueue;

    public BitmapDescriptorManager(IMapView mapView) {
        if (PatchProxy.isSupport(new Object[]{mapView}, this, changeQuickRedirect, false, "27c4ce722ac636e8b211544555d7154c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapView}, this, changeQuickRedirect, false, "27c4ce722ac636e8b211544555d7154c");
            return;
        }
        evictionQueue = new ArrayBlockingQueue<>(50);
        this.mapView = mapView;
        refCounts = new LinkedHashMap<>();
    }

    /**
     * Registers one more use of the descriptor and ignores null. For example, a first acquire
     * uploads the image and stores 1, and a second acquire only stores 2.
     */
    public void acquire(BitmapDescriptor bitmapDescriptor) {

        if (PatchProxy.isSupport(new Object[]{bitmapDescriptor}, this, changeQuickRedirect, false, "304fbd7cebd76f5d0a7109ce2030db53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmapDescriptor}, this, changeQuickRedirect, false, "304fbd7cebd76f5d0a7109ce2030db53");
            return;
        }

        if (bitmapDescriptor == null) {
            return;
        }
        Integer ref = refCounts.get(bitmapDescriptor);
        if (ref == null) {
            // A descriptor found in the eviction queue still has its image in the native map, so
            // taking it out of the queue revives it. Only a descriptor in neither place is
            // uploaded.
            if (!evictionQueue.remove(bitmapDescriptor)) {
                addImageToMap(bitmapDescriptor);
            }
            refCounts.put(bitmapDescriptor, 1);
        } else {
            refCounts.put(bitmapDescriptor, ref + 1);
        }
    }

    /**
     * Drops one use. Null and descriptors with no count are ignored, so extra releases never make
     * a count negative.
     */
    public void release(BitmapDescriptor bitmapDescriptor) {

        if (PatchProxy.isSupport(new Object[]{bitmapDescriptor}, this, changeQuickRedirect, false, "e610dc4a2197f7fa6e02ea3742e4c7df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmapDescriptor}, this, changeQuickRedirect, false, "e610dc4a2197f7fa6e02ea3742e4c7df");
            return;
        }

        if (bitmapDescriptor == null) {
            return;
        }
        Integer ref = refCounts.get(bitmapDescriptor);
        if (ref != null && ref == 1) {
            // At the last use, the descriptor joins the eviction queue instead of being removed.
            // If the queue already holds 50, the oldest entry is polled and its image removed from
            // the native map to make room, and then the offer is repeated.
            boolean add = evictionQueue.offer(bitmapDescriptor);
            if (!add) {
                BitmapDescriptor toBeRemoved = evictionQueue.poll();
                if (toBeRemoved != null) {
                    removeImageFromMap(toBeRemoved);
                }
                evictionQueue.offer(bitmapDescriptor);
            }
            refCounts.remove(bitmapDescriptor);
        } else if (ref != null) {
            refCounts.put(bitmapDescriptor, ref - 1);
        }
    }

    /**
     * Copies the bitmap's pixels into a heap buffer of rowBytes × height and hands them, with a
     * density scale, to the native map on the main thread. For example, density 480 gives a scale
     * of 480/160 = 3.0, while a bitmap with no density is treated as 160, giving 1.0. The native
     * call receives the descriptor's width and height, not the bitmap's.
     */
    private void addImageToMap(@NonNull final BitmapDescriptor descriptor) {

        if (PatchProxy.isSupport(new Object[]{descriptor}, this, changeQuickRedirect, false, "2a51a460b0285a6b6097db52db5f7417", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{descriptor}, this, changeQuickRedirect, false, "2a51a460b0285a6b6097db52db5f7417");
            return;
        }

        Bitmap bitmap = descriptor.getBitmap();
        float density = bitmap.getDensity();
        if (density == Bitmap.DENSITY_NONE) {
            density = DisplayMetrics.DENSITY_DEFAULT; //160.0f
        }
        final float scale = density / DisplayMetrics.DENSITY_DEFAULT;
        final ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);

        // Single-slot queue passed to postToMainThread. The runnable puts a token into it after
        // attempting the add, including when the map view or native map is gone.
        final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
        mapView.postToMainThread(queue, new Runnable() {
            @Override
            public void run() {
                if (mapView != null && mapView.getNativeMap() != null) {
                    mapView.getNativeMap().addImage(descriptor.getId(), descriptor.getWidth(), descriptor.getHeight(), scale, buffer.array());
                }
                queue.put("");
            }
        });
    }

    private void removeImageFromMap(@NonNull BitmapDescriptor descriptor) {

        if (PatchProxy.isSupport(new Object[]{descriptor}, this, changeQuickRedirect, false, "a5a4f710e9128faab400b386caaf79ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{descriptor}, this, changeQuickRedirect, false, "a5a4f710e9128faab400b386caaf79ca");
            return;
        }

        if (mapView.isDestroyed()) {
            return;
        }
        mapView.getNativeMap().removeImage(descriptor.getId());
    }

    /**
     * Removes from the native map every image this manager placed there, both those in use and
     * those waiting for eviction, then forgets all counts. Polling leaves the eviction queue
     * empty, so later acquire calls upload again from scratch.
     */
    public void clear() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf17a80103b3b984f29ed5a65afc23a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf17a80103b3b984f29ed5a65afc23a1");
            return;
        }


        for (BitmapDescriptor b : refCounts.keySet()) {
            removeImageFromMap(b);
        }
        while (true) {
            BitmapDescriptor b = evictionQueue.poll();
            if (b != null) {
                removeImageFromMap(b);
            } else {
                break;
            }
        }
        refCounts.clear();
    }
}
