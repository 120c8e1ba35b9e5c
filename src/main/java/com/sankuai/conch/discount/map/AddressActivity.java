/*
 * Shows one place, passed in through the launching Intent's query string, on an AMap 2D map, and
 * lets the user open that place in an installed map app. onCreate inflates the map, reads
 * latitude, longitude, name and title from the Intent data, and only when both coordinates parse
 * does it move the camera and draw a marker with an always-open info window. A tap on the window's
 * navigation button builds a geo URI from the raw coordinate strings, then opens the single
 * matching app directly or lets the user pick one from a dialog. Every method first asks
 * PatchProxy whether to hand the call off; only when it does not does the method's own body run.
 */
package com.sankuai.conch.discount.map;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseActivity;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;

import java.util.List;

/**
 * Screen state is filled once in onCreate and then read by the marker, info window and navigation
 * code; the MapView must receive each lifecycle callback this Activity gets.
 */
public class AddressActivity extends ConchDiscountBaseActivity {
    /**
     * Query-parameter names read from the launching Intent's data Uri, for example
     * ?latitude=39.9&longitude=116.4&name=Shop&title=Address.
     */
    public static final String URI_PARAM_KEY_LATITUDE = "latitude";
    public static final String URI_PARAM_KEY_LONGITUDE = "longitude";
    public static final String URI_PARAM_KEY_NAME = "name";
    public static final String URI_PARAM_KEY_TITLE = "title";

    /**
     * Matched with contains rather than equals, so any package name holding this text takes the
     * special launch path.
     */
    private static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";

    public static ChangeQuickRedirect changeQuickRedirect;
    private MapView mMapView;
    private AMap mAMap;
    /**
     * Stays null when either coordinate is missing or not a number, and that null is what keeps
     * the camera move and marker from running.
     */
    private LatLng mLatLng;
    /**
     * The raw query strings are kept beside the parsed LatLng so the navigation URIs carry exactly
     * the text that was passed in.
     */
    private String mLatitude;
    private String mLongitude;
    private String mName;
    private String mTitle;
    /**
     * Created on the first info-window request and reused after that, so its click listener is
     * attached only once.
     */
    private MapMarkerInfoView mInfoView;

