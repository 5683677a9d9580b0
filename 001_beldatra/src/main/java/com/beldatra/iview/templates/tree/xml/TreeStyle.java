/*
 * Maps a TreeStyle element, with five string attributes and an optional Background child, to and
 * from an object. marshal writes all five attributes, then the Background element preceded by its
 * comments, then the trailing comments. unmarshal reads the attributes by name, rebuilds
 * Background and reattaches comments the same way. TreeInfo creates and attaches this object and
 * calls its marshal, unmarshal and validate.
 */
package com.beldatra.iview.templates.tree.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;

import java.util.ArrayList;

public class TreeStyle       extends XmlObject {

    
        public static String _tagName = "TreeStyle";
    
    
    
            /**
             * Each attribute is built with its XML name, type NMTOKEN, use REQUIRED and an empty
             * default, and keeps its value as a String. Values such as rowHeight or
             * visibleRowCount are not turned into numbers here.
             */
            public Attribute  showsRootHandles = new Attribute("showsRootHandles","NMTOKEN","REQUIRED","");  // [String]
            
    public String getShowsRootHandles()
    {
        return this.showsRootHandles.getValue();
    }
    /**
     * Accepts any string. Nothing in this class checks the value against the NMTOKEN form.
     */
    public void setShowsRootHandles(String  _param)
    {
        this.showsRootHandles.setValue(_param);
    }
    
    public Attribute  visibleRowCount = new Attribute("visibleRowCount","NMTOKEN","REQUIRED","");  // [String]
            
    public String getVisibleRowCount()
    {
        return this.visibleRowCount.getValue();
    }
    public void setVisibleRowCount(String  _param)
    {
        this.visibleRowCount.setValue(_param);
    }
    
    public Attribute  editable = new Attribute("editable","NMTOKEN","REQUIRED","");  // [String]
            
    public String getEditable()
    {
        return this.editable.getValue();
    }
    public void setEditable(String  _param)
    {
        this.editable.setValue(_param);
    }
    
    public Attribute  rootVisible = new Attribute("rootVisible","NMTOKEN","REQUIRED","");  // [String]
            
    public String getRootVisible()
    {
        return this.rootVisible.getValue();
    }
    public void setRootVisible(String  _param)
    {
        this.rootVisible.setValue(_param);
    }
    
    public Attribute  rowHeight = new Attribute("rowHeight","NMTOKEN","REQUIRED","");  // [String]
            
    public String getRowHeight()
    {
        return this.rowHeight.getValue();
    }
    public void setRowHeight(String  _param)
    {
        this.rowHeight.setValue(_param);
    }

    
            protected Background  _objBackground;
        public Background getBackground() {
            return this._objBackground;
    }
        /**
         * Stores the child and sets this object as its parent only when it is not null; null
         * clears the slot.
         */
        public void setBackground(Background _param) {
                        
            this._objBackground = _param;
            
            
            if(_param == null)
                        {
            
                            return;
            
                        }
            
            _param._setParent(this);
    }

    
    
    
    /**
     * All five attributes are always added, in a fixed order, even when unset; what an unset value
     * looks like in the output depends on Attribute.marshal.
     */
    public  com.beldatra.iview.commstyle.commini.xmlimpl.write.Element  marshal()
    {
        
                    
                    
            com.beldatra.iview.commstyle.commini.xmlimpl.write.Element _element = new com.beldatra.iview.commstyle.commini.xmlimpl.write.Element(this.get_TagName());
                    
        _element.addAttribute(this.showsRootHandles.marshal());
                
        _element.addAttribute(this.visibleRowCount.marshal());
                
        _element.addAttribute(this.editable.marshal());
                
        _element.addAttribute(this.rootVisible.marshal());
                
        _element.addAttribute(this.rowHeight.marshal());
                
        // Background is optional when writing but required by validate, so an object without it
        // writes without it yet fails validation.
        if(this._objBackground != null)
                    {
                                    
                            
                _element.addComment(this._objBackground._marshalCommentList());
                            
                _element.addContent(this._objBackground.marshal());
            }

                    
          
        
        
        
        _element.addComment(this._marshalBottomCommentList());
        return _element;
                        
    }
    
    
    
    /**
     * Attribute values are copied by name. Whatever getAttributeValue returns for an absent
     * attribute is passed straight to setValue.
     */
    public static TreeStyle unmarshal(Element _element)
    {
        if(_element==null)
            return null;
        
        TreeStyle _instance = new TreeStyle();
        
        if(_instance != null)
                    {
                        
                           _instance.showsRootHandles.setValue(_element.getAttributeValue("showsRootHandles"));
                        
                           _instance.visibleRowCount.setValue(_element.getAttributeValue("visibleRowCount"));
                        
                           _instance.editable.setValue(_element.getAttributeValue("editable"));
                        
                           _instance.rootVisible.setValue(_element.getAttributeValue("rootVisible"));
                        
                           _instance.rowHeight.setValue(_element.getAttributeValue("rowHeight"));
                        
            }
                    
            
        ArrayList commentList = null;
        
        java.util.Iterator _it =_element.getChildObjects().iterator();
        
        while(_it.hasNext())
        {
            Object _obj = _it.next();
            
            if(_obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment)
            {
                if( commentList == null)
                                {
                                    commentList = new ArrayList(2);
                                }
                        
                commentList.add(_obj);
            } else if(_obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element)
            {
                
                                  
                Element            _value      = (Element) _obj;
                String              _nodeName   = _value.getName();
                                    
                    
                
                    // Only Background children are recognised. Any other child element is skipped,
                    // together with the comments before it.
                    if(Background._tagName.equals(_nodeName))
                    {
                    
                    
                    
                        
                        Background _tmp_object = Background.unmarshal(_value);
                        _instance.setBackground(_tmp_object);
                        
                        // Comments collected since the previous element go to the new Background,
                        // after it has been linked to its parent.
                        _tmp_object._unmarshalCommentList(commentList);
                    
                    
                        
                          
                          
                    }
                
                                  

                
                // Clearing here keeps comments that come after a child element from being given to
                // the next one.
                commentList = null;

            }
        }
        
        

                    
        _instance._unmarshalBottomCommentList(commentList);
        
         
        return _instance;
                    
    }

    /**
     * Only the Background child is checked; the REQUIRED marking on the five attributes is not
     * enforced in this method.
     */
    @Override
    public  com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList  validate(boolean failFast)
    {
        
       

                    
                    
                    
        com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList _errors = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();
        

                    
            
                if(this._objBackground != null)
                {
                    _errors.add(this._objBackground.validate(failFast));
                     
                    
                    
                }
                else
                {
                _errors.add(new ElementError(this,Background.class));
                }
                if(failFast && _errors.size()>0)
                return _errors;
                
                      
                      
        if(_errors.size()==0)
            return null;
        else
            return _errors;
        
        
    }
    
    
    /**
     * Returns a new list holding Background if it is set, otherwise an empty list.
     */
    public java.util.List _getChildren()
    {
        java.util.List _ret = new ArrayList();
        
        if(this._objBackground != null)
                {
            _ret.add(this._objBackground);
            }
            
        return _ret;
        
    }
    
    /**
     * Reads the static _tagName, which TreeInfo.unmarshal also compares against child element
     * names.
     */
    @Override
    public String get_TagName()
    {
        return this._tagName;
    }
    }
