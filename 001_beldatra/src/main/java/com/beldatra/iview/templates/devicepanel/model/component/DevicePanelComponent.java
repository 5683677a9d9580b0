/*
 * Abstract base for panel components held in a Swing DefaultMutableTreeNode tree, where each
 * node's user object is the component itself and the component keeps its node in relatedTreeNode.
 * Position lives in the mutable bound rectangle, with abstractBound kept as a copy taken whenever
 * bound is assigned. Most tree-wide operations (coordinate shifts, page indexes, utility updates)
 * recurse through the child nodes. Hit testing descends to the deepest matching child on the
 * current page. Sibling navigation wraps around circularly. relatedTreeNode must be set before any
 * of these tree methods is called.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.view.ResPropertiesBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class DevicePanelComponent implements Cloneable, DevicePanelConstants {
    protected boolean composeFlg = false; 

    /**
     * Minus one means not computed yet; getIndexInNotCompose fills it in lazily from the tree.
     */
    protected int indexInNotCompose = -1; 

    /**
     * Mutable and moved in place by adjustToAbsaluteCordination and adjustLocation; hit testing in
     * isPointInArea reads it.
     */
    public Rectangle bound = null; 

    /**
     * Copy of bound made in the constructors and setBound, so it keeps the rectangle as assigned
     * even after bound is shifted in place.
     */
    public Rectangle abstractBound = null; 

    public Rectangle realBound = null; 

    protected Dimension realSize = null; 

    protected String id = null; 

    protected String type = null; 

    protected int mainTypeID = -1; 

    protected int subTypeID = -1; 

    /**
     * Null means not looked up yet; getParentID fills it in from the parent node on first call.
     */
    protected String parentID = null; 

    protected Color background = BACKGROUND_COLOR; 

    public int subFrameNo = 0; 

    public int devicePanelIndex = 0; 

    protected ResPropertiesBundle res = ResPropertiesBundle.getInstance();

    /**
     * Tree node whose user object is this component; the tree methods dereference it without a
     * null check.
     */
    protected DefaultMutableTreeNode relatedTreeNode = null; 

    protected String popupMenuReferrenceName = null; 

    protected String toolTipText = null; 

    /**
     * isInCurrentPage compares this with belongingPageIndex; setCurrentPageIndex pushes it to
     * every descendant.
     */
    protected int currentPageIndex = 0; 

    protected int belongingPageIndex = 0; 

    /**
     * A null value is never stored: putClientProperty removes the key instead.
     */
    protected HashMap clientPropertyHashMap = new HashMap(2);

    
    protected boolean isSelected = false; 

    protected boolean isFacility = false; 

    
    protected boolean behindEnabled = false; 

    protected boolean isShowSlot = true; 

    protected String slotLabel = null; 

    /**
     * setSlotLabelPosition ignores null, so this default "bottom" stays until a non-null value is
     * given.
     */
    protected String slotPosition = "bottom";

    /**
     * Static, so one value is shared by every component instance.
     */
    public static boolean isOpenEmulational = false;

    private boolean isSelectable = true;

    
    private boolean isVisible = true;

    private Object userObject = null;

    
    /**
     * The given rectangle itself becomes bound, so the caller's object moves when the component
     * moves; abstractBound gets its own clone.
     */
    public DevicePanelComponent(String id, String type, Rectangle bound) {
        this.id = id;
        this.type = type;
        this.bound = bound;
        this.abstractBound = (Rectangle)bound.clone();
    }

    
    /**
     * Takes id, type names, type IDs and the facility flag from the data record; bound is stored
     * by reference as in the other constructor.
     */
    public DevicePanelComponent(ComponentData comp, Rectangle bound) {
        this.id = comp.id;
        this.type = comp.type;
        this.mainTypeID = comp.mainTypeID;
        this.subTypeID = comp.subTypeID;
        this.bound = bound;
        this.abstractBound = (Rectangle)bound.clone();
        this.isFacility = comp.getIsFacility();
    }

    
    /**
     * Empty hook in the base class.
     */
    public void reinit() {}

    
    public String getID() {
        return this.id;
    }

    public void setID(String id){
        this.id =id;
    }

    
    public int getSubFrameNo() {
        return subFrameNo;
    }

    
    public String getType() {
        return this.type;
    }

    
    public int getMainTypeID() {
        return mainTypeID;
    }

    public void setMainTypeID(int mainTypeID){
        this.mainTypeID =mainTypeID;
    }

    public void setSubTypeID(int subTypeID){
        this.subTypeID = subTypeID;
    }
    
    public int getSubTypeID() {
        return subTypeID;
    }

    
    public int getStartX() {
        return this.bound.x;
    }

    
    public int getStartY() {
        return this.bound.y;
    }

    
    public int getWidth() {
        return this.bound.width;
    }

    
    public int getHeight() {
        return this.bound.height;
    }

    
    public Color getBackground() {
        return this.background;
    }

    
    /**
     * A null color is ignored and the previous background is kept.
     */
    public void setBackground(Color col) {
        if (col != null) {
            this.background = col;
        }
    }

    
    public Dimension getSizeInCompositeFrame() {
        return this.realSize;
    }

    
    public void setSizeInCompositeFrame(Dimension rSize) {
        this.realSize = rSize;
    }

    
    public boolean isCompose() {
        return this.composeFlg;
    }

    
    public void setComposeFlg(boolean flg) {
        this.composeFlg = flg;
    }

    
    /**
     * Computed once as the position of this node among its parent's children, e.g. the third child
     * gives 2, and cached. Later reordering of the tree is not reflected unless
     * setIndexInNotCompose resets the value to -1. A node with no parent fails here.
     */
    public int getIndexInNotCompose() {
        if (this.indexInNotCompose == -1) {
            this.indexInNotCompose =
                    ((DefaultMutableTreeNode)this.
                     relatedTreeNode.getParent()).getIndex(this.
                    relatedTreeNode);
        }
        return this.indexInNotCompose;
    }

    
    public void setIndexInNotCompose(int index) {
        this.indexInNotCompose = index;
    }

    
    /**
     * Cached from the ID of the component held by the parent node; only the first call reads the
     * tree.
     */
    public String getParentID() {
        if (this.parentID == null) {
            this.parentID =
                    ((DevicePanelComponent) ((DefaultMutableTreeNode)
                                             this.relatedTreeNode.getParent()).
                     getUserObject()).getID();
        }
        return this.parentID;
    }

    
    public void setParentID(String id) {
        this.parentID = id;
    }

    
    /**
     * Also resets abstractBound to a fresh copy of the new bound, so both describe the same
     * rectangle again.
     */
    public void setBound(Rectangle bound) {
        this.bound = bound;
        abstractBound = (Rectangle)this.bound.clone();
    }

    
    public Rectangle getAbstactBound() {
        return this.abstractBound;
    }

    
    public boolean isShowLot() {
        return this.isShowSlot;
    }

    
    public void setShowLot(boolean flg) {
        this.isShowSlot = flg;
    }

    
    /**
     * Object.clone copies fields shallowly, so the clone shares relatedTreeNode, the client
     * property map, realBound and realSize with this one. The two bound rectangles are rebuilt so
     * that moving the clone does not move the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {}
        ( (DevicePanelComponent) o).bound = new Rectangle(bound.x, bound.y,
                                                          bound.width,
                                                          bound.height);

        ( (DevicePanelComponent) o).abstractBound = new Rectangle(abstractBound.x,
                abstractBound.y,abstractBound.width,abstractBound.height);

        
        return o;
    }

    
    public DefaultMutableTreeNode getRelatedTreeNode() {
        return this.relatedTreeNode;
    }

    
    public void setRelatedTreeNode(DefaultMutableTreeNode treeNode) {
        this.relatedTreeNode = treeNode;
    }

    
    public String getToolTipText() {
        return this.toolTipText;
    }

    
    public void setToolTipText(String text) {
        this.toolTipText = text;
    }


    
    public void setUserObject(Object obj){
        this.userObject = obj;
    }

    
    public Object getUserObject(){
        return this.userObject;
    }

    
    public String getPopupMenuReferrenceName() {
        return this.popupMenuReferrenceName;
    }

    
    public void setPopupMenuReferrenceName(String name) {
        this.popupMenuReferrenceName = name;
    }

    
    /**
     * Returns null both for keys never set and for keys removed by a null put.
     */
    public Object getClientProperty(Object key) {
        return this.clientPropertyHashMap.get(key);
    }

    
    public void putClientProperty(Object key, Object value) {
        if (value == null) {
            this.clientPropertyHashMap.remove(key);
        } else {
            this.clientPropertyHashMap.put(key, value);
        }
    }

    
    /**
     * Shifts by the offset, then hands each child this component's new absolute position, so child
     * coordinates are treated as relative to the parent. Example: a parent at (10,20) called with
     * (100,0) moves to (110,20); a child at (5,5) then receives (110,20) and becomes (115,25). It
     * also copies the facility flag down. Each call shifts again, so a second call is not
     * idempotent.
     */
    public void adjustToAbsaluteCordination(int x, int y) {
        this.bound.x += x;
        this.bound.y += y;
        int childCount = this.relatedTreeNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DevicePanelComponent component = (DevicePanelComponent) ( (
                    DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i)).
                                             getUserObject();

            component.setIsFacility(this.isIsFacility());

            component.adjustToAbsaluteCordination(this.bound.x,
                                                  this.bound.y);
        }
    }

    
    /**
     * Returns null if the point is outside this component. Otherwise the children are tried in
     * tree order, skipping those not on the current page, and the first non-null deepest hit wins.
     * Only when no child matches is this returned. An invisible result is replaced by its
     * getRelattedEmptyItem. A child lying outside its parent's bounds is never reached.
     */
    public DevicePanelComponent matchCurrentComponent(int x,
            int y) {
        if (!isPointInArea(x, y)) {
            return null;
        }
        int childCount = this.relatedTreeNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DevicePanelComponent component = (DevicePanelComponent) ( (
                    DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i)).
                                             getUserObject();
            if (component.isInCurrentPage()) {
                DevicePanelComponent tmp = component.matchCurrentComponent(x, y);
                if (tmp != null) {
                    if(tmp.isVisible() == false)
                        tmp = tmp.getRelattedEmptyItem();
                    return tmp;
                }
            }
        }
        if(this.isVisible() == false)
            return this.getRelattedEmptyItem();
        else
            return this;
    }

    
    public boolean isPointInArea(int x, int y) {
        // Example: a Frame with y 0 and height 50 covers y 0 to 49, and a click at y 55 still hits
        // because 55 - 10 = 45 lies inside.
        if (this instanceof Frame) {
            // a frame also accepts points up to 10 pixels below its bounds
            return (this.bound.contains(x, y - 10) ||
                    this.bound.contains(x, y));
        } else {
            return this.bound.contains(x, y);
        }
    }

    
    public final boolean isInCurrentPage() {
        return (this.belongingPageIndex == this.currentPageIndex);
    }

    
    public boolean isPopupMenuAllowed(int x, int y) {
        return true;
    }

    
    public void draw(Graphics2D g) {}

    
    /**
     * Selection decides which hook paints; both hooks are empty in the base class.
     */
    public void updateDraw(Graphics2D g) {
        if (this.isIsSelected()) {
            this.selectedShapedDraw(g);
        } else {
            this.draw(g);
        }
    }

    
    public void selectedShapedDraw(Graphics2D g) {

    }

    
    public final int getCurrentPageIndex() {
        return this.currentPageIndex;
    }

    
    /**
     * Every descendant receives the same index, so a whole subtree switches pages together.
     */
    public void setCurrentPageIndex(int index) {
        this.currentPageIndex = index;
        int count = this.relatedTreeNode.getChildCount();
        Object obj = null;
        for (int i = 0; i < count; i++) {
            obj = ( (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i)).
                  getUserObject();
            ( (DevicePanelComponent) obj).setCurrentPageIndex(index);
        }
    }

    
    public final int getBelongingPageIndex() {
        return this.belongingPageIndex;
    }

    
    public boolean isIsSelected() {
        return this.isSelected;
    }

    
    /**
     * Pushed to every descendant like setCurrentPageIndex, so children always belong to the same
     * page as their parent.
     */
    public void setBelongingPageIndex(int index) {
        this.belongingPageIndex = index;
        int count = this.relatedTreeNode.getChildCount();
        Object obj = null;
        for (int i = 0; i < count; i++) {
            obj = ( (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(i)).
                  getUserObject();
            ( (DevicePanelComponent) obj).setBelongingPageIndex(index);
        }
    }

    
    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    
    public void setBehindEnabled(boolean bFlg) {
        this.behindEnabled = bFlg;
    }

    
    public void setIsFacility(boolean isFacility) {
        this.isFacility = isFacility;
    }

    
    public boolean getBehindEnabled() {
        return behindEnabled;
    }

    
    public boolean isIsShowSlot() {
        return isShowSlot;
    }

    
    public void setSlotLabel(String slotLabel) {
        this.slotLabel = slotLabel;
    }

    
    public String getSlotLabel() {
        return slotLabel;
    }

    
    public boolean isIsFacility() {
        return isFacility;
    }

    
    public void setSelectable(boolean isSelectable){
       this.isSelectable = isSelectable;
    }

    
    public boolean isSelectable(){
       return this.isSelectable;
    }

    
    /**
     * First child of this node's parent, which may be this component itself; null for a root node.
     */
    public DevicePanelComponent getFirstComponent() {
       DefaultMutableTreeNode brotherNode =
       (DefaultMutableTreeNode)this.getRelatedTreeNode().getParent();

       if(null == brotherNode)
          return null;
       
       return (DevicePanelComponent) ((DefaultMutableTreeNode) brotherNode.getFirstChild()).getUserObject();
    }

    
    /**
     * Wraps to the first sibling after the last one, so repeated calls cycle through the siblings.
     */
    public DevicePanelComponent getNextComponent() {
        DefaultMutableTreeNode brotherNode =
        this.getRelatedTreeNode().getNextSibling();
        if(null == brotherNode)
           return this.getFirstComponent();

        return (DevicePanelComponent) brotherNode.getUserObject();
    }

    
    /**
     * Steps forward through the circular sibling order until it finds a selectable component or
     * returns to this one. The loop ends after one full cycle. If nothing else is selectable, this
     * is returned even when it is not selectable itself.
     */
    public DevicePanelComponent getNextSelectableComponent() {
       DevicePanelComponent nextNode = this.getNextComponent();
       
       while(this != nextNode && false == nextNode.isSelectable())
          nextNode = nextNode.getNextComponent();

        return nextNode;
    }
    
    
    /**
     * Wraps to the last sibling before the first one, mirroring getNextComponent.
     */
    public DevicePanelComponent getPreviousComponent() {
        DefaultMutableTreeNode brotherNode =
        this.getRelatedTreeNode().getPreviousSibling();
        if(null == brotherNode)
           return this.getLastComponent();

        return (DevicePanelComponent) brotherNode.getUserObject();
    }

    
    /**
     * Same cycle as getNextSelectableComponent, walking backward.
     */
    public DevicePanelComponent getPreviousSelectableComponent() {
        DevicePanelComponent nextNode = this.getPreviousComponent();
        
        while(this != nextNode && false == nextNode.isSelectable())
           nextNode = nextNode.getPreviousComponent();
    
         return nextNode;
    }
    
    
    /**
     * Last child of this node's parent; null for a root node.
     */
    public DevicePanelComponent getLastComponent() {
        DefaultMutableTreeNode brotherNode =
           (DefaultMutableTreeNode)this.getRelatedTreeNode().getParent();

        if(null == brotherNode)
           return null;
        
        return (DevicePanelComponent) ((DefaultMutableTreeNode) brotherNode.getLastChild()).getUserObject();
    }

    
    
    public DevicePanelComponent getFirstChild() {
      
      // Null when this node has no children.
      if(0 == this.getRelatedTreeNode().getChildCount())
         return null;
      
      return (DevicePanelComponent) ((DefaultMutableTreeNode) this.getRelatedTreeNode()
         .getFirstChild()).getUserObject();
    }
    
    
    /**
     * Walks the children in circular order from the first child and stops after one full cycle. It
     * returns the first selectable child, or null if there are no children or none is selectable.
     */
    public DevicePanelComponent getFirstSelectableChild(){
       DevicePanelComponent firstChild = this.getFirstChild();
       
       if(null == firstChild)
          return null;
       
       DevicePanelComponent nextNode = firstChild;
       
      while(false == nextNode.isSelectable()){
         nextNode = nextNode.getNextComponent();
         if(nextNode == firstChild)
            break;
      }
       
       if(false == nextNode.isSelectable())
          return null;
       
       return nextNode;
    }

    
    /**
     * Walks up from the parent and returns the first ancestor whose own parent is a Frame, which
     * is the topmost component directly under a Frame. It never returns this itself. The result is
     * null if no such ancestor exists before the tree root.
     */
    public DevicePanelComponent getRootComponent(){
       DevicePanelComponent nextNode = null;
       DevicePanelComponent _this = this.getParent();
       
       while(null != _this){
          DevicePanelComponent pNode = _this.getParentComponent();
          
          if(pNode instanceof Frame){
             nextNode = _this;
             break;
          }
          
          _this = _this.getParent();
       }
       
       return nextNode;
    }
    
    
    /**
     * Delegates to getParentComponent.
     */
    public DevicePanelComponent getParent() {
        return getParentComponent();
    }

    
    /**
     * Null for a root node.
     */
    public DevicePanelComponent getParentComponent() {
       DefaultMutableTreeNode brotherNode =
       (DefaultMutableTreeNode)this.getRelatedTreeNode().getParent();

      if(null == brotherNode)
         return null;
       
      return (DevicePanelComponent)brotherNode.getUserObject();
    }

    
    /**
     * Same as getParentComponent in the base class.
     */
    public DevicePanelComponent getSelectableParentComponent() {
        return getParentComponent();
    }

    
    /**
     * DefaultMutableTreeNode.getFirstLeaf returns the node itself when it has no children, so a
     * leaf component returns itself.
     */
    public DevicePanelComponent getLeaf(){
        return (DevicePanelComponent) this.getRelatedTreeNode().getFirstLeaf().getUserObject();
    }

    
    /**
     * Unlike adjustToAbsaluteCordination, the same delta goes to every descendant, so the subtree
     * moves rigidly. Example: (3,-2) moves the parent and each child 3 right and 2 up.
     */
    public void adjustLocation(int xSpan, int ySpan){
       this.bound.x += xSpan;
       this.bound.y += ySpan;

       for (int i = 0; i < this.relatedTreeNode.getChildCount(); i++) {
          DevicePanelComponent component = (DevicePanelComponent) ( (
             DefaultMutableTreeNode)this.relatedTreeNode.
             getChildAt(i)).getUserObject();
          
          component.adjustLocation(xSpan,ySpan);
       }
    }

    
    /**
     * The base class reports NO_CHANGE, one of the direction codes defined at the end of this
     * class.
     */
    public int getComponentDirection(){
        return DevicePanelComponent.NO_CHANGE;
    }
    
    
    /**
     * Used by matchCurrentComponent in place of an invisible hit; the base class returns itself.
     */
    public DevicePanelComponent getRelattedEmptyItem(){
        return this;
    }
    
    
    public void setVisibility(boolean visibility){
        this.isVisible = visibility;
    }
    
    
    public boolean isVisible(){
        return this.isVisible;
    }
    
    
    /**
     * Does nothing in the base class.
     */
    public void changeChildVisibilty(boolean visibility){
        ;
    }
    
    
    /**
     * The base class only forwards the count to every child node.
     */
    public void updateUtilities(int channelCount){
       int count = this.relatedTreeNode.getChildCount();

       Object obj = null;

       for (int i = 0; i < count; i++) {
          obj = ( (DefaultMutableTreeNode) this.relatedTreeNode.
                 getChildAt(i)).getUserObject();
          ((DevicePanelComponent)obj).updateUtilities(channelCount);
       }
    }

    public void setSlotLabelPosition(String slotPos){
        if (null != slotPos)
            slotPosition = slotPos;
    }
    
    public String getSlotLabelPosition(){
        return slotPosition;
    }
    
    /**
     * Direction codes returned by getComponentDirection.
     */
    public static final int NO_CHANGE = 1;

    public static final int ROTATE_CLOCK_180 = 2;

    public static final int ROTATE_ANTI_90 = 3;

    public static final int ROTATE_CLOCK_90 = 4;

    public static final String DIRECT = "1";

    public static final String REVERSE = "2";
}
