/*
 * Holds one bar chart's settings as an XML object tree and converts it to and from Element trees.
 * It has sixteen string attributes, a list of PointLabels, at most one BackgroundColor and one
 * LegendBackgroundColor, and a list of SeriesInformation. The child setters and adders link each
 * stored child back to this object through _setParent. marshal writes the children in a fixed
 * order, while unmarshal accepts them in any order and sends each one to the matching setter or
 * adder by tag name. validate requires at least one of each list child and both colour children.
 */
package com.beldatra.iview.templates.charts.bar.xml;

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

public class BarChartInformation extends XmlObject
{
	/**
	 * Element name returned by get_TagName and so written by marshal; it is static and not final,
	 * so assigning it changes the name for every instance.
	 */
	public static String _tagName = "BarChartInformation";
	/**
	 * Each Attribute is built from its XML name, the type and REQUIRED markers, and an empty
	 * starting value; the getters and setters below only read or write that value.
	 */
	public Attribute bar_width = new Attribute("bar_width","NMTOKEN","REQUIRED","");
	public Attribute width = new Attribute("width","NMTOKEN","REQUIRED","");
	public Attribute legend_font_style = new Attribute("legend_font_style","NMTOKEN","REQUIRED","");
	public Attribute legend_position = new Attribute("legend_position","NMTOKEN","REQUIRED","");
	public Attribute y_axis_label = new Attribute("y_axis_label","NMTOKEN","REQUIRED","");
	public Attribute depth = new Attribute("depth","NMTOKEN","REQUIRED","");
	public Attribute x_axis_label = new Attribute("x_axis_label","NMTOKEN","REQUIRED","");
	public Attribute title = new Attribute("title","NMTOKEN","REQUIRED","");
	public Attribute legend_font_size = new Attribute("legend_font_size","NMTOKEN","REQUIRED","");
	public Attribute cluster_distance = new Attribute("cluster_distance","NMTOKEN","REQUIRED","");
	public Attribute y_axis_scale = new Attribute("y_axis_scale","NMTOKEN","REQUIRED","");
	public Attribute height = new Attribute("height","NMTOKEN","REQUIRED","");
	public Attribute legend_font_name = new Attribute("legend_font_name","NMTOKEN","REQUIRED","");
	public Attribute elevation = new Attribute("elevation","NMTOKEN","REQUIRED","");
	public Attribute rotation = new Attribute("rotation","NMTOKEN","REQUIRED","");
	public Attribute x_axis_scale = new Attribute("x_axis_scale","NMTOKEN","REQUIRED","");
	/**
	 * Raw list that can hold nulls when they come in through setPointLabels(array) or
	 * addPointLabels(Collection); marshal and validate skip null entries.
	 */
	protected ArrayList _objPointLabels =  new ArrayList();
	/**
	 * Null means the child is absent, so marshal omits it and validate reports an ElementError for
	 * it.
	 */
	protected BackgroundColor _objBackgroundColor = null;
	protected LegendBackgroundColor _objLegendBackgroundColor = null;
	protected ArrayList _objSeriesInformation =  new ArrayList();
	
	public BarChartInformation()
	{
		super();
	}
	
	public String getBarWidth()
	{
		return bar_width.getValue();
	}

	public void setBarWidth(String word)
	{
		bar_width.setValue(word);
	}

	public String getWidth()
	{
		return width.getValue();
	}

	public void setWidth(String word)
	{
		width.setValue(word);
	}

	public String getLegendFontStyle()
	{
		return legend_font_style.getValue();
	}

	public void setLegendFontStyle(String word)
	{
		legend_font_style.setValue(word);
	}

	public String getLegendPosition()
	{
		return legend_position.getValue();
	}

	public void setLegendPosition(String word)
	{
		legend_position.setValue(word);
	}

	public String getYAxisLabel()
	{
		return y_axis_label.getValue();
	}

	public void setYAxisLabel(String word)
	{
		y_axis_label.setValue(word);
	}

	public String getDepth()
	{
		return depth.getValue();
	}

