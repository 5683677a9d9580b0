/*
 * A composite split button: a wide left half carries the text, the icon and the action listeners,
 * and a narrow right half draws a small arrow and opens the attached popup menu when pressed. One
 * shared mouse listener watches both halves. It opens the popup on a right-half press and paints
 * both borders together while the pointer hovers. Enabled state, background and name set on the
 * composite are passed on to both halves, so they always change together.
 */
package com.beldatra.iview.commstyle.commini;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public  class PopupButton extends JComponent
{
	private JPopupMenu popup = null;
	private BorderlessButton btnLeft = null;
	private BorderlessButton btnRight = null;	
	/**
	 * A single listener instance is registered on both halves; its handlers tell them apart by
	 * event source.
	 */
	private PopupButtonListener listener = new PopupButtonListener();
	
	public PopupButton()
	{
		this(null);		
	}
	public PopupButton(String text)
	{
		this(text,null);		
	}
	public PopupButton(String text,Icon icon)
	{
		this(text,icon,null);
	}
	/**
	 * createButtons must run first, because setText, setIcon and the overridden setName all
	 * dereference btnLeft or btnRight.
	 */
	public PopupButton(String text,Icon icon ,JPopupMenu popup)
	{		
		createButtons();	
		
		setText(text);
		setIcon(icon);
		setPopup(popup);
		
		refreshUI();
				
		setName("PopupButton");
	}
	public void setBackground(Color bgColor)
	{
		super.setBackground(bgColor);
		this.btnLeft.setBackground(bgColor);
		this.btnRight.setBackground(bgColor);
	}
	public void setName(String name){
	
		super.setName(name);
		this.btnLeft.setName(name + "_btnLeft");
		this.btnRight.setName(name+"_btnRight");
	
	}
	
	public AbstractButton getRightButton(){
		return this.btnRight;
		
	}
	
	public AbstractButton getLeftButton(){
		return this.btnLeft;
		
	}
	
	public void setText(String name) {
		btnLeft.setText(name);
	}
	public String getText()
	{
		return btnLeft.getText();
	}
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		this.btnLeft.setEnabled(enabled);
		this.btnRight.setEnabled(enabled);	
	}	
	public void setIcon(Icon icon)
	{		
		btnLeft.setIcon(icon);
	}	
	public Icon getIcon()
	{
		return btnLeft.getIcon();
	}
	public void setPopup(JPopupMenu pop)
	{
		popup = pop;					
	}
	public JPopupMenu getPopup()
	{
		return popup;
	}	
	public void addActionListener(ActionListener listener)
	{
		btnLeft.addActionListener(listener);
		
	}
	public void removeActionListener(ActionListener listener)
	{
		btnLeft.removeActionListener(listener);		
	}	
	public void  refreshUI()
	{
		// Clears and rebuilds the layout: the left button fills the centre and the right button is
		// pinned to the east edge.
		super.removeAll();		
		setBorder(null);
		setLayout(new BorderLayout());
		
		add(this.btnLeft,BorderLayout.CENTER);
		add(this.btnRight,BorderLayout.EAST);
		this.btnLeft.addMouseListener(listener);
		// BorderLayout honours only the preferred width of an EAST component and stretches its
		// height, so the 1 here does not matter and the arrow strip stays 12 pixels wide.
		this.btnRight.setPreferredSize(new Dimension(12,1));
		this.btnRight.addMouseListener(listener);
		
		doLayout();
	}	
	private void  createButtons()
	{		
		if (this.btnLeft == null)
		{
			this.btnLeft = new BorderlessButton();
			this.btnLeft.setMargin(new Insets(0,0,0,0));
		}		
		if (this.btnRight == null)
		{
			this.btnRight = new BorderlessButton()
			{
				public void paint(Graphics g)
				{
					super.paint(g);
					Polygon p = new Polygon();
					
					int width = this.getWidth();
					// Draws a 4-pixel-wide, 2-pixel-tall downward triangle centred in the button;
					// for a 12x22 button, middle = (22-2)/2 = 10 and start = (12-4)/2 = 4, giving
					// points (4,10), (6,12) and (8,10). A selected button shifts it one pixel
					// right.
					int middle = (this.getHeight()-2)/2;
					int start = (width - 4)/2;	
	                if(isSelected())		                	
						start++;
					
					p.addPoint(start,middle);
					p.addPoint(start+2,middle+2);
					p.addPoint(start+4,middle);
					
					// When enabled, the arrow is painted in whatever colour the graphics context
					// holds after super.paint.
					if (!isEnabled())					
						g.setColor(UIManager.getColor("Button.disabledText"));
						
					g.fillPolygon(p);
					g.drawPolygon(p);
				}
			};
		}	
	}
	public void showPopupMenu(){
		if (this.popup==null){
		
			return;
		
		}
		
		// Opens the menu just below the composite, aligned with its left edge.
		this.popup.show(this, 0, getHeight());

	
	}
	private class PopupButtonListener extends MouseAdapter{
		
		/**
		 * Only a press on the right half opens the popup; presses on the left half reach the
		 * action listeners added through addActionListener.
		 */
		public void mousePressed(MouseEvent e){
			if (!isEnabled())
				return;
			if (e.getSource()==PopupButton.this.btnRight){
				showPopupMenu();
			}
			
		}
		
		/**
		 * Both halves show their borders together, so the composite highlights as one button on
		 * hover.
		 */
		public void mouseEntered(MouseEvent e){
			if (!isEnabled())
				return;
			PopupButton.this.btnLeft.setBorderPainted(true);
			PopupButton.this.btnRight.setBorderPainted(true);
			
		}
		
		public void mouseExited(MouseEvent e){
			if (!isEnabled())
				return;
			PopupButton.this.btnLeft.setBorderPainted(false);
			PopupButton.this.btnRight.setBorderPainted(false);
		
		
		}
	
	}
}
