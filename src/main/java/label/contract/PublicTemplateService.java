/*
 * Public template calls that return RxJava Observables wrapping HttpResult. One lists templates by
 * typeId and className; the other fetches all entries for a type.
 */
package label.contract;

import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.http.HttpResult;
import io.reactivex.Observable;


public interface PublicTemplateService {
    Observable<HttpResult<ListPublictemplateEntity>> getPublicTemplateList(String typeId, String className);

    Observable<HttpResult<PublicTemplateAllEntity>> getPublicTemplateAll(String type);

}
