package com.talratra.print.label.utils.blueconnect;

import d3.l_2;

/**
 * Common connection contract; IConnectFactory picks the implementation by printer model.
 */
public interface IConnect {
    l_2<String> connect(String name, String deviceMac);
    l_2<String> disconnect(String name, String deviceMac);
    l_2<byte[]> getRequestMac();
    l_2<String> sendUpdateErrorCodeIs2Cmd();

}
