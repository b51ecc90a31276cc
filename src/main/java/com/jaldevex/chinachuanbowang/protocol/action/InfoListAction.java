/*
 * Pages through an information list filtered by a category id sent as mtype. The page counter
 * starts at 1 and moves forward only when a parsed reply holds at least one item.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.InfoItemsResult;

public class InfoListAction extends SoapAction<InfoItemsResult> {

    private int page = 1;

    public InfoListAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    /**
     * 根据分类类别id 获取信息列表
     */
    public void setTypeId(int id) {
        addJsonParam("mtype", id);
    }

    public void moveToNextPage() {
        addJsonParam("page", page);
    }

    public void moveToFristPage() {
        this.page = 1;
        addJsonParam("page", page);
    }

    @Override
    protected InfoItemsResult parseJson(String json) throws Exception {
        InfoItemsResult info = new InfoItemsResult();
        info.parseData(json);
        // A null or empty list leaves the counter as it is, so after the last page moveToNextPage
        // keeps resending the same number instead of running past it.
        if (info.list != null && info.list.size() > 0) {
            page++;
        }
        return info;
    }

}
