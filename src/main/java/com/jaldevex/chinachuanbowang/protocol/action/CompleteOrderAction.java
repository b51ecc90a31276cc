/*
 * Parses the JSON reply of an order-completion request into a new CompleteOrderResult, adding no
 * request parameters of its own and passing the caller's type and tag to SoapAction.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.CompleteOrderResult;

public class CompleteOrderAction extends SoapAction<CompleteOrderResult> {

    public CompleteOrderAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected CompleteOrderResult parseJson(String json) throws Exception {
        CompleteOrderResult result = new CompleteOrderResult();
        result.parseData(json);
        return result;
    }
}
