/*
 * Builds an authenticated request whose JSON body lists user ids under "ul", so that lookups to
 * the same URL can be combined. The merge policy copies the id of each absorbed request into the
 * survivor's userIds. getRequestBody adds the survivor's own id when it is absent, then writes the
 * whole list.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.base.ElephantAuthRequest;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.httpurlconnection.merge.MergePolicy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UInfoRequest extends ElephantAuthRequest {
    public List<Long> userIds;
    public long userId;

    public UInfoRequest(String appSecretKey, long userId) {
        super(appSecretKey, null);
        userIds = new ArrayList<>();
        this.userId = userId;
        setMergePolicy(new UInfoMergePolicy());
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    @Override
    public JSONObject getRequestBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        synchronized (userIds) {
            // Example: request for 12 after absorbing 8 and 8 sends "ul":[8,8,12]; only the
            // owner's own id is tested before adding.
            if (!userIds.contains(userId)) {
                userIds.add(userId);
            }
            jsonObject.put("ul", new JSONArray(userIds));
        }
        return jsonObject;
    }

    protected class UInfoMergePolicy implements MergePolicy {

        public UInfoMergePolicy() {}

        @Override
        public void merge(Request cur, Request merged) {
            if (cur == null || merged == null) {
                return;
            }

            if (cur instanceof UInfoRequest && merged instanceof UInfoRequest) {
                UInfoRequest curRequest = (UInfoRequest) cur;
                UInfoRequest mergedRequest = (UInfoRequest) merged;

                // Locking the target's list keeps this append from overlapping with getRequestBody
                // reading the same list.
                synchronized (mergedRequest.userIds) {
                    mergedRequest.userIds.add(curRequest.userId);
                }
            }
        }

        @Override
        public String getMergeKey() {
            // Uses the URL of the request that created this policy, so requests to different URLs
            // are never combined.
            return UInfoRequest.this.getUrl();
        }

        @Override
        public long getMergeDelay() {
            return 500;
        }
    }
}
