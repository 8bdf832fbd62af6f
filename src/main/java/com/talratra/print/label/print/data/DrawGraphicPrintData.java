/*
 * An image element: base position data plus a url, which equals compares null-safely and hashCode
 * adds to the base hash. clone is the base clone, and the url String needs no copy.
 */
package com.talratra.print.label.print.data;

/**
 * @Description 图形打印实体类
 */
public class DrawGraphicPrintData extends BasePrintData {
    private String url;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawGraphicPrintData)) return false;
        if (!super.equals(o)) return false;
        DrawGraphicPrintData that = (DrawGraphicPrintData) o;
        // The ternary binds after &&. Because super.equals is already true here, the result
        // reduces to a null-safe comparison of the two urls.
        return super.equals(o) && getUrl() != null ? getUrl().equals(that.getUrl())  :  that.getUrl()  == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        return result;
    }

    @Override
    public DrawGraphicPrintData clone() {
        return (DrawGraphicPrintData) super.clone();
    }

    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }

}
