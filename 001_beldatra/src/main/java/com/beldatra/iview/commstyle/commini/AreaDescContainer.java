package com.beldatra.iview.commstyle.commini;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;
import com.beldatra.iview.util.IViewStringBuffer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * XML object for an "areadesc" element: a named area holding DescContainer children, with a lookup
 * map by desc name.
 */
public class AreaDescContainer extends XmlObject
{
  /**
   * 命令描述集合的集合
   *
   * @attribute
   */
  public Attribute areaname;

  protected ArrayList _objDescContainer;

  public static String _tagName="areadesc";

  /**
   * Clears each child, then the list, and drops the map so the next name lookup rebuilds it.
   */
  public void clear()
  {
    if (_objDescContainer!=null)
    {
      for (int i=0;i<_objDescContainer.size();i++)
        ((DescContainer)_objDescContainer.get(i)).clear();
      _objDescContainer.clear();
    }
    if(subDescsHashMap!=null)
    {
      subDescsHashMap.clear();
      subDescsHashMap=null;
    }
  }
  
  /**
   * Desc name to container; null means not built yet. Only the constructor,
   * setDescContainer(DescContainer,boolean) and mergeAreaDesc rebuild it.
   */
  private HashMap subDescsHashMap=null;

  //***********************************************
  //  构造器
  //***********************************************
  public AreaDescContainer(String areaName)
  {
    // this() must run first: it creates the areaname attribute and the list.
    this();
    this.areaname.setValue(areaName);
    // The list is still empty here, so the map starts empty but not null.
    updateSubDescsHashMap();
  }
  
  /**
   * Duplicate names get "name#j" keys with the first free j. Example: three descs named "a" get
   * the keys "a", "a#0" and "a#1".
   */
  private void updateSubDescsHashMap()
  {
    if(this.subDescsHashMap!=null)
      this.subDescsHashMap.clear();
    else
      this.subDescsHashMap=new HashMap();
    for(int i=0;i<this._objDescContainer.size();i++)
    {
      DescContainer subDesc=(DescContainer)this._objDescContainer.get(i);
      String subDesc_descName=subDesc.getDescName();
      Object o=this.subDescsHashMap.get(subDesc_descName);
      Object key=subDesc_descName;
      if(o!=null)
      {
        // duplicate names are stored under "name#index"
        for(int j=0;j<this._objDescContainer.size();j++)
        {
          key=subDesc_descName+"#"+j;
          if(null==this.subDescsHashMap.get(key))
            break;
        }
      }
      this.subDescsHashMap.put(key,subDesc);
    }
  }
  
  public String getAreaName()
  {
    String areaname=getAreaname();
    // A missing name is reported as "Default", which mergeAreaDesc also compares.
    if(areaname==null)
      areaname="Default";
    return areaname;
  }
  
  public void setAreaName(String areaName)
  {
    this.setAreaname(areaName);
  }
  
  /**
   * A null name returns null. The map is checked first. The list scan then finds entries added
   * after the map was last built.
   */
  public DescContainer getDescContainer(String descName)
  {
    if(descName==null)
      return null;
    if(this.subDescsHashMap==null)
      updateSubDescsHashMap();
    if(this.subDescsHashMap.get(descName)!=null)
    {
      Object o=this.subDescsHashMap.get(descName);
      if(o!=null)
        return (DescContainer)o;
    }
    for(int i=0;i<this._objDescContainer.size();i++)
    {
      DescContainer subDesc=(DescContainer)this._objDescContainer.get(i);
      String subDesc_descName=subDesc.getDescName();
      if(descName.equals(subDesc_descName))
        return subDesc;
    }
    return null;
  }
  
