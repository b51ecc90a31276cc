/*
 * Parses the JSON reply of an order status update into a new UpdateOrderStatusResult; it adds no
 * parameters itself, and the caller's action type and tag go unchanged to SoapAction.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.UpdateOrderStatusResult;

public class UpdateOrderStatusAction extends SoapAction<UpdateOrderStatusResult> {

    public UpdateOrderStatusAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected UpdateOrderStatusResult parseJson(String json) throws Exception {
        UpdateOrderStatusResult result = new UpdateOrderStatusResult();
        result.parseData(json);
        return result;
    }
}
