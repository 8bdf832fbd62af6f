/*
 * Presenter for the template list display that only binds its view through BasePresenter and adds
 * no requests or state.
 */
package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.mvp.IExcelTemplateListShow;

public class ExcelTemplateListShowPresenter extends BasePresenter<IExcelTemplateListShow.View> implements IExcelTemplateListShow.Presenter {
    public ExcelTemplateListShowPresenter(IExcelTemplateListShow.View view) {
        super(view);
    }
}
