/*
 * Base class for objects that map to XML elements. Each subclass supplies its tag name, and the
 * base keeps three things: a parent link, a main comment list and a separate bottom comment list
 * of plain strings. Parent links are set with _setParent and followed by _getRootParent;
 * ElementError uses both to build error paths. The comment lists are created only on the first
 * add. The marshal methods turn the stored strings into Comment objects, and the unmarshal methods
 * read Comment text back into the lists. validate() and isValid both route to validate(boolean),
 * which subclasses override.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Comment;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class XmlObject implements Serializable
{
	private static final long serialVersionUID = 1616;
    
	/**
	 * Tag name of this object's XML element; ElementError also reads it when it describes errors
	 * and their paths.
	 */
	public abstract String get_TagName();
 
	/**
	 * Enclosing object, set only through _setParent; null marks a root.
	 */
	private XmlObject            parent;
	/*
	 * Comments of <!-- Comment --> part of XML.
	 */
	private ArrayList comments;
    /**
     * Kept apart from comments and handled only by the ...BottomComment... methods; like comments
     * it stays null until the first add.
     */
    private ArrayList bottomComments;
    
	/**
	 * Sets parent of object.
	 * 
	 * @param parent new parent of object
	 */
    public void _setParent (XmlObject parent)
	{
		this.parent = parent;
	}
	/**
	 * Gets root parent of this object.
	 * <p>
	 * <TT>getParent ()</TT> can be used first to
	 * recieve parent and then root parent can be found.
	 * This function can save one call.
	 * 
	 * @return root parent of this object
	 */
    public XmlObject _getRootParent ()
	{
        XmlObject parent = _getParent ();
        XmlObject temp;
		// An object without a parent is its own root.
		if (parent == null) return this;
		// Climbs one parent at a time until it reaches an object whose parent is null. For A under
		// B under C: parent starts at B and temp is C, so parent becomes C; then temp is null and
		// C is returned.
		for (temp = parent._getParent () ; temp != null ; temp = parent._getParent ())
        {
            parent = temp;
        }
        return parent;
	}
	/**
	 * Gets parent of this object.
	 * 
	 * @return parent of this object
	 */
    public XmlObject _getParent ()
    {
        return parent;
    }

	public ErrorList validate ()
	{
		// The no-argument form passes false, whereas isValid passes true.
		return validate (false);
	}
	/**
	 * Validates this object. Subclasses override this;
	 * the base implementation reports no errors.
	 * 
	 * @return  list of errors, or null if there are none
	 */
    public ErrorList validate (boolean packagedAtSeniorLevel)
	{
		return null;
	}
	public boolean isValid ()
	{
        ErrorList errors = validate (true);
		// Both a null result and an empty list count as valid.
		return(errors == null  ||  errors.size () == 0);
	}
    
    
    
