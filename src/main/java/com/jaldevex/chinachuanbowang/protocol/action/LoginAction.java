/*
 * Logs a user in: the name and password go out as JSON parameters, and the reply is parsed into a
 * new LoginResult.
 */
package com.jaldevex.chinachuanbowang.protocol.action;

import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.LoginResult;

/**
 * 登陆
 */
public class LoginAction extends SoapAction<LoginResult> {

    public LoginAction(ACTION_TYPE type, String actionTag) {
        super(type, actionTag);
    }

    @Override
    protected LoginResult parseJson(String json) throws Exception {
        LoginResult lr = new LoginResult();
        lr.parseData(json);
        return lr;
    }

    public void setUserName(String userName) {
        // The key sent is username, not the setter's spelling, and the password goes under
        // userpass.
        addJsonParam("username", userName);
    }

    public void setPassword(String password) {
        addJsonParam("userpass", password);
    }
}
