/*
 * A Vector of operation result entries whose typed add and insert methods skip any element already
 * present. Because InmOperResultStruct does not override equals, "present" means the same
 * instance.
 */
package com.beldatra.imap12.util.dialog;

import java.util.Vector;

public class InmOperResultVector extends Vector
{
	public InmOperResultVector()
	{
		super();
	}

	public synchronized void addElement(InmOperResultStruct elt)
	{
		if (contains(elt) == false)
		{
			super.addElement(elt);
		}
	}

	public synchronized void insertElementAt(InmOperResultStruct elt, int i)
	{
		if (contains(elt) == false)
		{
			super.insertElementAt(elt, i);
		}
	}

}
