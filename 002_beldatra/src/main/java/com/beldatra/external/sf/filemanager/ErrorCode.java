package com.beldatra.external.sf.filemanager;

/**
 * errorCode of file manager operation
 */
public class ErrorCode {
	/**
	 * Values returned by the FileManager operations and held in their futures.
	 */
	public final static int SUCCESS = 0;

	public final static int FAILURE = 1;

	public final static int CANCELED = 2;
}
