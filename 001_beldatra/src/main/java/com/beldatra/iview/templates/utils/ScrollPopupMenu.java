package com.beldatra.iview.templates.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * A ScrollPopupMenu is an implementation of a popup menu that causes the PopupMenu to be displayed within the display bounds.
 * If the popupMenu comes within the management of the ScrollPopupMenu and the size of the popupMenu
 * is such that it cannot be displayed in the display bounds, then the popup menu can be
 * scrolled up and down manually.
 */

public class ScrollPopupMenu extends JPopupMenu {

    /** screenBounds is the screen Bounds of the display. */
    private Rectangle screenBounds = null;

    /** screenInsets is the screen Insets of the display. */
    private Insets screenInsets = null;
    
    /**  mainPopup is the JPopupMenu which shows up. */
    private JPopupMenu mainPopup = null;
    
    
    /** isLongPopupMenu is a boolean identifying if the JPopupMenu is a long JPopupMenu
	  or not.*/
    private boolean isLongPopupMenu = false;
 	
	/** topList is a LinkedList containing the components of the mainPopup
	  which have been scrolled out of the view at the top. The components are
	  in the sequence in which they go out of the view.*/ 	     
    private LinkedList topList = new LinkedList(); 	
    
    /** downList is a LinkedList containing the components of the mainPopup
      which are not visible in the view below the visible part.*/
    private LinkedList downList = new LinkedList(); 

	/** x is the X-Coordinate of the Topleft Point of the mainPopup. */	
	private int x=0;

	/** y is the Y-Coordinate of the Topleft Point of the mainPopup.*/	
	private int y=0;

	/** preferredWidth is the preferred width of the popup menu. */ 
	private int preferredWidth=0;	

    /** A ScrollPopupMenu is created. */

    public ScrollPopupMenu()
    {
    }
    
    /**
     * Creates a new ScrollPopupMenu object with an object title
     * @param		name	title for the ScrollPopupMenu
     */
    public ScrollPopupMenu(String name) {
    	super(name);
		super.setName("ScrollPopupMenu");    	
    }
  
    /** Displays ScrollPopupMenu component at the position x,y in the special coordinate space
     * of origin. x,y are relative to this component's coordinate space.
     * Should first determine whether to post the ScrollPopupMenu itself or its subclass
     * To call the showLongPopupMenu() for long popupMenus
     * @param component invoker of the popup menu
     * @param x the x coordinate
     * @param y the y coordinate
     */
 	public void show(Component component, int x, int y)	
	{
		// The four-argument form does all the work.
		this.show(component,x,y,null);	
		return;
	}

    /** Displays ScrollPopupMenu component at the position x,y in the special coordinate
     * space of origin. If the popupMenuBounds exceeds than the screen bounds, than
     * the popupMenuBounds is rearranged in such a way that the popupMenu can be
     * completely displayed in the screenBounds.
     * @param component invoker of the popup menu
     * @param x the x coordinate
     * @param y the y coordinate
     * @param origin the origin for the x,y coordinates
     */
	public void show(Component component, int x, int y,
					 Component origin)
	{
		this.x=x;
		this.y=y;

		// This is stored before the check because the scroll arrows are sized and drawn with this
		// width.
		if(mainPopup == null)
			preferredWidth = getPreferredSize().width;	// remembering the preferred width of the menu
		// The check also fills screenBounds and screenInsets, which showLongPopupMenu reads, so it
		// must run first.
		if(mainPopup == null && !(isLongPopupMenu(component != null ? component : this,new Point(x,y))))
		{
			super.show(component,x,y);
		}
		else
		{
			// got force the component in the range of display screenbounds
			showLongPopupMenu(component,x,y);
		}
		return;
	}


