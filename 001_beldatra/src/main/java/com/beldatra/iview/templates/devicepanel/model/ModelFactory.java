/*
 * Builds a Swing tree of device panel components from nested ComponentData, checking each item
 * against the component types that ConfigureUtilities looks up by type name. The tree is built
 * top-down: a placeholder root, then frames, then shelves or environment items, then cards, ports
 * or environment items, then buckled cards or ports, and last the ports inside buckled cards. A
 * null child becomes an EmptyComponent placeholder at that position, and at every level the number
 * of children must equal the configured child positions or DataNotValidException is thrown. When a
 * type names a compatibility type of the same kind, each attribute the primary type leaves unset
 * is read from that type instead. Children of rotated cards and buckled cards get their bounds
 * turned into the parent's rotated coordinates.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.datasource.DataSource;
import com.beldatra.iview.templates.devicepanel.model.component.BuckledCard;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Port;
import com.beldatra.iview.templates.devicepanel.model.component.RegularEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.RegularShelf;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.xml.Color;
import com.beldatra.iview.templates.devicepanel.model.xml.Font;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelFont;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelPoint;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The factory to create DevicePanelTreeModel of differrent types.
 *
 */
public class ModelFactory {

	/**
	 * Used only to trace font and color conversion failures, which are swallowed so that the
	 * component keeps its defaults.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(ModelFactory.class, "IVIEW"); 
	
    //prevent users from creating instance of this class
    private ModelFactory() {
    }
    
    /**
     * Create DevicePanelTreeModel just as common way.
     * 
     * @param dataSource
     * @param configureUtilities
     * @return
     * @throws DataNotValidException
     */
    public static DevicePanelTreeModel createDevicePanelTreeModel(DataSource dataSource, 
            ConfigureUtilities configureUtilities) throws DataNotValidException {
        // A null source is a programming error, so it gets a NullPointerException and not
        // DataNotValidException.
        if (dataSource == null) {
            throw new NullPointerException("null pointer...");
        }

        // The whole tree is built and checked before the model exists, so any data mismatch found
        // deep in the hierarchy propagates from here and no model is returned.
        DefaultMutableTreeNode root = getRootTreeNode(dataSource, configureUtilities);
        
        // The model keeps the source and configuration along with the finished root.
        return new DevicePanelTreeModel(root, dataSource, configureUtilities);
    }
    
    /**
     * Create DevicePanelTreeModel in compose model, the first parameter subFrames is data of composite
     * Frames, it consists of many regular frame's data. 
     * 
     * @param subFrames
     * @param dataSource
     * @param tag
     * @return
     * @throws DataNotValidException
     */
    public static DevicePanelTreeModel createComposeModel(SubFrameData[] subFrames, 
            ComponentData dataSource, int tag) throws DataNotValidException {
    	// Null and zero-length arrays are both rejected with error code 1.
    	if (subFrames == null || subFrames.length == 0) {
            throw new DataNotValidException("subFrame data is null", 1);
        }
        // Scan for at least one usable entry: {null, null} counts as empty and throws, while
        // {null, x} passes and the nulls are left for the composite model to handle.
        boolean isNull = true;
        int index = 0;
        for (index = 0; index < subFrames.length; index++) {
            if (subFrames[index] != null) {
                isNull = false;
                break;
            }
        }
        if (isNull) {
            throw new DataNotValidException("subFrame data is null", 1);
        }
        
        // The composite root is only a placeholder. No sub-frame nodes are built here; the
        // sub-frame data goes to ComposeFrameModel as a whole.
        DevicePanelComponent rootComp = new RootComponent();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootComp);
        rootComp.setRelatedTreeNode(root);
        
