/*
 * Sends Excel file requests through an ApiService from RetrofitManager, each wrapped by
 * withCheckNetwork. The caller builds every parameter map, and each method adds only its method
 * name string: ListExcel for listing, UpdateExcel for uploading, DeleteExcel for deleting.
 */
package com.talratra.print.label.mvp.repository;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.entity.ExcelFileHttpEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.http.RetrofitManager;
import com.talratra.print.label.http.api.ApiService;
import com.talratra.print.label.mvp.IExcelFile;

import io.reactivex.Observable;

import java.util.Map;

public class IExcelFileRepository extends BaseRepository implements IExcelFile.Repository {

    private ApiService apiService;

    public IExcelFileRepository() {
        apiService = RetrofitManager.getInstance().createService(ApiService.class);
    }

    @Override
    public Observable<HttpResult<ExcelFileHttpEntity>> getExcelFileList(Map<String, Object> map) {
        return withCheckNetwork(apiService.getExcelFileList("App.Excel.ListExcel", map));
    }

    @Override
    public Observable<HttpResult<ApiResult>> uploadFileList(Map<String, Object> map) {
        return withCheckNetwork(apiService.upLoadExcel("App.Excel.UpdateExcel", map));
    }

    /**
     * Uses the same upLoadExcel service call as uploadFileList; only the method name string
     * App.Excel.DeleteExcel tells the two requests apart.
     */
    @Override
    public Observable<HttpResult<ApiResult>> deleteFile(Map<String, Object> map) {
        return withCheckNetwork(apiService.upLoadExcel("App.Excel.DeleteExcel", map));
    }
}
