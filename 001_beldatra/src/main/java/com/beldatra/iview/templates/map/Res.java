/*
 * Holds the default texts for the print preview keys: button labels, page-counter parts, overview
 * text, dialog title and the blank-page message.
 */
package com.beldatra.iview.templates.map;

import java.util.ListResourceBundle;

public class Res
		extends ListResourceBundle

{
	/**
	 * The same nine keys also appear in Res_zh_CN.
	 */
	static final Object[][] contents = new String[][]
	{
		{
			"next", "Next"
		},
		{
			"previous", "Previous"
		},
		{
			"print", "Print..."
		},
		{
			"close", "Close"
		},
		{
			"TotalPages", "Total pages"
		},
		{
			"CurrentPage", "Current page"
		},
		{
			"over_view", "Overview"
		},
		{
			"Print_Preview", "Print Preview"
		},
		{
			"EmptyPage", "The page is blank."
		},
	};
	
	public Object[][] getContents()
	{
		return contents;
	}
	
}
