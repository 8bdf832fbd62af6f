package app.label.api;

import com.talratra.print.label.entity.ExcelFileHttpEntity;
import com.talratra.print.label.http.HttpResult;

import java.util.Map;

import label.base.BaseApi;
import label.net.ApiClient;
import label.net.ApiResult;
import label.service.ApiService;

public class ExcelApi extends BaseApi {
    private ApiService service = ApiClient.getInstance().create(ApiService.class);

    /**
     * Delete and update go through one service method and differ only in the service name; the
     * caller supplies every field.
     */
    public d3.l_2<HttpResult<ApiResult>> deleteExcel(Map<String, Object> map){
        return wrap(service.postExcel("App.Excel.DeleteExcel",map));
    }

    public d3.l_2<HttpResult<ExcelFileHttpEntity>> listExcel(Map<String, Object> map){
        return wrap(service.listExcel("App.Excel.ListExcel",map));
    }

    public d3.l_2<HttpResult<ApiResult>> updateExcel(Map<String, Object> map){
        return wrap(service.postExcel("App.Excel.UpdateExcel",map));
    }
}
