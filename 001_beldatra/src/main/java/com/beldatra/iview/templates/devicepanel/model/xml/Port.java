package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the "port" element. Every child field may be null in memory; only validate insists on Type
 * and PopupmenuRef. Each child stored through a setter is given this port as its parent.
 */
public class Port extends XmlObject {

    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _objDescription
     */
    protected Description _objDescription;

    /**
     * Field _objType
     */
    protected Type _objType;

    /**
     * Field _objClassName
     */
    protected ClassName _objClassName;

    /**
     * Field _objIcon
     */
    protected Icon _objIcon;

    /**
     * Field _objIconBaseColor
     */
    protected IconBaseColor _objIconBaseColor;

    /**
     * Field _objPopupmenuRef
     */
    protected PopupmenuRef _objPopupmenuRef;

    /**
     * Field _objCompatibility
     */
    protected Compatibility _objCompatibility;

    /**
     * Field _objLabelFont
     */
    protected LabelFont _objLabelFont;
    
    /**
     * Element name that marshal writes, read through get_TagName.
     */
    public static String _tagName = "port";


    //-----------/
    //- Methods -/
    //-----------/
    

    /**
     * Returns the text of field 'Description'.
     * 
     * @return the text of field 'Description'.
     */
    public String getDescriptionText()
    {
        return (_objDescription==null)?null:_objDescription.getText();
    } //-- String getDescriptionText() 

    /**
     * Sets the text of field 'Description'.
     * 
     * @param desc the text of field 'Description'.
     */
    public void setDescriptionText(String desc)
    {
        // A null text removes the whole Description child, not just its text, so marshal then
        // writes no description element.
        if (desc == null) { _objDescription = null; return; }
        // An existing child is reused rather than replaced, so comments already attached to it
        // survive a change of text.
        if (_objDescription == null) { _objDescription = new Description(); }
        _objDescription.setText( desc);
        // Set on every call, whether the child was just created or reused, so it always points
        // back to this port.
        _objDescription._setParent(this);
    } //-- void setDescriptionText(String) 

	/**
	 * Returns the value of field 'Description'.
	 * 
	 * @return the value of field 'Description'.
	 */
	public Description getDescription() {
		return this._objDescription;
	}

	/**
	 * Sets the value of field 'Description'.
	 * 
	 * @param description
	 *            the value of field 'Description'.
	 */
	public void setDescription(final Description description) {
		// Replaces any earlier child. A null argument clears the field and sets no parent.
		this._objDescription = description;
		if (description == null) {
			return;
		}
		description._setParent(this);
	}

	/**
     * Returns the text of field 'Type'.
     * 
     * @return the text of field 'Type'.
     */
    public String getTypeText()
    {
        return (_objType==null)?null:_objType.getText();
    } //-- String getTypeText() 

    /**
     * Sets the text of field 'Type'.
     * 
     * @param type the text of field 'Type'.
     */
    public void setTypeText(String type)
    {
        // The same rules as setDescriptionText apply: null drops the child, otherwise the existing
        // child and its comments are kept.
        if (type == null) { _objType = null; return; }
        if (_objType == null) { _objType = new Type(); }
        _objType.setText( type);
        _objType._setParent(this);
    } //-- void setTypeText(String) 

	/**
	 * Returns the value of field 'Type'.
	 * 
	 * @return the value of field 'Type'.
	 */
	public Type getType() {
		return this._objType;
	}

	/**
	 * Sets the value of field 'type'.
	 * 
	 * @param type
	 *            the value of field 'type'.
	 */
	public void setType(final Type type) {
		this._objType = type;
		if (type == null) {
			return;
		}
		type._setParent(this);
	}

	/**
     * Returns the text of field 'ClassName'.
     * 
     * @return the text of field 'ClassName'.
     */
    public String getClassNameText()
    {
        return (_objClassName==null)?null:_objClassName.getText();
    } //-- String getClassNameText() 

    /**
     * Sets the text of field 'ClassName'.
     * 
     * @param className the text of field 'ClassName'.
     */
    public void setClassNameText(String className)
    {
        if (className == null) { _objClassName = null; return; }
        if (_objClassName == null) { _objClassName = new ClassName(); }
        _objClassName.setText( className);
        _objClassName._setParent(this);
    } //-- void setClassNameText(String) 

	/**
	 * Returns the value of field 'ClassName'.
	 * 
	 * @return the value of field 'ClassName'.
	 */
	public ClassName getClassName() {
		return this._objClassName;
	}

