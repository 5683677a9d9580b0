package com.beldatra.iview.framework.util.serializer;

import com.beldatra.iview.util.DebugTracer;

import java.io.File;

/**
 * This Class provides a Utility to convert xml, property files into a single Serializeable files iview files.
 */
public class SerializerTool
{
	
	/**
	 * This method is used to Serialize all the directory(icons, images, png, gif) and the File(xml, properties) path information into a single file.<br>
	 * It uses the already predefined instance of the StyleManager to achieve this.
	 */
	public static void serialize()
	{
		DebugTracer.trace("serialization ...........  start.");
		String serFolderName= System.getProperty("serFolder", "Default");
		//Delete a file if exists to clean it.
		File config = new File("./configuration/Serializable/"+serFolderName);
		// Empties the output folder first. Deleting a non-empty subfolder fails, so any leftover
		// aborts the run.
		if(config.exists())
		{
			// listFiles returns null when the path is not a directory, which makes this loop
			// throw.
			File []list = config.listFiles();
			for(int i=0; i< list.length; i++){
				list[i].delete();
			}
			
			
			if(config.listFiles().length >0 ){
				DebugTracer.trace("Please delete the Configuration folder and start serialization again.");
				return;
			}
		}

		startSerialization();
	}
	
	private static void startSerialization(){
		System.setProperty("serialize", "true");

		if(ConfigFileReader.readSerializeConfig()){
			DebugTracer.trace("serialization ...........  end.");
			System.exit(0);
		}
		// Exits with -1 when serialization does not complete.
		System.exit(-1);
	}
	
	/**
	 * Main method of the Application.
	 * @param arg
	 */
	public static void main(String[] arg)
	{
		DebugTracer.identifyDebugParam(arg);
		SerializerTool.serialize();
	}
}
