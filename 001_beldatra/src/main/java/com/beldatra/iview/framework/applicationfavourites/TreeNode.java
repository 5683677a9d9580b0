package com.beldatra.iview.framework.applicationfavourites;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the favourites folder tree: the root, the favourites group and its folders.
 */
class TreeNode
{
    String name;

    List<TreeNode> children = new ArrayList<TreeNode>();

    TreeNode(String name)
    {
        this.name = name;
    }

    List<TreeNode> getChildren()
    {
        return children;
    }

    void addChild(TreeNode child)
    {
        children.add(child);
    }

    public String toString()
    {
        return name;
    }
}
