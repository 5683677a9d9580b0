/*
 * Wraps a Swing JSeparator around a DescContainer description so the separator can be built from
 * style data. It reports its ID and parameters by reading straight from the held description.
 * getUIObject is the factory entry point, and the serial number is parsed from the description
 * once and then cached.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.JSeparator;

public class Separator extends JSeparator implements IUIObjState, IComminiProperties
{
    private static IviewLogger logger = IviewLogger.getLogger(Separator.class, "IVIEW");
    private DescContainer m_desc;
    private String separatorId = null;
    /**
     * Integer.MIN_VALUE marks the serial number as not yet computed. getSerialNumber replaces it
     * on the first call, so later edits to the "serialnumber" parameter are not picked up.
     */
    private int serialNumber = Integer.MIN_VALUE;

    /**
     * Returns null instead of throwing when construction fails, after logging the message, so
     * callers must check for null.
     */
    public static Object getUIObject(DescContainer m_desc)
    {
        Separator ob = null;
        try
        {
            ob = new Separator(m_desc);
        }
        catch(Exception ex)
        {
            logger.error(ex.getMessage());
        }
        return ob;
    }

    public Separator()
    {
        m_desc = new DescContainer();
    }

    public Separator(DescContainer m_desc) throws UIObjectDescriptionNotCorrectException
    {
        this.m_desc = m_desc;
    }

    public String getID()
    {
        return m_desc.getDescName();
    }

    public String getSeparatorId()
    {
        return separatorId;
    }

    public void setSeparatorId(String separatorId)
    {
        this.separatorId = separatorId;
    }

    public String getParaValue(String paraName)
    {
        return m_desc.getParasItemValue(paraName);
    }

    public String getState(String id)
    {
        return null;
    }

    public boolean setState(String id, String state)
    {
        return false;
    }

    public int getSerialNumber()
    {
        if(serialNumber != Integer.MIN_VALUE)
        {
            return serialNumber;
        }
        // Set before parsing so that a missing, blank or unparseable value leaves -1 cached and
        // later calls skip the parse.
        serialNumber = -1;
        String sSerialNumber = m_desc.getParasItemValue("serialnumber");
        if(sSerialNumber == null || sSerialNumber.trim().length() == 0)
        {
            return serialNumber;
        }

        // only the part after the last '-' is the number
        int lastPos = sSerialNumber.lastIndexOf("-");
        // For example "sep-7" becomes "7". A leading sign is also cut, so "-5" gives 5, and "12-"
        // leaves an empty string that fails to parse and keeps -1.
        if(lastPos != -1)
        {
            sSerialNumber = sSerialNumber.substring(lastPos + 1);
        }

        try
        {
            serialNumber = Integer.parseInt(sSerialNumber);
        }
        catch(Exception ex)
        {
            logger.error("sSerialNumber=" + sSerialNumber);
            logger.trace(ex.getMessage(), ex);
        }
        return serialNumber;

    }
}
