/*
 * Requests lists or details of businesses: each setter adds one named JSON parameter, and a page
 * counter moves forward once per parsed reply. Calling moveToNextPage before each request sends
 * pages 1, 2, 3 in turn, and moveToFristPage restarts at 1.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.BussinesItemsResult;

public class BusinessAction extends SoapAction<BussinesItemsResult> {

    private int type;
    /**
     * Next page number to send; starts at 1 and is raised only in parseJson.
     */
    private int page = 1;

    public BusinessAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    /**
     * 设置获取商家类型
     */
    public void setType(int type) {
        this.type = type;
        addJsonParam("type", type);
    }

    /**
     * 获取商家列表关键字
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        addJsonParam("keyword", keyword);
    }

    /**
     * 获取下一页商家列表
     */
    public void moveToNextPage() {
        // Sends the current counter without changing it, so two calls with no parsed reply in
        // between send the same page.
        addJsonParam("page", page);
    }

    /**
     * 获取第一页商家列表
     */
    public void moveToFristPage() {
        // Resetting before sending makes a new search start at page 1 however many replies were
        // parsed before.
        this.page = 1;
        addJsonParam("page", page);
    }

    /**
     * 获取商家详细信息
     *
     * @param id
     */
    public void setShopId(int id) {
        addJsonParam("ShopId", id);
    }

    /**
     * 设置会员ID
     *
     * @param memberID
     */
    public void setMemberID(int memberID) {
        addJsonParam("MemberID", memberID);
    }

    /**
     * 设置店铺类型
     *
     * @param stype
     */
    public void setStype(int stype) {
        addJsonParam("stype", stype);
    }

    @Override
    protected BussinesItemsResult parseJson(String json) throws Exception {
        BussinesItemsResult br = new BussinesItemsResult();
        br.parseData(json);
        // Raised even when the reply holds no items, so after 3 parsed replies the counter reads
        // 4; a reply that throws in parseData leaves it unchanged.
        page++;
        return br;
    }
}