	/**
	 * Sets the value of field 'className'.
	 * 
	 * @param className
	 *            the value of field 'className'.
	 */
	public void setClassName(final ClassName className) {
		this._objClassName = className;
		if (className == null) {
			return;
		}
		className._setParent(this);
	}

	/**
     * Returns the text of field 'Icon'.
     * 
     * @return the text of field 'Icon'.
     */
    public String getIconText()
    {
        return (_objIcon==null)?null:_objIcon.getText();
    } //-- String getIconText() 

    /**
     * Sets the text of field 'Icon'.
     * 
     * @param icon the text of field 'Icon'.
     */
    public void setIconText(String icon)
    {
        if (icon == null) { _objIcon = null; return; }
        if (_objIcon == null) { _objIcon = new Icon(); }
        _objIcon.setText( icon);
        _objIcon._setParent(this);
    } //-- void setIconText(String) 

	/**
	 * Returns the value of field 'Icon'.
	 * 
	 * @return the value of field 'Icon'.
	 */
	public Icon getIcon() {
		return this._objIcon;
	}

	/**
	 * Sets the value of field 'icon'.
	 * 
	 * @param icon
	 *            the value of field 'icon'.
	 */
	public void setIcon(final Icon icon) {
		this._objIcon = icon;
		if (icon == null) {
			return;
		}
		icon._setParent(this);
	}

	/**
	 * Returns the value of field 'iconBaseColor'.
	 * 
	 * @return the value of field 'iconBaseColor'.
	 */
	public IconBaseColor getIconBaseColor() {
		// IconBaseColor and LabelFont have no text accessors; they are only reached through the
		// child object.
		return this._objIconBaseColor;
	}

	/**
	 * Sets the value of field 'iconBaseColor'.
	 * 
	 * @param iconBaseColor
	 *            the value of field 'iconBaseColor'.
	 */
	public void setIconBaseColor(final IconBaseColor iconBaseColor) {
		this._objIconBaseColor = iconBaseColor;
		if (iconBaseColor == null) {
			return;
		}
		iconBaseColor._setParent(this);
	}

	/**
     * Returns the text of field 'PopupmenuRef'.
     * 
     * @return the text of field 'PopupmenuRef'.
     */
    public String getPopupmenuRefText()
    {
        return (_objPopupmenuRef==null)?null:_objPopupmenuRef.getText();
    } //-- String getPopupmenuRefText() 

    /**
     * Sets the text of field 'PopupmenuRef'.
     * 
     * @param popupmenuRef the text of field 'PopupmenuRef'.
     */
    public void setPopupmenuRefText(String popupmenuRef)
    {
        if (popupmenuRef == null) { _objPopupmenuRef = null; return; }
        if (_objPopupmenuRef == null) { _objPopupmenuRef = new PopupmenuRef(); }
        _objPopupmenuRef.setText( popupmenuRef);
        _objPopupmenuRef._setParent(this);
    } //-- void setPopupmenuRefText(String) 

	/**
	 * Returns the value of field 'PopupmenuRef'.
	 * 
	 * @return the value of field 'PopupmenuRef'.
	 */
	public PopupmenuRef getPopupmenuRef() {
		return this._objPopupmenuRef;
	}

	/**
	 * Sets the value of field 'popupmenuRef'.
	 * 
	 * @param popupmenuRef
	 *            the value of field 'popupmenuRef'.
	 */
	public void setPopupmenuRef(final PopupmenuRef popupmenuRef) {
		this._objPopupmenuRef = popupmenuRef;
		if (popupmenuRef == null) {
			return;
		}
		popupmenuRef._setParent(this);
	}

	/**
     * Returns the text of field 'Compatibility'.
     * 
     * @return the text of field 'Compatibility'.
     */
    public String getCompatibilityText()
    {
        return (_objCompatibility==null)?null:_objCompatibility.getText();
    } //-- String getCompatibilityText() 

    /**
     * Sets the text of field 'Compatibility'.
     * 
     * @param compatibility the text of field 'Compatibility'.
     */
    public void setCompatibilityText(String compatibility)
    {
        if (compatibility == null) { _objCompatibility = null; return; }
        if (_objCompatibility == null) { _objCompatibility = new Compatibility(); }
        _objCompatibility.setText( compatibility);
        _objCompatibility._setParent(this);
    } //-- void setCompatibilityText(String) 

	/**
	 * Returns the value of field 'Compatibility'.
	 * 
	 * @return the value of field 'Compatibility'.
	 */
	public Compatibility getCompatibility() {
		return this._objCompatibility;
	}

