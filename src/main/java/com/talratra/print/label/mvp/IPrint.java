/*
 * Contract for printing. The presenter turns a layout view group into output for a page range at a
 * given size and threshold. The view receives a status message and the rendered bitmaps.
 */
package com.talratra.print.label.mvp;

import android.graphics.Bitmap;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.print.view.group.PrintLayoutViewGroup;

import java.util.List;

public interface IPrint {
    interface Presenter {

        /**
         * The page index, total page count, width, height and threshold are all plain ints. This
         * contract sets no unit or range for them.
         */
        void print(PrintLayoutViewGroup printLayoutViewGroup, int currentPageIndex, int totalPageIndex, int width, int height, int threshold);
    }

    interface View extends BaseView {
        void onPrintSuccess(String msg);
        void onGetBitMapList(List<Bitmap> bitmapList);
    }
}
