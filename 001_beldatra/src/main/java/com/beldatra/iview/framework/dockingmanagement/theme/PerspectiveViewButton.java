/*
 * Draws a docking-action button as its current icon alone, centred, and swaps that icon among
 * normal, hover and pressed images as the mouse enters, leaves, presses and releases. Each image
 * set (close, max, min, restore) comes from the shared PerspectiveViewImages instance. The current
 * state is found by comparing the toString of the model's paint icon with that of each named
 * image. The model field is stored on each paint, and every mouse handler uses the model stored by
 * the last paint.
 */
package com.beldatra.iview.framework.dockingmanagement.theme;

import bibliothek.extension.gui.dock.theme.eclipse.RoundRectButton;
import bibliothek.gui.dock.action.ActionContentModifier;
import bibliothek.gui.dock.themes.basic.action.BasicButtonModel;
import bibliothek.gui.dock.themes.basic.action.BasicTrigger;

import com.beldatra.iview.framework.dockingmanagement.images.PerspectiveViewImages;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;

public class PerspectiveViewButton extends RoundRectButton implements MouseListener{

	
	
	private BasicButtonModel model=null;
	
	private PerspectiveViewImages images=null;
	
	private static final int FOUR=4;

	
	private BasicTrigger trigger=null;
	
	
	
	
	
	/**
	 * The trigger goes to the base round button with no model argument, and the button registers
	 * itself as its own mouse listener to drive the icon swaps.
	 */
	public PerspectiveViewButton( BasicTrigger trigger ) {
		super( trigger, null );
		this.trigger=trigger;
		addMouseListener(this);
		images=PerspectiveViewImages.getInstance();
	}


	/* (non-Javadoc)
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent( Graphics g ) {
		// Super is not called, so only the icon is painted. Centring example: a 24x24 component
		// with a 16x16 icon gives width 23, and (23 + 1 - 16) / 2 = 4 for both offsets.
		model=getModel();
		int width = getWidth() - 1;
        int height = getHeight() - 1;
        final Icon icon = model.getPaintIcon();
        if( icon != null ){       	
            icon.paintIcon( this, g, (width + 1 - icon.getIconWidth())/2, (height + 1 - icon.getIconHeight())/2 );
        }	
	}


	public void mouseClicked( MouseEvent e ) {
		// A click turns the icon to pressed only while the model still reports the mouse as
		// pressed.
		if( model.isMousePressed() )
			pressedAndClicked();
	}


	public void mouseEntered( MouseEvent e ) {
		// Hover swap: a normal image becomes its hover image, and any other icon, such as an
		// already pressed one, is left alone.
		String icon=model.getPaintIcon().toString();
		if(icon.equals(images.getImages("close_normal").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("close_hover"));
		if(icon.equals(images.getImages("max_normal").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("max_hover"));
		if(icon.equals(images.getImages("min_normal").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("min_hover"));
		if(icon.equals(images.getImages("restore_normal").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("restore_hover"));
	}


	public void mouseExited( MouseEvent e ) {
		// Leaving turns only hover images back to normal, so a pressed icon stays pressed until
		// release.
		String icon=model.getPaintIcon().toString();
		if(icon.equals(images.getImages("close_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("close_normal"));
		if(icon.equals(images.getImages("max_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("max_normal"));
		if(icon.equals(images.getImages("min_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("min_normal"));
		if(icon.equals(images.getImages("restore_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("restore_normal"));
	}


	public void mousePressed( MouseEvent e ) {
		pressedAndClicked();
	}

	public void mouseReleased( MouseEvent e ) {
		// Release maps each pressed image to normal, not hover, even when the pointer is still
		// over the button.
		String icon=model.getPaintIcon().toString();
		if(icon.equals(images.getImages("close_pressed").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("close_normal"));
		if(icon.equals(images.getImages("max_pressed").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("max_normal"));
		if(icon.equals(images.getImages("min_pressed").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("min_normal"));
		if(icon.equals(images.getImages("restore_pressed").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("restore_normal"));
		// Only the icon is reset here. Press and click only change the icon; the base button model
		// fires the trigger, and a disabled button never fires.
	}
	
	
	private void pressedAndClicked(){
		// Both normal and hover images map to pressed, so a press works with or without a prior
		// enter. An icon that is in none of the four sets is left unchanged.
		String icon=model.getPaintIcon().toString();
		if(icon.equals(images.getImages("close_normal").toString())||icon.equals(images.getImages("close_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("close_pressed"));
		if(icon.equals(images.getImages("max_normal").toString())||icon.equals(images.getImages("max_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("max_pressed"));
		if(icon.equals(images.getImages("min_normal").toString())||icon.equals(images.getImages("min_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("min_pressed"));
		if(icon.equals(images.getImages("restore_normal").toString())||icon.equals(images.getImages("restore_hover").toString()))
			model.setIcon(ActionContentModifier.NONE, images.getImages("restore_pressed"));
	}

}
