/*
 * ArrayList of validation errors whose add, addAll and set overrides admit only ElementError and
 * OrErrorList items. An added ErrorList is merged in item by item rather than nested, and an empty
 * OrErrorList is dropped. The toString and getStrings overloads walk the items in order. Each
 * ElementError is rendered through the matching ElementError.toString overload, and each
 * OrErrorList goes to its same-named method, so the flags pass unchanged down nested lists.
 * XmlObject.validate returns this type, and isValid treats null or empty as valid.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * List of something that must be fixed
 * (usually error problems)
 */

public class ErrorList extends ArrayList
{

	public ErrorList () { super (); }
	public ErrorList (Collection list)
    {
        // A collection that is not an ErrorList is ignored, which leaves the new list empty.
        if (list instanceof ErrorList)
        {
            this.addAll (list);       
        }
    }
	public ErrorList (int initialCapacity) { super (initialCapacity); }

    
    public boolean addAll (Collection c)
    {
        // Only another ErrorList can be bulk-added; anything else, even a plain list of
        // ElementError objects, is refused with false.
        if (c == null  ||  !(c instanceof ErrorList)) return false;
        return super.addAll (c);
    }
    public boolean addAll (int index, Collection c)
    {
        if (c == null  ||  !(c instanceof ErrorList)) return false;
        return super.addAll (index, c);
    }
    public boolean add (Object object)
    {
        // The accepted kinds are ErrorList, ElementError and OrErrorList; null and any other
        // object return false and change nothing.
        if (object == null  ||
                !(object instanceof ErrorList  ||  object instanceof ElementError  ||  object instanceof OrErrorList)) return false;
        // An empty OrErrorList carries no error and is refused.
        if (object instanceof OrErrorList   &&   ((OrErrorList)object).size () == 0) return false;
        
        // An ErrorList is merged by appending its items one by one: adding one holding [e1] to one
        // holding [e0] gives [e0, e1]. The result is false if the added list was empty.
        if (object instanceof ErrorList) return super.addAll ((ErrorList)object);
        return super.add (object);
    }
    public void add (int position, Object object)
    {
        if (object == null  ||  !(object instanceof ErrorList  ||  object instanceof ElementError  ||  object instanceof OrErrorList)) return;
		// The same merge, done at a position. Rejected objects are dropped silently because this
		// method returns void.
		if (object instanceof ErrorList) super.addAll (position, (ErrorList)object);
		else if (object instanceof OrErrorList  &&  ((OrErrorList)object).size () <= 0) return;
        else super.add (position, object);
    }
    public Object set (int position, Object object)
    {
        // Only an ElementError or an OrErrorList can fill a single slot, so an ErrorList is
        // refused here; a refusal returns null instead of the old element.
        if (object == null  ||  !(object instanceof ElementError  ||  object instanceof OrErrorList)) return null;
        return super.set (position, object);
    }
    

    public String toString ()
    {
		// An empty list renders as the empty string.
		if (this.size () == 0) return "";
		
        StringBuffer buffer = new StringBuffer ();
        for (Iterator iter = this.iterator () ; iter.hasNext () ; )
        {
            Object temp = iter.next ();
            // Each ElementError is followed by a newline. OrErrorList text is appended as
            // returned, since that list ends its own ElementError lines.
            if (temp instanceof ElementError)
                buffer.append (((ElementError)temp).toString ()).append ("\n");
            else if (temp instanceof OrErrorList)
                buffer.append (((OrErrorList)temp).toString ());
        }
        return buffer.toString ();
    }
    
    public String toString (boolean fullClassNamePath, boolean withTagName)
    {
		if (this.size () == 0) return "";

        StringBuffer buffer = new StringBuffer ();
        for (Iterator iter = this.iterator () ; iter.hasNext () ; )
        {
            Object temp = iter.next ();
            // The flags are handed unchanged to every item, nested lists included.
            if (temp instanceof ElementError)
                buffer.append (((ElementError)temp).toString (fullClassNamePath, withTagName)).append ("\n");
            else if (temp instanceof OrErrorList)
                buffer.append (((OrErrorList)temp).toString (fullClassNamePath, withTagName));
        }
        return buffer.toString ();
    }
    
    public String toString (boolean fullClassNamePath, boolean includeFullClassNamePathNames, boolean tagNames)
    {
		if (this.size () == 0) return "";

        StringBuffer buffer = new StringBuffer ();
        for (Iterator iter = this.iterator () ; iter.hasNext () ; )
        {
            Object temp = iter.next ();
            if (temp instanceof ElementError)
                buffer.append (((ElementError)temp).toString (fullClassNamePath, includeFullClassNamePathNames, tagNames)).append ("\n");
            else if (temp instanceof OrErrorList)
                buffer.append (((OrErrorList)temp).toString (fullClassNamePath, includeFullClassNamePathNames, tagNames));
        }
        return buffer.toString ();
    }
    

    public List getStrings ()
    {
        // Always returns a fresh list, empty when there are no errors. Each OrErrorList item adds
        // all of its strings, flattened, in order.
        ArrayList list = new ArrayList (0);
		if (this.size () == 0) return list;

        for (Iterator iter = this.iterator () ; iter.hasNext () ; )
        {
            Object temp = iter.next ();
            if (temp instanceof ElementError)
                list.add (((ElementError)temp).toString ());
            else if (temp instanceof OrErrorList)
                list.addAll (((OrErrorList)temp).getStrings ());
        }
        return list;
    }
    
    public List getStrings (boolean fullClassNamePath, boolean withTagName)
    {
        ArrayList list = new ArrayList (0);
		if (this.size () == 0) return list;

        for (Iterator iter = this.iterator () ; iter.hasNext () ; )
        {
            Object temp = iter.next ();
            // Same walk as getStrings(), with each ElementError rendered by its two-flag toString.
            if (temp instanceof ElementError)
                list.add (((ElementError)temp).toString (fullClassNamePath, withTagName));
            else if (temp instanceof OrErrorList)
                list.addAll (((OrErrorList)temp).getStrings (fullClassNamePath, withTagName));
        }
        return list;
    }
    
    public List getStrings (boolean fullClassNamePath, boolean fullClassNamePathNames, boolean tagNames)
    {
        ArrayList list = new ArrayList (0);
		if (this.size () == 0) return list;

        for (Iterator iter = this.iterator () ; iter.hasNext () ; )
        {
            Object temp = iter.next ();
            // Same walk again, using the three-flag rendering on every item.
            if (temp instanceof ElementError)
                list.add (((ElementError)temp).toString (fullClassNamePath, fullClassNamePathNames, tagNames));
            else if (temp instanceof OrErrorList)
                list.addAll (((OrErrorList)temp).getStrings (fullClassNamePath, fullClassNamePathNames, tagNames));
        }
        return list;
    }
    
}
