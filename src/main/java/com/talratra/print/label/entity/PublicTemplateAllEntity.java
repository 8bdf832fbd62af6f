/*
 * Models the public template classes in two levels: a list of TitleData top classes, each with a
 * children list of CategoryData that carry a tclass_id. The shape matches LogoAllEntity's, but
 * these are separate nested classes, so a change to one does not reach the other.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * Public template classes: top classes, each with its categories.
 */
public class PublicTemplateAllEntity extends ApiResult {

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
         * select defaults to false, and setSelect changes only this entry, so keeping a single
         * chosen class is up to the caller.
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
     * A category of public templates.
     */
    public static class CategoryData {

        /**
         * The category id is kept as text, as the answer gives it.
         */
        private String tclass_id;
        private String name;
        private boolean select;

        public String getTclass_id() {
            return tclass_id;
        }

        public void setTclass_id(String tclass_id) {
            this.tclass_id = tclass_id;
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