	public void setDepth(String word)
	{
		depth.setValue(word);
	}

	public String getXAxisLabel()
	{
		return x_axis_label.getValue();
	}

	public void setXAxisLabel(String word)
	{
		x_axis_label.setValue(word);
	}

	public String getTitle()
	{
		return title.getValue();
	}

	public void setTitle(String word)
	{
		title.setValue(word);
	}

	public String getLegendFontSize()
	{
		return legend_font_size.getValue();
	}

	public void setLegendFontSize(String word)
	{
		legend_font_size.setValue(word);
	}

	public String getClusterDistance()
	{
		return cluster_distance.getValue();
	}

	public void setClusterDistance(String word)
	{
		cluster_distance.setValue(word);
	}

	public String getYAxisScale()
	{
		return y_axis_scale.getValue();
	}

	public void setYAxisScale(String word)
	{
		y_axis_scale.setValue(word);
	}

	public String getHeight()
	{
		return height.getValue();
	}

	public void setHeight(String word)
	{
		height.setValue(word);
	}

	public String getLegendFontName()
	{
		return legend_font_name.getValue();
	}

	public void setLegendFontName(String word)
	{
		legend_font_name.setValue(word);
	}

	public String getElevation()
	{
		return elevation.getValue();
	}

	public void setElevation(String word)
	{
		elevation.setValue(word);
	}

	public String getRotation()
	{
		return rotation.getValue();
	}

	public void setRotation(String word)
	{
		rotation.setValue(word);
	}

	public String getXAxisScale()
	{
		return x_axis_scale.getValue();
	}

	public void setXAxisScale(String word)
	{
		x_axis_scale.setValue(word);
	}
	/**
	 * toArray fills a new array, so changing the returned array does not change the list; null
	 * entries come back as nulls.
	 */
	public PointLabels[] getPointLabels()
	{
		return (PointLabels[])_objPointLabels.toArray(new PointLabels[0]);
	}

	/**
	 * Null or empty input clears the current list in place. Other input replaces the field with a
	 * fresh list, so views taken earlier from getPointLabelsList keep showing the old list. Null
	 * entries are stored but get no parent.
	 */
	public void setPointLabels(PointLabels[] objects)
	{
		if(objects == null || objects.length == 0)
		{
			_objPointLabels.clear();
		}
		else
		{
			_objPointLabels = new ArrayList(Arrays.asList(objects));
			for(int i=0; i < objects.length; i++)
			{
				if(objects[i] != null)
				{
					objects[i]._setParent(this);
				}
			}
		}
	}

	/**
	 * ArrayList.get throws IndexOutOfBoundsException when index is outside 0..count-1.
	 */
	public PointLabels getPointLabels(int index)
	{
		return (PointLabels)_objPointLabels.get(index);
	}

	/**
	 * Passing null removes the entry at index and shifts later entries down one place; it does not
	 * store a null.
	 */
	public void setPointLabels(int index, PointLabels object)
	{
		if(object == null)
			removePointLabels(index);
		else
		{
			_objPointLabels.set(index, object);
			object._setParent(this);
		}
	}

	public int getPointLabelsCount()
	{
		return _objPointLabels.size();
	}

	public boolean isNoPointLabels()
	{
		return _objPointLabels.size() == 0;
	}

	/**
	 * Read-only view over the current list, so later adds and removes show through it, but a
	 * replacement by setPointLabels(array) does not.
	 */
	public List getPointLabelsList()
	{
		return Collections.unmodifiableList(_objPointLabels);
	}

	/**
	 * Null is refused with false, so this path never puts a null into the list.
	 */
	public  boolean addPointLabels(PointLabels poPointLabels)
	{
		if(poPointLabels == null)
		{
			return false;
		}
		else
		{
			poPointLabels._setParent(this);
			return _objPointLabels.add(poPointLabels);
		}
	}

