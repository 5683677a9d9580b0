/*
 * An ImageIcon that paints its image and then draws a set of text items over it, each with its own
 * colour, font, offset and direction. The items are either passed in or built from the style entry
 * found for a command and action name.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;

public class DynDrawTxtImageIcon extends ImageIcon {
	
	/**
	 * Stays null when the first constructor is given null, and paintIcon then draws only the
	 * image.
	 */
	private ImageTextDescription description[] = null;

	/**
	 * DynDrawTxtImageIcon Constructor.
	 * 
	 * @param image Given image.
	 * @param description Given description.
	 */
	public DynDrawTxtImageIcon( Image image, ImageTextDescription[] description ) {
		super( image );
		this.description = description;
	}

	/**
	 * DynDrawTxtImageIcon Constructor.
	 * 
	 * @param image Given image.
	 * @param commandName Given commandName.
	 * @param actionName Given actionName.
	 */
	public DynDrawTxtImageIcon( Image image, String commandName, String actionName ) {
		super( image );
		CommStyleInfo cdi = CommStyleManager.getInstance().
				getAbsCommStyleFile( commandName );
		
		if(null == cdi) {
			throw new IllegalArgumentException("Failed to read xml file,Please check.");
		}

		if ( cdi.getAreaDescCount() < 1 ){
			throw new IllegalArgumentException("Failed to parse xml file,Please check AREADESC.");
		}
		
		// Only the first area description is searched for the action, and each child container of
		// the match becomes one text item, in order.
		DescContainer dc = cdi.getAreaDescContainer(0).getDescContainer(actionName);

		if(null == dc) {
			throw new IllegalArgumentException("Failed to parse xml file,Please check DESC.");
		}
		

		int count = dc.getDescContainerCount();
		description = new ImageTextDescription[count];
		for ( int i = 0; i < count; i++ ) {
			DescContainer d = dc.getDescContainer( i );
			description[i] = new ImageTextDescription( d );
		}
	}

	/**
	 * Paint the icon.
	 */
	@Override
	public synchronized void paintIcon( Component c, Graphics g, int x, int y ) {
		super.paintIcon( c, g, x, y );
		if ( description == null ) {
			return;
		}
		// The transform is saved before the loop and restored after every item, so one item's
		// rotation never carries over to the next.
		AffineTransform at = ((Graphics2D)g).getTransform();
		for ( int i = 0; i < description.length; i++ ) {
			ImageTextDescription d = description[i];
			g.setColor( d.getColor() );
			g.setFont( d.getFont() );

			if (d.getShowdirection() == 2) {
				// text rotated a quarter turn counter-clockwise
				AffineTransform transform = new AffineTransform();
				transform.setToRotation(-Math.PI / 2);
				((Graphics2D)g).transform(transform);
				// In the frame turned by minus a quarter turn, the point (-(y+dy), x+dx) lands
				// back on (x+dx, y+dy) on screen; with x=10 and dx=5 the text starts at 15, the
				// same anchor as unrotated text, but it reads upward.
				g.drawString(d.getDescription(), -(y + d.getY()), x + d.getX());
			} else if (d.getShowdirection() == 1) {
				// text rotated a quarter turn clockwise
				AffineTransform transform = new AffineTransform();
				transform.setToRotation(Math.PI / 2);
				((Graphics2D)g).transform(transform);
				// The opposite turn needs the signs swapped, so (y+dy, -(x+dx)) also maps back to
				// (x+dx, y+dy) and the text reads downward.
				g.drawString(d.getDescription(), y + d.getY(),-(x + d.getX()));	
			} else {
				g.drawString( d.getDescription(), x + d.getX(), y + d.getY() );	
			}

			((Graphics2D)g).setTransform(at);
		}
	}

}
