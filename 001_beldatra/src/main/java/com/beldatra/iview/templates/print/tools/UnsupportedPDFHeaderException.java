/*
 * Checked exception carrying a text reason for an unsupported PDF header.
 */
package com.beldatra.iview.templates.print.tools;

public class UnsupportedPDFHeaderException
    extends Exception {

  public UnsupportedPDFHeaderException(String reason) {
    super(reason);
  }
}
