/*
 * Loads the whole region table from a raw JSON resource once per process and answers lookups by
 * parent id. Each entry's id, name and optional parent go into a RegionDef. Provinces are the
 * entries whose parent is 0, or missing, since optLong gives 0. Cities and districts are the
 * children of a given id, and every lookup scans the full list into a new one.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;

import com.meituan.passport.addifun.R;
import com.sankuai.meituan.model.dao.region.RegionDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The regions an address may lie in, read once from the app's region list (res/raw/passport_regions). */
public class RegionHelper {
    private static RegionHelper instance;
    private final List<RegionDef> regions = new ArrayList<>();

    private RegionHelper(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.passport_regions)) {
            // available() is taken as the resource's full length; the loop below keeps reading
            // until that many bytes are in.
            byte[] bytes = new byte[in.available()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            JSONArray list = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject region = list.getJSONObject(i);
                regions.add(new RegionDef(region.getLong("id"), region.getString("name"), region.optLong("parent")));
            }
        } catch (IOException | JSONException e) {
            // A missing or malformed resource makes construction fail, so getInstance throws and
            // keeps no instance.
            throw new IllegalStateException("region list unreadable", e);
        }
    }

    public static synchronized RegionHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used so that the singleton holds no activity.
            instance = new RegionHelper(context.getApplicationContext());
        }
        return instance;
    }

    public List<RegionDef> getProvinces() {
        return within(0);
    }

    public List<RegionDef> getCities(long provinceId) {
        return within(provinceId);
    }

    public List<RegionDef> getDistricts(long cityId) {
        return within(cityId);
    }

    /**
     * Keeps the table's order; an id with no children gives an empty list, e.g. a district id
     * passed to getDistricts.
     */
    private List<RegionDef> within(long parentId) {
        List<RegionDef> found = new ArrayList<>();
        for (RegionDef region : regions) {
            if (region.getParentId() == parentId) {
                found.add(region);
            }
        }
        return found;
    }
}
