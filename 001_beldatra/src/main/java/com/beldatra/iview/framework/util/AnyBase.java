package com.beldatra.iview.framework.util;

import org.omg.CORBA.ORB;

/**
 * implement base functions for the AnyTypeHelper interface
  */
public abstract class AnyBase implements AnyTypeHelper {

	/**
	 * Most subclasses check this for null and then return null instead of creating an Any.
	 */
	protected ORB orb = null;
	
	/**
	 * Konstruktor AnyBase
	 */
	public AnyBase(ORB orb) {
		this.orb = orb;
	}
}
