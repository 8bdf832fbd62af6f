/*
 * View contract for template editing. It receives ads, hints, a template list or a single
 * template, and errors, and it is told when a template is saved or renamed, the rename carrying
 * the new name.
 */
package label.contract;

import com.talratra.print.label.entity.AdData;
import com.talratra.print.label.entity.Template;

import java.util.List;

import mvp.MvpView;

public interface TemplateEditView extends MvpView {
    void showAds(List<AdData> adDataList);

    void showHint(String hint);

    void showTemplateList(List<Template> templateList);

    void showTemplate(Template template);

    void onTemplateSaved(Template template);

    void onTemplateRenamed(Template template, String newName);

    void showError(String errorMessage);
}
