/*
 * Maps one PropertyAssociation element: a required associationId attribute, held in an Attribute
 * object, and an ordered list of AssociatedProperty children whose parent is set to this
 * association. marshal writes the attribute and then each child, with its preceding comments,
 * before the child. unmarshal(Element) reads them back using the same comment buffering as
 * IViewPropertyForm, and validate requires at least one AssociatedProperty.
 */
package com.beldatra.iview.templates.propertyform.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

public class PropertyAssociation extends com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject {
  /**
   * Public field, so callers may use it directly, and the getter and setter delegate to its value.
   * It is declared as a REQUIRED NMTOKEN attribute, but validate does not check it.
   */
  public com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute associationId =  new com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute("associationId", "NMTOKEN", "REQUIRED", "");

  /**
   * Must hold only AssociatedProperty objects, and follows the same null, copy and index rules as
   * the lists in IViewPropertyForm.
   */
  protected java.util.ArrayList _objAssociatedProperty = new java.util.ArrayList();

  public static String _tagName = "PropertyAssociation";

  public String getAssociationId()
  {
        return associationId.getValue();
  }

  public void setAssociationId(String value)
  {
        associationId.setValue(value);
  }

  public AssociatedProperty[] getAssociatedProperty() 
  {
    return (AssociatedProperty[])_objAssociatedProperty.toArray(new AssociatedProperty[0]);
  }

  /**
   * A null or empty array clears the list in place. Otherwise the array is copied into a
   * replacement list, which detaches any earlier read-only views.
   */
  public void setAssociatedProperty(AssociatedProperty[] paramArray) 
  {
    if (paramArray == null || paramArray.length == 0)
    {
      _objAssociatedProperty.clear();
      return;
    }

    _objAssociatedProperty = new java.util.ArrayList(java.util.Arrays.asList(paramArray));
    for (int i = 0; i < paramArray.length; i++)
    {
            if (paramArray[i] == null) continue;
            paramArray[i]._setParent(this);
    }

  }

  public AssociatedProperty getAssociatedProperty(int i) 
  {
    return (AssociatedProperty)_objAssociatedProperty.get(i);
  }

  /**
   * A null value removes the entry, shifting later ones down by one.
   */
  public void setAssociatedProperty(int i, AssociatedProperty paramAssociatedProperty) 
  {
    if (paramAssociatedProperty == null)
       removeAssociatedProperty(i);
    else 
    {
            _objAssociatedProperty.set(i, paramAssociatedProperty);
            paramAssociatedProperty._setParent(this);
    }
  }

  public int getAssociatedPropertyCount() {
    return _objAssociatedProperty.size();
  }

  public boolean isNoAssociatedProperty() {
    return _objAssociatedProperty.size() == 0;
  }

  public java.util.List getAssociatedPropertyList() {
    return java.util.Collections.unmodifiableList(_objAssociatedProperty);
  }

  public boolean addAssociatedProperty(AssociatedProperty paramAssociatedProperty)  
  {
    if (paramAssociatedProperty == null) return false;
    paramAssociatedProperty._setParent(this);
    return _objAssociatedProperty.add(paramAssociatedProperty);
  }
  
  /**
   * Every element is appended, including nulls and non-AssociatedProperty objects, although only
   * XmlObject elements get their parent set.
   */
  public boolean addAssociatedProperty(java.util.Collection collection)  
  {
    if (collection == null) return false;
    java.util.Iterator it = collection.iterator();
    Object obj;
    while (it.hasNext() )
    {
            obj = it.next();
            if (obj == null) continue;
            if (obj instanceof com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject) 
               ((com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject)obj)._setParent(this);
    }
    return _objAssociatedProperty.addAll(collection);
  }

  public AssociatedProperty removeAssociatedProperty(int i) {
    return (AssociatedProperty)_objAssociatedProperty.remove(i);
  }

  public boolean removeAssociatedProperty(AssociatedProperty paramAssociatedProperty) 
  {
    return _objAssociatedProperty.remove(paramAssociatedProperty);
  }

  public void clearAssociatedPropertyList() {
    _objAssociatedProperty.clear();
  }



  /**
   * The attribute is always added, whatever its value. Null children are skipped, and bottom
   * comments come last.
   */
  public Element marshal() {
    Element element = new Element(get_TagName());
    element.addAttribute(associationId.marshal());

    java.util.Iterator iter;

    for (iter = _objAssociatedProperty.iterator(); iter.hasNext(); ) {
       AssociatedProperty elem = (AssociatedProperty)iter.next();
        if (elem == null) continue;
        element.addComment(elem._marshalCommentList());
        element.addContent(elem.marshal());
    }
        element.addComment(_marshalBottomCommentList());
    return element;
  }


  /**
   * The element's name is not checked, and the associationId value is copied directly from the
   * element's attribute.
   */
  public static PropertyAssociation unmarshal(Element element) {
    if (element == null) return null;
   PropertyAssociation object = new PropertyAssociation();
   if (object != null)
     object.associationId.setValue(element.getAttributeValue("associationId"));


    Element child;
    java.util.Iterator iter = element.getChildObjects().iterator();

    // comments collected before a child element are attached to that element
    java.util.List commentList = null;
    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj instanceof Comment) {
          if (commentList == null) commentList = new java.util.ArrayList(2);
          commentList.add(obj);
          continue;
      }
      if (! (obj instanceof Element)) continue;

      child = (Element)obj;
      String childElementName = child.getName();
       // Only AssociatedProperty children are read. Comments before any other element are dropped
       // when the buffer resets below.
       if (AssociatedProperty._tagName.equals(childElementName)) {
           AssociatedProperty elem = AssociatedProperty.unmarshal(child);
           object.addAssociatedProperty(elem);
           elem._unmarshalCommentList(commentList);
       }
    commentList = null;
    }

    object._unmarshalBottomCommentList(commentList);
    return object;
  }


  /**
   * Checks only the children; an empty list records an ElementError for AssociatedProperty. With
   * recurse true, the method returns at the first error. Returns null when there are no errors.
   */
  public com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList validate(boolean recurse ) {
    com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList errs = new com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList();

    java.util.Iterator iter;

    if (_objAssociatedProperty.size() == 0) {
       errs.add(new com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError(this, AssociatedProperty.class));
       if (recurse) return errs;
    }
    else {
        for (iter = _objAssociatedProperty.iterator(); iter.hasNext(); ) {
            Object elem = iter.next();
            if (elem == null) continue;
            errs.add(((AssociatedProperty)elem).validate(recurse ));
            if (recurse && errs.size() > 0) return errs;
        }
    }

    return (errs.size() == 0) ? null : errs;
  }

  /**
   * Holds the list object itself when it is non-empty, so the result has zero or one entry.
   */
  public java.util.List _getChildren() {
      java.util.List children =  new java.util.ArrayList();
      if (_objAssociatedProperty != null && _objAssociatedProperty.size() > 0) children.add(_objAssociatedProperty);
      return children;
  }
  public String get_TagName() { return _tagName; }

}
