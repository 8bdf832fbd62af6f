/*
 * Contract that each printer-model connector implements, with every operation returned as an
 * RxJava Observable for the caller to subscribe to.
 */
package com.talratra.print.label.utils.blueconnect;

import io.reactivex.Observable;

public interface IConnect {
    Observable<String> connect(String name, String deviceMac);
    Observable<String> disconnect(String name, String deviceMac);
    Observable<byte[]> getRequestMac();
    Observable<String> sendUpdateErrorCodeIs2Cmd();

}
