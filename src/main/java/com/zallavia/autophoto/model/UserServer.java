/*
 * Server-side user record. Only its token is read, to decide the login state.
 */
package com.zallavia.autophoto.model;

/**
 * 服务器端用户信息
 */
public class UserServer {
    private String token;

    public String getToken() {
        return token;
    }
}
