/*
 * Unchecked exception that carries no message and no cause.
 */
package com.talratra.print.label.http;

public class NetworkingException extends RuntimeException {
    public NetworkingException() {
    }
}
