/*
 * Forwards a PicassoMgeModel's bid, cid, act, event type, lab and index, in that order, to
 * AnalyseUtils.logEventWithTag; a null model is ignored.
 */
package com.sankuai.conch.discount.dynamiclayout;

import com.sankuai.conch.discount.common.analyse.AnalyseUtils;

/**
 * Picasso 埋点上报
 */
public class PicassoMge {

    public static void report(PicassoMgeModel model){
        if (model != null) {
            AnalyseUtils.logEventWithTag(
                model.getBid(),
                model.getCid(),
                model.getAct(),
                model.getEventType(),
                model.getLab(),
                model.getIndex());
        }
    }

}
