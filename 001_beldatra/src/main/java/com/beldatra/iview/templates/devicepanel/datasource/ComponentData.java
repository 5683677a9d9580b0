package com.beldatra.iview.templates.devicepanel.datasource;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;

import java.awt.Dimension;

/**
 *  This class only is used for holding the data needed by composite frame.
 *  The composite method receives this class name to construct this frame.
 *
 */
public class ComponentData implements DevicePanelConstants {
	
	/**
	 * This id is double as label of the component of composite frame as
	 * well as the uId to change the state value, alarm value and temperature value.
	 * According this id, you can to get the type of the component.
	 */
	public String  id = null;
	
	/**
	 * This id means the type of the component. 
	 * If isAutoSerialNumber is true, according this type, you can get the component of
	 * the specified type from anyone of the children of composite frame,episode method 
	 * will add serial number for this component according the order of the component of
	 * the same type.
	 * This type is double as label of the component.
	 */
	public  String  type   = null;
	
	/**
	 * Stays -1 when built by the four-argument or no-argument constructor. The six-argument
	 * constructor without type ids sets both to 0 instead.
	 */
	public int mainTypeID = -1;
	public int subTypeID = -1;
	
	
	public String  info = null;
	 
	
    //***start of all above properties are only used for Card and BuckledCard components***
    
    /**
     * If a ComponentData described a Facility,we should set it to true.
     * When episode ComponentData,we need to sign it if this ComponentData describes a Facility
     */
	private boolean isFacility = false;
	
	/**
	 * we use it to describe which shelf if this ComponentData describes a Facility.
	 * If the instance of this class represents a cabinet,we will used its value to set number of shelf.  
	 */
	private String shelfName = null;
    
    /**
     *If a ComponentData describes a Facility,and we use shelfNumber to describe its shelf's position. 
     */
	private int shelfNumber = 0;
	
	
	/**
	 * If we don't want add serial number to the beginning of type of this ComponennData,we can set it to false;
	 */
	private boolean isAutoSerialNumber = true;
	
	/**
	 *Set properties that control whether show the open emulational tooltips in this componentData.
	 *Currently,please ensure that Card or BuckledCard component reference this properties.
	 *Generally,please let it keep the defaults,because will offered global setting for whether show the open emulational tooltips.
	 *  
	 */
	private boolean isShowOpenEmulationalToolTip = true;
	
	/**
	 * The children of composite frame.
	 */
	public  ComponentData[] children = null;
	
	/**
	 * Stays 0 unless a constructor taking physical sizes is used, so getSizeInCompositeFrame then
	 * returns 0 x 0.
	 */
	public  float physicalWidth = 0;
	public  float physicalHeight = 0;
	
	public   Object userObject  = null;
	
	
	private int slotBeginValue = 0;
	
	
	/**
	 * Default slot label position. The setter accepts any string, including null.
	 */
	private String  slotPosition = "bottom";
	
	/**
	 * important properties that users need.
	 * @param id
	 * @param type
	 * @param info
	 * @param typeID which will display which view for the instance of card or buckledcard components.
	 * @param childrenID which will display which subview if the instance of card or buckledcard components has sub-view.
	 * @param children
	 * @param widthInPhysical the width by millimeters in physical world.
	 * @param heightInPhysical the height by millimeters in physical world.
	 */
	public ComponentData(String id, String type, String info, int typeID, int childrenID, ComponentData[] children, float widthInPhysical, float heightInPhysical){
	
        this.id       = id;
        this.type     = type;
        this.info     = info;
        this.mainTypeID = typeID;
        this.subTypeID = childrenID;
        // The array is kept as given, not copied, so later changes by the caller to its elements
        // show through.
        this.children = children;
        this.physicalWidth = widthInPhysical;
        this.physicalHeight = heightInPhysical;
    }
	
	/**
	 * important properties that users donot need.
	 * @param id
	 * @param type
	 * @param info
	 * @param children
	 * @param widthInPhysical the width by millimeters in physical world.
	 * @param heightInPhysical the height by millimeters in physical world.
	 */
    public ComponentData(String id, String type, String info, ComponentData[] children, float widthInPhysical, float heightInPhysical){
    
    	// Passes 0 for both type ids, so objects built here differ from the -1 left by the
    	// constructors that take neither ids nor sizes.
    	this(id, type, info, 0, 0, children,widthInPhysical,heightInPhysical);
    }
    
