/*
 * Fetches advertising data under the fixed tag adinfo with the common action type, and parses each
 * JSON reply into a new AdvResult.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.AdvResult;

public class BannerAction extends SoapAction<AdvResult> {

    public static enum ADV_TYPE {
        SUB,
        MAIN,
        START,
        NONE;
    }

    /**
     * Takes no arguments because the type and tag are fixed here, unlike the other actions, which
     * take both from the caller.
     */
    public BannerAction() {
        super(ACTION_TYPE.ACTION_COMMON, "adinfo");
    }

    @Override
    protected AdvResult parseJson(String json) throws Exception {
        AdvResult res = new AdvResult();
        res.parseData(json);
        return res;
    }
}
