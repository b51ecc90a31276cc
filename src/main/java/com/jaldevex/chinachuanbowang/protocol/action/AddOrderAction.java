/*
 * Builds an AddOrderResult from the JSON reply of an order request, passing the caller's action
 * type and tag straight to SoapAction and adding no request parameters of its own.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.AddOrderResult;

public class AddOrderAction extends SoapAction<AddOrderResult> {


    public AddOrderAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected AddOrderResult parseJson(String json) throws Exception {
        AddOrderResult result = new AddOrderResult();
        result.parseData(json);
        return result;
    }
}
