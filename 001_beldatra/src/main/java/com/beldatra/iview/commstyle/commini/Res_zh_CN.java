/*
 * Holds the Simplified Chinese text for Locale zh_CN under the same keys as Res. ResourceBundle
 * picks it for that locale and looks up missing keys in Res. Only the leading words of the usage
 * lines are translated; the command examples stay in English.
 */
package com.beldatra.iview.commstyle.commini;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle
{
	/**
	 * ListResourceBundle reads this array once and serves later lookups from its own map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * The Chinese literals are decoded with the compiler's source encoding, so compiling with a
	 * different encoding garbles these messages.
	 */
	static final Object[][] contents = new String[][]
	{
	    {"File_name_must_be_in",	"文件名必须是OBJ文件扩展名！"},
		{"Usage1_java_com",	"使用1: java com.beldatra.iview.commstyle.commini.OBJ2XML <Source COMMINI OBJ File Name> "},
		{"for_example_java_com",	"例如 : java com.beldatra.iview.commstyle.commini.OBJ2XML test.obj, will output an xml file named test.xml"},
		{"Usage2_java_com",	"使用2: java com.beldatra.iview.commstyle.commini.OBJ2XML <Source obj File Name> <Destination XML File name>"},
		{"for_example_java_com1",	"例如 : java com.beldatra.iview.commstyle.commini.OBJ2XML test.obj testbak.xml,  will output an objfile named testbak.xml "},
		{"File_name_must_be_in1",	"文件名必须是XML文件扩展名！"},
		{"Usage1_java_com1",	"使用1: java com.beldatra.iview.commstyle.commini.XML2OBJ <Source XML File Name> "},
		{"for_example_java_com2",	"例如 : java com.beldatra.iview.commstyle.commini.XML2OBJ test.xml, 这是一个OBJ文件名为 test.obj "},
		{"Usage2_java_com1",	"使用2: java com.beldatra.iview.commstyle.commini.XML2OBJ <Source XML File Name> <Destination Object File name>"},
		{"for_example_java_com3",	"例如 : java com.beldatra.iview.commstyle.commini.XML2OBJ test.xml testbak.obj,  将输出一个OBJ 文件名为 testbak.obj "},
		{"The_File_", "文件:  \n'"},
		{"_Is_ReadOnly_And_Can", "'\n是只读的，写文件失败，请修改文件属性。"},
		{"IsNotExistingButCanNotCreateCheckIt", "'\n不存在，也不能创建，\n 请检查文件名是否合法。"},
		{"CanNotWriteInto",    "不能写入文件：  \n'"},
		{"CheckIt", "'\n请检查文件名是否合法"}
	};
}
