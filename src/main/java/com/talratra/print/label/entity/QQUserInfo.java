/*
 * Holds a QQ user-info answer's ret code, nickname and figureurl. isSuccess is true when ret
 * equals 0, which is also ret's default.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;

/**
 * QQ user info answer.
 */
public class QQUserInfo implements Serializable {

    public boolean isSuccess() {
        return ret == 0;
    }

    private int ret;
    private String nickname;
    /**
     * figureurl has a getter but no setter, so only field-level parsing such as Gson's reflection
     * fills it.
     */
    private String figureurl;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The profile picture's address (QQ's "figureurl"). */
    public String getFigureurl() {
        return figureurl;
    }
}