	/**
	 * Adds every element as given, nulls included; only elements that are XmlObject instances get
	 * their parent set. A null collection returns false and changes nothing.
	 */
	public boolean addPointLabels(Collection poPointLabels)
	{
		if(poPointLabels == null)
			return false;
		for(Iterator itr = poPointLabels.iterator(); itr.hasNext();)
		{
			Object obj = itr.next();
			if(obj != null && obj instanceof XmlObject)
				((XmlObject)obj)._setParent(this);
		}

		return _objPointLabels.addAll(poPointLabels);
	}

	/**
	 * Removing an entry does not clear the removed child's parent link; an out-of-range index
	 * throws.
	 */
	public PointLabels removePointLabels(int index)
	{
		return (PointLabels)_objPointLabels.remove(index);
	}

	/**
	 * Removes the first entry equal to the argument and returns false if there is none.
	 */
	public boolean removePointLabels(PointLabels poPointLabels)
	{
		return _objPointLabels.remove(poPointLabels);
	}

	public void clearPointLabelsList()
	{
		_objPointLabels.clear();
	}

	public BackgroundColor getBackgroundColor()
	{
		return _objBackgroundColor;
	}

	/**
	 * The field is assigned before the null check, so passing null clears the child; only a
	 * non-null child gets its parent set.
	 */
	public void setBackgroundColor(BackgroundColor oBackgroundColor)
	{
		this._objBackgroundColor = oBackgroundColor;
		if(oBackgroundColor == null)
		{
			return;
		}
		else
		{
			oBackgroundColor._setParent(this);
			return;
		}
	}

	public LegendBackgroundColor getLegendBackgroundColor()
	{
		return _objLegendBackgroundColor;
	}

	/**
	 * Same rules as setBackgroundColor: null clears the child, anything else is stored and
	 * parented.
	 */
	public void setLegendBackgroundColor(LegendBackgroundColor oLegendBackgroundColor)
	{
		this._objLegendBackgroundColor = oLegendBackgroundColor;
		if(oLegendBackgroundColor == null)
		{
			return;
		}
		else
		{
			oLegendBackgroundColor._setParent(this);
			return;
		}
	}

	/**
	 * SeriesInformation list methods follow the same rules as the PointLabels ones above: copies
	 * out, null handling, replace or clear, and view behaviour.
	 */
	public SeriesInformation[] getSeriesInformation()
	{
		return (SeriesInformation[])_objSeriesInformation.toArray(new SeriesInformation[0]);
	}

	/**
	 * Null or empty input clears the list in place; other input installs a fresh list and parents
	 * each non-null entry.
	 */
	public void setSeriesInformation(SeriesInformation[] objects)
	{
		if(objects == null || objects.length == 0)
		{
			_objSeriesInformation.clear();
		}
		else
		{
			_objSeriesInformation = new ArrayList(Arrays.asList(objects));
			for(int i=0; i < objects.length; i++)
			{
				if(objects[i] != null)
				{
					objects[i]._setParent(this);
				}
			}
		}
	}

	public SeriesInformation getSeriesInformation(int index)
	{
		return (SeriesInformation)_objSeriesInformation.get(index);
	}

	/**
	 * Null removes the entry at index instead of storing null.
	 */
	public void setSeriesInformation(int index, SeriesInformation object)
	{
		if(object == null)
			removeSeriesInformation(index);
		else
		{
			_objSeriesInformation.set(index, object);
			object._setParent(this);
		}
	}

	public int getSeriesInformationCount()
	{
		return _objSeriesInformation.size();
	}

	public boolean isNoSeriesInformation()
	{
		return _objSeriesInformation.size() == 0;
	}

	public List getSeriesInformationList()
	{
		return Collections.unmodifiableList(_objSeriesInformation);
	}

	public  boolean addSeriesInformation(SeriesInformation poSeriesInformation)
	{
		if(poSeriesInformation == null)
		{
			return false;
		}
		else
		{
			poSeriesInformation._setParent(this);
			return _objSeriesInformation.add(poSeriesInformation);
		}
	}

