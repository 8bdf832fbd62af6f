package com.talratra.print.label.utils.encoder;

import java.io.IOException;

/**
 * Signals that a format exception of some sort has occurred.
 * 
 */
public class CEFormatException extends IOException {

	/**
	 * Builds a CEFormatException with a String message.
	 * 
	 * @param error
	 *            The error message.
	 */
	public CEFormatException(String error) {
		// Passes the message to IOException unchanged, so getMessage() returns exactly this text.
		super(error);
	}
}
