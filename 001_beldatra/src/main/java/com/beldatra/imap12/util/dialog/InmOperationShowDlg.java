/*
 * Builds a result dialog with an icon and message area on top, Close and detail-toggle buttons
 * beneath, and a hidden three-column table of operation results. The constructor stores the
 * message and the row vector. jbInit then lays out the components, and extraInit builds the
 * read-only table model and sets the message text and column widths. The detail buttons switch
 * between a compact form 160 pixels high and a form 320 pixels high that shows the table. Close
 * clears the row vector and disposes the dialog.
 */
package com.beldatra.imap12.util.dialog;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class InmOperationShowDlg extends JDialog
{
	private static IviewLogger logger = IviewLogger.getLogger(InmOperationShowDlg.class, "IVIEW");

	private JPanel tablePnl = new JPanel();
	private JTable table = new JTable();
	/**
	 * Rows for the table, each a Vector of cells. A null value here is replaced by an empty Vector
	 * in extraInit, and Close clears it.
	 */
	private Vector vcData = null;
	private DefaultTableModel tableModel = null;
	/**
	 * Header texts come from the manager's resource bundle and also serve as the column
	 * identifiers for the getColumn lookups in extraInit.
	 */
	private String colOperObj = InmOperationShowMgr.res.getString("OPER_OBJ");
	private String colOperResult = InmOperationShowMgr.res.getString("OPER_RES");
	private String colReason = InmOperationShowMgr.res.getString("REASON");
	private JPanel topPnl = new JPanel();
	private JButton detailBtn = new JButton();
	private GridBagLayout gridBagLayout6 = new GridBagLayout();
	private JPanel btnPnl = new JPanel();
	private JButton closeBtn = new JButton();
	private JButton noDetailBtn = new JButton();
	private JPanel infoPnl = new JPanel();
	private GridBagLayout gridBagLayout7 = new GridBagLayout();
	private JLabel iconLbl = new JLabel();
	private GridBagLayout gridBagLayout3 = new GridBagLayout();

	/**
	 * Message shown in the text area; when it is null, extraInit falls back to the OPER_OVER
	 * resource text.
	 */
	private String infoStr = null;
	private JScrollPane infoScrllPn = new JScrollPane();
	private JTextArea infoTextArea = new JTextArea();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Failures during initialization are only logged at trace level, so the dialog is still
	 * constructed, possibly partly laid out, and the caller can still show it.
	 */
	public InmOperationShowDlg(Frame owner, String title, String info, Vector data, boolean modal)
	{
		super(owner, title, modal);
		infoStr = info;
		vcData = data;
		try
		{
			jbInit();
			extraInit();
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(), e);
		}
	}

	private void jbInit() throws Exception
	{
		// The starting size is the compact form. noDetailBtn_actionPerformed restores exactly this
		// size, and detailBtn_actionPerformed grows only the height, to 320.
		this.setSize(new Dimension(350, 160));
		this.setName("_Window_Result");

		iconLbl.setMaximumSize(new Dimension(40, 40));
		iconLbl.setMinimumSize(new Dimension(30, 30));
		iconLbl.setPreferredSize(new Dimension(30, 30));
		iconLbl.setRequestFocusEnabled(false);
		iconLbl.setIcon(new ImageIcon(InmOperationShowMgr.class.getResource("inform.gif")));

		JPanel infoBottomPnl = new JPanel();
		infoBottomPnl.setLayout(new GridBagLayout());
		tablePnl.setLayout(new GridBagLayout());
		table.setName("_Table_DetailInfo");
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setReorderingAllowed(false);
		infoBottomPnl.setMaximumSize(new Dimension(32767, 32767));
		topPnl.setLayout(gridBagLayout3);
		detailBtn.setName("_Button_DetailInfo");
		detailBtn.setMaximumSize(new Dimension(135, 22));
		detailBtn.setMinimumSize(new Dimension(110, 22));
		detailBtn.setNextFocusableComponent(closeBtn);
		detailBtn.setPreferredSize(new Dimension(115, 22));
		detailBtn.setRequestFocusEnabled(false);
		detailBtn.setToolTipText("");
		detailBtn.setText(InmOperationShowMgr.res.getString("DETAIL_1"));
		detailBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				detailBtn_actionPerformed(e);
			}
		});
		// With no rows there is nothing to reveal, so the detail button stays disabled and the
		// table can never be shown.
		if ((vcData == null) || (vcData.size() == 0))
		{
			detailBtn.setEnabled(false);
		}
		btnPnl.setLayout(gridBagLayout6);
		closeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				closeBtn_actionPerformed(e);
			}
		});
		closeBtn.setName("_Button_Close");
		closeBtn.setText(InmOperationShowMgr.res.getString("CLOSE"));
		closeBtn.setPreferredSize(new Dimension(83, 22));
		closeBtn.setMnemonic('o');
		closeBtn.setSelected(true);
		closeBtn.setMinimumSize(new Dimension(83, 22));
		closeBtn.setNextFocusableComponent(detailBtn);
		closeBtn.setMaximumSize(new Dimension(83, 22));
		// This focus request happens before the dialog is displayable, so extraInit repeats it,
		// including once more after pending events.
		closeBtn.requestFocus();
		noDetailBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				noDetailBtn_actionPerformed(e);
			}
		});
		noDetailBtn.setName("_Button_NoDetailInfo");
		noDetailBtn.setText(InmOperationShowMgr.res.getString("DETAIL_2"));
		noDetailBtn.setPreferredSize(new Dimension(115, 22));
		noDetailBtn.setMinimumSize(new Dimension(110, 22));
		noDetailBtn.setMaximumSize(new Dimension(135, 22));
		// The collapse button starts hidden. It shares the detail button's grid cell, so only one
		// of the pair is visible at a time.
		noDetailBtn.setVisible(false);
		infoPnl.setMinimumSize(new Dimension(300, 100));
		infoPnl.setRequestFocusEnabled(false);
		infoPnl.setMaximumSize(new Dimension(32676, 32676));
		infoPnl.setLayout(gridBagLayout7);
		tablePnl.setMaximumSize(new Dimension(32767, 32767));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setModal(true);
		infoTextArea.setName("_TextArea_ResultInfo");
		infoTextArea.setWrapStyleWord(true);
		infoTextArea.setLineWrap(true);
		infoTextArea.setRequestFocusEnabled(false);
		infoTextArea.setBorder(BorderFactory.createEmptyBorder());
		infoTextArea.setEditable(false);
		// The text area takes the label background and is borderless and read-only, so the message
		// reads like a label while still wrapping at word boundaries.
		infoTextArea.setBackground(UIManager.getColor("Label.background"));
		infoScrllPn.setMaximumSize(new Dimension(500, 500));
		infoScrllPn.setMinimumSize(new Dimension(250, 60));
		infoScrllPn.setPreferredSize(new Dimension(250, 60));
		infoScrllPn.setRequestFocusEnabled(false);
		infoScrllPn.setBorder(null);
		btnPnl.setRequestFocusEnabled(false);
		getContentPane().add(infoBottomPnl);
		// The table panel sits in row 1 below the message area, with 160 pixels of internal
		// vertical padding so the revealed table gets height when the dialog grows.
		infoBottomPnl.add(tablePnl, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				0, 160));
		JScrollPane tableScollPn = new JScrollPane();
		tablePnl.add(tableScollPn, new GridBagConstraints(0, 0, 1, 1, 1.0, 2.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0,
				0));
		infoBottomPnl.add(topPnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				0, 0));
		topPnl.add(infoPnl, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
				0));
		infoPnl.add(iconLbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 10, 0, 10),
				0, 0));
		infoPnl.add(infoScrllPn, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(12, 5, 10, 5), 0, 0));
		topPnl.add(btnPnl, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 10, 0), 0, 0));
		// detailBtn and noDetailBtn below are both placed at grid cell (1,0), and the toggle
		// handlers keep one of them visible. Close sits to their right at cell (2,0).
		btnPnl.add(detailBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10),
				0, 0));
		btnPnl.add(closeBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10),
				0, 0));
		btnPnl.add(noDetailBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10),
				0, 0));
		infoScrllPn.getViewport().add(infoTextArea, null);
		tableScollPn.getViewport().add(table, null);
		// The dialog opens collapsed, with the table hidden.
		tablePnl.setVisible(false);
		noDetailBtn.setVisible(false);
	}

	private void extraInit()
	{
		// Column names are added in the same order as the cells that
		// operResultVectorToCommonVector puts in each row: object, result, reason.
		Vector columnName = new Vector();
		columnName.addElement(colOperObj);
		columnName.addElement(colOperResult);
		columnName.addElement(colReason);
		// A null vector is swapped for an empty one, so the table model gets a valid row list and
		// the table is simply empty.
		if (vcData == null)
		{
			logger.trace("The input data is null !");
			vcData = new Vector();
		}
		// This anonymous subclass makes every cell read-only, so the table only displays results.
		tableModel = new DefaultTableModel(vcData, columnName)
		{
			public boolean isCellEditable(int rowIndex, int mColIndex)
			{
				return false;
			}
		};
		table.setModel(tableModel);
		if (infoStr == null)
		{
			infoTextArea.setText(InmOperationShowMgr.res.getString("OPER_OVER"));
		}
		else
		{
			infoTextArea.setText(infoStr);
		}
		// Columns are found by their header text, which works because the model was built with
		// these same strings as identifiers.
		TableColumn obj = table.getColumn(colOperObj);
		TableColumn operResult = table.getColumn(colOperResult);
		TableColumn reason = table.getColumn(colReason);
		obj.setMaxWidth(1000);
		obj.setMinWidth(60);
		obj.setPreferredWidth(130);
		// The result column gets no preferred width, so it keeps TableColumn's default, while the
		// object and reason columns prefer 130 and 180.
		operResult.setMaxWidth(1000);
		operResult.setMinWidth(50);
		reason.setMaxWidth(1500);
		reason.setMinWidth(100);
		reason.setPreferredWidth(180);
		closeBtn.requestFocus();
		SwingUtilities.invokeLater(new Runnable()
		{ // request focus again once pending events are processed
			public void run()
			{
				closeBtn.requestFocus();
			}
		});
	}

	/**
	 * Empties the row vector before disposing. When the dialog comes from InmOperationShowMgr,
	 * this vector is the fresh row list built there, not the caller's InmOperResultVector.
	 */
	private void closeBtn_actionPerformed(ActionEvent e)
	{
		if (vcData != null)
		{
			vcData.clear();
		}
		this.dispose();
	}

	/**
	 * Expands to show the table. The height goes from 160 to 320, the table panel and collapse
	 * button appear and the detail button hides. validate then re-runs the layout before the
	 * repaint.
	 */
	private void detailBtn_actionPerformed(ActionEvent e)
	{
		this.setSize(new Dimension(350, 320));
		tablePnl.setVisible(true);
		noDetailBtn.setVisible(true);
		detailBtn.setVisible(false);
		this.validate();
		this.repaint();
	}

	/**
	 * Reverses detailBtn_actionPerformed, returning to the compact 350 by 160 form with the table
	 * hidden.
	 */
	private void noDetailBtn_actionPerformed(ActionEvent e)
	{
		this.setSize(new Dimension(350, 160));
		tablePnl.setVisible(false);
		noDetailBtn.setVisible(false);
		detailBtn.setVisible(true);
		this.validate();
		this.repaint();
	}
}
