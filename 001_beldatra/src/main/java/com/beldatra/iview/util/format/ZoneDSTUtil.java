/*
 * Two static display flags, both false until initShowZone or initShowDST sets them;
 * TimeFormatService reads them to add " Z" and " DST" to its patterns.
 */
package com.beldatra.iview.util.format;

public class ZoneDSTUtil
{
	public static boolean isShowZone()
	{
		return isShowZone;
	}
	public static boolean isShowDST()
	{
		return isShowDST;
	}
	public static void initShowZone(boolean showZone)
	{
		isShowZone = showZone;
	}
	public static void initShowDST(boolean showDST)
	{
		isShowDST = showDST;
	}
	private static boolean isShowZone = false;
	private static boolean isShowDST = false;
}