	/**
	 * This functions displays the long JPopupMenus.
	 */
	 protected void showLongPopupMenu(Component component,int x,int y)
	{
		// On the first long show, this menu's items move into mainPopup, which later shows reuse.
		// Adding a Swing component to another container removes it from this menu.
		if(mainPopup == null){
							
			mainPopup = new JPopupMenu();

			// Only the listeners present now are copied, so they hear mainPopup opening and
			// closing.
			PopupMenuListener[] popupMenuListeners = this.getPopupMenuListeners(); 
			for(int i=0; i<popupMenuListeners.length;i++){
				mainPopup.addPopupMenuListener(popupMenuListeners[i]);
			}
			mainPopup.setName("ScrollPopupMenu_mainPopup");
			// The array is taken before the loop because each add removes the item from this menu.
			Component components[] = this.getComponents();	// getting all the components of 
			// the JPopupMenu in an array.
			int screenHeight = 0;    

			for(int i=0;i<components.length;i++)
			{
				screenHeight += components[i].getPreferredSize().height;
				// Items are added while their summed heights stay below the usable height. For
				// example, a 1080 px screen with insets 5 and 45 leaves 1030 px. The rest go to
				// downList in their original order.
				if((screenBounds.height-screenInsets.bottom-screenInsets.top) > screenHeight)
				{
					mainPopup.add(components[i]);
				}else{
					downList.addLast(components[i]);
				}			
			}

			// making room for the two scroll arrows
			int count = mainPopup.getComponentCount();
			// The last two visible items move to the head of downList, last one first, so the
			// order is kept and room is made for the arrows. At least two items must have fit.
			Component removeComponent = mainPopup.getComponent(count-1);
			mainPopup.remove(removeComponent);
			downList.addFirst(removeComponent);
			removeComponent = mainPopup.getComponent(count-2);
			mainPopup.remove(removeComponent);
			downList.addFirst(removeComponent);
		
			// creating and adding the up arrow
			ScrollMenuItem upArrow = new ScrollMenuItem(ScrollMenuItem.UP_SCROLL);				
			upArrow.setEnabled(false);			        

			// creating and adding the down arrow
			ScrollMenuItem downArrow = new ScrollMenuItem(ScrollMenuItem.DOWN_SCROLL);

			// The up arrow must be at index 0 and the down arrow last; the scroll methods find
			// them only by these positions.
			mainPopup.insert(upArrow,0); 
			mainPopup.add(downArrow);

		}else if(mainPopup!=null && !(topList.isEmpty())){
			Component temp;
			while(!(topList.isEmpty()))
			{
				mainPopup.insert(((Component)topList.getLast()),1);
				topList.removeLast();
				temp = mainPopup.getComponent(mainPopup.getComponentCount()-2);	
				while(temp instanceof JSeparator)
				{
					mainPopup.remove(temp);
					downList.addFirst(temp);
					temp = mainPopup.getComponent(mainPopup.getComponentCount()-2);	
				}
				
				// now moving the temp component to the end
				mainPopup.remove(temp);
				downList.addFirst(temp);
			}
			// At the top, up is disabled and down enabled, since items remain below.
			mainPopup.getComponent(0).setEnabled(false);
			mainPopup.getComponent(mainPopup.getComponentCount()-1).setEnabled(true);
		}		             
       
		// Only mainPopup appears on screen; this menu itself is never shown in the long case.
		mainPopup.show(component,x,y);
		return;
	}

	/**
	 *	used to find whether the popupmenu will get contained in the screenBounds.
	 */

