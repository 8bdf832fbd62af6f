/*
 * Holds the account's own template categories as a list of OwnTemplateCategory. Each category has
 * the server fields id, name and time, plus two flags, select and createDir, that are set on the
 * object. toString prints only the three server fields, so the flags never show in its output.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * The account's own template categories.
 */
public class OwnTemplateCategoryList extends ApiResult {

    private List<OwnTemplateCategory> list;

    public List<OwnTemplateCategory> getList() {
        return list;
    }

    public void setList(List<OwnTemplateCategory> list) {
        this.list = list;
    }

    /**
     * One own category.
     */
    public static class OwnTemplateCategory {

        private String id;
        private String name;
        private String time;
        private boolean select;
        /**
         * createDir is a plain flag with no logic here; like select, it defaults to false.
         */
        private boolean createDir;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isCreateDir() {
            return createDir;
        }

        public void setCreateDir(boolean createDir) {
            this.createDir = createDir;
        }
        @Override
        public String toString() {
            // Example: id "7", name "Box" and time null give OwnTemplateCategory{id=7, name=Box,
            // time=null}, because concatenation writes a null field as the text null.
            return "OwnTemplateCategory{id=" + id + ", name=" + name + ", time=" + time + "}";
        }
    }
}
