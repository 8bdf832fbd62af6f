/*
 * View that receives the public template titles and, separately, the list of public templates to
 * show.
 */
package label.contract;

import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.entity.Template;

import java.util.List;

import mvp.MvpView;

public interface PublicTemplateView extends MvpView {
    void showPublicTitles(List<PublicTemplateAllEntity.TitleData> titles);

    void showPublicTemplates(List<Template> publicTemplates);

}
