/*
 * Handles each result from a continuous location loader. It first checks the gap since the
 * previous callback for a timeout, then stamps the current elapsed time as the new reference, and
 * only then drops a null result or converts a non-null one for the owning LocateMt's update
 * listener. The locateMt field must be set before the loader delivers.
 */
package com.meituan.banma.locate;

import android.os.SystemClock;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 持续定位时，检查定位是否超时
 */
public class LocateMt$2 implements Loader.OnLoadCompleteListener
{

    public static ChangeQuickRedirect changeQuickRedirect;

    public LocateMt locateMt;

    @Override
    public void onLoadComplete(Loader loader, Object obj)
    {
        handleContinueLocation((Loader<MtLocation>) loader, (MtLocation) obj);
    }

    public void handleContinueLocation(Loader<MtLocation> loader, MtLocation mtLocation)
    {
        LocateMt.checkContinueLocateTimeout(locateMt);
        // The stamp comes after the timeout check, so the check still measures against the
        // previous callback. It also comes before the null check, so a null result resets the gap
        // too.
        LocateMt.setContinueLocateTime(locateMt, SystemClock.elapsedRealtime());
        if (mtLocation == null)
        {
            LogUtils.error("LocateMt", "\u7F8E\u56E2\u6301\u7EED\u5B9A\u4F4D\u8FD4\u56DE\u7684\u5B9A\u4F4D\u4FE1\u606Flocation\u4E3Anull");
            return;
        }
        if (LocateMt.getListener(locateMt) != null)
        {
            LocationInfo locationinfo = LocateMt.convertLocation(locateMt, mtLocation, false);
            LocateMt.getListener(locateMt).onLocationUpdate(locationinfo);
        }
    }
}
