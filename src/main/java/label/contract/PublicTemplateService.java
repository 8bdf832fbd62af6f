package label.contract;

import com.talratra.print.label.entity.ListPublictemplateEntity;
import com.talratra.print.label.entity.PublicTemplateAllEntity;
import com.talratra.print.label.http.HttpResult;

import d3.l_2;

/**
 * Public template endpoints: a list by typeId and className, or everything at once by type.
 */
public interface PublicTemplateService {
    l_2<HttpResult<ListPublictemplateEntity>> getPublicTemplateList(String typeId, String className);

    l_2<HttpResult<PublicTemplateAllEntity>> getPublicTemplateAll(String type);

}
