/*
 * Builds an authenticated request whose JSON body lists public-account ids under "pubIds", so that
 * lookups sent to the same URL can be batched. Merging appends the id of each absorbed request to
 * the survivor's pubIds. Building the body adds the survivor's own id if it is missing and
 * serialises the list. A request for 9 that absorbed 4 sends "pubIds":[4,9]. The list is locked
 * during both steps.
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

public class PubInfoRequest extends ElephantAuthRequest {

    public List<Long> pubIds;
    public long pubId;

    public PubInfoRequest(String appSecretKey, long pubId) {
        super(appSecretKey, null);
        pubIds = new ArrayList<>();
        this.pubId = pubId;
        // This inner policy checks for PubInfoRequest, not for the group request class with the
        // same policy name.
        setMergePolicy(new GInfoMergePolicy());
    }

    public List<Long> getPubIds() {
        return pubIds;
    }

    @Override
    public JSONObject getRequestBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        synchronized (pubIds) {
            if (!pubIds.contains(pubId)) {
                pubIds.add(pubId);
            }
            jsonObject.put("pubIds", new JSONArray(pubIds));
        }
        return jsonObject;
    }

    protected class GInfoMergePolicy implements MergePolicy {

        public GInfoMergePolicy() {}

        @Override
        public void merge(Request cur, Request merged) {
            if (cur == null || merged == null) {
                return;
            }

            // Pairs of any other request type are left untouched.
            if (cur instanceof PubInfoRequest && merged instanceof PubInfoRequest) {
                PubInfoRequest curRequest = (PubInfoRequest) cur;
                PubInfoRequest mergedRequest = (PubInfoRequest) merged;

                synchronized (mergedRequest.pubIds) {
                    mergedRequest.pubIds.add(curRequest.pubId);
                }
            }

        }

        @Override
        public String getMergeKey() {
            // The key is the URL of the request that owns this policy, so only requests with equal
            // URLs are grouped.
            return PubInfoRequest.this.getUrl();
        }

        @Override
        public long getMergeDelay() {
            return 500;
        }
    }
}
