package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.templates.treepropertyform.NewTreeColumnRenderer;

/**
 * Renders the tree column (folder names) of the favourites folder tree.
 */
class FavTreecolRender extends NewTreeColumnRenderer
{
    FavTreecolRender(TreeTable table, TreeTableViewModel model)
    {
        super(table, model);
    }
}
