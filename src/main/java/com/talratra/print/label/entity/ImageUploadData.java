package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * Answer to an image upload: where the image is served.
 */
public class ImageUploadData extends ApiResult {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