	/**
	 * Sets the value of field 'compatibility'.
	 * 
	 * @param compatibility
	 *            the value of field 'compatibility'.
	 */
	public void setCompatibility(final Compatibility compatibility) {
		this._objCompatibility = compatibility;
		if (compatibility == null) {
			return;
		}
		compatibility._setParent(this);
	}

	/**
	 * Returns the value of field 'labelFont'.
	 * 
	 * @return the value of field 'labelFont'.
	 */
	public LabelFont getLabelFont() {
		return this._objLabelFont;
	}

	/**
	 * Sets the value of field 'labelFont'.
	 * 
	 * @param labelFont
	 *            the value of field 'labelFont'.
	 */
	public void setLabelFont(final LabelFont labelFont) {
		this._objLabelFont = labelFont;
		if (labelFont == null) {
			return;
		}
		labelFont._setParent(this);
	}

	/**
     * Method marshal
     * 
     * @return the element built from this object and its children
     */
    public Element marshal()
    {
        // Children are always written in this fixed order, whatever order they were read in. Each
        // is preceded by the comments that came before it in the source.
        Element root = new Element(get_TagName());
        
        // --Description
        if (_objDescription != null) {
            root.addComment(_objDescription._marshalCommentList());
            root.addContent(_objDescription.marshal());
        }
        // --Type
        if (_objType != null) {
            root.addComment(_objType._marshalCommentList());
            root.addContent(_objType.marshal());
        }
        // --ClassName
        if (_objClassName != null) {
            root.addComment(_objClassName._marshalCommentList());
            root.addContent(_objClassName.marshal());
        }
        // --Icon
        if (_objIcon != null) {
            root.addComment(_objIcon._marshalCommentList());
            root.addContent(_objIcon.marshal());
        }
        // --IconBaseColor
        if (_objIconBaseColor != null) {
            root.addComment(_objIconBaseColor._marshalCommentList());
            root.addContent(_objIconBaseColor.marshal());
        }
        // --PopupmenuRef
        if (_objPopupmenuRef != null) {
            root.addComment(_objPopupmenuRef._marshalCommentList());
            root.addContent(_objPopupmenuRef.marshal());
        }
        // --Compatibility
        if (_objCompatibility != null) {
            root.addComment(_objCompatibility._marshalCommentList());
            root.addContent(_objCompatibility.marshal());
        }
        // --LabelFont
        if (_objLabelFont != null) {
            root.addComment(_objLabelFont._marshalCommentList());
            root.addContent(_objLabelFont.marshal());
        }
        
        // Comments that followed the last child element are written after all children.
        root.addComment(_marshalBottomCommentList());
        
        return root;
    } //-- Element marshal() 

    /**
     * Method unmarshal
     * 
     * @param e the element to read; null gives null
     */
    public static Port unmarshal(Element e)
    {
        // A null element gives null, not an empty port.
        if (e == null) { return null; }
        Port port = new Port();
        // Holds the comments seen since the previous child element; they are attached to the next
        // element that is recognised.
        List<Comment> tmpPreCommentList = null;
        for (Object obj : e.getChildObjects()) {
            if (obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment) {
                if (tmpPreCommentList == null) { tmpPreCommentList = new ArrayList<Comment>(2); }
                tmpPreCommentList.add((Comment)obj);
            } else if (obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.write.Element) {
                // An unrecognised child element matches none of the tests below and is skipped.
                // Its preceding comments are lost when the list is reset.
                Element sub = (Element)obj;
                String subname = sub.getName();
                // --Description
                if (Description._tagName.equals(subname)) {
                    Description desc = Description.unmarshal(sub);
                    // A repeated tag replaces the earlier child, so only the last occurrence is
                    // kept, together with the comments that preceded it.
                    port.setDescription(desc);
                    desc._unmarshalCommentList(tmpPreCommentList); 
                }
                // --Type
                if (Type._tagName.equals(subname)) {
                    Type type = Type.unmarshal(sub);
                    port.setType(type);
                    type._unmarshalCommentList(tmpPreCommentList); 
                }
                // --ClassName
                if (ClassName._tagName.equals(subname)) {
                    ClassName className = ClassName.unmarshal(sub);
                    port.setClassName(className);
                    className._unmarshalCommentList(tmpPreCommentList); 
                }
                // --Icon
                if (Icon._tagName.equals(subname)) {
                    Icon icon = Icon.unmarshal(sub);
                    port.setIcon(icon);
                    icon._unmarshalCommentList(tmpPreCommentList); 
                }
                // --IconBaseColor
                if (IconBaseColor._tagName.equals(subname)) {
                    IconBaseColor iconBaseColor = IconBaseColor.unmarshal(sub);
                    port.setIconBaseColor(iconBaseColor);
                    iconBaseColor._unmarshalCommentList(tmpPreCommentList); 
                }
                // --PopupmenuRef
                if (PopupmenuRef._tagName.equals(subname)) {
                    PopupmenuRef popupmenuRef = PopupmenuRef.unmarshal(sub);
                    port.setPopupmenuRef(popupmenuRef);
                    popupmenuRef._unmarshalCommentList(tmpPreCommentList); 
                }
                // --Compatibility
                if (Compatibility._tagName.equals(subname)) {
                    Compatibility compatibility = Compatibility.unmarshal(sub);
                    port.setCompatibility(compatibility);
                    compatibility._unmarshalCommentList(tmpPreCommentList); 
                }
                // --LabelFont
                if (LabelFont._tagName.equals(subname)) {
                    LabelFont labelFont = LabelFont.unmarshal(sub);
                    port.setLabelFont(labelFont);
                    labelFont._unmarshalCommentList(tmpPreCommentList);
                }                
                // Reset after every element, known or not, so no comment is carried past an
                // element.
                tmpPreCommentList = null;
            }
        }
        
        // Whatever is left came after the last element. It is null when the port ends with an
        // element or holds no comments.
        port._unmarshalBottomCommentList(tmpPreCommentList); // Bottom Comments
        
        return port;
    } //-- Port unmarshal( Element ) 

