package com.talratra.print.label.utils.encoder;

import java.io.IOException;

/**
 * Signals that an I/O exception of some sort has occurred indicating that end
 * of an InputStream has been reached.
 * 
 * 
 */
public class CEStreamExhausted extends IOException {
}
