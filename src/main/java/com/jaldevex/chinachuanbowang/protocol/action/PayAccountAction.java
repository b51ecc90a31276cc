/*
 * Turns the JSON reply of a payment account request into a new PayAccountResult, adding no request
 * parameters and passing the caller's action type and tag to SoapAction.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.PayAccountResult;

public class PayAccountAction extends SoapAction<PayAccountResult> {

    public PayAccountAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected PayAccountResult parseJson(String json) throws Exception {
        PayAccountResult result = new PayAccountResult();
        result.parseData(json);
        return result;
    }
}
