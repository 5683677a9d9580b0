package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textmenu.TextMenuHandler;
import com.beldatra.iview.util.IFileStateChecker;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
***********************************************************************
* Used to config the output view port.
**********************************************************************/
public class OutputConfig
{
    private static IviewLogger logger = IviewLogger.getLogger(OutputConfig.class,
        "IVIEW");

    /**
     * The default maximum line number of text area
     */
    static final int DEFAULT_MAX_LINE_NUM = 500;

    /**
     * @see #setMaxLineNum
     */
    private int maxLineNum = DEFAULT_MAX_LINE_NUM;

    /**
     * @see #setAutoScroll
     */
    private boolean autoScroll = true;

    /**
     * @see #setShowMsgTime
     */
    private boolean isShowMsgTime = true;

    private TextMenuHandler menuHandler = null;

    private JTextArea textArea = null;

    // Head and tail positions of the text
    public static final int POS_HEAD = 0;
    /**
     * This is the largest int, so it is at or beyond the length of any text.
     */
    public static final int POS_TAIL = Integer.MAX_VALUE;

    private boolean isExtMenuRegistered = false;

    // Menu item controls auto-scrolling mode
    private JCheckBoxMenuItem autoScrollItem = null;

    private String currentDisplaceFileName = null;

    // ---------------------------------------------------
    private boolean displace = false;
    /**
     * An empty name means no named panel, so setDisplaceNum then triggers no refit.
     */
    private String outputConfigName = "";
    // the following are defaults
    private String displaceNum = "300";
    private String currentDisplaceFile = null;

    public String getOutputConfigName() {
        return outputConfigName;
    }

    public void setOutputConfigName(String outputConfigName) {
        this.outputConfigName = outputConfigName;
    }

    public boolean isDisplace() {
        return displace;
    }

    public void setDisplace(boolean displace) {
        this.displace = displace;
    }

    /**
     * A null or empty count reads as "0".
     */
    public String getDisplaceNum() {
        if(null == displaceNum || displaceNum.length() == 0)
        {
            return String.valueOf(0);
        }
        return displaceNum;
    }

    /**
     * Setting the same value returns early without a refit. A new value is stored even if it is
     * null or empty.
     */
    public void setDisplaceNum(String displaceNum) {
        if (null != this.displaceNum && this.displaceNum.equals(displaceNum))
        {
            return;
        }
        this.displaceNum = displaceNum;

        // A refit happens only for customized output with a non-empty config name. The panel is
        // looked up by that name on the output manager.
        if(OutputManager.isCustomizeOutput() &&
            getOutputConfigName().length() > 0)
        {
            FrameworkUtilities.getOutputManager().
                getOutputPanel(getOutputConfigName()).fitLineCount();
        }
    }

    public String getCurrentDisplaceFile() {
        return currentDisplaceFile;
    }

    public void setCurrentDisplaceFile(String currentDisplaceFile) {
        this.currentDisplaceFile = currentDisplaceFile;
    }

    // ---------------------------------------------------


    /**
     * Default constructor, all properties in the View Port are default values.
     */
    public OutputConfig()
    {
        // The defaults are 500 lines, auto-scroll on and message time shown, with the extended
        // menu enabled.
        this(DEFAULT_MAX_LINE_NUM, true, true);
    }

    public OutputConfig(int maxLineNum, boolean autoScroll,
                        boolean showMsgTime)
    {
        this(maxLineNum, autoScroll, showMsgTime, true);
    }

    /**
     * This constructor is package-private. The public constructors always pass true for
     * enableExtMenu.
     */
    OutputConfig(int maxLineNum, boolean autoScroll, boolean showMsgTime,
                 boolean enableExtMenu)
    {
        // The text area must exist before the menu handler, which is built around it together with
        // the main frame as it is at this moment.
        textArea = new JTextArea();
        textArea.setName("OutputConfig_textArea");
        menuHandler = new TextMenuHandler(textArea,
            FrameworkUtilities.getMainFrame(), enableExtMenu);
        setMaxLineNum(maxLineNum);

        setAutoScroll(autoScroll);

        setShowMsgTime(showMsgTime);
    }

    /**
     * Must be in the range of 30 to 3000.
     * @see #maxLineNum
     */
    public void setMaxLineNum(int maxLineNum)
    {
        // Values from 30 to 3000 inclusive are kept. Anything else, e.g. 10 or 5000, is replaced
        // by 500 and a warning is logged.
        logger.trace("OutputConfig setMaxLineNum: " + maxLineNum);

        if (maxLineNum > 3000 || maxLineNum < 30)
        {
            this.maxLineNum = DEFAULT_MAX_LINE_NUM;
            logger.warn("OutputConfig setMaxLineNum failed, use the default " +
                        "value instead: " + DEFAULT_MAX_LINE_NUM);
        }
        else
        {
            this.maxLineNum = maxLineNum;
        }
    }

    /**
     * @see #autoScroll
     * @param autoScroll true is auto-scroll, false is not.
     */
    public void setAutoScroll(boolean autoScroll)
    {
        this.autoScroll = autoScroll;

        // This keeps the popup checkbox in step. Before setAutoScrollItem is called there is
        // nothing to update.
        if(autoScrollItem != null)
        {
            autoScrollItem.setSelected(autoScroll);
        }
    }

