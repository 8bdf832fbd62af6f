/*
 * Loads the downloadable font list from the server and marks the fonts that are already on the
 * device before the list is shown. Once both success flags of the reply pass, the stored
 * FontFileEntity rows are read from the database. These rows are matched by font name against the
 * server list, and matching items are updated in place. The same reply object is then emitted to
 * the view. A failed reply is turned into an error carrying its explain message.
 */
package com.talratra.print.label.mvp.presenter;

import com.blankj.utilcode.util.FileUtils;
import com.talratra.print.label.base.mvp.BasePresenter;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.TypeFaceFontListEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.mvp.ITypeFaceFont;
import com.talratra.print.label.mvp.repository.TypeFaceFontRepository;
import com.talratra.print.label.rx.AbstractObserver;
import com.talratra.print.label.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TypeFaceFontPresenter extends BasePresenter<ITypeFaceFont.View> implements ITypeFaceFont.Presenter {

    TypeFaceFontRepository repository = new TypeFaceFontRepository();

    public TypeFaceFontPresenter(ITypeFaceFont.View view) {
        super(view);
    }

    @Override
    public void getTypeFaceFontList() {
        repository.getTypeFaceFontList()
                .flatMap(new Function<HttpResult<TypeFaceFontListEntity>, ObservableSource<HttpResult<TypeFaceFontListEntity>>>() {
                    @Override
                    public ObservableSource<HttpResult<TypeFaceFontListEntity>> apply(final HttpResult<TypeFaceFontListEntity> result) throws Exception {
                        // Both the outer result and the inner entity must succeed. In any other
                        // case the database read is skipped and control falls through to the error
                        // below.
                        if (result.isSuccess() && result.getData().isSuccess()){
                                // The DAO query is subscribed on Schedulers.io().
                                // flatMapObservable turns its single list result into a stream
                                // that carries the original server reply.
                                return PrintDataBaseUtils.getFontFileDao().getFontFileEntityList().flatMapObservable(new Function<List<FontFileEntity>, ObservableSource<HttpResult<TypeFaceFontListEntity>>>() {
                                    @Override
                                    public ObservableSource<HttpResult<TypeFaceFontListEntity>> apply(List<FontFileEntity> fontFileEntities) throws Exception {
                                        List<TypeFaceFont> typeFaceFonts =  result.getData().getList();
                                        for (TypeFaceFont typeFaceFont : typeFaceFonts){
                                            // The entry whose family name is "Folow system" is set
                                            // to status 2 without checking the database.
                                            if ("Folow system".equals(typeFaceFont.getFamilyName())){
                                                typeFaceFont.setDownStatus(2);
                                                continue;
                                            }
                                            // Each server font is compared with every stored row,
                                            // and the loop does not stop at the first match. A
                                            // match counts only if its local file still exists.
                                            // Example: the server sends fonts A and B, and the
                                            // database holds A with an existing file and B whose
                                            // file is gone. A is set to status 2, and B keeps the
                                            // status it arrived with.
                                            for (FontFileEntity fontFileEntity : fontFileEntities){
                                                if (typeFaceFont.getFontName().equals(fontFileEntity.getFontName())){
                                                    // 找到了这个字体
                                                    if (FileUtils.isFileExists(fontFileEntity.getLocalFile()) ){
                                                        typeFaceFont.setDownStatus(2);
                                                    }
                                                }
                                            }
                                        }
                                        // The reply is emitted again after its list items were
                                        // changed in place, so doSuccess receives the updated
                                        // statuses.
                                        return Observable.just(result).subscribeOn(Schedulers.io());
                                    }
                                }).subscribeOn(Schedulers.io());
                          }
                        // This is reached whenever either success flag fails. The error text comes
                        // from getErroExplainMsg on the outer result.
                        return Observable.error(new Throwable(result.getErroExplainMsg()));
                    }
                }).compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new AbstractObserver<TypeFaceFontListEntity>() {
                    @Override
                    protected void doSuccess(TypeFaceFontListEntity data) {
                           if (isViewAttached()){
                               getView().onGetTypeFaceFontListSuccess(data.getList());
                           }
                    }
                });
    }
}
