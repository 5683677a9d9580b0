/*
 * ArrayList of validation errors that, unlike ErrorList, keeps nested lists as they are.
 * ErrorList, ElementError and OrErrorList items are each stored as single elements, and empty ones
 * are allowed. Rendering and getStrings walk the items recursively and pass each nested ErrorList
 * or OrErrorList to its own same-named method with the same flags. An OrErrorList placed inside an
 * ErrorList therefore contributes its whole tree of messages in order.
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

public class OrErrorList extends ArrayList
{
	public OrErrorList () { super (); }
	public OrErrorList (Collection list)
    {
        // Only an OrErrorList is copied; any other collection leaves the new list empty.
        if (list instanceof OrErrorList)
        {
            this.addAll (list);       
        }
    }
	public OrErrorList (int initialCapacity) { super (initialCapacity); }
    private static final long serialVersionUID = 1L;

    
    public boolean addAll (Collection c)
    {
        // Bulk adds accept only another OrErrorList, whose items are appended without being
        // flattened.
        if (c == null  ||  !(c instanceof OrErrorList)) return false;
        return super.addAll (c);
    }
    public boolean addAll (int index, Collection c)
    {
        if (c == null  ||  !(c instanceof OrErrorList)) return false;
        return super.addAll (index, c);
    }
    public boolean add (Object object)
    {
        // Null and objects of other kinds return false. An ErrorList is stored as one element
        // rather than merged, and an empty list is accepted, unlike in ErrorList.add.
        if (object == null  ||
                !(object instanceof ErrorList  ||  object instanceof ElementError  ||
                        object instanceof OrErrorList)) return false;
        return super.add (object);
    }
    public void add (int position, Object object)
    {
        // Positional insert with the same type check; rejected objects are ignored silently.
        if (object == null  ||  !(object instanceof ErrorList  ||  object instanceof ElementError  ||
                                    object instanceof OrErrorList)) return;
        super.add (position, object);
    }
    public Object set (int position, Object object)
    {
        // Unlike ErrorList.set, a whole ErrorList may be stored in one slot; a refusal returns
        // null.
        if (object == null  ||  !(object instanceof ErrorList  ||  object instanceof ElementError  ||
                                    object instanceof OrErrorList)) return null;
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
            // Example: items [e1, ErrorList holding e2 and e3] render as e1's text and a newline,
            // then e2 and e3 each on its own line through ErrorList.toString. Items of any other
            // type are skipped.
            if (temp instanceof ElementError)
                buffer.append (((ElementError)temp).toString ()).append ("\n");
            else if (temp instanceof ErrorList)
                buffer.append (((ErrorList)temp).toString ());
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
            // The flags pass unchanged through every nesting level, so all ElementError entries
            // share one format.
            if (temp instanceof ElementError)
                buffer.append (((ElementError)temp).toString (fullClassNamePath, withTagName)).append ("\n");
            else if (temp instanceof ErrorList)
                buffer.append (((ErrorList)temp).toString (fullClassNamePath, withTagName));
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
            // Same recursive walk, using the three-flag ElementError rendering at each level.
            if (temp instanceof ElementError)
                buffer.append (((ElementError)temp).toString (fullClassNamePath, includeFullClassNamePathNames, tagNames)).append ("\n");
            else if (temp instanceof ErrorList)
                buffer.append (((ErrorList)temp).toString (fullClassNamePath, includeFullClassNamePathNames, tagNames));
            else if (temp instanceof OrErrorList)
                buffer.append (((OrErrorList)temp).toString (fullClassNamePath, includeFullClassNamePathNames, tagNames));
        }
        return buffer.toString ();
    }
    

    public List getStrings ()
    {
        // Always returns a fresh list, empty when there are no errors. Nested lists add their
        // strings flattened, in item order.
        ArrayList list = new ArrayList (0);
		if (this.size () == 0) return list;

        for (Iterator iter = this.iterator () ; iter.hasNext () ; )
        {
            Object temp = iter.next ();
            if (temp instanceof ElementError)
                list.add (((ElementError)temp).toString ());
            else if (temp instanceof ErrorList)
                list.addAll (((ErrorList)temp).getStrings ());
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
            // Nested ErrorList and OrErrorList items are expanded with the same two flags.
            if (temp instanceof ElementError)
                list.add (((ElementError)temp).toString (fullClassNamePath, withTagName));
            else if (temp instanceof ErrorList)
                list.addAll (((ErrorList)temp).getStrings (fullClassNamePath, withTagName));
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
            // Each ElementError adds one string, and nested lists add theirs in order, all with
            // the same three flags.
            if (temp instanceof ElementError)
                list.add (((ElementError)temp).toString (fullClassNamePath, fullClassNamePathNames, tagNames));
            else if (temp instanceof ErrorList)
                list.addAll (((ErrorList)temp).getStrings (fullClassNamePath, fullClassNamePathNames, tagNames));
            else if (temp instanceof OrErrorList)
                list.addAll (((OrErrorList)temp).getStrings (fullClassNamePath, fullClassNamePathNames, tagNames));
        }
        return list;
    }
    
}
