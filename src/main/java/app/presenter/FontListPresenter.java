package app.presenter;

import androidx.annotation.Nullable;

import app.label.api.FontApi;
import com.blankj.utilcode.util.j_2;
import com.talratra.print.label.database.PrintDataBaseUtils;
import com.talratra.print.label.database.data.FontFileEntity;
import com.talratra.print.label.entity.TypeFaceFont;
import com.talratra.print.label.entity.TypeFaceFontListEntity;
import com.talratra.print.label.http.HttpResult;
import com.talratra.print.label.rx.HttpResultSubscriber;
import com.talratra.print.label.rx.RxTransformers;

import base.BasePresenter;
import d3.l_2;
import d3.o_2;
import g3.f_2;
import label.contract.FontView;

import java.util.List;

public class FontListPresenter extends BasePresenter<FontView> {

    FontApi model = new FontApi();

    public FontListPresenter(@Nullable FontView view) {
        super(view);
    }

    /**
     * Fetches the font list, sets download status 2 on some entries, then hands the list to the
     * view.
     */
    public void loadFonts() {
        model.getFontList().n(new f_2<HttpResult<TypeFaceFontListEntity>, o_2<HttpResult<TypeFaceFontListEntity>>>() {
            @Override
            public o_2<HttpResult<TypeFaceFontListEntity>> apply(HttpResult<TypeFaceFontListEntity> result) {
                // Both the outer result and its data must report success. Otherwise the stream
                // fails with the server's error text.
                if (result.isSuccess() && result.getData().isSuccess()) {
                    return PrintDataBaseUtils.getFontFileDao().getFontFileEntityList().d(new f_2<List<FontFileEntity>, o_2<HttpResult<TypeFaceFontListEntity>>>() {
                        @Override
                        public o_2<HttpResult<TypeFaceFontListEntity>> apply(List<FontFileEntity> list) {
                            // Status 2 goes to the "Folow system" entry and to any font whose name
                            // matches a stored font file entity that passes the local-file check.
                            // The loop stops at the first "Folow system" entry, so fonts listed
                            // after it keep their status.
                            for (TypeFaceFont font : result.getData().getList()) {
                                if ("Folow system".equals(font.getFamilyName())) {
                                    font.setDownStatus(2);
                                    break;
                                } else {
                                    for (FontFileEntity item : list) {
                                        // font.getFontName() is called first, so each listed font
                                        // needs a non-null name here.
                                        if (font.getFontName().equals(item.getFontName()) && j_2.k(item.getLocalFile())) {
                                            font.setDownStatus(2);
                                        }
                                    }
                                }
                            }
                            return l_2.z(result).L(m3.a_2.c());
                        }
                    }).L(m3.a_2.c());
                } else {
                    return l_2.k(new Throwable(result.getErroExplainMsg()));
                }
            }
        })
                .c(RxTransformers.ioToMainScheduler())
                .c(RxTransformers.loadingTransformer(getView()))
                .c(RxTransformers.bindUntilDestroy(getView()))
                .a(new HttpResultSubscriber<TypeFaceFontListEntity>() {
                    @Override
                    protected void doSuccess(TypeFaceFontListEntity data) {
                        // A result that arrives after the view has detached is dropped.
                        if (isViewAttached()) {
                            getView().showFonts(data.getList());
                        }
                    }
                });
    }
}
