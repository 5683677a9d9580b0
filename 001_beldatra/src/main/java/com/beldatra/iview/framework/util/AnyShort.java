package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyShort extends AnyBase {
	
	public AnyShort(ORB orb) {
		super(orb);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.String)
	 */
	@Override
	public Any getAnyObject(String paramValue) {
		// Null or empty text yields null rather than 0.
		if ((paramValue == null) || (paramValue.length() == 0)) {
			return null;
		} else {
			short param = 0;
			try {
				// Only values from -32768 to 32767 parse; "40000" or "1.5" returns null.
				param = Short.parseShort(paramValue);
			} catch (Exception ex) {
				return null;
			}
			Any tmpAny = null;
			if (null != this.orb) {
				tmpAny = this.orb.create_any();
				// A Java short is 16 bits and matches CORBA short.
				tmpAny.insert_short(param);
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
		return short.class;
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
		return Short.valueOf(p.extract_short());
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "short";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		return Integer.valueOf(TCKind._tk_short);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.Object)
	 */
	@Override
	public Any getAnyObject(Object paramValue) {
		Any tmpAny = null;
		if (null != this.orb) {
			tmpAny = this.orb.create_any();
			// paramValue must be a Short; an Integer throws ClassCastException rather than being
			// narrowed.
			tmpAny.insert_short(((Short) paramValue).shortValue());
		}
		return tmpAny;
	}
}
