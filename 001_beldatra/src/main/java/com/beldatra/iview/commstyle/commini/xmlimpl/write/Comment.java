package com.beldatra.iview.commstyle.commini.xmlimpl.write;

/**
 * Comment of an XML document; same as <tt>org.jdom.Comment</tt>,
 * constructed from the text of the comment.
 */
public class Comment extends org.jdom.Comment
{

	/**
	 * XmlObject checks for null text before calling this.
	 */
	public Comment(String text)
	{
		super(text);
	}
}
