package label.contract;

import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.http.HttpResult;
import io.reactivex.Observable;


/**
 * Logo endpoints; each call returns an Observable that wraps an HttpResult.
 */
public interface LogoService {
    Observable<HttpResult<PicLogoEntity>> getPicLogo(String type);
    Observable<HttpResult<LogoAllEntity>> getLogoAll();

}
