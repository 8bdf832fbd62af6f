/*
 * Wraps a server response as a status code string, a message and a typed payload that supplies an
 * error message. Only a ret of exactly "200" counts as success. The static factories build
 * already-successful results locally around given data, setting ret to "200" and, for the list
 * payloads, err_code to "0". The class is Serializable, so the payload type's own fields decide
 * whether a whole result can be serialized.
 */
package com.talratra.print.label.http;

import android.text.TextUtils;

import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.entity.AdDataList;
import com.talratra.print.label.entity.ListPtemplateEntity;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.entity.UserEntity;

import java.io.Serializable;
import java.util.List;

import api.ApiResult;

public class HttpResult<T extends ApiResult> implements Serializable {

    /**
     * Status code strings callers can compare with getRet.
     */
    public final static String TOKEN_FAIL = "440";
    public final static String USER_FAIL = "441";

    private String ret;
    /**
     * Defaults to an empty string, so getMsg returns null only after setMsg(null).
     */
    private String msg = "";
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRet() {
        return ret;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * Joins the message and the payload's err_msg with no separator; msg "Failed" and err_msg
     * "timeout" give "Failedtimeout", and with both empty or the payload null only the non-empty
     * parts, possibly "", are returned.
     */
    public String getErroExplainMsg() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(getMsg())) {
            stringBuilder.append(getMsg());
        }
        if (getData() != null && !TextUtils.isEmpty(getData().getErr_msg())) {
            stringBuilder.append(getData().getErr_msg());
        }
        return stringBuilder.toString();
    }

    /**
     * 判断是否请求成功
     */
    public boolean isSuccess() {
        // Calling equals on the literal makes a null ret return false instead of throwing; "0200"
        // or " 200" also fail.
        return "200".equals(ret);
    }

    /**
     * Result for a template list, marked successful with err_code "0".
     */
    public static HttpResult<ListPtemplateEntity> createSuccessData(List<Template> templates) {
        HttpResult<ListPtemplateEntity> result = new HttpResult<>();
        result.setRet("200");
        ListPtemplateEntity listPtemplateEntity = new ListPtemplateEntity();
        listPtemplateEntity.setErr_code("0");
        listPtemplateEntity.setTemplates(templates);
        result.setData(listPtemplateEntity);
        return result;
    }

    public static HttpResult<AdDataList> createSuccessAdDataList(List<AdData> dataList) {
        HttpResult<AdDataList> result = new HttpResult<>();
        result.setRet("200");
        AdDataList adDataList = new AdDataList();
        adDataList.setErr_code("0");
        adDataList.setList(dataList);
        result.setData(adDataList);
        return result;
    }

    /**
     * Unlike the other factories, this sets no err_code and keeps the given entity as it is.
     */
    public static HttpResult<UserEntity> createSuccessUserEntity(UserEntity userEntity) {
        HttpResult<UserEntity> result = new HttpResult<>();
        result.setRet("200");
        result.setData(userEntity);
        return result;
    }


}
