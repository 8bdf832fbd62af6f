/*
 * View with one callback that receives TemplateEntity items to show.
 */
package label.contract;

import com.talratra.print.label.entity.TemplateEntity;

import java.util.List;

import mvp.MvpView;

public interface TemplateListView extends MvpView {

    void showTemplates(List<TemplateEntity> entities);
}
