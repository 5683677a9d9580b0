package com.beldatra.iview.commstyle.commini;

/**
 *  For Exception of ClassUtils
 */

public class ClassNotAllowedException
    extends Exception {
  /**
   * Thrown by ClassUtils when a class is missing, of the wrong type, or cannot be instantiated.
   */
  public ClassNotAllowedException(String str) {
    super(str);
  }
}
