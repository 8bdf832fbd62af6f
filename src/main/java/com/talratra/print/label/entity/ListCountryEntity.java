/*
 * API response that carries a list of countries, plus the Country item and a section row type for
 * a grouped list. Countries are grouped and ordered by the first pinyin letter of the Chinese
 * name. "*" stands in for a missing name, so the first-character lookups always have text to read.
 */
package com.talratra.print.label.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

import api.ApiResult;

public class ListCountryEntity extends ApiResult {

    List<Country> list;

    public List<Country> getList() {
        return list;
    }

    public void setList(List<Country> list) {
        this.list = list;
    }

    public static class Country implements Comparable<Country> {

        private int id;
        private String cn;
        private String en;
        private int country;

        public Country(int id, int country, String cn, String en) {
            this.id = id;
            this.country = country;
            this.cn = cn;
            this.en = en;
        }

        public String getCn() {
            // Null or empty names become "*", so charAt(0) in getFirstLetter and compareTo always
            // has a character.
            return TextUtils.isEmpty(cn) ? "*" : cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public int getCountry() {
            return country;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public String getEn() {
            return en;
        }

        public void setEn(String en) {
            this.en = en;
        }


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFirstLetter() {
            // Takes the pinyin of the name's first character and keeps its first letter, which
            // serves as the section key.
            return String.valueOf(Pinyin.toPinyin(getCn().charAt(0)).charAt(0));
        }

        @Override
        public int compareTo(Country o) {
            // Compares only the first pinyin letter, so two names with the same initial return 0
            // and their relative order is left to the sorting routine.
            char firstLetter = Pinyin.toPinyin(getCn().charAt(0)).charAt(0);
            char otherFirstLetter = Pinyin.toPinyin(o.getCn().charAt(0)).charAt(0);

            if (firstLetter > otherFirstLetter) {
                return 1;
            } else if (firstLetter == otherFirstLetter){
                return 0;
            } else {
                return -1;
            }
        }
    }

    public static class CountrySectionData extends SectionEntity<Country> {

        /**
         * Header row that carries the section title, such as a first letter; the other constructor
         * wraps a Country as an item row.
         */
        public CountrySectionData(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public CountrySectionData(Country country) {
            super(country);
        }
    }
}
