package label.contract;

import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.talratra.print.label.entity.ExcelFileHttpEntity;

import java.util.List;

import mvp.MvpView;

/**
 * onReadFailed tells that a file could not be read, onUploadFinish that its upload went through;
 * showUploadResult gets the message and the template.
 */
public interface ExcelImportView extends MvpView {
    void showSelectedRows(List<Integer> rows);

    void showExcelContent(List<ExcelFileHttpEntity.ExcelContent> data);

    void showUploadResult(String message, UploadExcelTemplate template);

    void onReadFailed();

    void onUploadFinish();
}