	/**
	 * important properties that users need.
	 * @param id
	 * @param type
	 * @param info
	 * @param typeID which will display which view for the instance of card or buckledcard components.
	 * @param childrenID which will display which subview if the instance of card or buckledcard components has sub-view.
	 * @param children
	 */
    public ComponentData(String id, String type, String info, int typeID, int childrenID, ComponentData[] children){
	
    	// Does not chain to the sized constructor, so physicalWidth and physicalHeight stay 0.
    	this.id       = id;
    	this.type     = type;
    	this.info     = info;
    	this.mainTypeID = typeID;
    	this.subTypeID = childrenID;
    	this.children = children;
    }
    
    /**
     * constructor without type ids and physical size.
     * @param id
     * @param type
     * @param info
     * @param children
     */
    public ComponentData(String id, String type, String info, ComponentData[] children){
    	
    	this.id       = id;
    	this.type     = type;
    	this.info     = info;
    	this.children = children;
    }
    
    /**
     * important properties that users donot need.
     */
    public ComponentData(){
    	
    }
    
    /**
     * this method only special for card component who is required to
     * draw label under the component.
     * @param o
     */
	public void setSlotBeginValue(int o){
		// No range check; negative values are stored as given.
		this.slotBeginValue = o ;
	}
	
	public int getSlotBeginValue(){
		return this.slotBeginValue;
	}

	public void setSlotPosition(String position){
		this.slotPosition = position ;
	}
	
	public String getSlotPosition(){
		return this.slotPosition;
	}
    
    /**
     * this method only special for the component who can be drawn
     * on composive frame ,now it is only for Card and Buckled card.
     * and the 1pixel of physical world will be displayed using 5pixels
     * in composite frame.
     * @return the exact size of the component in the composite frame.
     */
    public Dimension getSizeInCompositeFrame(){
    	// One physical unit becomes 5 pixels, and the int cast truncates toward zero. For example
    	// 12.3 x 40 gives 61 x 200, since 12.3 * 5 = 61.5 becomes 61.
    	return new Dimension((int)(this.physicalWidth*5.0F),(int)(this.physicalHeight*5.0F));
    }
    
    /**
     * judge that whether this ComponentData represents to Facility or not.
     * @return
     */
    public boolean getIsFacility(){
    	return isFacility;
    }
    
    /**
     * we should this method to tell the ComponentData that it is a Facility or not.
     */
    public void setIsFacility(boolean o){
    	isFacility = o;
    }
    
    /**
     * we use this method to set where the shelf locate in the cabinet
     */
    public void setShelfNumber(int o){
    	shelfNumber = o;
    }
    
    /**
     * get the shelf number,if this ComponetData represents the instance of Coordinates(Cabinet Component),
     * we will get the shelf number .
     */
    public int getShelfNumber(){
    	return shelfNumber;
    }
    
    /**
     * Set whether should add serial number to the beginning of type of this ComponennData.
     * @param isAutoSerialNumber
     */
    public void setIsAutoSerialNumber(boolean isAutoSerialNumber){
    	this.isAutoSerialNumber = isAutoSerialNumber;
    }
    
    /**
     * we set the properties value.whether should show the open emulational tooltips in this componentData.
     *@see isShowOpenEmulationalToolTip.
     */
    public void setIsShowOpenEmulationalToolTip(boolean o){
    	isShowOpenEmulationalToolTip = o;
    }
    
    /**
     * getter method of isShowOpenEmulationalToolTip.
     *@see isShowOpenEmulationalToolTip.
     */
    public boolean getIsShowOpenEmulationalToolTip(){
    	return isShowOpenEmulationalToolTip;
    }
    
    /**
     * judge that we whether should get serial number of this ComponentData
     * @return
     */
    public boolean getIsAutoSerialNumber(){
    	return isAutoSerialNumber;
    }
    
    /**
     * we can set the shelf name of this ComponentData,especially if this ComponentData can represents a cabinet
     * we will set number of shelf component in this Cabinet.  
     */
    public void setShelfName(String shelfName){
    	this.shelfName = shelfName;
    }
    
    public String getShelfName(){
    	return shelfName;
    }
    
    /**
     * this method return the string value of the id of this ComponentData and the type of the component data.
     */
    @Override
    public String toString(){
        String beginSymbol = " : ";
        
        // Produces for example "id : A1 , type : Card". A null id or type prints as "null".
        StringBuffer stringBuffer = new StringBuffer("id");
        stringBuffer.append(beginSymbol); 
        stringBuffer.append(this.id);
        stringBuffer.append(" , type");
        stringBuffer.append(beginSymbol); 
        stringBuffer.append(this.type);
        return stringBuffer.toString();
    }
}
