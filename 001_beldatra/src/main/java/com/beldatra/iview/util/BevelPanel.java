package com.beldatra.iview.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 *
 * <p>Title: BevelPanel</p>
 */
public class BevelPanel
	extends JComponent
	implements Serializable 
{
  /** FLAT: use this for bevel shadow type attribute*/
  public static final int FLAT = 0;
  /** RAISED: use this for bevel shadow type attribute*/
  public static final int RAISED = 1;
  /** LOWERED: use this for bevel shadow type attribute*/
  public static final int LOWERED = 2;

  /** shadow type for the component. Deafult is RAISED*/
  protected int bevlIneer = RAISED;
  /** shadow type for the component. Deafult is FLAT*/
  protected int bevlOuter = FLAT;
  /** is component soft bevel
   */
  protected boolean soft = false;
  /** margins to draw around component */
  protected Insets margins = new Insets(0,0,0,0);
  /** The filename of the texture to apply to the border */
  protected String textureName = null;

  // the border object to apply the beveled border
  private Border border = null;

  /**
   * Preferred widths or heights at or below this are replaced by 100.
   */
  private final int MINIMUMSIZE = 10;

  /**
   * Colours and font come from the look and feel; both bevels keep their RAISED inner / FLAT outer
   * defaults.
   */
  public BevelPanel()
  {
	  this.setLayout(new XYLayout());
	  this.setBackground(UIManager.getColor("Panel.background"));
	  this.setForeground(UIManager.getColor("Panel.foreground"));
	  this.setFont(UIManager.getFont("Panel.font"));

	  this.setOpaque(true);
	  resetEdges();
  }

  /** BevelPanel(int bevelInner, int bevelOuter):	Constructor
   * @param bevelInner int
   * @param bevelOuter int
   */
  public BevelPanel(int bevelInner, int bevelOuter)
  {
	// This constructor uses the system control colour rather than the look-and-feel one.
	this.setLayout(new XYLayout());
	this.setBackground(SystemColor.control);
	this.setOpaque(true);

	// Out-of-range values are ignored and the default is kept.
	if (bevelInner >= FLAT && bevelInner <= LOWERED)
		this.bevlIneer = bevelInner;

	if (bevelOuter >= FLAT && bevelOuter <= LOWERED)
	    this.bevlOuter = bevelOuter;
	resetEdges();
  }

  /**
   * Reapplies panel colours and font after a look-and-feel change.
   */
  public void updateUI() 
  {
	super.updateUI();
	super.setBackground(UIManager.getColor("Panel.background"));
	super.setForeground(UIManager.getColor("Panel.foreground"));
	this.setFont(UIManager.getFont("Panel.font"));
  }

  /*=======================================================================*
   |JAVABEANS PROPERTY FUNCTIONS
   *=======================================================================*/

  /* setBevelInner(int bevelInner)
   */
  /** setBevelInner(int bevelInner):	Property Setter
   * @param bevelInner int
   */
  public void setBevelInner(int bevelInner) 
  {
  	// Only a valid value that differs from the current one rebuilds the border.
  	if (bevelInner >= FLAT && bevelInner <= LOWERED && bevelInner != this.bevlIneer) {
  		this.bevlIneer = bevelInner;
  		resetEdges();
  	}
  }


  /* getBevelInner():	Property Getter
   */
  /** getBevelInner():	Property Getter
   * @return int
   */
  public int getBevelInner()
  {
	return bevlIneer;
  }

  /* setBevelOuter(int bevelOuter)
   */
  /** setBevelOuter(int bevelOuter):	Property Setter
   * @param bevelOuter int
   */
  public void setBevelOuter(int bevelOuter)
  {
  	if ((bevelOuter == FLAT || bevelOuter == RAISED || bevelOuter == LOWERED) && bevelOuter != this.bevlOuter) {
  		this.bevlOuter = bevelOuter;
  		resetEdges();
  	}
  }

  /* getBevelOuter()
   */
  /** getBevelOuter():	Property Getter
   * @return int
   */
  public int getBevelOuter()
  {
    return bevlOuter;
  }

  /* setSoft(boolean soft)
   */
  /** setSoft(boolean soft):	Property Setter
   * @param soft boolean
   */
  public void setSoft(boolean soft)
  {
  	if (this.soft != soft) {
  		this.soft = soft;
  		resetEdges();
  	}
  }

  /* isSoft()
   */
  /** isSoft():	Property Getter
   * @return boolean
   */
  public boolean isSoft()
  {
    return soft;
  }

  /* setMargins(Insets margins)
   */
  /** setMargins(Insets margins):	Property Setter
   * @param margins Insets
   */
  public void setMargins(Insets margins)
  {
  	// Insets.equals is false for null, so a null argument goes on to reset the margins to zero.
  	if (this.margins.equals(margins))
  		return;
  	// The given Insets is kept, not copied, so later changes to it also change this panel's
  	// insets.
  	if (margins == null)
  		this.margins = new Insets(0,0,0,0);
  	else
  		this.margins = margins;
  	invalidate();
  	repaint();
  }

  /* getMargins()
   */
  /** getMargins():	Property Getter
   * @return Insets
   */
  public Insets getMargins()
  {
  	return margins;
  }

  /* getInsets()
   */
  /**getInsets(): Property Getter
   * @return Insets
   */
  public Insets getInsets()
  {
    // Margins are added to the component's own insets, e.g. insets of 1 all round plus margins
    // (0,2,0,2) give (1,3,1,3).
    Insets defaultInsets = super.getInsets();
    Insets thisInsets = new Insets(0,0,0,0);
    return new Insets(
       defaultInsets.top + thisInsets.top + margins.top,
       defaultInsets.left + thisInsets.left + margins.left,
       defaultInsets.bottom + thisInsets.bottom + margins.bottom,
       defaultInsets.right + thisInsets.right + margins.right
   );
  }

  /* getPreferredSize()
   */
  /** getPreferredSize():	Property Getter
   * @return Dimension
   */
  public Dimension getPreferredSize()
  {
    // A preferred width of 10 becomes 100, while 11 is kept.
    Dimension d = super.getPreferredSize();

    if (d.width <= MINIMUMSIZE)
    	d.width = 100;
    if (d.height <= MINIMUMSIZE)
    	d.height = 100;
    return d;
  }

  /** getMinimumSize(): Property Getter
   * @return Dimension
   */
  public Dimension getMinimumSize() {
  	// Minimum equals preferred, so layouts that honour it will not shrink the panel below that
  	// size.
  	return getPreferredSize();
  }

  /*=======================================================================*
   |OVERRIDDEN FUNCTIONS
   *=======================================================================*/

  /** paintComponent( Graphics g ) -
   *  Paints the beveled border for the bevel panel
   *
   * @param g a Graphics object
   */
  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Dimension size = getSize();
    // paint the beveled border to make a beveled edge
    if (null != border) {
		// Drawn after the background, over the whole component area. Nothing is drawn when both
		// bevels are FLAT.
		border.paintBorder(this, g, 0, 0, size.width, size.height);
    }
  }

  /** resetEdges - Applies the BevelBorder to the Bevel Panel
   */
  protected void resetEdges()
  {
  	// bevel style bits; the inner bevel, or the outer one when the inner is FLAT, picks the border type
  	int bevelType = 0;
  	
	// Both FLAT means no border at all.
	if (bevlIneer == FLAT && bevlOuter == FLAT) {
		border = null;
	}
	else {
		switch (bevlIneer) {
			case RAISED:
				bevelType |= 0x400;
				break;
			case LOWERED:
				bevelType |= 0x800;
				break;
			case FLAT: // no bit to change!
			default:
				break;
		}

		switch (bevlOuter) {
			case RAISED:
				bevelType |= 0x100;
				break;
			case LOWERED:
				bevelType |= 0x200;
				break;
			case FLAT: // no bit to change!
			default:
				break;
		}

		border = BorderFactory.createBevelBorder(((bevelType & 0x400) != 0 || (bevelType & 0xD00) == 0x100)
				? BevelBorder.RAISED : BevelBorder.LOWERED);
	}



    // Relayout and repaint so the new border shows.
    invalidate();
    repaint();
  }


}
