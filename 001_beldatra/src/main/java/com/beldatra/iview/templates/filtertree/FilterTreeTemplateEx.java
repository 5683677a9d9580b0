/*
 * Variant of FilterTreeTemplate whose checkboxes do not affect each other. Its refreshDown and
 * refreshUp hide the inherited static methods with empty bodies, and FilterTreeEventHandler skips
 * propagation for this class. The extraction methods are redefined so that each child's own exact
 * state decides whether it is copied, while the starting node is always copied.
 */
package com.beldatra.iview.templates.filtertree;

import com.beldatra.iview.templates.tree.ITreeStyleInterface;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class FilterTreeTemplateEx extends FilterTreeTemplate {

    public FilterTreeTemplateEx() {
        super();
    }

    public FilterTreeTemplateEx(ITreeStyleInterface treeStyle)
            throws Exception {
        super(treeStyle);
    }

    /**
     * These are hidden, not overridden: calls written as FilterTreeTemplate.refreshDown or
     * refreshUp, including the ones inside FilterTreeTemplate, still run the inherited logic.
     */
    static public void refreshDown(DefaultMutableTreeNode node, int state) {

    }

    static public void refreshDown(DefaultMutableTreeNode node, int state, int type) {
    }

    static public void refreshUp(DefaultMutableTreeNode node) {

    }

    public static TreeNode getAllCheckedNodes(DefaultMutableTreeNode node) {
        TreeNode desNode = null;
        if (node.getUserObject() instanceof FilterTreeCell) {
            desNode = checkedTreeNode(node);
        }
        return desNode;
    }

    /**
     * The given node is copied whatever its state, and only children in exactly state 1 are
     * followed, so a mixed child and everything under it are left out. Example: root 0 with
     * children A 1 (holding C 1) and B 2 gives root, A and C.
     */
    public static DefaultMutableTreeNode checkedTreeNode(DefaultMutableTreeNode node) {
        DefaultMutableTreeNode desNode = null;
        DefaultMutableTreeNode childNode = null;
        DefaultMutableTreeNode newNode = null;

        if (node.getUserObject() instanceof FilterTreeCell) {
            desNode = (DefaultMutableTreeNode) node.clone();

            for (Enumeration e = node.children(); e.hasMoreElements();) {
                Object obj = e.nextElement();
                if (obj instanceof DefaultMutableTreeNode) {
                    childNode = (DefaultMutableTreeNode) obj;
                    Object cell = childNode.getUserObject();
                    if (cell instanceof FilterTreeCell) {
                        if (((FilterTreeCell) cell).getState() == 1) {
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
        return desNode;
    }

    public static TreeNode getAllUnCheckedNodes(DefaultMutableTreeNode node) {
        TreeNode desNode = null;
        if (node.getUserObject() instanceof FilterTreeCell) {
            desNode = unCheckedTreeNode(node);
        }
        return desNode;
    }

    /**
     * Same walk, following only children in exactly state 0; the result is null only when the node
     * holds no FilterTreeCell.
     */
    public static DefaultMutableTreeNode unCheckedTreeNode(DefaultMutableTreeNode node) {

        DefaultMutableTreeNode desNode = null;
        DefaultMutableTreeNode childNode = null;
        DefaultMutableTreeNode newNode = null;

        if (node.getUserObject() instanceof FilterTreeCell) {
            desNode = (DefaultMutableTreeNode) node.clone();

            for (Enumeration e = node.children(); e.hasMoreElements();) {
                Object obj = e.nextElement();
                if (obj instanceof DefaultMutableTreeNode) {
                    childNode = (DefaultMutableTreeNode) obj;
                    Object cell = childNode.getUserObject();
                    if (cell instanceof FilterTreeCell) {
                        if (((FilterTreeCell) cell).getState() == 0) {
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
        return desNode;
    }

}
