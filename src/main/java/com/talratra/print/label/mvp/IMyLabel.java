/*
 * Contract for the user's own labels and categories. The presenter lists, searches, moves, deletes
 * and binds templates, and creates and deletes categories. The view has one callback per outcome.
 * No repository is declared here.
 */
package com.talratra.print.label.mvp;

import com.talratra.print.label.base.BaseView;
import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;

import java.util.List;

public interface IMyLabel {
    interface Presenter {
        void getTemplateList();

        void createOwnCategoryTemplate(String name, String desc);

        /**
         * Templates to move are given as a list of strings, paired with one category id.
         */
        void moveTemplateToCategory(String categoryId, List<String> templateName);

        void getTemplateListByWord(String key);

        void getOwnTemplateCloudList(String templageCategoryId);

        void getOwnTemplateCategory();

        void updateTemplateStatusIsDeleteList(List<Template> deleteTemplates);

        void deleteOwnCategoryTemplate(String categoryId);

        void bindCodePtemplate(String code, String name);
    }

    interface View extends BaseView {

        void onGetTemplateListSuccesss(List<Template> templates);

        void onMoveTemplateToCategorySuccess();

        void onDeleteTemplateSuccess();

        /**
         * Reports the templates left out of the move together with the current category list.
         */
        void onMoveOwnTemplateCategory(List<String> notPutList, List<OwnTemplateCategoryList.OwnTemplateCategory> ownTemplateCategoryList);

        void onDeleteRealTemplateSuccess();

        void onBindCodeSuccess();

        void onCreateOrUpdateSuccess();

        void onOwnTemplateCloud(List<Template> ownTemplateCloudList);

        void onDeleteOwnCategorySuccess();

        void onOwnTemplateCategory(List<OwnTemplateCategoryList.OwnTemplateCategory> ownTemplateCategoryList);

        void onShareSuccess(ShareEntity data);
    }
}
