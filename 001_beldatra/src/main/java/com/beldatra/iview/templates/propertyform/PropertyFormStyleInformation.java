package com.beldatra.iview.templates.propertyform;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * PropertyFormStyleInformation.java is use to store the style information for
 * a PropertyFormTemplate type of the MapView.
 * 
 * 
 */
public class PropertyFormStyleInformation implements Serializable {
	private static final long serialVersionUID = 5112829417217098846L;
	private static IviewLogger logger = IviewLogger.getLogger(PropertyFormStyleInformation.class, "IVIEW");
	private int propertyCount = 0;
	private String[] propertyNames = null;
	private String[] propertyCellRendererNames = null;
	private transient IRendererInterface[] propertyCellRenderers = null;
	private String[] propertyCellEditorNames = null;
	private transient IEditorInterface[] propertyCellEditors = null;
	private boolean[] editable = null;
	//associations hold an array of values, supporting multivalues
	private Hashtable associations = new Hashtable(11);
	private String[][] listenerNames = null;
	private transient IPropertyFormListener[][] listeners = null;
	private Color backgroundColor = null;
	private Color foregroundColor = null;
	private String[] notificationMessages = null;
	private boolean errorEncountered=false;


	/**
	 * Get the property count.
	 * 
	 * @return int The property count.
	 */
	public int getPropertyCount() {
		return propertyCount;
	}


	/**
	 * Get the property names.
	 * 
	 * @return String[] The property names.
	 */
	public String[] getPropertyNames() {
		return propertyNames;
	}

	/**
	 * Get the property cell renderers.
	 * 
	 * @return IRendererInterface[] The property cell renderers.
	 */
	public IRendererInterface[] getPropertyCellRenderers() {
		if (propertyCellRenderers == null && propertyCellRendererNames != null) {
			instantiatePropertyCellRenderers(propertyCellRendererNames);
		}
		return propertyCellRenderers;
	}


	/**
	 * Get the property cell editors.
	 * 
	 * @return IEditorInterface[] The property cell editors.
	 */
	public IEditorInterface[] getPropertyCellEditors() {
		if (propertyCellEditors == null && propertyCellEditorNames != null) {
			instantiatePropertyCellEditors(propertyCellEditorNames);
		}
		return propertyCellEditors;
	}


	/**
	 * Get the property editability.
	 * 
	 * @return boolean[] The property editability.
	 */
	public boolean[] isPropertyEditable() {
		return editable;
	}


	/**
	 * Return the association table.
	 * 
	 * @return Hashtable The association table.
	 */
	public Hashtable getAssociations() {
		return associations;
	}

	/**
	 * Return the association values for a key.
	 * 
	 * @return String[] The association values.
	 */
	public String[] getAssociations(Object key) {
		return (String[]) associations.get(key);
	}
	


	/**
	 * Get the property listeners.
	 * 
	 * @return IPropertyFormListener[][] The property listeners.
	 */
	public IPropertyFormListener[][] getPropertyListeners() {
		if (listeners == null && listenerNames != null) {
			instantiatePropertyListeners(listenerNames);
		}
		return listeners;
	}


	/**
	 * Get the notification messages.
	 * 
	 * @return String[] The notification messages
	 */
	public String[] getNotificationMessages() {
		return notificationMessages;
	}
	/**
	 * Returns the background color.
	 * @return Color
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Returns the foreground color.
	 * @return Color
	 */
	public Color getForegroundColor() {
		return foregroundColor;
	}


	/**
	 * Set the notification messages.
	 * 
	 * @param notificationMessages The notification messages.
	 */
	public void setNotificationMessages(String[] notificationMessages) {
		this.notificationMessages = notificationMessages;
	}


	/**
	 * Set the property count.
	 * 
	 * @param value The property count.
	 */
	public void setPropertyCount(int value) {
		propertyCount = value;
		propertyCellRenderers = new IRendererInterface[value];
		propertyCellEditors = new IEditorInterface[value];
		editable = new boolean[value];
		listeners = new IPropertyFormListener[value][];
		notificationMessages = new String[value];
	}


	/**
	 * Set the property names.
	 * 
	 * @param propertyNames The property names.
	 */
	public void setPropertyNames(String[] propertyNames) {
		this.propertyNames = propertyNames;
		int count = propertyNames.length;
		if (count != propertyCount) {
			setPropertyCount(count);
		}
	}


