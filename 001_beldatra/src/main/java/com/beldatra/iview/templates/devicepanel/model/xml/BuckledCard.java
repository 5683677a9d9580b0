package com.beldatra.iview.templates.devicepanel.model.xml;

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

/**
 * Holds one buckled-card element. Type and PopupmenuRef are required by validate, ChildPosition
 * may repeat, and every other child appears at most once.
 */
public class BuckledCard extends XmlObject {
  /**
   * Root element name that marshal writes through get_TagName.
   */
  public static String _tagName = "buckled-card";


  protected Description _objDescription;
  protected Type _objType;
  protected ClassName _objClassName;
  protected VisibleAllowed _objVisibleAllowed;
  protected Icon _objIcon;
  protected PopupmenuRef _objPopupmenuRef;
  /**
   * Within this class it is never set to null; setters clear it or replace it with a new list.
   */
  protected ArrayList _objChildPosition = new ArrayList();
  protected OccupiedTwoSlots _objOccupiedTwoSlots;
  protected Compatibility _objCompatibility;
  protected W _objW;
  protected H _objH;
  protected ExtendsDirection _objExtendsDirection;


  /**
   * Get the value of Description
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getDescriptionText() {
    return (_objDescription == null ? null : _objDescription.getText());
  }

  /**
   * Set the value of Description
   *
   */
  public void setDescriptionText(String objValue) {
    // Null removes the element entirely. Otherwise the existing instance is reused, so holders of
    // the Description object see the new text; a new one is created only the first time.
    if (objValue == null) {
      _objDescription = null;
      return;
    }
    if (_objDescription == null) {
      _objDescription = new Description();
    }
    _objDescription.setText(objValue);
    // The parent is set on every call, including when the instance was reused.
    _objDescription._setParent(this);

  }

  /**
   * Get the _objDescription field.
   * @return Description
   */
  public Description getDescription() {
    return _objDescription;
  }

  /**
   * Set the value of _objDescription field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setDescription(Description objValue) {
    // Any previous Description is simply replaced; only the new value gets its parent set.
    _objDescription = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of Type
   * If this attribute/element has not been initialized yet, the return value
   * is null. This element is required by validate().
   *
   */
  public String getTypeText() {
    return (_objType == null ? null : _objType.getText());
  }

  /**
   * Set the value of Type
   *
   */
  public void setTypeText(String objValue) {
    if (objValue == null) {
      _objType = null;
      return;
    }
    if (_objType == null) {
      _objType = new Type();
    }
    _objType.setText(objValue);
    _objType._setParent(this);

  }

  /**
   * Get the _objType field.
   * @return Type
   */
  public Type getType() {
    return _objType;
  }