/**
 * If comment != null it is important to remember - "--" (2 minuses in row)
 * cannot be included in the comment.
 */

    
    
    
	public String _getComment ()
	{
		// Only the first stored comment is returned; the result is null when none were added or
		// all were removed or cleared.
		return ((comments == null  ||  comments.size () == 0) ? null : (String)comments.get (0));
	}
    public String _getBottomComment ()
    {
        return ((bottomComments == null  ||  bottomComments.size () == 0) ? null : (String)bottomComments.get (0));
    }

	public List _getCommentList ()
	{
		// Read-only view backed by the live list, so later adds show through it; the result is
		// null rather than an empty list when there is nothing.
		return ((comments == null  ||  comments.size () == 0) ?
                    null :
                    Collections.unmodifiableList (comments));
	}
    public List _getBottomCommentList ()
    {
        return ((bottomComments == null  ||  bottomComments.size () == 0) ?
                    null :
                    Collections.unmodifiableList (bottomComments));
    }

	public boolean _addComment (String comment)
	{
		// Null is refused and reported as false, so this overload never stores a null.
		if (comment == null) return false;
		// The list is created on first use with room for two entries.
		if (comments == null) comments = new ArrayList (2);
		return comments.add (comment);
	}
    public boolean _addBottomComment (String comment)
    {
        if (comment == null) return false;
        if (bottomComments == null) bottomComments = new ArrayList (2);
        return bottomComments.add (comment);
    }

	public boolean _addComment (Collection operand)
	{
		if (operand == null) return false;
		// The collection overload appends elements as they are, nulls included, and sizes a new
		// list to the collection.
		if (comments == null) comments = new ArrayList (operand.size ());
		return comments.addAll (operand);
	}
    public boolean _addBottomComment (Collection operand)
    {
        if (operand == null) return false;
        if (bottomComments == null) bottomComments = new ArrayList (operand.size ());
        return bottomComments.addAll (operand);
    }
    
    public String _removeComment (int index)
    {
        if (comments == null) return null;
        // The index must lie inside the list, or ArrayList throws IndexOutOfBoundsException; null
        // comes back only when no list was ever created.
        return (String)comments.remove (index);
    }
    public String _removeBottomComment (int index)
    {
        if (bottomComments == null) return null;
        return (String)bottomComments.remove (index);
    }

    public void _clearCommentList ()
    {
        // Clearing keeps the list object; the getters then return null because its size is zero.
        if (comments != null) comments.clear ();
    }
    public void _clearBottomCommentList ()
    {
        if (bottomComments != null) bottomComments.clear ();
    }

    
    public Comment _marshalComment ()
    {
        return _marshalComment (_getComment ());
    }
    public Comment _marshalBottomComment  ()
    {
        return _marshalComment (_getBottomComment ());
    }
    protected Comment _marshalComment (String text)
    {
        // Shared by the single and the list marshal paths; null text gives null rather than a
        // Comment.
        return ((text == null) ? null : new Comment (text));
    }        
    public List _marshalCommentList ()
    {
        // Returns null, not an empty list, when there are no comments.
        if (comments == null  ||  comments.size () == 0) return null;
        ArrayList comms = new ArrayList (comments.size ());
        String element;
        Comment comment;
        for (Iterator iter = comments.iterator () ; iter.hasNext () ; )
        {
            // Every entry must be a String; null entries, which the collection add can store,
            // produce no Comment and are left out.
            element = (String) iter.next();
            comment = _marshalComment (element);
            if (comment != null) comms.add (comment);
        }
        return comms;
    }
    public List _marshalBottomCommentList ()
    {
        if (bottomComments == null  ||  bottomComments.size () == 0) return null;
        ArrayList comms = new ArrayList (bottomComments.size ());
        String element;
        Comment comment;
        for (Iterator iter = bottomComments.iterator () ; iter.hasNext () ; )
        {
            element = (String)iter.next();
            comment = _marshalComment (element);
            if (comment != null) comms.add (comment);
        }
        return comms;
    }

    public String _unmarshalComment (Comment comment)
    {
        // A null comment yields null text, which _addComment refuses, so nothing is stored and
        // null is returned.
        String text = ((comment != null) ? comment.getText () : null);
        return (_addComment (text) ? text : null);
    }
    public String _unmarshalBottomComment (Comment comment)
    {
        String text = ((comment != null) ? comment.getText () : null);
        return (_addBottomComment (text) ? text : null);
    }
    public List _unmarshalCommentList (Collection comments)
    {
        // Each element must be a Comment. The result holds only the texts that were actually
        // stored, so it can be shorter than the input.
        if (comments == null  ||  comments.size () == 0) return null;
        Iterator iter = comments.iterator ();
        ArrayList comms = new ArrayList (comments.size ());
        Comment element;
        String text;
        for ( ; iter.hasNext () ; )
        {
            element = (Comment)iter.next();
            text = _unmarshalComment (element);
            if (text != null) comms.add (text);
        }
        return comms;
    }
    public List _unmarshalBottomCommentList (Collection comments)
    {
        // Works like _unmarshalCommentList but stores into the bottom list through
        // _unmarshalBottomComment.
        if (comments == null  ||  comments.size () == 0) return null;
        Iterator iter = comments.iterator ();
        ArrayList comms = new ArrayList (comments.size ());
        Comment element;
        String text;
        for ( ; iter.hasNext () ; )
        {
            element = (Comment)iter.next();
            text = _unmarshalBottomComment (element);
            if (text != null) comms.add (text);
        }
        return comms;
    }

}
