package com.beldatra.iview.framework.util;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class AnyLong extends AnyBase {

	public AnyLong(ORB orb) {
		super(orb);
	}

	/* (non-Javadoc)
	 * @see AnyTypeHelper#getAnyObject(java.lang.String)
	 */
	@Override
	public Any getAnyObject(String paramValue) {
		// Null or empty text yields null rather than 0L.
		if ((paramValue == null) || (paramValue.length() == 0)) {
			return null;
		} else {
			long param = 0;
			try {
				// Text beyond the 64-bit range or with a decimal point fails to parse and returns
				// null.
				param = Long.parseLong(paramValue);
			} catch (Exception ex) {
				return null;
			}
			Any tmpAny = this.orb.create_any();
			// A Java long is 64 bits and maps to CORBA long long, so insert_longlong is used
			// instead of insert_long.
			tmpAny.insert_longlong(param);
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
		return long.class;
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
		return Long.valueOf(p.extract_longlong());
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return String the name of the mapped java type
	 */
	@Override
	public String getTypeInfo() {
		return "long";
	}

	/**
	 * Description copied from class:
	 * <code>AnyTypeHelper</code>
	 * 
	 * @return Integer the TC Kind
	 */
	@Override
	public Integer getTypeCode() {
		return Integer.valueOf(TCKind._tk_longlong);
	}

    /**
     * @param paramValue the parameter value as Long
     * @return the value as Any of type longlong
     */
    @Override
    public Any getAnyObject(Object paramValue) {
        Any tmpAny = this.orb.create_any();
        // paramValue must be a Long; an Integer throws ClassCastException rather than being
        // widened.
        tmpAny.insert_longlong(((Long) paramValue).longValue());
        return tmpAny;
    }
}
