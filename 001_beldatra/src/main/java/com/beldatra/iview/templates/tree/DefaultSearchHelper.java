package com.beldatra.iview.templates.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** DefaultSearchHelper implements methods from ISearchHelper interface
    to perform search mechanism on the Tree for the specified search
    string.<BR>
    <CODE>DefaultSearchHelper</CODE> class can be used as a default
    class for TreeTemplates in search mechanism for the specified search
    string if any other helper class is not used.
    <BR>
    A different <code>ISearchHelper</code> is required only when you wish
    to change the default search for TreeNodes. In most of the cases the
    default one would be enough and you can just call the method
    DefaultSearchHelper.searchNode method with specified search criteria's.
    @see ISearchHelper
    @see TreeTemplate
*/

public class DefaultSearchHelper implements ISearchHelper {

    /** This method searches through the Tree and returns
         first occurence of <code>findThis</code> TreeNode.
         Recursively visits all the Nodes in the specified
         Tree model irrespective of whether the nodes are
    displayed or not on the JTree.<BR>
    Note: findThis is case sensitive.
         @param node Start from the node
         @param findThis TreeNode which need to be searched
         @return TreePath first occurence of specified TreeNode, otherwise null
    */
    public TreePath searchNode(DefaultMutableTreeNode node, Object findThis) {
    TreePath nodeFound = null;
    // Only a String findThis with the same characters as node.toString() can match, so the match
    // is case-sensitive. A null node throws NullPointerException.
    if (node.toString().equals(findThis)) {
            nodeFound = new TreePath(node.getPath());
    } else {
        int totalChildren = node.getChildCount();
        for (int i=0; i<totalChildren; i++) {
                // Children are read straight from the node, not through the tree model, so a sort
                // in SortableDefaultTreeModel does not change which match is found.
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            if (child.toString().equals(findThis)) {
                nodeFound = new TreePath(child.getPath());
                break;
            }
            // Once a subtree has produced a match, later subtrees are not searched.
            if (!child.isLeaf() && (nodeFound==null)) {
                nodeFound =searchNode(child, findThis);
                if (nodeFound != null) {
                    break;
                }
            }
        }
    }
    // null when neither the node nor any descendant matches.
    return nodeFound;
    }
}
