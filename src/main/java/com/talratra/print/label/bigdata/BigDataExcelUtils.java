package com.talratra.print.label.bigdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvitec.excel.utils.UploadExcelTemplate;

/**
 * Hands an imported sheet between screens: a Serializable extra under "uploadExcelTemplate", the
 * key Main1Activity and ExcelCellChooseDialogFragment read.
 */
public class BigDataExcelUtils {

    public static final String EXCEL_TAG = "uploadExcelTemplate";

    public static Bundle toBundle(UploadExcelTemplate template) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXCEL_TAG, template);
        return bundle;
    }

    public static Intent buildIntent(Context context, Class<?> cls, UploadExcelTemplate template) {
        return new Intent(context, cls).putExtras(toBundle(template));
    }

    public static UploadExcelTemplate getUploadExcelTemplate(Bundle bundle) {
        return bundle == null ? null : (UploadExcelTemplate) bundle.getSerializable(EXCEL_TAG);
    }

    public static UploadExcelTemplate getUploadExcelTemplate(Intent intent) {
        return intent == null ? null : getUploadExcelTemplate(intent.getExtras());
    }
}
