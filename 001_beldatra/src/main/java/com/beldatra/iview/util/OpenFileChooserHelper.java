package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.jni.Os;

import java.util.ResourceBundle;

public class OpenFileChooserHelper
{
	private static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
	    "mainfrm/iview/util/Res");

	/** UTF-8 supported encoding information */
	private static String[] utfEncodingInfo;

	/** System encoding information */
	private static String[] systemEncodingInfo;

	/** Flag variable to indicate whether OS encoding info has been updated */
	private static boolean isOSEncodingUpdated = false;

	/**
	 * Initialises the encoding information
	 */
	static
	{
		// The UTF names come from the resource bundle keys "UTF-8" and "UTF8".
		utfEncodingInfo = new String[] { res.getString("UTF-8"),res.getString("UTF8") };
		systemEncodingInfo = null;
	}

	/**
	 * This method is to update the system supported encodings
	 */
	private static void updateOSEncodingInfo()
	{
		systemEncodingInfo = Os.getOs().getSystemEncoding();
		// The flag is set before the result is checked, so the OS is queried only once, even when
		// it returns null.
		isOSEncodingUpdated = true;
		// Map the OS encoding to GBK or to ISO-8859-1 otherwise
		if(null!=systemEncodingInfo)
		{
			// The first entry is reduced to exactly "GBK" or "ISO-8859-1", and the second entry is
			// left as returned.
			if(systemEncodingInfo[0].contains("GBK"))
			{
				systemEncodingInfo[0]="GBK";
			}
			else
			{
				systemEncodingInfo[0]="ISO-8859-1";
			}
		}
	}

	/**
	 * This method is to get system encoding
	 * @return String : Returns String representing the System encoding format
	 */
	public static String getSystemEncoding()
	{
		if (false == isOSEncodingUpdated)
		{
			updateOSEncodingInfo();
		}

		// Only a two-element array is accepted; any other length gives null.
		if (null != systemEncodingInfo && 2 == systemEncodingInfo.length)
		{
			return systemEncodingInfo[0];
		}
		return null;
	}

	/**
	 * This method is to get the UTF-8 encoding information
	 * @return String[] : Returns the UTF-8 encoding names
	 */
	public static String[] getUtfEncodingInfo()
	{
		return utfEncodingInfo;
	}
}
