package com.beldatra.iview.templates.charts.pie.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class PieChartInformation
 */
public class PieChartInformation extends XmlObject
{
	// --------------------------------------------------------------------
	// Definitions and Initializations

	static public String _tagName = "PieChartInformation";

	// XML Attributes
	public Attribute width              = new Attribute("width", "NMTOKEN", "REQUIRED", "");
	public Attribute legend_font_style  = new Attribute("legend_font_style", "NMTOKEN", "REQUIRED", "");
	public Attribute legend_position    = new Attribute("legend_position", "NMTOKEN", "REQUIRED", "");
	public Attribute depth              = new Attribute("depth", "NMTOKEN", "REQUIRED", "");
	public Attribute start_angle        = new Attribute("start_angle", "NMTOKEN", "REQUIRED", "");
	public Attribute title              = new Attribute("title", "NMTOKEN", "REQUIRED", "");
	public Attribute legend_font_size   = new Attribute("legend_font_size", "NMTOKEN", "REQUIRED", "");
	public Attribute height             = new Attribute("height", "NMTOKEN", "REQUIRED", "");
	public Attribute legend_font_name   = new Attribute("legend_font_name", "NMTOKEN", "REQUIRED", "");
	public Attribute elevation          = new Attribute("elevation", "NMTOKEN", "REQUIRED", "");
	public Attribute rotation           = new Attribute("rotation", "NMTOKEN", "REQUIRED", "");

	// XML Subelements
	protected ArrayList         _objPointLabels           = new ArrayList();
	/**
	 * Both single subelements stay null until set or read. marshal then leaves them out, and
	 * validate reports each one as missing.
	 */
	protected BackgroundColor   _objBackgroundColor       = null;
	protected LegendBackgroundColor _objLegendBackgroundColor = null;
	/**
	 * Both lists are raw and may hold null entries, which the array setters and the collection
	 * adders let through. marshal and validate skip those nulls.
	 */
	protected ArrayList         _objSeriesInformation     = new ArrayList();


    // --------------------------------------------------------------------
    // Attribute Accessor Methods	

    /**
     * Get the required attribute 'width', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getWidth()
	{
		return width.getValue();
	}


    /**
     * Set the required attribute 'width', defaults to "".
     * 
     * @param newWidth attribute is required
     */
     
	public void setWidth(String newWidth)
	{
		width.setValue(newWidth);
	}
    /**
     * Get the required attribute 'legend_font_style', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getLegendFontStyle()
	{
		return legend_font_style.getValue();
	}


    /**
     * Set the required attribute 'legend_font_style', defaults to "".
     * 
     * @param newLegendFontStyle attribute is required
     */
     
	public void setLegendFontStyle(String newLegendFontStyle)
	{
		legend_font_style.setValue(newLegendFontStyle);
	}
    /**
     * Get the required attribute 'legend_position', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getLegendPosition()
	{
		return legend_position.getValue();
	}


    /**
     * Set the required attribute 'legend_position', defaults to "".
     * 
     * @param newLegendPosition attribute is required
     */
     
	public void setLegendPosition(String newLegendPosition)
	{
		legend_position.setValue(newLegendPosition);
	}
    /**
     * Get the required attribute 'depth', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getDepth()
	{
		return depth.getValue();
	}


    /**
     * Set the required attribute 'depth', defaults to "".
     * 
     * @param newDepth attribute is required
     */
     
	public void setDepth(String newDepth)
	{
		depth.setValue(newDepth);
	}
    /**
     * Get the required attribute 'start_angle', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getStartAngle()
	{
		return start_angle.getValue();
	}


    /**
     * Set the required attribute 'start_angle', defaults to "".
     * 
     * @param newStartAngle attribute is required
     */
     
	public void setStartAngle(String newStartAngle)
	{
		start_angle.setValue(newStartAngle);
	}
    /**
     * Get the required attribute 'title', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getTitle()
	{
		return title.getValue();
	}


    /**
     * Set the required attribute 'title', defaults to "".
     * 
     * @param newTitle attribute is required
     */
     
	public void setTitle(String newTitle)
	{
		title.setValue(newTitle);
	}
    /**
     * Get the required attribute 'legend_font_size', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getLegendFontSize()
	{
		return legend_font_size.getValue();
	}


    /**
     * Set the required attribute 'legend_font_size', defaults to "".
     * 
     * @param newLegendFontSize attribute is required
     */
     
