/*
 * View contract for a user's own templates. It receives categories, own and shared template lists,
 * share info, and a category tree given as a name list plus a category list. It is signalled when
 * refresh and share operations start and end, and when edits and deletes succeed.
 */
package label.contract;

import com.talratra.print.label.entity.OwnTemplateCategoryList;
import com.talratra.print.label.entity.ShareEntity;
import com.talratra.print.label.entity.Template;

import java.util.List;

import mvp.MvpView;

public interface OwnTemplateView extends MvpView {
    void showOwnCategories(List<OwnTemplateCategoryList.OwnTemplateCategory> categories);

    void showOwnTemplates(List<Template> templateList);

    void onRefreshStart();

    void onRefreshEnd();

    void showSharedTemplates(List<Template> data);

    void onEditSuccess();

    void onDeleteSuccess();

    void onShareStart();

    void onShareEnd();

    void showShareInfo(ShareEntity share);

    void showCategoryTree(List<String> categoryNameList, List<OwnTemplateCategoryList.OwnTemplateCategory> categoryList);
}
