/*
 * View that receives a produce list and a title, with a separate callback for an empty result.
 */
package label.contract;

import com.talratra.print.label.entity.ProduceContent;

import java.util.List;

import mvp.MvpView;

public interface ProduceView extends MvpView {
    void showProduceList(List<ProduceContent> contentList);

    void showProduceTitle(String title);

    void onProduceEmpty();
}
