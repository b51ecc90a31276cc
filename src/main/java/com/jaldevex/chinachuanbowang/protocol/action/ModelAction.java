/*
 * Parses a model reply into a ModelResult and also stores it in mCache under CACHE_KEY, so the
 * last result can be read back by that key.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.ModelResult;

public class ModelAction extends SoapAction<ModelResult> {

    public static final String CACHE_KEY = "ModelAction";

    public ModelAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected ModelResult parseJson(String json) throws Exception {

        ModelResult result = new ModelResult();
        result.parseData(json);
        // Runs only after parseData returns, so the cache is written only for a reply that parsed.
        mCache.put(CACHE_KEY, result, true);
        return result;
    }


}
