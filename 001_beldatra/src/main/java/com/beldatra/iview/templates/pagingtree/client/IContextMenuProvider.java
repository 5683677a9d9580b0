package com.beldatra.iview.templates.pagingtree.client;

import javax.swing.JPopupMenu;

/**
 * Gives the popup menu of a PagingTree.
 */
public interface IContextMenuProvider
{
    JPopupMenu getContextMenu(PagingTree tree);
}
