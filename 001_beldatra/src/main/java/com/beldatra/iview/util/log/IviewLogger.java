/*
 * Hands out log4j loggers made by IviewLoggerFactory, so every name requested here maps to an
 * IviewLogger instance and the casts below hold. Class initialization first points
 * log4j.configuration at a log4j.properties in the working directory, if one exists, before any
 * logger is created. The overloads only build the name as "prefix | name" and defer to
 * getLogger(String).
 */
package com.beldatra.iview.util.log;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This class is a Log Factory. It is responsible for managing the Log.
 *
 */
public class IviewLogger extends Logger {

	private static String log4jProperties = System.getProperty("user.dir")
			+ System.getProperty("file.separator") + "log4j.properties";

	private static File log4jPropertiesFile = new File(log4jProperties);

	private static IviewLoggerFactory iviewLoggerFactory;
	static {
		if (log4jPropertiesFile.exists()) {
			System.setProperty("log4j.configuration",
					IviewLogger.log4jPropertiesFile.toURI().toString());
		}
		iviewLoggerFactory = new IviewLoggerFactory();
	}

	protected IviewLogger(String name) {
		super(name);
	}

	public static Logger getIviewLogger(String name) {
		return Logger.getLogger(name, iviewLoggerFactory);
	}

	/**
	 * Under iview.help.osgi, log4j may already hold a logger of that name created by another class
	 * loader, and casting it would fail. This loader's hash code is then appended to get a
	 * separate logger: "IVIEW | Windows" becomes "IVIEW | Windows" followed by the hash digits.
	 */
	public static IviewLogger getLogger(String name) {
		IviewLogger l;
		if ("true".equals(System.getProperty("iview.help.osgi"))) {
			Logger logger = getLogger(name, iviewLoggerFactory);
			int classloaderHashCode = IviewLogger.class.getClassLoader()
					.hashCode();
			if (logger != null
					&& logger.getClass().getClassLoader().hashCode() == classloaderHashCode) {
				l = (IviewLogger) logger;
			} else {
				l = (IviewLogger) getLogger(name + classloaderHashCode,
						iviewLoggerFactory);
			}
		} else {
			l = (IviewLogger) getLogger(name, iviewLoggerFactory);
		}
		checkLogger(l);
		return l;
	}

	public static IviewLogger getLogger(String name, String loggerPrefix) {
		return getLogger(loggerPrefix + " | " + name);
	}

	public static IviewLogger getLogger(Class clazz, String loggerPrefix) {
		return getLogger(loggerPrefix + " | " + clazz.getSimpleName());
	}

	public static IviewLogger getLogger(Class clazz) {
		return getLogger(clazz.getSimpleName());
	}

	private static void checkLogger(IviewLogger l) {
	}

	public static boolean isLog4jExists() {
		if (null == log4jPropertiesFile) {
			return false;
		}
		return log4jPropertiesFile.exists();
	}

}
