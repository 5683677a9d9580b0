package com.beldatra.iview.templates.tree;

import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** DefaultTreeEventHandler responds to all the mouse and tree
    events and perform suitable action on behalf of the tree.<BR>
    Has default popup menu to help user in performing tree
    operation like expand, collapse, sort ...,<BR>
    This class also implements incremental search with the specified
    search criteria.
    This class acts like a handler for the events occured at tree

    @see ITreeEventHandler
*/

public class DefaultTreeEventHandler implements ITreeEventHandler {
    /**
     * The Logger for this class.
     */
    private static IviewLogger logger = IviewLogger.getLogger(
            DefaultTreeEventHandler.class, "IVIEW");
    /**
     * Loaded when the class initialises. Every key used by installPopupMenu must exist in this
     * bundle or getString throws MissingResourceException.
     */
    private static ResourceBundle res = ResourceBundle.getBundle(
            "com.beldatra.iview.templates.tree.TreeResource");
    
    protected JPopupMenu popupMenu      = null;
    protected Timer      timer          = null;
    /**
     * Milliseconds from the first keystroke of a burst until the search runs. Keys typed within
     * that window form one prefix.
     */
    protected static final int TIMER_DELAY    = 100;
    protected String     keyPressed     = null;
    protected TreeTemplate tree         = null;
    protected JMenuItem    sort         = null;
    protected JMenuItem    unsort       = null;

    /**
     * Creates a handler for the given tree and installs its popup menu.
     */
    public DefaultTreeEventHandler(TreeTemplate tree) {
        // The owner is set before the menu is built, because the menu actions use tree.
        setHandlerOwner(tree);
        installPopupMenu();
    }

    private void setHandlerOwner(TreeTemplate tree) {
        this.tree  = tree;

    }

    /** TreeSelectionListener method implementation.
        Default action doesn't use this method. This is left to overwrite.
        @param e TreeSelectionEvent fired when new tree path is selected
    */
    public void treeSelectionAction(TreeSelectionEvent e) {}

    /** TreeWillExpandListener method implementation. Default action
        for treeWillExpand event doesn't use this method.
        @param e TreeExpansionEvent when any node is about to expand
    */
    public void treeWillExpandAction(TreeExpansionEvent e) {}

    /** MouseListener method implementation. Default action doesn't
        use this method. This is left to overwrite.
        @param e MouseEvent fired when mouse enters tree boundaries
    */
    public void mouseEnteredAction(MouseEvent e) { }
    /** MouseListener method implementation. Where the press is the popup
        trigger (X11), it is handled as a trigger release: select and show the popup.
        @param e MouseEvent fired when mouse pressed on the tree
    */
    public void mousePressedAction(MouseEvent e) {
        if(e.isPopupTrigger()) mouseReleasedAction(e);
    }

    /**
     * <code>timerActionPerformed</code> can be overriden.  This will be called on the event thread
     * once the timer delay after a keystroke has passed.
     */
    public void timerActionPerformed() {
        // Find tree node whose tree title starts with 'keyPressed'.
        setKeySelectedRow();
        // Runs on the Swing event thread, as keyAction does, while the timer thread waits for it.
        // Clearing the prefix and dropping the timer makes the next keystroke start a new burst.
        keyPressed = "";
        // Cancelling discards the tasks scheduled by later keystrokes of the same burst, so the
        // search runs once, 100 ms after the first key.
        timer.cancel();
        // a cancelled Timer cannot be reused
        timer = null;
    }
    
