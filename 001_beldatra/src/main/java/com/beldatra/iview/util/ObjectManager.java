package com.beldatra.iview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Class to load/save serialized objects
 * 
 */
public class ObjectManager
{
	/// local variables ///

	/**
	 * This variable will be used to read an serialized object stored in a local
	 * file
	 */
	static FileInputStream fileInput = null;
	/**
	 * This variable will be used to read a stored serialized object from
	 * fileInput
	 */
	static ObjectInputStream objectInput = null;

	/**
	 * This variable will be used to store an object in a local file in
	 * serialized form
	 */
	static FileOutputStream fileOutput = null;
	/** This variable is used to store serialized object in a file */
	static ObjectOutputStream objectOutput = null;

	/**
	 * This method is used to persist an object to a local file
	 * 
	 * @param fileName
	 * @param obj
	 * @throws IOException
	 */
	public static void saveObject(String fileName,Object obj)
	    throws IOException
	{
		saveObject(CommonUtil.getAbsoluteFile(fileName),obj);
	}

	/**
	 * method to store an object in a file in the simple serialized form
	 * 
	 * @param file
	 * @param obj
	 * @throws IOException
	 */
	public static synchronized void saveObject(File file,Object obj)
	    throws IOException
	{
		// The streams are static fields shared by all callers, so save and load are synchronized
		// on the class to keep one stream pair in use at a time.
		try
		{
			// Opening the file truncates it, so the earlier object is lost even when writing then
			// fails.
			fileOutput = new FileOutputStream(file);
			objectOutput = new ObjectOutputStream(fileOutput);
			objectOutput.writeObject(obj);
			objectOutput.flush();
			// reset() clears the stream's record of objects already written.
			objectOutput.reset();
		} finally
		{
			// Closing the object stream also closes the file stream beneath it, so the second
			// close does nothing.
			if (null != objectOutput)
			{
				objectOutput.close();
			}
			if (null != fileOutput)
			{
				fileOutput.close();
			}
		}

	}

	/**
	 * method to read a local file which stores an object in a serilized form
	 * 
	 * @param fileName
	 * @return Object
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws IOException
	 */
	public static Object loadObject(String fileName)
	    throws ClassNotFoundException,SecurityException,IOException
	{
		return loadObject(CommonUtil.getAbsoluteFile(fileName));
	}

	/**
	 * method to read a local file which stores an object which was stored in a
	 * simple serilized format
	 * 
	 * @param file
	 * @return Object
	 * @throws ClassNotFoundException
	 * @throws SecurityException
	 * @throws IOException
	 */
	public static synchronized Object loadObject(File file)
	    throws ClassNotFoundException,SecurityException,IOException
	{
		Object object= null;
		try
		{
			fileInput = new FileInputStream(file);
			objectInput = new ObjectInputStream(fileInput);
			// Only the first object in the file is read, and the caller must cast it.
			object = objectInput.readObject();
		} finally
		{
			if (null != fileInput)
			{
				fileInput.close();
			}
			if (null != objectInput)
			{
				objectInput.close();
			}
		}
		return object;
	}
}
