/*
 * Holds the English text for Locale en_US under the same keys as the base Res bundle.
 * ResourceBundle picks it when the requested locale is en_US and looks up any key missing from it
 * in Res. Its wording differs slightly from Res in a few entries, so en_US users see these strings
 * instead.
 */
package com.beldatra.iview.commstyle.commini;

import java.util.ListResourceBundle;

public class Res_en_US extends ListResourceBundle
{
	/**
	 * Gives the table to ListResourceBundle, which loads it into a map once and then answers every
	 * getString call from that map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * Each key must be spelled exactly as in Res, since callers ask for one key set whatever the
	 * locale; a misspelt key here silently falls back to the Res text.
	 */
	static final Object[][] contents = new String[][]
	{
	    {"File_name_must_be_in","File name must be in .obj extension!"},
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
		{"IsNotExistingButCanNotCreateCheckIt", "'\nis not existing, but cannot create a new\n file, please check the file name."},
		{"CanNotWriteInto",    "Can Not Write Into The File :  \n'"},
		{"CheckIt", "'\nPlease Check The File Name."}
	};
}
