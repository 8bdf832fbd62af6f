/*
 * Holds the list of uploaded Excel entries from an ApiResult answer; each entry can rebuild its
 * UploadExcelTemplate by decoding its Base64 content to UTF-8 JSON and parsing that with Gson.
 */
package com.talratra.print.label.entity;

import android.util.Base64;

import com.google.gson.Gson;
import com.zalvitec.excel.utils.UploadExcelTemplate;

import java.nio.charset.StandardCharsets;

import api.ApiResult;
import java.util.List;

/**
 * The account's uploaded Excel data files.
 */
public class ExcelFileHttpEntity extends ApiResult {

    /**
     * Null until set; callers must check before iterating.
     */
    private List<ExcelContent> excel;

    public List<ExcelContent> getExcel() {
        return excel;
    }

    public void setExcel(List<ExcelContent> excel) {
        this.excel = excel;
    }

    /**
     * One uploaded Excel file; content is Base64 of its JSON.
     */
    public static class ExcelContent {

        /**
         * Stays 0 when the answer omits it.
         */
        private int id;
        private String name;
        private String time;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * The uploaded template back from content (Base64 of its Gson JSON, as the upload wrote it).
         */
        public UploadExcelTemplate getExcelTemplateFromBase64() {
            // Bad Base64 makes decode throw IllegalArgumentException; the decoded bytes are read
            // as UTF-8 before parsing.
            String json = new String(Base64.decode(content, Base64.NO_WRAP), StandardCharsets.UTF_8);
            // Malformed JSON throws JsonSyntaxException; nothing is cached, so each call decodes
            // and parses again.
            return new Gson().fromJson(json, UploadExcelTemplate.class);
        }
    }
}
