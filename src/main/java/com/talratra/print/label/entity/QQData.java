/*
 * Serializable holder that pairs a user-info object with a token object, both set in the
 * constructor and replaceable through setters; anything stored in either field must itself be
 * serializable for Java serialization of this object to succeed.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;

public class QQData implements Serializable {
    /**
     * 用户信息
     */
    private QQUserInfo userInfo;
    /**
     * 令牌信息
     */
    private QQTokenEntity token;

    public QQData(QQUserInfo userInfo, QQTokenEntity token) {
        this.userInfo = userInfo;
        this.token = token;
    }

    public QQTokenEntity getToken() {
        return token;
    }

    public QQUserInfo getUserInfo() {
        return userInfo;
    }

    public void setToken(QQTokenEntity token) {
        this.token = token;
    }

    public void setUserInfo(QQUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
