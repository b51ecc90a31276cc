/*
 * Reads the shopping cart: the three setters attach the account, user and key code as JSON
 * parameters named accountID, userID and keyCode. parseJson then turns the reply into a new
 * CartResult.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.CartResult;

public class CartAction extends SoapAction<CartResult> {

    public CartAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected CartResult parseJson(String json) throws Exception {
        CartResult result = new CartResult();
        result.parseData(json);
        return result;
    }

    public void setAccountID(String accountID) {
        addJsonParam("accountID", accountID);
    }

    public void setUserID(String userID) {
        addJsonParam("userID", userID);
    }

    public void setKeyCode(String keyCode) {
        addJsonParam("keyCode", keyCode);
    }

}
