package com.talratra.print.label.bigdata;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.talratra.print.label.entity.ProduceContent;

/**
 * Hands a product to another screen of this process inside a Binder placed in the extras, as
 * BigDataSendByActivityUtils does for templates, so the product needs no serialized form.
 */
public class BigDataIntents {
    public static final String PRODUCE_TAG = "produceContent";

    public static Intent createIntent(Context context, Class<?> cls, ProduceContent produceContent) {
        Intent intent = new Intent(context, cls);
        if (produceContent != null) {
            Bundle bundle = new Bundle();
            bundle.putBinder(PRODUCE_TAG, new ProduceBinder(produceContent));
            intent.putExtras(bundle);
        }
        return intent;
    }

    /** Returns null when the intent carries no product. */
    public static ProduceContent fromIntent(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        IBinder binder = bundle == null ? null : bundle.getBinder(PRODUCE_TAG);
        return binder instanceof ProduceBinder ? ((ProduceBinder) binder).produceContent : null;
    }

    private static class ProduceBinder extends Binder {
        private final ProduceContent produceContent;

        ProduceBinder(ProduceContent produceContent) {
            this.produceContent = produceContent;
        }
    }
}
