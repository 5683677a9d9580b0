package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.OrErrorList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Element menu with required name and label text, an optional mnemonic, and lists of nested menus,
 * separators and menu items. validate requires at least one of the three lists to be non-empty.
 */
public class Menu extends XmlObject {

    protected Name _objName;   //1...1
    protected LabelText _objLabelText;   //1...1
    protected Mnemonic _objMnemonic;   //0...1
    protected ArrayList _objMenu;   //0...n
    protected ArrayList _objSeparator;   //0...n
    protected ArrayList _objMenuitem;   //0...n
    public static String _tagName="menu";
    public String get_TagName(){
        return _tagName;
    }
    public Menu(){
        _objMenu = new ArrayList();   //0...n
        _objSeparator = new ArrayList();   //0...n
        _objMenuitem = new ArrayList();   //0...n

    }
    /**
     * return name
     */
    public String getNameText(){
        return _objName==null?null:_objName.getText();
    }
    /**
     * set name
     */
    public void setNameText(String param){
        // Null removes the name element entirely rather than leaving one with empty text.
        if(param==null){
           _objName=null;
           return;
        }
        // An existing Name is reused, so comments attached to it are kept.
        if(_objName==null)
            _objName = new Name();
        _objName.setText(param);
        _objName._setParent(this);

    }
    /**
     * return name
     */
    public Name getName(){
        return _objName;
    }
    /**
     * set name
     * @param param value to set
     */
    public void setName(Name param){
        _objName=param;
        if(param==null)return;
        param._setParent(this);

    }
    /**
     * return labelText
     */
    public String getLabelTextText(){
        return _objLabelText==null?null:_objLabelText.getText();
    }
    /**
     * set labelText
     */
    public void setLabelTextText(String param){
        if(param==null){
           _objLabelText=null;
           return;
        }
        if(_objLabelText==null)
            _objLabelText = new LabelText();
        _objLabelText.setText(param);
        _objLabelText._setParent(this);

    }
    /**
     * return labelText
     */
    public LabelText getLabelText(){
        return _objLabelText;
    }
    /**
     * set labelText
     * @param param value to set
     */
    public void setLabelText(LabelText param){
        _objLabelText=param;
        if(param==null)return;
        param._setParent(this);

    }
    /**
     * return mnemonic
     */
    public String getMnemonicText(){
        return _objMnemonic==null?null:_objMnemonic.getText();
    }
    /**
     * set mnemonic
     */
    public void setMnemonicText(String param){
        if(param==null){
           _objMnemonic=null;
           return;
        }
        if(_objMnemonic==null)
            _objMnemonic = new Mnemonic();
        _objMnemonic.setText(param);
        _objMnemonic._setParent(this);

    }
    /**
     * return mnemonic
     */
    public Mnemonic getMnemonic(){
        return _objMnemonic;
    }
    /**
     * set mnemonic
     * @param param value to set
     */
    public void setMnemonic(Mnemonic param){
        _objMnemonic=param;
        if(param==null)return;
        param._setParent(this);

    }
    /**
     * return menu as an array
     */
    public Menu[] getMenu(){
        return (Menu[])_objMenu.toArray(new Menu[0]);
    }
    /**
     * set menu
     * @param param value to set
     */
    public void setMenu(Menu[] param){
        // Null or empty clears the list in place.
        if(param==null || param.length==0){
            _objMenu.clear();
            return;
        }
        // Replaces the list with a copy of the array, so views already taken from getMenuList keep
        // the old contents. Null entries are kept but get no parent, and _sequentChildren is not
        // updated.
        _objMenu=new ArrayList(java.util.Arrays.asList(param));
        for(int i=0;i<param.length;i++){
            if(param[i]==null)continue;
            param[i]._setParent(this);
        }
    }
    /**
     * set (index+1) menu
     * @param index the index position
     * @param param value to set
     */
    public void setMenu(int index,Menu param){
        // Null removes the entry at index and shifts later entries down.
        if(param==null){
            removeMenu(index);
            return;
        }
        _objMenu.set(index,param);
        param._setParent(this);

    }
    /**
     * get (index+1) menu
     * @param index the index position
     */
    public Menu getMenu(int index){
        return (Menu)_objMenu.get(index);

    }

