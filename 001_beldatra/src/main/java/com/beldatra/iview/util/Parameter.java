/*
 * Holds a name and value pair in which the name is required and the value may be null; equals,
 * hashCode and toString all read the name, so an instance made with the no-argument constructor
 * needs setName called before any of them.
 */
package com.beldatra.iview.util;

public final class Parameter
{
	private Object name;
	private Object value;

	public Parameter()
	{}

	public Parameter(Object _name, Object _value)
	{
		setName(_name);
		setValue(_value);
	}
	public String toString()
	{
		return name.toString();
	}
	public boolean equals(Object obj)
	{
		if(obj instanceof Parameter)
		{
			Parameter param = (Parameter)obj;
			// Names must match, and values match either when both are null or by equals, so two
			// parameters with the same name and null values count as equal.
			if(getName().equals(param.getName()) && (getValue() == null && param.getValue() == null || getValue() != null && getValue().equals(param.getValue())))
				return true;
			else
				return false;
		} else
		{
			return false;
		}
	}

	public int hashCode()
	{
			// Adds the name hash to the value hash when a value exists, so parameters that are
			// equal by equals also get equal hashes.
			if(value == null)
				return name.hashCode();
			else
				return name.hashCode() + value.hashCode();
	}

	public Object getName()
	{
		return name;
	}

	public void setName(Object _name)
	{
		// Both the two-argument constructor and this setter reject a null name.
		if(_name == null)
		{
			throw new IllegalArgumentException("The name of Parameter can not be null");
		} else
		{
			name = _name;
			return;
		}
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object _value)
	{
		value = _value;
	}

}
