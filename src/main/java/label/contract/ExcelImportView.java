package label.contract;

import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.talratra.print.label.entity.ExcelFileHttpEntity;

import java.util.List;

import mvp.MvpView;

/**
 * onUploadStart and onUploadFinish bracket an upload; showUploadResult gets the message and the
 * template.
 */
public interface ExcelImportView extends MvpView {
    void showSelectedRows(List<Integer> rows);

    void showExcelContent(List<ExcelFileHttpEntity.ExcelContent> data);

    void showUploadResult(String message, UploadExcelTemplate template);

    void onUploadStart();

    void onUploadFinish();
}
