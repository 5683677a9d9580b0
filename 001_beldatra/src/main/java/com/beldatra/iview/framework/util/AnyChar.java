package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyChar  extends AnyBase{
	public AnyChar(ORB orb) {
		super(orb);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.String)
	 */
	@Override
	public Any getAnyObject(String paramValue) {
		// Empty text has no first character, so it returns null before charAt is reached.
		if ((paramValue == null) || (paramValue.length() == 0)) {
			return null;
		} else {
			Any tmpAny = null;
			if (null != this.orb) {
				tmpAny = orb.create_any();
				// Only the first character is kept, so "abc" is stored as 'a' and the rest is
				// dropped without notice.
				tmpAny.insert_char(paramValue.charAt(0));
			}
			return tmpAny;
		}
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return java.lang.Class the Class that represents the parameter type
	 */
	@Override
	public Class getParameterClass() {
		return char.class;
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Object the value of the parameter
	 * @param p
	 *            org.omg.CORBA.Any the value of the parameter in the corba mode
	 */
	@Override
	public Object getParameterValue(Any p) {
		return Character.valueOf(p.extract_char());
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "char";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		return Integer.valueOf(TCKind._tk_char);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.Object)
	 */
	@Override
	public Any getAnyObject(Object paramValue) {
		Any tmpAny = null;
		if (null != this.orb) {
			tmpAny = orb.create_any();
			// paramValue must be a Character; a String such as "a" throws ClassCastException when
			// an ORB is present.
			tmpAny.insert_char(((Character) paramValue).charValue());
		}
		return tmpAny;
	}
}