	/**
	 * Every element is added, nulls included; parent links are set only on XmlObject elements.
	 */
	public boolean addSeriesInformation(Collection poSeriesInformation)
	{
		if(poSeriesInformation == null)
			return false;
		for(Iterator itr = poSeriesInformation.iterator(); itr.hasNext();)
		{
			Object obj = itr.next();
			if(obj != null && obj instanceof XmlObject)
				((XmlObject)obj)._setParent(this);
		}

		return _objSeriesInformation.addAll(poSeriesInformation);
	}

	public SeriesInformation removeSeriesInformation(int index)
	{
		return (SeriesInformation)_objSeriesInformation.remove(index);
	}

	public boolean removeSeriesInformation(SeriesInformation poSeriesInformation)
	{
		return _objSeriesInformation.remove(poSeriesInformation);
	}

	public void clearSeriesInformationList()
	{
		_objSeriesInformation.clear();
	}

	/**
	 * Writes the attributes in declaration order and then the children in the order point labels,
	 * background colour, legend background colour, series information. This order holds no matter
	 * what order unmarshal read them in.
	 */
	public Element marshal()
	{
		Element element = new Element(get_TagName());
		element.addAttribute(bar_width.marshal());
		element.addAttribute(width.marshal());
		element.addAttribute(legend_font_style.marshal());
		element.addAttribute(legend_position.marshal());
		element.addAttribute(y_axis_label.marshal());
		element.addAttribute(depth.marshal());
		element.addAttribute(x_axis_label.marshal());
		element.addAttribute(title.marshal());
		element.addAttribute(legend_font_size.marshal());
		element.addAttribute(cluster_distance.marshal());
		element.addAttribute(y_axis_scale.marshal());
		element.addAttribute(height.marshal());
		element.addAttribute(legend_font_name.marshal());
		element.addAttribute(elevation.marshal());
		element.addAttribute(rotation.marshal());
		element.addAttribute(x_axis_scale.marshal());
		// Null entries are skipped. Each child's own comment list is written just before it, so
		// unmarshal attaches those comments to the same child again.
		for(Iterator itr = _objPointLabels.iterator(); itr.hasNext();)
		{
			PointLabels objPointLabels = (PointLabels)itr.next();
			if(objPointLabels == null)
				continue;
			element.addComment(objPointLabels._marshalCommentList());
			element.addContent(objPointLabels.marshal());
		}

		if(_objBackgroundColor != null)
		{
			element.addComment(_objBackgroundColor._marshalCommentList());
			element.addContent(_objBackgroundColor.marshal());
		}
		if(_objLegendBackgroundColor != null)
		{
			element.addComment(_objLegendBackgroundColor._marshalCommentList());
			element.addContent(_objLegendBackgroundColor.marshal());
		}
		for(Iterator itr = _objSeriesInformation.iterator(); itr.hasNext();)
		{
			SeriesInformation objSeriesInformation = (SeriesInformation)itr.next();
			if(objSeriesInformation == null)
				continue;
			element.addComment(objSeriesInformation._marshalCommentList());
			element.addContent(objSeriesInformation.marshal());
		}

		// Comments kept after the last child go at the end of the element.
		element.addComment(_marshalBottomCommentList());
		return element;
	}

