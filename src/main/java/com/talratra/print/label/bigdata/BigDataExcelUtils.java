package com.talratra.print.label.bigdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvitec.excel.utils.UploadExcelTemplate;

/**
 * Hands an imported sheet between screens under the extra "uploadExcelTemplate", the key the home
 * screen and the cell chooser read it by.
 */
public class BigDataExcelUtils {
    public static final String EXCEL_TAG = "uploadExcelTemplate";

    public static Intent buildIntent(Context context, Class<?> cls, UploadExcelTemplate template) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(toBundle(template));
        return intent;
    }

    public static Bundle toBundle(UploadExcelTemplate template) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXCEL_TAG, template);
        return bundle;
    }

    public static UploadExcelTemplate getUploadExcelTemplate(Intent intent) {
        return intent == null ? null : getUploadExcelTemplate(intent.getExtras());
    }

    public static UploadExcelTemplate getUploadExcelTemplate(Bundle bundle) {
        return bundle == null ? null : (UploadExcelTemplate) bundle.getSerializable(EXCEL_TAG);
    }
}
