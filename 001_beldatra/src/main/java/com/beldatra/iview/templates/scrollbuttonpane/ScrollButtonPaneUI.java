/*
 * Swing look-and-feel delegate for a ScrollButtonPane that uses left and right arrow buttons, not
 * scroll bars, to step a horizontal row of button components through the viewport. installUI
 * creates the arrows and attaches a focus handler to each focusable button component and a change
 * listener to the viewport. uninstallUI removes those same objects, so it must follow installUI on
 * the same instance. The viewport listener enables an arrow only when content lies beyond that
 * side of the view. Arrow clicks and focus gains each compute a new view x in the button panel's
 * coordinates and pass it to setViewPosition.
 */
package com.beldatra.iview.templates.scrollbuttonpane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicScrollPaneUI;

public class ScrollButtonPaneUI extends BasicScrollPaneUI {
	/**
	 * 3 and 7 are the SwingConstants EAST and WEST values, which BasicArrowButton takes as its
	 * pointing direction.
	 */
	private static int EAST = 3; 
	private static int WEST = 7; 
	/**
	 * Used only as the arrows' component names.
	 */
	private String ARROW_RIGHT = "right";
	private String ARROW_LEFT = "left";
	// Arrow buttons 
	private ScrollableButton rightArrow = null; 
	private ScrollableButton leftArrow = null;
	private ScrollButtonPane scrollButtonPane = null;
	/**
	 * Kept so uninstallUI can remove the exact listener instance that installUI added.
	 */
	private ChangeListener viewportListener = null;


