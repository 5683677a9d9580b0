package com.beldatra.iview.templates.devicepanel.model;

/**
 * current xmlfile's format is not correct!
 */
public class XMLFileNotValidException extends Exception {

	public XMLFileNotValidException(String ex) {
		super(ex);
	}

	/**
	 * Only the given exception's text is kept. It is not attached as the cause.
	 */
	public XMLFileNotValidException(Exception exception) {
		super(exception.toString());
	}

}