    public AddressActivity() {
        // Same guard as in every method here: if PatchProxy.isSupport is true, accessDispatch runs
        // instead and the body below is skipped.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb923380ce074a55429de0629f6981b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            mMapView = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb923380ce074a55429de0629f6981b7", new Class[0], Void.TYPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9d3b482f3367fc4db81967cb5811dd66", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.conch_activity_address);
            mMapView = (MapView) findViewById(R.id.map);
            // MapView needs its own onCreate with the saved state before getMap is called and
            // before the later onResume, onPause, onSaveInstanceState and onDestroy forwarding
            // makes sense.
            mMapView.onCreate(savedInstanceState);
            mAMap = mMapView.getMap();
            // Must run before the title and marker steps, because they read the fields it fills.
            resolveIntentData();
            // An empty or absent title leaves the title the base Activity already set.
            if (!TextUtils.isEmpty(mTitle)) {
                setTitle(mTitle);
            }
            // With no valid position the map opens at its default view, with no marker and no way
            // to start navigation.
            if (mLatLng != null) {
                changeCamera();
                drawMarker();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9d3b482f3367fc4db81967cb5811dd66", new Class[]{Bundle.class}, Void.TYPE);
    }

    private void resolveIntentData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fd009b98b60d3d5686a4b58df980fa8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // The launching Intent is expected to carry a data Uri holding the query parameters.
            Uri data = getIntent().getData();
            mLatitude = data.getQueryParameter(URI_PARAM_KEY_LATITUDE);
            mLongitude = data.getQueryParameter(URI_PARAM_KEY_LONGITUDE);
            mName = data.getQueryParameter(URI_PARAM_KEY_NAME);
            mTitle = data.getQueryParameter(URI_PARAM_KEY_TITLE);
            // Double.valueOf throws NullPointerException for a missing parameter and
            // NumberFormatException for text such as "abc"; both are caught here, so either bad
            // value only clears mLatLng and leaves the raw strings as they were.
            try {
                double latitude = Double.valueOf(mLatitude);
                double longitude = Double.valueOf(mLongitude);
                mLatLng = new LatLng(latitude, longitude);
            } catch (Exception e) {
                mLatLng = null;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fd009b98b60d3d5686a4b58df980fa8", new Class[0], Void.TYPE);
    }

    private void changeCamera() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79eb417a3c8a97fad8c43901efbb4077", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Centres on the point at zoom 18, with 30 degrees of tilt and a bearing of 30
            // degrees, in the library's target, zoom, tilt, bearing order; moveCamera jumps there
            // with no animation.
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, 18f, 30f, 30f));
            mAMap.moveCamera(update);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79eb417a3c8a97fad8c43901efbb4077", new Class[0], Void.TYPE);
    }

    private void drawMarker() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f30bbb97173b58dd1395c9b94e313233", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // The marker icon is the drawable scaled to the map_marker_width by map_marker_height
            // dimensions; the last createScaledBitmap argument false turns off filtering during
            // the scale.
            MarkerOptions markerOption = new MarkerOptions()
                    .position(mLatLng)
                    .title("")
                    .snippet("")
                    .draggable(false)
                    .visible(true)
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(Bitmap.createScaledBitmap(
                                    BitmapFactory.decodeResource(getResources(), R.drawable.conch_map_marker),
                                    getResources().getDimensionPixelSize(R.dimen.map_marker_width),
                                    getResources().getDimensionPixelSize(R.dimen.map_marker_height),
                                    false)));
            Marker locationMarker = mAMap.addMarker(markerOption);
            // The adapter is set on the whole map, so it serves every marker, but this screen adds
            // only the one.
            mAMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public View getInfoWindow(Marker marker) {
                    if (!PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, "ca196b0e26ffc83e0466d36a6ebf4754", 4611686018427387904L, new Class[]{Marker.class}, View.class)) {
                        // The view is built once; later calls only refresh its text.
                        if (mInfoView == null) {
                            mInfoView = new MapMarkerInfoView(AddressActivity.this);
                            // A transparent background and a bottom padding of
                            // map_infoview_offset_y move the visible content above the marker icon
                            // instead of covering it.
                            mInfoView.setBackgroundColor(0);
                            mInfoView.setPadding(mInfoView.getPaddingLeft(), mInfoView.getPaddingTop(), mInfoView.getPaddingRight(), getResources().getDimensionPixelSize(R.dimen.map_infoview_offset_y));
                            mInfoView.setOnNavClickListener(new MapMarkerInfoView.OnNavClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onNavClick(MapMarkerInfoView infoView) {
                                    if (!PatchProxy.isSupport(new Object[]{infoView}, this, changeQuickRedirect, false,
                                            "2592bd23e670b23b903871bc3d40e565",
                                            4611686018427387904L,
                                            new Class[]{MapMarkerInfoView.class},
                                            Void.TYPE)) {
                                        // Navigation starts before the click is logged, and the
                                        // log call runs even when no map app is found.
                                        navWithOtherApp();
                                        AnalyseUtils.logEvent("b_MyvWL", "AddressActivity", "点击地图-导航BTN（地图中“导航”按钮）", "click");
                                    } else {
                                        PatchProxy.accessDispatch(
                                                new Object[]{infoView},
                                                this,
                                                changeQuickRedirect,
                                                false,
                                                "2592bd23e670b23b903871bc3d40e565",
                                                new Class[]{MapMarkerInfoView.class},
                                                Void.TYPE);
                                    }
                                }
                            });
                        }
                        // Called on every request, so the window shows the current mName even when
                        // the view is reused.
                        mInfoView.setInfo(mName);
                        return mInfoView;
                    }
                    return (View) PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, "ca196b0e26ffc83e0466d36a6ebf4754", new Class[]{Marker.class}, View.class);
                }

                // 定制化的信息窗口视图返回null，使用默认的内容视图
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // Opens the window at once, so the name and navigation button show without a tap on
            // the marker.
            locationMarker.showInfoWindow();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f30bbb97173b58dd1395c9b94e313233", new Class[0], Void.TYPE);
    }

    /**
     * Resolves which installed apps can show the place and launches one of them, or shows a toast
     * when none can.
     */
    private void navWithOtherApp() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a980532f9f8ffa076bbeaa8928f1f891", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // With latitude 39.9, longitude 116.4 and name Shop this gives
            // geo:39.9,116.4?q=39.9,116.4(Shop), where the q part asks the receiving app to label
            // the point with the name.
            final Uri geoUri = Uri.parse("geo:" + mLatitude + "," + mLongitude + "?q=" + mLatitude + "," + mLongitude + "(" + mName + ")");
            final Intent geoIntent = new Intent(Intent.ACTION_VIEW);
            geoIntent.addCategory(Intent.CATEGORY_DEFAULT);
            geoIntent.setData(geoUri);
            // Only activities that accept ACTION_VIEW with CATEGORY_DEFAULT for this geo data are
            // listed, which matches how startMapActivity later builds its Intent.
            final List<ResolveInfo> infos = getPackageManager().queryIntentActivities(geoIntent, 0);
            if (!CollectionUtils.isEmpty(infos)) {
                // Exactly one match launches with no prompt; a dialog is shown only when two or
                // more apps match.
                if (infos.size() <= 1) {
                    startMapActivity(infos.get(0), geoUri);
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.conch_map_chooser_title))
                            .setAdapter(new MapChooserListAdapter(this, infos), new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "312eba2665089dc43b41af322a204f56", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                        // which is the tapped row's position and is used as an
                                        // index into infos, the same list the adapter was built
                                        // from.
                                        startMapActivity(infos.get(which), geoUri);
                                        return;
                                    }
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "312eba2665089dc43b41af322a204f56", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                }
                            })
                            .setCancelable(true)
                            .show();
                }
            } else {
                // An empty or null result list shows this tip instead of opening any app.
                ToastUtils.showToast(this, Integer.valueOf(R.string.conch_map_no_map_tip));
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a980532f9f8ffa076bbeaa8928f1f891", new Class[0], Void.TYPE);
    }

    /**
     * Sends the view Intent to the one chosen package, or hands it to startBaiduMap when that
     * package needs its own URI form.
     */
    private void startMapActivity(ResolveInfo resolveInfo, Uri uri) {
        if (!PatchProxy.isSupport(new Object[]{resolveInfo, uri}, this, changeQuickRedirect, false, "9a6262721da9ea1cab6e54b795e498be", 4611686018427387904L, new Class[]{ResolveInfo.class, Uri.class}, Void.TYPE)) {
            final Intent intent = new Intent();
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            final String pkgName = resolveInfo.activityInfo.packageName;
            // Pinning the package stops the system from showing its own chooser again after the
            // user has already picked an app.
            intent.setPackage(pkgName);
            if (isBaiduMap(pkgName)) { // 处理百度地图
                startBaiduMap(intent);
            } else {
                startActivitySafely(intent);
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{resolveInfo, uri}, this, changeQuickRedirect, false, "9a6262721da9ea1cab6e54b795e498be", new Class[]{ResolveInfo.class, Uri.class}, Void.TYPE);
    }

    /**
     * A target activity that cannot be found is only printed to the log; the user gets no message.
     */
    private void startActivitySafely(Intent intent) {
        if (!PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "9acd05df9d099e84107d0a7e5bd7da00", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "9acd05df9d099e84107d0a7e5bd7da00", new Class[]{Intent.class}, Void.TYPE);
    }

    private void startBaiduMap(Intent intent) {
        if (!PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "7d3f2eef799a8edba1ec626fdd1f63fe", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            // This app gets its own Uri instead of the geo one, with coord_type=gcj02 telling it
            // how to read the raw coordinates. The name goes into title Uri-encoded.
            intent.setData(Uri.parse("bdapp://map/marker?coord_type=gcj02&location=" + mLatitude + "," + mLongitude + "&title=" + Uri.encode(mName)));// 百度对应的URI
            // If the chosen app cannot handle this Uri, nothing is launched and the method returns
            // with no feedback.
            if (intent.resolveActivity(getPackageManager()) == null) {
                return;
            }
            startActivitySafely(intent);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "7d3f2eef799a8edba1ec626fdd1f63fe", new Class[]{Intent.class}, Void.TYPE);
    }

    /**
     * An empty or null package name is never a match.
     */
    private boolean isBaiduMap(String pkgName) {
        if (!PatchProxy.isSupport(new Object[]{pkgName}, this, changeQuickRedirect, false, "0f7c1d0096e9d1e211cd45b809e43da8", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return !TextUtils.isEmpty(pkgName) && pkgName.contains(BAIDU_MAP_PACKAGE_NAME);
        }
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{pkgName}, this, changeQuickRedirect, false, "0f7c1d0096e9d1e211cd45b809e43da8", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
    }

    /*
     * Mapview的生命周期方法
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7868a0cd7a8e2021843ac0415492435f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onDestroy();
            mMapView.onDestroy();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7868a0cd7a8e2021843ac0415492435f", new Class[0], Void.TYPE);
    }

    @Override
    public void onResume() {
        // MapView does not follow the Activity's lifecycle by itself, so resume and pause are
        // forwarded here.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da7605b8659ba968762348f83a7d92d7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onResume();
            mMapView.onResume();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da7605b8659ba968762348f83a7d92d7", new Class[0], Void.TYPE);
    }

    @Override
    public void onPause() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc5e0b4c2bc214ef11e88b077eb129da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            super.onPause();
            mMapView.onPause();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc5e0b4c2bc214ef11e88b077eb129da", new Class[0], Void.TYPE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the map view add its own state to the Bundle that onCreate later passes back to
        // mMapView.onCreate.
        if (!PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "681fb5b70cded4246474690c4c7a1c22", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onSaveInstanceState(outState);
            mMapView.onSaveInstanceState(outState);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "681fb5b70cded4246474690c4c7a1c22", new Class[]{Bundle.class}, Void.TYPE);
    }

    @Override
    public boolean isNeedMpt() {
        return true;
    }
}
