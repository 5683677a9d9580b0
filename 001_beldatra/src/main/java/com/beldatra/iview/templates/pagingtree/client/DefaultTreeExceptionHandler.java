/*
 * Handles paging tree failures by logging the operation ID and the throwable at error level, with
 * no rethrow or recovery.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.util.log.IviewLogger;

class DefaultTreeExceptionHandler
    implements ITreeExceptionHandler
{
    private static IviewLogger logger = 
	IviewLogger.getLogger(DefaultTreeExceptionHandler.class,"IVIEW");
	
    public void catchException(PagingTreeOperations operationID, Throwable ex)
    {
	logger.error("Paging tree exception operation id= " + operationID + " : " + ex);
    }
}
