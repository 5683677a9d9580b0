/*
 * Shows a modal dialog where the user builds a filter on one table column. The filter has two
 * operator/value rows joined by AND or OR, and the user can swap these rows for an advanced panel.
 * Construction builds the rows into parallel lists indexed by row, then lays them out. A caller
 * may prefill the rows with initializeConditions before showing the dialog. OK runs
 * formConditions, which merges the rows into rootElement, and the caller then reads isOKPressed
 * and getFilterElement. Several listeners share the keyPressed flag to decide when focus jumps to
 * the OK button.
 */
package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.basictable.filter.Operators.GroupOperator;
import com.beldatra.iview.templates.basictable.filter.Operators.Operator;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class CustomFilterDlg extends JDialog {

	private static final long serialVersionUID = 3516301928698894948L;
	/**
	 * Static, so every dialog shares one bundle; each label and title below is looked up in it by
	 * key while the dialog is built.
	 */
	private static ResourceBundle res =  ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");
	private IviewLogger logger = IviewLogger.getLogger(CustomFilterDlg.class, "IVIEW");
	/**
	 * This list and the next two are parallel: entry i of each belongs to row i, so all three must
	 * always be filled together.
	 */
	private List<JComboBox> operatorComboList = new ArrayList<JComboBox>(2);
	private List<JComponent> valueComboList =  new ArrayList<JComponent>(2);
	private List<MultiValueCombo> multiValueComboList = new ArrayList<MultiValueCombo>(2); 
	/**
	 * Holds one AND/OR pair per gap between rows, so it has one entry fewer than there are rows.
	 */
	private List<List<JRadioButton>> opRadioList = new ArrayList<List<JRadioButton>>(2);
	/**
	 * Entry i is the join between row i and row i+1; radio listeners write it and formConditions
	 * reads it.
	 */
	private GroupOperator[] groupOpSelection = null;
	/**
	 * When empty, each row gets a plain text field instead of a value combo; formConditions and
	 * initializeConditions cast valueComboList entries on the same test.
	 */
	private Collection<Object> values = null;
	private String colName = null;
	/**
	 * Stays null until OK, the advanced link or initializeConditions fills it; Cancel and window
	 * close set it back to null.
	 */
	private DefaultFilterElement rootElement = null;
	
	private final int DIALOG_WIDTH = 474;
	private final int DIALOG_HEIGHT = 260;
	private final int GAP = 5;
	private final int COMBO_HEIGHT =20;
	private final int COMBO_WIDTH = 200;
	private final int RADIO_WIDTH = 60;
	private final int RADIO_HEIGHT = 13;
	private final int BUTTON_HEIGHT = 21;
	private final int BUTTON_WIDTH = 80;
	private final int ADVANCED_BUTTON_WIDTH = 60;

	private Map<Integer, Object> columnNames = null;
	private Filterable model = null;
	private int columnIndex = -1;
	private JPanel mainPanel = new JPanel(new BorderLayout());
	private JPanel dynamicPanel = new JPanel(new BorderLayout());
	private AdvancedCustomFilter advPanel = null;
	private boolean okPressed = false;
	private final int ARRAYLIST_CAPACITY = 8;
	private boolean advanceOptPopup = false;
	private JButton okBtn = null;
	/**
	 * Set by key presses and value item changes and cleared by the action listeners, so focus
	 * moves to OK after a mouse choice but not while the user is keying through a list.
	 */
	private boolean keyPressed = false;

	public CustomFilterDlg(Collection<Object> colValues, int columnIndex,
			Filterable filterableModel, Map<Integer, Object> columnNames) {
		// Modal with the main frame as owner, so the caller's setVisible(true) blocks until
		// closeDialog runs.
		super(FrameworkUtilities.getMainFrame(), true);
		// A model that gives no value list for the column is taken as one with no known values.
		this.values = null == colValues ? new ArrayList<Object>() : colValues;
		this.columnIndex = columnIndex;
		this.model = filterableModel;
		this.columnNames = columnNames;
		// The map must hold an entry for columnIndex, otherwise toString throws here; the name
		// becomes the condition panel's border title.
		colName = this.columnNames.get(columnIndex).toString();
		jbInit();
	}
	
	private void jbInit(){
		setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setTitle(res.getString("Filter_Dlg_Title"));
		setName("Custom_Filter_Dlg");
		// Closing is left to the window listener in getDialogPanel, which treats the close box
		// like Cancel.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(true);
		getContentPane().add(getDialogPanel());
		addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {
			}
			public void componentMoved(ComponentEvent e) {
			}
			// Width may grow but never drops below 474, and height is pinned at 260. Dragging to
			// 400x300 gives setSize(474, 300); that fires this method again, and now 300 != 260
			// gives setSize(474, 260).
			public void componentResized(ComponentEvent e) {
				Dimension dialogDimension = getSize();
				if((dialogDimension.getWidth() < DIALOG_WIDTH) || (dialogDimension.getHeight() != DIALOG_HEIGHT)){
					if(dialogDimension.getWidth() < DIALOG_WIDTH)
						setSize(DIALOG_WIDTH, (int) dialogDimension.getHeight());
					else
						setSize((int) dialogDimension.getWidth(), DIALOG_HEIGHT);
				}
			}
			public void componentShown(ComponentEvent e) {
			}
		});
		ScreenToolKit.centerLocateToScreen(this);
	}
	
	private JPanel getDialogPanel(){
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(4,0,-2,-4));
		btnPanel.setPreferredSize(new Dimension(500,30));		
		JLabel topLabel = new JLabel(res.getString("Filter_Dlg_TopLbl"));
		topLabel.setName("CustomFilter_Dlg_topLBL");
		topLabel.setPreferredSize(new Dimension(300, 20));
		dynamicPanel.add(topLabel, BorderLayout.NORTH);
		// Must run before getCondPanel, which lays out whatever the combo and radio lists hold.
		initializeCombosAndRadios(2);		
		dynamicPanel.add(getCondPanel(), BorderLayout.CENTER);
		okBtn = new JButton(res.getString("Btn_OK"));
		okBtn.setName("CustomFilter_Dlg_OK");
		okBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		JButton cancel = new JButton(res.getString("Btn_Cancel"));
		cancel.setName("CustomFilter_Dlg_Cancel");
		cancel.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		okBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The rows are turned into the tree before closing, so rootElement is ready once
				// the caller's blocking show returns and okPressed is read.
				formConditions();
				closeDialog();
				okPressed = true;
			}
		});
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Drops the whole tree, including one passed to initializeConditions, so
				// getFilterElement then returns null unless the advanced panel is shown.
				rootElement = null;
				closeDialog();
				okPressed = false;
			}
		});
		ScreenToolKit.setDefaultButtons(okBtn, cancel);		
		btnPanel.add(okBtn);
		btnPanel.add(cancel);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				rootElement = null;
				closeDialog();
				okPressed = false;
			}
			// Each time the dialog is activated, focus goes to OK.
			public void windowActivated(WindowEvent e) {
				setFocusOnOKButton();
			}
		});
		mainPanel.add(dynamicPanel, BorderLayout.CENTER);
		mainPanel.add(btnPanel, BorderLayout.SOUTH);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		return mainPanel;
	}
	
	/**
	 * set focus on the OK button.
	 * 
	 */
	private void setFocusOnOKButton(){
		if (okBtn != null)
			okBtn.requestFocus();
	}
	
	private void closeDialog(){
		this.dispose();
		this.setVisible(false);
	}

	/**
	 * Initializes the operator and value combos
	 * 
	 * @param noOfCombos number of combos to be added.
	 */
	private void initializeCombosAndRadios(int noOfCombos){
		OperatorAction opAction = null;
		ValueAction valAction = null;
		ValueItemChangeListner valItemListner = null;
		// One join slot per gap between rows: two rows give an array of length 1.
		groupOpSelection = new GroupOperator[noOfCombos - 1];
		Dimension comboSize = new Dimension(COMBO_WIDTH, COMBO_HEIGHT);
		Dimension radioSize = new Dimension(RADIO_WIDTH, RADIO_HEIGHT);
		JComboBox opCombo = null;
		// If the model names no operators for this column, every Operator constant is offered.
		List<Operator> filterOpList = model.getFilterOperatorList(columnIndex);
		if (null == filterOpList || filterOpList.size() <= 0)
			filterOpList =  Arrays.asList(Operator.values());
		JComboBox valCombo = null;
		JRadioButton andRB = null;
		JRadioButton orRB = null;
		MultiValueCombo multiValuecombo;
		for (int i = 0; i < noOfCombos; i++) {
			opCombo = new JComboBox();
			opCombo.setName("CustomFilter_DLG_OP_Combo" + i);
			opAction = new OperatorAction();
			opCombo.addKeyListener(new KeyOperationAction());
			opCombo.addActionListener(opAction);
			// The loop index copied into a final local so the radio listeners below write their
			// own slot.
			final int groupOpIndex = i;
			// Rows after the first get a blank entry at index 0, so a row can be left unused;
			// formConditions skips rows whose selection is not an Operator.
			if(i != 0)
				opCombo.addItem("");
			for (Operator filterOp : filterOpList) {
				opCombo.addItem(filterOp);
			}
			opCombo.setPreferredSize(comboSize);
			operatorComboList.add(opCombo);			
			if(values.size() == 0){
				JTextField valueText = new JTextField();
				valueText.setName("CustomFilter_DLG_Val_Field"+i);
				valueText.setPreferredSize(comboSize);
				valueComboList.add(valueText);				
			}else{
				valCombo = new JComboBox(values.toArray());
				valCombo.setName("CustomFilter_DLG_Val_Combo"+i);
				valCombo.setEditable(true);
				valCombo.setPreferredSize(comboSize);
				// No value starts out selected, so an untouched value combo yields null, which
				// formConditions stores as an empty string.
				valCombo.setSelectedIndex(-1);
				valCombo.setRenderer(new ValueComboRendrer());
				valAction = new ValueAction();
				valItemListner = new ValueItemChangeListner();
				valCombo.addActionListener(valAction);
				valCombo.addItemListener(valItemListner);
				valueComboList.add(valCombo);
			}
			// Every row also gets a multi-value combo in the same grid cell; initComboVisibility
			// shows it instead of the value component for EXIST_IN and NOT_EXIST_IN.
			multiValuecombo = new MultiValueCombo(values, model.getAddedColumnValueList(columnIndex));
			multiValuecombo.setPreferredSize(comboSize);
			multiValueComboList.add(multiValuecombo);
			// The action listener is already attached, so selecting the blank entry runs
			// initComboVisibility, which by now finds this row's components in all three lists.
			if(i != 0)
				opCombo.setSelectedIndex(0);
			if(i < noOfCombos-1){				
				List<JRadioButton> radioList = new ArrayList<JRadioButton>(2);
				andRB = new JRadioButton(res.getString("Gruop_OP_AND"));
				andRB.setName("CustomFilter_DLG_AndRB"+i);
				andRB.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						groupOpSelection[groupOpIndex] = GroupOperator.GROUP_OP_AND;
					}
				});
				andRB.setMnemonic('A');
				andRB.setPreferredSize(radioSize);
				// AND is selected on screen and written to the array together, so formConditions
				// sees AND when the user never clicks a radio.
				andRB.setSelected(true);
				groupOpSelection[groupOpIndex] = GroupOperator.GROUP_OP_AND;
				orRB = new JRadioButton(res.getString("Group_OP_OR"));
				orRB.setName("CustomFilter_DLG_ORRB"+i);
				orRB.setMnemonic('O');
				orRB.setPreferredSize(radioSize);
				orRB.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						groupOpSelection[groupOpIndex] = GroupOperator.GROUP_OP_OR;
					}
				});
				ButtonGroup buttonGrp = new ButtonGroup();
				buttonGrp.add(andRB);
				buttonGrp.add(orRB);				
				radioList.add(andRB);
				radioList.add(orRB);
				opRadioList.add(radioList);
			}
		}
	}
	
	/**
	 * Gets the condition panel which will have the condition combos and radio
	 * buttons.
	 * 
	 * @return the condition panel
	 */
	private JPanel getCondPanel() {
		JPanel condPanel = new JPanel(new GridBagLayout());
		condPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(Color.GRAY, 1), colName,
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, condPanel.getFont(),
				Color.BLUE));
		GridBagConstraints gbc = new GridBagConstraints();
		int opComboCount = operatorComboList.size();
		for (int i = 0; i < opComboCount; i++) {
			gbc.gridx = 0;
			// Row i sits at grid row 2*i and its radio pair at 2*i+1, with the link at 2*count;
			// two rows give rows 0 and 2, radios at 1 and the link at 4.
			gbc.gridy = 2 * i;
			gbc.insets = new Insets(2, GAP, 3, GAP + 1);
			condPanel.add(operatorComboList.get(i), gbc);
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 1;
			gbc.gridy = 2 * i;
			gbc.insets = new Insets(2, GAP + 1, 3, GAP);
			condPanel.add(valueComboList.get(i), gbc);
			// Both components share one cell on purpose; initComboVisibility keeps only one of
			// them visible.
			condPanel.add(multiValueComboList.get(i), gbc);
			// Weights and fill are reset so the radio panel and the link placed later with this
			// same gbc do not stretch.
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.fill = 0;
			if(i < opComboCount-1){
				gbc.gridx = 0;
				gbc.gridy = 2 * i + 1;
				gbc.insets = new Insets(2, GAP, 3, GAP + 1);
				JPanel radioPanel = new JPanel();
				List<JRadioButton> radioList = opRadioList.get(i);
				radioPanel.add(radioList.get(0));
				radioPanel.add(radioList.get(1));
				condPanel.add(radioPanel, gbc);
			}
		}
		final JLabel advanced = new JLabel("<html><u>" + res.getString("Advanced_LBL") + "</u></html>");
		advanced.setToolTipText(res.getString("Advanced_LBL_Tooltip"));
		advanced.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		advanced.setForeground(new Color(0, 102, 153));
		advanced.setName("CustomFilter_Dlg_Advanced");
		advanced.setPreferredSize(new Dimension(ADVANCED_BUTTON_WIDTH, BUTTON_HEIGHT));
		advanced.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		advanced.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// On press, focus is moved on from the dialog's focus cycle root, before the click
				// handler swaps panels.
				advanced.getFocusCycleRootAncestor().transferFocus();
			}
			public void mouseClicked(MouseEvent e) {
				addAdvancedPanel();
			}
			public void mouseEntered(MouseEvent e) {
				Font defaultFont = (Font) UIManager.get("Label.font");
				advanced.setFont(new Font(defaultFont.getFontName(), Font.BOLD,
						defaultFont.getSize()));
			}

			public void mouseExited(MouseEvent e) {
				Font defaultFont = (Font) UIManager.get("Label.font");
				advanced.setFont(new Font(defaultFont.getFontName(),
						Font.PLAIN, defaultFont.getSize()));
			}
		});
		gbc.gridx = 1;
		gbc.gridy = 2 * opComboCount;
		// The large left inset pushes the link toward the right side of column 1.
		gbc.insets = new Insets(5, 130, 0, 0);
		condPanel.add(advanced, gbc);
		return condPanel;
	}
	
	/**
	 * Adds the panel which allows the user to add more custom filter
	 * conditions.
	 * 
	 */
	private void addAdvancedPanel() {
		// formConditions returns early once advPanel exists, so it must run before advPanel is
		// assigned. That way the basic rows carry over into the advanced panel, also into a tree
		// given to initializeConditions.
		formConditions();
		DefaultFilterElement filterElement = rootElement;
		advPanel = new AdvancedCustomFilter(filterElement, columnNames, model);
		advPanel.setHideRootOperatorPopUp(advanceOptPopup);
		// Once the advanced panel replaces the rows, isAdvancedFilter is true for good:
		// formConditions does nothing and getFilterElement returns the advanced panel's filter.
		mainPanel.remove(dynamicPanel);
		mainPanel.add(advPanel.getPanel(), BorderLayout.CENTER);
		this.setTitle(res.getString("Advanced_Filter_Dlg_Title"));
		mainPanel.revalidate();
	}

	/**
	 * Form the FilterElement and add to the rootnode
	 * 
	 */
	private void formConditions() {
		if (isAdvancedFilter())
			return;
		// childNode collects this column's rows; each row with an operator becomes its own intNode
		// child.
		DefaultFilterElement childNode = new DefaultFilterElement(null);
		DefaultFilterElement intNode = null;
		Object elementVal = null;
		Operator elementOperator = null;
		int opComboCount = operatorComboList.size();
		for (int i = 0; i < opComboCount; i++) {
			intNode = new DefaultFilterElement(null);
			Object selectedItem = operatorComboList.get(i).getSelectedItem();
			if(selectedItem instanceof Operator){
				elementOperator = (Operator) selectedItem;
				intNode.setOperator(elementOperator);
				// Set operators take their values from the row's multi-value combo, while all
				// other operators read the text field or value combo.
				if (Operator.EXIST_IN == elementOperator ||
					Operator.NOT_EXIST_IN == elementOperator)
					elementVal = multiValueComboList.get(i).getSelectedItems();
				else {
					if (values.size() == 0) {
						elementVal = ((JTextField) valueComboList.get(i)).getText();
					} else
						elementVal = ((JComboBox) valueComboList.get(i)).getSelectedItem();
				}
				intNode.setValue(null == elementVal ? "" : elementVal);
				intNode.setColumnIndex(columnIndex);
				intNode.setViewColumnName(columnNames.get(columnIndex).toString());
				childNode.add(intNode);
				// The join is set only when the next row has a real operator, since index 0 is the
				// blank. With row 0 set to "=" and row 1 left blank, childNode gets one child and
				// no join.
				if (i < opComboCount - 1
						&& operatorComboList.get(i + 1).getSelectedIndex() > 0)
					childNode.setGroupOp(groupOpSelection[i]);
			}
		}
		// A root created here joins the conditions of different columns with AND.
		if (null == rootElement) {
			rootElement = new DefaultFilterElement(null);
			rootElement.setGroupOp(GroupOperator.GROUP_OP_AND);
		}
		// Two rows go into the root as one grouped node, and a single row goes in as its bare
		// element. With no rows, the root is left unchanged, though it may just have been created.
		if (childNode.getChildCount() > 1)
			rootElement.addIntersectionFilter(childNode, columnIndex);
		else if(childNode.getChildCount() == 1)
			rootElement.addIntersectionFilter((DefaultFilterElement) childNode.getChildAt(0), columnIndex);
	}
		
	/**
	 * initializes the panel with the filter conditions of this column
	 * 
	 * @param rootNode
	 *            root node of the custom filter tree
	 * 
	 */
	public void initializeConditions(DefaultFilterElement rootNode) {
		// With no tree, the rows stay blank and rootElement stays null.
		if(null == rootNode)
			return;	
		rootElement = rootNode;
		List<FilterElement> conditions = new ArrayList<FilterElement>(ARRAYLIST_CAPACITY);
		// Collects the conditions held for this column into the list; each must match a row, since
		// get(i) below throws for more conditions than there are rows.
		rootNode.getConditionsof(columnIndex, conditions);
		FilterElement[] conditionArry = new FilterElement[conditions.size()];
		conditions.toArray(conditionArry);
		FilterElement node1 = null;
		JComboBox opCombo = null;
		Operator operator = null;
		Object value = null;
		MultiValueCombo multivalcombo;
		int noOfConditions = conditionArry.length;
		for (int i = 0; i < noOfConditions; i++) {
			node1 = conditionArry[i];
			opCombo = operatorComboList.get(i);
			operator =  node1.getCondOperator();
			// Selecting the operator fires OperatorAction, which refreshes visibility and may move
			// focus to OK.
			opCombo.setSelectedItem(operator);
			value = node1.getCondValue();
			if (operator != Operator.EXIST_IN && 
				operator != Operator.NOT_EXIST_IN){
				if (values.size() == 0) {
					((JTextField) valueComboList.get(i)).setText(node1.getCondValue().toString());
				} else
					((JComboBox) valueComboList.get(i)).setSelectedItem(node1.getCondValue());
			} else{
				multivalcombo = multiValueComboList.get(i);
				// A set condition's values are restored only when stored as an Object[]; any other
				// value leaves the multi-value combo as it is.
				if (value instanceof Object[]) {
					Object[] valueObjects = (Object[]) value;
					multivalcombo.setSelectedItems(valueObjects);
				}
			}

		}
		
		// The join radios are restored only when both conditions share a parent, which is how
		// formConditions stores two grouped rows.
		if (noOfConditions == 2 && 
			conditionArry[0].getParent() == conditionArry[1].getParent()) {
			List<JRadioButton> groupOPList = opRadioList.get(0);
			GroupOperator groupOp = conditionArry[0].getParent().getGroupOperator();
			switch (groupOp){
			case GROUP_OP_AND:
				groupOPList.get(0).setSelected(true);
				break;
			case GROUP_OP_OR:
				groupOPList.get(1).setSelected(true);
				break;
			default:
				logger.trace("Group operator is not supported.");
			}
			groupOpSelection[0] = groupOp;
		}
		// Run once more after all rows are filled, so each row shows the component that matches
		// its operator.
		initComboVisibility();
	}
	
	/**
	 * Initializes the combo box visibility, depending upon the Operator 
	 * that is set for the specified indexed combo.
	 *
	 */
	private void initComboVisibility(){
		int comboSize = operatorComboList.size();
		Object obj = null;
		Operator operaotr = null;
		boolean show = false;
		for(int i = 0; i < comboSize; i++){
			show = false;
			obj = operatorComboList.get(i).getSelectedItem();
			if (obj instanceof Operator) {
				operaotr = (Operator) obj;
				// A blank or non-Operator selection leaves show false, so the plain value
				// component is visible.
				show =  (operaotr == Operator.EXIST_IN || 
						operaotr == Operator.NOT_EXIST_IN) ? true : false;
			}
			valueComboList.get(i).setVisible(!show);
			multiValueComboList.get(i).setVisible(show);
		}		
	}
	
	/**
	 * Refreshes which value component each row shows, then sends focus to OK unless the change
	 * came from the keyboard.
	 */
	private class OperatorAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			initComboVisibility();
			if(!keyPressed)
				setFocusOnOKButton();
			keyPressed = false;
		}		
	}
	
	private class KeyOperationAction implements KeyListener{
		/**
		 * Enter and Escape send focus to OK at once; any other key marks the next action event as
		 * keyboard-driven so focus stays in the combo.
		 */
		public void keyPressed(KeyEvent e){
			if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE)
				setFocusOnOKButton();
			else
				keyPressed = true;
			
		}
		public void keyReleased(KeyEvent e){
		}
		public void keyTyped(KeyEvent e){			
		}	
	}
	
	private class ValueAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// Focus moves to OK only if no key press or item change came first; either way the
			// flag is cleared for the next event.
			if(!keyPressed)
				setFocusOnOKButton();
			keyPressed = false;
		}		
	}
	
	private class ValueItemChangeListner implements ItemListener{
		/**
		 * When the selection changes, Swing fires item events before the action event, so
		 * ValueAction then finds keyPressed set and leaves focus on the value combo.
		 */
		public void itemStateChanged(ItemEvent arg0) {
			keyPressed = true;
		}
	}
	
	public boolean isOKPressed(){
		return okPressed;
	}
	/**
	 * @return true if user selects the Advanced option of Custom filter.
	 * 
	 */
	public boolean isAdvancedFilter(){
		// True from the first click on the advanced link onward; nothing sets advPanel back to
		// null.
		return (advPanel != null) ? true : false;
	}
	
	/**
	 * @return the filter of the advanced panel if it is shown, otherwise the
	 *         root element
	 */
	public FilterElement getFilterElement(){
		// After Cancel or close in basic mode this is null, since both set rootElement to null.
		if(advPanel != null)
			return advPanel.getFilter();
		else
			return rootElement;
	}
	
	/**
	 * @param advOpt true to hide the root operator popup of the advanced panel
	 */
	public void setHideAdvanceOptPopup(boolean advOpt){
		// Read only when the advanced panel is built, so it must be set before the user clicks the
		// advanced link.
		advanceOptPopup = advOpt;
	}
	
	class ValueComboRendrer extends BasicComboBoxRenderer {
	    /**
	     * A copy of the column values taken when the renderer is built; the tooltip looks entries
	     * up by list index in it.
	     */
	    Object[] objvale = values.toArray();
		
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
                // Index -1 is the combo's own display area rather than a list row, so no tooltip
                // is set for it.
                if(-1 < index)
                	list.setToolTipText( objvale[index].toString()); 
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }
            setFont(list.getFont());
            // A null value is shown as empty text.
            setText((value == null) ? "" : value.toString());
            return this;
        }
	}
}
