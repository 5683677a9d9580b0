/*
 * Converts an XML element with optional BackgroundColor and ForegroundColor children to and from
 * an object tree. marshal writes each present child after its leading comments and ends with the
 * bottom comments. unmarshal walks the child nodes in document order and buffers Comment nodes
 * until the next element, so comments stay attached to the element that follows them. The setters
 * link each child back to this object as its parent, and validate gathers the children's errors.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

/**
 * Class GeneralProperties.
 * 
 */
public class GeneralProperties extends XmlObject {


      //--------------------------/
     //           Fields         /
    //--------------------------/

    public static String _tagName = "GeneralProperties";

    /**
     * Stays null when the element had no BackgroundColor child; marshal, validate and _getChildren
     * skip it then.
     */
    protected BackgroundColor _objBackgroundColor;

    protected ForegroundColor _objForegroundColor;


      //----------------/
     //- Constructors -/
    //----------------/

    public GeneralProperties() {
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
	 * Method getBackgroundColor.
	 * 
	 * @return the value of the _objBackgroundColor object
	 */
    public BackgroundColor getBackgroundColor() {
        return this._objBackgroundColor;
    }

    /**
	 * Method setBackgroundColor.
	 * 
	 * @param _objBackgroundColor the value to set
	 */
    public void setBackgroundColor(BackgroundColor _objBackgroundColor) {
        this._objBackgroundColor = _objBackgroundColor;
        // Passing null clears the child and skips the parent link.
        if (_objBackgroundColor == null) return;
        _objBackgroundColor._setParent(this);

    }

    /**
	 * Method getForegroundColor.
	 * 
	 * @return the value of the _objForegroundColor object
	 */
    public ForegroundColor getForegroundColor() {
        return this._objForegroundColor;
    }

    /**
	 * Method setForegroundColor.
	 * 
	 * @param _objForegroundColor the value to set
	 */
    public void setForegroundColor(ForegroundColor _objForegroundColor) {
        this._objForegroundColor = _objForegroundColor;
        if (_objForegroundColor == null) return;
        _objForegroundColor._setParent(this);

    }

    /**
	 * Method marshal.
	 * 
	 * Marshal the object into an Element
	 * 
	 * @return Element the marshalled object
	 */
    public Element marshal()
    {
        // The element is built fresh with the name from get_TagName instead of through a
        // superclass marshal.
        Element element = new Element(get_TagName());    

if (_objBackgroundColor != null) {

            // A child's own comments are added before its content, so they appear above it in the
            // output.
            element.addComment( _objBackgroundColor._marshalCommentList() );
            element.addContent(_objBackgroundColor.marshal());

        }

if (_objForegroundColor != null) {

            element.addComment( _objForegroundColor._marshalCommentList() );
            element.addContent(_objForegroundColor.marshal());

        }

        // Bottom comments go last, after every child, which keeps trailing comments in place on a
        // round trip.
        element.addComment( _marshalBottomCommentList() );

        return element;
    }

    /**
	 * Method unmarshal.
	 * 
	 * @return GeneralProperties
	 */
    public static GeneralProperties unmarshal(Element element)
    {
        // A null element yields null rather than an empty object.
        if (element == null) return null;

        GeneralProperties obj = new GeneralProperties();
        ArrayList listComments = null;
        List listTemp;
        Element tempElement = null;
        String tempName = null;
        Object child = null;
                
        listTemp = element.getChildObjects();
        for (int i = 0; i < listTemp.size(); i++)
        {
            child = listTemp.get(i);
            
            // Comments are buffered until an element arrives; listComments is created only when
            // the first comment is seen.
            if( child instanceof Comment ) {
                if( listComments == null )
                    listComments = new ArrayList(2);
                listComments.add( child );  
                                        
            } else if( child instanceof Element ) {
                tempElement = (Element) child;
                tempName = tempElement.getName();

                if (BackgroundColor._tagName.equals( tempName )) {

                    BackgroundColor tempObj = BackgroundColor.unmarshal( tempElement );
                    // If the tag appears more than once, each later child replaces the earlier one
                    // through the setter.
                    obj.setBackgroundColor( tempObj ); 

                    tempObj._unmarshalCommentList( listComments );
                }

                if (ForegroundColor._tagName.equals( tempName )) {

                    ForegroundColor tempObj = ForegroundColor.unmarshal( tempElement );
                    obj.setForegroundColor( tempObj ); 

                    tempObj._unmarshalCommentList( listComments );
                }

                // The buffer is cleared after every element, recognized or not, so comments before
                // an unknown element are not carried to the next one.
                listComments = null;
            }
        }
        // Comments after the last element become the bottom comments; with none, the list passed
        // is null.
        obj._unmarshalBottomCommentList( listComments ); 

        return obj;
    }

    /**
	 * Method validate.
	 * 
	 * @param deep 
	 * @return ErrorList
	 */
    public ErrorList validate(boolean deep) {

        ErrorList errList = new ErrorList();
        

        if (_objBackgroundColor != null) { 
            errList.add(_objBackgroundColor.validate(deep));
            
            // stop at the first errors when validating deeply
            if (deep && (errList.size() > 0)) return errList;
        }

        if (_objForegroundColor != null) { 
            errList.add(_objForegroundColor.validate(deep));
            
            // stop at the first errors when validating deeply
            if (deep && (errList.size() > 0)) return errList;
        }

        // Null means no errors, as in the color classes.
        return (errList.size() == 0) ? null : errList;
    }



    /**
	 * Returns all XmlObject children of this object, non-recursively
	 * Useful for validation and navigation of the object structure
	 * 
	 * @return List of XmlObject
	 */
    public List _getChildren()  {

        // The list follows the same background-then-foreground order that marshal uses.
        List list = new ArrayList();

        if (_objBackgroundColor != null)
            list.add(_objBackgroundColor);

        if (_objForegroundColor != null)
            list.add(_objForegroundColor);

        return list;

    }

	public String get_TagName() {
		return _tagName;
	}


}