	/**
	 * For creating UI
	 */
	public static ComponentUI createUI(JComponent c) {
		// Each call returns a new delegate because the delegate holds per-pane state such as its
		// arrows and listeners.
		return new ScrollButtonPaneUI();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollPaneUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		scrollButtonPane = (ScrollButtonPane)c;
		// The arrows must exist before the viewport listener below runs, since the listener
		// dereferences them.
		initButton();
		addListeners();

		scrollButtonPane.add(leftArrow);
		scrollButtonPane.add(rightArrow);
		// The arrows start hidden, and this delegate never sets them visible; the listener only
		// changes whether they are enabled.
		leftArrow.setVisible(false);
		rightArrow.setVisible(false);
		scrollButtonPane.getViewport().addChangeListener(viewportListener = new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				JViewport viewport = scrollButtonPane.getViewport();
				Point viewPos = viewport.getViewPosition();
				JComponent buttonPanel = scrollButtonPane.getButtonPanel();
				ArrayList buttonComps = scrollButtonPane.getButtonComps();

				// With no button components, both arrows are disabled.
				if (buttonComps != null && buttonComps.size() > 0) {
					Rectangle viewRect = viewport.getViewRect();
					// A zero-width view shows nothing, so neither direction is meaningful.
					if (viewRect.width <= 0) {
						leftArrow.setEnabled(false);
						rightArrow.setEnabled(false);
						return;
					}
					JComponent comp = (JComponent)buttonComps.get(0);
					Point p = comp.getLocation();
					// Locations are mapped from the component's parent into button panel
					// coordinates, the same space as the view position; y is replaced by the view
					// y because only x is compared.
					p = SwingUtilities.convertPoint(comp.getParent(), new Point(p.x, viewPos.y), buttonPanel);
					// The left arrow is enabled once the view has moved past the first component's
					// left edge, e.g. view x 30 with the first component at 0.
					if (viewPos.x <= p.x){
						leftArrow.setEnabled(false);
					}else{
						leftArrow.setEnabled(true);
					}

					int masterLocation = viewPos.x + viewRect.width;
					int last = buttonComps.size() - 1;
					// Trailing hidden components are skipped, but the loop stops at index 0, so
					// the first component is used even if it is hidden.
					while (last > 0 && !((JComponent)buttonComps.get(last)).isVisible()) {
						last--;
					}
					comp  = (JComponent)buttonComps.get(last);
					p = comp.getLocation();

					p = SwingUtilities.convertPoint(comp.getParent(), new Point(p.x, viewPos.y), buttonPanel);				
					int compFull = p.x + comp.getSize().width;				

					// The right arrow is enabled while the last visible component's right edge
					// passes the view's right edge; with view x 0, width 100 and a last component
					// at 80 of width 40, 120 > 100 enables it.
					if (compFull > masterLocation){

						rightArrow.setEnabled(true);
					}else{					
						rightArrow.setEnabled(false);
					}					
				}else{
					leftArrow.setEnabled(false);
					rightArrow.setEnabled(false);
				}				
			}
		});
	}

	private void addListeners(){        
		ArrayList<JComponent>  buttonComps = scrollButtonPane.getButtonComps();
		int buttonCompsLength = buttonComps.size();
		for(int i = 0 ; i < buttonCompsLength; i++){
			JComponent buttonComp = buttonComps.get(i);
			// Any handler left from an earlier install is removed first, so repeated installs do
			// not stack handlers.
			for(FocusListener listener: buttonComp.getFocusListeners()){
				if(listener instanceof focusHandler){
					buttonComp.removeFocusListener(listener);
				}
			}
			// Only focusable components get a handler.
			if(buttonComp.isFocusable()){
				buttonComp.addFocusListener(new focusHandler());        
			}        
		}
	}

	/**
	 * @see javax.swing.plaf.basic.BasicScrollPaneUI#uninstallUI(javax.swing.JComponent)
	 */
	public void uninstallUI(JComponent c) {
		// Teardown mirrors installUI: focus handlers first, then the viewport listener, then the
		// arrows.
		removeListeners();
		scrollButtonPane.getViewport().removeChangeListener(viewportListener);
		scrollButtonPane.remove(leftArrow);
		scrollButtonPane.remove(rightArrow);
	}

	private void removeListeners(){
		ArrayList<JComponent> buttonComps = scrollButtonPane.getButtonComps();
		for(JComponent buttonComp:buttonComps ) {        
			for(FocusListener listener:buttonComp.getFocusListeners()){
				if(listener instanceof focusHandler){
					buttonComp.removeFocusListener(listener);
				}
			}        
		}
	}

	/**
	 * Empty override, so the delegate draws nothing of its own; child components still paint
	 * themselves.
	 */
	public void paint(Graphics g, JComponent c) {
	}

	private void initButton(){
		scrollBtnActionListener listener = new scrollBtnActionListener();
		rightArrow = new ScrollableButton(EAST);
		rightArrow.setName(ARROW_RIGHT);
		leftArrow = new ScrollableButton(WEST);
		leftArrow.setName(ARROW_LEFT);
		rightArrow.addActionListener(listener);
		leftArrow.addActionListener(listener);
	}

	private class scrollBtnActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e){
			// Any source other than the right arrow scrolls left.
			if (e.getSource() == rightArrow){
				scrollButtonRight();	
			}else{
				scrollButtonleft();
			}
		}
	}

	/**
	 * Scrolls right by finding the last component that starts before the view's right edge and
	 * bringing the next part of the row into view.
	 */
	private void scrollButtonRight(){
		JViewport viewport = scrollButtonPane.getViewport();
		Point viewPos = viewport.getViewPosition();
		int  scrollRight = viewPos.x;  
		Dimension viewSize = viewport.getExtentSize();
		JComponent buttonPanel = scrollButtonPane.getButtonPanel();

		int visibleCompX = scrollRight;
		Component visibleComp = null;
		ArrayList<JComponent> buttonComps = scrollButtonPane.getButtonComps();
		int numberOfIconImage = buttonComps.size();
		int offset=0;
		if(numberOfIconImage > 0){
			visibleComp = buttonComps.get(0);
		}        

		// The loop ends with visibleComp as the last component whose left edge is inside the view,
		// and offset as the index of the first component past it, or the last index if none is
		// past it.
		for(int i = 0; i < numberOfIconImage;i++){
			offset = i;
			JComponent comp = buttonComps.get(i);
			Point p = comp.getLocation();        
			p = SwingUtilities.convertPoint(comp.getParent(), new Point(p.x, viewPos.y), buttonPanel);
			if (p.x < scrollRight + viewSize.width ) {
				visibleCompX = p.x;
				visibleComp = comp;
			}else
				break;
		}

		if(null == visibleComp) return;

		int rightMargin = 0;
		Container parentContainer = visibleComp.getParent();
		/**get the last component of the panel to check if component visible is last and then needs to provide adequate margin for view*/
		if(null != parentContainer && visibleComp.equals((JComponent)parentContainer.getComponent(parentContainer.getComponentCount() - 1))){ 
			rightMargin = ((JComponent)visibleComp).getParent().getInsets().right;
		}

		Point p = visibleComp.getLocation();        
		p = SwingUtilities.convertPoint(visibleComp.getParent(), new Point(p.x+visibleComp.getPreferredSize().width + rightMargin, viewPos.y), buttonPanel);
		int maxWidth = 0;

		// For a partially visible component, the view scrolls just far enough that its right edge
		// meets the view's right edge, plus the panel's right inset when it is the panel's last
		// child; e.g. x 80, width 40 and view width 100 give view x 20.
		if(visibleCompX + visibleComp.getPreferredSize().width > scrollRight+viewSize.width){
			maxWidth = visibleCompX+visibleComp.getPreferredSize().width-viewSize.width;
			rightMargin = 0;
			parentContainer = visibleComp.getParent();
			/**get the last component of the panel to check if component visible is last and then needs to provide adequate margin for view*/
			if(null != parentContainer && visibleComp.equals((JComponent)parentContainer.getComponent(parentContainer.getComponentCount() - 1))){ 
				rightMargin = ((JComponent)visibleComp).getParent().getInsets().right;
				if(rightMargin > 0) maxWidth += rightMargin; 
			}
		}
		else{
			// When the component ends within the view, the step is the next component's width plus
			// the gap between them; with 50-wide components at 0, 50 and 100 and a view of 0..100,
			// d.x 100 and p.x 100 give view x 0 + 50 + 0 = 50.
			JComponent comp = buttonComps.get(offset);
			Point d = comp.getLocation();
			d = SwingUtilities.convertPoint(comp.getParent(),new Point(d.x, viewPos.y), buttonPanel);

			maxWidth = scrollRight +comp.getBounds().width + (d.x - p.x);

			Container parentContainer1 = comp.getParent();
			/**get the last component of the panel to check if component visible is last 
			 * and then needs to provide adequate margin for view*/
			if(comp.equals((JComponent)parentContainer1.getComponent(parentContainer1.getComponentCount() - 1))){ 
				int rightMargin1 = comp.getParent().getInsets().right;
				if(rightMargin1 > 0) maxWidth += rightMargin1; 
			}
		}

		viewPos.x = maxWidth;
		viewport.setViewPosition(viewPos);
		buttonPanel.updateUI();         
	}

	/**
	 * Scrolls the viewport so a focused component is shown; hidden components are ignored.
	 */
	private void checkAndUpdateVisibility(JComponent comp){	
		if (!comp.isVisible()){
			return;
		}
		JComponent buttonPanel = scrollButtonPane.getButtonPanel();  
		JViewport viewport = scrollButtonPane.getViewport();
		Point viewPos = viewport.getViewPosition();
		int viewPosX = viewPos.x;
		int viewPosY = viewPos.y;
		Dimension viewSize = viewport.getExtentSize();
		Point p = comp.getLocation();
		p = SwingUtilities.convertPoint(comp.getParent(), new Point(p.x, viewPosY), buttonPanel);	
		int compX = p.x;
		double compW = comp.getSize().getWidth();		
		// For the first child, the range widens left by the component's own left inset, clamped so
		// it never starts below 0.
		if (comp.equals((JComponent)comp.getParent().getComponent(0))){
			int leftInset = comp.getInsets().left;
			if(compX - leftInset > 0){
				compX -= leftInset;	
				compW += leftInset;	
			} else {
				compW += compX;	
				compX = 0;
			}
		} 
		// For the last child, the parent's right inset is added so the padding after it is shown
		// too.
		if (comp.equals((JComponent)comp.getParent().getComponent(comp.getParent().getComponentCount() - 1))) {
			compW += comp.getParent().getInsets().right;	
		}
		boolean fitViewsize = viewSize.getWidth() >= compW;
		if (fitViewsize){
			// When the component starts at or before the view, the expression reduces to compX,
			// which aligns its left edge with the view.
			if (compX <= viewPosX){
				compX = viewPosX - (viewPosX - compX) ;
			} else if ((compX + compW) >= (viewPosX + viewSize.getWidth())){
				if (compX > viewPosX + viewSize.getWidth()){
					compX = viewPosX + (int)(compX + compW - (viewPosX + viewSize.getWidth()));
				} else {
					compX = viewPosX + (int)(compX + compW - (viewPosX + viewSize.getWidth()));
				}
			} else {
				// A component already fully in view causes no scrolling.
				return;
			}
		}else{
			// When the component is wider than the view, both branches reduce to compX, so its
			// left edge is shown.
			if (compX <= viewPosX){
				compX = viewPosX	-  (viewPosX - compX);
			}else{
				compX = viewPosX + (compX - viewPosX);
			}		
		}
		viewport.setViewPosition(new Point(compX, viewPosY));
		buttonPanel.updateUI();		
	}

	/**
	 * Scrolls left to the start of the last component that begins before the view's left edge.
	 */
	private void scrollButtonleft(){
		JViewport viewport = scrollButtonPane.getViewport();
		Point viewPos = viewport.getViewPosition();
		int scrollLeft = viewPos.x;  
		JComponent buttonPanel = scrollButtonPane.getButtonPanel();

		int visibleCompX = scrollLeft;
		ArrayList<JComponent> buttonComps = scrollButtonPane.getButtonComps();
		int numberOfIconImage = buttonComps.size();

		for(int i = 0; i < numberOfIconImage;i++){
			JComponent comp = buttonComps.get(i);

			/**Get the visible X location of the button component from panel*/        
			Point p = comp.getLocation();        
			p = SwingUtilities.convertPoint(comp.getParent(), new Point(p.x, viewPos.y), buttonPanel);
			// For example, 50-wide components at 0, 50 and 100 with view x 75 give 50; for the
			// first component, its left inset is subtracted.
			if(p.x <scrollLeft){
				visibleCompX = p.x;	

				if(i == 0){
					visibleCompX = visibleCompX - comp.getInsets().left;	
				}			
			} else if(p.x == scrollLeft && !comp.isVisible()){	
				// hidden component at the left edge: keep looking
			} else
				break;
		}

		if(visibleCompX < scrollLeft) {
			// The position never goes below 0, and it stays put if nothing starts left of the
			// view.
			scrollLeft = ((visibleCompX < 0)? 0: visibleCompX);
		}
		viewPos.x = scrollLeft;
		viewport.setViewPosition(viewPos);
		buttonPanel.updateUI();		
	}

	/**
	 * One handler is attached to each focusable button component, and only focus gain acts.
	 */
	private class focusHandler implements FocusListener{

		public void focusGained(FocusEvent e){                      
			JComponent comp = (JComponent)e.getComponent();
			checkAndUpdateVisibility(comp);
		}

		public void focusLost(FocusEvent e){
		}
	}


	/**
	 * Inner class for scrollable button.
	 */
	private class ScrollableButton extends BasicArrowButton{
		/**
		 * Adds nothing to BasicArrowButton beyond passing the direction.
		 */
		public ScrollableButton(int direction){
			super(direction);
		}
	}
}
