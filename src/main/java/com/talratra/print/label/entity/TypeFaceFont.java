/*
 * Describes a downloadable font by id, family name, font name and URL, together with its download
 * progress and status. The file name and the download URL are derived from url when asked for.
 * Equality and hashing cover all six fields, and clone makes a shallow copy. DownLoadStatus lists
 * the codes held in downStatus.
 */
package com.talratra.print.label.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TypeFaceFont implements Serializable, Cloneable{
    private Long id;
    private String familyName;
    private String fontName;
    private String url;


    private String downPercent;
    private int downStatus;


    /**
     * Takes everything after the last slash, so "a/b/font.ttf" gives "font.ttf"; with no slash,
     * lastIndexOf returns -1 and the whole url comes back, and a null or empty url gives "".
     */
    public String getFileName(){
        if(!TextUtils.isEmpty(url)){
            return url.substring(url.lastIndexOf("/") + 1);
        }
        return "";
    }

    /**
     * Removes every backslash, so "x\/y" becomes "x/y"; a null or empty url gives "".
     */
    public String getDownLoadUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url.replace("\\", "");
        }
        return "";
    }

    /**
     * Compares the status first and then each nullable field, where null equals only null; two
     * fonts with the same id but different progress strings are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof TypeFaceFont)) return false;

        TypeFaceFont that = (TypeFaceFont) o;

        if(getDownStatus() != that.getDownStatus()) return false;
        if(getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
        if(getFamilyName() != null ? !getFamilyName().equals(that.getFamilyName()) : that.getFamilyName() != null)
            return false;
        if(getFontName() != null ? !getFontName().equals(that.getFontName()) : that.getFontName() != null)
            return false;
        if(getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) return false;
        return getDownPercent() != null ? getDownPercent().equals(that.getDownPercent()) : that.getDownPercent() == null;
    }

    /**
     * Combines the same six fields with multiplier 31 and uses 0 for null, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getFamilyName() != null ? getFamilyName().hashCode() : 0);
        result = 31 * result + (getFontName() != null ? getFontName().hashCode() : 0);
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getDownPercent() != null ? getDownPercent().hashCode() : 0);
        result = 31 * result + getDownStatus();
        return result;
    }

    /**
     * The copy is shallow, but String and Long are immutable, so it shares no mutable state. The
     * null return is reached only if super.clone throws, and it does not throw here because the
     * class implements Cloneable.
     */
    @Override
    public TypeFaceFont clone() {
        TypeFaceFont tfColne;
        try{
            tfColne = (TypeFaceFont)super.clone();
            return tfColne;
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return null;
    }

    public String getDownPercent() {
        return downPercent;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFontName() {
        return fontName;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setDownPercent(String downPercent) {
        this.downPercent = downPercent;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The values are not in order of their names: DOWNLOADING is 1 and HAVE_DOWN is 2. With SOURCE
     * retention the annotation is dropped at compile time and only the int constants remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownLoadStatus {
        int NOT_DOWN = 0;
        int HAVE_DOWN = 2;
        int DOWNLOADING = 1;
    }
}
