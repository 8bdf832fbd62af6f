/*
 * View that receives picture-logo entries and logo title entries as two separate lists.
 */
package label.contract;

import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;

import java.util.List;

import mvp.MvpView;

public interface LogoView extends MvpView {
    void showPicLogos(List<PicLogoEntity.LogoData> picLogos);

    void showLogoTitles(List<LogoAllEntity.TitleData> logoTitles);

}
