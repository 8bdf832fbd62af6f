/*
 * Cable-label settings kept inside AllPrintData: an on switch, a length and a direction, starting
 * at false and zero. They are serialized along with the rest of the label.
 */
package com.talratra.print.label.print;

import java.io.Serializable;

/**
 * 线缆标签属性
 */
public class CableProperty implements Serializable {
    private boolean isOn;
    private int length;//线缆长度
    private int direct;

    public int getDirect() {
        return direct;
    }

    public int getLength() {
        return length;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOn(boolean on) {
        isOn = on;
    }
}