  /**
   * A null descContainer throws here. An unknown name is appended only when bCreateWhileNotExist
   * is set. Otherwise the first entry with that name is replaced. Returns false if nothing was
   * added or replaced.
   */
  public boolean setDescContainer(DescContainer descContainer,boolean bCreateWhileNotExist)
  {
    String descName=descContainer.getDescName();
    if(this.getDescContainer(descName)==null && bCreateWhileNotExist)
    {
      this._objDescContainer.add(descContainer);
      this.updateSubDescsHashMap();
      return true;
    }
    
    for(int i=0;i<this._objDescContainer.size();i++)
    {
      DescContainer subDesc=(DescContainer)this._objDescContainer.get(i);
      String subDesc_descName=subDesc.getDescName();
      if(descName!=null && descName.equals(subDesc_descName))
      {
        this._objDescContainer.set(i,descContainer);
        this.updateSubDescsHashMap();
        return true;
      }
    }
    return false;
  }
  public int getDescCount()
  {
    return getDescContainerCount();
  }
  
  public void removeDescContainer(String descName)
  {
    // An unknown name passes null, which removes nothing unless the list holds a null entry.
    this.removeDescContainer(this.getDescContainer(descName));
  }
  //***********************************************
  //  构造器
  //***********************************************
  public AreaDescContainer()
  {
    super();
    Attribute str_areaname=new Attribute("areaname",null,"String");
    areaname=new Attribute("areaname");
    _setAttribute(areaname,str_areaname);
    _objDescContainer=new ArrayList();
  }

  //***********************************************
  //  getXxx(), setXxx(), addXxx(), removeXxx() 方法
  //  针对属性
  //***********************************************
  private String getAreaname()
  {
    return areaname.getValue();
  }

  //-----------------------------------------------
  // @see 属性 getAreaname()
  //-----------------------------------------------
  private void setAreaname(String value_)
  {
    areaname.setValue(value_);
  }

  //***********************************************
  //  getXxx(), setXxx(), addXxx(), removeXxx() 方法
  //  针对成员对象
  //***********************************************
  public DescContainer[] getDescContainer()
  {
    DescContainer[] objs=new DescContainer[_objDescContainer.size()];
    _objDescContainer.toArray(objs);
    return objs;
  }

  //-----------------------------------------------
  // @see 成员对象 getDescContainer()
  //-----------------------------------------------
  public void setDescContainer(DescContainer[] objArray)
  {
    // Replaces the whole list and makes this the parent of each new entry; the map is not rebuilt.
    _objDescContainer.clear();
    for (int obj_i=0;obj_i<objArray.length;obj_i++)
    {
      objArray[obj_i]._setParent(this);
      _objDescContainer.add(objArray[obj_i]);
    }
  }

  //-----------------------------------------------
  // @see 成员对象 getDescContainer()
  //-----------------------------------------------
  public DescContainer getDescContainer(int index)
  {
    return (DescContainer)_objDescContainer.get(index);
  }

  //-----------------------------------------------
  // @see 成员对象 getDescContainer()
  //-----------------------------------------------
  public void setDescContainer(int index,DescContainer obj)
  {
    obj._setParent(this);
    _objDescContainer.set(index,obj);
  }

  //-----------------------------------------------
  // @see 成员对象 getDescContainer()
  //-----------------------------------------------
  public int getDescContainerCount()
  {
    return _objDescContainer.size();
  }

  //-----------------------------------------------
  // @see 成员对象 getDescContainer()
  //-----------------------------------------------
  public boolean isNoDescContainer()
  {
    return _objDescContainer.isEmpty();
  }

  /**
   * Returns the live list, so changes made through it alter this object directly.
   */
  public List getDescContainerList()
  {
    return _objDescContainer;
  }

  public boolean addDescContainer(DescContainer obj)
  {
    obj._setParent(this);
    return _objDescContainer.add(obj);
  }

  public DescContainer removeDescContainer(int index)
  {
    return (DescContainer)_objDescContainer.remove(index);
  }

  public boolean removeDescContainer(DescContainer obj)
  {
    return _objDescContainer.remove(obj);
  }

  public void clearDescContainerList()
  {
    _objDescContainer.clear();
  }

