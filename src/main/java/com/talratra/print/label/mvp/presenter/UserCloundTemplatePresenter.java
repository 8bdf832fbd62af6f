/*
 * Queries a user's cloud templates by building a parameter map and sending it through
 * ICloudTemplateRepository. The request is composed with the view's loading transformer and
 * bindUntilDestroy. When a reply arrives, the templates it carries are passed to the view,
 * provided the view is still attached.
 */
package com.talratra.print.label.mvp.presenter;

import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.entity.TemplatePageEntity;
import com.talratra.print.label.mvp.ICloudTemplate;
import com.talratra.print.label.mvp.repository.ICloudTemplateRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

import java.util.HashMap;
import java.util.Map;

public class UserCloundTemplatePresenter extends BasePresenter<ICloudTemplate.View> implements ICloudTemplate.Presenter {

    private ICloudTemplateRepository repository = new ICloudTemplateRepository();

    public UserCloundTemplatePresenter(ICloudTemplate.View view) {
        super(view);
    }

    @Override
    public void queryTemplateList(String userId, String type) {
        // The request parameters are a map with the keys "userId" and "type". Both values are
        // stored exactly as passed in, whether null or empty.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        repository.queryTemplateList(map)
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<TemplatePageEntity>() {
                    @Override
                    protected void doSuccess(TemplatePageEntity data) {
                        // Because the reply arrives asynchronously, the view is called only while
                        // it is still attached.
                        if (isViewAttached()){
                            // Only the templates list of the TemplatePageEntity is passed to
                            // onGetCloundTemplateSuccess.
                            getView().onGetCloundTemplateSuccess(data.getTemplates());
                        }
                    }
                });
    }

    @Override
    public void queryCategoryList(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
    }

    @Override
    public void queryLogoList(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
    }

    @Override
    public void deleteTemplate(String userId, String templateidList) {

        Map map = new HashMap();
        map.put("userId", userId);
        map.put("data", templateidList);

    }
}