        return new ComposeFrameModel(root, subFrames, dataSource, tag);
    }
    
    /**
     * Get TreeNode of the device panel. The root of the whole panel is empty, just provide one point 
     * and relation to children.
     * 
     * @param dataSource
     * @param configureUtilities
     * @return
     * @throws DataNotValidException in case of data from data source is null or not match configure utilities
     */
    private static DefaultMutableTreeNode getRootTreeNode(DataSource dataSource, ConfigureUtilities configureUtilities) 
        throws DataNotValidException {
        // root does not represent any component
        DevicePanelComponent rootComp = new RootComponent();
        // Component and node refer to each other, so later code can walk from a component to its
        // node and from a node back to its component.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootComp);
        // The root node must be linked before frames are added, because establishFrame attaches
        // children to this node.
        rootComp.setRelatedTreeNode(root);
        
        // Each entry of this array becomes one frame under the root, in array order.
        ComponentData[] datas = dataSource.getComponentDatas();
        if (datas == null) {
            // A missing array and a null element are both reported as DataNotValidException, the
            // latter by establishFrame.
            throw new DataNotValidException("The component datas from data source is null");
        }
        for (int i = 0; i < datas.length; i++) {
            // A frame that fails validation aborts the whole build, even if earlier frames were
            // fine.
            establishFrame(root, datas[i], configureUtilities);
        }
        
        return root;
    }
    
    /*
     * establish one Frame node in the tree, create frame according to frameData, the 'parentNode'
     * is frame's parent node, which must be root at preset, this method also iterate frame's 
     * children to continueEstablishing frame's children
     */
    private static void establishFrame(DefaultMutableTreeNode root, 
            ComponentData frameData, ConfigureUtilities configureUtilities) throws DataNotValidException {
        // Unlike lower levels, a frame slot has no empty placeholder, so null frame data is an
        // error.
        if (frameData == null) {
            throw new DataNotValidException("The frame data can not be null");
        }
        
        // get FrameType according to frameData.getType()
        ComponentType compType = configureUtilities.getComponentType(frameData.type);
        // The type name must resolve, and it must resolve to a FrameType. A shelf or card type
        // name at frame level is rejected.
        if (compType == null) {
            throw new DataNotValidException("Can not find a frame node in XML file with the component data: '" 
                    + frameData.toString() + "'");
        } else if (!(compType instanceof FrameType)) {
            throw new DataNotValidException("The component data of '" + frameData.toString() 
                    + "' can not match a frame type in XML file");
        }
        FrameType frameType = (FrameType) compType;
        
        //get the compatibility component type
        String compatabilityType = configureUtilities.getCompatabilityType(frameData.type);
        // A compatibility name that does not resolve, or resolves to a non-frame type, is ignored
        // and compFrameType stays null.
        FrameType compFrameType = null;
        if(compatabilityType != null){
        	ComponentType tempType = configureUtilities.getComponentType(compatabilityType);
        	if(null != tempType && tempType instanceof FrameType){
        		// Past this point a non-null compFrameType marks a usable fallback for attributes
        		// the frame type leaves unset.
        		compFrameType = (FrameType)tempType;
        	}
        }
        
        //check if to use compatiblity
        boolean usingCompFrameType = (compFrameType != null) && (frameType.getChildPositionTypes().length == 0);
        
        // get frame's width and height
        int frameHeight = usingCompFrameType ? compFrameType.getFrameHeight() : frameType.getFrameHeight();
        // Size and child positions come from the compatibility frame only when it exists and the
        // own frame type defines no child positions at all; a frame type with even one position
        // keeps its own size and layout.
        int frameWidth = usingCompFrameType ? compFrameType.getFrameWidth() : frameType.getFrameWidth();
        // Frames sit at the origin; only their size comes from configuration.
        Rectangle bound = new Rectangle(0, 0, frameWidth, frameHeight);
        
        // The implementing class comes from the compatibility type only when the own type's class
        // text is null, and ComponentFactory instantiates it with the data and bound.
        Frame frame = (Frame) ComponentFactory.createDevicePanelComponent(
        		(compFrameType != null && frameType.getComponentClassText() == null ? compFrameType.getComponentClass() :
        		frameType.getComponentClass()), frameData, bound);
        frame.setToolTipText(frameData.info);
        frame.setUserObject(frameData.userObject);
        frame.setBackground(configureUtilities.getBackground());
        String popupMenuRef = frameType.getPopupMenuRef();
        // Only an empty reference falls back to the compatibility type's popup menu; a non-empty
        // own reference always wins.
        if(popupMenuRef.length() == 0 && null != compFrameType){
        	popupMenuRef = compFrameType.getPopupMenuRef();
        }
        frame.setPopupMenuReferrenceName(popupMenuRef);
        
        // Area height is always taken from the own frame type, with no compatibility fallback.
        frame.setAreaHeight(frameType.getAreaHeight());
        
        // Passing the current child count appends the frame after any frames already built.
        createTreeNode(root, frame, root.getChildCount());
        
        ChildPositionType[] childPositionTypes = usingCompFrameType ? compFrameType.getChildPositionTypes()
                : frameType.getChildPositionTypes();
        // Data children must line up one-to-one with configured positions. For example, 4
        // positions with 3 data children throws, and a null children array throws even when no
        // positions are configured. The frame node is already attached at this point.
        if (frameData.children == null || frameData.children.length != childPositionTypes.length) {
            throw new DataNotValidException("The frame data of '" + frameData.toString() 
                    + "' does not accord with the frame node in XML file, " 
                    + "because their children length are not the same");
        }
        
        // continue to establish children
        DefaultMutableTreeNode parent = frame.getRelatedTreeNode();
        // Child i is placed using position i, and each is appended after the siblings created
        // before it.
        for (int i = 0; i < frameData.children.length; i++) {
            establishEnvironmentItemAndShelf(parent, frameData.children[i], childPositionTypes[i], parent.getChildCount(), 
                    configureUtilities);
        }
    }
    
    /*
     * establish one Shelf node in the tree, create shelf according to shelfData, the 'parentNode'
     * is shelf's parent node, this method also iterate shelf's children to continue establishing children
     */
    static void establishEnvironmentItemAndShelf(DefaultMutableTreeNode parentNode, 
            ComponentData data, ChildPositionType childPositionType, int index, ConfigureUtilities configureUtilities) throws DataNotValidException {
        // The overload that receives the configuration is used here, so placeholders directly
        // under a frame get the configured background.
        if (data == null) {
            createEmptyComponent(parentNode, childPositionType, index, configureUtilities);
            return;
        }

        // At this level a type may resolve to an environment item or a shelf; anything else is
        // rejected below.
        ComponentType compType = configureUtilities.getComponentType(data.type);
        if (compType == null) {
            throw new DataNotValidException("Can not find a env-item or shelf node in XML file with the component data of '" 
                    + data.toString() + "'");
        } else if (compType instanceof EnvItemType) {
        	// An environment item placed directly in a frame gets no compatibility lookup, and any
        	// children in its data are not built.
        	EnvItemType envItemType = (EnvItemType) compType;
        	EnvironmentItem envItem = (EnvironmentItem) ComponentFactory.createDevicePanelComponent(
        			envItemType.getComponentClass(), data, childPositionType.getBound());
        	envItem.setToolTipText(data.info);
        	envItem.setUserObject(data.userObject);
        	envItem.setBackground(configureUtilities.getBackground());
        	// The icon is sized from the component's own width and height, which come from the
        	// position bound passed to the factory.
        	envItem.setImageIconUtilities(envItemType.getImageIconUtilities(configureUtilities, envItem.getWidth(), envItem.getHeight()));
        	envItem.setPopupMenuReferrenceName(envItemType.getPopupMenuRef());
        	envItem.setFontSize(envItemType.getFontSize());
        	// The item is placed at the caller's index, and nothing more is built for it.
        	createTreeNode(parentNode, envItem, index);
        	return;
        } else if (!(compType instanceof ShelfType)) {
            throw new DataNotValidException("The component data of '" + data.toString() 
                    + "' can not match a env-item or shelf type in XML file");
        }
        // Reached only for a ShelfType, because every other outcome has already returned or
        // thrown.
        ShelfType shelfType = (ShelfType) compType;
        
        //get the comaptibility shelf type
        String compatabilityType = configureUtilities.getCompatabilityType(data.type);
        // A compatibility name that resolves to anything but a ShelfType is ignored.
        ShelfType compShelfType = null;
        if(compatabilityType != null){
        	ComponentType tempType = configureUtilities.getComponentType(compatabilityType);
        	if(null != tempType && tempType instanceof ShelfType){
        		compShelfType = (ShelfType)tempType;
        	}
        }
        
        // Shelves are placed at their configured position bound inside the frame, without
        // rotation.
        Shelf shelf = (Shelf) ComponentFactory.createDevicePanelComponent(
        		(compShelfType != null && shelfType.getComponentClassText() == null ? compShelfType.getComponentClass() :
        		shelfType.getComponentClass()), data, childPositionType.getBound());
        shelf.setToolTipText(data.info);
        shelf.setUserObject(data.userObject);
        if (shelf instanceof RegularShelf) {
            // Slot numbering and placement settings apply only to regular shelves.
            RegularShelf regularShelf = (RegularShelf) shelf;
            ((RegularShelf) shelf).setSlotBeginValue(data.getSlotBeginValue());
            // A configured slot position wins, taken from the compatibility shelf when the own
            // type leaves it null. Only when neither configures one is the position from the data
            // used.
            String configPosition = compShelfType != null && shelfType.getSlotPosition() == null 
                    ? compShelfType.getSlotPosition() 
                    : shelfType.getSlotPosition();
            if (null != configPosition) {
                regularShelf.setSlotPosition(configPosition);
            } else {
                regularShelf.setSlotPosition(data.getSlotPosition());
            }
            // Slot visibility is a property of the position the shelf occupies, not of the shelf
            // type.
            regularShelf.setShowLot(childPositionType.isSlotVisible());
        }
        shelf.setSizeInCompositeFrame(data.getSizeInCompositeFrame());
        // With auto numbering on, no label is set here. With it off, the label is the data's shelf
        // number as text; for example, shelf number 3 gives label "3".
        if(!data.getIsAutoSerialNumber()){
        	shelf.setIsAutoNumber(data.getIsAutoSerialNumber());
        	shelf.setLabel(String.valueOf(data.getShelfNumber()));
        }
        shelf.setBackground(configureUtilities.getBackground());
        // The parent's facility flag picks the label style: facility parents get the regular shelf
        // and slot colors and fonts, other parents get the emulational set.
        if (!((DevicePanelComponent)parentNode.getUserObject()).isIsFacility()) {
        	shelf.setShelfLableColor(configureUtilities.getEmulationalShelfLableColor());
            shelf.setShelfLableFont(configureUtilities.getEmulationalShelfLableFont());
            shelf.setSlotLableColor(configureUtilities.getEmulationalSlotLableColor());
            shelf.setSlotLableFont(configureUtilities.getEmulationalSlotLableFont());
        } else {
        	// These shelf label settings are set before children are built, because fan items
        	// created later copy the slot label color and font from this shelf.
        	shelf.setShelfLableColor(configureUtilities.getShelfLableColor());
            shelf.setShelfLableFont(configureUtilities.getShelfLableFont());
            shelf.setSlotLableColor(configureUtilities.getSlotLableColor());
            shelf.setSlotLableFont(configureUtilities.getSlotLableFont());
        }
        String popupMenuRef = shelfType.getPopupMenuRef();
        // As with frames, only an empty own popup reference falls back to the compatibility shelf.
        if(popupMenuRef.length() == 0 && null != compShelfType){
        	popupMenuRef = compShelfType.getPopupMenuRef();
        }
        shelf.setPopupMenuReferrenceName(popupMenuRef);
        // Front child count is read from the own shelf type; the merge below relies on it.
        shelf.setFrontChildCount(shelfType.getFrontChildCount());
        // Environment-item visibility falls back to the compatibility shelf only when the own
        // type's text for it is null.
        shelf.setEnvironmentItemVisible((compShelfType != null && shelfType.getEnvironmentItemVisibleText() == null ? 
        		compShelfType.isEnvironmentItemVisible() : shelfType.isEnvironmentItemVisible()));
        shelf.setShelfName(data.getShelfName());
        // The shelf is attached before its positions are finalised, so a later mismatch leaves it
        // in the tree when the exception is thrown.
        createTreeNode(parentNode, shelf, index);

        // The own type's positions are the default layout; the compatibility merge below may
        // replace them.
        ChildPositionType[] childPositionTypes = shelfType.getChildPositionTypes();
        
        //react to the compatibility shelf
        if(compShelfType != null){
        	// Extra positions are those beyond the front children, counted for both shelf types.
        	ChildPositionType[] compChildPositionTypes = compShelfType.getChildPositionTypes();
        	// Example: compatibility shelf with 6 positions and front count 4 gives 2 extra
        	// positions.
        	int extraCompChildCount = compChildPositionTypes.length - compShelfType.getFrontChildCount();
        	// Example: own shelf with 4 positions and front count 4 gives 0 extra positions.
        	int extraChildCount = childPositionTypes.length - shelfType.getFrontChildCount();
        	//whether to use compShelfType to configure the shelf
        	boolean needUseCompShelf = (extraCompChildCount > 0 && extraChildCount == 0 && data.children != null && 
        			data.children.length - shelfType.getFrontChildCount() == extraCompChildCount);
        	
        	// The merge applies only when the own shelf has no extra positions, the compatibility
        	// shelf has some, and the data carries exactly that many beyond the front count. With
        	// the numbers above and 6 data children, 6 - 4 == 2, so the merge applies.
        	if(needUseCompShelf){
        		// The merged layout is front count plus compatibility extras: 4 + 2 = 6 in the
        		// example.
        		childPositionTypes = new ChildPositionType[shelfType.getFrontChildCount() + extraCompChildCount];
        		//copy the front children position type from shelf type to the child position list
        		System.arraycopy(shelfType.getChildPositionTypes(), 0, childPositionTypes, 0, shelfType.getChildPositionTypes().length);
        		// Copies the compatibility extras after the front positions. In the example,
        		// compatibility indexes 4 and 5 land at 4 and 5.
        		for(int i = 0; i < extraCompChildCount; i++){
        			childPositionTypes[i + shelfType.getFrontChildCount()] = 
        				compChildPositionTypes[i + compShelfType.getFrontChildCount()];
        		}
        	}
        }
        
        // The shelf keeps whichever layout was chosen, merged or not.
        shelf.setChildPosition(childPositionTypes);
        
        // With the merge, 6 data children now match 6 positions; otherwise the own layout must
        // match the data count exactly.
        if (data.children == null || data.children.length != childPositionTypes.length) {
            throw new DataNotValidException("The shelf data of '" + data.toString() 
                    + "' does not accord with the shelf node in XML file, " 
                    + "because their children length are not the same");
        }

        DefaultMutableTreeNode parent = shelf.getRelatedTreeNode();
        // Each shelf child is built against its matching position and appended under the shelf
        // node.
        for (int i = 0; i < data.children.length; i++) {
            establishCardAndPort(parent, data.children[i], childPositionTypes[i], parent.getChildCount(), 
                    configureUtilities);
        }
    }

    /*
     * establish one Card node in the tree, create card according to cardData, the 'parentNode'
     * is card's parent node, this method also iterate card's children to continue establishing children
     */
    static void establishCardAndPort(DefaultMutableTreeNode parentNode, ComponentData data, 
            ChildPositionType childPositionType, int index, ConfigureUtilities configureUtilities) throws DataNotValidException {
        // This overload passes no configuration, so placeholders below shelf level get no
        // configured background.
        if (data == null) {
            createEmptyComponent(parentNode, childPositionType, index);
            return;
        }

        // At this level a type may resolve to an environment item, a port or a card.
        ComponentType compType = configureUtilities.getComponentType(data.type);
        if (compType == null) {
            throw new DataNotValidException("Can not find a card, port or  EnvironmentItem type node in XML file with the component data " +
            		"of '" + data.toString() + "'");
        } else if (compType instanceof EnvItemType){
        	// Environment items at this level get no compatibility lookup, and their data children
        	// are not built.
        	EnvItemType envItemType = (EnvItemType) compType;
            EnvironmentItem envItem = (EnvironmentItem) ComponentFactory.createDevicePanelComponent(
            		envItemType.getComponentClass(), data, childPositionType.getBound());
            envItem.setToolTipText(data.info);
            envItem.setUserObject(data.userObject);
            // Regular items get a drawn name, looked up as label text by the item's type.
            if(envItem instanceof RegularEnvironmentItem){
            	((RegularEnvironmentItem)envItem).setDrawName(
            			configureUtilities.getLabelText(envItem.getType()));
            }
            envItem.setBackground(configureUtilities.getBackground());
            envItem.setImageIconUtilities(envItemType.getImageIconUtilities(
            		configureUtilities, envItem.getWidth(), envItem.getHeight()));
            envItem.setPopupMenuReferrenceName(envItemType.getPopupMenuRef());
            envItem.setFontSize(envItemType.getFontSize());
            // The item is attached before the fan-specific settings below, which read the parent
            // node.
            createTreeNode(parentNode, envItem, index);
            // Fan items take their slot numbering start from the data and copy slot label styling
            // from the enclosing shelf. That styling was set when the shelf was built, so this
            // copy depends on the shelf being configured before its children.
            if (envItem instanceof FansEnvironmentItem) {
                ((FansEnvironmentItem) envItem).setSlotBeginValue(data.getSlotBeginValue());
                DevicePanelComponent comp = (DevicePanelComponent) parentNode.getUserObject();
                if(comp instanceof Shelf){
                	Shelf shelf = (Shelf)comp;
                	envItem.setSlotLableColor(shelf.getSlotLableColor());
                	envItem.setSlotLableFont(shelf.getSlotLableFont());
                }
            }
            return;
        }
        else if (compType instanceof PortType) {
            // Ports here need no card level in between; their bound is rotated only when the
            // parent node holds a Card.
            Rectangle locatingReversedBound = getReversedBound(childPositionType, parentNode);
            createPort(parentNode, data, (PortType) compType, locatingReversedBound, index, 
                    configureUtilities, childPositionType);
            return;
        } else if (!(compType instanceof CardType)) {
            throw new DataNotValidException("The component data of '" + data.toString() 
                    + "' can not match a  card or port type in XML file");
        }
        
        CardType cardType = (CardType) compType;

        //get Compatibility card type
        String compatabilityType = configureUtilities.getCompatabilityType(data.type);
        // A compatibility name that resolves to a non-card type is ignored.
        CardType compCardType = null;
        if(compatabilityType != null){
        	ComponentType tempType = configureUtilities.getComponentType(compatabilityType);
        	if(null != tempType && tempType instanceof CardType){
        		compCardType = (CardType)tempType;
        	}
        }
        
        // The card's bound is its position bound unchanged; only children inside a card are
        // rotated.
        Card card = (Card) ComponentFactory.createDevicePanelComponent(
        		(compCardType != null && cardType.getComponentClassText() == null ? compCardType.getComponentClass() :
        		cardType.getComponentClass()), data, childPositionType.getBound());
        card.setToolTipText(data.info);
        card.setUserObject(data.userObject);
        card.setBackground(configureUtilities.getBackground());
        
        // component direction: 1 by default, 2, 3 or 4 depending on the card's shape and the configured direction
        int direction = DevicePanelComponent.NO_CHANGE;
        // Direction depends on both the card's shape and the configured direction text. For
        // example, 20 wide by 100 high with "2" rotates 180; 100 wide by 20 high with "1" turns
        // anti-clockwise 90, and with "2" clockwise 90. A square card, or any other text, keeps
        // NO_CHANGE.
        if (card.getHeight() > card.getWidth() && "2".equals(childPositionType.getDirection())) {
            direction = DevicePanelComponent.ROTATE_CLOCK_180;
        } else if(card.getHeight() < card.getWidth() && "1".equals(childPositionType.getDirection())) {
            direction = DevicePanelComponent.ROTATE_ANTI_90;
        } else if(card.getHeight() < card.getWidth() && "2".equals(childPositionType.getDirection())) {
            direction = DevicePanelComponent.ROTATE_CLOCK_90;
        }
        
        // The compatibility card draws the icon only when the own type has no icon render. Either
        // way the direction is passed so the icon matches the rotation.
        boolean iconCompositeRequired = (compCardType != null && cardType.getIconRender() == null);
        if(iconCompositeRequired){
        	//get the compatibility image information
            card.setImageIconUtilities(compCardType.getImageIconUtilities(configureUtilities, card.getWidth(), 
                    card.getHeight(), direction));
        }else{
            card.setImageIconUtilities(cardType.getImageIconUtilities(configureUtilities, card.getWidth(), 
                    card.getHeight(), direction));
        }

        String popupMenuRef = cardType.getPopupMenuRef();
        // Only an empty own popup reference falls back to the compatibility card.
        if(popupMenuRef.length() == 0 && null != compCardType){
        	popupMenuRef = compCardType.getPopupMenuRef();
        }
        card.setPopupMenuReferrenceName(popupMenuRef);
        // Slot visibility and slot label come from the position, not the card type.
        card.setShowLot(childPositionType.isSlotVisible());

        card.setSlotLabel(childPositionType.getSlotLabel());
        // Each label and slot attribute below uses the same rule: take the compatibility value
        // only when the own type's value, or its text form, is null.
        card.setOccupiedTwoSlots((compCardType != null  && cardType.getOccupiedSlotText() == null  ? 
        		compCardType.isOccupiedTwoSlots() :  cardType.isOccupiedTwoSlots()));
        
        card.setDrawLabelOnImageText(compCardType != null && cardType.getDrawLabelOnImageText() == null ? 
        		compCardType.getDrawLabelOnImageText() : cardType.getDrawLabelOnImageText());
        card.setLabelDirection(compCardType != null && cardType.getLabelDirection() == null ? 
        		compCardType.getLabelDirection() : cardType.getLabelDirection());
        // The label position is set only when some label point is configured; the X and Y are
        // stored as text.
        LabelPoint labelPoint = compCardType != null && cardType.getLabelPoint() == null ? 
        		compCardType.getLabelPoint() : cardType.getLabelPoint();
        if(null != labelPoint){
        	card.setLabelX(labelPoint.getXText());
        	card.setLabelY(labelPoint.getYText());
        }
        LabelFont labelFont = compCardType != null && cardType.getLabelFont() == null ? 
        		compCardType.getLabelFont() : cardType.getLabelFont();
        // Font and color are handled separately, so a bad font still lets a valid color apply, and
        // the other way round.
        if(null != labelFont){
        	Font xmlFont = labelFont.getFont();
        	if(null != xmlFont){
        		try {
                    // A NumberFormatException from the conversion is logged and the card keeps its
                    // default label font.
                    card.setLableFont(configureUtilities.xmlFont2Font(xmlFont));
                } catch (NumberFormatException e) {
                	logger.trace("Exception while converting to font.", e);
                }
        	}
        	Color tempColor = labelFont.getColor();
        	if(null != tempColor){
        		try{
        			// The three channels are parsed from text. A non-numeric value throws
        			// NumberFormatException, and a value outside 0 to 255, such as "300", makes
        			// java.awt.Color throw IllegalArgumentException; both leave the default color.
        			card.setLableFontColor(new java.awt.Color(Integer.parseInt(tempColor.getRText()),
        				Integer.parseInt(tempColor.getGText()), Integer.parseInt(tempColor.getBText())));
        		}catch(NumberFormatException e){
        			// NumberFormatException is a subclass of IllegalArgumentException, so it must
        			// be caught first for its handler to be reachable.
        			logger.trace("Exception while creating the color.", e);
        		}catch(IllegalArgumentException e){
        		    logger.trace("Exception while creating the color.", e);
                }
        	}
        }
        
        {
        	// The compatibility card supplies the composed icon only when the own type's compose
        	// icon is null.
        	boolean rendedByCompatiblity = compCardType != null && cardType.getComposeIcon() == null;
        	ImageIconUtilities compositeII = null;
        	if(rendedByCompatiblity){
        		// The composed icon is requested one pixel smaller than the card in each
        		// direction; for example, a 20 by 100 card asks for 19 by 99.
        		compositeII = compCardType.getComposeImageIconUtilities(configureUtilities, 
                        card.getWidth() - 1, card.getHeight() - 1);
        	}else{
        		compositeII = cardType
                        .getComposeImageIconUtilities(configureUtilities, card.getWidth() - 1, card
                                .getHeight() - 1);
        	}
            // A composed icon replaces the text label, so the label is hidden and cleared.
            if (null != compositeII) {
                card.setComposeImageIconUtilities(compositeII);
                card.setLabelVisible(false);
                card.setLabel("");
            } else {
                // Without a composed icon, label visibility and text each fall back to the
                // compatibility card when the own value is null; an invisible label is also
                // cleared.
                boolean labelVisible = compCardType != null && cardType.getLabelVisibleText() == null ?
                		compCardType.isLabelVisible() : cardType.isLabelVisible();
                if (labelVisible) {
                	String labelText = compCardType != null && cardType.getLabelText() == null ?
                			compCardType.getLabelText() : cardType.getLabelText();
                    card.setLabel(labelText);
                    card.setLabelVisible(true);
                } else {
                    card.setLabel("");
                    card.setLabelVisible(false);
                }
            }
        }
        
        // The card is attached only after all its settings, because ports built below read its
        // direction and size through the parent node.
        createTreeNode(parentNode, card, index);

        ChildPositionType[] childPositionTypes = null;
        // Positions come from the compatibility card only when the own card defines none.
        if(compCardType != null && cardType.getChildPositionTypes().length == 0){
        	childPositionTypes = compCardType.getChildPositionTypes();
        }else{
        	childPositionTypes = cardType.getChildPositionTypes();
        }
        // A card with no positions is a leaf: any children in its data are ignored, not validated.
        if (childPositionTypes.length == 0) {
            // no children to establish for the card
            return;
        }
        // With positions configured, the data child count must match exactly, or the build fails.
        if (data.children == null || data.children.length != childPositionTypes.length) {
            throw new DataNotValidException("The card data of '" + data.toString() 
                    + "' does not accord with the card node in XML file, " 
                    + "because their children length are not the same");
        }

        DefaultMutableTreeNode parent = card.getRelatedTreeNode();
        for (int i = 0; i < data.children.length; i++) {
            // Card children may be buckled cards, ports or empty slots, each appended in order.
            establishBuckledCardAndPort(parent, data.children[i], childPositionTypes[i], parent.getChildCount(), 
                    configureUtilities);
        }
    }
    
    /*
     * establish one BuckledCard node in the tree, create buckledCard according to buckledCardData, 
     * the 'parentNode' is buckledCard's parent node, this method also iterate buckledCard's children
     * to continue establishing children
     */
    static void establishBuckledCardAndPort(DefaultMutableTreeNode parentNode, ComponentData data, 
            ChildPositionType typeToLocatingBC, int index, ConfigureUtilities configureUtilities)
        throws DataNotValidException {
        // Empty slots inside a card are placed with the card's rotation applied to their bound.
        if (data == null) {
            createEmptyComponent(parentNode, typeToLocatingBC, index);
            return;
        }
        // At this level a type may resolve to a port or a buckled card.
        ComponentType compType = configureUtilities.getComponentType(data.type);
        if (compType == null) {
            throw new DataNotValidException("The component data of '" + data.toString() 
                    + "' can not match a buckled-card or port type in XML file");
        } else if (compType instanceof PortType) {
            // A port directly in a card uses the card-rotated bound.
            Rectangle locatingReversedBound = getReversedBound(typeToLocatingBC, parentNode);
            createPort(parentNode, data, (PortType) compType, locatingReversedBound, index, 
                    configureUtilities, typeToLocatingBC);
            return;
        } else if(!(compType instanceof BuckledCardType)){
            throw new DataNotValidException("The component data of '" + data.toString() 
                    + "' can not match a buckled-card or port type in XML file");
        }
        BuckledCardType bcType = (BuckledCardType) compType;
        
        //get the compatibility buckledCardType
        String compatabilityType = configureUtilities.getCompatabilityType(data.type);
        // A compatibility name that resolves to a non-buckled-card type is ignored.
        BuckledCardType compBCType = null;
        if(compatabilityType != null){
        	ComponentType tempType = configureUtilities.getComponentType(compatabilityType);
        	if(null != tempType && tempType instanceof BuckledCardType){
        		compBCType = (BuckledCardType)tempType;
        	}
        }
        
        // Unlike cards, a buckled card is created with its bound already turned into the parent
        // card's rotated coordinates.
        Rectangle locatingReversedBound = getReversedBound(typeToLocatingBC, parentNode);
        BuckledCard buckledCard = (BuckledCard) ComponentFactory.createDevicePanelComponent(
        		(compBCType != null && bcType.getComponentClassText() == null ? compBCType.getComponentClass() :
        		bcType.getComponentClass()), data, locatingReversedBound);
        buckledCard.setToolTipText(data.info);
        buckledCard.setUserObject(data.userObject);
        buckledCard.setBackground(configureUtilities.getBackground());
        buckledCard.setOccupiedTwoSlots(compBCType != null && bcType.getOccupiedSlotText() == null ? 
        		compBCType.isOccupiedTwoSlots() : bcType.isOccupiedTwoSlots());
        // Buckle size and extension direction come only from the own type, with no compatibility
        // fallback.
        buckledCard.setBuckleWidth(bcType.getBuckleWidth());
        buckledCard.setBuckleHeight(bcType.getBuckleHeight());
        buckledCard.setExtendsDirection(bcType.getExtendsDirectionText());
        
        // component direction: 1 by default, 2, 3 or 4 depending on the bound's shape and the configured direction
        int direction = DevicePanelComponent.NO_CHANGE;
        // Direction is judged from the configured position bound before rotation, not from the
        // created component as cards do. For example, a 30 wide by 80 high bound with "2" rotates
        // 180, and an 80 by 30 bound with "1" turns anti-clockwise 90.
        Rectangle bound = typeToLocatingBC.getBound();
        if (bound.width < bound.height && "2".equals(typeToLocatingBC.getDirection())) {
            direction = DevicePanelComponent.ROTATE_CLOCK_180;
        } else if(bound.width > bound.height && "1".equals(typeToLocatingBC.getDirection())){
            direction = DevicePanelComponent.ROTATE_ANTI_90;
        } else if(bound.width > bound.height && "2".equals(typeToLocatingBC.getDirection())){
            direction = DevicePanelComponent.ROTATE_CLOCK_90;
        }
        
        // The compatibility type supplies the icon only when the own type has no icon file name.
        boolean iconCompositeRequired = (compBCType != null && bcType.getIconFileName() == null);
        if(iconCompositeRequired){
        	//get the compatibility image information
            buckledCard.setImageIconUtilities(compBCType.getImageIconUtilities(configureUtilities, buckledCard.getWidth(),
                    buckledCard.getHeight(), direction));
        }else{
            buckledCard.setImageIconUtilities(bcType.getImageIconUtilities(configureUtilities, buckledCard.getWidth(),
                    buckledCard.getHeight(), direction));
        }

        String popupMenuRef = bcType.getPopupMenuRef();
        // Only an empty own popup reference falls back to the compatibility type.
        if(popupMenuRef.length() == 0 && null != compBCType){
        	popupMenuRef = compBCType.getPopupMenuRef();
        }
        buckledCard.setPopupMenuReferrenceName(popupMenuRef);
        // Visibility permission falls back only when the own type's text for it is null.
        buckledCard.setVisibleAllowed(compBCType != null && bcType.getVisibleAllowedText() == null ? 
        		compBCType.isVisibleAllowed() : bcType.isVisibleAllowed());
        
        // The buckled card must be attached before its ports, because they read its direction and
        // size from the parent node.
        createTreeNode(parentNode, buckledCard, index);
        ChildPositionType[] childPositionTypes = null;
        // Positions come from the compatibility type only when the own type defines none.
        if(compBCType != null && bcType.getChildPositionTypes().length == 0){
        	childPositionTypes = compBCType.getChildPositionTypes();
        }else{
        	childPositionTypes = bcType.getChildPositionTypes();
        }
        // A buckled card with no positions ignores any children in its data.
        if (childPositionTypes.length == 0) {
            // no children to establish for the bc
            return;
        }
        if (data.children == null || data.children.length != childPositionTypes.length) {
            throw new DataNotValidException("The buckled-card data of '" + data.toString() 
                    + "' does not accord with the card node in XML file, " 
                    + "because their children length are not the same");
        }

        DefaultMutableTreeNode parent = buckledCard.getRelatedTreeNode();
        for (int i = 0; i < data.children.length; i++) {
            // Children of a buckled card can only be ports or empty slots.
            establishPort(parent, data.children[i], childPositionTypes[i], parent.getChildCount(), configureUtilities);
        }
    }
    
    static void establishPort(DefaultMutableTreeNode parentNode, ComponentData data, 
            ChildPositionType typeToLocatingPort, int index, ConfigureUtilities configureUtilities)
        throws DataNotValidException {
        // Placeholders here use the buckled card's rotation for their bound.
        if (data == null) {
            createEmptyComponent(parentNode, typeToLocatingPort, index);
            return;
        }
        // Only ports are accepted, so buckled cards cannot nest; a null resolution and a wrong
        // type give the same message.
        ComponentType compType = configureUtilities.getComponentType(data.type);
        if (compType == null) {
            throw new DataNotValidException("The component data of '" + data.toString() 
                    + "' can not match a port type in XML file");
        } else if(!(compType instanceof PortType)){
            throw new DataNotValidException("The component data of '" + data.toString() 
                    + "' can not match a port type in XML file");
        }
        PortType portType = (PortType) compType;
        // The bound is turned by the parent buckled card's direction, or by a parent card's
        // direction when the parent is a card.
        Rectangle bound = getReversedBuckleBound(typeToLocatingPort, parentNode);
        createPort(parentNode, data, portType, bound, index, configureUtilities, typeToLocatingPort);
    }
    
    /**
     * Shared by the card, buckled-card and port levels; each caller passes a bound already
     * adjusted for its parent's rotation.
     */
    private static void createPort(DefaultMutableTreeNode parentNode, ComponentData data, 
            PortType portType, Rectangle bound, int index, ConfigureUtilities configureUtilities, 
            ChildPositionType typeToLocatingPort) {
    	
    	//get the compatibility porttype
        String compatabilityType = configureUtilities.getCompatabilityType(data.type);
        // A compatibility name that resolves to a non-port type is ignored.
        PortType compPortType = null;
        if(compatabilityType != null){
        	ComponentType tempType = configureUtilities.getComponentType(compatabilityType);
        	if(null != tempType && tempType instanceof PortType){
        		compPortType = (PortType)tempType;
        	}
        }
    	
        Port port = (Port) ComponentFactory.createDevicePanelComponent(
        		(compPortType != null && portType.getComponentClassText() == null ? compPortType.getComponentClass() :
        		portType.getComponentClass()), data, bound);
        port.setToolTipText(data.info);
        port.setUserObject(data.userObject);
        port.setBackground(configureUtilities.getBackground());
        // Slot label and its position come from the child position, not from the port type.
        port.setSlotLabel(typeToLocatingPort.getSlotLabel());
        port.setSlotLabelPosition(typeToLocatingPort.getSlotPosition());
        
        // The compatibility port supplies the icon only when the own type has no icon file name.
        // The icon takes the parent component's direction, so ports in a rotated card or buckled
        // card are drawn rotated the same way.
        boolean iconCompositeRequired = (compPortType != null && portType.getIconFileName() == null);
        if(iconCompositeRequired){
        	port.setImageIconUtilities(compPortType.getImageIconUtilities(configureUtilities, port.getWidth(), 
                    port.getHeight(), ((DevicePanelComponent) parentNode.getUserObject()).getComponentDirection()));
        }else{
        	port.setImageIconUtilities(portType.getImageIconUtilities(configureUtilities, port.getWidth(), 
                    port.getHeight(), ((DevicePanelComponent) parentNode.getUserObject()).getComponentDirection()));
        }

        // Slot label font falls back to the compatibility port only when the own type has none.
        LabelFont labelFont = compPortType != null && portType.getPortSlotFont() == null ? 
        		compPortType.getPortSlotFont() : portType.getPortSlotFont();
        if(null != labelFont){
        	Font xmlFont = labelFont.getFont();
        	if(null != xmlFont){
        		try {
                    // A failed font conversion is only traced, and the port keeps its default slot
                    // font.
                    port.setSlotLabelFont(configureUtilities.xmlFont2Font(xmlFont));
                } catch (NumberFormatException e) {
                	logger.trace("Exception while converting to font.", e);
                }
        	}
        	Color tempColor = labelFont.getColor();
        	if(null != tempColor){
        		try{
        			// Bad channel text or a channel outside 0 to 255 is traced, and the default
        			// slot label color is kept.
        			port.setSlotLabelFontColor(new java.awt.Color(Integer.parseInt(tempColor.getRText()),
        				Integer.parseInt(tempColor.getGText()), Integer.parseInt(tempColor.getBText())));
        		}catch(NumberFormatException e){
        			logger.trace("Exception while creating the port color.", e);
        		}catch(IllegalArgumentException e){
        		    logger.trace("Exception while creating the color.", e);
                }
        	}
        }
        

        // Colouring settings come from the compatibility port only when the own type has no icon
        // base color.
        boolean renderIconDirectlyRequired = (compPortType != null && portType.getIconBaseColor() == null);
        // Without image utilities there is nothing to colour, so colour settings are skipped.
        if(port.getImageIconUtilities() == null){
        	// a port type without an icon is drawn without an image
        }else if(renderIconDirectlyRequired){
        	// Base color, offset and filter degree are all taken from the same type, never mixed.
        	port.getImageIconUtilities().setRendedColorOffset(compPortType.getColorOffset());
            port.getImageIconUtilities().setRendedColor(compPortType.getIconBaseColor());
            port.getImageIconUtilities().setFilteDegree(compPortType.getFilteDegree());
        }else{
        	port.getImageIconUtilities().setRendedColorOffset(portType.getColorOffset());
            port.getImageIconUtilities().setRendedColor(portType.getIconBaseColor());
            port.getImageIconUtilities().setFilteDegree(portType.getFilteDegree());
        }
        
        String popupMenuRef = portType.getPopupMenuRef();
        // Only an empty own popup reference falls back to the compatibility port.
        if(popupMenuRef.length() == 0 && null != compPortType){
        	popupMenuRef = compPortType.getPopupMenuRef();
        }
        port.setPopupMenuReferrenceName(popupMenuRef);
        
        // The port is attached last, after all its settings.
        createTreeNode(parentNode, port, index);
    }
    
    /* 
     * Create a empty component when the component data is null, this node just has role of 
     * holding the place of the node which has been deleted.  
     */
    static void createEmptyComponent(DefaultMutableTreeNode parentNode, 
            ChildPositionType typeToLocatingEmptyComponent, int index) {
    	// With no configuration the placeholder keeps its default background, even under a frame.
    	createEmptyComponent(parentNode, typeToLocatingEmptyComponent, index, null);
    }
    static void createEmptyComponent(DefaultMutableTreeNode parentNode, 
            ChildPositionType typeToLocatingEmptyComponent, int index, ConfigureUtilities configureUtilities) {
    	Rectangle reversedBuckleBound = null;
        // Placeholders are placed with the same rotation as a real component would be: by a
        // buckled card's direction, a card's direction, or unchanged under other parents.
        reversedBuckleBound = 
            getReversedBuckleBound(typeToLocatingEmptyComponent, parentNode);
        // The placeholder class is chosen by the position, so different slots can use different
        // empty components.
        EmptyComponent emptyComp = ComponentFactory.createEmptyComponent(typeToLocatingEmptyComponent
                .getEmptyComponentClass(), reversedBuckleBound);
        // Only placeholders whose parent is a frame, and that have configuration, get the
        // configured background.
        if(parentNode.getUserObject() instanceof Frame && configureUtilities != null){
        	emptyComp.setBackground(configureUtilities.getBackground());
        }
        // The popup menu, slot visibility and slot label all come from the position the
        // placeholder holds.
        emptyComp.setPopupMenuReferrenceName(typeToLocatingEmptyComponent.getEmptyPopupMenuRef());
        emptyComp.setShowLot(typeToLocatingEmptyComponent.isSlotVisible());
        emptyComp.setSlotLabel(typeToLocatingEmptyComponent.getSlotLabel());
        // The placeholder occupies the caller's index like any real component would.
        createTreeNode(parentNode, emptyComp, index);
    }
    
    /*
     * Create a new TreeNode according to the component and parentNode.
     */
    static void createTreeNode(DefaultMutableTreeNode parentNode, DevicePanelComponent component, 
            int index) {
        // An index at or past the child count appends a new node. For example, with 2 children,
        // index 2 appends. A smaller index reuses the node at that index.
        DefaultMutableTreeNode componentNode;
        if (parentNode.getChildCount() <= index) {
            // create new TreeNode in case where it is inserted beyond the count of its' siblings.
            componentNode = new DefaultMutableTreeNode(component);
            component.setRelatedTreeNode(componentNode);
            parentNode.add(componentNode);
        } else {
            // Reuse swaps only the user object, so any children already under that node stay in
            // place.
            componentNode = (DefaultMutableTreeNode) parentNode.getChildAt(index);
            componentNode.setUserObject(component);
            // The link is reset so the new component refers to the reused node.
            component.setRelatedTreeNode(componentNode);
        }
    }
    
    /**
     * Placeholder used as the user object of the root node; it occupies no space.
     */
    private static class RootComponent extends DevicePanelComponent {

        RootComponent() {
            // The zero-size bound gives the root no area of its own.
            super(new ComponentData("", "", "", null), new Rectangle(0, 0, 0, 0));
        }
    }
    
    /* gets the reversed bound of a component which to locate and the relative parent component*/
    private static Rectangle getReversedBound(ChildPositionType typeToLocateTheComp,
            DefaultMutableTreeNode parentNode) {
        // Adjusts the rectangle returned by getBound in place and returns that same rectangle.
        // Parents that are not cards leave it unchanged.
        Rectangle outBound = typeToLocateTheComp.getBound();
        Object userObject = parentNode.getUserObject();
        if (userObject instanceof Card) {
            Card card = (Card) userObject;
            if (card != null) {
                int dir = card.getComponentDirection();
                // Rotating 180 mirrors both axes. For example, in a 100 wide by 40 high card, a
                // child at x=10, y=5, 20 by 8 moves to x=100-10-20=70, y=40-5-8=27.
                if (dir == DevicePanelComponent.ROTATE_CLOCK_180) {
                    outBound.y = card.getHeight() - outBound.y - outBound.height;
                    outBound.x = card.getWidth() - outBound.x - outBound.width;
                } else if (dir == DevicePanelComponent.ROTATE_ANTI_90) {
                    // Anti-clockwise 90 swaps the axes and width with height. In a 40 wide by 100
                    // high card, x=10, y=5, 20 by 8 becomes x=5, y=100-10-20=70, 8 by 20.
                    int tempY = outBound.y;
                    outBound.y = card.getHeight() - outBound.x - outBound.width;
                    outBound.x = tempY;
                    int tempWidth = outBound.width;
                    outBound.width = outBound.height;
                    outBound.height = tempWidth;
                } else if (dir == DevicePanelComponent.ROTATE_CLOCK_90) {
                    // Clockwise 90 swaps the axes the other way. In a 40 wide card, x=10, y=5, 20
                    // by 8 becomes x=40-5-8=27, y=10, 8 by 20.
                    int tempX = outBound.x;
                    outBound.x = card.getWidth() - outBound.y - outBound.height;
                    outBound.y = tempX;
                    int tempWidth = outBound.width;
                    outBound.width = outBound.height;
                    outBound.height = tempWidth;
                }
            }
        }
        return outBound;
    }
    
    /* gets the reversed bound according to buckled card directions*/
    private static Rectangle getReversedBuckleBound(ChildPositionType typeToLocatePort,
            DefaultMutableTreeNode parentNode) {
        // Adjusts the rectangle in place, as getReversedBound does, but measures against a buckled
        // card's size and direction.
        Rectangle outBound = typeToLocatePort.getBound();
        Object userObject = parentNode.getUserObject();
        if (userObject instanceof BuckledCard) {
            BuckledCard bc = (BuckledCard) userObject;
            int dir = bc.getComponentDirection();
            // The same three transforms as getReversedBound, measured against the buckled card's
            // width and height.
            if (dir == DevicePanelComponent.ROTATE_CLOCK_180) {
                outBound.y = bc.getHeight() - outBound.y - outBound.height;
                outBound.x = bc.getWidth() - outBound.x - outBound.width;
            } else if (dir == DevicePanelComponent.ROTATE_ANTI_90) {
                int tempY = outBound.y;
                outBound.y = bc.getHeight() - outBound.x - outBound.width;
                outBound.x = tempY;
                int tempWidth = outBound.width;
                outBound.width = outBound.height;
                outBound.height = tempWidth;
            } else if (dir == DevicePanelComponent.ROTATE_CLOCK_90) {
                int tempX = outBound.x;
                outBound.x = bc.getWidth() - outBound.y - outBound.height;
                outBound.y = tempX;
                int tempWidth = outBound.width;
                outBound.width = outBound.height;
                outBound.height = tempWidth;
            }
        } else if (userObject instanceof Card) {
            // Card parents are delegated, so one method serves children of both buckled cards and
            // cards.
            return getReversedBound(typeToLocatePort, parentNode);
        }
        // Parents that are neither cards nor buckled cards, such as shelves and frames, leave the
        // bound unchanged.
        return outBound;
    }
    
    /**
     * Creates a consumer defined <code>EmptyComponent</code> object.
     * 
     * @param componentRect the bound of the component
     * @return the new created <code>EmptyComponent</code> object
     */
    public static EmptyComponent createEmptyComponent(Rectangle componentRect) {
        // Builds a plain EmptyComponent at the given bound, without linking it to any tree node.
        return ComponentFactory.createEmptyComponent(EmptyComponent.class, componentRect);
    } 
}
