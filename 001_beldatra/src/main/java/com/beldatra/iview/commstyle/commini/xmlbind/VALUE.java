/*
 * Binds a VALUE XML element, an empty element with a type and a value attribute, built on
 * EmptyElement. unmarshal lets EmptyElement.unmarshal fill a fresh VALUE and then copies the two
 * attributes. marshal adds the same two attributes to the Element the superclass builds. toString
 * writes a self-closing tag, which PARA.toString places one level deeper than its parent.
 */
package com.beldatra.iview.commstyle.commini.xmlbind;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.IViewStringBuffer;

public class VALUE
extends EmptyElement  {
  


  public static String _tagName = "VALUE";
  

    public Attribute type = new Attribute("type","CDATA","IMPLIED","");
    
    public Attribute value = new Attribute("value","CDATA","REQUIRED","");
  

  

  public  VALUE() {
    super();
     }
  public  VALUE(boolean isTrans) {
    super(isTrans);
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
     *
     * @return Element
     */
    public Element marshal() {
      // The superclass builds the base Element; if it returns null, null is passed on and no
      // attributes are added.
      Element element = super.marshal();
      if (element == null) return null;

  
      //-- attribute type
      
      element.addAttribute(type.marshal());
      
      
      
      //-- attribute value
      
      element.addAttribute(value.marshal());
      
      
      return element;        
    }



  /**
   *
   * @return VALUE
   * @param element 
   */
  public static VALUE unmarshal( Element element ) {
    VALUE obj = null;
      // A fresh VALUE is handed to EmptyElement.unmarshal and the result is cast back; when that
      // result is null the attribute reads are skipped and null is returned.
      obj = (VALUE) EmptyElement.unmarshal(element, new VALUE());
      
      
  if(obj!=null){
  
      //-- attribute type
      String _type = element.getAttributeValue("type");
      // A missing attribute becomes an empty string, so toString later writes both attributes.
      if(_type==null) _type = "";
      obj.type.setValue(_type);
      
      //-- attribute value
      String _value = element.getAttributeValue("value");
      if(_value==null) _value = "";
      obj.value.setValue(_value);
      
  }      
      
      
  

      return obj;
  }
  
    /**
     * Nothing is checked here, so as written this always returns null, meaning no errors, which
     * PARA.validate merges for each child.
     */
    public ErrorList validate( boolean stopAtFirstError ) {
        ErrorList objErrors = new ErrorList();
        
      
        //-- no errors are reported as null
        if (objErrors.size() == 0) {
            objErrors=null;
        }
      
        return objErrors;

        
    }

    public String get_TagName(){
        return _tagName;
    }

    protected void toString(IViewStringBuffer stringBuff,int space){
    	CommStyleInfo.appSPACE(stringBuff,space);
	    // Four spaces are added on top of the appSPACE indent for this level.
	    stringBuff.append("    ");
	    stringBuff.append("<");
	    stringBuff.append(get_TagName());
	    stringBuff.append(" ");
	    // Each attribute is written only when its value is non-null and ends with a space, so the
	    // tag always has a space before "/>".
	    if(this.getType()!=null){
	    	stringBuff.append(type.getName());
	    	stringBuff.append("=");
	    	stringBuff.append("\"");
	    	CommStyleInfo.normalizeToStrBuffer(stringBuff,type.getValue());
	    	stringBuff.append("\" ");
	    }
	    if(value.getValue()!=null){
	    	stringBuff.append(value.getName());
	    	stringBuff.append("=");
	    	stringBuff.append("\"");
	    	CommStyleInfo.normalizeToStrBuffer(stringBuff,value.getValue());
	    	stringBuff.append("\" ");
	    }
      
	    stringBuff.append("/>");
    }
}
