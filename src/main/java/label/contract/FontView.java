/*
 * View with one callback that receives the list of TypeFaceFont entries to show.
 */
package label.contract;

import com.talratra.print.label.entity.TypeFaceFont;

import java.util.List;

import mvp.MvpView;

public interface FontView extends MvpView {
    void showFonts(List<TypeFaceFont> fontList);
}
