/*
 * Keeps a registry of map sources and layers by id and mirrors each add, remove and update onto
 * the native map owned by an IMapView. Every change to the native map is wrapped in a Runnable
 * handed to postToMainThread together with a one-slot queue that the Runnable fills once it has
 * finished. Adds register the new object in the local map right after posting, while removes take
 * it out inside the posted task, so both the calling thread and the main thread touch the two
 * maps.
 */
package com.meituan.mtmap.mtsdk.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.utils.CustomLinkedBlockingQueue;
import com.meituan.mtmap.rendersdk.geojson.Feature;
import com.meituan.mtmap.rendersdk.geojson.FeatureCollection;
import com.meituan.mtmap.rendersdk.style.layer.Layer;
import com.meituan.mtmap.rendersdk.style.layer.PropertyValue;
import com.meituan.mtmap.rendersdk.style.source.GeoJsonOptions;
import com.meituan.mtmap.rendersdk.style.source.GeoJsonSource;
import com.meituan.mtmap.rendersdk.style.source.ImageSource;
import com.meituan.mtmap.rendersdk.style.source.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LayerManager {
    /**
     * Both registries are wrapped with Collections.synchronizedMap because they are read and
     * written from the caller's thread and from tasks run on the main thread.
     */
    public Map<String,Source> sources;
    public Map<String,Layer> layers;
    public IMapView mapView;

    public LayerManager(IMapView mapView){
        sources = Collections.synchronizedMap(new HashMap<String, Source>());
        layers = Collections.synchronizedMap(new HashMap<String, Layer>());
        this.mapView = mapView;
    }

    private static String generateLayerId() {
        // Math.random() is below 1, so id is 0 to 99; it is appended with no separator, so
        // nanoTime 123456 and id 7 give "msa-layer-1234567".
        int id = (int) (Math.random() * 100);
        return "msa-layer-" + System.nanoTime() + id;
    }

    private static String generateSourceId() {
        return "msa-source-" + System.nanoTime();
    }



    public String addGeoJsonSource(@Nullable String sourceId, @Nullable GeoJsonOptions options){
        // An empty or null id makes getSource return null, so it passes this duplicate check and
        // gets a generated id below; an id already registered returns "" and nothing is added.
        if(getSource(sourceId) != null){
            return "";
        }
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = generateSourceId();
        }
        final GeoJsonSource source = new GeoJsonSource(sourceId,options);
        final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
        mapView.postToMainThread(queue, new Runnable() {
            @Override
            public void run() {
                // With no native map the source is still registered locally below, so later
                // lookups find it even though the map never received it.
                if(mapView.getNativeMap() != null){
                    mapView.getNativeMap().addSource(source);
                }
                // Filling the one-slot queue marks the posted task as finished for whatever
                // postToMainThread does with that queue.
                queue.put("");
            }
        });
        sources.put(sourceId, source);
        return sourceId;
    }

    public String addImageSource(@NonNull String sourceId) {
        if(getSource(sourceId) != null){
            return "";
        }
        // Despite the NonNull annotation, an empty id is handled the same way as in
        // addGeoJsonSource.
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = generateSourceId();
        }
        final ImageSource source = new ImageSource(sourceId);
        final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
        mapView.postToMainThread(queue, new Runnable() {
            @Override
            public void run() {
                if(mapView.getNativeMap() != null){
                    mapView.getNativeMap().addSource(source);
                }
                queue.put("");
            }
        });
        sources.put(sourceId, source);
        return sourceId;
    }

    public Source getSource(String sourceId) {
        if(!TextUtils.isEmpty(sourceId)){
            return sources.get(sourceId);
        }else {
            return null;
        }
    }


    public void removeSource2(final String sourceId) {
        final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
        mapView.postToMainThread(queue, new Runnable() {
            @Override
            public void run() {
                // The local entry is removed on the main thread, and the native removal happens
                // only if the id was registered; a null id finds nothing and does nothing.
                Source mSource = sources.remove(sourceId);
                if(mSource != null){
                    if(mapView.getNativeMap() != null && !TextUtils.isEmpty(sourceId)){
                        mapView.getNativeMap().removeSource(sourceId);
                    }
                }
                queue.put("");
            }
        });
    }

    public void updateGeoJsonSource(String sourceId) {
        // The id must name a GeoJsonSource; an id registered by addImageSource makes this cast
        // throw ClassCastException, and an unknown id is ignored.
        GeoJsonSource source = (GeoJsonSource) getSource(sourceId);
        if (source != null) {
            source.syncGeoJsonSource();
        }
    }

    public void setFeature(String sourceId, Feature feature) {
        if (feature == null) {
            return;
        }
        // A single feature is wrapped in a one-element collection and always pushed with sync
        // enabled; a null feature is dropped.
        List<Feature> features = new ArrayList<>();
        features.add(feature);
        setFeatures(sourceId, FeatureCollection.fromFeatures(features));
    }

    public void setFeatures(String sourceId, FeatureCollection featureCollection) {
        setFeatureCollection(sourceId, featureCollection, true);
    }

    public void setFeatureCollection(final String sourceId, final FeatureCollection featureCollection, final boolean sync) {
        // A null collection skips the post entirely, so nothing reaches the main thread.
        if(featureCollection != null){
            final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
            mapView.postToMainThread(queue, new Runnable() {
                @Override
                public void run() {
                    // The lookup runs inside the task, so a source added earlier on the calling
                    // thread is already registered, because its add method puts it in the map
                    // before returning.
                    GeoJsonSource source = (GeoJsonSource) getSource(sourceId);
                    if (source != null) {
                        source.setFeatureCollection(featureCollection);
                        if (sync) {
                            updateGeoJsonSource(sourceId);
                        }
                    }
                    queue.put("");
                }
            });
        }
    }

   public String addLayer2(@NonNull final String sourceId, @NonNull Layer.LayerType type, @Nullable String layerId) {
        // Only the source id's emptiness is checked, not whether that source is registered; a
        // layerId already in use returns "".
        if (TextUtils.isEmpty(sourceId) || getLayer(layerId) != null) {
            return "";
        }
        if (TextUtils.isEmpty(layerId)) {
            layerId = generateLayerId();
        }
        final Layer layer = new Layer(type, layerId, sourceId);
        final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
        mapView.postToMainThread(queue, new Runnable() {
            @Override
            public void run() {
                if(mapView.getNativeMap() != null){
                    mapView.getNativeMap().addLayer(layer);
                }
                queue.put("");
            }
        });
        // As with sources, the layer is registered even when no native map exists.
        layers.put(layerId, layer);
        return layerId;
    }

    public Layer getLayer(String layerId) {
        if(!TextUtils.isEmpty(layerId)){
            return layers.get(layerId);
        }else {
            return null;
        }
    }

    public void removeLayer2(final String layerId) {
        if(!TextUtils.isEmpty(layerId)){
            final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
            mapView.postToMainThread(queue, new Runnable() {
                @Override
                public void run() {
                    Layer mLayer = layers.remove(layerId);
                    if(mLayer != null){
                        if(mapView.getNativeMap() != null && !TextUtils.isEmpty(layerId)){
                            mapView.getNativeMap().removeLayer(layerId);
                        }
                    }
                    queue.put("");
                }
            });
        }
    }


    /**
     * Only the local registries are emptied, on the calling thread; nothing is removed from the
     * native map.
     */
    public void clear() {
        sources.clear();
        layers.clear();
    }

    public void setLayerProperties(final Layer layer, final PropertyValue... value) {
        // Properties are applied on the main thread
        final CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
        mapView.postToMainThread(queue, new Runnable() {
            @Override
            public void run() {
                // A null layer is skipped but the queue is still filled so the post completes; the
                // layer need not be registered in this manager.
                if(layer != null){
                    layer.withProperties(value);
                }
                queue.put("");
            }
        });
    }

}
