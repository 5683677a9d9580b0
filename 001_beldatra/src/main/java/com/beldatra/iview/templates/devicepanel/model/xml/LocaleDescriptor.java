package com.beldatra.iview.templates.devicepanel.model.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Element locale-descriptor holding one or more locale children; validate reports an error when
 * the list is empty.
 */
public class LocaleDescriptor extends XmlObject {
    protected ArrayList _objLocale;   //1...n
    public static String _tagName="locale-descriptor";
    public String get_TagName(){
        return _tagName;
    }
    public LocaleDescriptor(){
        _objLocale = new ArrayList();   //1...n

    }
    /**
     * return locale as an array
     */
    public Locale[] getLocale(){
        return (Locale[])_objLocale.toArray(new Locale[0]);
    }
    /**
     * set locale
     * @param param value to set
     */
    public void setLocale(Locale[] param){
        // Null or empty clears the current list in place, so existing views see it empty.
        if(param==null || param.length==0){
            _objLocale.clear();
            return;
        }
        // Replaces the list with a copy of the array rather than refilling the old one, so views
        // already taken from getLocaleList keep the previous contents. Null entries are kept but
        // get no parent.
        _objLocale=new ArrayList(java.util.Arrays.asList(param));
        for(int i=0;i<param.length;i++){
            if(param[i]==null)continue;
            param[i]._setParent(this);
        }
    }
    /**
     * set (index+1) locale
     * @param index the index position
     * @param param value to set
     */
    public void setLocale(int index,Locale param){
        // Null removes the entry at index and shifts later entries down, instead of storing null.
        if(param==null){
            removeLocale(index);
            return;
        }
        _objLocale.set(index,param);
        param._setParent(this);

    }
    /**
     * get (index+1) locale
     * @param index the index position
     */
    public Locale getLocale(int index){
        return (Locale)_objLocale.get(index);

    }

    /**
     * returns number of locale
     */
    public int getLocaleCount(){
        return _objLocale.size();
    }

    /**
     * check if there is no locale
     */
    public boolean isNoLocale(){
        return (_objLocale.size()==0);
    }
    /**
     * returns locale as a list
     */
    public List getLocaleList(){
        return Collections.unmodifiableList(_objLocale);
    }
    /**
     * add locale
     * @param param value to add to list (must not be null)
     */
    public boolean addLocale(Locale param){
        if(param==null)return false;
        param._setParent(this);

        return _objLocale.add(param);
    }

    /**
     * add locale to the list
     * @param params value list to add (null items get no parent)
     */
    public boolean addLocale(Collection params){
        if(params==null) return false;
        Iterator iter=params.iterator();
        while(iter.hasNext()){
          Object item=iter.next();
          // Items that are null or not XmlObject get no parent, but addAll below still adds them
          // to the list.
          if(item == null || !(item instanceof XmlObject))
            continue;
          XmlObject lxo=(XmlObject)item;
          lxo._setParent(this);

        }
        return _objLocale.addAll(params);
    }
// remove (index+1) locale
    public Locale removeLocale(int index){
        return (Locale)_objLocale.remove(index);
    }
    /**
     * remove locale from the list
     * @param param the value to remove from list
     */
    public boolean removeLocale(Locale param){
        return _objLocale.remove(param);
    }
    /**
     * clear locale list
     */
    public void clearLocaleList(){
        _objLocale.clear();
    }
    public Element marshal(){
        Element element = new Element(get_TagName());

        for(int i=0; i<_objLocale.size(); i++){
            Locale value=(Locale)_objLocale.get(i);
            // Null entries can enter through setLocale or addLocale(Collection). They are left out
            // of the output.
            if(value == null) continue; // prevent exception
            element.addComment(value._marshalCommentList());
            element.addContent(value.marshal());
        }

        element.addComment(this._marshalBottomCommentList());

        return element;
    }
    /**
     * deserializes LocaleDescriptor object from Element object
     * @param param Element object to deserialize
     */
    public static LocaleDescriptor unmarshal(Element param){
        if(param==null)return null;
        LocaleDescriptor temp=new LocaleDescriptor();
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
                if(Locale._tagName.equals(name)){
                    Locale obj2=Locale.unmarshal(node);
                    temp.addLocale(obj2);
                    obj2._unmarshalCommentList(seclist);
                }
                // Any element, whatever its tag name, consumes the pending comments, so comments
                // before an unrecognized element are dropped.
                seclist = null;
            }

        }
        // Comments after the last element have no following child, so they become this element's
        // bottom comments. seclist is null when there are none.
        temp._unmarshalBottomCommentList(seclist);


        return temp;
    }
    /**
     *  checks if the object data can be validated against the schema
     */
    public ErrorList validate(boolean shortcut){
        ErrorList list=new ErrorList();

        ElementError err;
        // At least one locale is required. An empty list yields a single error naming Locale.
        if(_objLocale.size()==0){
            err=new ElementError(this,Locale.class);
            list.add(err);
            if(shortcut)return list;

        }else{
            for(int i=0; i<_objLocale.size(); i++){
                Locale child=(Locale)_objLocale.get(i);
                if(child == null) continue;
                ErrorList childlist=child.validate(shortcut);
                list.add(childlist);
                if(shortcut&&list.size()>0) return list;
            }
        }

        // Returns null rather than an empty list when nothing fails, so callers must test for
        // null.
        if (list.size()==0)return null;
        return list;
    }
    /**
     * fills a List with non-attribute children
     */
    public List _getChildren(){
        List ret=new ArrayList();

        // The list itself goes in as one entry, not its elements.
        if(_objLocale!=null&&_objLocale.size()>0)
          ret.add(_objLocale);

        return ret;
    }

}