    /**
     * @see #isShowMsgTime
     */
    public void setShowMsgTime(boolean isShowMsgTime)
    {
        this.isShowMsgTime = isShowMsgTime;
    }

    /**
     * Gets the max line number of text area.
     * @return the max line number of text area
     * @see #maxLineNum
     */
    public int getMaxLineNum()
    {
        return maxLineNum;
    }

    /**
     * Indicates whether auto-scrolling mode is used for text area
     * @return true if auto-scrolling is used, false if not.
     * @see #autoScroll
     */
    public boolean isAutoScroll()
    {
        return autoScroll;
    }

    /**
     * @see #isShowMsgTime
     */
    public boolean isShowMsgTime()
    {
        return isShowMsgTime;
    }

    final JTextArea getTextArea()
    {
        return textArea;
    }

    /**
     * Adds component to popup menu in specified positon
     *
     * @param component the component to be added
     * @param index the specified positon
     */
    public void addMenuComponent(Component component, int index)
    {
        menuHandler.addMenuComponent(component, index);
    }

    /**
     * Adds component to the end of popup menu
     *
     * @param component the component to be added
     */
    public void addMenuComponent(Component component)
    {
        menuHandler.addMenuComponent(component);
    }

    /**
     * Removes component from the popup menu
     *
     * @param component the component to be removed
     */
    public void removeMenuComponent(Component component)
    {
        menuHandler.removeMenuComponent(component);
    }

    public void setFileStateChecker(IFileStateChecker checker)
    {
        menuHandler.setFileStateChecker(checker);
    }

    /**
     * If the extended menu is registered in OutputPane
     * @param isExtMenuRegistered
     */
    final void setExtMenuRegistered(boolean isExtMenuRegistered)
    {
        this.isExtMenuRegistered = isExtMenuRegistered;
    }

    /**
     * if the extended menu is registered in OutputPane
     */
    final boolean isExtMenuRegistered()
    {
        return isExtMenuRegistered;
    }

    /**
     * Sets the JCheckBoxMenuItem object control auto-scrolling
     * mode of text area.
     *
     * @param autoScrollItem
     */
    final void setAutoScrollItem(JCheckBoxMenuItem autoScrollItem)
    {
        this.autoScrollItem = autoScrollItem;
    }

    public JCheckBoxMenuItem getAutoScrollItem()
    {
        return autoScrollItem;
    }

    final void setScrollPane(JScrollPane scrollPane)
    {
        menuHandler.setScrollPane(scrollPane);
    }

    public String getCurrentDisplaceFileName()
    {
        return currentDisplaceFileName;
    }

    public void setCurrentDisplaceFileName(String currentDisplaceFileName)
    {
        this.currentDisplaceFileName = currentDisplaceFileName;
    }

    /**
     * Sets default file name which is displayed in save file dialog
     */
    public void setDefaultSaveFileName(String defaultSaveFileName)
    {
        menuHandler.setDefaultSaveFileName(defaultSaveFileName);
    }

    /**
     * Reads the settings from the output pane style file for customized
     * OutputPanels, or from the OutputManager otherwise.
     * @param configName
     */
    public void initialiseOutputConfig(String configName)
    {
        OutputManager om = FrameworkUtilities.getOutputManager();
        int    maxlinenum   = om.getMaxLineNum() ;
        // The manager reports auto-scroll, while the style file stores "lockscroll", so both are
        // held as lock and inverted when applied.
        boolean lock        = !om.isAutomaticScrolls();
        String  displace    = om.getDisplaceFileName();
        String  displacenum = om.getDisplaceNum();
        boolean isdisplace  = om.isAutoDisplace();

        // For customized output, every value comes from the "outputpane" section keyed by
        // configName, replacing the manager's values. A missing or non-numeric maxlinenum makes
        // parseInt throw NumberFormatException. parseBoolean treats anything but "true" (any
        // case), including null, as false.
        if(OutputManager.isCustomizeOutput())
        {
            CommStyleInfo csi = CommStyleManager.getInstance().getCommonStyleFile(
                "conf/mainfrm/outputpane");
            maxlinenum = Integer.parseInt(csi.getParasItemValue("outputpane",configName, "maxlinenum"));
            lock = Boolean.parseBoolean(csi.getParasItemValue("outputpane",configName, "lockscroll"));
            displace = csi.getParasItemValue("outputpane",configName, "displacefile");
            displacenum = csi.getParasItemValue("outputpane",configName, "displacenum");
            isdisplace = Boolean.parseBoolean(csi.getParasItemValue("outputpane",configName, "isdisplace"));
        }

        setAutoScroll(!lock);
        setCurrentDisplaceFile(displace);
        setDisplace(isdisplace);
        // setDisplaceNum may refit the panel at once, so the displace file and flag are set before
        // it. maxLineNum is applied only afterwards.
        setDisplaceNum(displacenum);// will fire update output
        setMaxLineNum(maxlinenum);
    }

    //Used when OSGI platform exit to clean up
    public void cleanupWhileOSGIExit()
    {
        // menuHandler is null afterwards, so any later menu, save-name, scroll-pane or
        // file-checker call on this config throws NullPointerException.
        menuHandler.cleanupWhileOSGIExit();
        menuHandler = null;
    }
}
