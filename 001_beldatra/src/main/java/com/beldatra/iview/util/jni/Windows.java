/*
 * Provides Windows system queries (free disk space, time-zone offset, ID and info, open-window
 * counts, system encoding, clipboard text) and taskbar flashing through native methods in
 * iviewLibrary, which the static block loads when the class initializes. Most public overrides
 * call a private native method, catch UnsatisfiedLinkError, log it at trace level and throw the
 * superclass's runException instead. A library that fails to load therefore shows up as that
 * exception at call time, not as a failure at class load.
 */
package com.beldatra.iview.util.jni;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

/**
 * This class is designed for getting the Windows system-level information such
 * as timer out etc. It contains the methods to get those information through
 * native calling.
 * 
 */
public class Windows extends Os {

	private static IviewLogger logger = IviewLogger.getLogger(Windows.class,
			"IVIEW");

	// load DLL, if failed, only log a warning.
	static {
		try {
			// With iview.osgi set to true the library may come from an explicit directory;
			// otherwise it is resolved by name on java.library.path.
			if ("true".equals(System.getProperty("iview.osgi"))) {
				loadDllForOSGI();
			} else {
				System.loadLibrary("iviewLibrary");
			}
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.warn("load library iview error!");
			logger.warn(e.getMessage(), e);
		}
	}

	/**
	 * Loads by name when iview.dll is unset or empty; otherwise loads iviewLibrary.dll from that
	 * directory by absolute path. Each failure on the explicit-path route is only logged, so the
	 * class still initializes and the native calls fail later.
	 */
	private static void loadDllForOSGI() {
		String dllpath = System.getProperty("iview.dll");
		if (dllpath == null || dllpath.length() == 0) {
			logger.debug("Load library through System.loadLibrary");
			System.loadLibrary("iviewLibrary");
			logger.debug("Library loaded through System.loadLibrary");
			return;
		}
		try {
			// Start trick to set "sys_paths" to NULL
			Class clazz = ClassLoader.class;
			java.lang.reflect.Field fieldSysPaths = clazz
					.getDeclaredField("sys_paths");
			boolean accessible = fieldSysPaths.isAccessible();
			if (!accessible) {
				fieldSysPaths.setAccessible(true);
			}
			// The field's previous value and accessibility are saved first so the finally block
			// can restore both whether or not the load succeeds.
			Object original = fieldSysPaths.get(clazz);
			fieldSysPaths.set(clazz, null);
			try {
				String libDllPath = System.getProperty("iview.dll");
				if (libDllPath != null) {
					String path = new File(libDllPath).getCanonicalPath();
					// A canonical path usually lacks a trailing separator, so one is appended; for
					// example C:\lib becomes C:\lib\ and the file loaded is
					// C:\lib\iviewLibrary.dll.
					if (!path.endsWith("/") && !path.endsWith("\\")) {
						path += System.getProperty("file.separator");
					}
					logger.debug("load library using System.load from path "
							+ path);
					System.load(path + "iviewLibrary.dll");
					logger.debug("Library loaded using System.load from path "
							+ path);
				}
			} catch (Exception e) {
				logger.debug("load library failed when loading System.load");
			} finally {
				// reset the original value
				fieldSysPaths.set(clazz, original);
				fieldSysPaths.setAccessible(accessible);
			}
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	@Override
	public native void flashTaskBar(Window w, int interval, int type);

	@Override
	public long getFreeDiskSpace(String path) throws IOException {
		try {
			return getFreeDiskSpaceWindowsImp(path);
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.trace(e.getMessage(), e);
			throw runException;
		}
	}

	@Override
	public int getTimeZoneRawOffset() {
		try {
			return getTimeZoneRawOffsetWindowsImp();
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.trace(e.getMessage(), e);
			throw runException;
		}
	}

	@Override
	public String getTimeZoneID() {
		try {
			return getTimeZoneIDWindowsImp();
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.trace(e.getMessage(), e);
			throw runException;
		}
	}

	@Override
	public int[] getTimeZoneInfo() {
		try {
			return getTimeZoneInfoWindowsImp();
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.trace(e.getMessage(), e);
			throw runException;
		}
	}

	@Override
	public int getOnlineWindowNumber(String pathName, String className) {
		// A null class name is sent as an empty string, so stringtoByte is never handed null.
		if (null == className) {
			className = "";
		}
		try {
			return statWindowOnlineWindowsImp(pathName,
					stringtoByte(className));
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.trace(e.getMessage(), e);
			throw runException;
		}
	}

	private native long getFreeDiskSpaceWindowsImp(String path);

	private native String getTimeZoneIDWindowsImp();

	private native int getTimeZoneRawOffsetWindowsImp();

	private native int[] getTimeZoneInfoWindowsImp();

	private native int statWindowOnlineWindowsImp(String pathName,
			byte[] className);

	private native String getSystemEncodingWindowsImp();

	private native char[] getClipBoardChars();

	@Override
	public String[] getSystemEncoding() {
		// Returns {description, code page id}, or null when the native call returns null or the
		// library is not linked. For example "1252 (ANSI Latin 1)" splits at the parenthesis into
		// "1252 " and "ANSI Latin 1)", giving id CP1252 and, after the last character is dropped,
		// description ANSI Latin 1.
		String[] resultEncoding = null;
		try {
			String encodingStr = getSystemEncodingWindowsImp();
			if (null != encodingStr) {
				String[] encodingArray = encodingStr.split("\\(");
				String title = encodingArray[0].trim();
				String id = "CP" + title;
				String description = encodingArray[1].substring(0,
						encodingArray[1].length() - 1);
				resultEncoding = new String[] { description, id };
			}
		} catch (java.lang.UnsatisfiedLinkError e) {
			logger.trace(e.getMessage(), e);
		}
		return resultEncoding;
	}

	/**
	 * Unlike the other wrappers, this one lets an UnsatisfiedLinkError reach the caller.
	 */
	public char[] getSystemClipBoardChars() {
		return getClipBoardChars();
	}

}
