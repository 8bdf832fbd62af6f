/*
 * Sends caller-built parameter maps to the remote ApiService to list, update and delete Excel
 * files, tagging each call with its App.Excel service name and wrapping it with the inherited
 * withCheckNetwork. The map is sent as given, and no login fields are added here.
 */
package app.label.api;

import com.talratra.print.label.entity.ExcelFileHttpEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.Map;

import com.talratra.print.label.base.mvp.BaseRepository;
import com.talratra.print.label.http.RetrofitManager;
import api.ApiResult;
import com.talratra.print.label.http.api.ApiService;
import io.reactivex.Observable;

public class ExcelApi extends BaseRepository {
    private ApiService service = RetrofitManager.getInstance().createService(ApiService.class);

    /**
     * Uses the same upLoadExcel call as updateExcel; only the service name differs.
     */
    public Observable<HttpResult<ApiResult>> deleteExcel(Map<String, Object> map){
        return withCheckNetwork(service.upLoadExcel("App.Excel.DeleteExcel",map));
    }

    public Observable<HttpResult<ExcelFileHttpEntity>> listExcel(Map<String, Object> map){
        return withCheckNetwork(service.getExcelFileList("App.Excel.ListExcel",map));
    }

    public Observable<HttpResult<ApiResult>> updateExcel(Map<String, Object> map){
        return withCheckNetwork(service.upLoadExcel("App.Excel.UpdateExcel",map));
    }
}
