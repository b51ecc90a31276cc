/*
 * Parses the JSON reply for one business's details into a new BusinessDetailsResult, adding no
 * request parameters of its own and passing the caller's type and tag to SoapAction.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.BusinessDetailsResult;

public class BusinessDetailsAction extends SoapAction<BusinessDetailsResult> {

    public BusinessDetailsAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected BusinessDetailsResult parseJson(String json) throws Exception {
        BusinessDetailsResult result = new BusinessDetailsResult();
        result.parseData(json);
        return result;
    }
}
