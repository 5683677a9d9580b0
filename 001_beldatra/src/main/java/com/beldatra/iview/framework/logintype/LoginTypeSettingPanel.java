/*
 * Swing panel where the user picks normal or quick login with two grouped radio buttons, each
 * followed by a message label. When built with its owning LoginTypeSetting, it reads the saved
 * mode from the common style file, selects the matching button and passes that mode to the owner.
 * A click first marks the owner as changed and then stores the new mode in loginType, which the
 * owner's apply() reads and writes back. resetSelectedItems re-reads the file, so a choice that
 * was not applied is dropped.
 */
package com.beldatra.iview.framework.logintype;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This is the panel for login style setting.<br>
 */
public class LoginTypeSettingPanel extends JPanel
{
	private static IviewLogger logger = IviewLogger.getLogger(LoginTypeSettingPanel.class, "IVIEW");
	private static ResourceBundle res = ResourceMng.getInstance()
		.getResourceBundleFromPropertyFile("mainfrm/iview/framework/logintype/Res");

	/**
	 * Owner told of every click; only the one-argument constructor sets it.
	 */
	private LoginTypeSetting loginTypeSetting = null;

	private JRadioButton normatStart = new JRadioButton(res.getString("normal_start"));
	private JRadioButton quickStart = new JRadioButton("quick_start");
	private ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Equals NORMAL_LOGIN, so a missing or unreadable setting falls back to normal login.
	 */
	private static final int DEFAULT_LOGIN_TYPE = 0;
        /**
         * Path of the style file
         */
	private final String DEFAULT_PATH = "conf/mainfrm/logintype";

	/**
	 * Mode currently chosen in the panel; the owner reads it through getLoginType when applying.
	 */
	private int loginType = DEFAULT_LOGIN_TYPE;

	private JPanel innerPanel = new JPanel();
	private JPanel basePanel = new JPanel(new BorderLayout());
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

        /**
         * constructor method
         */
	public LoginTypeSettingPanel()
	{
		jbInit();
	}

        /**
         * constructor method
         * @param loginTypeSetting
         */
	public LoginTypeSettingPanel(LoginTypeSetting loginTypeSetting)
	{
		this.loginTypeSetting = loginTypeSetting;
		jbInit();
		initData();
		// Runs after initData, so the owner's mode, and the module manager's system-loading flag
		// it sets, follow the saved file value and not the default.
		loginTypeSetting.setLoginTypeMode(loginType);
	}

        private void jbInit()
        {
        	setLayout(new BorderLayout());
        	add(basePanel,BorderLayout.NORTH);
        	
		innerPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), res.getString("logintype_header")));
        innerPanel.setLayout(gridBagLayout1);
        
        basePanel.setBorder(new EmptyBorder(12, 12, 12, 12));

        JLabel normalMessageLabel = new JLabel();
        JLabel quickMessageLabel = new JLabel();

        normatStart.setText(res.getString("normal_start"));
        normatStart.setSelected(true);
        // Wrapping the text in HTML lets the JLabel wrap and justify a long message instead of
        // showing it on one line.
        normalMessageLabel.setText("<HTML><DIV align='JUSTIFY'><P STYLE=\"word-wrap:break-word;width:100%;left:0\">" 
                  + res.getString("normal_login_message") + "</P></DIV></HTML>");
    quickMessageLabel.setText("<HTML><DIV align='JUSTIFY'><P STYLE=\"word-wrap:break-word;width:100%;left:0\">" + res.getString("quick_login_message") + "</P></DIV></HTML>");

        quickStart.setText(res.getString("quick_start"));

        // Grouping makes the two buttons exclusive, so selecting one clears the other.
        buttonGroup.add(normatStart);
        buttonGroup.add(quickStart);

        normatStart.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
            {
                // Marks the owner changed, then records normal login as the pending mode.
                checkModified();
				setLoginType(LoginTypeSetting.NORMAL_LOGIN);
            }
            });

        quickStart.addActionListener(new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
            {
                // Marks the owner changed, then records quick login as the pending mode.
                checkModified();
				setLoginType(LoginTypeSetting.QUICK_LOGIN);
            }
            });
        add(innerPanel,BorderLayout.WEST);
        // Grid rows place normal (row 1), its message (3), quick (4) and its message (5) from top
        // to bottom; row numbers that hold nothing take no space.
        innerPanel.add(quickStart,new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 17, 6, 12), 0, 0));
        innerPanel.add(normatStart, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 17, 6, 12), 0, 0));
        innerPanel.add(normalMessageLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 37, 6, 12), 0, 0));
        innerPanel.add(quickMessageLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 37, 6, 12), 0, 0));
		
		this.basePanel.add(innerPanel,BorderLayout.NORTH);
		
		// The same help ID is set both as a client property and with the help manager's help key.
		this.putClientProperty("HELP_ID_PROPERTY", "iVIEW.systemsetting.logintype");
		HelpManager.getInstance().enableHelpKey(this, "iVIEW.systemsetting.logintype");
    }

	/**
	 * Marks the login type setting as modified
	 */
	public void checkModified()
	{
		loginTypeSetting.setChanged(true);
	}

	/**
	 * Init the panel data from the configuration
	 */
	public void initData()
	{		
		initStartType();
	}
	
	private void initStartType()
	{
		loginType = getLoginTypeFromConfigure();
		// Only 0 selects the normal button; any other stored value, such as 1 or an unexpected 2,
		// selects quick, and loginType keeps the raw value.
		if((LoginTypeSetting.NORMAL_LOGIN == loginType) == true)
		{
			normatStart.setSelected(true);
		}
		else
		{
			quickStart.setSelected(true);
		}
	}
	
	private int getLoginTypeFromConfigure()
	{
		int type = DEFAULT_LOGIN_TYPE;
		try
		{
			CommStyleManager commStyleManager = CommStyleManager.getInstance();
			// Reads the loginType parameter of the loginTypeSetting descriptor in the first area
			// and converts it to Integer; any exception, such as a missing file, a missing
			// descriptor or non-numeric text, is logged and leaves type at the default 0.
			type = (Integer)TypeConverter.getParameter(commStyleManager.getCommonStyleFile(
					DEFAULT_PATH
				).getAreaDescContainer(0).getDescContainer("loginTypeSetting")
				.getParasItemValue("loginType"),Integer.class);
		}
		catch(Exception e)
		{
			logger.trace(e.getMessage(), e);
		}
		return type;
	}
	
	/**
	 * Get loginType mode
	 */
	public int getLoginType()
	{
		// Pending choice, which may differ from the saved file until the owner applies it.
		return this.loginType;
	}
	
	/**
	 * Set loginType mode
	 */
	public void setLoginType(int mode)
	{
		// Stores the mode without changing which radio button is selected.
		this.loginType = mode;
	}
	
	/**
	 * reset the selected status
	 */
	public void resetSelectedItems()
	{
		// reset radio buttons
		initStartType();
	}
}
