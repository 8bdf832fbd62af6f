/*
 * View told when a load starts and finishes, given local template entities, and notified of an
 * empty result.
 */
package label.contract;

import com.talratra.print.label.entity.TemplateEntity;

import java.util.List;

import mvp.MvpView;

public interface TemplateDetailView extends MvpView {
    void onLoadStart();

    void showLocalTemplates(List<TemplateEntity> data);

    void onLoadFinish();

    void onEmpty();
}