    /** KeyListener method implementation.
        This responds to the keys typed on it.
        This builds the string specified by the keys typed within
        the timer delay, called 'keyPressed', and finds the tree node in the
        tree whose treeTitle starts with 'keyPressed'.
        Then selects the row of the node.
        If more than one treeNode matches the 'keyPressed', then the first one
        after the current selection is selected.
        @param e KeyEvent fired when the keys are typed on the tree
    */
    public void keyAction(KeyEvent e) {
        // One task per keystroke. Only the first task of a burst actually runs; see
        // timerActionPerformed.
        TimerTask timerTask = new TimerTask( ) {
            public void run() {
                // The search, the prefix and the timer belong to the event thread. Waiting for it
                // keeps the burst's later tasks from running before it cancels the timer.
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            timerActionPerformed();
                        }
                    });
                }catch (InterruptedException e) { logger.error(e.toString()); }
                catch (InvocationTargetException e) { logger.error(e.toString()); }
            }
        };
        if(timer == null){
            keyPressed = String.valueOf(e.getKeyChar());
            timer = new Timer();
            timer.schedule(timerTask, TIMER_DELAY);
        }else{
            timer.schedule(timerTask,TIMER_DELAY);
            keyPressed = keyPressed + String.valueOf(e.getKeyChar());
        }
    }

    /** Sets the first treeTitle starting with keyPressed string.
        If not matches returns without doing anything.
        keyPressed string is not case sensitive.
    */
    private void setKeySelectedRow() {
        //This method looks for a matching node
        if(tree != null){
            int nTotalRow = tree.getRowCount();
            // Scanning starts at the row after the current selection and wraps, so repeating a
            // prefix steps through the matches. The selected row itself is never tested. Example:
            // with 5 rows and row 3 selected, rows 4, 0, 1, 2 are scanned. With no selection
            // getMaxSelectionRow is -1, giving rows 0 to 3.
            for (int i=1;i<nTotalRow;i++){
                int index = (i+tree.getMaxSelectionRow())%nTotalRow;
                DefaultMutableTreeNode currentTree = (DefaultMutableTreeNode)
                    tree.getPathForRow(index).getLastPathComponent();
                // Case-insensitive prefix match, and the first hit ends the scan.
                if(currentTree.toString().toLowerCase().startsWith(
                    keyPressed.toLowerCase())){
                    //This is first treeTitle which contains keyPressed, so stop here
                    tree.setSelectionRow(index);
                    break;
                }
            }
        }
    }

    /** MouseListener method implementation.
        This method checks for the popupTrigger and display's the popupmenu
        on the tree node.
        @param e MouseEvent fired when mouse released on the tree
    */
    public void mouseReleasedAction(MouseEvent e) {
        int nRows[] = null;
        boolean tmpSelected = false;
        // If the released row is already part of the selection, the selection is kept so the popup
        // applies to all selected rows. Otherwise the clicked row alone becomes selected.
        // getRowForLocation gives -1 when no row is under the pointer.
        nRows = tree.getSelectionRows();
        int nRow = tree.getRowForLocation(e.getX(), e.getY());
        if(nRows != null){
            for (int n = 0; n < nRows.length; n++) {
                if(nRow == nRows[n]){
                    tmpSelected = true;
                    break;
                }
            }
        }
        //new Click is here ...So change the selection row. ( it is multi selection mode)
        if(!tmpSelected || nRows == null){
            tree.setSelectionRow(nRow);
        }
        // The trigger is the release on some platforms, the press (passed on by mousePressedAction) on others.
        if(e.isPopupTrigger()) displayPopupMenu(e);

    }

    /** MouseListener method implementation.
        This method calls doubleClickAction on a double click.
        @param e MouseEvent fired when mouse clicked on tree
    */
    public void mouseClickedAction(MouseEvent e) {
        // Only a click count of exactly 2 triggers doubleClickAction. A third click in the same
        // sequence does not.
        if(e.getClickCount() == 2)
            doubleClickAction(e);
    }
    
    /**
     * Empty hook for subclasses.
     */
    public void doubleClickAction(MouseEvent e) {}

    public void displayPopupMenu(MouseEvent e) {
        // Sort entries are enabled only for a SortableDefaultTreeModel. The sort actions also
        // catch ClassCastException for other models.
        if(tree.getModel() instanceof SortableDefaultTreeModel){
            sort.setEnabled(true);
            unsort.setEnabled(true);
        }else{
            sort.setEnabled(false);
            unsort.setEnabled(false);
        }
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Builds the menu and assigns sort and unsort. displayPopupMenu dereferences both, so an
     * override must set them or showing the menu throws NullPointerException.
     */
    public void installPopupMenu() {
        popupMenu = new JPopupMenu();
        JMenuItem expandAll = new JMenuItem(res.getString("EXPAND_ALL"));
        expandAll.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    expandAllActionPerformed();
                }
            }
        );
       popupMenu.add(expandAll);
        JMenuItem collapseAll = new JMenuItem(res.getString("COLLAPSE_ALL"));
        collapseAll.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    collapseAllActionPerformed();
                }
            }
        );
        popupMenu.add(collapseAll);

        sort = new JMenuItem(res.getString("SORT"));
        sort.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    sortActionPerformed();
                }
            }
        );
        popupMenu.add(sort);

        unsort = new JMenuItem(res.getString("UNSORT"));
        unsort.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    unsortActionPerformed();
                }
            }
        );
        popupMenu.add(unsort);

        JMenuItem add = new JMenuItem(res.getString("ADD_NODE"));
        add.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    addActionPerformed();
                }
            }
        );
        popupMenu.add(add);

        JMenuItem remove = new JMenuItem(res.getString("REMOVE_NODE"));
        remove.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    removeActionPerformed();
                }
            }
        );
        popupMenu.add(remove);

        JMenuItem search = new JMenuItem(res.getString("SEARCH"));
        search.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    searchActionPerformed();
                }
            }
        );
        popupMenu.add(search);

        JMenuItem copy = new JMenuItem(res.getString("COPY"));
        copy.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    copyActionPerformed();
                }
            }
        );
        popupMenu.add(copy);

        JMenuItem cut = new JMenuItem(res.getString("CUT"));
        cut.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    cutActionPerformed();
                }
            }
        );
        popupMenu.add(cut);

        JMenuItem paste = new JMenuItem(res.getString("PASTE"));
        paste.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    pasteActionPerformed();
                }
            }
        );
        popupMenu.add(paste);
    }

    public void expandAllActionPerformed() {
        if(tree != null){
            tree.expandAllNodes();
        }
    }

    public void collapseAllActionPerformed() {
        if(tree != null){
            tree.collapseAllNodes();
        }
    }

    public void sortActionPerformed() {
        try {
            SortableDefaultTreeModel sortModel = (SortableDefaultTreeModel)tree.getModel();
            // Replaces any helper the model had and always sorts ascending.
            sortModel.setSortHelper(new DefaultSortHelper());
            sortModel.setOrder(true);
            // getSelectionPaths returns null when nothing is selected. The resulting
            // NullPointerException is caught and logged.
            TreePath[] tPath = tree.getSelectionPaths();
            // Each selected node is sorted together with its whole subtree.
            for(int i = 0;i < tPath.length; i++)
                sortModel.sort((DefaultMutableTreeNode)tPath[i].getLastPathComponent());
            // sort fires no model events, so the UI is rebuilt to re-read the children in the new
            // order.
            tree.updateUI();
        }
        catch (NullPointerException e) { logger.warn("TreePaths are not selected" + e); }
        catch (ClassCastException e) { logger.warn("This model doesn't support sort action!!" + e);}
    }


    public void unsortActionPerformed() {
        try {
            SortableDefaultTreeModel sortModel = (SortableDefaultTreeModel)tree.getModel();
            TreePath[] tPath = tree.getSelectionPaths();
            for(int i = 0;i < tPath.length; i++)
                sortModel.unsort((DefaultMutableTreeNode)tPath[i].getLastPathComponent());
            // Rebuilt for the same reason as in sortActionPerformed.
            tree.updateUI();
        }
        catch (NullPointerException e) { logger.warn("TreePaths are not selected" + e); }
        catch (ClassCastException e) { logger.warn("This model doesn't support sort action!!"); }
    }


    public void addActionPerformed() {
        try {
            String tmpName = OptionPane.showInputDialog(res.getString("Node_Name"));
            tree.addObject(tmpName );
        }catch (NullPointerException e) { logger.error("Node is not selected" + e);}
    }


    public void removeActionPerformed() {
        try { tree.removeCurrentNode(); }
        catch (NullPointerException e) { logger.error(e.toString()); }
        catch (IllegalArgumentException e) { logger.error(e.toString()); }
    }


    public void searchActionPerformed() {
        String tmpName = OptionPane.showInputDialog(res.getString("SEARCH_FOR"));
        DefaultSearchHelper searchSort = new DefaultSearchHelper();
        tree.searchTreeNode(tmpName, true, searchSort);
    }


    public void copyActionPerformed() {
        try { tree.copyTreeNode(); }
        catch (NullPointerException e) { logger.error("Nodes are not selected for copy" + e); }

    }

    public void cutActionPerformed() {
        try {
            tree.cutTreeNode();
        } catch (NullPointerException e) { logger.error("Nodes are not selected for cut/copy" + e); }
        catch (IllegalArgumentException e) { logger.error("Node not present in the model"+e); throw e; }
    }


    public void pasteActionPerformed() {
        try {
            TreePath treePath= tree.getSelectionPath();
            DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
            // Pasting onto a node that does not allow children does nothing and logs nothing.
            if(selNode.getAllowsChildren()) tree.pasteTreeNode();
        }catch (NullPointerException e) { logger.error(e.toString()); }
        catch (NoSuchMethodException e) { logger.error(e.toString()); }
        catch (IllegalAccessException e) { logger.error(e.toString()); }
        catch (InvocationTargetException e) { logger.error(e.toString()); }
    }
}
