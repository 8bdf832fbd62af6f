/*
 * Empty presenter and view contracts that declare no methods.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;

public interface IExcelTemplateListShow {
    interface Presenter {

    }

    interface View extends BaseView {

    }
}
