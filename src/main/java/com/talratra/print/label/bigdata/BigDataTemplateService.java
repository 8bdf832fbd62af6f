package com.talratra.print.label.bigdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.talratra.print.label.entity.Template;

/**
 * Hands a Template from one screen to the next as a Binder in the Bundle, so its size is not
 * bound by the Binder transaction limit. Screens share the app's process: the receiving side gets
 * the same object back.
 */
public interface BigDataTemplateService extends IInterface {
    Template getTemplate() throws RemoteException;

    abstract class Stub extends Binder implements BigDataTemplateService {
        private static final String DESCRIPTOR = "com.talratra.print.label.bigdata.BigDataTemplateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder; a binder of another process cannot hand the object over. */
        public static BigDataTemplateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BigDataTemplateService) {
                return (BigDataTemplateService) local;
            }
            return new BigDataTemplateService() {
                @Override
                public Template getTemplate() throws RemoteException {
                    throw new RemoteException("template binder of another process");
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