	/**
	 * Builds a new object from an Element and returns null for a null element. Attributes are
	 * copied first, then the children are scanned once.
	 */
	public static BarChartInformation unmarshal(Element objElement)
	{
		if(objElement == null)
			return null;
		BarChartInformation obj = new BarChartInformation();
		String objAttribute;
		if(obj != null)
		{
			objAttribute = objElement.getAttributeValue("bar_width");
			String objAttribute1 = objElement.getAttributeValue("width");
			String objAttribute2 = objElement.getAttributeValue("legend_font_style");
			String objAttribute3 = objElement.getAttributeValue("legend_position");
			String objAttribute4 = objElement.getAttributeValue("y_axis_label");
			String objAttribute5 = objElement.getAttributeValue("depth");
			String objAttribute6 = objElement.getAttributeValue("x_axis_label");
			String objAttribute7 = objElement.getAttributeValue("title");
			String objAttribute8 = objElement.getAttributeValue("legend_font_size");
			String objAttribute9 = objElement.getAttributeValue("cluster_distance");
			String objAttribute10 = objElement.getAttributeValue("y_axis_scale");
			String objAttribute11 = objElement.getAttributeValue("height");
			String objAttribute12 = objElement.getAttributeValue("legend_font_name");
			String objAttribute13 = objElement.getAttributeValue("elevation");
			String objAttribute14 = objElement.getAttributeValue("rotation");
			String objAttribute15 = objElement.getAttributeValue("x_axis_scale");
			// A missing attribute is stored as an empty string rather than null.
			if(null == objAttribute)
				objAttribute = "";
			if(null == objAttribute1)
				objAttribute1 = "";
			if(null == objAttribute2)
				objAttribute2 = "";
			if(null == objAttribute3)
				objAttribute3 = "";
			if(null == objAttribute4)
				objAttribute4 = "";
			if(null == objAttribute5)
				objAttribute5 = "";
			if(null == objAttribute6)
				objAttribute6 = "";
			if(null == objAttribute8)
				objAttribute8 = "";
			if(null == objAttribute7)
				objAttribute7 = "";
			if(null == objAttribute9)
				objAttribute9 = "";
			if(null == objAttribute10)
				objAttribute10 = "";
			if(null == objAttribute11)
				objAttribute11 = "";
			if(null == objAttribute12)
				objAttribute12 = "";
			if(null == objAttribute13)
				objAttribute13 = "";
			if(null == objAttribute14)
				objAttribute14 = "";
			if(null == objAttribute15)
				objAttribute15 = "";
			obj.bar_width.setValue(objAttribute);
			obj.width.setValue(objAttribute1);
			obj.legend_font_style.setValue(objAttribute2);
			obj.legend_position.setValue(objAttribute3);
			obj.y_axis_label.setValue(objAttribute4);
			obj.depth.setValue(objAttribute5);
			obj.x_axis_label.setValue(objAttribute6);
			obj.title.setValue(objAttribute7);
			obj.legend_font_size.setValue(objAttribute8);
			obj.cluster_distance.setValue(objAttribute9);
			obj.y_axis_scale.setValue(objAttribute10);
			obj.height.setValue(objAttribute11);
			obj.legend_font_name.setValue(objAttribute12);
			obj.elevation.setValue(objAttribute13);
			obj.rotation.setValue(objAttribute14);
			obj.x_axis_scale.setValue(objAttribute15);
		}
		// Collects the Comment nodes seen since the last element, so they can be given to the next
		// child element.
		ArrayList v_comment = null;
		for(Iterator itr = objElement.getChildObjects().iterator(); itr.hasNext();)
		{
			Object obj1 = itr.next();
			if(obj1 instanceof Comment)
			{
				if(v_comment == null)
					v_comment = new ArrayList(2);
				v_comment.add(obj1);
				continue;
			}
			// Children that are neither comments nor elements are skipped without clearing the
			// pending comments.
			if(!(obj1 instanceof Element))
				continue;
			Element objChild = (Element)obj1;
			String tagName = objChild.getName();
			PointLabels o_child;
			// Tag names are compared with each child class's _tagName. A second BackgroundColor or
			// LegendBackgroundColor element replaces the first through the setter, so the last one
			// wins.
			if(PointLabels._tagName.equals(tagName))
			{
				o_child = PointLabels.unmarshal(objChild);
				obj.addPointLabels(o_child);
				((XmlObject) (o_child))._unmarshalCommentList(v_comment);
			}
			BackgroundColor o_child1;
			if(BackgroundColor._tagName.equals(tagName))
			{
				o_child1 = BackgroundColor.unmarshal(objChild);
				obj.setBackgroundColor(o_child1);
				((XmlObject) (o_child1))._unmarshalCommentList(v_comment);
			}
			LegendBackgroundColor o_child2;
			if(LegendBackgroundColor._tagName.equals(tagName))
			{
				o_child2 = LegendBackgroundColor.unmarshal(objChild);
				obj.setLegendBackgroundColor(o_child2);
				((XmlObject) (o_child2))._unmarshalCommentList(v_comment);
			}
			SeriesInformation o_child3;
			if(SeriesInformation._tagName.equals(tagName))
			{
				o_child3 = SeriesInformation.unmarshal(objChild);
				obj.addSeriesInformation(o_child3);
				((XmlObject) (o_child3))._unmarshalCommentList(v_comment);
			}
			// Pending comments are dropped after every element, including one whose tag matches
			// none of the four, so comments before an unknown element are lost.
			v_comment = null;
		}

		// Comments after the last element become bottom comments. For children [c1, c2,
		// PointLabels, c3], c1 and c2 go to the PointLabels and c3 ends up here.
		obj._unmarshalBottomCommentList(v_comment);
		return obj;
	}

