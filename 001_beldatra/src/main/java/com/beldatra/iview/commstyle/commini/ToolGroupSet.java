/*
 * Builds a Swing panel, laid out left to right, that holds toolbar groups read from a descriptor
 * tree. Each group is kept in two places: a table keyed by ID for lookup, and a vector for display
 * order. The descriptor constructor adds each child of type JToolBar in descriptor order. Later
 * addToolGroup calls either merge into a group with the same ID or insert the new group by its
 * serial number. The three save methods write through a style-info object that package code sets,
 * and they do nothing until it is set.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.FlowLayout;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class ToolGroupSet extends JPanel
{
    private static IviewLogger logger = IviewLogger.getLogger(ToolGroupSet.class,
        "IVIEW");

    /**
     * Maps a group ID to its ToolGroup. addToolGroup and removeToolGroup(ToolGroup) keep it in
     * step with toolGroupOrder.
     */
    private Hashtable toolGroupHash = new Hashtable();
    /**
     * Display order of the groups. The index-based getters and getToolGroupCount read this vector,
     * not the hash.
     */
    private Vector toolGroupOrder = new Vector();
    private String styleSaveID = null;
    private DescContainer m_desc = null;
    private UIObjStyleInfo theUIObjStyleInfo = null;

    void setStyleSaveID(String styleSaveID)
    {
        this.styleSaveID = styleSaveID;
    }

    void setUIObjStyleInfo(UIObjStyleInfo theUIObjStyleInfo)
    {
        this.theUIObjStyleInfo = theUIObjStyleInfo;
    }

    public String getID()
    {
        return m_desc.getDescName();
    }

    public ToolGroup getToolGroup(String toolGroupID)
    {

        return (ToolGroup) toolGroupHash.get(toolGroupID);
    }

    public int getToolGroupCount()
    {

        return toolGroupOrder.size();
    }

    public ToolGroup getToolGroup(int pos)
    {

        return (ToolGroup) toolGroupOrder.elementAt(pos);
    }

    /**
     * Calls cleanHandler on each group in display order; the groups themselves stay in both
     * collections afterwards.
     */
    public void removeToolGroup()
    {
        int size = toolGroupOrder.size();
        ToolGroup toolGroup;
        for (int i = 0; i < size; i++)
        {
            toolGroup = (ToolGroup) toolGroupOrder.elementAt(i);
            toolGroup.cleanHandler();
            theUIObjStyleInfo = null;
        }
    }

    /**
     * Personal, default and server saves all go through the same style-info object and are skipped
     * while it is null.
     */
    public void saveToolGroupSetSetting()
    {
        if (theUIObjStyleInfo != null)
        {
            theUIObjStyleInfo.saveUIObjStyleInfoPersonal();
        }
    }

    public void saveToolGroupSetDedefaultSetting()
    {
        if (theUIObjStyleInfo != null)
        {
            theUIObjStyleInfo.saveUIObjStyleInfo();
        }
    }

    public static Object getUIObject(DescContainer desc)
    {

        return new ToolGroupSet(desc);
    }

    /**
     * Shallow copy: the hash and vector are new containers, but they hold the same ToolGroup
     * objects. The descriptor, the style info, and the Swing accessibleContext, listenerList and
     * ui are shared by reference. The layout is a new FlowLayout with an 11-pixel horizontal gap.
     */
    public ToolGroupSet(ToolGroupSet srcToolGroupSet)
    {

        this.setLayout(new FlowLayout(FlowLayout.LEADING, 11, 0));

        accessibleContext = srcToolGroupSet.accessibleContext;
        listenerList = srcToolGroupSet.listenerList;
        m_desc = srcToolGroupSet.m_desc;
        styleSaveID = srcToolGroupSet.styleSaveID;
        theUIObjStyleInfo = srcToolGroupSet.theUIObjStyleInfo;
        toolGroupHash.putAll(srcToolGroupSet.toolGroupHash);
        toolGroupOrder.addAll(srcToolGroupSet.toolGroupOrder);
        ui = srcToolGroupSet.ui;
    }

    /**
     * Builds one ToolGroup per JToolBar child of the descriptor and appends it in descriptor
     * order, without sorting by serial number. Each group is stored in the hash under the child
     * descriptor's name.
     */
    public ToolGroupSet(DescContainer desc)
    {
        this.setLayout(new FlowLayout(FlowLayout.LEADING, 11, 0));

        // A descriptor of another type is only traced, and construction carries on with it.
        if (!"ToolGroupSet".equals(desc.getParasItem("type").getValue()))
        {
            logger.trace("descContainer is not ToolGroupSet type");
        }
        m_desc = desc;

        int len = desc.getSubDescCount();
        DescContainer toolGroupDesc;
        for (int i = 0; i < len; i++)
        {
            toolGroupDesc = desc.getDescContainer(i);
            // Children of any type other than JToolBar are skipped, so they add nothing to either
            // collection.
            if (!"JToolBar".equals(toolGroupDesc.getParasItem("type").getValue()))
            {
                continue;
            }
            ToolGroup mar = (ToolGroup) ToolGroup.getUIObject(desc.getDescContainer(i));
            toolGroupOrder.add(mar);

            toolGroupHash.put(desc.getDescContainer(i).getDescName(), mar);

        }
    }

    /**
     * If a group with the same ID already exists, the incoming group's content is merged into it
     * and the existing object keeps its position. Otherwise the group is registered and placed by
     * its serial number.
     */
    public void addToolGroup(ToolGroup aToolgroup)
    {
        String toolGroupID = aToolgroup.getID();

        ToolGroup toolgroup = (ToolGroup) toolGroupHash.get(toolGroupID);

        if (toolgroup != null)
        {
            toolgroup.mergeToolGroup(aToolgroup);
        }
        else
        {
            toolGroupHash.put(toolGroupID, aToolgroup);
            addToolGroupOrderVector(aToolgroup);
        }
    }

    public Hashtable getToolGroupHash()
    {
        return toolGroupHash;
    }

    /**
     * Returns the live vector, so changes made by the caller alter this set's order directly.
     */
    public Vector<ToolGroup> getToolGroupOrder()
    {
        return toolGroupOrder;
    }

    public DescContainer getDescMember()
    {
        return m_desc;
    }

    /**
     * Reads the "serialnumber" parameter and parses the text after its last hyphen. For example,
     * "tb-12" gives 12, "7" gives 7, and "-5" gives 5. A blank or missing value gives -1, and so
     * does unparsable text such as "tb-x", which is also logged.
     */
    public int getSerialNumber()
    {
        String serialNumberStr = m_desc.getParasItemValue("serialnumber");

        if (serialNumberStr == null || serialNumberStr.trim().length() == 0)
        {
            return -1;
        }

        String sSerialNumber = serialNumberStr;

        int iTemp = sSerialNumber.lastIndexOf("-");
        if (iTemp != -1)
        {
            sSerialNumber = sSerialNumber.substring(iTemp + 1);
        }

        int serialNumber;
        try
        {
            serialNumber = Integer.parseInt(sSerialNumber);
        }
        catch (Exception e)
        {
            logger.error("sSerialNumber=" + sSerialNumber);
            logger.trace(e.getMessage(), e);

            serialNumber = -1;
        }

        return serialNumber;
    }

    /**
     * Groups without a serial number (-1) are appended at the end. Numbered groups go before the
     * first numbered group with a larger serial number.
     */
    private void addToolGroupOrderVector(ToolGroup toolgroup)
    {

        int serialNumber = toolgroup.getSerialNumber();
        if (serialNumber == -1)
        {
            toolGroupOrder.add(toolgroup);
        }
        else
        {
            int pos = getToolGroupPos(serialNumber);
            if (pos < toolGroupOrder.size())
            {
                toolGroupOrder.insertElementAt(toolgroup, pos);
            }
            else
            {
                toolGroupOrder.add(toolgroup);

            }
        }
    }

    /**
     * Returns the index of the first group whose serial number is greater than the given one,
     * skipping groups with -1. For example, with serials [1, -1, 3, 5], inserting 4 stops at index
     * 3 (5 > 4), while inserting 9 returns 4, which equals the size. Ties go after the existing
     * group because the test is strictly greater.
     */
    private int getToolGroupPos(int serialNumber)
    {
        int i = 0;
        int len = toolGroupOrder.size();
        for (i = 0; i < len; i++)
        {
            int temp = ((ToolGroup) toolGroupOrder.elementAt(i)).getSerialNumber();
            if (temp != -1 && temp > serialNumber)
            {
                break;
            }
        }

        return i;
    }

    public void removeToolGroup(ToolGroup toolgroup)
    {
        toolGroupOrder.remove(toolgroup);

        toolGroupHash.remove(toolgroup.getID());
    }

    public void saveToolGroupSetSettingToServer() throws Exception
    {
        if (theUIObjStyleInfo != null)
        {
            theUIObjStyleInfo.saveUIObjStyleInfoToServer();
        }
    }

    /**
     * Refreshes each group in display order, then asks the toolbar manager, if one exists, to
     * filter the toolbars of modules that are not licensed.
     */
    public void updateToolGroupSet()
    {
        int count = getToolGroupCount();
        ToolGroup toolGroup = null;
        for (int i = 0; i < count; i++)
        {
            toolGroup = getToolGroup(i);
            if (toolGroup != null)
            {
                toolGroup.updateToolGroup();
            }
        }

        ToolbarManager toolBarManager = FrameworkUtilities.getToolbarManager();
        if (null != toolBarManager)
        {
            toolBarManager.filterModuleToolbar(ModuleList.getNotLicensedModule());
        }
    }

}
