package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.util.List;

/**
 * Nodes dragged in a PagingTree: their parent, the node they were dropped on, and the nodes.
 */
public class DragEvent
{
    private TreeViewNode sourceNode;

    private TreeViewNode targetNode;

    private List<TreeViewNode> draggedNodes;

    public DragEvent(TreeViewNode sourceNode, TreeViewNode targetNode, List<TreeViewNode> draggedNodes)
    {
        this.sourceNode = sourceNode;
        this.targetNode = targetNode;
        this.draggedNodes = draggedNodes;
    }

    public TreeViewNode getSourceNode()
    {
        return sourceNode;
    }

    public TreeViewNode getTargetNode()
    {
        return targetNode;
    }

    public List<TreeViewNode> getDraggedNodes()
    {
        return draggedNodes;
    }
}