	public void setLegendFontSize(String newLegendFontSize)
	{
		legend_font_size.setValue(newLegendFontSize);
	}
    /**
     * Get the required attribute 'height', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getHeight()
	{
		return height.getValue();
	}


    /**
     * Set the required attribute 'height', defaults to "".
     * 
     * @param newHeight attribute is required
     */
     
	public void setHeight(String newHeight)
	{
		height.setValue(newHeight);
	}
    /**
     * Get the required attribute 'legend_font_name', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getLegendFontName()
	{
		return legend_font_name.getValue();
	}


    /**
     * Set the required attribute 'legend_font_name', defaults to "".
     * 
     * @param newLegendFontName attribute is required
     */
     
	public void setLegendFontName(String newLegendFontName)
	{
		legend_font_name.setValue(newLegendFontName);
	}
    /**
     * Get the required attribute 'elevation', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getElevation()
	{
		return elevation.getValue();
	}


    /**
     * Set the required attribute 'elevation', defaults to "".
     * 
     * @param newElevation attribute is required
     */
     
	public void setElevation(String newElevation)
	{
		elevation.setValue(newElevation);
	}
    /**
     * Get the required attribute 'rotation', defaults to "".
     * 
     * @return  attribute is required
     */
     
	public String getRotation()
	{
		return rotation.getValue();
	}


    /**
     * Set the required attribute 'rotation', defaults to "".
     * 
     * @param newRotation attribute is required
     */
     
	public void setRotation(String newRotation)
	{
		rotation.setValue(newRotation);
	}


	// --------------------------------------------------------------------
	// Element Accessor Methods	
	
	/**
	 * Get the required array Subelement of type PointLabels.
	 * @return   all PointLabels subelements
	 */
	public PointLabels[] getPointLabels()
	{	
		// This returns a new array, so changing it does not change the list. It throws if the list
		// holds anything other than PointLabels.
		return (PointLabels[])_objPointLabels.toArray(new PointLabels[0]);
	}
	
	
	/**
	 * Set the required array Subelement of type PointLabels.
	 *
	 * @param newPointLabelsArray     Replace the whole subelement array with an array
	 */
	public void setPointLabels(PointLabels[] newPointLabelsArray)
	{	
		// Null or empty clears the current list in place, so views from getPointLabelsList then
		// show it empty. Any other array installs a new list, and earlier views keep showing the
		// old one.
		if (newPointLabelsArray == null || newPointLabelsArray.length == 0)
			_objPointLabels.clear();
		else {
			// The array is copied, so later writes to the caller's array do not reach this list.
			// Null entries are kept but get no parent.
			_objPointLabels = new ArrayList(Arrays.asList(newPointLabelsArray));
			for (int i = 0; i < newPointLabelsArray.length; i++) {
				if (newPointLabelsArray[i] != null)
					newPointLabelsArray[i]._setParent(this);
			}
		}
	}
	

