/*
 * Supplies the default text for the COMMINI OBJ/XML converters' usage messages and file-write
 * errors. java.util.ResourceBundle uses it as the base bundle named Res. Lookups fall back here
 * when no locale bundle matches, or when Res_en_US or Res_zh_CN lacks a key.
 */
package com.beldatra.iview.commstyle.commini;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this on the first key lookup and copies the pairs into its own map,
	 * so a null key or value here makes that lookup throw NullPointerException.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * The array is really String[][], so storing a non-String value into it throws
	 * ArrayStoreException.
	 */
	static final Object[][] contents = new String[][]
	{
	    {"File_name_must_be_in","File name must have .obj extension!"},
		{"Usage1_java_com","Usage1: java com.beldatra.iview.commstyle.commini.OBJ2XML <Source COMMINI OBJ File Name>."},
		{"for_example_java_com","for example : java com.beldatra.iview.commstyle.commini.OBJ2XML test.obj, will output an xml file named test.xml."},
		{"Usage2_java_com","Usage2: java com.beldatra.iview.commstyle.commini.OBJ2XML <Source obj File Name> <Destination XML File name>."},
		{"for_example_java_com1","for example : java com.beldatra.iview.commstyle.commini.OBJ2XML test.obj testbak.xml,  will output an objfile named testbak.xml."},
		{"File_name_must_be_in1","File name must be in .xml extension!"},
		{"Usage1_java_com1","Usage1: java com.beldatra.iview.commstyle.commini.XML2OBJ <Source XML File Name>."},
		{"for_example_java_com2","for example : java com.beldatra.iview.commstyle.commini.XML2OBJ test.xml, this is output an objfile named test.obj."},
		{"Usage2_java_com1","Usage2: java com.beldatra.iview.commstyle.commini.XML2OBJ <Source XML File Name> <Destination Object File name>."},
		{"for_example_java_com3","for example : java com.beldatra.iview.commstyle.commini.XML2OBJ test.xml testbak.obj,  will output an objfile named testbak.obj."},
		{"The_File_",  "Write error. The file:  \n'"},
		{"_Is_ReadOnly_And_Can", "'\nis read-only. Please modify the file attribute."},
		{"IsNotExistingButCanNotCreateCheckIt", "'\nIs Not Existing, But Can Not Creat A New\n File, Please Check The File Name."},
		{"CanNotWriteInto",    "Cannot write into the file :  \n'"},
		{"CheckIt", "'\nCheck the file name."}
	};
}