  //***********************************************
  //  marshal/unmarshal 方法
  //***********************************************
  public Element marshal()
  {
    Element to_return = createElement(_tagName);
    to_return.addAttribute("areaname",areaname.getInternalValue());
    for (int i=0;i<_objDescContainer.size();i++)
      to_return.addContent(((DescContainer)_objDescContainer.get(i)).marshal());

    // return marshaled element
    return to_return;
  }
  /**
   * Throws Error unless the tag is "areadesc". Only "desc" children are read, in document order.
   */
  public static AreaDescContainer unmarshal(Element elem)
  {
    // Verify element
    if ( !((elem.getTagName().equals(_tagName))) )
      throw new Error("Element is not a "+_tagName);
    // instantiate return object
    AreaDescContainer to_return = new AreaDescContainer();

    // unmarshal attributes
    ((Attribute)to_return.areaname).setInternalValue(elem.getAttribute("areaname", ((Attribute)to_return.areaname)
      .getNamespace()));

    // unmarshal elements
    elem.resetChildIterator("desc");
    // addDescContainer sets each parent; the map stays null until the first lookup builds it.
    while (elem.hasMoreChildren())
      to_return.addDescContainer(DescContainer.unmarshal(elem.getNextChild()));
    // return unmarshaled object
    return to_return;
  }

  //***********************************************
  //  validate 方法
  //***********************************************
  public ErrorList validate(boolean firstError)
  {
    ErrorList objErrorList = new ErrorList();
    // Verify areaDesc.areaName
    if(!areaname.isSpecified() && false)
      objErrorList.addError("Missing required attribute areaDesc.areaName");
    else if(!areaname.isInitialized())
      objErrorList.addError("areaDesc.areaName is not initialized");
    // Verify areaDesc._objCommandDesc[]
    if(isNoDescContainer() && false)
      objErrorList.addError("_objCommandDesc[] must contain at least one CommandDesc");
    else for(int _objCommandDesc_i=0; _objCommandDesc_i < getDescContainerCount(); ++_objCommandDesc_i)
      if(getDescContainer(_objCommandDesc_i) != null)
        if(objErrorList.addError(getDescContainer(_objCommandDesc_i).validate(firstError), 
          "areaDesc._objCommandDesc[" + _objCommandDesc_i + "]",firstError)) break;
    return objErrorList;
  }

  /**
   * Always a new empty list; children are not exposed through this method.
   */
  public List _getChildren()
  {
    ArrayList children = new ArrayList();
    return children;
  }

  public String get_TagName()
  {
    return "AreaDescContainer";
  }

  /**
   * The opening tag is written without indentation. Children are indented by spaceStep+2, and the
   * closing tag is followed by a blank line.
   */
  void toString(Writer w,IViewStringBuffer sb,int spaceStep) throws IOException
  {
    sb.append(w,"<");
    sb.append(w,this._tagName);
    // print attributes of the element
    appendAttrString(sb,this.areaname);
    sb.append(w,">\n");
    
    for(int i=0;i<this._objDescContainer.size();i++)
      ((DescContainer)this._objDescContainer.get(i)).toString(w,sb,spaceStep+2);
    
    sb.append(w,"</");
    sb.append(w,this._tagName);
    sb.append(w,">\n\n");
  }
  
  void appendAttrString(IViewStringBuffer sb,Attribute attr)
  {
    sb.append(attr.getLocalName());
    sb.append("=\"");
    sb.append(attr.getValue());
    sb.append("\" ");
  }
  
  public void mergeAreaDesc(AreaDescContainer anothAreaDesc)
  {
    // Merges only when the area names match, with missing names counting as "Default". Entries
    // whose names already exist here are kept. Only new names are added, and the added objects are
    // shared and take this as their parent.
    if(anothAreaDesc==null || !getAreaName().equals(anothAreaDesc.getAreaName()))
      return;
    AreaDescContainer anothAreaDesc1=(AreaDescContainer)anothAreaDesc;
    for(int i=0;i<anothAreaDesc1.getDescCount();i++)
    {
      DescContainer anothDesc=(DescContainer)anothAreaDesc1.getDescContainer(i);
      String descContainerName=anothDesc.getDescName();
      if(this.getDescContainer(descContainerName)==null)
        this.addDescContainer(anothDesc);
    }
    updateSubDescsHashMap();
    return;
  }
}
