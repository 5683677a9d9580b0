/*
 * Shows a modal Swing dialog that lists the visible buttons of a given list in a tree grouped by
 * category, lets the user pick one or more of them, and keeps the picked buttons for the caller
 * after it closes. getTreeModel builds the tree: buttons without a category go under the hidden
 * root, buttons whose category has a parent chain in CategorySettings get nested category nodes,
 * and the rest join an existing or new category node. getInsertIndex keeps siblings ordered by
 * serial number, and mergeSameDisplayCategories folds together category nodes whose display names
 * compare equal. Typing in the search field prunes the model down to matching leaves. Create
 * stores the selection while Cancel and window closing clear it, and all three rebuild the full
 * tree when search text is present before disposing.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.windowmanagement.welcomepage.CategorySettings.Category;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AddLinkDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance; supplies the title, the label texts and the button texts.
	 */
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/Res");

	private JButton btnCreate = null;
	private JTree tree = null;

	private static final int DIALOG_WIDTH = 425;
	private static final int DIALOG_HEIGHT = 330;

	private static final int BUTTON_WIDTH = 80;
	private static final int BUTTON_HEIGHT = 21;

	private static final int SB_INITIAL_CAPACITY = 1;

	/**
	 * Result read through getSelectedButtons: Create replaces it with a new list, while Cancel and
	 * window closing clear it in place.
	 */
	private ArrayList<WelcomeTextButton> selectedButtons = new ArrayList<WelcomeTextButton>(SB_INITIAL_CAPACITY);

	/**
	 * DRAGGABLE_BUTTON makes the constructor record a workbench id and WORKBENCH_BUTTON picks the
	 * title and help key; any other value, NORMAL_BUTTON included, gets the default title and help
	 * key.
	 */
	public static final int NORMAL_BUTTON = 0;
	public static final int DRAGGABLE_BUTTON = 1;
	public static final int WORKBENCH_BUTTON = 2;

	/**
	 * Model last built by getTreeModel; performSearch prunes this object directly, so it must be
	 * rebuilt before the full tree can be shown again.
	 */
	private TreeModel model = null;
	// Workbench id of the listed draggable buttons
	private String listedWBid = null;

	private static final int PIXEL = 12;

	/**
	 * Count of visible buttons placed by the last getTreeModel call; hidden buttons are skipped,
	 * and it is reset on every rebuild, including the one that follows each search.
	 */
	private int buttonCount = 0;

	// To adjust the size of an array
	private static final int ARRAY_CAPACITY = 10;
	
	private CharInputTextField searchTxtField = null;

	private static final int MAX_TEXT_LENGTH = 127;

	private static final int MIN_TEXT_LENGTH = 1;
	
	/**
	 * Full unfiltered list, kept so that searching, closing and refreshing can rebuild the tree
	 * from it.
	 */
	private List<WelcomeTextButton> buttonList = null;
	
	public AddLinkDialog(Window owner, List<WelcomeTextButton> shortcutButtons, int dialogType, String title) {
		super(owner);
		setModal(true);
		setName("AddLinkDialog");

		// The id comes from the first button only, and only when that button is a DraggableButton;
		// otherwise listedWBid stays null.
		if (dialogType == DRAGGABLE_BUTTON && null != shortcutButtons && shortcutButtons.size() > 0) {
			WelcomeTextButton button = shortcutButtons.get(0);

			if (button instanceof DraggableButton)
				listedWBid = ((DraggableButton) button).getWorkbenchId();
		}

		setTitle(title, dialogType);

		setSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

		JPanel treePanel = createTreePanel(getTreeModel(shortcutButtons));
		JPanel buttonPanel = createButtonPanel();
		setMinimumSize(new Dimension(196, 36));

		getContentPane().add(Box.createVerticalStrut(PIXEL), BorderLayout.PAGE_START);
		getContentPane().add(Box.createHorizontalStrut(PIXEL), BorderLayout.LINE_START);

		getContentPane().add(treePanel, BorderLayout.CENTER);

		getContentPane().add(Box.createHorizontalStrut(PIXEL), BorderLayout.LINE_END);
		getContentPane().add(buttonPanel, BorderLayout.PAGE_END);

		ScreenToolKit.centerLocateToScreen(this);

		// Closing the window is left to the windowClosing listener in registerEvents, which clears
		// the result and restores the full tree before it disposes.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		HelpManager hm = HelpManager.getInstance();
		if (dialogType == WORKBENCH_BUTTON)
			hm.enableHelpKey(getRootPane(), "iVIEW.WelcomePage.AddWorkbenchDialog");
		else
			hm.enableHelpKey(getRootPane(), "iVIEW.WelcomePage.AddShortcutDialog");
	}
	
	protected void setTitle(String title, int type) {
		String dlgTitle = title;

		// A null title falls back to the bundle text: Add_Workbench_Link_Title for
		// WORKBENCH_BUTTON, Create_Link for every other type.
		if (null == dlgTitle) {
			dlgTitle = res.getString("Create_Link");

			if (type == WORKBENCH_BUTTON) {
				dlgTitle = res.getString("Add_Workbench_Link_Title");
			}
		}
		super.setTitle(dlgTitle);
	}

	private JPanel createTreePanel(TreeModel treeModel) {
		BorderLayout treeLayout = new BorderLayout();
		treeLayout.setVgap(5);
		JPanel treePanel = new JPanel(treeLayout);
		treePanel.setName("Add__LInk_Dlg_tree_panel");

		tree = new JTree(treeModel);
		tree.setName("Add_LInk_Dlg_tree");
		tree.setRootVisible(false);
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// A null lead path means the selection was cleared, so Create is disabled;
				// otherwise isAllSelectedButtonsEnabled decides.
				if (e.getNewLeadSelectionPath() == null)
					btnCreate.setEnabled(false);
				else
					btnCreate.setEnabled(isAllSelectedButtonsEnabled());
			}

		});
		tree.setCellRenderer(new AddLinkCellRenderer());
		tree.setShowsRootHandles(true);
		JScrollPane spane = new JScrollPane(tree);
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
		JLabel lbl = new JLabel(res.getString("Search"));
		lbl.setName("AddLinkDialog_SearchLabel");
		lbl.setSize(50, 20);
		lbl.setPreferredSize(new Dimension(50, 20));
		searchTxtField = new CharInputTextField(MIN_TEXT_LENGTH, MAX_TEXT_LENGTH, "");
		searchTxtField.setTooltipEnabled(true);
		searchTxtField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent evt) {
				// The search runs on every key release, so each keystroke prunes or rebuilds the
				// tree.
				performSearch();
			}

			@Override
			public void keyPressed(KeyEvent evt) {
				// Down arrow selects the first visible row and moves focus to the tree, so the
				// keyboard can go from the search text to the results.
				if (KeyEvent.VK_DOWN == evt.getKeyCode()) {
					tree.setSelectionRow(0);
					tree.requestFocus();
				}
			}
		});

		JLabel infoLabel = new JLabel(res.getString("ShortcutInfo"));
		infoLabel.setName("AddLinkDialog_ShortcutInfoLabel");
		searchPanel.add(lbl);
		searchPanel.add(Box.createRigidArea(new Dimension(PIXEL, 20)));
		searchPanel.add(searchTxtField);
		treePanel.add(searchPanel, BorderLayout.NORTH);
		treePanel.add(spane, BorderLayout.CENTER);
		treePanel.add(infoLabel, BorderLayout.SOUTH);

		return treePanel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, PIXEL));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
		buttonPanel.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		buttonPanel.setName("Function_LInk_Dlg_btn_panel");

		btnCreate = new JButton(res.getString("TreeDialog_Create"));
		btnCreate.setMnemonic('C');
		btnCreate.setName("Function_LInk_Dlg_Create_Btn");
		btnCreate.setEnabled(false);
		btnCreate.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));

		JButton btnCancel = new JButton(res.getString("TreeDialog_Cancel"));
		btnCancel.setName("Function_LInk_Dlg_CANCEL_Btn");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel leaves an empty result for the caller.
				selectedButtons.clear();
				tree.clearSelection();
				// With search text present the tree shows a pruned model, so it is rebuilt from
				// the full list and the text is cleared before disposing.
				if ((searchTxtField.getText().trim()).length() != 0) {
					refreshDialog(buttonList);
					searchTxtField.setText("");
				}
				dispose();
			}
		});
		btnCancel.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));

		registerEvents();

		buttonPanel.add(btnCreate);
		buttonPanel.add(btnCancel);

		ScreenToolKit.setDefaultButtons(btnCreate, btnCancel);

		return buttonPanel;
	}

	/**
	 * Builds a fresh tree for the list. For example, with A uncategorized and B and C both in
	 * category "X" that has no parent chain, B creates a new "X" node and C is found under it by
	 * the breadth-first search, so root holds "X" with B and C, plus A.
	 */
	private TreeModel getTreeModel(List<WelcomeTextButton> shortcutButtons) {
		buttonList = shortcutButtons;
		buttonCount = 0;

		// A null list yields a null model and leaves the model field unchanged.
		if (shortcutButtons == null)
			return null;

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		CategorySettings cs = null;
		String displayName = null;
		List<DefaultMutableTreeNode> uncategorizedBtnsList = new ArrayList<DefaultMutableTreeNode>(ARRAY_CAPACITY);

		for (WelcomeTextButton button : shortcutButtons) {
			if (!button.isVisible()) {
				continue;
			}

			DefaultMutableTreeNode child = new DefaultMutableTreeNode(button);
			String categoryName = button.getCategory();
			displayName = button.getCategoryResName();

			// Uncategorized leaves are held back and inserted into root after the loop, so their
			// position is computed against every category node already at root.
			if (null == categoryName || 0 == categoryName.length()) {
				uncategorizedBtnsList.add(child);
				++buttonCount;
				continue;
			}

			boolean isSearched = false;
			cs = CategorySettings.getInstance();
			// A non-empty parent chain is handled by appendCategoryNodes, which reuses existing
			// category nodes and creates the missing ones.
			ArrayList<Category> categories2 = cs.getParentNodes(categoryName);

			if (0 < categories2.size()) {
				appendCategoryNodes(root, categories2, child);
				++buttonCount;
				continue;
			}
			
			// Matches a node by its Category name, or by its toString for other user objects; the
			// first match in breadth-first order receives the button.
			for (Enumeration<?> nodes = root.breadthFirstEnumeration(); nodes.hasMoreElements();) {
				DefaultMutableTreeNode searchedNode = (DefaultMutableTreeNode) nodes.nextElement();
				String parentName = searchedNode.getUserObject().toString();

				if (searchedNode.getUserObject() instanceof Category) {
					Category searchedCategory = (Category) searchedNode.getUserObject();
					parentName = searchedCategory.getName();
				}

				if (categoryName.equals(parentName)) {
					searchedNode.insert(child, getInsertIndex(child, searchedNode));
					isSearched = true;
					++buttonCount;
					break;
				}
			}

			if (!isSearched) {
				DefaultMutableTreeNode category = null;
				cs = CategorySettings.getInstance();
				// The new category node is appended to the end of root with add, not placed by
				// getInsertIndex.
				Category newCategory = cs.getNewCatergory(categoryName, displayName, null, Integer.MAX_VALUE);
				category = new DefaultMutableTreeNode(newCategory);
				category.insert(child, getInsertIndex(child, category));
				++buttonCount;
				root.add(category);
			}
		}

		for (DefaultMutableTreeNode node : uncategorizedBtnsList)
			root.insert(node, getInsertIndex(node, root));

		// Merging runs after every button has been placed, so categories created through different
		// paths can be folded together.
		mergeSameDisplayCategories(root);
		model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 * Merges equal category siblings at this level first, then descends into each remaining
	 * non-leaf child, so children that a merge brought together are merged at the next level as
	 * well.
	 */
	private void mergeSameDisplayCategories(DefaultMutableTreeNode parent) {
		mergeSameChildren(parent);

		for (Enumeration<?> children = parent.children(); children.hasMoreElements();) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			if (child.isLeaf())
				continue;

			mergeSameDisplayCategories(child);
		}
	}
	
	/**
	 * Compares each pair of non-leaf siblings by display name through ResourceUtil.areEquals. For
	 * children [X1, L, X2] with X1 and X2 equal, i=0 skips leaf L at j=1, then at j=2 moves X2's
	 * children to the end of X1 and removes X2. The decrement of j re-reads the sibling that the
	 * removal shifted into slot j.
	 */
	private void mergeSameChildren(DefaultMutableTreeNode parent) {
		DefaultMutableTreeNode node1 = null, node2 = null;
		boolean isEqualResName = false;

		for (int i = 0; i < parent.getChildCount() - 1; ++i) {
			node1 = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (node1.isLeaf())
				continue;

			for (int j = i + 1; j < parent.getChildCount(); ++j) {
				node2 = (DefaultMutableTreeNode) parent.getChildAt(j);
				if (node2.isLeaf())
					continue;

				isEqualResName = ResourceUtil.areEquals(node1.toString(), node2.toString());
				if (!isEqualResName)
					continue;

				moveChildren(node2, node1);
				parent.remove(j);
				--j;
			}
		}
	}

	/**
	 * DefaultMutableTreeNode.add detaches the node from its old parent, so getFirstChild returns
	 * the next child each time and the loop ends once from is empty.
	 */
	private void moveChildren(DefaultMutableTreeNode from, DefaultMutableTreeNode to) {
		while (from.getChildCount() > 0)
					to.add((DefaultMutableTreeNode) from.getFirstChild());
	}
	
	/**
	 * Finds the deepest existing node that matches a prefix of the chain and builds only the rest
	 * below it. For chain [A, B, C] with root→A→B already present, getAvailableNode returns B,
	 * whose path [root, A, B] gives startIndex 2, so only C is created under B and the button goes
	 * under C. With no match the whole chain is built under parent.
	 */
	private void appendCategoryNodes(DefaultMutableTreeNode parent, ArrayList<Category> categories, 
			DefaultMutableTreeNode child) {
		int startIndex = 0;
		DefaultMutableTreeNode availableNode = getAvailableNode(parent, categories, 0);
		
		if (null != availableNode) {
			TreeNode[] nodes = availableNode.getPath();

			if (null != nodes)
				startIndex = nodes.length - 1;
		} else
			availableNode = parent;
		
		int newChildrenCount = categories.size();

		DefaultMutableTreeNode category = null;
		Category categoryObject = null;
		DefaultMutableTreeNode parentNode = availableNode;
		
		for (int i = startIndex; i < newChildrenCount; ++i) {
			categoryObject = categories.get(i);
			category = new DefaultMutableTreeNode(categoryObject);
			parentNode.insert(category, getInsertIndex(category, parentNode));
			parentNode = category;
		}
		
		category = parentNode;
		category.insert(child, getInsertIndex(child, category));
	}

	/**
	 * Descends from root, matching categories[index] by name among non-leaf children; only the
	 * first matching child at each level is explored. Returns null when nothing matches at the
	 * first level.
	 */
	private DefaultMutableTreeNode getAvailableNode(DefaultMutableTreeNode root, ArrayList<Category> categories, int index) {
		String matchName = categories.get(index).getName();
		DefaultMutableTreeNode child = null;
		DefaultMutableTreeNode availableNode = null;
		String childName = null;
		
		for (int i = 0; i < root.getChildCount(); ++i) {
			child = (DefaultMutableTreeNode) root.getChildAt(i);

			if (child.isLeaf())
				continue;

			childName = child.getUserObject().toString();

			if (child.getUserObject() instanceof Category) {
				Category cc = (Category) child.getUserObject();
				childName = cc.getName();
			}

			if (childName.equals(matchName)) {
				// When the next level has no match, this child is the deepest match and is
				// returned.
				if (index + 1 < categories.size()) {
					availableNode = getAvailableNode(child, categories, index + 1);
					if (null != availableNode)
						return availableNode;
				}

				return child;
			}
		}

		return availableNode;
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	ArrayList<WelcomeTextButton> getSelectedButtons() {
		return selectedButtons;
	}

	private void registerEvents() {

		btnCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only enabled button leaves become the result; selected category nodes are
				// dropped.
				selectedButtons = getSelectedTreeButtons();
				tree.clearSelection();
				if ((searchTxtField.getText().trim()).length() != 0) {
					refreshDialog(buttonList);
					searchTxtField.setText("");
				}
				dispose();
			}
		});  

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				selectedButtons.clear();
				tree.clearSelection();
				if ((searchTxtField.getText().trim()).length() != 0) {
					refreshDialog(buttonList);
					searchTxtField.setText("");
				}
				dispose();
			}
		}); 

	}

	/**
	 * True only when at least one selected node holds a button and no selected node is an already
	 * selected workbench or a disabled draggable button. Selected category nodes are ignored, so a
	 * category plus an enabled draggable button gives true, while a category alone gives false.
	 */
	private boolean isAllSelectedButtonsEnabled() {
		boolean allSelectedAreEnabled = true;
		boolean categoryFound = false;

		TreePath[] paths = tree.getSelectionPaths();
		TreePath path = null;
		DefaultMutableTreeNode node = null;

		// Reached only from the selection listener after a non-null lead path, so the array holds
		// at least that path.
		for (int i = 0; i < paths.length; ++i) {
			path = paths[i];
			if (null == path) {
				continue;
			}

			node = ((DefaultMutableTreeNode) path.getLastPathComponent());

			if (null == node)
				continue;

			Object buttonObj = node.getUserObject();

			if (null != buttonObj && buttonObj instanceof WelcomeTextButton) {
				categoryFound = true;
				if (buttonObj instanceof WorkbenchButton) {
					WorkbenchButton wb = (WorkbenchButton) buttonObj;
					// Already selected workbenches cannot be added
					if (wb.isSelected()) {
						allSelectedAreEnabled = false;
						break;
					}
				}
				if (buttonObj instanceof DraggableButton) {
					DraggableButton button = (DraggableButton) buttonObj;
					if (!button.isEnabled()) {
						allSelectedAreEnabled = false;
						break;
					}
				}
			}
		}

		return categoryFound && allSelectedAreEnabled;
	}

	/**
	 * Keeps selected button leaves whose isEnabled is true, in selection-path order; category
	 * nodes and disabled buttons are left out.
	 */
	protected ArrayList<WelcomeTextButton> getSelectedTreeButtons() {
		ArrayList<WelcomeTextButton> selectedButtons = new ArrayList<WelcomeTextButton>(SB_INITIAL_CAPACITY);
		TreePath[] treePaths = tree.getSelectionPaths();
		TreePath path = null;
		DefaultMutableTreeNode node = null;

		for (int i = 0; i < treePaths.length; ++i) {
			path = treePaths[i];

			if (null == path)
				continue;

			node = ((DefaultMutableTreeNode) path.getLastPathComponent());
			if (null == node)
				continue;

			Object buttonObj = node.getUserObject();

			if (null != buttonObj && buttonObj instanceof WelcomeTextButton && ((WelcomeTextButton) buttonObj).isEnabled())
				selectedButtons.add((WelcomeTextButton) buttonObj);

		}

		return selectedButtons;
	}

	/**
	 * Replaces the tree's model with one rebuilt from the given list, which also resets the model
	 * field and buttonCount.
	 */
	protected void refreshDialog(List<WelcomeTextButton> shortcutButtons) {
		tree.setModel(getTreeModel(shortcutButtons));
		tree.revalidate();
		tree.updateUI();
		getContentPane().repaint();
	}

	/**
	 * Leaves show the button's full name. Disabled non-workbench buttons and workbench buttons
	 * that are already selected are greyed out: drawn as disabled with the default leaf icon when
	 * the row is not selected, or only with grey text when the row is selected.
	 */
	private class AddLinkCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 3435697327376458008L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean isExpanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, leaf, row, hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			// Category nodes and non-button leaves keep the default rendering from the superclass.
			if (leaf && node.getUserObject() instanceof WelcomeTextButton) {
				WelcomeTextButton btn = (WelcomeTextButton) node.getUserObject();
				setText(getDisplayName(btn));

				if (!(btn instanceof WorkbenchButton)) {
					if (!btn.isEnabled()) {
						if (!isSelected) {
							setEnabled(false);
							setDisabledIcon(getDefaultLeafIcon());
						} else
							setForeground(new Color(163, 163, 163));
					}
				} else {
					if (btn.isSelected()) {
						if (!isSelected) {
							setEnabled(false);
							setDisabledIcon(getDefaultLeafIcon());
						} else
							setForeground(new Color(163, 163, 163));
					}
				}
			}

			return this;
		}

	}

	/**
	 * A null or blank full name is replaced by a run of spaces, so the row still gets non-empty
	 * text.
	 */
	private String getDisplayName(WelcomeTextButton button) {
		String buttonDispName = button.getFullName();
		if (null == buttonDispName || 0 == buttonDispName.trim().length()) {
			buttonDispName = "          ";
		}
		return buttonDispName;
	}

	final String getListedWBid() {
		return listedWBid;
	}

	final int getButtonCount() {
		return buttonCount;
	}

	/**
	 * Gives the slot that keeps children sorted by serial number: a button uses its sequence
	 * number and a category uses its serial number from CategorySettings. With child serials [1,
	 * 3, 5], target 4 gives index 2 (before 5), target 3 gives index 2 (right after the first 3),
	 * and target 9 gives the end, 3. With [3, 3], target 3 gives 1, after the first equal entry.
	 */
	private int getInsertIndex(DefaultMutableTreeNode target, DefaultMutableTreeNode parent) {		
		CategorySettings cs = CategorySettings.getInstance();
		int targetSerialNumber = 0;
		
		if (target.getUserObject() instanceof WelcomeTextButton)
			targetSerialNumber = ((WelcomeTextButton) target.getUserObject()).getSeqenceNumber();
		else {
			targetSerialNumber = cs.findCategorySerialNumber(((Category) target.getUserObject()).getName());
		}
		
		int newIndex = parent.getChildCount();
		DefaultMutableTreeNode searchedNode = null;
		int searchedSerialNumber = 0;
		
		for (int i = 0; i < parent.getChildCount(); ++i) {
			searchedNode = (DefaultMutableTreeNode) parent.getChildAt(i);
			
			if (searchedNode.getUserObject() instanceof WelcomeTextButton)
				searchedSerialNumber = ((WelcomeTextButton) searchedNode.getUserObject()).getSeqenceNumber();
			else {
				Category cc = (Category) searchedNode.getUserObject();
				searchedSerialNumber = cs.findCategorySerialNumber(cc.getName());
			}
			
			if (searchedSerialNumber > targetSerialNumber) {
				newIndex = i;
				break;
			} else if (searchedSerialNumber == targetSerialNumber) {
				newIndex = i + 1;
				break;
			}
		}

		return newIndex;
	}
	
	private void performSearch() {
		// A null list has no model to search, and the tree stays empty.
		if (null == buttonList)
			return;

		// Empty text rebuilds the full tree and collapses every node, then expands the hidden root
		// so the top-level nodes stay visible.
		if ((searchTxtField.getText().trim()).length() == 0) {
			refreshDialog(buttonList);
			expandAll(false);
			tree.expandPath(new TreePath(model.getRoot()));
		} else {
			ArrayList<DefaultMutableTreeNode> matchedNodesList = new ArrayList<DefaultMutableTreeNode>();
			ArrayList<DefaultMutableTreeNode> notAddedNodesList = new ArrayList<DefaultMutableTreeNode>();
			// Splits the model's leaves into those whose full name contains the text and those
			// that do not.
			getTreeNode(searchTxtField.getText(), new TreePath(model.getRoot()), matchedNodesList, notAddedNodesList);
			DefaultMutableTreeNode deletedNodeParent = null;
			DefaultMutableTreeNode deletedNode = null;

			// Removes each unmatched leaf, then removes each ancestor left without children up to
			// the root, so categories with no match disappear.
			for (int i = 0; i < (notAddedNodesList.size()); i++) {
				deletedNodeParent = ((DefaultMutableTreeNode) (notAddedNodesList.get(i)).getParent());
				deletedNodeParent.remove(notAddedNodesList.get(i));
				while (deletedNodeParent.getChildCount() == 0 && !deletedNodeParent.isRoot()) {
					deletedNode = deletedNodeParent;
					deletedNodeParent = ((DefaultMutableTreeNode) deletedNodeParent.getParent());
					deletedNodeParent.remove(deletedNode);
				}
			}
			// With no match the tree gets a null model and shows nothing.
			if (matchedNodesList.isEmpty()) {
				tree.setModel(null);
			} else {
				tree.setModel(model);
				expandAll(true);
			}
			// The pruned model stays on the tree while the model field gets a full model again, so
			// the next keystroke searches the whole list rather than the pruned tree.
			getTreeModel(buttonList);
			tree.revalidate();
			tree.updateUI();
		}
	}

	/**
	 * Works on the model currently shown by the tree, which is the pruned one after a search.
	 */
	private void expandAll(boolean expand) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();

		// Traverse tree from root
		expandAll(new TreePath(root), expand);
	}

	/**
	 * Children are visited before their parent is expanded or collapsed.
	 */
	private void expandAll(TreePath parent, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(path, expand);
			}
		}

		// Expansion or collapse must be done bottom-up
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Case-insensitive substring match on each leaf's full name; every leaf is treated as a
	 * WelcomeTextButton. Category names are not matched. The method recurses into every child, and
	 * a leaf has no children to walk.
	 */
	private void getTreeNode(String text, TreePath parent, ArrayList<DefaultMutableTreeNode> matchedNodes,
			ArrayList<DefaultMutableTreeNode> deletedNodes) {
		int childCount = model.getChildCount(parent.getLastPathComponent());
		DefaultMutableTreeNode n = null;

		for (int i = 0; i < childCount; i++) {
			n = (DefaultMutableTreeNode) (model.getChild(parent.getLastPathComponent(), i));
			if (n.isLeaf() && (!((((WelcomeTextButton) (n.getUserObject()))).getFullName().toLowerCase()
					.contains(text.toLowerCase())))) {
				deletedNodes.add(n);
			} else if (n.isLeaf()) {

				matchedNodes.add(n);
			}
			getTreeNode(text, parent.pathByAddingChild(n), matchedNodes, deletedNodes);
		}
	}

}
