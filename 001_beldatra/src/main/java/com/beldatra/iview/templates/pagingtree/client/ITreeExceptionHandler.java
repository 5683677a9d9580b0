package com.beldatra.iview.templates.pagingtree.client;

/**
 * Handles a failure of an operation of the tree service.
 */
public interface ITreeExceptionHandler
{
    void catchException(PagingTreeOperations operationID, Throwable ex);
}
