/*
 * Paints a fixed-size filled triangle pointing up for UP and down for any other type. It uses the
 * look-and-feel's "Button.disabledText" colour whenever its owner component is disabled.
 */
package com.beldatra.iview.templates.spinbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class SpinnerTriangleIcon implements Icon {
	public static final int UP = 0;
	public static final int DOWN = 1;

	Color color = null;
	int triType = UP;
	private int iconWidth = 0;
	private int iconHeight = 0;
	private JComponent owner = null;


	public SpinnerTriangleIcon(JComponent owner,Color color, int type, int iconWidth, int iconHeight) {
		this.owner = owner;
		this.color = color;
		this.triType = type;
		this.iconWidth = iconWidth;
		this.iconHeight = iconHeight;
	}

	public SpinnerTriangleIcon(JComponent owner,Color color, int type) {
		// The default size is 8 by 4 pixels.
		this(owner,color,type,8,4);

	}
	public int getIconWidth() {
		return this.iconWidth;
	}
	public int getIconHeight() {
		return this.iconHeight;
	}


	public void paintIcon(Component c, Graphics g, int x, int y) {

		g.setColor(color);

		Polygon tmp = new Polygon();

		// The up triangle has its apex at top centre and its base along the bottom. The down
		// triangle is inset one pixel, so at 8 by 4 drawn from (0,0) its points are (1,0), (7,0)
		// and (4,3).
		if(triType==UP){
			tmp.addPoint(x+getIconWidth()/2,y);
			tmp.addPoint(x,y+getIconHeight());
			tmp.addPoint(x+getIconWidth(),y+getIconHeight());
		}else{
			tmp.addPoint(x+1,y);
			tmp.addPoint(x+getIconWidth()-1,y);
			tmp.addPoint(x+getIconWidth()/2,y+getIconHeight()-1);
		}
		// The owner's enabled state decides the colour, not that of the component c passed in for
		// painting.
		if(!owner.isEnabled()){
			g.setColor(UIManager.getColor("Button.disabledText"));
		}
		g.fillPolygon(tmp);


	}
}
