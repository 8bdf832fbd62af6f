package com.talratra.print.label.entity;

import java.util.Locale;

/**
 * One UI language: its LanguageUtils.LanguageType, its name as a string resource, its English
 * name, whether it is the chosen one, its locale and its HTTP language tag.
 */
public class LanguageData {

    private final int type;
    private final int title;
    private final String info;
    private boolean choose;
    private final Locale locale;
    private final String httpHeader;

    public LanguageData(int type, int title, String info, boolean choose, Locale locale, String httpHeader) {
        this.type = type;
        this.title = title;
        this.info = info;
        this.choose = choose;
        this.locale = locale;
        this.httpHeader = httpHeader;
    }

    public int getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getHttpHeader() {
        return httpHeader;
    }
}
