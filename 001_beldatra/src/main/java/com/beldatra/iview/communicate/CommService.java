package com.beldatra.iview.communicate;

import java.io.IOException;

import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

/**
 * One connection to the messaging server: sends requests (synchronously or with a listener for
 * the reply), registers listeners for messages the server pushes, and reports state changes.
 */
public interface CommService
{
    int sendMessage(MSGHead msgHead, FStruct param, MSGSyncReceiver recv);

    int sendMessage(MSGHead msgHead, FStruct param, MSGSyncReceiver recv, int time);

    short sendAsyncMessage(MSGHead msgHead, FStruct param, MSGListener listener)
        throws FStruException, IOException;

    short sendAsyncMessage(MSGHead msgHead, FStruct param, MSGListener listener, int time)
        throws FStruException, IOException;

    void cancelMessageSend(char cmdHandle);

    void addMessageListener(int cmd, MSGListener listener);

    void removeMessageListener(int cmd);

    void removeMessageListener(int cmd, MSGListener listener);

    boolean setTimeout(int milliSecond);

    void setStateListener(CommStateListener stateListener);

    char getNextCommandHandle();
}
