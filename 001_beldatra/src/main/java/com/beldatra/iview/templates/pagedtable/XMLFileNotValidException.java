package com.beldatra.iview.templates.pagedtable;

/**
 ******************************************************************************
 *  An exception that provides information on an XML configuration.
 */
public class XMLFileNotValidException extends Exception 
{

  /**
   * The message becomes the exception's detail message unchanged.
   */
  public XMLFileNotValidException(String message) {
        super(message);
    }

}
