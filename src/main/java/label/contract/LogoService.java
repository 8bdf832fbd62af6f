package label.contract;

import com.talratra.print.label.entity.LogoAllEntity;
import com.talratra.print.label.entity.PicLogoEntity;
import com.talratra.print.label.http.HttpResult;

import d3.l_2;

/**
 * Logo endpoints; each call returns an l_2 that wraps an HttpResult.
 */
public interface LogoService {
    l_2<HttpResult<PicLogoEntity>> getPicLogo(String type);
    l_2<HttpResult<LogoAllEntity>> getLogoAll();

}