    /**
     * returns number of menu
     */
    public int getMenuCount(){
        return _objMenu.size();
    }

    /**
     * check if there is no menu (this is not required)
     */
    public boolean isNoMenu(){
        return (_objMenu.size()==0);
    }
    /**
     * returns menu as a list
     */
    public List getMenuList(){
        // Read-only view of the current list object. It no longer reflects changes once setMenu
        // replaces the list.
        return Collections.unmodifiableList(_objMenu);
    }
    /**
     * add menu
     * @param param value to add to list (must not be null)
     */
    public boolean addMenu(Menu param){
        // Appended before the null check, so a null argument is recorded in the order list even
        // though false is returned and the menu list is unchanged.
        _sequentChildren.add(param);
        if(param==null)return false;
        param._setParent(this);

        return _objMenu.add(param);
    }

    /**
     * add menu to the list
     * @param params value list to add (null items get no parent)
     */
    public boolean addMenu(Collection params){
        if(params==null) return false;
        Iterator iter=params.iterator();
        while(iter.hasNext()){
          Object item=iter.next();
          // Items that are null or not XmlObject get no parent but are still added by addAll. None
          // of them are recorded in _sequentChildren.
          if(item == null || !(item instanceof XmlObject))
            continue;
          XmlObject lxo=(XmlObject)item;
          lxo._setParent(this);

        }
        return _objMenu.addAll(params);
    }
// remove (index+1) menu
    public Menu removeMenu(int index){
        return (Menu)_objMenu.remove(index);
    }
    /**
     * remove menu from the list
     * @param param the value to remove from list
     */
    public boolean removeMenu(Menu param){
        return _objMenu.remove(param);
    }
    /**
     * clear menu list
     */
    public void clearMenuList(){
        _objMenu.clear();
    }
    /**
     * return separator as an array
     */
    public Separator[] getSeparator(){
        return (Separator[])_objSeparator.toArray(new Separator[0]);
    }
    /**
     * set separator
     * @param param value to set
     */
    public void setSeparator(Separator[] param){
        if(param==null || param.length==0){
            _objSeparator.clear();
            return;
        }
        _objSeparator=new ArrayList(java.util.Arrays.asList(param));
        for(int i=0;i<param.length;i++){
            if(param[i]==null)continue;
            param[i]._setParent(this);
        }
    }
    /**
     * set (index+1) separator
     * @param index the index position
     * @param param value to set
     */
    public void setSeparator(int index,Separator param){
        if(param==null){
            removeSeparator(index);
            return;
        }
        _objSeparator.set(index,param);
        param._setParent(this);

    }
    /**
     * get (index+1) separator
     * @param index the index position
     */
    public Separator getSeparator(int index){
        return (Separator)_objSeparator.get(index);

    }

    /**
     * returns number of separator
     */
    public int getSeparatorCount(){
        return _objSeparator.size();
    }

    /**
     * check if there is no separator (this is not required)
     */
    public boolean isNoSeparator(){
        return (_objSeparator.size()==0);
    }
    /**
     * returns separator as a list
     */
    public List getSeparatorList(){
        return Collections.unmodifiableList(_objSeparator);
    }
    /**
     * add separator
     * @param param value to add to list (must not be null)
     */
    public boolean addSeparator(Separator param){
        // As in addMenu, the separator is recorded in the order list before the null check.
        _sequentChildren.add(param);
        if(param==null)return false;
        param._setParent(this);

        return _objSeparator.add(param);
    }

