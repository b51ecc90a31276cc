/*
 * Fetches goods attributes by parsing each JSON reply into a new GoodsAttrResult; it adds no
 * request parameters and passes the caller's type and tag to SoapAction.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.GoodsAttrResult;

public class GoodsAttrAction extends SoapAction<GoodsAttrResult> {

    public GoodsAttrAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected GoodsAttrResult parseJson(String json) throws Exception {
        GoodsAttrResult result = new GoodsAttrResult();
        result.parseData(json);
        return result;
    }
}
