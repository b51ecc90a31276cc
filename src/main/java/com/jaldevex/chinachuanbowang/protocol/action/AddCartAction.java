/*
 * Turns the JSON text of an add-to-cart reply into a new AddCartResult, passing the caller's
 * action type and tag unchanged to SoapAction.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.AddCartResult;

public class AddCartAction extends SoapAction<AddCartResult> {

    public AddCartAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected AddCartResult parseJson(String json) throws Exception {
        AddCartResult result = new AddCartResult();
        result.parseData(json);
        return result;
    }
}
