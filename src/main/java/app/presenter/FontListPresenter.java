/*
 * Loads the downloadable font list from TypeFaceFontRepository and marks which fonts are already
 * usable locally before showing them in FontView. A response passes only when both the HTTP result
 * and its payload report success; otherwise it becomes an error carrying the server's explanation
 * message. A passing response is joined with the stored FontFileEntity rows from the font file
 * DAO. Matching fonts get download status 2 in place on the same result object, which is then
 * re-emitted to the subscriber.
 */
package app.presenter;

import androidx.annotation.Nullable;

import com.talratra.print.label.mvp.repository.TypeFaceFontRepository;
import com.blankj.utilcode.util.FileUtils;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.TypeFaceFontListEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;

import com.talratra.print.label.base.mvp.BasePresenter;
import label.contract.FontView;

import java.util.List;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

public class FontListPresenter extends BasePresenter<FontView> {

    TypeFaceFontRepository model = new TypeFaceFontRepository();

    public FontListPresenter(@Nullable FontView view) {
        super(view);
    }

    public void loadFonts() {
        model.getTypeFaceFontList().flatMap(new Function<HttpResult<TypeFaceFontListEntity>, ObservableSource<HttpResult<TypeFaceFontListEntity>>>() {
            @Override
            public ObservableSource<HttpResult<TypeFaceFontListEntity>> apply(HttpResult<TypeFaceFontListEntity> result) {
                // Both success flags must hold; for example, an HTTP success whose data reports
                // failure still goes down the error branch.
                if (result.isSuccess() && result.getData().isSuccess()) {
                    // The DAO read is subscribed on the io scheduler, so the database query stays
                    // off the thread that emitted the network result.
                    return PrintDataBaseUtils.getFontFileDao().getFontFileEntityList().flatMapObservable(new Function<List<FontFileEntity>, ObservableSource<HttpResult<TypeFaceFontListEntity>>>() {
                        @Override
                        public ObservableSource<HttpResult<TypeFaceFontListEntity>> apply(List<FontFileEntity> list) {
                            // Status 2 goes to the "Folow system" entry and to any font whose name
                            // matches a stored font file entity that passes the local-file check.
                            for (TypeFaceFont font : result.getData().getList()) {
                                if ("Folow system".equals(font.getFamilyName())) {
                                    font.setDownStatus(2);
                                    continue;
                                } else {
                                    // Each font is compared against every stored entity, so the
                                    // work grows with the number of fonts times the number of
                                    // entities. A name match whose local file no longer exists
                                    // leaves the status as the server sent it.
                                    for (FontFileEntity item : list) {
                                        if (font.getFontName().equals(item.getFontName()) && FileUtils.isFileExists(item.getLocalFile())) {
                                            font.setDownStatus(2);
                                        }
                                    }
                                }
                            }
                            // The same result object is returned, now carrying the updated
                            // statuses.
                            return Observable.just(result).subscribeOn(Schedulers.io());
                        }
                    }).subscribeOn(Schedulers.io());
                } else {
                    return Observable.error(new Throwable(result.getErroExplainMsg()));
                }
            }
        })
                .compose(RxTransformers.ioToMainScheduler())
                .compose(RxTransformers.loadingTransformer(getView()))
                .compose(RxTransformers.bindUntilDestroy(getView()))
                .subscribe(new HttpResultSubscriber<TypeFaceFontListEntity>() {
                    @Override
                    protected void doSuccess(TypeFaceFontListEntity data) {
                        if (isViewAttached()) {
                            getView().showFonts(data.getList());
                        }
                    }
                });
    }
}
