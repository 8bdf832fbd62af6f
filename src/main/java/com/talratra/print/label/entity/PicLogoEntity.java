/*
 * Carries one category's logos as a list of LogoData. Each entry holds a picture string with its
 * name, an integer width and height, and a select flag. LogoData is Serializable, so a single logo
 * can pass through Java serialization, for example as an Intent extra. The outer PicLogoEntity is
 * not Serializable.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.io.Serializable;
import java.util.List;

/**
 * The logos of one category.
 */
public class PicLogoEntity extends ApiResult {

    private List<LogoData> logo;

    public List<LogoData> getLogo() {
        return logo;
    }

    public void setLogo(List<LogoData> logo) {
        this.logo = logo;
    }

    /**
     * One logo picture.
     */
    public static class LogoData implements Serializable {

        private String name;
        private String picture;
        /**
         * Width and height are ints that stay 0 when never set, so code that computes an aspect
         * ratio from them must handle 0.
         */
        private int width;
        private int height;
        private boolean select;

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

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
