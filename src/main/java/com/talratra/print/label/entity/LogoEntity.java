/*
 * Plain holder of a logo's name and picture string with no logic beyond accessors; both fields
 * stay null until set.
 */
package com.talratra.print.label.entity;

/**
 * A logo of the template list screen.
 */
public class LogoEntity {

    private String name;
    private String picture;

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
}