	/**
	 * Set the property cell renderers.
	 * 
	 * @param propertyCellRendererNames The property cell renderers.
	 */
	public void setPropertyCellRenderers(String[] propertyCellRendererNames) {
		this.instantiatePropertyCellRenderers(propertyCellRendererNames);
		this.propertyCellRendererNames = propertyCellRendererNames;
	}

	public void instantiatePropertyCellRenderers(String[] propertyCellRendererNames){

		propertyCellRenderers = new IRendererInterface[propertyCellRendererNames.length];
		for (int index = 0; index < propertyCellRendererNames.length; index++) {
			if(propertyCellRendererNames[index]!=null && !"".equals(propertyCellRendererNames[index])){
				try {
					propertyCellRenderers[index] = (IRendererInterface)ReflectionUtilities.instantiateTheClass(
											   propertyCellRendererNames[index])
									;
				}
				catch(ClassCastException e){
					StringBuffer message = new StringBuffer();
					message.append("ClassCastException encountered while instantiating the property form cell renderer named \"");
					message.append(propertyCellRendererNames[index]);
					message.append("\". DefaultCellRenderer will be used for column ");
					message.append(index);
					message.append("\nDetails of the exception is \n");
					message.append(e);

					logger.warn(message.toString());
					propertyCellRenderers[index] = null;
					errorEncountered=true;
				}
				catch(Exception e){
					StringBuffer message = new StringBuffer();
					message.append("Exception encountered while instantiating the property form cell renderer named \"");
					message.append(propertyCellRendererNames[index]);
					message.append("\". DefaultCellRenderer will be used for column ");
					message.append(index);
					message.append("\nDetails of the exception is \n");
					message.append(e);
	
					logger.warn(message.toString());
					propertyCellRenderers[index] = null;
					errorEncountered=true;
				}
		}else{
				propertyCellRenderers[index]=null;
		}
	}
	}

	/**
	 * Set the property cell editors.
	 * 
	 * @param propertyCellEditorNames The property cell editors.
	 */
	public void setPropertyCellEditors(String[] propertyCellEditorNames) {
		this.instantiatePropertyCellEditors(propertyCellEditorNames);
		this.propertyCellEditorNames = propertyCellEditorNames;
	}

	public void instantiatePropertyCellEditors(String[] propertyCellEditorNames){

		propertyCellEditors = new IEditorInterface[propertyCellEditorNames.length];
		for (int index = 0; index < propertyCellEditorNames.length; index++) {
			if(propertyCellEditorNames[index]!=null && !"".equals(propertyCellEditorNames[index])){
				try {
					propertyCellEditors[index] = (IEditorInterface)ReflectionUtilities.instantiateTheClass(
								   propertyCellEditorNames[index])
					;
				}
				catch(ClassCastException e){
					StringBuffer message = new StringBuffer();
					message.append("ClassCastException encountered while instantiating the property form cell editor named \"");
					message.append(propertyCellEditorNames[index]);
					message.append("\". DefaultCellEditor will be used for column ");
					message.append(index);
					message.append("\nDetails of the exception is \n");
					message.append(e);

					logger.warn(message.toString());
					propertyCellEditors[index] = null;
					errorEncountered=true;
				}
				catch(Exception e){
					StringBuffer message = new StringBuffer();
					message.append("Exception encountered while instantiating the property form cell editor named \"");
					message.append(propertyCellEditorNames[index]);
					message.append("\". DefaultCellEditor will be used for column ");
					message.append(index);
					message.append("\nDetails of the exception is \n");
					message.append(e);
	
				logger.warn(message.toString());
				propertyCellEditors[index] = null;
				errorEncountered=true;
				}
		}else{
			propertyCellEditors[index] = null;
		}
	}
	}



	/**
	 * Set the property editability.
	 * 
	 * @param editabilities The property editability.
	 */
	public void setPropertyEditable(String[] editabilities) {
		editable = new boolean[editabilities.length];
		for (int index = 0; index < editabilities.length; index++) {
			editable[index] = (Boolean.TRUE.toString()).equalsIgnoreCase(editabilities[index]);
		}
	}


	/**
	 * Add an association.
	 * 
	 * @param key The key of the association.
	 * @param value The value of the association.
	 */
	public void addAssociation(Object key, String[] value) {
		associations.put(key, value);
	}


