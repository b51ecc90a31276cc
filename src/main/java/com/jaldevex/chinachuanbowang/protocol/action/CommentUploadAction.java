/*
 * Submits a comment and reduces the JSON reply to its integer flag field.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;

import org.json.JSONObject;

public class CommentUploadAction extends SoapAction<Integer> {

    public CommentUploadAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected Integer parseJson(String json) throws Exception {
        JSONObject jo = new JSONObject(json);
        // A missing or JSON-null flag yields 0, so a real flag of 0 looks the same as no flag.
        return jo.isNull("flag") ? 0 : jo.getInt("flag");
    }
}
