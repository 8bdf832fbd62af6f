/*
 * Holds one row of the template list screen: an id, name, picture, thumbnail URL, local file path
 * and selection flag, all with plain accessors. id is a String here, unlike Template's Long id.
 */
package com.talratra.print.label.entity;

/**
 * A template row of the template list screen (local .txt file or cloud row).
 */
public class TemplateEntity {

    private String id;
    private String name;
    private String picture;
    private String thumbnailImageUrl;
    /**
     * localFilePath stays null when not set, and nothing here ties it to id or checks that the
     * file exists.
     */
    private String localFilePath;
    /**
     * seclected is the row's selection flag and is false by default.
     */
    private boolean seclected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getThumbnailImageUrl() {
        return thumbnailImageUrl;
    }

    public void setThumbnailImageUrl(String thumbnailImageUrl) {
        this.thumbnailImageUrl = thumbnailImageUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public boolean isSeclected() {
        return seclected;
    }

    public void setSeclected(boolean seclected) {
        this.seclected = seclected;
    }
}
