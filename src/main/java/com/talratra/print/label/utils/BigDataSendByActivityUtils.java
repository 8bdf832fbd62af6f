/*
 * Passes a Template to another Activity or Fragment by putting a binder that holds it into a
 * Bundle under TEMPLATE_TAG, instead of writing the Template's contents into the extras. Senders
 * wrap the Template in a TemplateBinder. Readers turn the stored IBinder back into a
 * BigDataTemplateService and ask it for the Template. Writers and readers are linked only by the
 * shared key.
 */
package com.talratra.print.label.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.talratra.print.label.activity.EditTemplateActivity;
import com.talratra.print.label.bigdata.BigDataTemplateService;
import com.talratra.print.label.entity.Template;

public class BigDataSendByActivityUtils {
    public static final String TEMPLATE_TAG = "template";

    public static Intent getTempleIntent(Activity activity, Class<?> cls, Template template) {
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        TemplateBinder templateBinder = new TemplateBinder(template);
        bundle.putBinder(TEMPLATE_TAG, templateBinder);
        intent.putExtras(bundle);
        return intent;
    }

    public static Template getTemplate(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        // Within one process, Stub.asInterface returns the local TemplateBinder itself, so
        // getTemplate hands back the same Template instance that was stored. Across processes the
        // call goes through the binder and can throw RemoteException, which gives null.
        IBinder iBinder = bundle.getBinder(TEMPLATE_TAG);
        BigDataTemplateService it = getClientIBigDataTempleService(iBinder);
        try {
            return it.getTemplate();
        } catch (RemoteException ignored) {
        }
        return null;
    }

    public static Template getTemplate(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // Same lookup as the Intent overload, starting from the Bundle itself.
        IBinder iBinder = bundle.getBinder(TEMPLATE_TAG);
        BigDataTemplateService it = getClientIBigDataTempleService(iBinder);
        try {
            return it.getTemplate();
        } catch (RemoteException ignored) {
        }
        return null;
    }

    public static BigDataTemplateService getClientIBigDataTempleService(IBinder iBinder) {
        return BigDataTemplateService.Stub.asInterface(iBinder);
    }

    public static void startToEditTemplateActivity(Activity activity, Template template) {
        Intent intent = new Intent(activity, EditTemplateActivity.class);
        Bundle bundle = new Bundle();
        TemplateBinder templateBinder = new TemplateBinder(template);
        bundle.putBinder(TEMPLATE_TAG, templateBinder);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static class TemplateBinder extends BigDataTemplateService.Stub {
        private Template template;

        public TemplateBinder(Template template) {
            this.template = template;
        }

        @Override
        public Template getTemplate() {
            return template;
        }

        /**
         * Replacing the template changes what every later reader of this binder receives, because
         * readers in the same process share this object.
         */
        public void setTemplate(Template template) {
            this.template = template;
        }
    }
    public static void saveTempToBundle(Bundle bundle,Template template){
        bundle.putBinder(TEMPLATE_TAG, new TemplateBinder(template));
    }

    /**
     * Same as saveTempToBundle except that it returns the bundle for chaining. Both overwrite any
     * binder already stored under TEMPLATE_TAG.
     */
    public static Bundle setFragmentTemplate(Bundle bundle,Template template){
        bundle.putBinder(TEMPLATE_TAG, new TemplateBinder(template));
        return bundle;
    }
}
