/*
 * Turns the JSON reply of an image list request into a new ImageItemsResult on every call; it
 * keeps no state and adds no request parameters.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ImageItemsResult;

public class ImageItemsAction extends SoapAction<ImageItemsResult> {

    public ImageItemsAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected ImageItemsResult parseJson(String json) throws Exception {
        ImageItemsResult result = new ImageItemsResult();
        result.parseData(json);
        return result;
    }

}
