/*
 * Holds the fields a login answer returns on top of ApiResult: uuid, token and username. The class
 * only stores the three strings and does not persist them itself.
 */
package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * The logged-in account as the server answers a login (kept by SpHelper).
 */
public class UserEntity extends ApiResult {

    private String uuid;
    private String token;
    private String username;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
