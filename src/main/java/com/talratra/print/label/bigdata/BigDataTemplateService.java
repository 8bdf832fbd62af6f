package com.talratra.print.label.bigdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.talratra.print.label.entity.Template;

/**
 * A Template held in a Binder, in the shape of an AIDL interface: the screens of this process hand
 * the Binder on in a Bundle and read the very same Template back, without serializing it.
 */
public interface BigDataTemplateService extends IInterface {

    Template getTemplate() throws RemoteException;

    abstract class Stub extends Binder implements BigDataTemplateService {
        private static final String DESCRIPTOR = "com.talratra.print.label.bigdata.BigDataTemplateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local Stub behind the Binder; null for no Binder or one from another process. */
        public static BigDataTemplateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof BigDataTemplateService ? (BigDataTemplateService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
