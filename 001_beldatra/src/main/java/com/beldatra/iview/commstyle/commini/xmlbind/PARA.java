/*
 * Binds a PARA XML element: three string attributes (name, type, value) and an ordered list of
 * VALUE children. unmarshal reads the attributes and the VALUE child elements into a new object.
 * marshal rebuilds an Element in the same attribute and child order, and toString writes indented
 * markup text. The child list is the shared state: the adders and setters store children there and
 * make this PARA the parent of the non-null XmlObject entries, and marshal, validate and toString
 * walk it in order, skipping nulls.
 */
package com.beldatra.iview.commstyle.commini.xmlbind;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.IViewStringBuffer;

import java.util.ArrayList;
import java.util.List;

public class PARA
extends XmlObject  {
  


  /**
   * Tag name returned by get_TagName for marshal and toString, and used by PARAS.unmarshal to pick
   * which child elements to read; being a non-final static, reassigning it changes the output of
   * every instance.
   */
  public static String _tagName = "PARA";
  

    /**
     * Each descriptor passes the attribute name, a CDATA type, a REQUIRED or IMPLIED flag and an
     * empty default to Attribute; unmarshal later overwrites each value.
     */
    public Attribute name = new Attribute("name","CDATA","REQUIRED","");
    
    public Attribute type = new Attribute("type","CDATA","IMPLIED","");
    
    public Attribute value = new Attribute("value","CDATA","IMPLIED","");
  

  

  /**
   * Ordered VALUE children. setVALUE(VALUE[]) and addVALUE(Collection) can leave nulls here, which
   * is why every loop over it checks for null; setVALUE(VALUE[]) may also swap in a new list
   * object.
   */
  protected java.util.ArrayList _objVALUE;
  

  

  public  PARA() {
    super();
    this._objVALUE = new java.util.ArrayList(1);
     }

  

  
    public String getName(){
        return name.getValue();
      }
      
      public void setName( String name ){
        this.name.setValue(name);
      }

      
    public String getType(){
        return type.getValue();
      }
      
      public void setType( String type ){
        this.type.setValue(type);
      }

      
    public String getValue(){
        return value.getValue();
      }
      
      public void setValue( String value ){
        this.value.setValue(value);
      }

  

  


    /**
     * With a zero-length array, toArray allocates a fresh array of the exact size, so the caller
     * gets a snapshot and editing it does not change the children.
     */
    public VALUE[] getVALUE(){
        VALUE[] array = new VALUE[0];
        return (VALUE[]) this._objVALUE.toArray(array);
          }
    
    
    
    /**
     * A null or empty array clears the current list in place; otherwise the list is replaced by a
     * copy of the array, so later writes to the array do not reach this PARA. Null entries are
     * kept but get no parent.
     */
    public void setVALUE(VALUE[] vALUEArray){
        //-- copy array
        if ( (vALUEArray == null) || (vALUEArray.length == 0) ) {
            this._objVALUE.clear();
            return;
        }
        
        this._objVALUE = new java.util.ArrayList(java.util.Arrays.asList(vALUEArray));
        for(int i = 0; i < vALUEArray.length; i++){
            if (vALUEArray[i] != null){
                vALUEArray[i]._setParent(this);
            }
        }
    }
    
    
    
    /**
     * Method getVALUE. Returns the VALUE element at the given index.
     *
     * @return the VALUE element at the given index.
     * @param index The index of the element to get
     */
    public VALUE getVALUE( int index ){
        return (VALUE)_objVALUE.get(index);
    }
    
    
    
    /**
     * A null jVALUE removes the entry at index instead, shifting later children down; with three
     * children, setVALUE(0, null) leaves two. An index out of range throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public void setVALUE( int index , VALUE jVALUE ){
        //-- if jVALUE is null, remove the existing element
        if ( jVALUE == null ) {
            removeVALUE(index);
            return;
        }
        _objVALUE.set(index, jVALUE);
        jVALUE._setParent(this);
    }

    /**
     * Method getVALUECount.
     *
     * @return the size of this collection
     */
    public int getVALUECount(){
        return this._objVALUE.size();
    }

    public boolean isNoVALUE() {
        return (this._objVALUE.size() == 0);
    }

    /**
     * Read-only view over the live list: later adds and removes show through it, and modifying it
     * throws UnsupportedOperationException.
     */
    public java.util.List getVALUEList(){
        return java.util.Collections.unmodifiableList(this._objVALUE);
    }

    /**
     * Method addVALUE.
     *
     * @param vALUE
     */
    public boolean addVALUE( VALUE vALUE ){
        // Null is refused with false, so this overload never adds a null child.
        if ( vALUE == null ) {
            return false;
        }
        vALUE._setParent(this);
        return this._objVALUE.add(vALUE);
        
    }

    /**
     * Adds every element, nulls included, but only non-null XmlObject entries get this PARA as
     * parent; returns false for a null collection, otherwise the result of addAll, which is false
     * for an empty one.
     */
    public boolean addVALUE( java.util.Collection collection ) {
        if ( collection == null ) {
            return false;
        }
        java.util.Iterator it = collection.iterator();
        while ( it.hasNext() ) {
            Object obj = it.next();
            if ( obj != null && obj instanceof XmlObject ) {
                ((XmlObject) obj)._setParent(this);
            }
        }
        return _objVALUE.addAll(collection);
    }

    /**
     * Method removeVALUE.
     *
     * @param index
     * @return VALUE
     */
    public VALUE removeVALUE( int index ){
        java.lang.Object obj = this._objVALUE.remove(index);
        return (VALUE) (obj);
    }

    /**
     * Removes only the first entry equal to vALUE and reports whether one was found.
     */
    public boolean removeVALUE( VALUE vALUE ) {
        return this._objVALUE.remove(vALUE);
    }

    public void clearVALUEList(){
        this._objVALUE.clear();
    }

  

  
    /**
     *
     * @return Element
     */
    public Element marshal() {
      // The name comes from get_TagName, so a subclass override of it would change the element
      // name.
      Element element = new Element(PARA.this.get_TagName());

  
      //-- attribute name
      
      element.addAttribute(name.marshal());
      
      
      
      //-- attribute type
      
      element.addAttribute(type.marshal());
      
      
      
      //-- attribute value
      
      element.addAttribute(value.marshal());
      
      
      //-- elements 
  
      for(int j = 0; j < _objVALUE.size(); j++){
          // Children follow the attributes in list order; null entries produce no element.
          VALUE elem = (VALUE) _objVALUE.get(j);
          if ( elem != null ) {
              element.addContent(elem.marshal());
          }
      }
      return element;      
    }



    /**
     *
     * @return PARA
     * @param element
     */
    public static PARA unmarshal( Element element ) {
      // A null element yields null, not an empty PARA.
      if(element == null) return null;
      PARA obj = null;
        obj = new PARA();
        
        
    if(obj!=null){
  
      //-- attribute name
      String _name = element.getAttributeValue("name");
      // An absent attribute becomes an empty string, so an unmarshaled PARA holds no null
      // attribute values and toString writes all three.
      if(_name==null) _name = "";
      obj.name.setValue(_name);
      
      //-- attribute type
      String _type = element.getAttributeValue("type");
      if(_type==null) _type = "";
      obj.type.setValue(_type);
      
      //-- attribute value
      String _value = element.getAttributeValue("value");
      if(_value==null) _value = "";
      obj.value.setValue(_value);
      
    }      
      
      // Only child elements tagged VALUE are read and others are ignored; a null returned by
      // VALUE.unmarshal is dropped by addVALUE.
      List listVALUE = element.getChildren(VALUE._tagName);
      for(int i=0; i<listVALUE.size(); i++){
          Element elem = (Element) listVALUE.get(i);
          VALUE _tmpObj = VALUE.unmarshal(elem);
          obj.addVALUE(_tmpObj);
      }
      
      
      
  
        return obj;
    }
    
    /**
     * Merges the error lists of the non-null children in list order; with stopAtFirstError the
     * walk ends at the first child that leaves errors. An empty result is returned as null, so
     * callers test for null, not size.
     */
    public ErrorList validate( boolean stopAtFirstError ) {
        ErrorList objErrors = new ErrorList();
        ErrorList objTmpErrorList = null;
        
        
      
        //-- validate child elements
        java.util.Iterator iterVALUE = this._objVALUE.iterator();
        while (iterVALUE.hasNext()) {
            VALUE vALUE = (VALUE) iterVALUE.next();
            if (vALUE != null) {
                objTmpErrorList=vALUE.validate(stopAtFirstError);
                objErrors.add(objTmpErrorList);
                //-- Stop at first error 
                if ((objErrors.size() > 0) && stopAtFirstError)
                    return objErrors;
            }
        }
          
      
        //-- no errors are reported as null
        if (objErrors.size() == 0) {
            objErrors=null;
        }
      
        return objErrors;

        
    }

    /**
     * Returns a list whose single entry is the child list itself, not its elements: with three
     * VALUEs the result has size 1. With no children the result is empty.
     */
    public List _getChildren(){
    	List list = new ArrayList();
    	if(_objVALUE!=null && _objVALUE.size()>0)
    		list.add(_objVALUE);
    	return list;
    }
    
    public String get_TagName(){
        return _tagName;
    }

    /**
     * Writes the open tag indented by space, each child at space + 1 followed by a line separator,
     * and the closing tag back at space; with no children the tag self-closes.
     */
    protected void toString(IViewStringBuffer stringBuff,int space){
      CommStyleInfo.appSPACE(stringBuff,space);
      stringBuff.append("<");
      stringBuff.append(get_TagName());
      stringBuff.append(" ");
      // Each written attribute ends with its own trailing space and a separator space follows it,
      // so attributes end up two spaces apart.
      appendAttrString(stringBuff,name);
      stringBuff.append(" ");
      appendAttrString(stringBuff,type);
      stringBuff.append(" ");
      appendAttrString(stringBuff,value);
      if(_objVALUE.size()>0){
	      stringBuff.append(">");
	      stringBuff.append(CommStyleInfo.lineSeparator);
	      {
	        java.util.Iterator iterVALUE = _objVALUE.iterator();
	        while(iterVALUE.hasNext())
	        {
	          VALUE vALUE =(VALUE)iterVALUE.next();
	          if(vALUE!=null)
	          {
	        	  vALUE.toString(stringBuff,space+1);
	        	  stringBuff.append(CommStyleInfo.lineSeparator);
	          }
	        }
	      }
	      CommStyleInfo.appSPACE(stringBuff,space);
	      stringBuff.append("</");
	      stringBuff.append(get_TagName());
	      stringBuff.append(">");
      }else{
    	  stringBuff.append("/>");
      }
    }
    
    /**
     * A null value writes nothing, so the attribute is left out, while an empty value still writes
     * name="". The value passes through CommStyleInfo.normalizeToStrBuffer before it is closed
     * with a quote and a space.
     */
    private void appendAttrString(IViewStringBuffer stringBuff,Attribute attr){
    	String value = attr.getValue();
	    if(value==null){
	    	stringBuff.append("");
	    }
	    else{
	    	stringBuff.append(attr.getName());
	    	stringBuff.append("=");
	    	stringBuff.append("\"");
	    	CommStyleInfo.normalizeToStrBuffer(stringBuff,value);
	    	stringBuff.append("\" ");
	    }
    }
}
