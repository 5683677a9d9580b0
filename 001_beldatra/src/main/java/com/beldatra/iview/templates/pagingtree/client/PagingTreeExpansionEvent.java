/*
 * Event that carries its source and a single row index, set when it is built and read through
 * getRow.
 */
package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventObject;

public class PagingTreeExpansionEvent extends EventObject
{

    private int row;
    
    public PagingTreeExpansionEvent(Object source, int row)
    {
	super(source);
	this.row = row;
    }

    public int getRow()
    {
	return row;
    }
}
