/*
 * Tree component whose nodes carry FilterTreeCell user objects with a check state of 0, 1, or 2,
 * where 2 marks a node whose children disagree. Each constructor installs a
 * FilterTreeEventHandler, the cell renderer, root handles, a fixed row height and a Space key
 * binding. After a change, the static refreshDown writes a state into a subtree and refreshUp
 * rebuilds each ancestor's state from its children. Radio nodes are kept to a single checked or
 * mixed child. Check changes reach NodeCheckChangeListener objects through fireNodeCheckChanged.
 * The checked or unchecked parts of the model can be copied out as detached trees.
 */
package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeStyleInterface;
import com.beldatra.iview.templates.tree.TreeTemplate;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FilterTreeTemplate extends TreeTemplate {

    /**
     * Keystroke text and action map key that the constructors bind together.
     */
    protected String keyString = "SPACE";
    protected String actionMapKey = "SPACE";
    private boolean multiSelectable = true;

    /**
     * Which child a checked radio node keeps in refreshDown: none, the first or the last with a
     * visible checkbox; any type other than NONE and LAST acts as FIRST.
     */
    public static final int RADIO_SELECT_NONE = 0;
    public static final int RADIO_SELECT_FIRST = 1;
    public static final int RADIO_SELECT_LAST = -1;

    /**
     * Group-toggle rule read by FilterTreeEventHandler: skip a node whose parent is in the group,
     * or one with any ancestor in it.
     */
    public static final int NOTIFY_PARENT_NODE = 0;
    public static final int NOTIFY_SUPERIOR_NODE = 1;

    protected FilterTreeCellRenderer cellRenderer = new FilterTreeCellRenderer();

    /**
     * The event handler uses the same number as the checkbox width when it tests where a click
     * landed.
     */
    private final static int DEFAULT_ROW_HIGHT = 20;
    private boolean linkageFlag = false;

    private int notifyPolicy = NOTIFY_PARENT_NODE;

    public FilterTreeTemplate() {
        super();
        // The handler reads the toggle click count while it is created, so it keeps the value in
        // effect at this point.
        this.setTreeEventHandler(new FilterTreeEventHandler(this));
        this.setCellRenderer(cellRenderer);
        this.setShowsRootHandles(true);
        this.setRowHeight(DEFAULT_ROW_HIGHT);
        // action is an instance field initialized after super() returns and before this body runs,
        // so it is already set here.
        this.setKeyDefaultAction(KeyStroke.getKeyStroke(keyString), actionMapKey, action);
    }

    public FilterTreeTemplate(ITreeStyleInterface treeStyle) throws Exception {
        super(treeStyle);
        this.setTreeEventHandler(new FilterTreeEventHandler(this));
        this.setCellRenderer(cellRenderer);
        this.setShowsRootHandles(true);
        this.setRowHeight(DEFAULT_ROW_HIGHT);
        this.setKeyDefaultAction(KeyStroke.getKeyStroke(keyString), actionMapKey, action);
    }

    /**
     * Radio nodes use RADIO_SELECT_FIRST.
     */
    static public void refreshDown(DefaultMutableTreeNode node, int state) {
        refreshDown(node, state, RADIO_SELECT_FIRST);
    }

    /**
     * Writes state into node and its descendants; a node without a FilterTreeCell is left alone
     * and stops the descent. Example with a radio node whose children are A (checkbox hidden), B
     * and C, state 1 and RADIO_SELECT_FIRST: A gets 0, B gets 1, C gets 0 and the node gets 2.
     */
    static public void refreshDown(DefaultMutableTreeNode node, int state, int type) {
        // a partly selected state is never pushed down to the children
        if (state == 2)
            return;
        Object userObj = node.getUserObject();
        if (userObj instanceof FilterTreeCell) {
            FilterTreeCell cell = (FilterTreeCell) userObj;
            int count = node.getChildCount();
            // With fewer than two children a radio node is treated like any other node and passes
            // the state straight down.
            if (cell.isRadio() && count >= 2 && state == 1) {
                DefaultMutableTreeNode child = null;
                boolean isFirst = false;
                switch (type) {
                    // No child is kept: every child and the node itself go to 0.
                    case RADIO_SELECT_NONE:
                        for (int i = 0; i < count; i++) {
                            child = (DefaultMutableTreeNode) node.getChildAt(i);
                            if (child != null) {
                                refreshDown(child, 0, type);
                            }
                        }
                        cell.changeState(0);
                        // refreshUp recomputes the node's parent and the nodes above it, not the
                        // node whose state was just set.
                        refreshUp(node);
                        break;
                    // Scans from the end so the last child with a visible checkbox is the one set
                    // to 1.
                    case RADIO_SELECT_LAST:
                        for (int i = count - 1; i >= 0; i--) {
                            child = (DefaultMutableTreeNode) node.getChildAt(i);
                            if (child != null) {
                                if (!isFirst) {
                                    // Children with hidden checkboxes are passed over when
                                    // choosing the kept child but are still cleared to 0.
                                    if (!((FilterTreeCell) child.getUserObject()).isHideCheckbox()) {
                                        refreshDown(child, state, type);
                                        isFirst = true;
                                        continue;
                                    }
                                }
                                refreshDown(child, 0, type);
                            }
                        }
                        cell.changeState(2);
                        refreshUp(node);
                        break;
                    default:
                        for (int i = 0; i < count; i++) {
                            child = (DefaultMutableTreeNode) node.getChildAt(i);
                            if (child != null) {
                                if (!isFirst) {
                                    if (!((FilterTreeCell) child.getUserObject()).isHideCheckbox()) {
                                        refreshDown(child, state, type);
                                        isFirst = true;
                                        continue;
                                    }
                                }
                                refreshDown(child, 0, type);
                            }
                        }
                        cell.changeState(2);
                        refreshUp(node);
                        break;
                }
            } else {
                // Plain case: set this node, then every child recursively with the same state and
                // type.
                cell.changeState(state);
                DefaultMutableTreeNode child = null;
                for (int i = 0; i < count; i++) {
                    child = (DefaultMutableTreeNode) node.getChildAt(i);
                    if (child != null) {
                        refreshDown(child, state, type);
                    }
                }
            }
        }
    }

    /**
     * Walks upward, recomputing each parent, until there is no parent or the parent holds no
     * FilterTreeCell.
     */
    static public void refreshUp(DefaultMutableTreeNode node) {
        if (node == null) {
            return;
        }
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent != null) {
            Object userObj = parent.getUserObject();
            if (userObj instanceof FilterTreeCell) {
                FilterTreeCell cell = (FilterTreeCell) userObj;
                DefaultMutableTreeNode child = null;
                int count = parent.getChildCount();
                // Under a radio parent, a child in state 1 or 2 clears every sibling and its
                // subtree to 0 before the parent is recomputed.
                if (cell.isRadio()) {
                    if (((FilterTreeCell) node.getUserObject()).getState() == 1 ||
                            ((FilterTreeCell) node.getUserObject()).getState() == 2) {
                        child = null;
                        for (int i = 0; i < count; i++) {
                            child = (DefaultMutableTreeNode) parent.getChildAt(i);
                            if (child != node && child != null && child.getUserObject() instanceof FilterTreeCell) {
                                refreshDown(child, 0);
                            }
                        }
                    }
                }

                // flag stays -1 until the first child is read, and the first child without a
                // FilterTreeCell stops the scan. Example: states 1,1,0 start at 1, then 0 differs,
                // so the parent becomes 2; states 1,1,1 give 1.
                int flag = -1;
                int tmpFlag = -1;
                child = null;
                for (int i = 0; i < count; i++) {
                    child = (DefaultMutableTreeNode) parent.getChildAt(i);
                    tmpFlag = -1;
                    if (child != null) {
                        Object obj = child.getUserObject();
                        if (obj instanceof FilterTreeCell) {
                            tmpFlag = ((FilterTreeCell) obj).getState();
                        }
                    }
                    if (tmpFlag == -1) {
                        break;
                    }
                    if (flag == -1) {
                        flag = tmpFlag;
                    } else if (2 == tmpFlag || flag != tmpFlag) {
                        flag = 2;
                        break;
                    }
                }
                // If the very first child holds no FilterTreeCell, flag is still -1 and the parent
                // keeps its state.
                if (flag != -1) {
                    cell.changeState(flag);
                }
                // The walk goes on from the parent even when its state did not change.
                refreshUp(parent);
            }
        }
    }

    public void addNodeCheckChangeListener(NodeCheckChangeListener l) {
        listenerList.add(NodeCheckChangeListener.class, l);
    }

    public void removeNodeCheckChangeListener(NodeCheckChangeListener l) {
        listenerList.remove(NodeCheckChangeListener.class, l);
    }

    /**
     * The listener array alternates class and listener, so the loop steps by two from the end and
     * calls the most recently added listener first. One event is built lazily and shared by all
     * listeners, and none is built when no listener is registered.
     */
    public void fireNodeCheckChanged(TreePath path, FilterTreeCell cell, int newState, int oldstate) {
        Object[] listeners = listenerList.getListenerList();
        NodeCheckChangeEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == NodeCheckChangeListener.class) {
                if (e == null) {
                    e = new NodeCheckChangeEvent(this, path, cell, newState, oldstate);
                }
                ((NodeCheckChangeListener) listeners[i + 1]).nodeCheckChanged(e);
            }
        }
    }


    /**
     * Null when the node holds no FilterTreeCell.
     */
    public static TreeNode getAllUnCheckedNodes(DefaultMutableTreeNode node) {
        TreeNode desNode = null;
        if (node.getUserObject() instanceof FilterTreeCell) {
            desNode = unCheckedTreeNode(node);
        }
        return desNode;
    }

    /**
     * Builds a detached copy of the part of the subtree that is not fully checked. A node in state
     * 1 yields null; otherwise its clone receives copies of the children not in state 1,
     * recursively. Children without a FilterTreeCell are left out. Example: root 2 with children A
     * 1 and B 0 gives a root holding only B.
     */
    public static DefaultMutableTreeNode unCheckedTreeNode(DefaultMutableTreeNode node) {

        DefaultMutableTreeNode desNode = null;
        DefaultMutableTreeNode childNode = null;
        DefaultMutableTreeNode newNode = null;

        if (node.getUserObject() instanceof FilterTreeCell) {
            if (((FilterTreeCell) node.getUserObject()).getState() != 1) {
                // DefaultMutableTreeNode.clone copies neither parent nor children and shares the
                // user object, so the copy is assembled here while cells stay shared with the live
                // tree.
                desNode = (DefaultMutableTreeNode) node.clone();

                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    Object obj = e.nextElement();
                    if (obj instanceof DefaultMutableTreeNode) {
                        childNode = (DefaultMutableTreeNode) obj;
                        Object cell = childNode.getUserObject();
                        if (cell instanceof FilterTreeCell) {
                            if (((FilterTreeCell) cell).getState() != 1) {
                                newNode = null;
                                newNode = unCheckedTreeNode((DefaultMutableTreeNode) obj);
                                if (newNode != null) {
                                    desNode.add(newNode);
                                }
                            }
                        }
                        newNode = null;
                    }
                }
            }
        }
        return desNode;
    }

    public static TreeNode getAllCheckedNodes(DefaultMutableTreeNode node) {
        TreeNode desNode = null;
        if (node.getUserObject() instanceof FilterTreeCell) {
            desNode = checkedTreeNode(node);
        }
        return desNode;
    }

    /**
     * Mirror of unCheckedTreeNode that keeps nodes not in state 0, so mixed nodes appear in both
     * results. Example: root 2 with children A 1 and B 0 gives a root holding only A.
     */
    public static DefaultMutableTreeNode checkedTreeNode(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode desNode = null;
        DefaultMutableTreeNode childNode = null;
        DefaultMutableTreeNode newNode = null;

        if (node.getUserObject() instanceof FilterTreeCell) {
            if (((FilterTreeCell) node.getUserObject()).getState() != 0) {
                desNode = (DefaultMutableTreeNode) node.clone();

                for (Enumeration e = node.children(); e.hasMoreElements();) {
                    Object obj = e.nextElement();
                    if (obj instanceof DefaultMutableTreeNode) {
                        childNode = (DefaultMutableTreeNode) obj;
                        Object cell = childNode.getUserObject();
                        if (cell instanceof FilterTreeCell) {
                            if (((FilterTreeCell) cell).getState() != 0) {
                                newNode = null;
                                newNode = checkedTreeNode((DefaultMutableTreeNode) obj);
                                if (newNode != null) {
                                    desNode.add(newNode);
                                }
                            }
                        }
                        newNode = null;
                    }
                }
            }
        }
        return desNode;
    }


    /**
     * The model root must be a DefaultMutableTreeNode for this cast. On a FilterTreeTemplateEx
     * these two instance methods still call this class's static versions, since static calls are
     * bound at compile time.
     */
    public TreeNode getAllUnCheckedNodes() {
        return getAllUnCheckedNodes((DefaultMutableTreeNode) this.getModel().getRoot());
    }

    public TreeNode getAllCheckedNodes() {
        return getAllCheckedNodes((DefaultMutableTreeNode) this.getModel().getRoot());
    }

    public void setNoneSelectIcon(Icon icon) {
        this.cellRenderer.setNoneSelectIcon(icon);
    }

    public void setAllSelectIcon(Icon icon) {
        this.cellRenderer.setAllSelectIcon(icon);
    }

    public void setPartSelectIcon(Icon icon) {
        this.cellRenderer.setPartSelectIcon(icon);
    }

    /**
     * This and the next two setters put their icons into the renderer's standard leaf, open and
     * closed icon slots.
     */
    public void setUncheckableLeafIcon(Icon icon) {
        this.cellRenderer.setLeafIcon(icon);
    }

    public void setUncheckableOpenedIcon(Icon icon) {
        this.cellRenderer.setOpenIcon(icon);
    }

    public void setUncheckableClosedIcon(Icon icon) {
        this.cellRenderer.setClosedIcon(icon);
    }

    /**
     * Uses the component's focused input map, so keyStroke runs action while the tree has focus.
     */
    public void setKeyDefaultAction(KeyStroke keyStroke, Object actionMapKey, Action action) {
        this.getInputMap().put(keyStroke, actionMapKey);
        this.getActionMap().put(actionMapKey, action);
    }

    public void setMultiSelectable(boolean flag) {
        this.multiSelectable = flag;
    }

    public void setLinkageFlag(boolean flag) {
        this.linkageFlag = flag;
    }

    protected AbstractAction action = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
        }
    };

    public boolean getMultiSelectable() {
        return this.multiSelectable;
    }

    public boolean isLinkageFlag() {
        return linkageFlag;
    }

    /**
     * Repaints only when the flag really changes; null or a node without a FilterTreeCell is
     * ignored. A non-editable cell stops a toggle pass in FilterTreeEventHandler.
     */
    public void setNodeEditable(DefaultMutableTreeNode node, boolean flag) {
        if (node == null) {
            return;
        }
        Object obj = node.getUserObject();
        if (obj instanceof FilterTreeCell) {
            FilterTreeCell cell = (FilterTreeCell) node.getUserObject();
            if (cell.isEditable() != flag) {
                cell.setEditable(flag);
                this.validate();
                this.repaint();
            }
        }
    }

    /**
     * False for null or for a node without a FilterTreeCell.
     */
    public boolean getNodeEditable(DefaultMutableTreeNode node) {
        if (node == null) {
            return false;
        }
        Object obj = node.getUserObject();
        if (obj instanceof FilterTreeCell) {
            return ((FilterTreeCell) node.getUserObject()).isEditable();
        }
        return false;
    }

    /**
     * Any other value throws IllegalArgumentException and keeps the old policy, so the handler's
     * two-way check covers every stored value.
     */
    public void setNotifyPolicy(int policy) {
        if (!(policy == NOTIFY_PARENT_NODE || policy == NOTIFY_SUPERIOR_NODE))
            throw new IllegalArgumentException("policy must be one of the 'NOTIFY_SUPERIOR_NODE' or 'NOTIFY_PARENT_NODE'.");
        this.notifyPolicy = policy;
    }

    public int getNotifyPolicy() {
        return notifyPolicy;
    }
}
