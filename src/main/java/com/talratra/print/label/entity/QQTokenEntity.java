/*
 * Holds a QQ token answer: openid, access_token, expires_in and the ret status code. isSuccess
 * reads ret, which defaults to 0, so an answer without a ret field counts as success.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;

/**
 * QQ sign-in token answer.
 */
public class QQTokenEntity implements Serializable {

    public boolean isSuccess() {
        return ret == 0;
    }

    private String openid;
    private String access_token;
    /**
     * expires_in is kept as a String, so computing an expiry means parsing it first.
     */
    private String expires_in;
    private int ret;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
