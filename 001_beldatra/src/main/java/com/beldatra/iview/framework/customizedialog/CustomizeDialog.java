/*
 * Shows a modal dialog where the user ticks groups in a one-checkbox table and, in an expandable
 * lower section, moves each group's members between two lists. All edits go to each object's
 * temporary flag (setTempSelected) and are only committed when Apply or OK runs apply, which calls
 * apply on every group and member and then asks the toolbar to store its settings on the server.
 * If that store throws, the changed objects are flipped back and an error dialog is shown.
 * Selecting a table row drives groupChanged, which rebuilds both member lists, and the add, delete
 * and reset handlers all end by calling groupChanged again so the lists always mirror the
 * temporary flags. isChange is what decides whether Apply and reset are enabled and whether
 * closing needs a confirmation.
 */
package com.beldatra.iview.framework.customizedialog;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * general use for all customize dialog in all iView Client ; only support
 * single level customize , and single select
 */
public class CustomizeDialog extends JDialog {

	/**
	 * Shared by every instance; all button captions, border titles and messages are read from it
	 * by key.
	 */
	private static ResourceBundle res = com.beldatra.iview.commstyle.resource.ResourceMng
			.getInstance().getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/customizedialog/Res");

	private final static int BUTTON_HEIGHT = 21;
	private final static int DIALOG_WIDTH = 512;
	/**
	 * One border instance is reused inside each TitledBorder created in jbInit.
	 */
	private final static EtchedBorder ETCHED_BORDER = new EtchedBorder(
			EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));

	/**
	 * Height used while only the group table is shown; DIALOG_EXPAND_HEIGHT is used once the
	 * member section is added by advancedBtn_actionPerformed.
	 */
	private final static int DIALOG_NORMAL_HEIGHT = 196;

	private final static int DIALOG_EXPAND_HEIGHT = 350;

	private JSplitPane splitPane = new JSplitPane();

	private JButton applyBtn = new JButton();

	private JButton cancelBtn = new JButton();

	private JButton okBtn = new JButton();

	private JPanel memberPane = new JPanel();

	private JScrollPane groupScrollPane = new JScrollPane();

	private JPanel rightPane = new JPanel();

	private JButton advancedBtn = new JButton();

	private JButton resetGroupBtn = new JButton();

	/**
	 * Column 0 holds the SelectObject itself so the renderer and editor can read and write its
	 * temporary flag, and column 1 holds its text.
	 */
	private DefaultTableModel groupModel = new DefaultTableModel() {
		/**
		 * Only the checkbox column is editable.
		 */
		public boolean isCellEditable(int row, int column) {
			return column == 0;
		}
	};

	private JTable groupTable = new JTable(groupModel);

	/**
	 * Shared check box used by chkboxEditor; its change listener in jbInit refreshes the Apply and
	 * reset-group buttons while the user edits a group.
	 */
	private JCheckBox editor = new JCheckBox(null, null, false);

	private JButton addBtn = new JButton();

	private JButton deleteBtn = new JButton();

	private JButton resetMemberBtn = new JButton();

	private JList memberList = new JList();

	private JList selectionList = new JList();

	/**
	 * True while the member section is in the split pane; advancedBtn_actionPerformed flips it.
	 */
	private boolean bShowDetail = false;

	private Toolbar toolbar = null;

	/**
	 * Top-level groups; each element's getDetailSelectObject gives the members shown in the two
	 * lists.
	 */
	private SelectObjectVector theSelectObjectVector = null; // all the select objects

	private Icon selectIcon = null;

	private Icon noneSelectIcon = null;

	private String[] columnNames = { "", "" };

	/**
	 * Renders the group checkbox column
	 */
	private DefaultTableCellRenderer checkboxRenderer = new DefaultTableCellRenderer() {
		// A single check box is reconfigured and returned for every cell, so each call must set
		// both the selected state and the colours.
		private JCheckBox renderer = new JCheckBox(null, null, false);

		public Component getTableCellRendererComponent(JTable table,
													   Object value, boolean isSelected, boolean hasFocus, int row,
													   int column) {
			if (value instanceof SelectObject) {
				boolean tempSelected = ((SelectObject) value).isTempSelected();
				renderer.setSelected(tempSelected);
				if (tempSelected) {
					// The custom images replace the look-and-feel check mark, so the tick follows
					// isTempSelected rather than the committed selection.
					renderer.setIcon(selectIcon);
				} else {
					renderer.setIcon(noneSelectIcon);
				}
			}
			if (isSelected) {
				renderer.setBackground(table.getSelectionBackground());
				renderer.setForeground(table.getSelectionForeground());
			} else {
				renderer.setBackground(table.getBackground());
				renderer.setForeground(table.getForeground());
			}

			return renderer;
		}
	};
	/**
	 * Edits the group checkbox column
	 */
	private DefaultCellEditor chkboxEditor = new DefaultCellEditor(editor) {
		// Remembers the object being edited so getCellEditorValue can write the check box state
		// back into it when editing stops.
		private SelectObject editorValue = null;

		public Component getTableCellEditorComponent(JTable table,
													 Object value, boolean isSelected, int row, int column) {
			if (value instanceof SelectObject) {
				editorValue = (SelectObject) value;
				editor.setSelected(((SelectObject) value).isTempSelected());
			}
			return editor;
		}

		/**
		 * Writes the checkbox state back into the edited object.
		 */
		public Object getCellEditorValue() {
			if (editorValue != null) {
				editorValue.setTempSelected(editor.isSelected());
			}
			// Returning the SelectObject, not a Boolean, keeps column 0 holding the same object
			// after the edit.
			return editorValue;
		}
	};

	/**
	 * Enables Delete whenever the right-hand list has a selection; it turns on reset-member but
	 * never turns it off, that is left to reset and apply.
	 */
	private transient ListSelectionListener selectionListSelectionListener = new ListSelectionListener() {

		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			if (selectionList.getSelectedIndex() >= 0) {
				deleteBtn.setEnabled(true);
				resetMemberBtn.setEnabled(true);
			} else {
				deleteBtn.setEnabled(false);
			}
		}
	};

	/**
	 * Same rule for the left-hand list and the Add button.
	 */
	transient ListSelectionListener memberListSelectionListener = new ListSelectionListener() {
		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			if (memberList.getSelectedIndex() >= 0) {
				addBtn.setEnabled(true);
				resetMemberBtn.setEnabled(true);
			} else {
				addBtn.setEnabled(false);
			}
		}
	};

	/**
	 * Double-clicking a left-hand item adds it and double-clicking a right-hand item removes it,
	 * reusing the button handlers.
	 */
	private transient MouseListener mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {

			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() == 2) {
					if (e.getSource() == selectionList) {
						deleteBtnActionPerformed();
					} else if (e.getSource() == memberList) {
						addBtnActionPerformed();
					}
				}
			}
		}
	};

	public CustomizeDialog(Frame owner, String title, String groupLabel,
			String memberLabel, SelectObjectVector SelectObjectVector,
			Toolbar toolbar) {
		// Modal, so the caller blocks until dispose; isApplied can then be read.
		super(owner, true);
		selectIcon = new ImageIcon(getClass().getResource("select.gif"));
		noneSelectIcon = new ImageIcon(getClass().getResource("none.gif"));
		// jbInit must run first: it creates the TitledBorders that the casts below rely on and the
		// table that setSelectObjects fills.
		jbInit();

		ScreenToolKit.centerLocateToScreen(this);
		// Closing the window goes through exit so unsaved edits prompt a confirmation instead of
		// closing silently.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				exit();
			}
		});
		if (title != null) {
			setTitle(title);
		}
		this.toolbar = toolbar;
		// Fills the table after toolbar is assigned.
		setSelectObjects(SelectObjectVector);
		if (groupLabel != null) {
			((TitledBorder) groupScrollPane.getBorder()).setTitle(groupLabel);
		}
		if (memberLabel != null) {
			((TitledBorder) memberPane.getBorder()).setTitle(memberLabel);
		}
	}

	/**
	 * Replaces the groups and rebuilds the table, selecting the first row.
	 */
	public void setSelectObjects(SelectObjectVector SelectObjectVector) {
		this.theSelectObjectVector = SelectObjectVector;
		updateGroupTable();
	}

	private void jbInit() {
		this.setModal(true);
		this.setResizable(false);
		this.setName("CustomizeDialog");
		this.setSize(DIALOG_WIDTH, DIALOG_NORMAL_HEIGHT);

		// Top holds the group table; the member section is added as the bottom component only when
		// expanded.
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// A zero-size divider keeps the user from dragging the split.
		splitPane.setDividerSize(0);
		splitPane.setName("CustomizeDialog_splitPane");

		cancelBtn.setText(res.getString("CustomizeDialog_cancelBtn_Text"));
		cancelBtn.setName("CustomizeDialog_cancelBtn");
		cancelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});

		applyBtn.setText(res.getString("CustomizeDialog_applyBtn_Text"));
		applyBtn.setName("CustomizeDialog_applyBtn");
		applyBtn.setMnemonic('A');
		applyBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});

		okBtn.setText(res.getString("CustomizeDialog_okBtn_Text"));
		okBtn.setName("CustomizeDialog_okBtn");
		okBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okBtn_actionPerformed(e);
			}
		});

		ScreenToolKit.setDefaultButtons(okBtn, cancelBtn);

		JPanel bottomPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 5));
		JPanel splitLeftPane = new JPanel(new BorderLayout(0, 5));
		advancedBtn.setText(res.getString("CustomizeDialog_advancedBtn_Text"));
		advancedBtn.setName("CustomizeDialog_advancedBtn");
		advancedBtn.setMnemonic('V');
		advancedBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						advancedBtn_actionPerformed(e);
					}
				});

		resetGroupBtn.setText(res.getString("CustomizeDialog_resetGroupBtn_Text"));
		resetGroupBtn.setName("CustomizeDialog_resetGroupBtn");
		resetGroupBtn.setMnemonic('R');
		resetGroupBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetGroupBtn_actionPerformed(e);
			}
		});
		rightPane.setLayout(new GridBagLayout());
		rightPane.setBorder(BorderFactory.createEmptyBorder(25, 0, 25, 0));

		groupScrollPane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY")));
		memberPane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY1")));
		memberPane.setLayout(new GridBagLayout());

		JScrollPane addPane = new JScrollPane();
		addPane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY2")));
		JScrollPane deletePane = new JScrollPane();
		deletePane.setBorder(new TitledBorder(ETCHED_BORDER, res.getString("CustomizeDialog_KEY3")));

		addBtn.setText(res.getString("CustomizeDialog_addBtn_Text"));
		addBtn.setName("CustomizeDialog_addBtn");
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addBtnActionPerformed();
			}
		});

		deleteBtn.setText(res.getString("CustomizeDialog_deleteBtn_Text"));
		deleteBtn.setName("CustomizeDialog_deleteBtn");
		deleteBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteBtnActionPerformed();
			}
		});
		// All four buttons start disabled; the list listeners, groupChanged and isChange enable
		// them as a selection or change appears.
		deleteBtn.setEnabled(false);
		addBtn.setEnabled(false);
		resetMemberBtn.setEnabled(false);
		resetGroupBtn.setEnabled(false);

		selectionList.addListSelectionListener(selectionListSelectionListener);
		memberList.addListSelectionListener(memberListSelectionListener);

		selectionList.addMouseListener(mouseListener);
		memberList.addMouseListener(mouseListener);

		resetMemberBtn.setText(res.getString("CustomizeDialog_resetMemberBtn_Text"));
		resetMemberBtn.setName("CustomizeDialog_resetMemberBtn");
		resetMemberBtn.setMnemonic('S');
		resetMemberBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetMemberBtn_actionPerformed(e);
			}
		});

		splitLeftPane.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

		String enterKey = "ENTER";
		String escapeKey = "ESCAPE";

		groupTable.setName("CustomizeDialog_groupTable");
		// Bindings in the table's focused input map make Enter act as OK and Escape as cancel
		// while the table has focus, instead of the table's own key handling.
		groupTable.getInputMap().put(
				KeyStroke.getKeyStroke(enterKey), enterKey);
		groupTable.getActionMap().put(enterKey,
				new javax.swing.AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						okBtn_actionPerformed(e);
					}
				});
		groupTable.getInputMap().put(
				KeyStroke.getKeyStroke(escapeKey), escapeKey);
		groupTable.getActionMap().put(escapeKey,
				new javax.swing.AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						exit();
					}
				});
		// One group at a time is shown in the member lists, so only single selection is allowed.
		groupTable.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		groupTable.setShowHorizontalLines(false);
		groupTable.setShowVerticalLines(false);

		// Each row change, including a cleared selection that gives -1, rebuilds the member lists
		// for that group.
		groupTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(
							javax.swing.event.ListSelectionEvent e) {
						groupChanged(groupTable.getSelectedRow());
					}
				});

		editor.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (isChange()) {
					applyBtn.setEnabled(true);
					resetGroupBtn.setEnabled(true);
				} else {
					applyBtn.setEnabled(false);
				}
			}
		});

		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(bottomPane, BorderLayout.SOUTH);
		bottomPane.add(okBtn, null);
		bottomPane.add(cancelBtn, null);
		bottomPane.add(applyBtn, null);

		splitPane.add(splitLeftPane, JSplitPane.LEFT);
		// Starts collapsed; advancedBtn_actionPerformed adds memberPane later.
		splitPane.setBottomComponent(null);

		ScreenToolKit.setPreferredSizeofButtons(new JButton[] { advancedBtn,
				resetGroupBtn }, BUTTON_HEIGHT);
		ScreenToolKit.setPreferredSizeofButtons(new JButton[] { okBtn,
				cancelBtn, applyBtn }, BUTTON_HEIGHT);
		ScreenToolKit.setPreferredSizeofButtons(new JButton[] { resetMemberBtn,
				addBtn, deleteBtn }, BUTTON_HEIGHT);

		// The three member buttons share one preferred size as both minimum and maximum so the
		// GridBag column keeps them equal in width.
		Dimension dim = resetMemberBtn.getPreferredSize();
		resetMemberBtn.setMaximumSize(dim);
		resetMemberBtn.setMinimumSize(dim);

		addBtn.setMaximumSize(dim);
		addBtn.setMinimumSize(dim);

		deleteBtn.setMaximumSize(dim);
		deleteBtn.setMinimumSize(dim);

		splitLeftPane.add(groupScrollPane, BorderLayout.CENTER);
		splitLeftPane.add(rightPane, BorderLayout.EAST);
		rightPane.add(resetGroupBtn, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 10, 3), 0, 0));
		rightPane.add(advancedBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 3, 1, 3), 0, 0));
		groupScrollPane.getViewport().add(groupTable, null);

		// Column 0 and column 2 take all the extra space (weight 100) on either side of the narrow
		// button column 1.
		memberPane.add(addPane, new GridBagConstraints(0, 0, 1, 3, 100.0,
				100.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 3, 1, 8), 0, 0));
		memberPane.add(addBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 13, 0), 0, 0));
		memberPane.add(deleteBtn,  new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 13, 0), 0, 0));
		memberPane.add(resetMemberBtn, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		memberPane.add(deletePane, new GridBagConstraints(2, 0, 1, 3, 100.0, 100.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 8, 1, 3), 0, 0));

		addPane.getViewport().add(memberList, null);
		// groupChanged casts both list models to DefaultListModel, so these must stay
		// DefaultListModel.
		memberList.setModel(new DefaultListModel());
		memberList.setName("CustomizeDialog_memberList");
		deletePane.getViewport().add(selectionList, null);
		selectionList.setModel(new DefaultListModel());
		selectionList.setName("CustomizeDialog_selectionList");
		splitPane.setDividerLocation(134);

		DefaultListCellRenderer render = new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				setComponentOrientation(list.getComponentOrientation());

				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}

				// The cast assumes every list entry is a SelectObject, which holds since
				// groupChanged only adds detail SelectObjects.
				SelectObject sobj = (SelectObject) value;

				setText(sobj.getText());
				setIcon(sobj.getIcon());

				setEnabled(list.isEnabled());
				setFont(list.getFont());

				// noFocusBorder is inherited from DefaultListCellRenderer.
				setBorder((cellHasFocus) ? UIManager
						.getBorder("List.focusCellHighlightBorder")
						: noFocusBorder);

				return this;
			}
		};

		memberList.setCellRenderer(render);
		selectionList.setCellRenderer(render);

		// Binds the help key on the root pane to the toolbar customize topic.
		HelpManager.getInstance().enableHelpKey(
				this.getRootPane(),
				"iVIEW.toolbarcustomize");

	}

	/**
	 * Rebuilds the table from theSelectObjectVector; a null or empty vector returns at once and
	 * leaves the table and lists as they were.
	 */
	private void updateGroupTable() {
		if (theSelectObjectVector == null
				|| theSelectObjectVector.size() == 0) {
			return;
		}

		int groupNum = theSelectObjectVector.size();
		Object[][] data = new Object[groupNum][2];
		SelectObject selectObject;
		for (int i = groupNum - 1; i >= 0; i--) {
			selectObject = (SelectObject) theSelectObjectVector
					.getElement(i);
			data[i][0] = selectObject;
			data[i][1] = selectObject.getText();
		}

		// setDataVector rebuilds the table's columns, so the renderer, editor and width below must
		// be set again after each call.
		groupModel.setDataVector(data, columnNames);
		groupTable.setTableHeader(null);
		groupTable.setShowGrid(false);

		TableColumn aColumn = groupTable.getColumnModel().getColumn(0);
		aColumn.setCellRenderer(checkboxRenderer);
		aColumn.setCellEditor(chkboxEditor);
		// The check box column is made square; for a row height of 16 it is fixed at 16 pixels
		// wide.
		int width = groupTable.getRowHeight();
		aColumn.setMinWidth(width);
		aColumn.setMaxWidth(width);
		// With the first column fixed, the text column takes the rest of the width.
		groupTable.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

		if (groupTable.getRowCount() > 0) {
			// Selecting row 0 fires the table's selection listener, which already calls
			// groupChanged once.
			groupTable.setRowSelectionInterval(0, 0);
		}
		groupChanged(groupTable.getSelectedRow());
	}

	/**
	 * Rebuilds both member lists for the given table row; row -1 only empties them.
	 */
	private void groupChanged(int row) {
		DefaultListModel memList = (DefaultListModel) memberList
				.getModel();
		DefaultListModel selList = (DefaultListModel) selectionList
				.getModel();

		memList.clear();
		selList.clear();

		if (row == -1) {
			return;
		}
		// The table row index is used directly as the index into theSelectObjectVector, since
		// updateGroupTable put each group in its own index.
		SelectObjectVector detailList = ((SelectObject) theSelectObjectVector
				.getElement(row))
				.getDetailSelectObject();
		if (detailList == null || detailList.size() == 0) {
			return;
		}
		SelectObject member = null;
		int memberNum = detailList.size();
		// Members with the temporary flag go to the right list, the rest to the left; members A
		// (temp), B, C (temp) give right [A, C] and left [B].
		for (int i = 0; i < memberNum; i++) {
			member = detailList.getElement(i);
			if (member.isTempSelected()) {
				selList.addElement(member);
			} else {
				memList.addElement(member);
			}
		}
		// The Apply button follows isChange both ways, while reset-group is only ever switched on
		// here.
		if (isChange()) {
			applyBtn.setEnabled(true);
			resetGroupBtn.setEnabled(true);
		} else {
			applyBtn.setEnabled(false);
		}
	}

	/**
	 * Calls reset on every group and member, then rebuilds the table, which also reselects row 0.
	 */
	private void resetGroupBtn_actionPerformed(ActionEvent e) {
		reset();
		updateGroupTable();
		resetMemberBtn.setEnabled(false);
		resetGroupBtn.setEnabled(false);

	}

	/**
	 * Toggles the lower member section and resizes the dialog between 196 and 350 pixels high,
	 * keeping the 512 width.
	 */
	private void advancedBtn_actionPerformed(ActionEvent e) {
		if (bShowDetail) { // shrink
			splitPane.remove(memberPane);
			advancedBtn.setText(res
					.getString("CustomizeDialog_advancedBtn_Text"));
			bShowDetail = false;
			setSize(DIALOG_WIDTH, DIALOG_NORMAL_HEIGHT);
		} else { // expand
			splitPane.add(memberPane, JSplitPane.BOTTOM);
			advancedBtn.setText(res
					.getString("CustomizeDialog_advancedBtn_Text_2"));
			bShowDetail = true;
			setSize(DIALOG_WIDTH, DIALOG_EXPAND_HEIGHT);
		}
	}

	/**
	 * Marks the chosen left-hand members as temporarily selected, which moves them to the right
	 * list when groupChanged rebuilds both lists.
	 */
	private void addBtnActionPerformed() {
		// The list listeners are detached so that clearing and refilling the models in
		// groupChanged does not toggle buttons midway; setAddDeleteBtnStatus sets their final
		// state.
		selectionList
				.removeListSelectionListener(selectionListSelectionListener);
		memberList.removeListSelectionListener(memberListSelectionListener);

		int index = memberList.getSelectedIndex();
		if (index == -1) {
			// The early return must reattach both listeners, or the lists would stop updating the
			// buttons.
			selectionList.addListSelectionListener(selectionListSelectionListener);
			memberList.addListSelectionListener(memberListSelectionListener);

			return;
		}
		Object[] selectedObjects = memberList.getSelectedValues();
		if (selectedObjects != null) {
			for (int i = selectedObjects.length - 1; i >= 0; i--) {
				((SelectObject) selectedObjects[i])
						.setTempSelected(true);
			}
			groupChanged(groupTable.getSelectedRow());
			// Keeps the selection near where it was: with 3 left items and index 2 added, the list
			// shrinks to 2, so 2 is not below 2 and index 1 is selected.
			int count = memberList.getModel().getSize();
			if (index < count) {
				memberList.setSelectedIndex(index);
			} else if (index >= count) {
				if (count > 0) {
					memberList.setSelectedIndex(count - 1);
				} else {
					memberList.clearSelection();
				}
			}

			// mark the current group as selected
			((SelectObject) theSelectObjectVector
					.getElement(groupTable.getSelectedRow()))
					.setTempSelected(true);

			// Repaints so the group's check box shows the temporary flag just set.
			repaint();
		}
		setAddDeleteBtnStatus();
		selectionList.addListSelectionListener(selectionListSelectionListener);
		memberList.addListSelectionListener(memberListSelectionListener);
	}

	/**
	 * Mirrors addBtnActionPerformed for the right list: the chosen members lose their temporary
	 * flag and move back to the left.
	 */
	private void deleteBtnActionPerformed() {
		selectionList
				.removeListSelectionListener(selectionListSelectionListener);
		memberList.removeListSelectionListener(memberListSelectionListener);

		int index = selectionList.getSelectedIndex();

		if (index == -1) {
			selectionList
					.addListSelectionListener(selectionListSelectionListener);
			memberList.addListSelectionListener(memberListSelectionListener);

			return;
		}
		Object[] selectedObjects = selectionList.getSelectedValues();

		if (selectedObjects != null) {
			for (int i = selectedObjects.length - 1; i >= 0; i--) {
				((SelectObject) selectedObjects[i])
						.setTempSelected(false);
			}
			groupChanged(groupTable.getSelectedRow());
			int count = selectionList.getModel().getSize();
			if (index < count) {
				selectionList.setSelectedIndex(index);
			} else if (index >= count) {
				if (count > 0) {
					selectionList.setSelectedIndex(count - 1);
				} else {
					// The right list is now empty, so the current group's checkbox is cleared to
					// match, and the lists are rebuilt again.
					selectionList.clearSelection();
					// no member left selected: unmark the current group

					((SelectObject) theSelectObjectVector
							.getElement(groupTable.getSelectedRow()))
							.setTempSelected(false);
					groupChanged(groupTable.getSelectedRow());
					repaint();

				}
			}
		}
		setAddDeleteBtnStatus();
		selectionList.addListSelectionListener(selectionListSelectionListener);
		memberList.addListSelectionListener(memberListSelectionListener);
	}

	/**
	 * Each move button is enabled only when its list has both items and a selected one.
	 */
	private void setAddDeleteBtnStatus() {
		if (selectionList.getSelectedIndex() >= 0
				&& selectionList.getModel().getSize() > 0) {
			deleteBtn.setEnabled(true);
		} else {
			deleteBtn.setEnabled(false);
		}
		if (memberList.getSelectedIndex() >= 0
				&& memberList.getModel().getSize() > 0) {
			addBtn.setEnabled(true);
		} else {
			addBtn.setEnabled(false);
		}
	}

	/**
	 * Calls reset on the selected group and each of its members, then rebuilds the lists; the
	 * reset-group path is not touched.
	 */
	private void resetMemberBtn_actionPerformed(ActionEvent e) {
		// reset current group member list
		SelectObject currentGroup = (SelectObject) theSelectObjectVector
				.getElement(groupTable.getSelectedRow());

		currentGroup.reset();
		SelectObjectVector selectObjects = currentGroup
				.getDetailSelectObject();

		SelectObject selectObject = null;
		int selectObjectCount = selectObjects.size();
		for (int i = 0; i < selectObjectCount; i++) {
			selectObject = selectObjects.getElement(i);
			selectObject.reset();
		}
		groupChanged(groupTable.getSelectedRow());
		resetMemberBtn.setEnabled(false);
		repaint();
	}

	/**
	 * Commits first, then closes, so isApplied can be read after the modal dialog returns.
	 */
	private void okBtn_actionPerformed(ActionEvent e) {
		apply();
		this.dispose();
	}

	/**
	 * 应用用户设置，并同步到服务器
	 */
	private void apply() {
		// Read before the loop so it reflects the state before each object's apply call runs.
		boolean hasChanged = isChange();

		// The objects changed before apply are collected so a failed server store can undo only
		// those.
		SelectObjectVector changedGroup = new SelectObjectVector();
		SelectObjectVector changedMember = new SelectObjectVector();

		int groupCount = theSelectObjectVector.size();
		SelectObject selectObject = null;
		SelectObjectVector details = null;

		for (int i = 0; i < groupCount; i++) {
			selectObject = (SelectObject) theSelectObjectVector
					.getElement(i);
			if (selectObject.isChanged()) {
				changedGroup.add(selectObject);
			}
			selectObject.apply();

			details = selectObject.getDetailSelectObject();
			int memberCount = details.size();
			for (int j = 0; j < memberCount; j++) {
				if (details.getElement(j).isChanged()) {
					changedMember.add(details.getElement(j));
				}
				details.getElement(j).apply();
			}
		}
		// isApplied reports true after a successful apply; the failure branch sets it back to
		// false.
		applied = true;
		applyBtn.setEnabled(false);

		memberList.clearSelection();
		selectionList.clearSelection();
		resetMemberBtn.setEnabled(false);
		// The toolbar is rearranged from the committed selection before its settings are stored.
		toolbar.setCurrentComponentsPositions();
		toolbar.updateToolbars();

		if (hasChanged) { // 设置值改变 ，同步
			try {

				// Only runs when something changed, so an Apply with no edits makes no server
				// call.
				toolbar.storeToolbarSettingToServer();
			} catch (Exception e) { // 同步出错 ，还原本地修改，并给出提示
				groupCount = theSelectObjectVector
						.size();
				for (int i = 0; i < groupCount; i++) {
					selectObject = (SelectObject) theSelectObjectVector
							.getElement(i);
					if (changedGroup.contains(selectObject)) {
						// Undoes a changed object: setSelected flips the committed flag, then the
						// temporary flag is set to the opposite of the new value, which equals the
						// committed value before the flip, and reset is called last.
						selectObject.setSelected(!selectObject.isSelected());
						selectObject.setTempSelected(!selectObject
								.isSelected());
						selectObject.reset();
					}
					details = selectObject.getDetailSelectObject();
					int memberCount = details.size();

					for (int j = 0; j < memberCount; j++) {
						if (changedMember.contains(details.getElement(j))) {
							details
									.getElement(j)
									.setSelected(
											!details.getElement(j)
													.isSelected());
							details
									.getElement(j)
									.setTempSelected(
											!details.getElement(j)
													.isSelected());
							details.getElement(j).reset();
						}
					}
					// Rebuilds the member lists so they show the undone flags.
					groupChanged(groupTable.getSelectedRow());
					repaint();
				}
				applied = false;
				applyBtn.setEnabled(false);
				toolbar.setCurrentComponentsPositions();
				toolbar.updateToolbars();
				// Reports the failed store over the main frame instead of this dialog.
				DetailMessageDlg dlg = new DetailMessageDlg(FrameworkUtilities
						.getMainFrame(), res
						.getString("CustomizeDialog_title"), res
						.getString("CustomizeDialog_Failed"),
						1, 0, res
								.getString("CustomizeDialog_Fail"), false);
				dlg.pack();
				dlg.show();
			}
		}
		// 重新设置工具条
		toolbar.rearrangeCurrentOrder();
		// These toolbar calls run on every apply, whether the server store succeeded, failed or
		// was skipped.
		toolbar.resetPositions();
		toolbar.storeOldPositions();
	}

	/**
	 * Calls reset on every group and each of its members; used when changes are discarded.
	 */
	private void reset() {
		SelectObject selectObject = null;
		SelectObjectVector details = null;
		int groupCount = theSelectObjectVector.size();
		for (int i = 0; i < groupCount; i++) {
			selectObject = (SelectObject) theSelectObjectVector
					.getElement(i);
			selectObject.reset();
			details = selectObject.getDetailSelectObject();
			int memberCount = details.size();
			for (int j = 0; j < memberCount; j++) {
				details.getElement(j).reset();
			}
		}
	}

	/**
	 * Closes at once when isChange finds nothing; otherwise asks first, and only a Yes answer
	 * resets the objects and closes. Both closing paths remove the double-click listener from the
	 * two lists.
	 */
	private void exit() {

		if (!isChange()) {
			if (null != mouseListener) {
				selectionList.removeMouseListener(mouseListener);
				memberList.removeMouseListener(mouseListener);
			}
			this.dispose();
		} else {
			if (sureIgnoreChange()) {
				if (null != mouseListener) {
					selectionList.removeMouseListener(mouseListener);
					memberList.removeMouseListener(mouseListener);
				}
				reset();
				this.dispose();
			}
		}
	}

	/**
	 * Set by apply and read by callers through isApplied after the dialog closes.
	 */
	private boolean applied = false;

	public boolean isApplied() {
		return applied;
	}

	/**
	 * Returns true at the first group or member whose isChanged is true, checking each group
	 * before its own members, and false after all are checked.
	 */
	private boolean isChange() {
		int count = theSelectObjectVector.size();
		SelectObject selectObject = null;
		SelectObjectVector details = null;
		for (int i = 0; i < count; i++) {
			selectObject = (SelectObject) theSelectObjectVector
					.getElement(i);
			if (selectObject.isChanged())
				return true;
			details = selectObject.getDetailSelectObject();
			int memberCount = details.size();
			for (int j = 0; j < memberCount; j++) {
				if (details.getElement(j).isChanged())
					return true;
			}
		}
		return false;
	}

	/**
	 * Asks with a Yes/No question whether the pending changes may be dropped.
	 */
	private boolean sureIgnoreChange() {
		String message = res.getString("CustomizeDialog_KEY4");
		int yesno = OptionPane.showConfirmDialog(this, message, res.getString("CustomizeDialog_tint"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Only JOptionPane.YES_OPTION counts as confirmation; any other answer keeps the dialog
		// open.
		return yesno == JOptionPane.YES_OPTION;
	}

}
