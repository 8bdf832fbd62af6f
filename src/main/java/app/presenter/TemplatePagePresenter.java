/*
 * Requests a page of templates from TemplatePageApi for a user and a type, and passes the returned
 * templates to TemplateListView while it is still attached. The request map uses the keys userId
 * and type.
 */
package app.presenter;

import androidx.annotation.Nullable;

import app.label.api.TemplatePageApi;
import com.talratra.print.label.entity.TemplatePageEntity;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;
import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.TemplateListView;

import java.util.HashMap;
import java.util.Map;

public class TemplatePagePresenter extends BasePresenter<TemplateListView> {

    private TemplatePageApi model = new TemplatePageApi();

    public TemplatePagePresenter(@Nullable TemplateListView view) {
        super(view);
    }

    public void prepareParams(String uuid, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", uuid);
        map.put("data", token);
    }

    public void prepareType(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
    }


    /**
     * The type travels as the string the caller gives, and uuid is sent under the userId key. A
     * failed request leaves the view unchanged, apart from whatever the base subscriber does.
     */
    public void loadTemplates(String uuid, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", uuid);
        map.put("type", type);
        model.getTemplatePage(map)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<TemplatePageEntity>() {

                    @Override
                    protected void doSuccess(TemplatePageEntity data) {
                        if (isViewAttached()) {
                            getView().showTemplates(data.getTemplates());
                        }
                    }
                });
    }
}
