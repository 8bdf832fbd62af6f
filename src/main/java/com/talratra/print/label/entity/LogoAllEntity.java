/*
 * Models the logo class tree in two levels: the answer's list of TitleData top classes, each
 * owning a children list of CategoryData. Both levels carry a select flag beside the server
 * fields, so a chosen class and category can be marked on the objects. Nothing here keeps only one
 * entry selected.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * Logo classes: top classes, each with its categories.
 */
public class LogoAllEntity extends ApiResult {

    private List<TitleData> list;

    public List<TitleData> getList() {
        return list;
    }

    public void setList(List<TitleData> list) {
        this.list = list;
    }

    /**
     * A top class.
     */
    public static class TitleData {

        private String name;
        /**
         * select defaults to false, and setSelect changes only this entry, so clearing the other
         * classes is up to the caller.
         */
        private boolean select;
        private List<CategoryData> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<CategoryData> getChildren() {
            return children;
        }

        public void setChildren(List<CategoryData> children) {
            this.children = children;
        }
    }

    /**
     * A category of logos.
     */
    public static class CategoryData {

        /**
         * The category id is kept as text, exactly as the answer gives it.
         */
        private String lclass_id;
        private String name;
        private boolean select;

        public String getLclass_id() {
            return lclass_id;
        }

        public void setLclass_id(String lclass_id) {
            this.lclass_id = lclass_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
