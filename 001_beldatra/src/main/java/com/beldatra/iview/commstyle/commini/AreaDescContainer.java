package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.IViewStringBuffer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * XML object for an "AREADESC" element: a named area holding DescContainer children, with a lookup
 * map by desc name. Written like DescContainer on the commini.xmlimpl classes.
 */
public class AreaDescContainer extends XmlObject
{
  private static final long serialVersionUID = 1L;

  /**
   * 命令描述集合的集合
   *
   * @attribute
   */
  public Attribute areaname = new Attribute("areaname", "CDATA", "IMPLIED", "");

  protected ArrayList _objDescContainer = new ArrayList();

  public static final String _tagName = "AREADESC";

  /**
   * Desc name to container. With duplicate names, the last child in list order is the one the
   * index keeps, as in DescContainer.
   */
  private ConcurrentHashMap<String, DescContainer> subDescsHashMap = new ConcurrentHashMap<String, DescContainer>(4);

  //***********************************************
  //  构造器
  //***********************************************
  public AreaDescContainer()
  {
  }

  public AreaDescContainer(String areaName)
  {
    this.areaname.setValue(areaName);
  }

  /**
   * Clears each child, then the list and the name index.
   */
  public void clear()
  {
    for (int i = 0; i < _objDescContainer.size(); i++)
      ((DescContainer) _objDescContainer.get(i)).clear();
    clearDescContainerList();
  }

  private void updateSubDescsHashMap()
  {
    subDescsHashMap.clear();
    for (int i = 0; i < _objDescContainer.size(); i++)
    {
      DescContainer subDesc = (DescContainer) _objDescContainer.get(i);
      if (subDesc != null && subDesc.getDescName() != null)
        subDescsHashMap.put(subDesc.getDescName(), subDesc);
    }
  }

  public String getAreaName()
  {
    String name = areaname.getValue();
    // A missing name is reported as "Default", which mergeAreaDesc also compares.
    if (name == null)
      name = "Default";
    return name;
  }

  public void setAreaName(String areaName)
  {
    areaname.setValue(areaName);
  }

  /**
   * A null name returns null.
   */
  public DescContainer getDescContainer(String descName)
  {
    if (descName == null)
      return null;
    return subDescsHashMap.get(descName);
  }

  /**
   * An existing entry of the same name is replaced in place. An unknown name is appended only when
   * bCreateWhileNotExist is set. Returns false if nothing was added or replaced.
   */
  public boolean setDescContainer(DescContainer descContainer, boolean bCreateWhileNotExist)
  {
    DescContainer old = getDescContainer(descContainer.getDescName());
    if (old != null)
    {
      setDescContainer(_objDescContainer.indexOf(old), descContainer);
      return true;
    }
    if (bCreateWhileNotExist)
      return addDescContainer(descContainer);
    return false;
  }

  public int getDescCount()
  {
    return getDescContainerCount();
  }

  public void removeDescContainer(String descName)
  {
    // An unknown name passes null, which removes nothing.
    removeDescContainer(getDescContainer(descName));
  }

  public DescContainer[] getDescContainer()
  {
    return (DescContainer[]) _objDescContainer.toArray(new DescContainer[_objDescContainer.size()]);
  }

  /**
   * Replaces the whole list and makes this the parent of each new entry.
   */
  public void setDescContainer(DescContainer[] objArray)
  {
    _objDescContainer = objArray == null ? new ArrayList() : new ArrayList(Arrays.asList(objArray));
    for (int i = 0; i < _objDescContainer.size(); i++)
      if (_objDescContainer.get(i) != null)
        ((DescContainer) _objDescContainer.get(i))._setParent(this);
    updateSubDescsHashMap();
  }

  public DescContainer getDescContainer(int index)
  {
    return (DescContainer) _objDescContainer.get(index);
  }

  public void setDescContainer(int index, DescContainer obj)
  {
    obj._setParent(this);
    _objDescContainer.set(index, obj);
    updateSubDescsHashMap();
  }

  public int getDescContainerCount()
  {
    return _objDescContainer.size();
  }

  public boolean isNoDescContainer()
  {
    return _objDescContainer.isEmpty();
  }

  /**
   * A read-only view that reflects later changes to the list.
   */
  public List getDescContainerList()
  {
    return Collections.unmodifiableList(_objDescContainer);
  }

  public boolean addDescContainer(DescContainer obj)
  {
    if (obj == null)
      return false;
    obj._setParent(this);
    boolean ret = _objDescContainer.add(obj);
    if (obj.getDescName() != null)
      subDescsHashMap.put(obj.getDescName(), obj);
    return ret;
  }

