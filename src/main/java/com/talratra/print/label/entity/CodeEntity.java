package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * Answer to a verification-code request; err_code "2" hands the code back itself.
 */
public class CodeEntity extends ApiResult {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
