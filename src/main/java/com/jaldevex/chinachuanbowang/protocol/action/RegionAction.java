/*
 * Requests region data, attaching the account, user and key code under the JSON names accountID,
 * userID and keyCode, and parses the reply into a new RegionResult.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.RegionResult;

public class RegionAction extends SoapAction<RegionResult> {

    public RegionAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected RegionResult parseJson(String json) throws Exception {
        RegionResult result = new RegionResult();
        result.parseData(json);
        return result;
    }

    /**
     * Each setter only adds a parameter; none checks for null or empty values.
     */
    public void setAccountID(String accountID) {
        addJsonParam("accountID", accountID);
    }

    public void setUserID(String userID) {
        addJsonParam("userID", userID);
    }

    public void setKeyCode(String keyCode) {
        addJsonParam("keyCode", keyCode);
    }
}
