/*
 * Records a validation problem: an XmlObject together with a class that it lacks. Three helpers
 * feed its text forms. getClassName gives short class names, getClassTagName gives the missing
 * class's tag, and getPath follows the object's parent links up to its root. The toString
 * overloads combine these into short or path-style descriptions. ErrorList and OrErrorList store
 * these objects and call the same overloads with the flags they receive.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Describes an object together with the class that is missing in it.
 */

public class ElementError
{
    private XmlObject     theObject;
    private Class        theClass;
    
    public ElementError (XmlObject object, Class theClass)
    {
        this.theObject = object;
        this.theClass = theClass;
    }
    
    public XmlObject getObject () { return theObject; }
    public Class getMissingClass () { return theClass; }

    
    private String getClassName (Class clazz)
    {
        String className = clazz.getName ();
        // Strips the package part: "a.b.Foo" becomes "Foo". A name with no dot is returned whole,
        // and a nested class keeps its "$" part.
        int lastPoint = className.lastIndexOf ('.');
        return ((lastPoint >= 0) ? className.substring (lastPoint + 1) : className);
    }

    
    public String getClassTagName ()
    {
        String tagName = null;
        try
        {
            // The tag is read from a public static field named _tagName on the missing class with
            // get(null). Any failure, such as no such field, a non-static field or a non-String
            // value, is swallowed, and the short class name is used instead.
            Field tag = theClass.getField ("_tagName");
            if (tag != null) tagName = (String)tag.get (null);
        }catch(Exception e) {}
        
        return ((tagName == null) ? getClassName (theClass) : tagName);
    }

    
    public List getPath ()
    {
        ArrayList<XmlObject> path = new ArrayList (10);
        XmlObject current = theObject;
        // Adds the object and then each ancestor, stopping at the root found by _getRootParent, at
        // an object that is its own parent, or at null. The list is then reversed so the root
        // comes first.
        XmlObject rootParent = current._getRootParent ();
        XmlObject temp;
        for ( ; ; )
        {
            path.add (current);
            if (current == rootParent) break;      // at the moment we are on root parent.
            temp = current._getParent ();
            if (current == temp) break;           // at the moment object is his own parent.
            current = temp;
            if (current == null) break;
        }
        Collections.reverse (path);
        return path;
    }
    
    public List getPathTagNames ()
    {
        List aList = getPath ();
        List names = new ArrayList (aList.size ());
        XmlObject temp;
        for (Iterator iter = aList.iterator () ; iter.hasNext () ; )
        {
            temp = (XmlObject)iter.next ();
            names.add (temp.get_TagName ());
        }
        return names;
    }
    
    public List getPathClassNames ()
    {
        List aList = getPath ();
        List names = new ArrayList (aList.size ());
        Object temp;
        for (Iterator iter = aList.iterator () ; iter.hasNext () ; )
        {
            temp = iter.next ();
            names.add (getClassName (temp.getClass ()));
        }
        return names;
    }
    

    public String toString ()
    {
        // Form is objectTag/missingTag: an object tagged item missing a class tagged price gives
        // "item/price".
        return theObject.get_TagName () + '/' + getClassTagName ();
    }
    
    public String toString (boolean fullClassNamePath, boolean withTagName)
    {
        // With fullClassNamePath false, the short tag form is returned and withTagName is ignored.
        if (fullClassNamePath == false) return toString ();
        
        //fullClassNamePath == true
        if (fullClassNamePath == false  &&  withTagName == false) withTagName = true;
        StringBuffer descr = new StringBuffer (60);
        // Example: object class Foo with tag foo and missing class Bar whose _tagName is bar give
        // "Foo/Bar(foo/bar)" when withTagName is true, else "Foo/Bar".
        descr.append (getClassName (theObject.getClass ()))
                .append ('/').append (getClassName (theClass));
        if (withTagName == true) descr.append ('(').append (toString ()).append (')');
        return descr.toString ();
    }

    public String toString (boolean fullClassNamePath, boolean fullClassNamePathNames, boolean fullTagNamePathNames)
    {
        // With fullClassNamePath false, the other two flags go to the two-argument form.
        // Otherwise, if both are false, tag names are switched on so that the result is never
        // empty.
        if (fullClassNamePath == false) return toString (fullClassNamePathNames, fullTagNamePathNames);

        //fullClassNamePath == true
        if (fullClassNamePathNames == false  &&  fullTagNamePathNames == false) fullTagNamePathNames = true;
        StringBuffer namesDescr = new StringBuffer (120);
        StringBuffer tagsDescr = new StringBuffer (60);
        List aList = getPath ();
        XmlObject temp;
        // Each path entry, root first, adds its short class name and its tag, each followed by
        // "/". For path [Root tagged root, Child tagged child] and missing Bar tagged bar, both
        // flags give "Root/Child/Bar(root/child/bar)"; either flag alone gives just that half.
        for (Iterator iter = aList.iterator () ; iter.hasNext () ; )
        {
            temp = (XmlObject)iter.next ();
            if (fullClassNamePathNames == true)
                namesDescr.append (getClassName (temp.getClass ())).append ('/');
            if (fullTagNamePathNames == true)
                tagsDescr.append (temp.get_TagName ()).append ('/');
        }
        if (fullClassNamePathNames == true)
        {
            namesDescr.append (getClassName (theClass));
            if (fullTagNamePathNames == false) return namesDescr.toString ();
        }
        if (fullTagNamePathNames == true)
        {
            tagsDescr.append (this.getClassTagName ());
            if (fullClassNamePathNames == false) return tagsDescr.toString ();
        }
        // With both flags on, the tag path goes in parentheses after the class path.
        namesDescr.append ('(').append (tagsDescr.toString ()).append (')');
        return namesDescr.toString ();
    }
        
    
}
