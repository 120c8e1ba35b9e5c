/*
 * Turns on aggregation for map markers and gives each one the shared aggregate appearance settings
 * held in this object's fields. The setters only store values; a marker receives them only when it
 * is passed to add, so later setter calls do not change markers added earlier. Markers whose map
 * element is not an IMarkerExt are ignored without error. Each call except add(MarkerOptions) does
 * nothing once map.isInvalid reports true.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.support.annotation.NonNull;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMapElement;
import com.sankuai.meituan.mapsdk.maps.model.AggregateIconCenterTextOptions;
import com.sankuai.meituan.mapsdk.maps.model.AggregateManager;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.TextStyle;

public class AggregateManagerImpl implements AggregateManager {

    /**
     * 该功能基于 marker 实现，管理地图 marker 的内部句柄是 map
     */
    public MapImpl map;

    //========聚合态属性========
    public int iconSizeMin = 1;//用于计算外观显示
    public int iconSizeMax = 4;//最大值控制
    public float iconScaleMin = 1f;//最小scale参数
    public float iconScaleMax = 2f;//最大scale参数
    public TextStyle suffixTextStyle;
    public String suffixText = "+还有";
    public BitmapDescriptor aggregatedIcon;

    public TextStyle prefixTextStyle;

    public AggregateIconCenterTextOptions aggregateIconCenterTextOptions;

    public AggregateManagerImpl(@NonNull MapImpl map) {
        this.map = map;
    }

    /**
     * Copies the current field values onto the marker, including null styles or icon if they were
     * never set.
     */
    @Override
    public void add(Marker marker) {
        if (map.isInvalid("addMarker") || marker == null) {
            return;
        }
        IMapElement element = marker.getMapElement();
        if (element instanceof IMarkerExt) {
            IMarkerExt markerExt = (IMarkerExt) element;
            markerExt.setAggregateEnabled(true);
            markerExt.setIconSizeStep(iconSizeMin, iconSizeMax, iconScaleMin, iconScaleMax);
            markerExt.setSuffixTextStyle(suffixTextStyle);
            markerExt.setSuffixText(suffixText);
            markerExt.setAggregatedIcon(aggregatedIcon);
            markerExt.setPrefixTextStyle(prefixTextStyle);
            markerExt.setAggregateIconCenterTextStyle(aggregateIconCenterTextOptions);
        }
    }

    @Override
    public Marker add(MarkerOptions options) {
        // A null options value returns null before the map validity check.
        if (options == null) {
            return null;
        }
        // The marker is placed on the map first; if addMarker returns null, add(Marker) returns
        // early and null is returned here.
        Marker marker = map.addMarker(options);
        add(marker);
        return marker;
    }

    /**
     * Only clears the aggregate flag, so the marker stays on the map.
     */
    @Override
    public void remove(Marker marker) {
        if (map.isInvalid("remove") || marker == null) {
            return;
        }
        IMapElement element = marker.getMapElement();
        if (element instanceof IMarkerExt) {
            IMarkerExt markerExt = (IMarkerExt) element;
            markerExt.setAggregateEnabled(false);
        }
    }

    @Override
    public void setIconSizeStep(int iconSizeMin, int iconSizeMax, float iconScaleMin, float iconScaleMax) {
        if (map.isInvalid("setIconSizeStep")) {
            return;
        }
        this.iconSizeMin = iconSizeMin;
        this.iconSizeMax = iconSizeMax;
        this.iconScaleMin = iconScaleMin;
        this.iconScaleMax = iconScaleMax;
    }

    @Override
    public void setSuffixTextStyle(TextStyle suffixTextStyle) {
        if (map.isInvalid("setSuffixTextStyle")) {
            return;
        }
        this.suffixTextStyle = suffixTextStyle;
    }


    @Override
    public void setSuffixText(String suffixText) {
        if (map.isInvalid("setSuffixText")) {
            return;
        }
        this.suffixText = suffixText;
    }

    @Override
    public void setAggregatedIcon(BitmapDescriptor aggregatedIcon) {
        if (map.isInvalid("setAggregatedIcon")) {
            return;
        }
        this.aggregatedIcon = aggregatedIcon;
    }

    @Override
    public void setPrefixTextStyle(TextStyle prefixTextStyle) {
        if (map.isInvalid("setPrefixTextStyle")) {
            return;
        }
        this.prefixTextStyle = prefixTextStyle;
    }

    @Override
    public void setAggregateIconCenterTextStyle(AggregateIconCenterTextOptions options) {
        if (map.isInvalid("setAggregateIconCenterTextStyle")) {
            return;
        }
        this.aggregateIconCenterTextOptions = options;
    }
}
