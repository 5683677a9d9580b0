package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ResourceBundle;

/**
 * OBJ2XML converts a Java Serialized CommonStyleFile Object to a XML/DTD CommonStyleFile.
 * <p>
 * Call OBJ2XML with command line argument
 * <p>
 * OBJ2XML inputFile.obj [outputFile.xml]
 * <p>
 * If no output file name is specified, with filename suffix changed to .xml.
 * <code>inputFile.obj</code> will output to <code>inputFile.xml</code>.
 * <p>
 * inputFile must be a java serialized CommonStyleFile object.
 * 
 */

public class OBJ2XML {
	private static IviewLogger logger = IviewLogger.getLogger(OBJ2XML.class, "IVIEW");
	/**
	 * Loaded when the class is initialised, before the arguments are checked.
	 */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/commstyle/commini/Res");

	public static void main(String[] args) {

		// Exactly one or two arguments are accepted; anything else prints the usage text.
		if ((args.length == 1) || (args.length == 2)) {
			String infile = args[0];
			String outfile = null;
			if (args.length == 1) {
				// caculate out file name
				try {
					// Replaces the ".obj" extension, e.g. "style.obj" gives "style.xml". A name
					// without it stops the program with a message.
					if (!infile.toLowerCase().endsWith(".obj")) throw new StringIndexOutOfBoundsException();
					String outBase = infile.substring(0, infile.length() - 4);
					outfile = outBase + ".xml";
				} catch (StringIndexOutOfBoundsException i) {
					logger.debug("File name must be in .obj extension!");
					System.out.println(res.getString("File_name_must_be_in"));
					return;
				}
			} else {
				// use specified out file name
				outfile = args[1];
			}

			// read obj file
			logger.debug("Reading Obj file: " + infile);
			CommStyleManager csm = CommStyleManager.getInstance();
			CommStyleInfo comstyle = csm.getCommonStyleFileByPath(infile, true);
			// Renaming before writing sends the output to the new file instead of the input.
			comstyle.setFileName(outfile);
			comstyle.writeBackToFile(false);
		} else {
			System.out.println(res.getString("Usage1_java_com"));
			System.out.println(res.getString("for_example_java_com"));
			System.out.println(res.getString("Usage2_java_com"));
			System.out.println(res.getString("for_example_java_com1"));
			return;
		}
	}
}
