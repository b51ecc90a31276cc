/*
 * Produces a ShopDetailResult for a shop detail request, creating a new result object on every
 * call to parseJson and adding no request parameters.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ShopDetailResult;

public class ShopDetailAction extends SoapAction<ShopDetailResult> {

    public ShopDetailAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected ShopDetailResult parseJson(String json) throws Exception {

        ShopDetailResult item = new ShopDetailResult();
        item.parse(null);

        return item;
    }
}
