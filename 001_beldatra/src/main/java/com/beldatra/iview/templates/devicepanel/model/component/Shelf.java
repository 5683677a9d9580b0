/*
 * Models a shelf in a device-panel tree whose children are held in a Swing DefaultMutableTreeNode.
 * Children at indices below frontChildCount are front children and the rest are behind children.
 * adjustToAbsaluteCordination turns frame-relative bounds into absolute ones in one of three modes
 * (facility, open emulational, emulational), sets each child's facility and behind flags, and
 * recurses into the children. Hit testing, navigation and state-bar drawing then use the
 * behindEnabled flag to pick which child range to use. setOnBehindFrame later shifts the behind
 * children by the shelf's position.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.ChildPositionType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class Shelf  extends DevicePanelComponent {
	protected String label = null;
	/**
	 * Splits the child list into front [0, frontChildCount) and behind [frontChildCount,
	 * childCount); the default 0 puts every child in the behind range.
	 */
	protected int frontChildCount= 0;
	protected boolean isAutoNumber = true;
	protected boolean isShowOpenEmulationalToolTip = true;
	protected String shelfName = null;
	protected ChildPositionType[] childPosition = null;
	protected Font shelfLableFont = null;
	protected Color shelfLableColor = null;
	protected Font slotLableFont = null;
	protected Color slotLableColor = null;
	private boolean isEnvironmentItemVisible = true;
	/**
	 * Cache for getEnvironmentItemRowsHight; 0 means not computed, so a shelf with no environment
	 * items recomputes on every call.
	 */
	private int environmentItemRowsHight = 0;
	/**
	 * Changed only by setOnBehindFrame; it decides whether a behind shelf is hit-tested and
	 * outlined in absolute or origin-based coordinates.
	 */
	private boolean isOnbehindFrame = false;
	public Shelf(String name, String type, Rectangle bound) {
			super(name, type, bound);

		}
	public Shelf (ComponentData data , Rectangle preciseBounds){
		super(data, preciseBounds);
		// The two display flags come from the data source, overriding the field defaults of true.
		isAutoNumber =  data.getIsAutoSerialNumber();
		isShowOpenEmulationalToolTip = data.getIsShowOpenEmulationalToolTip();
	}

	public void selectedShapedDraw(Graphics2D g) {
		int selectedLeft = bound.x;
		int selectedTop = bound.y;
		int selectedHeight = bound.height;
		int selectedWidth = bound.width;

		// && binds tighter than ||, so a non-facility shelf is outlined at the origin when (behind
		// view and not on the behind frame) or open emulational mode is on, matching the local
		// coordinates used by isPointInArea.
		if(!isFacility) {
			if (behindEnabled&&!isOnbehindFrame||isOpenEmulational) {
				selectedLeft = 0;
				selectedTop = 0;

			}
		}
		// Draws five rectangles, each inset by one more pixel and two pixels smaller; for width
		// 100 the widths are 100, 98, 96, 94, 92, with the outermost and innermost white.
		for (int i=0; i<5; i++){
			if(i ==0 || i==4) {
				g.setPaint(Color.white);
			}
			else{
				g.setPaint(SELECTED_COLOR);
			}
			g.drawRect(selectedLeft+i, selectedTop+i,
					selectedWidth-i*2,selectedHeight-i*2);
		}
	}

	public int getFrontChildCount() {
		return frontChildCount;
	}

	public void setChildPosition(ChildPositionType[] childPosition) {
		if(childPosition != null) {
			this.childPosition = childPosition;
		}
	}

	public ChildPositionType[] getChildPosition() {
		return childPosition;
	}

	/**
	 * Has no body, so calling it leaves all positions unchanged.
	 */
	public void calculateChildPosition(int i,int j){

	}

	/**
	 * Returns a fixed 1.
	 */
	public int getOccupiedShelfNum() {
		return 1;
	}

	public void setFrontChildCount(int frontChildCount) {
		this.frontChildCount = frontChildCount;
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * Returns a fixed false; hit testing is done by isPointInArea.
	 */
	public boolean isInArea(int left, int top) {
		return false;
	}

	// true when the shelf has children beyond the front ones
	public boolean isBehindChildrenDisplayingAllowed(int xView, int yView) {
		// The view coordinates are not used; only the child count is compared.
		if (getRelatedTreeNode().getChildCount() > frontChildCount ){
			return true;
		}
		return false;
	}


	/**
	 * transfer relative value to absolute value
	 * @param xView
	 * @param yView
	 */

	public void adjustToAbsaluteCordination(int xView, int yView) {
		// xView and yView are ignored. The facility check comes first, so the static
		// open-emulational flag matters only for non-facility shelves.
		if(isIsFacility()) {
			adjustFacilityToAbsaluteCordination();
		}
		else if(DevicePanelComponent.isOpenEmulational) {
			adjustOpenEmuToAbsaluteCordination();
		}
		else {
			adjustEmulationalToAbsaluteCordination();
		}


	}

		private void adjustFacilityToAbsaluteCordination() {
		// The parent tree node's user object must be a Frame, or the cast throws
		// ClassCastException.
		Frame dpframe = (Frame)((DefaultMutableTreeNode)this.relatedTreeNode.getParent()).getUserObject();
		// The page index uses the original y, so it must be computed before bound.y is rewritten.
		// For example, areaHeight 20, height 220, y 450 gives 430/200 = 2. A frame height equal to
		// areaHeight makes the divisor zero and throws ArithmeticException.
		belongingPageIndex = (bound.y-dpframe.getAreaHeight())/(dpframe.getHeight()-dpframe.getAreaHeight());
		// The frame's start x is added only here; y is folded into one page. With areaHeight 20,
		// height 220 and y 450, (452-20)%200+20 gives 52.
		bound.x += dpframe.getStartX();
		bound.y = (bound.y+2-dpframe.getAreaHeight())%
		           (dpframe.getHeight()-dpframe.getAreaHeight())
		           +dpframe.getAreaHeight();

		// adjust the childComponent to absolute cordination
		for (int i =0; i< frontChildCount; i++) {
			DevicePanelComponent chd = (DevicePanelComponent)
			((DefaultMutableTreeNode)this.relatedTreeNode.getChildAt(i)).getUserObject();
			chd.setIsFacility(isIsFacility());
			chd.setBehindEnabled(false);
			chd.adjustToAbsaluteCordination(bound.x, bound.y);

		}
		// Behind children get behindEnabled true but the same absolute offset as front children in
		// facility mode.
		for(int i =frontChildCount; i< this.relatedTreeNode.getChildCount(); i++) {
			DevicePanelComponent chd = (DevicePanelComponent)
			((DefaultMutableTreeNode)this.relatedTreeNode.getChildAt(i)).getUserObject();
			chd.setIsFacility(isIsFacility());
			chd.setBehindEnabled(true);
			chd.adjustToAbsaluteCordination(bound.x, bound.y);
		}

		// The override only pushes the index to front children; the shelf's own field was already
		// assigned directly above.
		this.setBelongingPageIndex(belongingPageIndex);
	}

//	 convert to openEmulation status .move slot and card to the upleft corner.
	private void adjustOpenEmuToAbsaluteCordination() {
		// The page index is still computed from the old y before the shelf is moved to the origin.
		Frame dpframe = (Frame)((DefaultMutableTreeNode)this.relatedTreeNode.getParent()).getUserObject();
		belongingPageIndex = (bound.y-dpframe.getAreaHeight())/(dpframe.getHeight()-dpframe.getAreaHeight());
		bound.x = 0 ;
		bound.y = 0 ;

		// adjust the childComponent to absolute cordination
		for (int i =0; i< frontChildCount; i++) {
			DevicePanelComponent chd = (DevicePanelComponent)
			((DefaultMutableTreeNode)this.relatedTreeNode.getChildAt(i)).getUserObject();
			chd.setIsFacility(isIsFacility());
			chd.setBehindEnabled(false);
			// In open emulational mode every child, front or behind, is positioned relative to
			// 0,0.
			chd.adjustToAbsaluteCordination(0, 0);

		}
		for(int i =frontChildCount; i< this.relatedTreeNode.getChildCount(); i++) {
			DevicePanelComponent chd = (DevicePanelComponent)
			((DefaultMutableTreeNode)this.relatedTreeNode.getChildAt(i)).getUserObject();
			chd.setIsFacility(isIsFacility());
			chd.setBehindEnabled(true);
			chd.adjustToAbsaluteCordination(0, 0);
		}

		this.setBelongingPageIndex(belongingPageIndex);
	}

	private void adjustEmulationalToAbsaluteCordination() {
		Frame dpframe = (Frame)((DefaultMutableTreeNode)this.relatedTreeNode.getParent()).getUserObject();
		belongingPageIndex = (bound.y-dpframe.getAreaHeight())/(dpframe.getHeight()-dpframe.getAreaHeight());
		bound.x += dpframe.getStartX();
		bound.y = (bound.y+2-dpframe.getAreaHeight())%(dpframe.getHeight()-dpframe.getAreaHeight())
				+dpframe.getAreaHeight();

		// adjust the childComponent to absolute cordination
		for (int i =0; i< frontChildCount; i++) {
			DevicePanelComponent chd = (DevicePanelComponent)
			((DefaultMutableTreeNode) relatedTreeNode.getChildAt(i)).getUserObject();
			chd.setIsFacility(isIsFacility());
			chd.setBehindEnabled(false);
			// Front children follow the shelf's absolute corner.
			chd.adjustToAbsaluteCordination(bound.x, bound.y);

		}
		for(int i =frontChildCount; i< relatedTreeNode.getChildCount(); i++) {
			DevicePanelComponent chd = (DevicePanelComponent)
			((DefaultMutableTreeNode)relatedTreeNode.getChildAt(i)).getUserObject();
			chd.setIsFacility(isIsFacility());
			chd.setBehindEnabled(true);
			// Behind children stay relative to 0,0; setOnBehindFrame later adds or subtracts the
			// shelf's x and y when they are moved onto the frame.
			chd.adjustToAbsaluteCordination(0, 0);
		}

		this.setBelongingPageIndex(belongingPageIndex);
	}

	/**
	 * judge if this point in area of Shelf
	 */
	public boolean isPointInArea(int xView, int yView) {
		// Facility shelves always test against their absolute bound.
		if(isIsFacility()) {
			return bound.contains(xView, yView);
		}
		else if(DevicePanelComponent.isOpenEmulational) {
			// Tests the half-open box from the origin: a 100×40 shelf accepts x 0–99 and y 0–39.
			return xView>=0 && xView<bound.width &&
            yView>=0 && yView<bound.height;
		}
		else{
			// A behind shelf not yet on the behind frame sits at the origin, so it uses the same
			// local test; otherwise the absolute bound is used.
			if (behindEnabled&&!isOnbehindFrame) {
				return xView>=0 && xView<bound.width &&
				       yView>=0 && yView<bound.height;
			}
			else {
				return bound.contains(xView, yView);
			}
		}

	}

	/**
	 *   draw barchart of the shelf
	 *  @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void drawStateBar(Graphics2D g, int x, int y, int width, int height){
		// White top and left edges with gray right and bottom edges give a raised bevel, then the
		// inside is filled one pixel in.
		g.setPaint(Color.white);
		g.drawLine(x, y, x, y+height);
		g.drawLine(x, y,  x + width , y );
		g.setPaint(Color.gray);
		g.drawLine(x + width , y, x + width , y + height );
		g.drawLine(x, y + height , x + width, y + height );

		g.setPaint(this.getBackground());
		g.fillRect(x+1, y+1, width-2, height-2);

		//draw cards current status
		if(isIsFacility()) {
			// if is facility
			int end = 0 , begin = 0;
			// With behindEnabled the front range [0, frontChildCount) is drawn; otherwise the
			// behind range [frontChildCount, childCount) is drawn.
			if(getBehindEnabled()) {
				end = frontChildCount;
				begin = 0;
			}
			else{
				end =  getRelatedTreeNode().getChildCount();
				begin = getFrontChildCount();
			}
			// if all the children are front children, then begin from 0
			if(frontChildCount ==  getRelatedTreeNode().getChildCount()
					&& getBehindEnabled()) {

				end = getFrontChildCount();
				begin = 0;
			}

			for(int i = begin; i< end; i++) {
				DevicePanelComponent chd = (DevicePanelComponent)
				((DefaultMutableTreeNode) getRelatedTreeNode().getChildAt(i)).getUserObject();
				Color statusColor = this.getBackground();
				// Children that are not Card are skipped. A card with no stateObject is drawn in
				// the shelf background colour.
				if(chd != null && chd instanceof Card) {
					Card card= (Card)chd;
					int chdWidth = card.bound.width;
					int chdX = card.bound.x;
					if(card.stateObject != null) {
						statusColor = card.stateObject.getColor();
					}
					// Centers a half-size bar on the card: card x 40 and width 20 with y 100 and
					// height 8 give a 10×4 bar at 45,102.
					drawBarState(g, chdX + chdWidth/4, y+height/4, chdWidth/2, height/2, statusColor);
				}
			}
		}
	}

	/**
	 * Black top and left edges with white bottom and right edges give a sunken look, the reverse
	 * of the outer bevel.
	 */
	protected void drawBarState(Graphics2D g, int x, int y, int width, int height,
	                            Color statusColor) {
		g.setPaint(statusColor);
		g.fillRect(x, y, width, height);
		g.setPaint(Color.black);
		g.drawLine(x, y, x, y+height);
		g.drawLine(x, y,  x + width , y );
		g.setPaint(Color.white);
		g.drawLine(x + width , y + height, x + width , y );
		g.drawLine(x + width , y + height, x, y + height );
	}



	/**
	 * Returns null outside the shelf, otherwise the first child in index order (front or behind
	 * range by behindEnabled) whose own match is non-null, and otherwise the shelf itself.
	 */
	public DevicePanelComponent matchCurrentComponent(int xView, int yView) {

		if(!isPointInArea(xView, yView)) {
			return null;
		}

		if(!getBehindEnabled()) {
			for(int i =0; i< frontChildCount; i++) {
				DevicePanelComponent chd =
					((DevicePanelComponent)((DefaultMutableTreeNode) relatedTreeNode.getChildAt(i))
							.getUserObject())
					.matchCurrentComponent( xView,   yView);
				if(chd != null) {
					return chd;
				}

			}
		}
		else{
			for(int i = frontChildCount; i< relatedTreeNode.getChildCount(); i++) {

				DevicePanelComponent chd = ((DevicePanelComponent)((DefaultMutableTreeNode)relatedTreeNode.getChildAt(i))
						.getUserObject())

						.matchCurrentComponent( xView,   yView);
				if(chd != null) {
					return chd;
				}
			}
		}

		return this;
	}
	/**
	 * set the current page index to all the children of this shelves
	 * @param index
	 */

	public void setCurrentPageIndex(int index) {
		// Behind children are not updated and keep their previous page index.
		this.currentPageIndex = index;
		for(int i=0 ; i<frontChildCount; i++ ){
			((DevicePanelComponent)((DefaultMutableTreeNode)relatedTreeNode.getChildAt(i)).getUserObject()).
    	    setCurrentPageIndex(index);

		}
	}

	/**
	 * @param isAutoNumber The isAutoNumber to set.
	 */
	public void setIsAutoNumber(boolean isAutoNumber) {
		this.isAutoNumber = isAutoNumber;
	}
	/**
	 * @param isShowOpenEmulationalToolTip The isShowOpenEmulationalToolTip to set.
	 */
	public void setIsShowOpenEmulationalToolTip(boolean isShowOpenEmulationalToolTip) {
		this.isShowOpenEmulationalToolTip = isShowOpenEmulationalToolTip;
	}
	public boolean getIsShowOpenEmulationalToolTip() {
		return isShowOpenEmulationalToolTip;
	}
	/**
	 * @param shelfName The shelfName to set.
	 */
	public void setShelfName(String shelfName) {
		this.shelfName = shelfName;
	}
	/**
	 * @return Returns the shelfName.
	 */
	public String getShelfName() {
		return shelfName;
	}


	// set the belongingPageIndex of its front children
	@Override
	public void setBelongingPageIndex(int pageIndex) {
		// The shelf's own belongingPageIndex is not set here; callers assign it before calling.
		for (int i =0 ; i< frontChildCount; i++) {
			DevicePanelComponent child =
				(DevicePanelComponent)((DefaultMutableTreeNode)relatedTreeNode
						.getChildAt(i)).getUserObject();
			child.setBelongingPageIndex(pageIndex);
		}
	}

	public DevicePanelComponent getFirstChild(){
		// In front view this returns child 0, in behind view the child at frontChildCount. With no
		// child at that index, DefaultMutableTreeNode throws instead of returning null.
		if (!getBehindEnabled()) {
			return (DevicePanelComponent)((DefaultMutableTreeNode)this.getRelatedTreeNode().getFirstChild()).getUserObject() ;
		} else {
			return (DevicePanelComponent)((DefaultMutableTreeNode)this.getRelatedTreeNode().getChildAt(frontChildCount)).getUserObject() ;
		}

	}

	/**
	 * get first Child which is visible(selectable).
	 */
	public DevicePanelComponent getFirstSelectableChild(){
		DevicePanelComponent firstChild = getFirstChild();
		if(null == firstChild) {
			return null;
		}
		DevicePanelComponent first = firstChild;
		// Walks the getNextComponent chain, skipping unselectable and temperature items, and stops
		// if the walk comes back to the starting child.
		while(false == first.isSelectable() || first instanceof TemperatureEnvironmentItem){
			first = first.getNextComponent();
			if(first == firstChild){
				break;
			}
		}
		// Checked again because the loop can end through the break while still on an unsuitable
		// child.
		if(false == first.isSelectable() || first instanceof TemperatureEnvironmentItem) {
			return null;
		}
		return first;
	}
		/**
	 * get parent Component which is visible(selectable).
	 */
	public DevicePanelComponent getSelectableParentComponent(){
		// Climbs parents until one is selectable. It falls back to this shelf when the chain ends
		// or reaches an unselectable Frame.
		DevicePanelComponent parent = this;
		do{
			parent = parent.getParentComponent();
			if(null == parent) {
				return this;
			}
			if(parent instanceof Frame
				&& false == parent.isSelectable() ){
				return this;
			}
		}while(false == parent.isSelectable());
		return parent;

	}
	public  DevicePanelComponent getLastChild(){
		if (!getBehindEnabled()) {
			// Needs frontChildCount of at least 1; with 0 the index is -1 and getChildAt throws.
			return (DevicePanelComponent)((DefaultMutableTreeNode)this.getRelatedTreeNode().getChildAt(frontChildCount-1)).getUserObject() ;
		}
		return (DevicePanelComponent)((DefaultMutableTreeNode)this.getRelatedTreeNode().getLastChild()).getUserObject() ;
	}

	//the next leaf of showing
	public DevicePanelComponent getLeaf(){
		// Starts from the view's first child and skips one temperature item (only one step), then
		// keeps taking the first child until it reaches a tree leaf.
		DevicePanelComponent current = getFirstChild();
		while(true){
			if(current instanceof TemperatureEnvironmentItem){
				current = current.getNextComponent();
			}
			if(current.getRelatedTreeNode().isLeaf()){
				return current;
			}else{
				current = current.getFirstChild();
			}
		}

	}

	/**
	 * @param shelfLableFont The shelfLableFont to set.
	 */
	public void setShelfLableFont(Font shelfLableFont) {
		this.shelfLableFont = shelfLableFont;
	}
	/**
	 * @return Returns the shelfLableFont.
	 */
	public Font getShelfLableFont() {
		return shelfLableFont;
	}

	/**
	 * @param shelfLableColor The shelfLableColor to set.
	 */
	public void setShelfLableColor(Color shelfLableColor) {
		this.shelfLableColor = shelfLableColor;
	}
	/**
	 * @return Returns the shelfLableColor.
	 */
	public Color getShelfLableColor() {
		return shelfLableColor;
	}
	/**
	 * @param slotLableFont The slotLableFont to set.
	 */
	public void setSlotLableFont(Font slotLableFont) {
		this.slotLableFont = slotLableFont;
	}
	/**
	 * @return Returns the slotLableFont.
	 */
	public Font getSlotLableFont() {
		return slotLableFont;
	}
	/**
	 * @param slotLableColor The slotLableColor to set.
	 */
	public void setSlotLableColor(Color slotLableColor) {
		this.slotLableColor = slotLableColor;
	}
	/**
	 * @return Returns the slotLableColor.
	 */
	public Color getSlotLableColor() {
		return slotLableColor;
	}
	/**
	 * @param isEnvironmentItemVisible The isEnvironmentItemVisible to set.
	 */
	public void setEnvironmentItemVisible(boolean isEnvironmentItemVisible) {
		this.isEnvironmentItemVisible = isEnvironmentItemVisible;
	}
	/**
	 * @return Returns the isEnvironmentItemVisible.
	 */
	public boolean isEnvironmentItemVisible() {
		return isEnvironmentItemVisible;
	}

	/**
	 * @return Returns the environmentItemRowsHight.
	 */
	public int getEnvironmentItemRowsHight() {
		// Counts rows as environment items whose y differs by more than 2 from the last row's y,
		// then multiplies by the tallest item. Items at y 10, 11 and 30 with heights 8 and 12 give
		// 2 rows × 12 = 24. lastY starts at 0, so an item within 2 px of y 0 does not start a row.
		if(environmentItemRowsHight == 0){
			int rowHeight = 0,height = 0;
			int i;
			double lastY = 0.0f;
			for(i = 0 ; i < relatedTreeNode.getChildCount(); i ++){
				DevicePanelComponent child = (DevicePanelComponent)((DefaultMutableTreeNode)relatedTreeNode.getChildAt(i)).getUserObject();
				if(child instanceof EnvironmentItem){
					if(Math.abs(lastY - child.bound.getY())> 2){
						lastY = child.bound.getY();
						rowHeight ++ ;
					}
					if(child.bound.height > height){
						height = child.bound.height;
					}
				}
			}
			environmentItemRowsHight = height * rowHeight;
		}

		return environmentItemRowsHight;
	}

	/** moves the behind children onto or off the shelf's location */
	public void setOnBehindFrame(boolean onBehindFrame) {

		this.isOnbehindFrame = onBehindFrame;
		// Facility shelves record the flag but never move their children.
		if(this.isFacility) {
			return;
		}
		for(int i = this.frontChildCount; i< this.relatedTreeNode.getChildCount(); i++) {
			DevicePanelComponent chd = (DevicePanelComponent)
				((DefaultMutableTreeNode)this.relatedTreeNode.getChildAt(i)).getUserObject();
			// true adds the shelf's x,y and false subtracts them. The old flag is not checked, so
			// two calls with true shift the children twice.
			if(this.isOnbehindFrame) {
				chd.adjustLocation(bound.x, bound.y);
			}
			else{
				chd.adjustLocation(-bound.x, -bound.y);
			}
		}
	}
	public boolean isOnBehindFrame() {
		return this.isOnbehindFrame;
	}
}
