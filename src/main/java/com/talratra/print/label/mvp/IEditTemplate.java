/*
 * Contract for saving an edited template. The presenter takes Long ids, the print data, a Bitmap
 * and a token. The repository offers an image upload by file and a template update whose ids are
 * Strings, so the presenter must convert between them. The view is told about a local image
 * directory, a server save or a local save.
 */
package com.talratra.print.label.mvp;

import android.graphics.Bitmap;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.ImageUploadData;
import com.talratra.print.label.entity.SaveTemplateData;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.print.AllPrintData;

import io.reactivex.Observable;

import java.io.File;

public interface IEditTemplate {
    interface Presenter {
        /**
         * The ids are boxed Long, so callers may pass null.
         */
        void updatePtemplate(Long id, Long categotyId, String name, AllPrintData data, Bitmap bitmap, String token);
    }

    interface Repository {
        /**
         * Returns an ImageUploadData result for a File on disk, so a Bitmap must be written to a
         * file before this call.
         */
        Observable<HttpResult<ImageUploadData>> uploadImageByFile(File imageFile);

        /**
         * All five fields are Strings here, including id and cid.
         */
        Observable<HttpResult<SaveTemplateData>> updatePtemplate(String id, String title, String template, String cTemplate, String cid);

    }

    interface View extends BaseView {
        void onsaveLocalGray2BinaryImageToAppLocalSuccess(String dirPath);

        void onSaveTemplateToServiceSuccess(long templateId);

        void onSaveTemplateToLocalSuccess(long templateId);
    }
}
