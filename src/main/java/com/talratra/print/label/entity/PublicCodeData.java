/*
 * Describes a template looked up by code. It has the same name, picture, background, content,
 * is_shop and shop fields as Template, plus a key. id is a boxed Long, so it is null when the
 * answer has none, and unboxing it into a long would then throw.
 */
package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * A template found by a label code or share code; key is the scan-login key.
 */
public class PublicCodeData extends ApiResult {

    private Long id;
    private String name;
    private String picture;
    private String background;
    private String content;
    /**
     * Unlike Template, this class has no isShowShop, so a caller must compare the is_shop text
     * itself, as Template does against "1".
     */
    private String is_shop;
    private String shop;
    private String key;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
