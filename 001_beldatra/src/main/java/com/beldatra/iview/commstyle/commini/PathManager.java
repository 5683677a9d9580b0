package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.log.IviewLogger;

/**
 * To manage the location of user settings for different uiView. The rule is that you should use getUserInfoPath() to receive the userinfo path for Style
 * files (or say common style files).
 */
public class PathManager {
	private static IviewLogger logger = IviewLogger.getLogger(PathManager.class, "IVIEW");
	public static final String PREFIX_USERPATH = "style/usersettings/";
	/**
	 * Created eagerly, once per class loader.
	 */
	private static final PathManager instance = new PathManager();
	private String userInfoPath = null;

	/**
	 * The constructor. It is private, because this class follows the singleton pattern.
	 */
	private PathManager() {

	}

	public static PathManager getInstance() {
		return instance;
	}

	/**
	 * set the user info path
	 * 
	 * @param userInfoPath
	 *            the path should be relative to the users home directory, the home directory does not belong to this path here.
	 */
	public void setUserInfoPath(String userInfoPath) {
		// Null or empty is rejected here, although filterPath itself returns such input unchanged.
		if (userInfoPath == null || userInfoPath.length() == 0) {
			throw new IllegalArgumentException("Invalid path: " + userInfoPath);
		}
		logger.debug("Begin: the path is " + userInfoPath);
		// E.g. "\\a\\b" becomes "a/b/", stored as "style/usersettings/a/b/".
		userInfoPath = filterPath(userInfoPath);
		this.userInfoPath = PREFIX_USERPATH + userInfoPath;
		logger.debug("End: the path is " + this.userInfoPath);
	}

	/**
	 * this method returns the userinfo path. this path can be used for directly reading the template files or user setting files and is terminated by
	 * a "/".
	 * 
	 * @return userInfoPath the user info path
	 */
	public String getUserInfoPath() {
		// Null until setUserInfoPath has been called.
		return userInfoPath;
	}

	/**
	 * remove the leading / the trailing / is required the replacement. is processed replace \ with /
	 * 
	 * @param directorypath
	 *            the path to process
	 * @return the processed path
	 */
	public String filterPath(String directorypath) {
		if (directorypath == null || directorypath.length() == 0) {
			return directorypath;
		}

		String filteredpath = directorypath;
		if (filteredpath.indexOf('\\') != -1) {
			filteredpath = filteredpath.replace('\\', '/');
		}
		// Only one leading slash is removed: "//x" becomes "/x/".
		if (filteredpath.startsWith("/")) {
			filteredpath = filteredpath.substring(1);
		}
		if (filteredpath.endsWith("/") == false) {
			filteredpath += '/';
		}
		return filteredpath;
	}
}