    /**
     * Method validate
     */
    @Override
    public ErrorList validate(boolean recurse)
    {
        // Type and PopupmenuRef are required; the other children are checked only when they are
        // present.
        ErrorList tmpErrList = new ErrorList();
        
        
        // --Description
        if (_objDescription != null) {
            tmpErrList.add(_objDescription.validate(recurse));
            // With recurse set, the method returns as soon as the list holds any error, so later
            // children are not checked. Without recurse, every child is checked and all errors are
            // gathered.
            if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        }
        // --Type
        if (_objType != null) {
            tmpErrList.add(_objType.validate(recurse));
        } else {
        // A missing Type is recorded as an error against this port rather than being skipped.
        tmpErrList.add(new ElementError(this, Type.class));
        }
        // Placed after both branches so that a missing Type also stops a recursive check.
        if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        // --ClassName
        if (_objClassName != null) {
            tmpErrList.add(_objClassName.validate(recurse));
            if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        }
        // --Icon
        if (_objIcon != null) {
            tmpErrList.add(_objIcon.validate(recurse));
            if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        }
        // --IconBaseColor
        if (_objIconBaseColor != null) {
            tmpErrList.add(_objIconBaseColor.validate(recurse));
            if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        }
        // --PopupmenuRef
        if (_objPopupmenuRef != null) {
            tmpErrList.add(_objPopupmenuRef.validate(recurse));
        } else {
        // A missing PopupmenuRef is an error, like a missing Type.
        tmpErrList.add(new ElementError(this, PopupmenuRef.class));
        }
        if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        // --Compatibility
        if (_objCompatibility != null) {
            tmpErrList.add(_objCompatibility.validate(recurse));
            if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        }
        // --LabelFont
        if (_objLabelFont != null) {
            tmpErrList.add(_objLabelFont.validate(recurse));
            if (recurse && tmpErrList.size() > 0) { return tmpErrList; }
        }
        
        // Callers get null, never an empty list, when nothing failed.
        return (tmpErrList.size() == 0)?null:tmpErrList;
    } //-- ErrorList validate(boolean)


    public List _getChildren() {
        // Children are listed in the same order marshal writes them. Only children that are set
        // are included, so the list is empty when none are.
        List<XmlObject> children = new ArrayList<XmlObject>();
        
        // --Description
        if (_objDescription != null) {
            children.add(_objDescription);
        }
        // --Type
        if (_objType != null) {
            children.add(_objType);
        }
        // --ClassName
        if (_objClassName != null) {
            children.add(_objClassName);
        }
        // --Icon
        if (_objIcon != null) {
            children.add(_objIcon);
        }
        // --IconBaseColor
        if (_objIconBaseColor != null) {
            children.add(_objIconBaseColor);
        }
        // --PopupmenuRef
        if (_objPopupmenuRef != null) {
            children.add(_objPopupmenuRef);
        }
        // --Compatibility
        if (_objCompatibility != null) {
            children.add(_objCompatibility);
        }
        // --LabelFont
        if (_objLabelFont != null) {
            children.add(_objLabelFont);
        }
        
        
        return children;
    }


	@Override
	public String get_TagName() {
		return _tagName;
	}

}
