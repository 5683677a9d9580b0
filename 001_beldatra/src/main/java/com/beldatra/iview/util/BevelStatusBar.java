package com.beldatra.iview.util;

import com.beldatra.iview.util.control.TextControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

/**
 *
 * <p>Title: BevelStatusBar</p>
 */
public class BevelStatusBar
	extends BevelPanel
	implements Serializable
{
  protected TextControl label = new TextControl();

  /** Minimum width of the bevel status bar */
  private final int MINIMUM_WIDTH = 200;

  /** BevelStatusBar:	Constructor
   */
  public BevelStatusBar()
  {
		// BorderLayout replaces the XYLayout set by BevelPanel, so the label fills the bar.
		this.setLayout(new BorderLayout());
		// Two-pixel left and right margins keep the text off the edges.
		super.setMargins( new Insets(0,2,0,2) );

		this.add(label, BorderLayout.CENTER);
  }


  /*=======================================================================*
   |JAVABEANS PROPERTY FUNCTIONS
   *=======================================================================*/

  /* getText()
   */
  /** getText:	Property Getter
   * @return String
   */
  public String getText()
  {
    return label.getText();
  }

  /* setText(String text)
   */
  /** setText:	Property Setter
   * @param text String
   */
  public void setText(String text)
  {
    label.setText(text);
  }

  /* getAlignment()
   */
  /** getAlignment():	Property Getter
   * @return int
   */
  public int getAlignment()
  {
    return label.getAlignment();
  }

  /* setAlignment(int alignment)
   */
  /** setAlignment(int alignment):	Property Setter
   * @param alignment int
   */
  public void setAlignment(int alignment)
  {
    label.setAlignment(alignment);
  }

  /** addMouseMotionListener: adds the listener to the bar and its label
   * @param mml MouseMotionListener
   */
   public void addMouseMotionListener(MouseMotionListener mml)
   {
		// The label fills the centre, so registering only on the bar would miss events over the
		// text.
		super.addMouseMotionListener(mml);
		label.addMouseMotionListener(mml);
   }

   /** removeMouseMotionListener: removes the listener from the bar and its label
   * @param mml MouseMotionListener
   */
   public void removeMouseMotionListener(MouseMotionListener mml)
   {
		// Removal mirrors add, so neither the bar nor the label keeps the listener.
		super.removeMouseMotionListener(mml);
		label.removeMouseMotionListener(mml);
   }

   /** addMouseListener: adds the listener to the bar and its label
   * @param ml MouseListener
   */
   public void addMouseListener(MouseListener ml)
   {
		super.addMouseListener(ml);
		label.addMouseListener(ml);
   }

   /** removeMouseListener: removes the listener from the bar and its label
   * @param ml MouseListener
   */
   public void removeMouseListener(MouseListener ml)
   {
		super.removeMouseListener(ml);
		label.removeMouseListener(ml);
   }

   /** toString() - Overridden toString method
    * @return String
    */
   public String toString() {
     // The status text stands for the whole bar.
     return getText();
   }

	/* getPreferredSize()
   */
  /** getPreferredSize:	Property Getter
   * @return Dimension
   */
  public Dimension getPreferredSize()
  {
    // BevelPanel first raises sizes of 10 or less to 100. Widths still below 200 are then raised,
    // e.g. 150 becomes 200.
    Dimension d = super.getPreferredSize();
    if (d.width < MINIMUM_WIDTH) {
    	d.width = MINIMUM_WIDTH;
    }
    return d;
  }
}
