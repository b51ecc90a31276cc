/*
 * Sends a collect request and parses its JSON reply into a new CommentUpload object; the caller's
 * action type and tag pass unchanged to SoapAction.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.CommentUpload;

public class CollectAction extends SoapAction<CommentUpload> {

    public CollectAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected CommentUpload parseJson(String json) throws Exception {
        CommentUpload cu = new CommentUpload();
        cu.parseData(json);
        return cu;
    }
}
