/*
 * Pairs the two WeChat OAuth answers for one sign-in. A WeiXinTokenEntity holds the access and
 * refresh tokens, openid, scope and unionid, and a WeiXinUserInfoEntity holds openid, nickname,
 * headimgurl and unionid. The wrapper and both nested classes are Serializable, so the whole pair
 * can travel through Java serialization. Either part may be null, and nothing here checks it.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;

/**
 * A WeChat account being signed in: its token and user info (WeChat OAuth answers).
 */
public class WeiXinData implements Serializable {

    /**
     * Both arguments are stored as given, without copying. Because the two types differ, passing
     * them in the wrong order does not compile.
     */
    public WeiXinData(WeiXinUserInfoEntity userInfo, WeiXinTokenEntity token) {
        this.userInfo = userInfo;
        this.token = token;
    }

    private WeiXinUserInfoEntity userInfo;
    private WeiXinTokenEntity token;

    public WeiXinUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(WeiXinUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public WeiXinTokenEntity getToken() {
        return token;
    }

    public void setToken(WeiXinTokenEntity token) {
        this.token = token;
    }

    /**
     * WeChat access-token answer.
     */
    public static class WeiXinTokenEntity implements Serializable {

        private String access_token;
        /**
         * expires_in is kept as a String, so any expiry arithmetic must parse it first.
         */
        private String expires_in;
        private String refresh_token;
        private String openid;
        private String scope;
        /**
         * unionid appears in both answers, and nothing here checks that the two values, or the two
         * openid values, match.
         */
        private String unionid;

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

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }

    /**
     * WeChat user-info answer.
     */
    public static class WeiXinUserInfoEntity implements Serializable {

        private String openid;
        private String nickname;
        /**
         * headimgurl is the avatar's address as text; this class neither fetches nor validates it.
         */
        private String headimgurl;
        private String unionid;

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