	private boolean isLongPopupMenu(Component component,Point point)
	{
		// The point is converted in place. It serves only to pick the screen.
		SwingUtilities.convertPointToScreen(point,component); 
			//To convert point into point
			//relative to the screen.

	    // Find the invoker's graphics configuration.
        int screenX = point.x;
        int screenY = point.y;
        Toolkit t = Toolkit.getDefaultToolkit();
		
		// Locate the GraphicsConfiguration for this ScrollJPopup 
		// window. A null GraphicsConfiguration implies that no 
		// suitable display exists, so the default display is used. 
		GraphicsConfiguration gc = null; 
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
   
        // The first raster screen containing the point is used; otherwise the invoker's
        // configuration, and failing that the default screen size with zero insets.
        for (int i = 0; i < gd.length; i++) {
			if (gd[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) { 
				GraphicsConfiguration dgc = gd[i].getDefaultConfiguration(); 
				if (dgc.getBounds().contains(screenX, screenY)) { 
					gc = dgc;
					break; 
				} 
			} 
		}
		 
        if (gc == null && getInvoker() != null) {
            gc = getInvoker().getGraphicsConfiguration();
        }

        if (gc != null) {
            // If we have GraphicsConfiguration use it to get
            // screen bounds and insets
            screenInsets = t.getScreenInsets(gc);
		    screenBounds = gc.getBounds();
        } else {
            // If we don't have GraphicsConfiguration use old
            // methods to retreive screen bounds and insets
            screenInsets = new Insets(0,0,0,0);
            Dimension screenSize = t.getScreenSize(); 
            screenBounds = new Rectangle(screenSize); 
        }
        
		// Adds a 5 px margin at the top and bottom.
		screenInsets = new Insets(screenInsets.top+5,screenInsets.left,screenInsets.bottom+5,screenInsets.right);

		// The result is also stored in the field. A menu exactly as tall as the usable height
		// counts as long.
		if((screenBounds.height-screenInsets.bottom-screenInsets.top) > getPreferredSize().height)
		{
			isLongPopupMenu = false;
			return isLongPopupMenu;
		}else{
			isLongPopupMenu = true;
			return isLongPopupMenu;
		}
	}	

    
	/**
	 * This inner class represents the ScrollMenuItem of the ScrollPopupMenu. The ScrollMenuItem is used to send the modified event to the
	 * ScrollPopupMenu.
	 */
	private class ScrollMenuItem extends JMenuItem {

		/**
		 * UP_SCROLL is the constant used to indentify the UP_SCROLL ScrollItem.
		 */  
		static final int UP_SCROLL = 0;
	
		/**
		 * DOWN_SCROLL is the constant used to identify the DOWN_SCROLL ScrollItem.
		 */ 
		static final int DOWN_SCROLL = 1;  
	
		/**
		 * drawingImage is the image of the shape drawn for the ScrollMenuItem, SCROLL_UP or SCROLL_DOWN
		 */ 
		private BufferedImage drawingImage = null;
	
		/**
		 * stateColor is the color of the ScrollItem
		 */ 
		private Color stateColor = Color.black;		
	
		/**
		 * direction is the direction of the ScrollMenuItem used to identify the ScrollMenuItem
		 */ 
		private int direction = UP_SCROLL;
	

		/**
		 * enabled is a boolean variable representing the enabled state of the ScrollMenuItem
		 */
		boolean enabled = true;
	
		/**
		 * size is the preferred size of the ScrollMenuItem.
		 */
		private Dimension size= null; 


		/**
		 * A ScrollMenuItem is created.
		 *
		 * @param		direction -- used to indentify the ScrollMenuItem.
		 */
		ScrollMenuItem (int direction) {
			super();
			this.direction = direction;	
	
			// This doClick skips the MenuSelectionManager, so clicking an arrow runs its action
			// while the popup stays open and the arrow stays armed.
			setUI(new BasicMenuItemUI() {

				protected void doClick(MenuSelectionManager msm) {
					ScrollMenuItem.this.doClick(0);
					ScrollMenuItem.this.setArmed(true);
				}

			});
			this.init();	
		}
	
		/**
		 * This method is used to set the enabled of the ScrollMenuItem.
		 *
		 * @param		enabled -- boolean for enabled state of the ScrollItem
		 */ 
		public void setEnabled(boolean enabled){
			// super.setEnabled is not called, so the item still takes clicks; only the arrow
			// colour and this field change.
			this.enabled = enabled;
	
			// drawing the shape to be drawn for the ScrollItem, SCROLL_UP or SCROLL_DOWN
			if(!enabled){
				stateColor = Color.gray;	
			}else{
				stateColor = Color.black;
			}
			this.draw();
			this.repaint();
		}

	
		/**
		 * This method is used to initialze the ScrollMenuItem.
		 */
		private void init(){
			int componentCount = mainPopup.getComponentCount();
	
			// The height of the last JMenuItem in mainPopup, less 7 px, is used; a 22 px item
			// gives a 15 px arrow row. The width is replaced by preferredWidth below.
			for(int i=0;i<componentCount;i++)
			{	
				if(mainPopup.getComponent(i) instanceof javax.swing.JMenuItem){
					size = ((javax.swing.JMenuItem)mainPopup.getComponent(i)).getPreferredSize();
					Dimension newSize = new Dimension(size.width,(size.height-7));
					this.setPreferredSize(newSize);
				}
			}
	
			// if this is the UP_SCROLL ScrollItem. Up Arrow Shape is drawn for ScrollMenuItem.
			if(direction == UP_SCROLL){
				this.setAction(new UpScrollMenuAction());          
			}else {	// if this is the DOWN_SCROLL ScrollItem. Down Arrow Shape is drawn for ScrollMenuItem.
				this.setAction(new DownScrollMenuAction());
			}
			this.setPreferredSize(new Dimension(preferredWidth,this.getPreferredSize().height));
	   
			this.draw();
		}

	
		/**
		 * This method is used to draw the Image for the ScrollMenuItem.
		 */
		private void draw(){
			int x1,y1;
			// The arrow is 10 by 5 px, starting 3 px from the top. At width 200, it spans x 97 to
			// 107 and y 3 to 8.
			x1 = (preferredWidth/2)- 3;
		
			//This is the top offset of the scroll arrow.
			y1 =  3;
			drawingImage = new BufferedImage(preferredWidth,this.getPreferredSize().height,BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = drawingImage.createGraphics();

			// creating the triangle at the top
			g2.setPaint(stateColor);
			int xPoly[] = null,yPoly[] = null;
			if(direction == DOWN_SCROLL){				
				xPoly = new int[] { x1,                     // First Vertex.
									x1 + 10, 				  // Second Vertex
									x1 + 5 };		  		 // Third Vertex
				yPoly = new int[] { y1,                    // First Vertex
									y1,                    // Second Vertex
									y1+ 5 };              // Third Vertex
			}else{
				xPoly = new int[] { x1+5,                     // First Vertex.
									x1, 				  // Second Vertex
									x1 + 10 };		  		 // Third Vertex
				yPoly = new int[] { y1,                    // First Vertex
									y1+5 ,                    // Second Vertex
									y1+5 };              // Third Vertex
			}
			int nPoly = 3;	

			g2.fillPolygon(xPoly,yPoly,nPoly);	// creating the arrow
		}
		
		/**
		 * This method is used to paint the Component onto the graphics screen area.
		 *
		 * @param		g -- The Graphics to draw the component
		 */
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.drawImage(drawingImage, 0,0,null);
		}
	}
  
	
  	/**
  	 * This Action is registered for the UP_SCROLL ScrollMenuItem of the ScrollMenu.
  	 */
  	private class UpScrollMenuAction extends AbstractAction{
		
		/**
		 * This is the actionListener function for the UpScrollMenuAction.
		 *
		 * @param	ae -- the ActionEvent aprised by the UpScrollMenuAction
		 */
		public void actionPerformed(ActionEvent ae){
     		// Calls updateUI so mainPopup lays out again after items move.
     		ScrollPopupMenu.this.upScrollMenu();
			ScrollPopupMenu.this.mainPopup.updateUI();
     	}
  	}
  
	/**
     * This Action is registered for the DOWN_SCROLL ScrollMenuItem of the ScrollMenu.
	 */
  	private class DownScrollMenuAction extends AbstractAction{
		
		/**
		 * This is the actionListener function for the DownScrollMenuAction.
		 *
		 * @param	ae -- the ActionEvent aprised by the DownScrollMenuAction
		 */
		public void actionPerformed(ActionEvent ae){
     		ScrollPopupMenu.this.downScrollMenu();
			ScrollPopupMenu.this.mainPopup.updateUI();
     	}
	}

	/** 
	 * Function for the UP_SCROLL ScrollMenuItem which makes the mainPopup move up.
	 */
	protected void upScrollMenu(){   
		// Invariant: topList holds items hidden above, in the order they left; downList holds
		// items hidden below, in menu order.
		if(topList.isEmpty()){
			mainPopup.getComponent(0).setEnabled(false);
		}else{
			mainPopup.getComponent(mainPopup.getComponentCount()-1).setEnabled(true);
			// getting the component just above the DOWN_SCROLL ScrollItem
			Component temp = mainPopup.getComponent(mainPopup.getComponentCount()-2);
		
			// A separator at the bottom is hidden on its own, and nothing is brought back in this
			// step.
			if(temp instanceof JSeparator)
			{
				mainPopup.remove(temp);
				downList.addFirst(temp);
			}else
			{
				mainPopup.remove(temp);
				downList.addFirst(temp);  
				// now getting the last component from the topList.
				Component last = (Component)topList.getLast();               

				// A separator coming back from the top brings the item just removed back with it,
				// so a step never shows only a separator.
				if(last instanceof JSeparator)
				{   
					// now adding the JSeparator at the 1 i.e. below the UP_SCROLL ScrollItem
					mainPopup.insert(last,1);
					topList.removeLast();             

					// now again adding the removed component before the DOWN_SCROLL
					// ScrollItem
					mainPopup.insert(temp,mainPopup.getComponentCount()-1);
					downList.remove(temp);
				}else{
					mainPopup.insert(last,1);   
					topList.removeLast();  
				}                                
			}     
			if(topList.isEmpty()){
				mainPopup.getComponent(0).setEnabled(false);
			}
		}      
		
		if(!(((ScrollMenuItem)mainPopup.getComponent(0)).enabled))
     	{ 
		}
	}


	/**
	 * Function for the DOWN_SCROLL ScrollItem which makes the mainPopup move down.
	 */ 
	protected void downScrollMenu(){ 
		if(!(downList.isEmpty())){

			mainPopup.getComponent(0).setEnabled(true);
			// getting the component just below the UP_SCROLL ScrollItem
			Component temp = mainPopup.getComponent(1);
		
			// A separator at the top is hidden on its own, and nothing is brought in from below in
			// this step.
			if(temp instanceof JSeparator)
			{
				mainPopup.remove(temp);
				topList.addLast(temp);
			}else{
				// because the temp is not a JSeparator
				mainPopup.remove(temp);
				topList.addLast(temp);
			 	// now getting the first component from the downList
				Component first = (Component)downList.getFirst();        

				// A separator coming in from below brings the removed top item back, so a step
				// never shows only a separator.
				if(first instanceof JSeparator)
				{
					// now adding the JSeparator just above the DOWN_SCROLL ScrollItem        
					mainPopup.insert(first,mainPopup.getComponentCount()-1);
					downList.removeFirst();             

					// now again adding the removed component below the UP_SCROLL
					// ScrollItem
					mainPopup.insert(temp,1);
					topList.remove(temp);
				}else{
					mainPopup.insert(first,mainPopup.getComponentCount()-1);              
					downList.removeFirst();                   
				}																		
			}

			// Down is disabled once nothing is left below.
			if(downList.isEmpty()){
				mainPopup.getComponent(mainPopup.getComponentCount()-1).setEnabled(false);
			}
		}
		
      	if(!(((ScrollMenuItem)mainPopup.getComponent(mainPopup.getComponentCount()-1)).enabled))
      	{ 
		}
    }      
}