  public DescContainer removeDescContainer(int index)
  {
    DescContainer ret = (DescContainer) _objDescContainer.remove(index);
    updateSubDescsHashMap();
    return ret;
  }

  public boolean removeDescContainer(DescContainer obj)
  {
    if (obj == null)
      return false;
    boolean ret = _objDescContainer.remove(obj);
    updateSubDescsHashMap();
    return ret;
  }

  public void clearDescContainerList()
  {
    _objDescContainer.clear();
    subDescsHashMap.clear();
  }

  //***********************************************
  //  marshal/unmarshal 方法
  //***********************************************
  public Element marshal()
  {
    Element objElem = new Element(_tagName);
    objElem.addAttribute(areaname.marshal());
    for (Iterator it = _objDescContainer.iterator(); it.hasNext();)
    {
      DescContainer desc = (DescContainer) it.next();
      if (desc != null)
        objElem.addContent(desc.marshal());
    }
    return objElem;
  }

  /**
   * Only "DESC" children are read, in document order. A missing areaname stays null, so
   * getAreaName reports "Default".
   */
  public static AreaDescContainer unmarshal(Element elem)
  {
    if (elem == null)
      return null;
    AreaDescContainer to_return = new AreaDescContainer();
    to_return.areaname.setValue(elem.getAttributeValue("areaname"));
    for (Iterator it = elem.getChildren(DescContainer._tagName).iterator(); it.hasNext();)
      to_return.addDescContainer(DescContainer.unmarshal((Element) it.next()));
    return to_return;
  }

  //***********************************************
  //  validate 方法
  //***********************************************
  public ErrorList validate(boolean firstError)
  {
    ErrorList objErrs = new ErrorList();
    for (Iterator it = _objDescContainer.iterator(); it.hasNext();)
    {
      DescContainer desc = (DescContainer) it.next();
      if (desc != null)
      {
        objErrs.add(desc.validate(firstError));
        if (firstError && objErrs.size() > 0)
          return objErrs;
      }
    }
    if (objErrs.size() == 0)
      return null;
    return objErrs;
  }

  public List _getChildren()
  {
    List ret = new ArrayList();
    if (_objDescContainer.size() > 0)
      ret.add(_objDescContainer);
    return ret;
  }

  public String get_TagName()
  {
    return _tagName;
  }

  /**
   * Writes the area into sb, with each child indented one level deeper. The caller hands the
   * buffer to the writer.
   */
  void toString(Writer w, IViewStringBuffer sb, int spaceStep) throws IOException
  {
    CommStyleInfo.appSPACE(sb, spaceStep);
    sb.append("<");
    sb.append(_tagName);
    String name = areaname.getValue();
    if (name != null && name.length() > 0)
    {
      sb.append(" areaname=\"");
      CommStyleInfo.normalizeToStrBuffer(sb, name);
      sb.append("\"");
    }
    sb.append(">");
    sb.append(CommStyleInfo.lineSeparator);
    for (int i = 0; i < _objDescContainer.size(); i++)
    {
      DescContainer desc = (DescContainer) _objDescContainer.get(i);
      if (desc != null)
      {
        desc.toString(sb, spaceStep + 1);
        sb.append(CommStyleInfo.lineSeparator);
      }
    }
    CommStyleInfo.appSPACE(sb, spaceStep);
    sb.append("</");
    sb.append(_tagName);
    sb.append(">");
  }

  /**
   * Merges another area of the same name (missing names count as "Default") into this one, as
   * DescContainer.mergeDescContainer merges children: a DESC of the same name is merged into the
   * existing one, so its PARAs override; "operation" delete drops the existing DESC and add appends
   * it beside; new names are appended. The added objects are shared and take this as their parent.
   */
  public void mergeAreaDesc(AreaDescContainer anothAreaDesc)
  {
    if (anothAreaDesc == null || !getAreaName().equals(anothAreaDesc.getAreaName()))
      return;
    for (int i = 0; i < anothAreaDesc.getDescCount(); i++)
    {
      DescContainer anothDesc = anothAreaDesc.getDescContainer(i);
      DescContainer original = getDescContainer(anothDesc.getDescName());
      String operation = anothDesc.getParasItemValue("operation");
      if (original == null || "add".equals(operation))
        addDescContainer(anothDesc);
      else if ("delete".equals(operation))
        removeDescContainer(original);
      else
        original.mergeDescContainer(anothDesc);
    }
  }
}
