package com.beldatra.iview.util;

/**
 * Checks a file before it is saved: 0 ask the user, 1 stay in the chooser, 2 accept.
 */
public interface IFileStateChecker
{
	int checkFileState(String filePath);
}
