/*
 * Turns Space presses and left mouse presses on a filter tree into toggles of the check state held
 * by each node's FilterTreeCell. A mouse press counts as a checkbox click only when the row under
 * the pointer differs from the row one row height to its left. Space toggles every selected row as
 * one group. setTreeNodetoggleSelection picks one target state for the group with getMultNodeState
 * and applies it. Unless the owner is a FilterTreeTemplateEx, it lets FilterTreeTemplate push the
 * change down and up the tree, then fires an event for each node it changes.
 */
package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeEventHandler;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FilterTreeEventHandler implements ITreeEventHandler {
    /**
     * Toggle click count set while a checkbox is pressed; it is far above any real double-click
     * count, so repeated clicks on a checkbox do not expand or collapse the row.
     */
    private static final int COUNT_CAN_NOT_REACH = 1000;
    private FilterTreeTemplate eventHandlerOwner = null;
    private static final int DEFAULT_ROW_HIGHT = 20;
    /**
     * Returned by getNodeState for a node whose checkbox cannot be toggled: no FilterTreeCell, not
     * editable, or checkbox hidden.
     */
    private static final int NODE_NOT_CRITERION = 3;
    /**
     * Owner's toggle click count captured at construction, restored whenever a press lands outside
     * the checkbox.
     */
    private int oriClickCount = 0;

    public FilterTreeEventHandler(FilterTreeTemplate filterTreeTemplate) {
        this.setHandlerOwner(filterTreeTemplate);
    }

    private void setHandlerOwner(FilterTreeTemplate filterTreeTemplate) {
        this.eventHandlerOwner = filterTreeTemplate;
        this.oriClickCount = this.eventHandlerOwner.getToggleClickCount();
    }

    public void keyAction(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
            if (!this.eventHandlerOwner.isEnabled())
                return;
            TreePath[] treePaths = this.eventHandlerOwner.getSelectionPaths();
            setTreeNodetoggleSelection(treePaths);
        }
    }

    public void mouseEnteredAction(MouseEvent e) {
    }

    public void mousePressedAction(MouseEvent mouseEvent) {
        if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
            filterMousePressed(mouseEvent);
        }
    }

    public void treeWillExpandAction(TreeExpansionEvent treeExpansionEvent) {
    }

    public void treeSelectionAction(TreeSelectionEvent treeSelectionEvent) {
    }

    public void mouseClickedAction(MouseEvent mouseEvent) {
    }

    public void mouseReleasedAction(MouseEvent mouseEvent) {
    }


    public void filterMousePressed(MouseEvent mouseEvent) {

        if (mouseEvent.isShiftDown() || mouseEvent.isControlDown()) {
            return;
        }
        int nRow = eventHandlerOwner.getRowForLocation(mouseEvent.getX(), mouseEvent.getY());
        // DEFAULT_ROW_HIGHT serves here as the checkbox width in pixels; off any row
        // getRowForLocation gives -1, and two -1 results take the early return below.
        int nRow1 = eventHandlerOwner.getRowForLocation((mouseEvent.getX() - DEFAULT_ROW_HIGHT), mouseEvent.getY());
        if (!this.eventHandlerOwner.isEnabled())
            return;

        // Same row a checkbox width to the left: the click was not on the checkbox
        if (nRow == nRow1) {
            this.eventHandlerOwner.setToggleClickCount(this.oriClickCount);
            return;
        } else {
            // A second click of a double click on the checkbox is consumed, so it does not toggle
            // the box back.
            this.eventHandlerOwner.setToggleClickCount(COUNT_CAN_NOT_REACH);
            int count = mouseEvent.getClickCount();
            if (count >= 2) {
                mouseEvent.consume();
                return;
            }
            TreePath[] paths = new TreePath[1];
            // For nRow -1 this path is null and setTreeNodetoggleSelection drops it.
            paths[0] = eventHandlerOwner.getPathForRow(nRow);
            setTreeNodetoggleSelection(paths);
        }
    }

    public void setTreeNodetoggleSelection(TreePath[] paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        Vector v = new Vector(10);
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                v.add(paths[i]);
            }
        }
        if (v.size() < 1) {
            return;
        }
        int state = 0;
        TreeNode obj = null;
        FilterTreeCell cell = null;
        paths = (TreePath[]) v.toArray(paths);

        // Example: two nodes both in state 0 give target 1, so both are checked; if one of them is
        // 1, the target is 0 and both are cleared.
        int setState = getMultNodeState(paths, state);
        for (int i = 0; i < paths.length; i++) {
            boolean flag = true;
            // A path whose direct parent (NOTIFY_PARENT_NODE) or any ancestor
            // (NOTIFY_SUPERIOR_NODE) is also in the group is skipped, since refreshDown on that
            // ancestor already sets it; a FilterTreeTemplateEx owner does no propagation, so it
            // handles every path.
            if (this.eventHandlerOwner.getNotifyPolicy() == FilterTreeTemplate.NOTIFY_PARENT_NODE) {
                flag = v.contains(paths[i].getParentPath()) ? false : true;
            } else if (this.eventHandlerOwner.getNotifyPolicy() == FilterTreeTemplate.NOTIFY_SUPERIOR_NODE) {
                flag = containParent(v, paths[i]) ? false : true;
            }
            if (!flag && !(this.eventHandlerOwner instanceof FilterTreeTemplateEx))
                continue;

            obj = (TreeNode) paths[i].getLastPathComponent();

            if (obj instanceof DefaultMutableTreeNode) {
                Object cellData = ((DefaultMutableTreeNode) obj).getUserObject();
                if (cellData instanceof FilterTreeCell) {
                    cell = (FilterTreeCell) cellData;
                    // A non-editable cell ends the whole pass, leaving later paths unchanged and
                    // skipping the repaint; a hidden checkbox only skips this path.
                    if (!cell.isEditable()) return;
                    if (cell.isHideCheckbox()) continue;
                    int oldState = cell.getState();
                    if (setState == NODE_NOT_CRITERION) {
                        cell.changeState();
                    } else {
                        cell.changeState(setState);
                    }
                    if (!(this.eventHandlerOwner instanceof FilterTreeTemplateEx)) {
                        FilterTreeTemplate.refreshDown(((DefaultMutableTreeNode) obj), cell.getState(), FilterTreeTemplate.RADIO_SELECT_FIRST);
                        FilterTreeTemplate.refreshUp(((DefaultMutableTreeNode) obj));
                    }
                    // Sent after propagation with the state from before the toggle; nodes changed
                    // only by refreshDown or refreshUp get no event.
                    this.eventHandlerOwner.fireNodeCheckChanged(paths[i], cell, cell.getState(), oldState);
                }
            }
            cell = null;
        }
        this.eventHandlerOwner.validate();
        this.eventHandlerOwner.repaint();
    }

    /**
     * TreePath equality compares the node components, so an ancestor path found in v matches even
     * if it was built separately.
     */
    private boolean containParent(Vector v, TreePath path) {
        TreePath parent = path.getParentPath();
        while (parent != null) {
            if (v.contains(parent)) {
                return true;
            }
            parent = parent.getParentPath();
        }
        return false;
    }

    private int getNodeState(TreeNode obj) {
        if (obj instanceof DefaultMutableTreeNode) {
            Object cellData = ((DefaultMutableTreeNode) obj).getUserObject();
            if (cellData instanceof FilterTreeCell) {
                FilterTreeCell cell = (FilterTreeCell) cellData;
                if (cell.isEditable() && !cell.isHideCheckbox()) {
                    return cell.getState();
                }
            }
        }
        return NODE_NOT_CRITERION;
    }

    /**
     * Any node whose state differs from state returns state unchanged; if all match, 1 and 2
     * become 0 and 0 becomes 1. Called with 0: states 0,0 give 1, states 0,2 give 0, and a
     * hidden-checkbox node reports 3 and also gives 0.
     */
    private int getMultNodeState(TreePath[] paths, int state) {
        TreeNode tempTreeNode = null;
        for (int i = 0; i < paths.length; i++) {
            tempTreeNode = (TreeNode) paths[i].getLastPathComponent();
            if (state != getNodeState(tempTreeNode)) {
                return (state);
            }
        }
        if (state == 2 || state == 1) {
            state = 0;
        } else if (state == 0) {
            state = 1;
        }
        return state;
    }
}
