/*
 * Parses the JSON reply of this cart-to-order request into a new ShopCart2OrderResult; the
 * caller's type and tag pass unchanged to SoapAction, and no parameters are added here.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ShopCart2OrderResult;

public class ShopCart2OrderAction extends SoapAction<ShopCart2OrderResult> {

    public ShopCart2OrderAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected ShopCart2OrderResult parseJson(String json) throws Exception {
        ShopCart2OrderResult result = new ShopCart2OrderResult();
        result.parseData(json);
        return result;
    }
}