	/**
	 * Gets the Subelement of type PointLabels by array index.
	 *
	 * @param index The array index
	 * @return   the subelement at the index
	 */
	public PointLabels getPointLabels(int index)
	{	
		return (PointLabels)_objPointLabels.get(index);
	}
	
	
	/**
	 * Replace the array Subelement of type PointLabels by index
	 * 
	 * @param newPointLabels		New PointLabels object
	 * @param index 	Index of the object to be replaced
	 */
	public void setPointLabels( int index, PointLabels newPointLabels )
	{
		// Null removes the entry instead of replacing it, so later indices shift down by one.
		// Either way the index must be within 0..size-1.
		if (newPointLabels == null)
			removePointLabels(index);
		else {
			_objPointLabels.set(index, newPointLabels);
			newPointLabels._setParent(this);
		}
	}
	
	
    /**
     * Gets the number of PointLabels objects.
     * @return   collection size
     */
	public int getPointLabelsCount()
	{
		return _objPointLabels.size();
	}
	
	
	/**
	 * Indicates whether this collection is empty.
	 * @return   true if the collection for the object is empty
	 */
	public boolean isNoPointLabels()
	{
		return(_objPointLabels.size() == 0);
	}
	
	
	/**
	 * Gets an unmodifiable list of PointLabels objects.
	 *
	 * @return   a list containing all of the elements
	 */
	public List getPointLabelsList()
	{
		// This is a read-only view, not a copy. It reflects later adds and removes, but not a
		// replacement made by setPointLabels(PointLabels[]).
		return(Collections.unmodifiableList(_objPointLabels));
	}
	
	
	/**
	 * Adds a new PointLabels to this collection.
	 *
	 * @param newPointLabels	PointLabels to add
	 * @return   true if the object is added
	 */
	public boolean addPointLabels(PointLabels newPointLabels)
	{
		// Null is refused and the list is left unchanged.
		if (newPointLabels == null)
			return false;
		newPointLabels._setParent(this);
		return _objPointLabels.add(newPointLabels);
	}
	
	
	/**
	 * Add a collection to the collection property.
	 *
	 * @param newPointLabelss     A collection of PointLabels to add
	 * @return   true if the collection changed
	 */
	public boolean addPointLabels(Collection newPointLabelss)
	{
		if (newPointLabelss == null)
			return false;

		// Parent is set only on XmlObject elements, but addAll below adds every element, nulls
		// included. Callers must pass only PointLabels, or getPointLabels() and marshal fail on
		// the cast.
		for (Iterator i = newPointLabelss.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj != null && obj instanceof XmlObject)
				((XmlObject)obj)._setParent(this);
		}
		// This returns false when the given collection is empty.
		return _objPointLabels.addAll(newPointLabelss);
	}
	
	
	/**
	 * Removes an PointLabels from this collection based on index
	 *
	 * @param index The array index
	 * @return   The object removed
	 */
	public PointLabels removePointLabels(int index)
	{	
		return (PointLabels)_objPointLabels.remove(index);
	}
	
	
	/**
	 * Removes an PointLabels from this collection based on object
	 *
	 * @param target		Object to remove
	 * @return   true if the object was removed from the collection
	 */
	public boolean removePointLabels(PointLabels target)
	{
		// Matches by equals and removes only the first occurrence.
		return _objPointLabels.remove(target);
	}
	
	
	/**
	 * Clears the collection, removes all elements
	 */
	public void clearPointLabelsList()
	{
		_objPointLabels.clear();
	}
	
	
	/**
	 * Gets the required Subelement of type BackgroundColor.
	 *
	 * @return   null if subelement doesn't exist
	 */
	public BackgroundColor getBackgroundColor()
	{	
		return _objBackgroundColor;
	}
	
	
	/**
	 * Sets the required Subelement of type BackgroundColor.
	 *
	 * @param newBackgroundColor	The value to set
	 */
	public void setBackgroundColor(BackgroundColor newBackgroundColor)
	{	
		// The field is assigned before the null check, so passing null removes the subelement.
		_objBackgroundColor = newBackgroundColor;
		if (newBackgroundColor == null)
			return;
		
		newBackgroundColor._setParent(this);	
	}
	
	
	/**
	 * Gets the required Subelement of type LegendBackgroundColor.
	 *
	 * @return   null if subelement doesn't exist
	 */
	public LegendBackgroundColor getLegendBackgroundColor()
	{	
		return _objLegendBackgroundColor;
	}
	
	
	/**
	 * Sets the required Subelement of type LegendBackgroundColor.
	 *
	 * @param newLegendBackgroundColor	The value to set
	 */
	public void setLegendBackgroundColor(LegendBackgroundColor newLegendBackgroundColor)
	{	
		_objLegendBackgroundColor = newLegendBackgroundColor;
		if (newLegendBackgroundColor == null)
			return;
		
		newLegendBackgroundColor._setParent(this);	
	}
	
	
	/**
	 * Get the required array Subelement of type SeriesInformation.
	 * @return   all SeriesInformation subelements
	 */
	public SeriesInformation[] getSeriesInformation()
	{	
		return (SeriesInformation[])_objSeriesInformation.toArray(new SeriesInformation[0]);
	}
	
	
	/**
	 * Set the required array Subelement of type SeriesInformation.
	 *
	 * @param newSeriesInformationArray     Replace the whole subelement array with an array
	 */
	public void setSeriesInformation(SeriesInformation[] newSeriesInformationArray)
	{	
		if (newSeriesInformationArray == null || newSeriesInformationArray.length == 0)
			_objSeriesInformation.clear();
		else {
			_objSeriesInformation = new ArrayList(Arrays.asList(newSeriesInformationArray));
			for (int i = 0; i < newSeriesInformationArray.length; i++) {
				if (newSeriesInformationArray[i] != null)
					newSeriesInformationArray[i]._setParent(this);
			}
		}
	}
	

	/**
	 * Gets the Subelement of type SeriesInformation by array index.
	 *
	 * @param index The array index
	 * @return   the subelement at the index
	 */
	public SeriesInformation getSeriesInformation(int index)
	{	
		return (SeriesInformation)_objSeriesInformation.get(index);
	}
	
	
	/**
	 * Replace the array Subelement of type SeriesInformation by index
	 * 
	 * @param newSeriesInformation		New SeriesInformation object
	 * @param index 	Index of the object to be replaced
	 */
	public void setSeriesInformation( int index, SeriesInformation newSeriesInformation )
	{
		if (newSeriesInformation == null)
			removeSeriesInformation(index);
		else {
			_objSeriesInformation.set(index, newSeriesInformation);
			newSeriesInformation._setParent(this);
		}
	}
	
	
    /**
     * Gets the number of SeriesInformation objects.
     * @return   collection size
     */
	public int getSeriesInformationCount()
	{
		return _objSeriesInformation.size();
	}
	
	
	/**
	 * Indicates whether this collection is empty.
	 * @return   true if the collection for the object is empty
	 */
	public boolean isNoSeriesInformation()
	{
		return(_objSeriesInformation.size() == 0);
	}
	
	
	/**
	 * Gets an unmodifiable list of SeriesInformation objects.
	 *
	 * @return   a list containing all of the elements
	 */
	public List getSeriesInformationList()
	{
		return(Collections.unmodifiableList(_objSeriesInformation));
	}
	
	
	/**
	 * Adds a new SeriesInformation to this collection.
	 *
	 * @param newSeriesInformation	SeriesInformation to add
	 * @return   true if the object is added
	 */
	public boolean addSeriesInformation(SeriesInformation newSeriesInformation)
	{
		if (newSeriesInformation == null)
			return false;
		newSeriesInformation._setParent(this);
		return _objSeriesInformation.add(newSeriesInformation);
	}
	
	
	/**
	 * Add a collection to the collection property.
	 *
	 * @param newSeriesInformations     A collection of SeriesInformation to add
	 * @return   true if the collection changed
	 */
	public boolean addSeriesInformation(Collection newSeriesInformations)
	{
		if (newSeriesInformations == null)
			return false;

		for (Iterator i = newSeriesInformations.iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj != null && obj instanceof XmlObject)
				((XmlObject)obj)._setParent(this);
		}
		return _objSeriesInformation.addAll(newSeriesInformations);
	}
	
	
	/**
	 * Removes an SeriesInformation from this collection based on index
	 *
	 * @param index The array index
	 * @return   The object removed
	 */
	public SeriesInformation removeSeriesInformation(int index)
	{	
		return (SeriesInformation)_objSeriesInformation.remove(index);
	}
	
	
	/**
	 * Removes an SeriesInformation from this collection based on object
	 *
	 * @param target		Object to remove
	 * @return   true if the object was removed from the collection
	 */
	public boolean removeSeriesInformation(SeriesInformation target)
	{
		return _objSeriesInformation.remove(target);
	}
	
	
	/**
	 * Clears the collection, removes all elements
	 */
	public void clearSeriesInformationList()
	{
		_objSeriesInformation.clear();
	}
	

	// --------------------------------------------------------------------
	// Marshalling Methods	

	/**
	 * Marshal out this Java object into an XML Element.
	 *
	 */
	public com.beldatra.iview.commstyle.commini.xmlimpl.write.Element marshal()
	{
		// Child order in the output is fixed: all PointLabels, then BackgroundColor, then
		// LegendBackgroundColor, then all SeriesInformation, whatever order they were read in.
		com.beldatra.iview.commstyle.commini.xmlimpl.write.Element element = new Element(get_TagName());
		
		element.addAttribute(width.marshal());
		
		element.addAttribute(legend_font_style.marshal());
		
		element.addAttribute(legend_position.marshal());
		
		element.addAttribute(depth.marshal());
		
		element.addAttribute(start_angle.marshal());
		
		element.addAttribute(title.marshal());
		
		element.addAttribute(legend_font_size.marshal());
		
		element.addAttribute(height.marshal());
		
		element.addAttribute(legend_font_name.marshal());
		
		element.addAttribute(elevation.marshal());
		
		element.addAttribute(rotation.marshal());
		
		for (Iterator i = _objPointLabels.iterator(); i.hasNext(); ) {
			PointLabels cldObject = (PointLabels)i.next();
			if (cldObject != null) {
				// A child's comments are written just before it. This matches unmarshal, which
				// attaches the comments preceding an element to that element.
				element.addComment(cldObject._marshalCommentList());
				element.addContent(cldObject.marshal());
			}
		}

		if (_objBackgroundColor != null) {
			element.addComment(_objBackgroundColor._marshalCommentList());
			element.addContent(_objBackgroundColor.marshal());
		}

		if (_objLegendBackgroundColor != null) {
			element.addComment(_objLegendBackgroundColor._marshalCommentList());
			element.addContent(_objLegendBackgroundColor.marshal());
		}

		for (Iterator i = _objSeriesInformation.iterator(); i.hasNext(); ) {
			SeriesInformation cldObject = (SeriesInformation)i.next();
			if (cldObject != null) {
				element.addComment(cldObject._marshalCommentList());
				element.addContent(cldObject.marshal());
			}
		}

		// Bottom comments go after the last child, mirroring the comments that trailed every
		// element on read.
		element.addComment(_marshalBottomCommentList());
		
		return element;
	}


	/**
	 * Unmarshal in a Java object from an XML Element.
	 *
	 * @param element	The XML Element object
	 * @return   The root Java object
	 */
	static public PieChartInformation unmarshal(Element element)
	{
		// A null element gives null rather than an empty object.
		if (element == null)
			return null;

		PieChartInformation obj = new PieChartInformation();

		if( obj != null )
		{
			// A missing attribute is stored as "", so absent and empty values cannot be told apart
			// after reading.
			String attrStr = element.getAttributeValue("width");
			if (null == attrStr) attrStr = "";
			String attrStr2 = element.getAttributeValue("legend_font_style");
			if (null == attrStr2) attrStr2 = "";
			String attrStr3 = element.getAttributeValue("legend_position");
			if (null == attrStr3) attrStr3 = "";
			String attrStr4 = element.getAttributeValue("depth");
			if (null == attrStr4) attrStr4 = "";
			obj.width.setValue(attrStr);
			obj.legend_font_style.setValue(attrStr2);
			obj.legend_position.setValue(attrStr3);
			obj.depth.setValue(attrStr4);
			String attrStr5 = element.getAttributeValue("start_angle");
			if (null == attrStr5) attrStr5 = "";
			obj.start_angle.setValue(attrStr5);
			String attrStr6 = element.getAttributeValue("title");
			if (null == attrStr6) attrStr6 = "";
			obj.title.setValue(attrStr6);
			String attrStr7 = element.getAttributeValue("legend_font_size");
			if (null == attrStr7) attrStr7 = "";
			obj.legend_font_size.setValue(attrStr7);
			String attrStr8 = element.getAttributeValue("height");
			if (null == attrStr8) attrStr8 = "";
			obj.height.setValue(attrStr8);
			String attrStr9 = element.getAttributeValue("legend_font_name");
			if (null == attrStr9) attrStr9 = "";
			obj.legend_font_name.setValue(attrStr9);
			String attrStr10 = element.getAttributeValue("elevation");
			if (null == attrStr10) attrStr10 = "";
			obj.elevation.setValue(attrStr10);
			String attrStr11 = element.getAttributeValue("rotation");
			if (null == attrStr11) attrStr11 = "";
			obj.rotation.setValue(attrStr11);
		}

		// This holds the comments seen since the previous element. It stays null when no comment
		// comes before the next element.
		ArrayList comList = null;
		
		for (Iterator i = element.getChildObjects().iterator(); i.hasNext(); ) {
			Object child = i.next();
			if (child instanceof Comment) {
				if (comList == null)
					comList = new ArrayList(2);
				comList.add(child);
				continue;
			}
			// Children that are neither comments nor elements are skipped.
			if (child instanceof Element) {
				Element cldElem = (Element)child;
				String elemName = cldElem.getName();

				if (PointLabels._tagName.equals(elemName)) {
					PointLabels cldObj = PointLabels.unmarshal(cldElem);
					obj.addPointLabels(cldObj);
					// comList is null here when no comment preceded this element.
					cldObj._unmarshalCommentList(comList);
				}
				
				if (BackgroundColor._tagName.equals(elemName)) {
					BackgroundColor cldObj = BackgroundColor.unmarshal(cldElem);
					// A repeated BackgroundColor replaces the earlier one, so only the last is
					// kept; the same holds for LegendBackgroundColor.
					obj.setBackgroundColor(cldObj);
					cldObj._unmarshalCommentList(comList);
				}
				
				if (LegendBackgroundColor._tagName.equals(elemName)) {
					LegendBackgroundColor cldObj = LegendBackgroundColor.unmarshal(cldElem);
					obj.setLegendBackgroundColor(cldObj);
					cldObj._unmarshalCommentList(comList);
				}
				
				if (SeriesInformation._tagName.equals(elemName)) {
					SeriesInformation cldObj = SeriesInformation.unmarshal(cldElem);
					obj.addSeriesInformation(cldObj);
					cldObj._unmarshalCommentList(comList);
				}
				
				// The list is reset after every element, including ones with an unrecognized name.
				// Comments before an unknown element are therefore dropped.
				comList = null;
			}
		}

		// Comments after the last element become the bottom comments; this is null if there were
		// none.
		obj._unmarshalBottomCommentList(comList);
		
		return obj;
	}


	// --------------------------------------------------------------------
	// Validation Methods	

	/**
	 * Validate this object for the required elements/attributes.
	 *
	 * @param stopAtFirst	true if only first error is needed, otherwise all errors
	 * @return   collection of errors, or null if success
	 */
	public ErrorList validate(boolean stopAtFirst)
	{
		ErrorList errors = new ErrorList();
		
		// An empty list is an error. A list holding only nulls passes, since null entries are
		// skipped below.
		if (_objPointLabels.size() == 0) {
	        ElementError newErr = new ElementError(this, PointLabels.class);
	        errors.add(newErr);
	        if (stopAtFirst)
	        	return errors;
		}
		else {
			for (Iterator i = _objPointLabels.iterator(); i.hasNext();) {
				PointLabels objItem = (PointLabels)i.next();
				if (objItem != null) {
					errors.add(objItem.validate(stopAtFirst));
					if (stopAtFirst && errors.size() > 0)
						return errors;
				}
			}
		}
		
		// A missing BackgroundColor is recorded even when stopAtFirst is set, because the early
		// return comes after both branches.
		if (_objBackgroundColor != null)
			errors.add(_objBackgroundColor.validate(stopAtFirst));
		else {
			ElementError newErr = new ElementError(this, BackgroundColor.class);
			errors.add(newErr);
		}
		
		if (stopAtFirst && errors.size() > 0)
			return errors;
		
		if (_objLegendBackgroundColor != null)
			errors.add(_objLegendBackgroundColor.validate(stopAtFirst));
		else {
			ElementError newErr = new ElementError(this, LegendBackgroundColor.class);
			errors.add(newErr);
		}
		
		if (stopAtFirst && errors.size() > 0)
			return errors;
		
		if (_objSeriesInformation.size() == 0) {
	        ElementError newErr = new ElementError(this, SeriesInformation.class);
	        errors.add(newErr);
	        if (stopAtFirst)
	        	return errors;
		}
		else {
			for (Iterator i = _objSeriesInformation.iterator(); i.hasNext();) {
				SeriesInformation objItem = (SeriesInformation)i.next();
				if (objItem != null) {
					errors.add(objItem.validate(stopAtFirst));
					if (stopAtFirst && errors.size() > 0)
						return errors;
				}
			}
		}
		
		// Success is reported as null, not as an empty list.
		return (errors.size() == 0 ? null : errors);
	}
	
	
	/**
	 * Gets non-attribute child objects
	 */
	public List _getChildren()
	{
		// Each non-empty list is added as a single entry (the list itself), not as its elements.
		// Null single subelements and empty lists are left out.
		ArrayList children = new ArrayList();
		
		if (_objPointLabels != null && _objPointLabels.size() > 0)
			children.add(_objPointLabels);
		if (_objBackgroundColor != null)
			children.add(_objBackgroundColor);
		if (_objLegendBackgroundColor != null)
			children.add(_objLegendBackgroundColor);
		if (_objSeriesInformation != null && _objSeriesInformation.size() > 0)
			children.add(_objSeriesInformation);
			
		return children;
	}

	
	// --------------------------------------------------------------------
	// Miscellaneous Support Methods	
	public String get_TagName()
	{
		// This returns the shared static _tagName. Reassigning that field renames every instance
		// on marshal.
		return _tagName;
	}
}
