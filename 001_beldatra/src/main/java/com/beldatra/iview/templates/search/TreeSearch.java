package com.beldatra.iview.templates.search;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.textmenu.FindDialog;
import com.beldatra.iview.templates.textmenu.IFindNextListener;
import com.beldatra.iview.util.OptionPane;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Find/find-next over a JTree through a FindDialog. Node text is toString(), and the walk is
 * depth-first from the current selection.
 */
public class TreeSearch implements IFindNextListener {

	private FindDialog dialog = null;
	private JTree searchTree = null;	
	private boolean isSearchCaseSensitive = false;
	private boolean isWholeWordSelected = false;
	private String searchInput = "";
	// 1: search up, 2: search down
	private int direction = 0;
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/textmenu/Res");
	private TreeModel model = null;
	private TreePath selTreePath = null;
	private Object rootNode = null;

	/**
	 * Null tree, model or root throws. Only a null, Frame or Dialog owner creates a new dialog;
	 * any other owner reuses the last dialog, or gets an unowned one when none exists yet.
	 */
	public void showSearchDialog(Window window,String title,boolean showReplace,final JTree tree) {
		if(null == tree){
			throw new IllegalArgumentException("Tree cannot be null.");
		}
		searchTree = tree;

		model = searchTree.getModel();
		if(null == model) {
			throw new IllegalArgumentException("Tree model is null");
			
		}
		rootNode = model.getRoot();
		if(null == rootNode) {
			throw new IllegalArgumentException("Root node must be non null.");
		}

		if ((window instanceof Frame) || (null == window))
			dialog = new FindDialog((Frame) window, title, showReplace);
		else if (window instanceof Dialog)
			dialog = new FindDialog((Dialog) window, title, showReplace);
		else if (null == dialog)
			dialog = new FindDialog((Frame) null, title, showReplace);

		dialog.addFindNextListener(this);

		// Shown later on the event thread, so this method returns before the dialog appears.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dialog.setVisible(true);				
			}
		});		
	}

	@Override
	public void fireFindNextAction() {
		// Options are reread from the dialog on every find-next. clear() resets only the two match
		// flags afterwards.
		isSearchCaseSensitive = dialog.isMatchCaseSelected();
		isWholeWordSelected = dialog.isMatchWholeSelected();
		searchInput = dialog.getFindTextField().getText();
		direction = dialog.getFindDirection();
		performSearch();
		clear();		
	}
	
	/** Performs the text search in the searchTree model starting
	 * 	from the last selected search node(ie.,starting where user last left for the search). 
	 */
	private void performSearch(){
		TreePath nextSearchPath = null;
		boolean isSearchFinished = false;
		boolean rootReached = false;
		selTreePath = null;
		Object peekSearchValue = null;
		TreePath currSearchPath =  null;
		if(null == searchTree.getSelectionPath()){
			currSearchPath = new TreePath(rootNode);			
			if(!searchTree.isRootVisible())	{
				int childCount = model.getChildCount(rootNode);										
				if(childCount > 0){
					currSearchPath = currSearchPath.pathByAddingChild(model.getChild(rootNode, 0));
				}
			}
		}else{
			currSearchPath = searchTree.getSelectionPath();
		}
		
		if(direction == 1){
			// Upward search tries the previous sibling first. With none, the parent is tested and
			// the climb stops at the root.
			while ((null == selTreePath) && (currSearchPath.getLastPathComponent() != rootNode)){
				/** Get the previous running sibbling for corresponding node (current search node)*/ 
				selTreePath = getSibblings(currSearchPath);
				if(null != selTreePath) break;
				/** If no sibbling running, then check search value in parent*/
				currSearchPath = currSearchPath.getParentPath();
				peekSearchValue = currSearchPath.getLastPathComponent();
				if(isSearchFound(peekSearchValue.toString())){
					isSearchFinished = true;
					selTreePath = currSearchPath;
					break;
				}
			}			
			// Reaching the root without a sibling or match ends the search as not found.
			rootReached = (currSearchPath.getLastPathComponent() == rootNode);
			nextSearchPath = selTreePath;
		}else{
			nextSearchPath = currSearchPath;		
		}
		
		/**
		 * Perform the search on tree model using the next/previous valid search TreePath value. 
		 */
		if(!isSearchFinished && !rootReached){
			isSearchFinished = findTreePath(nextSearchPath);
		}
		finishSearch(isSearchFinished);
	}
	
	/** 
	 * Perform the search in the tree model for the next or previous value based
	 *  on the search direction. When the search for a particular node is found,
	 *  the method updates the local treepath selTreePath.
	 */
	private boolean findTreePath(TreePath nextSearchPath){
		boolean isSearchFinished = false;
		while(!isSearchFinished){
			TreePath lastSearchPath = searchTree.getSelectionPath();
			/**
			 * If the current searchNode and searchTree selection path are equal then do the following,
			 * else perform the regular search.
			 */
			if(lastSearchPath == nextSearchPath){
				selTreePath = getTreeNode(nextSearchPath);				
			}else{
				Object searchValue = null;
				/** Check for the search previous in treePath containing the last selected search node*/
				if (direction == 2){
					searchValue = nextSearchPath.getLastPathComponent();
					if (isSearchFound(searchValue.toString())) {
						selTreePath = nextSearchPath;
						isSearchFinished = true;
						break;
					}
				}
				/** Get the new valid searchPath from the current search node */
				selTreePath = getTreeNode(nextSearchPath);
			}
			
			/**
			 * If next valid searchPath is found then break, else get the next running sibbling
			 * for corresponding node (next search node). 
			 */
			if(null != selTreePath) {
				isSearchFinished = true;
				break;
			}else if (direction == 1) {
				String searchValue = nextSearchPath.getLastPathComponent().toString();
				if (isSearchFound(searchValue)) {
					selTreePath = nextSearchPath;
					isSearchFinished = true;
					break;
				}
			}
			// Sets selTreePath to the next starting path. It returns true only when upward search
			// matches an ancestor on the way.
			isSearchFinished= isNextSearchNodeFound(nextSearchPath);
			if(!isSearchFinished && null != selTreePath){
				nextSearchPath = selTreePath;
			}else{
				break;
			}
		}
		return isSearchFinished;
	}

	/**
	 * Check and set the search path for the next node during the search.
	 * Different search path based on the search mode:
	 * 			Forward/Backward.
	 */
	private boolean isNextSearchNodeFound(TreePath nextSearchPath){
		TreePath currSearchPath = nextSearchPath;
		boolean isSearchFinished = false;		
		// Climbs until some ancestor level has a sibling, stopping at the root.
		while((null == selTreePath) && (currSearchPath.getLastPathComponent() != rootNode)) {
			selTreePath = getSibblings(currSearchPath);
			if(null == selTreePath){
				Object searchValue = null;
				/**
				 * If no sibling exists, then get the parent's sibling by furthur
				 * climbing 1 level up in the treemodel. Also perform the search in 
				 * the selected if search type is not direction down.
				 */
				TreePath parent = currSearchPath.getParentPath();
				searchValue = parent.getLastPathComponent();		
				if (direction == 1) {
					isSearchFinished = isSearchFound(searchValue
							.toString());
					if(isSearchFinished){
						selTreePath = parent;
						break;
					}
				}
				currSearchPath = parent;
			}
		}		
		return isSearchFinished;
	}

	/**
	 * Check for the a sibling in the tree during search for
	 * the currently selected search searchnode.
	 */
	private TreePath getSibblings(TreePath treePath) {
		TreePath parentPath = treePath.getParentPath();
		TreePath rootPath = null;
		int parentChildCount = 0;

		if (null != parentPath) {
			int nodeIndex = -1;
			Object parentNode = null;
			Object currNode = treePath.getLastPathComponent();
			parentNode = parentPath.getLastPathComponent();
			nodeIndex = model.getIndexOfChild(parentNode, currNode);
			if (direction == 2) {
				parentChildCount = model.getChildCount(parentNode);
				if (parentChildCount > (nodeIndex + 1)) {
					rootPath = parentPath.pathByAddingChild(model.getChild(parentNode, nodeIndex + 1));
					return rootPath;
				}
			} else {
				if (nodeIndex > 0) {
					rootPath = parentPath.pathByAddingChild(model.getChild(parentNode,nodeIndex - 1));
					return rootPath;
				}
			}
		}
		return null;
	}

	/**
	 * Check for a valid treepath that matches the search criteria.
	 * 
	 * @param treePath
	 * @return TreePath
	 */
	private TreePath getTreeNode(TreePath treePath) {
		int childCount = 0;
		Object childValue = null;
		Object childNode = null;
		TreePath newTreePath = null;
		Object parentNode = treePath.getLastPathComponent();
		childCount = model.getChildCount(parentNode);
		int nextIndex = 0;
		for (int index = 0; index < childCount; index++) {
			parentNode = treePath.getLastPathComponent();
			if (direction == 1) {
				nextIndex = childCount - index - 1;
			}else{
				nextIndex = index ;
			}
			childNode = model.getChild(parentNode, nextIndex);
			childValue = childNode.toString();			
			if(isSearchFound((String) childValue)){
				return treePath.pathByAddingChild(childNode);
			}
			newTreePath = getTreeNode(treePath.pathByAddingChild(childNode));
			if(null != newTreePath){
				return newTreePath;
			}
		}
		return null;
	}

	/** 
	 * Check for finished search status.
	 * 
	 * @param isFound
	 */
	private void finishSearch(boolean isFound) {
		if (!isFound) {
			String modeString = "";
			// The message key depends on whether the current selection itself matches.
			if((null != searchTree.getSelectionPath()) && isSearchFound(searchTree.getSelectionPath().getLastPathComponent().toString())){
				modeString = res.getString("node_finish");				
			}else{
				modeString = res.getString("node_found");
			}
			promptNotFound(searchInput, modeString);			
		} else {
			// A match on the hidden root counts as not found.
			if(!searchTree.isRootVisible() && selTreePath.equals(new TreePath(rootNode))){
				finishSearch(false);
			}else{
				// The runnable reads selTreePath when it runs, so it must not be changed before
				// then.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						searchTree.scrollPathToVisible(selTreePath);
						searchTree.setSelectionPath(selTreePath);
					}
				});
			}
		}
	}

	/** 
	 * Show the prompt dailog when no further search value is present in the search tree. 
	 */
	private void promptNotFound(String input, String str) {
		// The message is owned by the dialog when visible, else by its parent window. Focus then
		// returns to the text field with its text selected.
		if (dialog.isVisible())
			OptionPane.showLineWrapOptionDialog(dialog, str, JOptionPane.INFORMATION_MESSAGE, false);
		else
			OptionPane.showLineWrapOptionDialog(dialog.getParentWindow(), str,JOptionPane.INFORMATION_MESSAGE, false);
		dialog.getFindTextField().requestFocus();
		dialog.getFindTextField().selectAll();
	}

	/**
	 * Clear the local variables after each search.
	 */
	private void clear() {
		isSearchCaseSensitive = false;
		isWholeWordSelected = false;
	}

	/**
	 *
	 * Search in the tree is based of the search criteria identified.
	 *
	 * @param searchValue
	 * @return boolean
	 */
	private boolean isSearchFound(String searchValue) {
		// Both tests must pass. Empty input matches every node when whole word is off, since
		// indexOf of "" is 0.
		boolean isSearchFound = false;
		isSearchFound = isMatchCaseSearch(searchValue);
		isSearchFound = isSearchFound && isMatchWholeWordSearch(searchValue);
		return isSearchFound;
	}

	private boolean isMatchWholeWordSearch(String nodeValue) {
		boolean isMatchFound = false;
		// Always case-insensitive. Whole word needs every space-separated input word as a node
		// word: "map" matches "Net Map" but not "Sitemap".
		if (isWholeWordSelected) {
			String[] searchWordList = nodeValue.toLowerCase().split(" ");
			String[] inputList = searchInput.toLowerCase().split(" ");
			if (nodeValue.toLowerCase().indexOf(searchInput.toLowerCase()) != -1
					&& Arrays.asList(searchWordList).containsAll(Arrays.asList(inputList))) {
				isMatchFound = true;
			} else {
				isMatchFound = false;
			}
		} else {
			if (nodeValue.toLowerCase().indexOf(searchInput.toLowerCase()) != -1) {
				isMatchFound = true;
			} else {
				isMatchFound = false;
			}
		}
		return isMatchFound;
	}

	private boolean isMatchCaseSearch(String nodeValue) {
		if (isSearchCaseSensitive) {
			return nodeValue.indexOf(searchInput) != -1;
		}else{
			return (nodeValue.toLowerCase().indexOf(searchInput.toLowerCase()) != -1);
		}
	}

	public void fireCancelAction() {
		dialog.dispose();
	}
}
