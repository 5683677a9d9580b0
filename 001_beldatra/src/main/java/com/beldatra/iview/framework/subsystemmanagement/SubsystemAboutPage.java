/*
 * Builds a tab page that shows an about banner above a scrollable table with one row for each
 * subsystem reported by SubsystemManager. The constructor lays out both components once through
 * createPageGUI. createPageGUI gets each component from a getter that builds it lazily and caches
 * it in a field. The table is filled only when it is first built, so it is not refreshed
 * afterwards. getPage and getTitle expose the panel itself and a title read from the resource
 * bundle.
 */
package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.TabInterface;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.helpmanagement.HelpManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Description: Shows the subsystems available in different mode
 */
public class SubsystemAboutPage extends JPanel implements TabInterface {

	/** This is the resource object for retrieving the strings from file. */
	static final ResourceBundle RES = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/subsystemmanagement/Res");

	/**
	 * Resolved when the class loads, so a missing bundle key fails class initialisation with a
	 * MissingResourceException.
	 */
	private static final String TITLE = RES.getString("Subsystem_About_Page_Title");

	/** Inital grid size */
	private static final int DEFAULT_SIZE = 10;

	/** the table containing details of the subsystem modes */
	private SubsystemListTable table = null;

	private JLabel imageLbl = null;

	/**
	 * Constructor
	 */
	public SubsystemAboutPage() {
		super();
		createPageGUI();
	}

	/**
	 * creates GUI
	 */
	private void createPageGUI() {
		this.setLayout(new GridBagLayout());
		final int gap = DEFAULT_SIZE;
		int index = 0;
		// The banner sits in row 0 with a weighty of 0, so it keeps its natural height, and its
		// bottom inset leaves a gap above the table.
		this.add(this.getImagePanel(), new GridBagConstraints(0, index++, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(0, 0, gap, 0), 0, 0));

		// Row 1 has a weighty of 1 and fills BOTH ways, so the scrolled table takes up all the
		// extra space.
		this.add(new JScrollPane(this.getTable()), new GridBagConstraints(0, index++, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		putClientProperty("HELP_ID_PROPERTY", "IVIEW.about.Component");
		HelpManager.getInstance().enableHelpKey(this, "IVIEW.about.Component");
	}

	/**
	 * 
	 * Creates table
	 * 
	 * @return created table object
	 */
	private SubsystemListTable getTable() {
		if (this.table == null) {

			SubsystemManager subsytemManager = SubsystemManager.getInstance();

			this.table = new SubsystemListTable();
			this.table.setName("subsystemTable");

			final Collection subsystemInfo;
			// Both known modes use the same getAllSubsystem list. Any other mode throws, and the
			// exception escapes the constructor.
			switch (subsytemManager.getClientLoadMode()) {
			case single:
				subsystemInfo = subsytemManager.getAllSubsystem();
				break;
			case complex:
				subsystemInfo = subsytemManager.getAllSubsystem();
				break;
			default:
				throw new IllegalStateException("invalid status");
			}

			final Iterator iterator = subsystemInfo.iterator();
			while (iterator.hasNext()) {
				// The collection is raw, so this cast fails at runtime if an element is not a
				// SubsystemInfo.
				final SubsystemInfo subsystem = (SubsystemInfo) iterator.next();
				this.table.addRow(subsystem);
			}// end of while

		}
		return this.table;
	}

	/**
	 * Image method to display imageS
	 * 
	 * @return JLabel
	 */
	private JLabel getImagePanel() {
		if (this.imageLbl == null) {
			final JLabel icon = new JLabel();
			icon.setIcon(ResourceAdapter.getAboutBannerIcon());
			this.imageLbl = icon;
		}

		return this.imageLbl;
	}

	@Override
	public JPanel getPage() {
		return this;
	}

	@Override
	public String getTitle() {
		return TITLE;
	}

}// end of SubsystemAbout
