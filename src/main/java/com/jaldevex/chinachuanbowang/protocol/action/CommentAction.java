/*
 * Requests one page of comments and parses the JSON reply into a new CommentItemsResult.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.CommentItemsResult;

public class CommentAction extends SoapAction<CommentItemsResult> {

    public CommentAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    /**
     * Keeps no page counter, unlike the list actions; the caller picks the exact number sent as
     * page.
     */
    public void setPage(int page) {
        addJsonParam("page", page);
    }

    @Override
    protected CommentItemsResult parseJson(String json) throws Exception {
        CommentItemsResult result = new CommentItemsResult();
        result.parseData(json);

        return result;
    }
}