	/**
	 * Remove an association.
	 * 
	 * @param key The key of the association.
	 */
	public void removeAssociation(Object key) {
		associations.remove(key);
	}


	/**
	 * Set the property listeners.
	 * 
	 * @param listenerNames The names of the listeners.
	 */
	public void setPropertyListeners(String[][] listenerNames) {
		this.instantiatePropertyListeners(listenerNames);
		this.listenerNames = listenerNames;
	}

	public void instantiatePropertyListeners(String[][] listenerNames){

		listeners = new IPropertyFormListener[listenerNames.length][];
		for (int index = 0; index < listenerNames.length; index++) {
			listeners[index] = new IPropertyFormListener[listenerNames[index].length];
			for (int lindex = 0; lindex < listenerNames[index].length; lindex++) {
				try {
					listeners[index][lindex] = (IPropertyFormListener)
							ReflectionUtilities.instantiateTheClass(listenerNames[index][lindex]);
				}
				catch(ClassCastException e){
					StringBuffer message = new StringBuffer();
					message.append("ClassCastException encountered while instantiating the property form cell listener named \"");
					message.append(listenerNames[index][lindex]);
					message.append("\". This listener will not be registered with property at ");
					message.append(index);
					message.append("\nDetails of the exception is \n");
					message.append(e);

					logger.warn(message.toString());
					listenerNames[index][lindex] = null;
					errorEncountered=true;
				}
				catch(Exception e){
					StringBuffer message = new StringBuffer();
					message.append("Exception encountered while instantiating the property form cell listener named \"");
					message.append(listenerNames[index][lindex]);
					message.append("\". This listener will not be registered with property at ");
					message.append(index);
					message.append("\nDetails of the exception is \n");
					message.append(e);
	
				logger.warn(message.toString());
				listenerNames[index][lindex] = null;
				errorEncountered=true;
				}
			}
		}
	}
	/**
	 * Set the color of background
	 * @see Color
	 * @param String[3] rbg, 0 -- red, 1 -- green ,2 -- blue
	 */
	public void setBackgroundColor(String[] rgb) throws NumberFormatException {
		try {
			if(rgb.length <=2)
				throw new NumberFormatException();
			backgroundColor = new Color(Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2]));
		} catch (NumberFormatException nfe) {
			logger.warn("NumberFormatException occurred while parsing the r, g and b values of background color. Error message obtained is\n "+nfe);
			backgroundColor = null;
			throw nfe;
		} catch (Exception e) {
			StringBuffer message = new StringBuffer("instantiate");
			for (int i = 0; i < rgb.length; i++) {
				message.append(rgb[i]);
				message.append('\t');
			}
			message.append(" to  background color error");
			logger.warn(message.toString());
		}
	}

	/**
	 * Set the color of foreground color
	 * @see Color
	 * @param String[3] rbg, 0 -- red, 1 -- green ,2 -- blue
	 */
	public void setForegroundColor(String[] rgb) throws NumberFormatException {
		try {
			if(rgb.length <=2)
				throw new NumberFormatException();
			foregroundColor = new Color(Integer.parseInt(rgb[0]),Integer.parseInt(rgb[1]),Integer.parseInt(rgb[2]));
		} catch (NumberFormatException nfe) {
			logger.warn("NumberFormatException occurred while parsing the r, g and b values of foreground color. Error message obtained is\n "+nfe);
			foregroundColor = null;
			throw nfe;
		} catch (Exception e) {
			StringBuffer message = new StringBuffer("instantiate");
			for (int i = 0; i < rgb.length; i++) {
				message.append(rgb[i]);
				message.append('\t');
			}
			message.append(" to  background color error");
			logger.warn(message.toString());
		}
	}
	/**
	 * This method sets if the property must be editable or not.
	 * @param propertyName the name of the property to which the 
	 * 			editing policy will be applied
	 * @param isEditable true if property must be edited, false otherwise
	 * @throws NoSuchElementException if the property is not found
	 */
	public void setPropertyEditable(String propertyName,boolean isEditable)
	throws NoSuchElementException
	{
		if(editable==null || editable.length<propertyCount)
		{
			editable=new boolean[propertyCount];
		}
		int index=this.getPropertyIndex(propertyName);
		editable[index]=isEditable;
	}
	
	/**
	 * This method checks if a property is editable or not.
	 * @param propertyName the name of the property to which the 
	 * 			editing policy will be applied
	 * @return isEditable true if property can be edited, false otherwise
	 * @throws NoSuchElementException if the property is not found
	 */
	public boolean isPropertyEditable(String propertyName)
	throws NoSuchElementException
	{
		if(editable==null || editable.length<propertyCount)
			editable=new boolean[propertyCount];
		int index=this.getPropertyIndex(propertyName);
		return editable[index];
	}
	
	/**
	 * This method returns the index of the specified property.
	 * @param propertyName the name of the property to which the 
	 * 			index must be returned
	 * @return index the index of the property.
	 * @throws NoSuchElementException if the property is not found
	 */
	protected int getPropertyIndex(String propertyName)
	throws NoSuchElementException
	{
		String propName=propertyName.trim();
		for (int i=0;i<propertyNames.length;i++) {
			if (propName.equalsIgnoreCase(propertyNames[i])) return i;
		}
		logger.warn(propName+" not found in property list");
		throw new NoSuchElementException(propName+" not found in property list");
	}
	/**
	 * This method insert a property a specific and required position.
	 * @param propertyName the name of the property to be added
	 * @param positionIndex the index of the position in which the property will be added
	 * 
	 */
	public void insertProperty(String propertyName,int positionIndex)
	{
		if (getPropertyCellRenderers()==null) propertyCellRenderers=new IRendererInterface[propertyCount];
		if (getPropertyCellEditors()==null) propertyCellEditors=new IEditorInterface[propertyCount];
		int propCounter=propertyCount+1;
		String[] newProperties=new String[propCounter];
		IRendererInterface[] newRenderers=new IRendererInterface[propCounter];
		IEditorInterface[] newEditors=new IEditorInterface[propCounter];
		boolean[] newEditability=new boolean[propCounter];
		String newMessages[]=new String[propCounter];
		
		//copy information before the specified position to insert the new property
		if (positionIndex>0){
			System.arraycopy(this.propertyNames, 0, newProperties,0, positionIndex);
			System.arraycopy(this.propertyCellRenderers, 0, newRenderers,0, positionIndex);
			System.arraycopy(this.propertyCellEditors, 0, newEditors,0, positionIndex);
			System.arraycopy(this.editable,0,newEditability,0,positionIndex);
			System.arraycopy(this.notificationMessages,0,newMessages,0,positionIndex);
		}
		//insert the new property information.
		newProperties[positionIndex]=propertyName;
		newRenderers[positionIndex]=null;
		newEditors[positionIndex]=null;
		newEditability[positionIndex]=true;
		newMessages[positionIndex]="";
		//copy the properties information after the position.
		if(positionIndex<propertyCount){
			System.arraycopy(this.propertyNames, positionIndex, newProperties,positionIndex+1, propertyCount-positionIndex);
			System.arraycopy(this.propertyCellRenderers, positionIndex, newRenderers,positionIndex+1, propertyCount-positionIndex);
			System.arraycopy(this.propertyCellEditors, positionIndex, newEditors,positionIndex+1, propertyCount-positionIndex);
			System.arraycopy(this.editable,positionIndex,newEditability,positionIndex+1,propertyCount-positionIndex);
			System.arraycopy(this.notificationMessages,positionIndex,newMessages,positionIndex+1,propertyCount-positionIndex);
		}
		//copy the new array to the properties arrays
		this.propertyNames=newProperties;
		this.propertyCellRenderers=newRenderers;
		this.propertyCellEditors=newEditors;
		this.editable=newEditability;
		this.notificationMessages=newMessages;
		this.propertyCount++;
		this.propertyCellRendererNames=(String[])insertSlot(this.propertyCellRendererNames,positionIndex,null);
		this.propertyCellEditorNames=(String[])insertSlot(this.propertyCellEditorNames,positionIndex,null);
		this.listenerNames=(String[][])insertSlot(this.listenerNames,positionIndex,new String[0]);
		this.listeners=(IPropertyFormListener[][])insertSlot(this.listeners,positionIndex,new IPropertyFormListener[0]);
		
	}
	
	/**
	 * This method caused that the name of the property changes.
	 * @param oldPropertyName the old name of the property
	 * @param newPropertyName the name used to substitute the old one.
	 * @throws NoSuchElementException is the old property is not found
	 */
	public void updateProperty(String oldPropertyName,String newPropertyName)
	throws NoSuchElementException
	{
		int propertyIndex=this.getPropertyIndex(oldPropertyName);
		propertyNames[propertyIndex]=newPropertyName;
	}
	
	/**
	 * This method removes a property and its information.
	 * @param propertyName the name of the property to be removed.
	 * @throws NoSuchElementException is the property is not found
	 */
	public void removeProperty(String propertyName)
	throws NoSuchElementException
	{
		int propertyIndex=this.getPropertyIndex(propertyName);
		//declaring new arrays
		if (getPropertyCellRenderers()==null) propertyCellRenderers=new IRendererInterface[propertyCount];
		if (getPropertyCellEditors()==null) propertyCellEditors=new IEditorInterface[propertyCount];
		int propCounter=propertyCount-1;
		String[] newProperties=new String[propCounter];
		IRendererInterface[] newRenderers=new IRendererInterface[propCounter];
		IEditorInterface[] newEditors=new IEditorInterface[propCounter];
		boolean[] newEditability=new boolean[propCounter];
		String newMessages[]=new String[propCounter];
		
		//copy information before the specified position to remove the new property
		if (propertyIndex>0){
			System.arraycopy(this.propertyNames, 0, newProperties,0, propertyIndex);
			System.arraycopy(this.propertyCellRenderers, 0, newRenderers,0, propertyIndex);
			System.arraycopy(this.propertyCellEditors, 0, newEditors,0, propertyIndex);
			System.arraycopy(this.editable,0,newEditability,0,propertyIndex);
			System.arraycopy(this.notificationMessages,0,newMessages,0,propertyIndex);
		}
		//copy the properties information after the position.
		if(propertyIndex<propertyCount-1){
			System.arraycopy(this.propertyNames, propertyIndex+1, newProperties,propertyIndex, propertyCount-propertyIndex-1);
			System.arraycopy(this.propertyCellRenderers, propertyIndex+1, newRenderers,propertyIndex, propertyCount-propertyIndex-1);
			System.arraycopy(this.propertyCellEditors, propertyIndex+1, newEditors,propertyIndex, propertyCount-propertyIndex-1);
			System.arraycopy(this.editable,propertyIndex+1,newEditability,propertyIndex,propertyCount-propertyIndex-1);
			System.arraycopy(this.notificationMessages,propertyIndex+1,newMessages,propertyIndex,propertyCount-propertyIndex-1);
		}
		//copy the new array to the properties arrays
		this.propertyNames=newProperties;
		this.propertyCellRenderers=newRenderers;
		this.propertyCellEditors=newEditors;
		this.editable=newEditability;
		this.notificationMessages=newMessages;
		this.propertyCount--;
		this.propertyCellRendererNames=(String[])removeSlot(this.propertyCellRendererNames,propertyIndex);
		this.propertyCellEditorNames=(String[])removeSlot(this.propertyCellEditorNames,propertyIndex);
		this.listenerNames=(String[][])removeSlot(this.listenerNames,propertyIndex);
		this.listeners=(IPropertyFormListener[][])removeSlot(this.listeners,propertyIndex);
		
	}
	

	//verifies if the properties information contains the name of a property
	public boolean contains(String propertyName)
	{
		boolean result=false;
		
		for (int i=0;i<propertyNames.length;i++) {
			if (ResourceUtil.areEquals(propertyNames[i],propertyName))
			{//that is the one needed
				result = true;
				break;
			}
		}
		return result;
	}

	private static Object insertSlot(Object array, int index, Object value) {
		if (array == null || index > Array.getLength(array)) return array;
		int length = Array.getLength(array);
		Object result = Array.newInstance(array.getClass().getComponentType(), length + 1);
		System.arraycopy(array, 0, result, 0, index);
		System.arraycopy(array, index, result, index + 1, length - index);
		Array.set(result, index, value);
		return result;
	}

	private static Object removeSlot(Object array, int index) {
		if (array == null || index >= Array.getLength(array)) return array;
		int length = Array.getLength(array);
		Object result = Array.newInstance(array.getClass().getComponentType(), length - 1);
		System.arraycopy(array, 0, result, 0, index);
		System.arraycopy(array, index + 1, result, index, length - index - 1);
		return result;
	}

	public boolean isErrorEncountered() {
		return errorEncountered;
	}
}
