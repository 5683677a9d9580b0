/*
 * Copies every key of a named ListResourceBundle class into a properties file and keeps the file's
 * other entries. The steps run in a fixed order: load the existing file, create the bundle, copy
 * its values over the loaded entries, then write the whole set back to the same path. A failure
 * while reading or creating the bundle returns before anything is written.
 */
package com.beldatra.iview.commstyle.resource;

import com.beldatra.iview.util.DebugTracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.Properties;

public class GenerateProperties {
  /** Writes the entries of a ListResourceBundle class into a properties file.
   *  args: localeClassName and propertiesFileName
   */
  public static void main(String[] args) {
    // Exactly two arguments are required; otherwise a usage example is printed and nothing else
    // happens.
    if (!(args.length == 2))
    {
      System.out.println(
          "java com.beldatra.iview.commstyle.resource.GenerateProperties com.beldatra.m2000.util.resource.Res ./Res.properties");
      return;
    }
    String localeClassName = args[0];
    String propertiesFileName = args[1];

    Properties neClientProps = new Properties();
    FileInputStream in = null;

    // An existing file is loaded first so its entries survive; a missing file just starts empty,
    // and an unreadable file stops the tool without writing.
    try
    {
      in = new FileInputStream(propertiesFileName);
      neClientProps.load(in);
    }
    catch (Exception e)
    {
      // An open can fail with FileNotFoundException even when the path exists, for example when it
      // is a directory, so only a truly absent file counts as a fresh start.
      if (e instanceof FileNotFoundException && !new File(propertiesFileName).exists())
      {
        DebugTracer.trace("the file no exist, new file will generate..");
      }
      else
      {
        e.printStackTrace();
        System.out.println("can not read the properties file.");
        return;
      }
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (Exception e) {}
      }
    }
    ListResourceBundle resource = null;
    Constructor localeCons = null;
    try
    {
      Class resourceClass = Class.forName(localeClassName);

      Class[] parameterTypes = new Class[] {};

      // The class must have a public no-argument constructor and must be a ListResourceBundle, or
      // the cast below fails and the tool stops.
      localeCons = resourceClass.getConstructor(parameterTypes);

      resource = (ListResourceBundle) localeCons
          .newInstance(new Object[] {});
    }
    catch (Exception e)
    {
      e.printStackTrace();
      System.out.println("can not instance the list resource bundle.");
      return;
    }

    Enumeration keys = resource.getKeys();
    
    while(keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      
      // getString requires each value to be a String.
      Object value = resource.getString((String)key);
      
      // Keys already loaded from the file are overwritten by the bundle's value.
      neClientProps.put(key,value);
    }

    FileOutputStream out = null;
    
    try {
      // Opening the output truncates the file, so the merged set is written in full.
      out = new FileOutputStream(propertiesFileName);
      neClientProps.store(out, "PropertiesResourceBundle");
      System.out.println("file writted.");
    }
    catch (Exception ex) {
      DebugTracer.trace("Get property failed.");
      ex.printStackTrace();
    }
    finally
    {
      if (out != null)
      {
        try {
          out.close();
        }
        catch (Exception ex1) {ex1.printStackTrace();}
      }
    }

  }
}
