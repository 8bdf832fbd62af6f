/*
 * Holds a single binding record for either WeiXin or QQ. Each static factory sets type to the
 * matching BindType code and fills only that platform's data, leaving the other null. The private
 * constructor forces creation through those factories, but the setters can later change type or
 * either data object on its own.
 */
package com.talratra.print.label.entity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BindData  implements Serializable {

    @BindType
    private int type;
    WeiXinData weiXinData;
    QQData qqData;

    public static BindData creatQQ(QQData qqData){
        return new BindData(BindType.QQ,null,qqData);
    }

    public static BindData creatWeiXin(WeiXinData weiXinData){
        return new BindData(BindType.WeiXin,weiXinData,null);
    }

    private BindData(@BindType int type,WeiXinData weiXinData,
                    QQData  qqData){
        this.type = type;
        this.weiXinData = weiXinData;
        this.qqData = qqData;
    }


    public QQData getQqData() {
        return qqData;
    }

    public int getType() {
        return type;
    }

    public WeiXinData getWeiXinData() {
        return weiXinData;
    }

    public void setQqData(QQData qqData) {
        this.qqData = qqData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeiXinData(WeiXinData weiXinData) {
        this.weiXinData = weiXinData;
    }

    /**
     * The annotation is kept only in source, so it gives no runtime checking. Its int fields are
     * the codes stored in type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindType {
        int WeiXin = 0;
        int QQ = 1;
    }
}
