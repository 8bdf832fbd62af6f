package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * Answer to a WeChat/QQ sign-in: the account(s), err_code "1" when none is bound yet.
 */
public class AppThirdLoginEntity extends ApiResult {

    private List<UserEntity> list;
    private BindData bindData;

    public List<UserEntity> getList() {
        return list;
    }

    public void setList(List<UserEntity> list) {
        this.list = list;
    }

    public BindData getBindData() {
        return bindData;
    }

    public void setBindData(BindData bindData) {
        this.bindData = bindData;
    }
}
