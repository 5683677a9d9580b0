package com.beldatra.iview.templates.tree;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;

/**
 * A class responsible of managing a TreeStyleInformation class. This
 * class provides the functionality of loading the TreeStyleInformation
 * and saving the information.
 *
 */

public class TreeStyleInformationManager implements ITreeStyleInterface {

  private static IviewLogger logger = IviewLogger.getLogger( TreeStyleInformationManager.class, "IVIEW" );

  /**
   * The file which contains the information about the TreeTemplate
   * style.
   */
  private File styleInformationFile = null;


  /**
   * This constructor sets the style information file.
   * @param _styleInformationFile The file containing the style information about the TreeTemplate.
   */
  public TreeStyleInformationManager(String _styleInformationFile)
  {
    // A NullPointerException from resolving the path reaches the caller, and no manager is built.
    setStyleInformationFile(_styleInformationFile);
  }

  /**
   * The method calls the ObjectManager.loadObject(...) to load the TreeStyleInformation
   * for use by the TreeTemplate object.
   * @exception NullPointerException          If the StyleInformation file is null..
   * @exception java.lang.ClassNotFoundException
   * @exception java.io.IOException
   * @exception java.lang.SecurityException
   */
  public TreeStyleInformation loadInformation() throws NullPointerException,
                                                      ClassNotFoundException,
                                                      SecurityException,
                                                      IOException
  {
    // The stored file is checked on every call because the setter leaves it null when resolving
    // fails. The cast below throws ClassCastException if the file holds a different serialized
    // type.
    if (styleInformationFile == null)
    {
      logger.error("Error while loading information:Null pointer exception");
      throw new NullPointerException("TreeStyleInformationManager.styleInformationFile is null");
    }
    else
      return (TreeStyleInformation) ObjectManager.loadObject(styleInformationFile);
}
 /**
  * The method calls the ObjectManager.saveObject(...) to save the TreeStyleInformation
  * used by the TreeTemplate object.
  * @exception NullPointerException If the StyleInformation file is null..
  * @exception java.io.IOException
  */
  public void saveInformation(TreeStyleInformation _informationToBeSaved)
                              throws IOException,
                                    NullPointerException
  {
    // This is the same guard as in loadInformation. Nothing is written when no file is set.
    if (styleInformationFile == null)
    {
      logger.error("Error while saving information:Null pointer exception");
      throw new NullPointerException("TreeStyleInformationManager.styleInformationFile is null");
    }
    else
      ObjectManager.saveObject(styleInformationFile,_informationToBeSaved);
  }

  /**
    * The method sets the style Information file
    * @param _styleInformationFile The file containing the style information about the tree template.
  */
  public void setStyleInformationFile(String _styleInformationFile)
  {
    try
    {
       // Only a NullPointerException from resolving the path is handled. The field is cleared
       // before rethrowing, so the load and save guards see "no file" instead of the previous one.
       String absolutePath = CommonUtil.getAbsolutePath(_styleInformationFile);
       this.styleInformationFile = new File(absolutePath);
    }
    catch(NullPointerException npe)
    {
      styleInformationFile = null;
      logger.error("Error while settinf the styleInformationFile : " + npe);
      throw npe;
    }
  }

}
