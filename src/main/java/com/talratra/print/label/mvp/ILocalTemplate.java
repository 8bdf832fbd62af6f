package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.TemplateEntity;

import java.util.List;

/**
 * Contract for locally stored templates: a query by int type and deletion by String ids. The view
 * gets a success or fail callback for each.
 */
public interface ILocalTemplate {
    interface Presenter {

        void delete(List<String> ids);

        void queryLocalTemplateList(int type);

    }

    interface View extends BaseView {
         void onDeleteSuccess();

         void onDeleteFail();

         void onQueryLocalTemplateListSuccess(List<TemplateEntity> templateList);

         void onQueryLocalTemplateListFail();
    }
}
