package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemUtilities;
import com.beldatra.iview.framework.util.OneSideEtchedBorder;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class AboutDialog extends JDialog
{
    private static IviewLogger logger = IviewLogger.getLogger(AboutDialog.class,"IVIEW");

    /**
     * Style file and area descriptor that list the extra pages; each descriptor's classname
     * parameter gives the page class.
     */
    private static final String PAGE_FILE_NAME = "conf/mainfrm/abouttabpage";

    private static final String AREADESC_NAME = "tabpage";
    private static final String PARA_NAME = "classname";
    private static final java.util.ResourceBundle RES = com.beldatra
            .iview.framework.Main.getResourceBundle();

    private static final java.util.ResourceBundle PRODUCT_RES = Main.getProductResourceBundle();

    private javax.swing.JTabbedPane tabPane = new javax.swing.JTabbedPane();

    private javax.swing.JPanel defaultTabPanel = new javax.swing.JPanel();

    /**
     * Number of pages shown. jbInit raises it to 1 for the default panel, and addPage and
     * removePage then set it from the tab pane's component count.
     */
    private int pageCount = 0;

    private javax.swing.JLabel titleLabel = new javax.swing.JLabel();

    private javax.swing.JLabel versionLabel = new javax.swing.JLabel();

    private javax.swing.JLabel webAddrLabel = new javax.swing.JLabel();

    private javax.swing.JLabel rightReservedLabel = new javax.swing.JLabel();

    private javax.swing.Icon copyrightIcon = new javax.swing.ImageIcon(getClass().getResource("cright.gif"));

    private javax.swing.JLabel rightYearLabel = new javax.swing.JLabel(CommonUtil.getResString(PRODUCT_RES,"AboutDialog_1999_2001"),
                                               copyrightIcon,
                                               javax.swing.SwingConstants.LEFT);

    private javax.swing.JLabel rightCompanyNameLabel = new javax.swing.JLabel(CommonUtil.getResString(PRODUCT_RES,"AboutDialog_technology"));

    private javax.swing.JPanel rightYearCompanyNamePanel = new javax.swing.JPanel(new
            java.awt.BorderLayout());

	/**
	 * Both this and titleLabel are replaced by new labels in jbInit before layout, so these
	 * initial labels are never displayed.
	 */
	private JLabel jNameTitle = new JLabel();

    private JLabel beldatraLabel = new JLabel(ResourceMng.getInstance().getIcon("LOGO"));
    

    /**
     * Guards the assignments to pageCount in addPage and removePage.
     */
    private final Object lock = new Object();

    public AboutDialog()
    {
        this(null);
    }

    public AboutDialog(javax.swing.JFrame frame)
    {
        super(frame, CommonUtil.getResString(RES,"AboutDialog_About"), true);

        jbInit();
    }

    /**
     * An error in any one entry is traced and skipped so the remaining entries still load, for
     * example an unknown class, a missing no-argument constructor or a class that is not a
     * TabInterface. A missing area or an empty descriptor list leaves the dialog with only its
     * default panel.
     */
    private void loadPage()
    {
        AreaDescContainer ad = CommStyleManager.getInstance().getCommonStyleFile(PAGE_FILE_NAME)
                .getAreaDescContainer(AREADESC_NAME);

        if (ad == null)
        {
            return;
        }

        DescContainer[] dc = ad.getDescContainer();

        if (dc == null || dc.length <= 0)
        {
            return;
        }

        int count = dc.length;
        String classStr = null;
        TabInterface tabInterface = null;

        for (int i = 0; i < count; i++)
        {
            try
            {
                classStr = dc[i].getParasItemValue(PARA_NAME);

                if (classStr == null)
                {
                    continue;
                }

                Class cls = Class.forName(classStr);

                // Passing null as the varargs array means no parameter types and no arguments, so
                // this calls the public no-argument constructor.
                tabInterface = (TabInterface) cls.getConstructor(null).newInstance(null);

                // Each loaded page goes through addPage, which switches the dialog to the tabbed
                // layout on the first one.
                addPage(tabInterface.getTitle(), tabInterface.getPage());
            }
            catch (Exception e)
            {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Order matters here. pageCount is raised to 1 before loadPage so the first loaded page
     * triggers the switch to tabs. The Escape binding is installed last so it also reaches the
     * pages that loadPage added.
     */
    private void jbInit()
    {
        this.setSize(445, 320);
        this.setResizable(false);

        ScreenToolKit.centerLocateToScreen(this);

        this.setName("AboutDialog");
        tabPane.setName("AboutDialog_tabPane");

        loadSubsystemManagerForHelp();

        // The banner and title icons must be set before initDefaultTabPanel lays these labels out.
        titleLabel = new JLabel(ResourceAdapter.getAboutBannerIcon());
		jNameTitle = new JLabel(ResourceAdapter.getAboutTitleIcon());
		
        initDefaultTabPanel();

        getContentPane().add(defaultTabPanel, java.awt.BorderLayout.CENTER);

        pageCount++;

        loadPage();

        defaultTabPanel.putClientProperty("HELP_ID_PROPERTY","IVIEW.about.Version");

        HelpManager.getInstance().enableHelpKey(defaultTabPanel,"IVIEW.about.Version");

        tabPane.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(javax.swing.event.ChangeEvent e)
            {
                tabbedPane_stateChanged();
            }
        });

        HelpManager.getInstance().enableHelpKey(this.getRootPane(),"IVIEW.about.Version");
        
        this.addKeyBoardListener(this.getContentPane());
    }

    /**
     * Binds the selected tab's HELP_ID_PROPERTY client property to the root pane, so the help key
     * follows the visible page. When the property is absent or empty, it falls back to the version
     * help id. A tab that is not a JComponent leaves the previous binding in place.
     */
    private void tabbedPane_stateChanged()
    {
        Component com = tabPane.getSelectedComponent();

        if (com instanceof JComponent)
        {
            JComponent jcom = (JComponent) com;

            try
            {
                String helpid = (String) jcom.getClientProperty("HELP_ID_PROPERTY");

                HelpManager hm = HelpManager.getInstance();

                if (null == helpid || "".equalsIgnoreCase(helpid))
                {
                    helpid = "IVIEW.about.Version";
                }

                hm.enableHelpKey(this.getRootPane(),helpid);
            }
            catch (Exception e)
            {
                logger.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Does anything only when no subsystem is loaded yet. In that case, the list
     * SubsystemUtilities derives from the system property subsystem is marked as loaded.
     */
    private void loadSubsystemManagerForHelp()
    {
        SubsystemManager subsystemManager = SubsystemManager.getInstance();
        int loadedSubsysCount = subsystemManager.getLoadedSubsystemCount();
        logger.trace("count : " + subsystemManager.getLoadedSubsystemCount());
        if (0 != loadedSubsysCount)
        {
            return;
        }

        String subsystemName = System.getProperty("subsystem");

        SubsystemManager.getInstance().setSubsystemLoaded(SubsystemUtilities.getSubsystemList(subsystemName), true);

    }

    /**
     * Hovering shows the link text bold with a trailing non-breaking space; leaving restores plain
     * text without it.
     */
    private void webAddrLabel_mouseEntered(java.awt.event.MouseEvent e)
    {
        webAddrLabel.setText("<html><u>" + CommonUtil.getResString(PRODUCT_RES,"AboutDialog_webAddr") + "&nbsp;</u></html>");
        webAddrLabel.setFont(webAddrLabel.getFont().deriveFont(java.awt.Font.BOLD));
    }

    private void webAddrLabel_mouseExited(java.awt.event.MouseEvent e)
    {
        webAddrLabel.setText("<html><u>" + CommonUtil.getResString(PRODUCT_RES,"AboutDialog_webAddr") + "</u></html>");
        webAddrLabel.setFont(webAddrLabel.getFont().deriveFont(java.awt.Font.PLAIN));
    }

    /**
     * Chooses the browser command from os.name: netscape for Solaris, SunOS, Linux or HP-UX, and
     * explorer for names starting with W or w. The web address from the product resources is
     * passed as the argument. For any other name the command slot stays null, so exec throws and
     * the exception is only traced. A null os.name runs nothing.
     */
    private void webAddrLabel_mouseClicked(java.awt.event.MouseEvent e)
    {
        String osName = System.getProperty("os.name");
        final String[] cmdArray = new String[2];
        cmdArray[1] = CommonUtil.getResString(PRODUCT_RES,"AboutDialog_webAddr");

        if (osName != null)
        {
            if (osName.indexOf("Solaris") != -1 || osName.indexOf("SunOS") != -1 ||
                osName.indexOf("Linux") != -1 || osName.indexOf("HP-UX") != -1)
            {
                cmdArray[0] = "netscape";
            }
            else if (osName.charAt(0) == 'W' || osName.charAt(0) == 'w')
            {
                cmdArray[0] = "explorer";
            }

            try
            {
                Runtime.getRuntime().exec(cmdArray);
            }
            catch (Exception ex)
            {
                logger.trace(ex.getMessage(), ex);
            }
        }

    }

    /**
     * Lays out the default panel on a GridBag grid. The banner spans both columns in row 0, and
     * the logo panel fills column 0 over rows 1 to 5, taking all the vertical weight. Column 1
     * stacks the product title in row 1 and the version in row 2.
     */
    private void initDefaultTabPanel()
    {
        versionLabel.setFont(versionLabel.getFont().deriveFont(java.awt.Font.PLAIN,
                (float) 14.0));
        versionLabel.setText(ResourceAdapter.getVersion());

        versionLabel.setName("AboutDialog_versionLabel");

        rightYearLabel.setFont(rightYearLabel.getFont().deriveFont(java.awt.Font.PLAIN,(float)12.0));
        rightYearLabel.setName("AboutDialog_rightYearLabel");

        rightCompanyNameLabel.setFont(rightCompanyNameLabel.getFont()
                                      .deriveFont(java.awt.Font.PLAIN,(float)12.0));
        rightCompanyNameLabel.setName("AboutDialog_rightCompanyNameLabel");

        beldatraLabel.setPreferredSize(new java.awt.Dimension(110, 84));
        beldatraLabel.setMinimumSize(new java.awt.Dimension(110, 110));
        beldatraLabel.setMaximumSize(new java.awt.Dimension(110, 110));
        beldatraLabel.setName("AboutDialog_beldatraLabel");

        rightYearCompanyNamePanel.add(rightYearLabel,java.awt.BorderLayout.WEST);
        rightYearCompanyNamePanel.add(rightCompanyNameLabel,java.awt.BorderLayout.CENTER);

        webAddrLabel.setFont(webAddrLabel.getFont().deriveFont(java.awt.Font.PLAIN,(float)12.0));

        webAddrLabel.setText("<html><u>" + CommonUtil.getResString(PRODUCT_RES,"AboutDialog_webAddr") + "</u></html>");
        webAddrLabel.setName("AboutDialog_webAddrLabel");

        webAddrLabel.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent e)
            {
                webAddrLabel_mouseClicked(e);
            }

            public void mouseEntered(java.awt.event.MouseEvent e)
            {
                webAddrLabel_mouseEntered(e);
            }

            public void mouseExited(java.awt.event.MouseEvent e)
            {
                webAddrLabel_mouseExited(e);
            }
        });
        webAddrLabel.setForeground(UIStyleTool.HYPERLINK_COLOR);
        webAddrLabel
                .setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));

        rightReservedLabel.setText(CommonUtil.getResString(RES,"AboutDialog_All_Rights_Reserved"));
        rightReservedLabel.setFont(rightReservedLabel.getFont()
                                   .deriveFont(java.awt.Font.PLAIN,(float)12.0));
        rightReservedLabel.setName("AboutDialog_rightReservedLabel");

        JPanel panel = new JPanel();
        panel.add(beldatraLabel);

        defaultTabPanel.setLayout(new GridBagLayout());
        
        defaultTabPanel.add(titleLabel, 
        		new GridBagConstraints(0, 0, 2, 1, 0, 0
        				, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
        				, new Insets(0, 0, 10, 0), 0, 0));
       
        defaultTabPanel.add(panel, 
        		new GridBagConstraints(0, 1, 1, 5, 0, 1
        				, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL
        				, new Insets(0, 0, 0, 0), 0, 0));  
        
        defaultTabPanel.add(jNameTitle, 
        		new GridBagConstraints(1, 1, 1, 1, 0, 0
        				, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL
        				, new Insets(0, 0, 10, 0), 0, 0));
        
        defaultTabPanel.add(versionLabel, 
        		new GridBagConstraints(1, 2, 1, 1, 1, 0
        				, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
        				, new Insets(0, 0, 0, 0), 0, 0));  
        
        rightYearCompanyNamePanel.setBorder(new OneSideEtchedBorder());
        String right = System.getProperty("aboutdialog.showright");
        if(right != null && !"true".equalsIgnoreCase(right) )
        {
	        JPanel webPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        webPanel.add(webAddrLabel);
	        defaultTabPanel.add(webPanel, 
	        		new GridBagConstraints(1, 3, 1, 1, 1, 0
	        				, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
	        				, new Insets(0, 0, 10, 0), 0, 0));
        }
        else
        {
        	defaultTabPanel.add(rightYearCompanyNamePanel, 
        		new GridBagConstraints(1, 3, 1, 1, 1, 0
        				, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
        				, new Insets(0, 0, 0, 0), 0, 0));
        }
        
        
    	// Same test as above; the empty branch means the short layout adds nothing more.
    	if(right != null && !"true".equalsIgnoreCase(right) )
        {}
        else
        {
			defaultTabPanel.add(rightReservedLabel, 
	        		new GridBagConstraints(1, 4, 1, 1, 1, 0
	        				, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
	        				, new Insets(10, 0, 10, 0), 0, 0));
	        
			
	        JPanel webPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        webPanel.add(webAddrLabel);
	        defaultTabPanel.add(webPanel, 
	        		new GridBagConstraints(1, 5, 1, 1, 1, 0
	        				, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH
	        				, new Insets(0, 0, 10, 0), 0, 0));         
        }
    	
    	
    }
    
    /**
     * Adds a tab with no icon and no tooltip.
     */
    public void addPage(String pageName, javax.swing.JComponent page)
    {
        addPage(pageName, null, page, null);
    }

    /**
     * A null page is ignored. While pageCount is 1, the default panel sits directly in the content
     * pane, so the first page enlarges the dialog to 450 by 350 and moves that panel into the tab
     * pane as the About tab before appending the new one. pageCount then becomes the tab pane's
     * component count, for example 2 after the first added page. validate and repaint make the
     * change show on a dialog that is already visible.
     */
    public void addPage(String pageName, javax.swing.Icon pageIcon, javax.swing.JComponent page,
                        String tooltip)
    {
        if (null == page)
        {
            return;
        }

        if (pageCount == 1)
        {
            setSize(450, 350);
            getContentPane().remove(defaultTabPanel);
            tabPane.addTab(CommonUtil.getResString(RES,"AboutDialog_About"), defaultTabPanel);
            getContentPane().add(tabPane);
        }

        tabPane.addTab(pageName, pageIcon, page, tooltip);

        synchronized (lock)
        {
            pageCount = tabPane.getComponentCount();
        }


        this.validate();
        this.repaint();
    }

    /**
     * Never removes the last page: a null page or a count of 1 or less returns at once. When the
     * count drops back to 1, the dialog returns to 445 by 320 and shows the default panel directly
     * again.
     */
    public void removePage(javax.swing.JComponent page)
    {
        if (null == page || pageCount <= 1)
        {
            logger.debug("RemovePage return because page is null or pageCount =1.");
            return;
        }

        tabPane.remove(page);

        synchronized (lock)
        {
            pageCount = tabPane.getComponentCount();
        }

        if (pageCount == 1)
        {
            setSize(445, 320);
            getContentPane().remove(tabPane);
            getContentPane().add(defaultTabPanel);
        }

    }
	
	/**
	 * Bound to Escape on each component by addKeyBoardListener; disposing closes the dialog.
	 */
	private AbstractAction keyAction = new AbstractAction()
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	};
	
	/**
	 * Matches the Escape key press, not its release.
	 */
	private KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    private static final String ESCAPE = "ESCAPE";

    
	/**
	 * Walks the component tree depth first: a tabbed pane through its tab contents, any other
	 * container through its children. Every JComponent reached gets Escape in its focused input
	 * map, so Escape closes the dialog from whichever component has focus. Components added later
	 * are not covered unless this runs again.
	 */
	private void addKeyBoardListener(Component comp)
	{
		if(comp == null)
		{
			return;
		}
		
		if(comp instanceof JTabbedPane)
		{
			JTabbedPane pane = (JTabbedPane)comp;
			int count = pane.getTabCount();
			for(int i = 0; i < count; i++)
			{
				this.addKeyBoardListener(pane.getComponentAt(i));
			}
		}
		else if(comp instanceof Container)
		{
			Container contain = (Container)comp;
			Component [] components = contain.getComponents();
			if(components == null || components.length == 0)
			{}
			else
			{
				for(int i = 0; i < components.length; i++)
				{
					this.addKeyBoardListener(components[i]);
				}
			}
		}
		
		if(comp instanceof JComponent)
		{
			JComponent jcomp = (JComponent)comp;
	        InputMap inputMap = jcomp.getInputMap();
	        inputMap.put(escapeKeyStroke, ESCAPE);
	        ActionMap actionMap = jcomp.getActionMap();
	        actionMap.put(ESCAPE, keyAction);
		}		
	}

}
