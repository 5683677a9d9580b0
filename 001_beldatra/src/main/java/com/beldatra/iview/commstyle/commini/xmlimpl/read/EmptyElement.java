package com.beldatra.iview.commstyle.commini.xmlimpl.read;

import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;

/**
 * EmptyElement has only a tag name.
 * It can be ON (true) or OFF (false).
 * To use, just set state (if not initialized as by default true).
 */
public abstract class EmptyElement extends XmlObject
{
	/**
	 * Starts ON, so a new object is marshalled unless setState(false) is called.
	 */
	private boolean state = true;

	public EmptyElement () { super(); }
	public EmptyElement (boolean state) 
	{
		this.state = state;
	}

	/**
	 * Can be true or false.
	 * 
	 * @return true (ON) or false (OFF)
	 */
	public boolean isOn () { return state; }
	public void setState (boolean state) { this.state = state; }
	
	/**
	 * Marshals only if state == true.
	 *  
	 * @return Element element that reflects the state of this object, or null if OFF
	 */
	public Element marshal ()
	{
		// OFF is expressed by leaving the element out of the output.
		if (state == false) return null;
		return new Element (this.get_TagName ());
	}
	/**
	 * Unmarshal straight to existing object.
	 * Unmarshals if name of element and tag name are the same.
	 * Otherwise returns null.
	 * 
	 * @param param element with content
	 * @param result object to set unmarshalled parameters to
	 * @return parameter object unmarshalled from given element, or null
	 */
	public static EmptyElement unmarshal (Element param, EmptyElement result)
	{
		if (param == null)
            return null;
		// result must not be null. Names are compared case-sensitively.
		if (!param.getName ().equals (result.get_TagName ()))
            return null;
        
        // Presence of the element means ON. When null or a differently named element is passed,
        // the state of result is left unchanged.
        result.setState (true);
		return result;
	}
}
