package com.beldatra.iview.templates.pagingtree.client;

/**
 * Holds indexes for a particular offset in the page map
 */
public class PageMapIndex 
{
    /** Total number of rows for a node (includes children nodes if any) */
    private int rowCount = 0;

    /** Serial number for this node */
    private int serialNumber = -1;

    /**
     * Starts with rowCount 0 and serialNumber -1, so any index with serial 0 or more can upgrade
     * it.
     */
    public PageMapIndex()
    {

    }

    public PageMapIndex(int rowcount, int serialnumber)
    {
	rowCount = rowcount;
	serialNumber = serialnumber;
    }


    public int getRowCount()
    {
	return rowCount;
    }

    public void addRowCount(int value)
    {
	rowCount += value;
	// Clamped at zero: removing more rows than are counted leaves 0, never a negative count.
	if  (rowCount < 0) {

	    rowCount = 0;
	}
    } 

    public void setRowCount(int value)
    {
	// Unlike addRowCount, this stores the value without clamping.
	rowCount = value;
    } 

    public int getSerialNumber()
    {
	return serialNumber;
    }

    public void setSerialNumber(int value)
    {
	serialNumber = value;
    } 

    public void copy(PageMapIndex srcPMI)
    {
	setRowCount(srcPMI.getRowCount());
	setSerialNumber(srcPMI.getSerialNumber());
    }

    public boolean canUpgrade(PageMapIndex newPMI)
    {
	boolean rc = false;
	// Strictly greater: an equal serial number is not an upgrade.
	if (newPMI.serialNumber > serialNumber) {

	    rc = true;
	}

	return rc;
    }

    /**
     * Compare this object with the requested Page Map Index
     * @return true if the object is the same as this one
     */
    public boolean compare(PageMapIndex newPMI)
    {

	if(rowCount != newPMI.rowCount){

	    return false;

	}

	if(serialNumber != newPMI.serialNumber){

	    return false;

	}

	return true;

    }

    /**
     * Checks whether the given index has skipped more than one serial number
     * past this one, meaning the node is out of sync and must be reloaded.
     * @return true if the node is out of sync
     */
    public boolean needToReload(PageMapIndex newPMI)
    {

	// With current serial 4, a new serial of 5 is the next step; 6 or more means at least one
	// update was skipped.
	if(newPMI.serialNumber > serialNumber + 1){

	    return true;

	}
	
	return false;

    }


    public String toString()
    {
	return "rowCount:"+rowCount+" serialNumber:"+serialNumber;
    }

} // public class PageMapIndex
