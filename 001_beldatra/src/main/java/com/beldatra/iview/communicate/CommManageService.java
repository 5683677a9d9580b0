package com.beldatra.iview.communicate;

/**
 * Hands out CommService connections for the current thread and registers listeners that see all
 * traffic between server and client.
 */
public interface CommManageService {

    /**
     * Obtain the reference of CommService that in current thread context
     * @return CommService
     */
    public CommService getCommService();

    /**
     * Obtain a new reference of CommService for current thread context.<br>
     * If listener is null, it means that the user does not need asynchronous callback
     * @param timeout Seconds. The value of commTimeout specifies the time-out period.
     */
    public CommService newCommService(char timeout, MSGListener listener);

    /**
     * Disconnect and delete CommService
     */
    public void deleteCommService(CommService commService);

    /**
     * Add a general listener, which can listen all communication data between server and client
     */
    public void addCommListener(MSGListener listener);

    /**
     * Remove a general listener
     */
    public void removeCommListener(MSGListener listener);

}
