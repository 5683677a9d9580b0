/*
 * Simplified Chinese counterpart of Res with the same nine keys; the bundle lookup picks it when
 * the default locale is zh_CN.
 */
package com.beldatra.iview.templates.map;

import java.util.ListResourceBundle;

public class Res_zh_CN
		extends ListResourceBundle

{
	
	static final Object[][] contents = new String[][]
	{
		{
			"next", "下一页"
		},
		{
			"previous", "上一页"
		},
		{
			"print", "打印..."
		},
		{
			"close", "关闭"
		},
		{
			"TotalPages", "总页数"
		},
		{
			"CurrentPage", "当前页"
		},
		{
			"over_view", "鸟瞰"
		},
		{
			"Print_Preview", "打印预览"
		},
		{
			"EmptyPage", "页面为空。"
		},
	};
	
	public Object[][] getContents()
	{
		return contents;
	}
	
}