    /**
     * add separator to the list
     * @param params value list to add (null items get no parent)
     */
    public boolean addSeparator(Collection params){
        if(params==null) return false;
        Iterator iter=params.iterator();
        while(iter.hasNext()){
          Object item=iter.next();
          if(item == null || !(item instanceof XmlObject))
            continue;
          XmlObject lxo=(XmlObject)item;
          lxo._setParent(this);

        }
        return _objSeparator.addAll(params);
    }
// remove (index+1) separator
    public Separator removeSeparator(int index){
        return (Separator)_objSeparator.remove(index);
    }
    /**
     * remove separator from the list
     * @param param the value to remove from list
     */
    public boolean removeSeparator(Separator param){
        return _objSeparator.remove(param);
    }
    /**
     * clear separator list
     */
    public void clearSeparatorList(){
        _objSeparator.clear();
    }
    /**
     * return menuitem as an array
     */
    public Menuitem[] getMenuitem(){
        return (Menuitem[])_objMenuitem.toArray(new Menuitem[0]);
    }
    /**
     * set menuitem
     * @param param value to set
     */
    public void setMenuitem(Menuitem[] param){
        if(param==null || param.length==0){
            _objMenuitem.clear();
            return;
        }
        _objMenuitem=new ArrayList(java.util.Arrays.asList(param));
        for(int i=0;i<param.length;i++){
            if(param[i]==null)continue;
            param[i]._setParent(this);
        }
    }
    /**
     * set (index+1) menuitem
     * @param index the index position
     * @param param value to set
     */
    public void setMenuitem(int index,Menuitem param){
        if(param==null){
            removeMenuitem(index);
            return;
        }
        _objMenuitem.set(index,param);
        param._setParent(this);

    }
    /**
     * get (index+1) menuitem
     * @param index the index position
     */
    public Menuitem getMenuitem(int index){
        return (Menuitem)_objMenuitem.get(index);

    }

    /**
     * returns number of menuitem
     */
    public int getMenuitemCount(){
        return _objMenuitem.size();
    }

    /**
     * check if there is no menuitem (this is not required)
     */
    public boolean isNoMenuitem(){
        return (_objMenuitem.size()==0);
    }
    /**
     * returns menuitem as a list
     */
    public List getMenuitemList(){
        return Collections.unmodifiableList(_objMenuitem);
    }
    /**
     * add menuitem
     * @param param value to add to list (must not be null)
     */
    public boolean addMenuitem(Menuitem param){
        // As in addMenu, the item is recorded in the order list before the null check.
        _sequentChildren.add(param);
        if(param==null)return false;
        param._setParent(this);

        return _objMenuitem.add(param);
    }
    /**
     * Records nested menus, separators and menu items in the order the single-item add methods are
     * called, so after unmarshal it holds their document order across the three kinds. Set,
     * remove, clear and the collection adds leave it unchanged, so it can hold entries no longer
     * in the lists.
     */
    protected LinkedList _sequentChildren = new LinkedList();

    public List getSequentChildren(){
        // Returns the live list, so changes made through it alter the recorded order.
        return _sequentChildren;
    }




