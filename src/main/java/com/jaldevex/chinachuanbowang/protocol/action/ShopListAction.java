/*
 * Pages through a shop list that can be filtered by type, type id and keyword. The counter starts
 * at 1, moveToNextPage sends it, and parseJson raises it only when the reply holds items.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ShopItemsResult;

public class ShopListAction extends SoapAction<ShopItemsResult> {

    private int page = 1;

    public ShopListAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected ShopItemsResult parseJson(String json) throws Exception {
        ShopItemsResult sr = new ShopItemsResult();
        sr.parseData(json);

        // With full pages, replies 1 and 2 raise the counter to 3; an empty third reply keeps it
        // at 3, so the next request asks for page 3 again.
        if (sr.list != null && sr.list.size() > 0) {
            page++;
        }
        return sr;
    }

    public void moveToNextPage() {
        addJsonParam("page", page);
    }

    public void moveToFristPage() {
        this.page = 1;
        addJsonParam("page", page);
    }

    public void setType(int type) {
        addJsonParam("type", type);
    }

    public void setTypeId(int id) {
        addJsonParam("typeId", id);
    }

    public void setKeyword(String keyword) {
        addJsonParam("keyword", keyword);
    }

}