	/**
	 * Checks the children in the same order marshal writes them and returns null when nothing is
	 * wrong. With stopAtFirstError it returns as soon as the list holds anything; for example, an
	 * empty PointLabels list returns one ElementError at once.
	 */
	public ErrorList validate(boolean stopAtFirstError)
	{
		ErrorList objErrorList = new ErrorList();
		// At least one PointLabels is required; each non-null entry is validated recursively.
		if(_objPointLabels.size() == 0)
		{
			objErrorList.add(new ElementError(this, com.beldatra.iview.templates.charts.bar.xml.PointLabels.class));
			if(stopAtFirstError)
				return objErrorList;
		} else
		{
			for(Iterator itr = _objPointLabels.iterator(); itr.hasNext();)
			{
				PointLabels o_child = (PointLabels)itr.next();
				if(o_child != null)
				{
					objErrorList.add(o_child.validate(stopAtFirstError));
					if(stopAtFirstError && objErrorList.size() > 0)
						return objErrorList;
				}
			}

		}
		// Both colour children are required; a missing one adds an ElementError naming its class.
		if(_objBackgroundColor != null)
			objErrorList.add(_objBackgroundColor.validate(stopAtFirstError));
		else
			objErrorList.add(new ElementError(this, com.beldatra.iview.templates.charts.bar.xml.BackgroundColor.class));
		if(stopAtFirstError && objErrorList.size() > 0)
			return objErrorList;
		if(_objLegendBackgroundColor != null)
			objErrorList.add(_objLegendBackgroundColor.validate(stopAtFirstError));
		else
			objErrorList.add(new ElementError(this, com.beldatra.iview.templates.charts.bar.xml.LegendBackgroundColor.class));
		if(stopAtFirstError && objErrorList.size() > 0)
			return objErrorList;
		// At least one SeriesInformation is required, checked the same way as the point labels.
		if(_objSeriesInformation.size() == 0)
		{
			objErrorList.add(new ElementError(this, com.beldatra.iview.templates.charts.bar.xml.SeriesInformation.class));
			if(stopAtFirstError)
				return objErrorList;
		} else
		{
			for(Iterator itr = _objSeriesInformation.iterator(); itr.hasNext();)
			{
				SeriesInformation o_child = (SeriesInformation)itr.next();
				if(o_child != null)
				{
					objErrorList.add(o_child.validate(stopAtFirstError));
					if(stopAtFirstError && objErrorList.size() > 0)
						return objErrorList;
				}
			}

		}
		// Null, not an empty list, signals a valid object.
		return objErrorList.size() == 0 ? null : objErrorList;
	}

	/**
	 * Each non-empty list is added as one entry, not element by element, and absent colours are
	 * left out. Two point labels plus a background colour give a two-entry result: the list and
	 * the colour.
	 */
	public List _getChildren()
	{
		List objChildren = new ArrayList();
		if(_objPointLabels != null && _objPointLabels.size() > 0)
			objChildren.add(_objPointLabels);
		if(_objBackgroundColor != null)
			objChildren.add(_objBackgroundColor);
		if(_objLegendBackgroundColor != null)
			objChildren.add(_objLegendBackgroundColor);
		if(_objSeriesInformation != null && _objSeriesInformation.size() > 0)
			objChildren.add(_objSeriesInformation);
		return objChildren;
	}

	public String get_TagName()
	{
		return _tagName;
	}



}