    /**
     * add menuitem to the list
     * @param params value list to add (null items get no parent)
     */
    public boolean addMenuitem(Collection params){
        if(params==null) return false;
        Iterator iter=params.iterator();
        while(iter.hasNext()){
          Object item=iter.next();
          if(item == null || !(item instanceof XmlObject))
            continue;
          XmlObject lxo=(XmlObject)item;
          lxo._setParent(this);

        }
        return _objMenuitem.addAll(params);
    }
// remove (index+1) menuitem
    public Menuitem removeMenuitem(int index){
        return (Menuitem)_objMenuitem.remove(index);
    }
    /**
     * remove menuitem from the list
     * @param param the value to remove from list
     */
    public boolean removeMenuitem(Menuitem param){
        return _objMenuitem.remove(param);
    }
    /**
     * clear menuitem list
     */
    public void clearMenuitemList(){
        _objMenuitem.clear();
    }
    /**
     * Output order is fixed by kind: name, label text, mnemonic, then all menus, all separators,
     * all menu items. Input that interleaves separators and items is written back grouped, not in
     * the order kept in _sequentChildren.
     */
    public Element marshal(){
        Element element = new Element(get_TagName());
        if(_objName!=null){
            element.addComment(_objName._marshalCommentList());
            element.addContent(_objName.marshal());
        }

        if(_objLabelText!=null){
            element.addComment(_objLabelText._marshalCommentList());
            element.addContent(_objLabelText.marshal());
        }

        if(_objMnemonic!=null){
            element.addComment(_objMnemonic._marshalCommentList());
            element.addContent(_objMnemonic.marshal());
        }

        for(int i=0; i<_objMenu.size(); i++){
            Menu value=(Menu)_objMenu.get(i);
            // Null entries from the array or collection setters are skipped on output.
            if(value == null) continue; // prevent exception
            element.addComment(value._marshalCommentList());
            element.addContent(value.marshal());
        }

        for(int i=0; i<_objSeparator.size(); i++){
            Separator value=(Separator)_objSeparator.get(i);
            if(value == null) continue; // prevent exception
            element.addComment(value._marshalCommentList());
            element.addContent(value.marshal());
        }

        for(int i=0; i<_objMenuitem.size(); i++){
            Menuitem value=(Menuitem)_objMenuitem.get(i);
            if(value == null) continue; // prevent exception
            element.addComment(value._marshalCommentList());
            element.addContent(value.marshal());
        }

        element.addComment(this._marshalBottomCommentList());

        return element;
    }
    /**
     * deserializes Menu object from Element object
     * @param param Element object to deserialize
     */
    public static Menu unmarshal(Element param){
        if(param==null)return null;
        Menu temp=new Menu();
        java.util.List clist=param.getChildObjects();
        java.util.List seclist=null;
        java.util.Iterator it=clist.iterator();
        while(it.hasNext()){
            Object obj=it.next();
            //see if it is a comment
            if (obj instanceof Comment) {
                if (seclist == null) {
                  seclist = new ArrayList(2);
                }
                seclist.add(obj);
                continue;
            }else if(obj instanceof Element){
                Element node=(Element)obj;
                String name=node.getName();
                // Each tag test is a separate if, and setName overwrites, so with a repeated name
                // element the last occurrence wins along with its comments. The same holds for
                // label text and mnemonic.
                if(Name._tagName.equals(name)){
                    Name obj2=Name.unmarshal(node);
                    temp.setName(obj2);
                    obj2._unmarshalCommentList(seclist);
                }

                if(LabelText._tagName.equals(name)){
                    LabelText obj2=LabelText.unmarshal(node);
                    temp.setLabelText(obj2);
                    obj2._unmarshalCommentList(seclist);
                }

                if(Mnemonic._tagName.equals(name)){
                    Mnemonic obj2=Mnemonic.unmarshal(node);
                    temp.setMnemonic(obj2);
                    obj2._unmarshalCommentList(seclist);
                }

                if(Menu._tagName.equals(name)){
                    // Recurses for nested menus, so nesting depth is limited only by the input and
                    // the call stack.
                    Menu obj2=Menu.unmarshal(node);
                    temp.addMenu(obj2);
                    obj2._unmarshalCommentList(seclist);
                }

                if(Separator._tagName.equals(name)){
                    Separator obj2=Separator.unmarshal(node);
                    temp.addSeparator(obj2);
                    obj2._unmarshalCommentList(seclist);
                }

                if(Menuitem._tagName.equals(name)){
                    Menuitem obj2=Menuitem.unmarshal(node);
                    temp.addMenuitem(obj2);
                    obj2._unmarshalCommentList(seclist);
                }
                // Every element clears the pending comments, so comments before an element with an
                // unrecognized tag are dropped.
                seclist = null;
            }

        }
        // Comments after the last child element become this menu's bottom comments.
        temp._unmarshalBottomCommentList(seclist);


        return temp;
    }
    /**
     *  checks if the object data can be validated against the schema
     */
    public ErrorList validate(boolean shortcut){
        ErrorList list=new ErrorList();

        ElementError err;
        // Name and label text are required. Each missing one adds an error naming its class, and
        // with shortcut the first one is returned.
        if(_objName!=null){
            ErrorList nlist=_objName.validate(shortcut);
            list.add(nlist);
            if(shortcut&&list.size()>0)return list;
        }else{
            err=new ElementError(this,Name.class);
            list.add(err);
            if(shortcut)return list;
        }

        if(_objLabelText!=null){
            ErrorList nlist=_objLabelText.validate(shortcut);
            list.add(nlist);
            if(shortcut&&list.size()>0)return list;
        }else{
            err=new ElementError(this,LabelText.class);
            list.add(err);
            if(shortcut)return list;
        }

        // The mnemonic is optional, so only its own errors are collected.
        if(_objMnemonic!=null){
            ErrorList nlist=_objMnemonic.validate(shortcut);
            list.add(nlist);
            if(shortcut&&list.size()>0)return list;
        }
        // Nested menus are validated before separators and menu items, so with shortcut an error
        // in a nested menu is the one returned.
        if(_objMenu.size()>0||_objSeparator.size()>0){
            //if there are any menu
            if(_objMenu.size()>0){
              if(_objMenu.size()==0){
                  err=new ElementError(this,Menu.class);
                  list.add(err);
                  if(shortcut)return list;

              }else{
                  for(int i=0; i<_objMenu.size(); i++){
                      Menu child=(Menu)_objMenu.get(i);
                      if(child == null) continue;
                     // Each nested menu is checked recursively against the same rules.
                     ErrorList childlist=child.validate(shortcut);
                      list.add(childlist);
                      if(shortcut&&list.size()>0) return list;
                  }
              }
            }
            //if there are any separator
            if(_objSeparator.size()>0){
              if(_objSeparator.size()==0){
                  err=new ElementError(this,Separator.class);
                  list.add(err);
                  if(shortcut)return list;

              }else{
                  for(int i=0; i<_objSeparator.size(); i++){
                      Separator child=(Separator)_objSeparator.get(i);
                      if(child == null) continue;
                     ErrorList childlist=child.validate(shortcut);
                      list.add(childlist);
                      if(shortcut&&list.size()>0) return list;
                  }
              }
            }

            if(_objMenu.size()<=0&&_objSeparator.size()<=0){
                OrErrorList orlist=new OrErrorList();
                err=new ElementError(this,Menu.class);
                orlist.add(err);

                err=new ElementError(this,Separator.class);
                orlist.add(err);

                list.add(orlist);
                if(shortcut&&list.size()>0) return list;
            }

        }
        if(_objMenuitem.size()>0){
              if(_objMenuitem.size()==0){
                  err=new ElementError(this,Menuitem.class);
                  list.add(err);
                  if(shortcut)return list;

              }else{
                  for(int i=0; i<_objMenuitem.size(); i++){
                      Menuitem child=(Menuitem)_objMenuitem.get(i);
                      if(child == null) continue;
                     ErrorList childlist=child.validate(shortcut);
                      list.add(childlist);
                      if(shortcut&&list.size()>0) return list;
                  }
              }
            }

        // A menu with no nested menus, separators or items gets one OrErrorList naming all three
        // kinds, meaning any one of them would satisfy the rule.
        if(_objMenu.size()<=0&&_objSeparator.size()<=0&&_objMenuitem.size()<=0){
            OrErrorList orlist=new OrErrorList();
            err=new ElementError(this,Menu.class);
            orlist.add(err);

            err=new ElementError(this,Separator.class);
            orlist.add(err);

            err=new ElementError(this,Menuitem.class);
            orlist.add(err);

            list.add(orlist);
            if(shortcut&&list.size()>0) return list;
        }

        // Returns null rather than an empty list when nothing fails.
        if (list.size()==0)return null;
        return list;
    }
    /**
     * fills a List with non-attribute children
     */
    public List _getChildren(){
        List ret=new ArrayList();
        if(_objName!=null)
            ret.add(_objName);
        if(_objLabelText!=null)
            ret.add(_objLabelText);
        if(_objMnemonic!=null)
            ret.add(_objMnemonic);
        // Each non-empty list goes in as a single entry, not its elements.
        if(_objMenu!=null&&_objMenu.size()>0)
          ret.add(_objMenu);
        if(_objSeparator!=null&&_objSeparator.size()>0)
          ret.add(_objSeparator);
        if(_objMenuitem!=null&&_objMenuitem.size()>0)
          ret.add(_objMenuitem);

        return ret;
    }

}
