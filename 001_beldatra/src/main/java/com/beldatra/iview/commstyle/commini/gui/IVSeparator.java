/*
 * Supplies a toolbar separator drawn by IVSeparatorUI and identified through an optional
 * DescContainer. The static block registers the delegate class under a custom UI class ID before
 * any instance exists, so updateUI can look it up through UIManager. The serial number is read
 * from the container's parameters on first request and then cached.
 */
package com.beldatra.iview.commstyle.commini.gui;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.JToolBar;
import javax.swing.UIManager;


public class IVSeparator extends JToolBar.Separator implements
    IComminiProperties
{
    
    private static IviewLogger logger = IviewLogger.getLogger(
        IVSeparator.class, "IVIEW");
    
    private static final String uiClassID = "IVSeparatorUI";
    
    private DescContainer m_desc = null;
    
    /**
     * Integer.MIN_VALUE means not yet computed; after the first call this holds -1 or the parsed
     * number.
     */
    private int serialNumber = Integer.MIN_VALUE;
    
    static
    {
        UIManager
            .getDefaults()
            .put(
                uiClassID,
                "com.beldatra.iview.commstyle.commini.gui.IVSeparatorUI");
    }
    
    public IVSeparator()
    {
    }
    
    public IVSeparator(DescContainer desc)
    {
        m_desc = desc;
    }
    
    public String getUIClassID()
    {
        return uiClassID;
    }
    
    public void updateUI()
    {
        IVSeparatorUI separatorUI = (IVSeparatorUI)UIManager.getUI(this);
        setUI(separatorUI);
    }
    
    
    public int getSerialNumber()
    {
        if (serialNumber != Integer.MIN_VALUE)
        {
            return serialNumber;
        }
        
        // Set before parsing so that a missing or unparseable value is cached as -1 and is not
        // read again.
        serialNumber = -1;
        
        String sSerialNumber = m_desc.getParasItemValue("serialnumber");
        
        if (sSerialNumber == null || sSerialNumber.trim().length() == 0)
        {
            return serialNumber;
        }
        
        // Only the text after the last hyphen is parsed: "abc-12" gives index 3, then "12" and so
        // 12; a leading minus also counts as a separator, so "-5" yields 5.
        int index = sSerialNumber.lastIndexOf("-");
        
        if (index != -1)
        {
        	sSerialNumber = sSerialNumber.substring(index + 1);
        }
        
        try
        {
            serialNumber = Integer.parseInt(sSerialNumber);
        }
        catch (Exception e)
        {
            logger.error("sSerialNumber=" + sSerialNumber);
            logger.trace(e.getMessage(), e);
        }
        
        return serialNumber;
    }
    
    public String getID()
    {
        return m_desc.getDescName();
    }
}
