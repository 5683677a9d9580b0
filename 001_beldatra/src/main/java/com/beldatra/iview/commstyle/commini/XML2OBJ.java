/*
 * Command-line tool that loads an XML style file and writes it back out as an obj file. It takes
 * the XML path and an optional output path; with one argument, "menus.xml" becomes "menus.obj",
 * and the suffix test ignores case, so "MENU.XML" becomes "MENU.obj". Any other argument count
 * prints usage text and exits.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ResourceBundle;


public class XML2OBJ {

	private static IviewLogger logger = IviewLogger.getLogger(XML2OBJ.class, "IVIEW");
	/**
	 * Read during class initialization; all text printed to the console comes from this bundle.
	 */
	static ResourceBundle res=ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");


	public static void main(String[] args) {
		String xmlFileName = null;
		if (args.length != 1 && args.length != 2){
			System.out.println(res.getString("Usage1_java_com1"));
			System.out.println(res.getString("for_example_java_com2"));
			System.out.println(res.getString("Usage2_java_com1"));
			System.out.println(res.getString("for_example_java_com3"));
			return ;
		}
		xmlFileName = args[0];
		String objFileName = null;

		if(args.length == 1){
			try{
				// replace the 4-character ".xml" extension with ".obj"
				if(!xmlFileName.toLowerCase().endsWith(".xml")) throw new StringIndexOutOfBoundsException();
				objFileName = xmlFileName.substring(0, xmlFileName.length() - 4);
				objFileName += ".obj";
			}catch(StringIndexOutOfBoundsException e){
				logger.debug("File name must be in .xml extension!");
				System.out.println(res.getString("File_name_must_be_in1"));
				return ;
			}
		}else{
			objFileName = args[1];
		}

		logger.debug("Reading XML file: " + xmlFileName);

		CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(xmlFileName,false);
		commStyleInfo.setObjFileName(objFileName);
		commStyleInfo.writeBackToFile(true);
	}
}
