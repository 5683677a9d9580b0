package com.beldatra.iview.templates.statusbar;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;

/**
 * Plain holder of public style fields. The no-argument constructor leaves font, color and icon
 * null, flash false and layout 0.
 */
public class MessageStyleInfo {

  /**
   * Font
   */
  public Font messageFont = null;

  /**
   * Color
   */
  public Color messageColor = null;

  /**
   * Icon
   */
  public Icon messageIcon = null;

  /**
   * Flash
   */
  public boolean bFlash = false;

  /**
   * layout
   */
  public int iLayout = 0;

  /**
   * default constructor method
   * 
   */
  public MessageStyleInfo() {
    super();
  }

  /**
   * constructor
   * 
   * @param tmpIcon
   * @param tmpColor
   * @param tmpFont
   * @param bFlash
   * @param iLayout
   */
  public MessageStyleInfo(Icon tmpIcon, Color tmpColor, Font tmpFont,
      boolean bFlash, int iLayout) {
    // Note the argument order is icon, color, font.
    super();
    this.messageIcon = tmpIcon;
    this.messageColor = tmpColor;
    this.messageFont = tmpFont;
    this.bFlash = bFlash;
    this.iLayout = iLayout;
  }

}
