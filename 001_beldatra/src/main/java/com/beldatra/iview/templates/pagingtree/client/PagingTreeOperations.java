package com.beldatra.iview.templates.pagingtree.client;

/**
 * The operations of the tree service, named to an ITreeExceptionHandler when one fails.
 */
public enum PagingTreeOperations
{
    LOAD_PAGE, GET_ID, CHANGE_EXPAND_STATE, GET_KEYS, CLOSE, GET_ROW, SORT, REFRESH, GET_VIEW_NODES, PRINT,
    SHOW_FIRST_CHILD, GET_NEXT_MATCH
}
