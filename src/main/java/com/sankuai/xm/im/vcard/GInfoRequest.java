/*
 * Builds an authenticated request whose JSON body lists group ids under "gul", and lets requests
 * that share one URL be folded into a single request. Each request holds its own id; the merge
 * policy appends the id of each folded-in request to the surviving request's list. getRequestBody
 * then adds the request's own id if it is absent and serialises the list. Both steps lock the same
 * list, so an append and a serialisation on one request never interleave.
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

public class GInfoRequest extends ElephantAuthRequest {
    public List<Long> groupUserIds;
    public long groupUserId;

    public GInfoRequest(String appSecretKey, long groupUserId) {
        super(appSecretKey, null);
        groupUserIds = new ArrayList<>();
        this.groupUserId = groupUserId;
        setMergePolicy(new GInfoMergePolicy());
    }

    public List<Long> getGroupUserIds() {
        return groupUserIds;
    }

    @Override
    public JSONObject getRequestBody() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        synchronized (groupUserIds) {
            // Example: a request for id 7 that absorbed ids 3 and 5 sends "gul":[3,5,7]; this
            // check keeps later body builds from adding 7 a second time.
            if (!groupUserIds.contains(groupUserId)) {
                groupUserIds.add(groupUserId);
            }
            jsonObject.put("gul", new JSONArray(groupUserIds));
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

            if (cur instanceof GInfoRequest && merged instanceof GInfoRequest) {
                GInfoRequest curRequest = (GInfoRequest) cur;
                GInfoRequest mergedRequest = (GInfoRequest) merged;

                synchronized (mergedRequest.groupUserIds) {
                    mergedRequest.groupUserIds.add(curRequest.groupUserId);
                }
            }

        }

        @Override
        public String getMergeKey() {
            return GInfoRequest.this.getUrl();
        }

        @Override
        public long getMergeDelay() {
            return 500;
        }
    }
}
