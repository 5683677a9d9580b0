/*
 * Reads a plug-in's style files, as its own file, the user's copy or the copy for all users, and
 * writes the user and all-users copies back. It also finds entries by name and updates its product
 * handlers from startup information.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes the style files of a plug-in.
 *
 * @see com.beldatra.iview.framework.pluginmanagement.spi.DefaultCommStyleParser
 */
public interface CommStyleParser {
	CommStyleInfo getCommStyleInfo(String fileName);

	CommStyleInfo getUserCommStyleInfo(String fileName);

	/**
	 * Reads the copy for all users, as opposed to the single user's copy above.
	 */
	CommStyleInfo getAllUserCommStyleInfo(String fileName);

	void writeToUser(CommStyleInfo commStyleInfo) throws IOException;

	/**
	 * Writing can fail with an IOException, which is left to the caller.
	 */
	void writeToAllUsers(CommStyleInfo commStyleInfo) throws IOException;

	URL getEntry(String entryName);

	/**
	 * Returns every entry for the name, as an iterator of URLs, where `getEntry` gives one.
	 */
	Iterator<URL> getEntryList(String entryName);

	void removeProductHandler(String pluginName);

	/**
	 * Takes the startup list and the failed list.
	 */
	void reinitProductHandler(List<String> startupList, List<String> failedList);
}