  /**
   * Set the value of _objType field.
   * The field is required; a null value makes validate() report an error.
   *
   */
  public void setType(Type objValue) {
    _objType = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of ClassName
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getClassNameText() {
    return (_objClassName == null ? null : _objClassName.getText());
  }

  /**
   * Set the value of ClassName
   *
   */
  public void setClassNameText(String objValue) {
    if (objValue == null) {
      _objClassName = null;
      return;
    }
    if (_objClassName == null) {
      _objClassName = new ClassName();
    }
    _objClassName.setText(objValue);
    _objClassName._setParent(this);

  }

  /**
   * Get the _objClassName field.
   * @return ClassName
   */
  public ClassName getClassName() {
    return _objClassName;
  }

  /**
   * Set the value of _objClassName field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setClassName(ClassName objValue) {
    _objClassName = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of VisibleAllowed
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getVisibleAllowedText() {
    return (_objVisibleAllowed == null ? null : _objVisibleAllowed.getText());
  }

  /**
   * Set the value of VisibleAllowed
   *
   */
  public void setVisibleAllowedText(String objValue) {
    if (objValue == null) {
      _objVisibleAllowed = null;
      return;
    }
    if (_objVisibleAllowed == null) {
      _objVisibleAllowed = new VisibleAllowed();
    }
    _objVisibleAllowed.setText(objValue);
    _objVisibleAllowed._setParent(this);

  }

  /**
   * Get the _objVisibleAllowed field.
   * @return VisibleAllowed
   */
  public VisibleAllowed getVisibleAllowed() {
    return _objVisibleAllowed;
  }

  /**
   * Set the value of _objVisibleAllowed field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setVisibleAllowed(VisibleAllowed objValue) {
    _objVisibleAllowed = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of Icon
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getIconText() {
    return (_objIcon == null ? null : _objIcon.getText());
  }

  /**
   * Set the value of Icon
   *
   */
  public void setIconText(String objValue) {
    if (objValue == null) {
      _objIcon = null;
      return;
    }
    if (_objIcon == null) {
      _objIcon = new Icon();
    }
    _objIcon.setText(objValue);
    _objIcon._setParent(this);

  }

  /**
   * Get the _objIcon field.
   * @return Icon
   */
  public Icon getIcon() {
    return _objIcon;
  }

  /**
   * Set the value of _objIcon field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setIcon(Icon objValue) {
    _objIcon = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of PopupmenuRef
   * If this attribute/element has not been initialized yet, the return value
   * is null. This element is required by validate().
   *
   */
  public String getPopupmenuRefText() {
    return (_objPopupmenuRef == null ? null : _objPopupmenuRef.getText());
  }

  /**
   * Set the value of PopupmenuRef
   *
   */
  public void setPopupmenuRefText(String objValue) {
    if (objValue == null) {
      _objPopupmenuRef = null;
      return;
    }
    if (_objPopupmenuRef == null) {
      _objPopupmenuRef = new PopupmenuRef();
    }
    _objPopupmenuRef.setText(objValue);
    _objPopupmenuRef._setParent(this);

  }

  /**
   * Get the _objPopupmenuRef field.
   * @return PopupmenuRef
   */
  public PopupmenuRef getPopupmenuRef() {
    return _objPopupmenuRef;
  }

  /**
   * Set the value of _objPopupmenuRef field.
   * The field is required; a null value makes validate() report an error.
   *
   */
  public void setPopupmenuRef(PopupmenuRef objValue) {
    _objPopupmenuRef = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the values of ChildPosition as an array.
   * If the list is empty, an empty array is returned.
   *
   */
  public ChildPosition[] getChildPosition() {
    // Returns a new array on each call. Changing the array does not alter the list, though the
    // elements are shared.
    return (ChildPosition[]) _objChildPosition.toArray(new ChildPosition[0]);
  }

  /**
   * Set the value of ChildPosition
   *
   */
  public void setChildPosition(ChildPosition[] objValue) {
    if (objValue == null || objValue.length == 0) {
      // Null or empty clears the current list in place, while a non-empty array swaps in a new
      // list. A view obtained earlier from getChildPositionList follows the clear but not the
      // swap.
      _objChildPosition.clear();
      return;
    }
    // The array is copied into a fresh list, so later writes to the caller's array do not change
    // this card. Null entries are stored as given; marshal and validate skip them.
    _objChildPosition = new ArrayList(Arrays.asList(objValue));
    for (int i = 0; i < objValue.length; i++) {
      if (objValue[i] == null) {
        continue;
      }
      objValue[i]._setParent(this);
    }

  }

  /**
   * Get the specified value of the ChildPosition
   *
   */
  public ChildPosition getChildPosition(int index) {
    // Throws IndexOutOfBoundsException when index is outside 0 to count minus 1.
    return (ChildPosition) _objChildPosition.get(index);
  }

  /**
   * Set the value of ChildPosition
   * A null value removes the entry at the given index.
   *
   */
  public void setChildPosition(int index, ChildPosition objValue) {
    // A null removes the entry instead of storing it, so later entries shift down. For example,
    // setting index 1 to null in a three-entry list leaves two entries, with the old index 2 now
    // at 1.
    if (objValue == null) {
      removeChildPosition(index);
      return;
    }
    // The index must already exist, since ArrayList.set throws IndexOutOfBoundsException
    // otherwise; this cannot append.
    _objChildPosition.set(index, objValue);
    objValue._setParent(this);

  }

  /**
   * Get the number of ChildPosition
   * elements contained in _objChildPosition list field.
   *
   */
  public int getChildPositionCount() {
    return _objChildPosition.size();
  }

  /**
   *  Boolean to indicate if _objChildPosition contains zero elements.
   *
   */
  public boolean isNoChildPosition() {
    return _objChildPosition.size() == 0;
  }

  /**
   * Get the _objChildPosition field.
   * @return list
   */
  public List getChildPositionList() {
    // Read-only view of the current list. It reflects later add, remove and clear calls but cannot
    // be changed through.
    return Collections.unmodifiableList(_objChildPosition);
  }

  /**
   * Add a value of ChildPosition to the _objChildPosition list field.
   *
   */
  public boolean addChildPosition(ChildPosition objValue) {
    // A null is rejected with false, and nothing is added.
    if (objValue == null) {
      return false;
    }
    objValue._setParent(this);
    return _objChildPosition.add(objValue);
  }

  /**
   * Add a collection of ChildPosition to the _objChildPosition list field.
   *
   */
  public boolean addChildPosition(Collection objCollection) {
    if (objCollection == null)
      return false;
    // Only non-null XmlObject items get this card as parent, yet addAll below adds every item,
    // nulls included.
    for (Iterator objIterator = objCollection.iterator(); objIterator.hasNext();) {
      Object objItem = objIterator.next();
      if (objItem == null || !(objItem instanceof XmlObject))
        continue;
      ((XmlObject) objItem)._setParent(this);
    }

    return _objChildPosition.addAll(objCollection);
  }

  /**
   * Remove the ChildPosition at the given index from the _objChildPosition list field.
   *
   */
  public ChildPosition removeChildPosition(int index) {
    return (ChildPosition) _objChildPosition.remove(index);
  }

  public boolean removeChildPosition(ChildPosition objValue) {
    // Removes only the first entry equal to objValue and returns false when none matches.
    return _objChildPosition.remove(objValue);
  }

  public void clearChildPositionList() {
    _objChildPosition.clear();
  }

  /**
   * Get the value of OccupiedTwoSlots
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getOccupiedTwoSlotsText() {
    return (_objOccupiedTwoSlots == null ? null : _objOccupiedTwoSlots.getText());
  }

  /**
   * Set the value of OccupiedTwoSlots
   *
   */
  public void setOccupiedTwoSlotsText(String objValue) {
    if (objValue == null) {
      _objOccupiedTwoSlots = null;
      return;
    }
    if (_objOccupiedTwoSlots == null) {
      _objOccupiedTwoSlots = new OccupiedTwoSlots();
    }
    _objOccupiedTwoSlots.setText(objValue);
    _objOccupiedTwoSlots._setParent(this);

  }

  /**
   * Get the _objOccupiedTwoSlots field.
   * @return OccupiedTwoSlots
   */
  public OccupiedTwoSlots getOccupiedTwoSlots() {
    return _objOccupiedTwoSlots;
  }

  /**
   * Set the value of _objOccupiedTwoSlots field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setOccupiedTwoSlots(OccupiedTwoSlots objValue) {
    _objOccupiedTwoSlots = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of Compatibility
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getCompatibilityText() {
    return (_objCompatibility == null ? null : _objCompatibility.getText());
  }

  /**
   * Set the value of Compatibility
   *
   */
  public void setCompatibilityText(String objValue) {
    if (objValue == null) {
      _objCompatibility = null;
      return;
    }
    if (_objCompatibility == null) {
      _objCompatibility = new Compatibility();
    }
    _objCompatibility.setText(objValue);
    _objCompatibility._setParent(this);

  }

  /**
   * Get the _objCompatibility field.
   * @return Compatibility
   */
  public Compatibility getCompatibility() {
    return _objCompatibility;
  }

  /**
   * Set the value of _objCompatibility field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setCompatibility(Compatibility objValue) {
    _objCompatibility = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of W
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getWText() {
    return (_objW == null ? null : _objW.getText());
  }

  /**
   * Set the value of W
   *
   */
  public void setWText(String objValue) {
    if (objValue == null) {
      _objW = null;
      return;
    }
    if (_objW == null) {
      _objW = new W();
    }
    _objW.setText(objValue);
    _objW._setParent(this);

  }

  /**
   * Get the _objW field.
   * @return W
   */
  public W getW() {
    return _objW;
  }

  /**
   * Set the value of _objW field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setW(W objValue) {
    _objW = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of H
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getHText() {
    return (_objH == null ? null : _objH.getText());
  }

  /**
   * Set the value of H
   *
   */
  public void setHText(String objValue) {
    if (objValue == null) {
      _objH = null;
      return;
    }
    if (_objH == null) {
      _objH = new H();
    }
    _objH.setText(objValue);
    _objH._setParent(this);

  }

  /**
   * Get the _objH field.
   * @return H
   */
  public H getH() {
    return _objH;
  }

  /**
   * Set the value of _objH field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setH(H objValue) {
    _objH = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  /**
   * Get the value of ExtendsDirection
   * If this attribute/element has not been initialized yet, the return value
   * is null. This attribute is optional in the schema.
   *
   */
  public String getExtendsDirectionText() {
    return (_objExtendsDirection == null ? null : _objExtendsDirection.getText());
  }

  /**
   * Set the value of ExtendsDirection
   *
   */
  public void setExtendsDirectionText(String objValue) {
    if (objValue == null) {
      _objExtendsDirection = null;
      return;
    }
    if (_objExtendsDirection == null) {
      _objExtendsDirection = new ExtendsDirection();
    }
    _objExtendsDirection.setText(objValue);
    _objExtendsDirection._setParent(this);

  }

  /**
   * Get the _objExtendsDirection field.
   * @return ExtendsDirection
   */
  public ExtendsDirection getExtendsDirection() {
    return _objExtendsDirection;
  }

  /**
   * Set the value of _objExtendsDirection field.
   * The field is optional in the schema,
   * so a value of null may be passed as a parameter.
   *
   */
  public void setExtendsDirection(ExtendsDirection objValue) {
    _objExtendsDirection = objValue;
    if (objValue == null) {
      return;
    }
    objValue._setParent(this);

  }

  public Element marshal() {
    // Children are written in this fixed order, whatever order they were read or set in, and each
    // is preceded by its own comments. The card's trailing comments come last.
    Element objRoot = new Element(get_TagName());


    if (_objDescription != null) {
      objRoot.addComment(_objDescription._marshalCommentList());

      objRoot.addContent(_objDescription.marshal());
    }
    if (_objType != null) {
      objRoot.addComment(_objType._marshalCommentList());

      objRoot.addContent(_objType.marshal());
    }
    if (_objClassName != null) {
      objRoot.addComment(_objClassName._marshalCommentList());

      objRoot.addContent(_objClassName.marshal());
    }
    if (_objVisibleAllowed != null) {
      objRoot.addComment(_objVisibleAllowed._marshalCommentList());

      objRoot.addContent(_objVisibleAllowed.marshal());
    }
    if (_objIcon != null) {
      objRoot.addComment(_objIcon._marshalCommentList());

      objRoot.addContent(_objIcon.marshal());
    }
    if (_objPopupmenuRef != null) {
      objRoot.addComment(_objPopupmenuRef._marshalCommentList());

      objRoot.addContent(_objPopupmenuRef.marshal());
    }
    // Entries keep list order; null entries are skipped.
    Iterator itChildPosition = _objChildPosition.iterator();

    while (itChildPosition.hasNext()) {
      ChildPosition objChildPosition = (ChildPosition) itChildPosition.next();
      if (objChildPosition == null)
        continue;
      objRoot.addComment(objChildPosition._marshalCommentList());

      objRoot.addContent(objChildPosition.marshal());
    }
    if (_objOccupiedTwoSlots != null) {
      objRoot.addComment(_objOccupiedTwoSlots._marshalCommentList());

      objRoot.addContent(_objOccupiedTwoSlots.marshal());
    }
    if (_objCompatibility != null) {
      objRoot.addComment(_objCompatibility._marshalCommentList());

      objRoot.addContent(_objCompatibility.marshal());
    }
    if (_objW != null) {
      objRoot.addComment(_objW._marshalCommentList());

      objRoot.addContent(_objW.marshal());
    }
    if (_objH != null) {
      objRoot.addComment(_objH._marshalCommentList());

      objRoot.addContent(_objH.marshal());
    }
    if (_objExtendsDirection != null) {
      objRoot.addComment(_objExtendsDirection._marshalCommentList());

      objRoot.addContent(_objExtendsDirection.marshal());
    }


    objRoot.addComment(_marshalBottomCommentList());

    return objRoot;
  }

  /**
   * Returns null for a null root. A repeated single-valued element replaces the earlier one
   * because each setter overwrites. Only child-position elements accumulate, in document order.
   */
  public static BuckledCard unmarshal(Element objRoot) {

    if (objRoot == null) {
      return null;
    }

    BuckledCard objBuckledCard = new BuckledCard();


    List objCommentList = null;
    List objContentList = objRoot.getChildObjects();
    Iterator objIt = objContentList.iterator();
    while (objIt.hasNext()) {
      Object objContent = objIt.next();

      // Comments are collected and attached to the next element
      if (objContent instanceof Comment) {
        if (objCommentList == null) {
          objCommentList = new ArrayList(2);
        }
        objCommentList.add(objContent);
        continue;
      }

      if (!(objContent instanceof Element)) {
        continue;
      }

      Element objElement = (Element) objContent;
      String strName = objElement.getName();

      if (Description._tagName.equals(strName)) {
        Description objDescription = Description.unmarshal(objElement);
        objBuckledCard.setDescription(objDescription);

        objDescription._unmarshalCommentList(objCommentList);
      }
      if (Type._tagName.equals(strName)) {
        Type objType = Type.unmarshal(objElement);
        objBuckledCard.setType(objType);

        objType._unmarshalCommentList(objCommentList);
      }
      if (ClassName._tagName.equals(strName)) {
        ClassName objClassName = ClassName.unmarshal(objElement);
        objBuckledCard.setClassName(objClassName);

        objClassName._unmarshalCommentList(objCommentList);
      }
      if (VisibleAllowed._tagName.equals(strName)) {
        VisibleAllowed objVisibleAllowed = VisibleAllowed.unmarshal(objElement);
        objBuckledCard.setVisibleAllowed(objVisibleAllowed);

        objVisibleAllowed._unmarshalCommentList(objCommentList);
      }
      if (Icon._tagName.equals(strName)) {
        Icon objIcon = Icon.unmarshal(objElement);
        objBuckledCard.setIcon(objIcon);

        objIcon._unmarshalCommentList(objCommentList);
      }
      if (PopupmenuRef._tagName.equals(strName)) {
        PopupmenuRef objPopupmenuRef = PopupmenuRef.unmarshal(objElement);
        objBuckledCard.setPopupmenuRef(objPopupmenuRef);

        objPopupmenuRef._unmarshalCommentList(objCommentList);
      }
      if (ChildPosition._tagName.equals(strName)) {
        ChildPosition objChildPosition = ChildPosition.unmarshal(objElement);

        objBuckledCard.addChildPosition(objChildPosition);

        objChildPosition._unmarshalCommentList(objCommentList);
      }
      if (OccupiedTwoSlots._tagName.equals(strName)) {
        OccupiedTwoSlots objOccupiedTwoSlots = OccupiedTwoSlots.unmarshal(objElement);
        objBuckledCard.setOccupiedTwoSlots(objOccupiedTwoSlots);

        objOccupiedTwoSlots._unmarshalCommentList(objCommentList);
      }
      if (Compatibility._tagName.equals(strName)) {
        Compatibility objCompatibility = Compatibility.unmarshal(objElement);
        objBuckledCard.setCompatibility(objCompatibility);

        objCompatibility._unmarshalCommentList(objCommentList);
      }
      if (W._tagName.equals(strName)) {
        W objW = W.unmarshal(objElement);
        objBuckledCard.setW(objW);

        objW._unmarshalCommentList(objCommentList);
      }
      if (H._tagName.equals(strName)) {
        H objH = H.unmarshal(objElement);
        objBuckledCard.setH(objH);

        objH._unmarshalCommentList(objCommentList);
      }
      if (ExtendsDirection._tagName.equals(strName)) {
        ExtendsDirection objExtendsDirection = ExtendsDirection.unmarshal(objElement);
        objBuckledCard.setExtendsDirection(objExtendsDirection);

        objExtendsDirection._unmarshalCommentList(objCommentList);
      }

      // The reset runs for every element, matched or not, so comments in front of an element with
      // an unknown name are dropped rather than moving on to the next known element. Text and
      // other non-element content skip this reset, so pending comments carry across them.
      objCommentList = null;
    }


    // Only comments after the last element reach this call, because the pending list is reset
    // after every element. When the card ends with an element, this passes null.
    objBuckledCard._unmarshalBottomCommentList(objCommentList);

    return objBuckledCard;
  }

  @Override
  public ErrorList validate(boolean blnFailFast) {
    ErrorList objErrorList = new ErrorList();
    if (_objDescription != null) {
      objErrorList.add(_objDescription.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objType != null) {
      objErrorList.add(_objType.validate(blnFailFast));
    } else {
      objErrorList.add(new ElementError(this, Type.class));
    }

    // This check runs whether Type was present or not, so a missing Type also ends a fail-fast run
    // here.
    if (blnFailFast && objErrorList.size() > 0)
      return objErrorList;
    if (_objClassName != null) {
      objErrorList.add(_objClassName.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objVisibleAllowed != null) {
      objErrorList.add(_objVisibleAllowed.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objIcon != null) {
      objErrorList.add(_objIcon.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objPopupmenuRef != null) {
      objErrorList.add(_objPopupmenuRef.validate(blnFailFast));
    } else {
      objErrorList.add(new ElementError(this, PopupmenuRef.class));
    }

    if (blnFailFast && objErrorList.size() > 0)
      return objErrorList;
    Iterator itChildPosition = _objChildPosition.iterator();
    while (itChildPosition.hasNext()) {
      ChildPosition objChildPosition = (ChildPosition) itChildPosition.next();
      if (objChildPosition == null)
        continue;
      objErrorList.add(objChildPosition.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }
    if (_objOccupiedTwoSlots != null) {
      objErrorList.add(_objOccupiedTwoSlots.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objCompatibility != null) {
      objErrorList.add(_objCompatibility.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objW != null) {
      objErrorList.add(_objW.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objH != null) {
      objErrorList.add(_objH.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    if (_objExtendsDirection != null) {
      objErrorList.add(_objExtendsDirection.validate(blnFailFast));
      if (blnFailFast && objErrorList.size() > 0)
        return objErrorList;
    }

    // Returns null, not an empty list, when nothing failed.
    return (objErrorList.size() == 0 ? null : objErrorList);
  }

  /**
   * Builds a new list on each call, in the same order marshal writes the children.
   */
  public List _getChildren() {
    List objChildList = new ArrayList();
    if (_objDescription != null) {
      objChildList.add(_objDescription);
    }
    if (_objType != null) {
      objChildList.add(_objType);
    }
    if (_objClassName != null) {
      objChildList.add(_objClassName);
    }
    if (_objVisibleAllowed != null) {
      objChildList.add(_objVisibleAllowed);
    }
    if (_objIcon != null) {
      objChildList.add(_objIcon);
    }
    if (_objPopupmenuRef != null) {
      objChildList.add(_objPopupmenuRef);
    }
    if (_objChildPosition != null && _objChildPosition.size() > 0) {
      // The ChildPosition list is added as one entry, not item by item, and only when it has
      // items. Callers walking the children therefore meet a List among the other child objects.
      objChildList.add(_objChildPosition);
    }
    if (_objOccupiedTwoSlots != null) {
      objChildList.add(_objOccupiedTwoSlots);
    }
    if (_objCompatibility != null) {
      objChildList.add(_objCompatibility);
    }
    if (_objW != null) {
      objChildList.add(_objW);
    }
    if (_objH != null) {
      objChildList.add(_objH);
    }
    if (_objExtendsDirection != null) {
      objChildList.add(_objExtendsDirection);
    }
    return objChildList;
  }

  @Override
  public String get_TagName() {
    return _tagName;
  }

}
