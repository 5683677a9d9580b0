/*
 * Builds the settings window: a split pane with a tree on the left and, on the right, a bold title
 * label above a slot that shows the selected setting panel, with OK, Cancel and Apply buttons
 * along the bottom. Outside code drives it through the tree and button getters, setDescription for
 * the title, and refreshSettingPanel to swap the panel that is shown. A static map shared by all
 * instances caches wrappers that place a wrapping description text above a setting panel.
 * getTitleDescription turns a setting category constant into a localized suffix.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.systemsettingsmanagement.IClientSettings;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.LineEtchedBorder;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SettingDialog extends JDialog {
	/**
	 * Loaded once when the class initializes; the button captions and the category suffixes all
	 * come from this bundle.
	 */
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/systemsettingsmanagement/Res");

	private JButton btnApply = new JButton(
			res.getString("SystemSettingsManager_Apply"));

	private JButton btnOK = new JButton(
			res.getString("SystemSettingsManager_Ok"));

	private JButton btnCancel = new JButton(
			res.getString("SystemSettingsManager_Cancel"));

	private JTree tree = new JTree();

	private JLabel activeSettingLabel = new JLabel("Untitled");

	private JPanel activeSettingPanel = new JPanel();

	private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(80, 21);

	static final int SPLIT_POSITION = 180;

	private static final int TITLEPANEL_HIGHT = 35;

	private static final int TITLEPANEL_SPACE = 20;

	private static final int TITLELABLE_LEFT_SPACE = 12;

	private String componentName = "SettingDialog";

	JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	/**
	 * Maps each original setting panel to its description wrapper. Component does not override
	 * equals, so a lookup matches only the same panel object.
	 */
	static Map<JPanel, JPanel> settingPnlMap = new HashMap<JPanel, JPanel>(10);

	/**
	 * Holds only the description panel built by the most recent uncached getSettingPanelWithDescr
	 * call; cleanupWhileOSGIExit reaches listeners through this field.
	 */
	private static JPanel descrPnl = null;

	public SettingDialog(JFrame mainFrame) {
		super(mainFrame);
		setupDialog();
	}

	/**
	 * Derives child names from the dialog name. The call in setupDialog, for example, gives
	 * SettingDialog_btnOK and SettingDialog_tree.
	 */
	public void setName(String name) {
		super.setName(name);
		activeSettingLabel.setName(name + "_activeSettingLabel");
		btnApply.setName(name + "_btnApply");
		btnOK.setName(name + "_btnOK");
		btnCancel.setName(name + "_btnCancel");
		jsp.setName(name + "_jsp");
		tree.setName(name + "_tree");
	}

	private void setupDialog() {

		// The size is set before the panels are built because createTitlePanel reads getWidth().
		// Hiding on close keeps the dialog and its tree for the next launch.
		setSize(680, 510);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setName(componentName);

		tree.setRowHeight(18);
		jsp.setResizeWeight(0.0);
		jsp.setDividerSize(2);
		jsp.setDividerLocation(SPLIT_POSITION);
		setResizable(false);

		JPanel mainPanel = createMainPanel();
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		JPanel commandPanel = createButtonPanel();
		getContentPane().add(commandPanel, BorderLayout.SOUTH);
	}

	private JPanel createMainPanel() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		JPanel activePanel = new JPanel(new BorderLayout());

		activePanel.add(createTitlePanel(), BorderLayout.NORTH);
		activePanel.add(activeSettingPanel, BorderLayout.CENTER);
		activeSettingPanel.setLayout(new BorderLayout());

		JScrollPane jsTree = new JScrollPane(tree);

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(null);
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		tree.setCellRenderer(renderer);
		jsTree.setBorder(null);

		jsp.setLeftComponent(jsTree);
		jsp.setRightComponent(activePanel);

		Border etched = new LineEtchedBorder();
		mainPanel.setBorder(etched);

		mainPanel.add(jsp, BorderLayout.CENTER);

		return mainPanel;
	}

	private JPanel createTitlePanel() {
		JPanel pnlLabel = new JPanel();
		pnlLabel.setLayout(new BorderLayout());
		// With the 680-pixel width from setupDialog, this is 680 - 180 - 20 = 480 pixels wide and
		// 35 pixels high.
		pnlLabel
				.setPreferredSize(new Dimension(
						(this.getWidth() - SPLIT_POSITION - TITLEPANEL_SPACE),
						TITLEPANEL_HIGHT));
		Border etched = new LineEtchedBorder();
		pnlLabel.setBorder(etched);

		activeSettingLabel.setFont(new Font(activeSettingLabel.getFont()
				.getName(), java.awt.Font.BOLD, activeSettingLabel.getFont()
				.getSize() + 1));

		// setting left edger here other than use " " to glance
		// apperance
		activeSettingLabel.setBorder(new EmptyBorder(0, TITLELABLE_LEFT_SPACE,
				0, 0));
		pnlLabel.add(activeSettingLabel);
		return pnlLabel;
	}

	private JPanel createButtonPanel() {
		JPanel commandPanel = new JPanel();
		FlowLayout fl = new FlowLayout(FlowLayout.RIGHT, 4, 12);
		commandPanel.setLayout(fl);

		commandPanel.add(btnOK);
		commandPanel.add(btnCancel);
		commandPanel.add(btnApply);
		// Apply starts disabled, and no code in this class enables it, so callers control that
		// state through getApplyButton.
		btnApply.setEnabled(false);

		JPanel pnlGap = new JPanel();
		pnlGap.setSize(8, 0);
		commandPanel.add(pnlGap);
		btnOK.setPreferredSize(DEFAULT_BUTTON_SIZE);
		btnCancel.setPreferredSize(DEFAULT_BUTTON_SIZE);
		btnApply.setPreferredSize(DEFAULT_BUTTON_SIZE);
		btnApply.setMnemonic('A');

		ScreenToolKit.setDefaultButtons(btnOK, btnCancel);

		return commandPanel;
	}

	public void setDescription(String description) {
		this.activeSettingLabel.setText(description);
	}

	public String getDescription() {
		return this.activeSettingLabel.getText();
	}

	public void refreshSettingPanel(JComponent settingPanel) {
		// On change setting panel, off tip text display
		CommonUtil.hideShowTooltip();
		// Removing first keeps only one setting panel in the slot. Revalidate and repaint are
		// needed because the container changes while the dialog may be visible.
		activeSettingPanel.removeAll();
		// When the settings manager reports isChangeSize, the panel is wrapped in a scroll pane so
		// it can be larger than the fixed dialog.
		if (FrameworkUtilities.getSystemSettingsManager().isChangeSize()) {
			activeSettingPanel.add(new JScrollPane(settingPanel),
					BorderLayout.CENTER);
		} else {
			activeSettingPanel.add(settingPanel, BorderLayout.CENTER);
		}
		activeSettingPanel.revalidate();
		activeSettingPanel.repaint();
	}

	public JTree getTree() {
		return this.tree;
	}

	public JButton getOKButton() {
		return this.btnOK;
	}

	public JButton getApplyButton() {
		return this.btnApply;
	}

	public JButton getCancelButton() {
		return this.btnCancel;
	}

	public final static JPanel getSettingPanelWithDescr(final JPanel settingPanel,
			String settingDescrpt) {
		// Without a description, the panel is returned as it is and nothing is cached.
		if (null == settingDescrpt) {
			return settingPanel;
		}
		JPanel cachePanel = settingPnlMap.get(settingPanel);

		// A cached wrapper is returned even when settingDescrpt differs from the text the wrapper
		// was built with.
		if(null != cachePanel) {
			return cachePanel;
		}
		JPanel pnlSettingMain = new JPanel(new BorderLayout());
		settingPnlMap.put(settingPanel,pnlSettingMain);
		descrPnl = new JPanel(new GridBagLayout());
		final JTextArea descrLbl = new JTextArea();
		String paramName = "PreferenceSettings_SettingsDescr_LBL";
		descrLbl.setName(paramName);
		descrLbl.setMinimumSize(new Dimension(100, 20));
		descrPnl.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent cee) {
				Dimension dimension = cee.getComponent().getSize();
				// Keeps the text area 40 pixels narrower than its panel, matching the 25 + 15 side
				// insets, so word wrap fits; a 500-pixel-wide panel gives a 460-pixel-wide text
				// area.
				descrLbl.setSize(dimension.width - 40, dimension.height);
			}
		});
		// A read-only, transparent, unfocusable text area with the label font looks like a
		// multi-line label that wraps at word boundaries.
		descrLbl.setFont(UIManager.getFont("Label.font"));
		descrLbl.setEditable(false);
		descrLbl.setOpaque(false);
		descrLbl.setLineWrap(true);
		descrLbl.setWrapStyleWord(true);
		descrLbl.setFocusable(false);
		descrLbl.setText(settingDescrpt);
		descrPnl.add(descrLbl, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						25, 12, 15), 0, 0));
		pnlSettingMain.add(descrPnl, BorderLayout.NORTH);
		// Adding settingPanel here moves it out of any container it was in before, because Swing
		// allows a component only one parent.
		pnlSettingMain.add(settingPanel, BorderLayout.CENTER);
		return pnlSettingMain;
	}
	
	public static final String getTitleDescription(int iTitle){
		String sDescription = "";
		// For example, CLIENT_SETTING yields " (" plus the client_setting text plus ")".
		// UNKNOWN_SETTING, or any other value, falls through and returns the empty string.
		switch (iTitle){
		case IClientSettings.CLIENT_SETTING:
			sDescription = " (" + res.getString("client_setting") + ')';
			break;
		case IClientSettings.USER_SETTING:
			sDescription = " (" + res.getString("user_setting")+ ')';
			break;
		case IClientSettings.SERVER_SETTING:
			sDescription = " (" + res.getString("server_setting")+ ')';
			break;
		}
		return sDescription;
	}
	
	public void cleanupWhileOSGIExit() {
		// descrPnl is null until a described panel has been built, and then an empty array skips
		// the first loop. Setting array entries to null only clears this local copy.
		ComponentListener [] cls = (null != descrPnl) ? descrPnl.getComponentListeners() : new ComponentListener[0];
		int i=0;
		for (i=0; i<cls.length; i++) {
			descrPnl.removeComponentListener(cls[i]);
			cls[i] = null;
		}
		
		cls = this.getComponentListeners();
		for (i=0; i<cls.length; i++) {
			this.removeComponentListener(cls[i]);
			cls[i] = null;
		}
	}
}
