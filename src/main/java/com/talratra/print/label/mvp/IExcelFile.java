/*
 * Contract for the Excel file screen: list, delete, analyse and upload. The repository calls take
 * parameter maps and return HttpResult streams. onExcelAnalysisSuccess hands back a path and an
 * UploadExcelTemplate, which are exactly the arguments startUploadFileList takes. That makes
 * analysis the step before upload.
 */
package com.talratra.print.label.mvp;

import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.ExcelFileHttpEntity;
import api.ApiResult;
import com.talratra.print.label.http.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IExcelFile {
    interface Presenter {
        void getExcelFileList();

        /**
         * The ids and names are two separate lists, so callers must keep them the same length and
         * order.
         */
        void deleteFile(List<Integer> ids,List<String> names);

        void startAnalysisExcel(String path);
        void startUploadFileList(String path, UploadExcelTemplate template);
    }

    interface Repository {
        Observable<HttpResult<ExcelFileHttpEntity>> getExcelFileList(Map<String, Object> params);

        Observable<HttpResult<ApiResult>> deleteFile(Map<String, Object> params);

        Observable<HttpResult<ApiResult>> uploadFileList(Map<String, Object> params);
    }

    interface View extends BaseView {
        void onGetExcelFiletList(List<ExcelFileHttpEntity.ExcelContent> excelFileList);

        /**
         * On success the view gets back the deleted ids, so it can drop those rows.
         */
        void onExcelDeleteSuccess(List<Integer> ids);
        void onExcelDeleteFail();

        void onExcelAnalysisSuccess(String excelPath, UploadExcelTemplate template);
        void onExcelAnalysisFail();

        void onExcelUploadSuccess();
        void onExcelUploadFail();
    }
}
