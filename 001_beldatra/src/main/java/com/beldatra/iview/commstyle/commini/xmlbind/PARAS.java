/*
 * Binds a PARAS XML element, an attribute-less container holding an ordered list of PARA children.
 * unmarshal builds it from the PARA child elements of a parsed element. marshal rebuilds an
 * Element from the non-null children in order, and toString writes indented markup by handing each
 * child to PARA.toString one level deeper. The child list is the only state; the adders and
 * setters fill it and make this PARAS the parent of the non-null XmlObject entries.
 */
package com.beldatra.iview.commstyle.commini.xmlbind;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.IViewStringBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * PARAS元素，包含多个PARA子元素。
 */
public class PARAS
extends XmlObject  {
  


  /**
 * 标记XML元素名。
 */
public static String _tagName = "PARAS";
  

  

  /**
   * Ordered PARA children. setPARA(PARA[]) and addPARA(Collection) can leave nulls here, so every
   * loop checks for null; setPARA(PARA[]) may also swap in a new list object.
   */
  protected java.util.ArrayList _objPARA;
  

  

  public  PARAS() {
    super();
    this._objPARA = new java.util.ArrayList(6);
     }

  

  
  

  


    /**
     * toArray fills a fresh, exactly sized array, so the caller gets a snapshot that does not
     * write back.
     */
    public PARA[] getPARA(){
        PARA[] array = new PARA[0];
        return (PARA[]) this._objPARA.toArray(array);
          }
    
    
    
    /**
     * Null or empty input clears the list in place; otherwise a copy of the array becomes the new
     * list, and only its non-null entries get this PARAS as parent.
     */
    public void setPARA(PARA[] pARAArray){
        //-- copy array
        if ( (pARAArray == null) || (pARAArray.length == 0) ) {
            this._objPARA.clear();
            return;
        }
        
        this._objPARA = new java.util.ArrayList(java.util.Arrays.asList(pARAArray));
        for(int i = 0; i < pARAArray.length; i++){
            if (pARAArray[i] != null){
                pARAArray[i]._setParent(this);
            }
        }
    }
    
    
    
    /**
     * Method getPARA. Returns the PARA element at the given index.
     *
     * @return the PARA element at the given index.
     * @param index The index of the element to get
     */
    public PARA getPARA( int index ){
        return (PARA)_objPARA.get(index);
    }
    
    
    
    /**
     * A null jPARA removes the entry at index instead, so later children shift down by one; an
     * index out of range throws IndexOutOfBoundsException.
     */
    public void setPARA( int index , PARA jPARA ){
        //-- if jPARA is null, remove the existing element
        if ( jPARA == null ) {
            removePARA(index);
            return;
        }
        _objPARA.set(index, jPARA);
        jPARA._setParent(this);
    }

    /**
     * Method getPARACount.
     *
     * @return the size of this collection
     */
    public int getPARACount(){
        return this._objPARA.size();
    }

    public boolean isNoPARA() {
        return (this._objPARA.size() == 0);
    }

    /**
     * Read-only live view: it reflects later changes and throws UnsupportedOperationException on
     * modification.
     */
    public java.util.List getPARAList(){
        return java.util.Collections.unmodifiableList(this._objPARA);
    }

    /**
     * Returns the backing list itself, so edits through it skip the null check and parent
     * assignment of addPARA. After a non-empty setPARA(PARA[]), a reference obtained earlier no
     * longer points at this object's list.
     */
    public java.util.ArrayList getPARAArrayList(){
        return this._objPARA; 
    }

    /**
     * Method addPARA.
     *
     * @param pARA
     */
    public boolean addPARA( PARA pARA ){
        // Null is refused with false, so no null child enters through this overload.
        if ( pARA == null ) {
            return false;
        }
        pARA._setParent(this);
        return this._objPARA.add(pARA);
    }

    /**
     * Adds every element, nulls included, but sets this PARAS as parent only on non-null XmlObject
     * entries; returns false for a null collection.
     */
    public boolean addPARA( java.util.Collection collection ) {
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
        return _objPARA.addAll(collection);
    }

    /**
     * Method removePARA.
     *
     * @param index
     * @return PARA
     */
    public PARA removePARA( int index ){
        java.lang.Object obj = this._objPARA.remove(index);
        return (PARA) (obj);
    }

    /**
     * Removes only the first entry equal to pARA.
     */
    public boolean removePARA( PARA pARA ) {
        return this._objPARA.remove(pARA);
    }

    public void clearPARAList(){
        this._objPARA.clear();
    }

  


  
    /**
     * 返回表示该元素的Element。
     *
     * @return 返回表示该元素的Element。
     */
    public Element marshal() {
      // No attributes are written; the element carries only the PARA children.
      Element element = new Element(PARAS.this.get_TagName());
  
      
      //-- elements 
  
      for(int j = 0; j < _objPARA.size(); j++){
          // Null entries are skipped, so they produce no child element.
          PARA elem = (PARA) _objPARA.get(j);
          if ( elem != null ) {
              element.addContent(elem.marshal());
          }
      }
      return element;      
    }



    /**
     * 根据element返回新创建的对象，由该对象表示xml文档中的该元素。
     *
     * @param element 
     * @return PARAS
     */
    public static PARAS unmarshal( org.jdom.Element element ) {
      // A null element yields null rather than an empty PARAS.
      if(element == null) return null;
      PARAS obj = null;
        obj = new PARAS();
        
        
  
      
      
      // Only child elements tagged PARA are read; a null from PARA.unmarshal is dropped by
      // addPARA.
      List listPARA = element.getChildren(PARA._tagName);
      for(int i=0; i<listPARA.size(); i++){
          Element elem = (Element) listPARA.get(i);
          PARA _tmpObj = PARA.unmarshal(elem);
          obj.addPARA(_tmpObj);
      }
      
      
      
  
        return obj;
    }
    
    /**
     * Merges the non-null children's error lists in order, stopping after the first child that
     * leaves errors when stopAtFirstError is set; no errors comes back as null.
     */
    public ErrorList validate( boolean stopAtFirstError ) {
        ErrorList objErrors = new ErrorList();
        ErrorList objTmpErrorList = null;
        
        
      
        //-- validate child elements
        java.util.Iterator iterPARA = this._objPARA.iterator();
        while (iterPARA.hasNext()) {
            PARA pARA = (PARA) iterPARA.next();
            if (pARA != null) {
                objTmpErrorList=pARA.validate(stopAtFirstError);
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
     * The result holds the child list as its one entry, not the PARA elements, and is empty when
     * there are no children.
     */
    public List _getChildren(){
    	List list = new ArrayList();
    	if(_objPARA!=null && _objPARA.size()>0)
    		list.add(_objPARA);
    	return list;
    }
    
    public String get_TagName(){
        return _tagName;
    }

    /**
     * Same layout as PARA.toString without attributes: it writes <PARAS/> when there are no
     * children, otherwise <PARAS>, each child at space + 1 on its own line, then </PARAS> back at
     * space.
     */
    public void toString(IViewStringBuffer stringBuff, int space){
      CommStyleInfo.appSPACE(stringBuff,space);
      stringBuff.append("<");
      stringBuff.append(get_TagName());
      if(_objPARA.size()>0){
	      stringBuff.append(">");
	      stringBuff.append(CommStyleInfo.lineSeparator);
	      {
	        java.util.Iterator iterPARA = _objPARA.iterator();
	        while(iterPARA.hasNext())
	        {
	          PARA pARA =(PARA)iterPARA.next();
	          if(pARA!=null)
	          {
	        	  pARA.toString(stringBuff,space+1);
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
    
}
