package com.beldatra.iview.framework.util.groupexec;

import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.modulemanagement.PreemtedException;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * GroupMemberExecuter
 * Runs the registered group members in a thread pool, respecting their dependencies,
 * and waits until all of them are finished.
 */

public class GroupMemberExecuter	{

    private static IviewLogger logger = IviewLogger.getLogger(GroupMemberExecuter.class,
            "IVIEW");

    /**
     * Filled by the GroupMember constructor.
     */
    Set<GroupMember>	groupMembers = new HashSet<GroupMember>();
    /**
     * -1 until execute runs; then counts down once per finished member and releases the wait at 0.
     */
    volatile	int needExecuteCount = -1;
    private	ThreadPoolExecutor	tpe	= null;
    private String appId ="";

    public GroupMemberExecuter(ThreadPoolExecutor tpe) {
        if (tpe == null) {
            throw new IllegalArgumentException();
        }
        this.tpe = tpe;
    }

    public GroupMemberExecuter(ThreadPoolExecutor tpe,String appid) {
        this(tpe);
        this.appId = appid;
    }

    public void	addGroupMember(GroupMember gm) {
        this.groupMembers.add(gm);
    }

    /**
     * Executes groupMember threads
     *
     * @param groupMember
     *            the GroupMember which thread is to be executed
     */
    public void	executeGroupMember(GroupMember groupMember) {
        // Once the pool is shut down the member is not submitted. It then never reports a finish,
        // so the count never reaches 0.
        if (!tpe.isShutdown() && !tpe.isTerminating() && !tpe.isTerminated()) {
            tpe.execute(groupMember);
        }
    }

     /**
     * Starts all group member threads, wait	until	all finished
     * @throws Exception
     */
    public synchronized void execute() throws Exception	{
        // The first pass calls execute on every member, which submits only those without
        // dependences. The rest are started by notifyDependents. After the pass, the loop waits
        // for the count to reach 0.
        Iterator<GroupMember> it = this.groupMembers.iterator();
        this.needExecuteCount = this.groupMembers.size();
        logger.debug("total members in executor:"+needExecuteCount);
        boolean loadFailedFlag = true;
        if(!appId.equals("")){
        // appId must be present in the map; a missing key yields null and unboxing it throws
        // NullPointerException.
        loadFailedFlag = ModuleManager.getAppFailedMap().get(appId);
        }
        while (ModuleManager.callBackFlag && loadFailedFlag) {
            if (it.hasNext()) {
                GroupMember current = it.next();
                    current.execute();
            } else {
                if (!this.breakCondition()) {
                        try {
                            // wait releases this monitor so the synchronized
                            // oneGroupMemberFinished can decrement and notify. An interrupt is
                            // only logged, and the loop checks again.
                            this.wait();
                        } catch (InterruptedException ie) {
                            logger.trace(ie.getMessage(), ie);
                        }
                	
                } else {
                    logger.trace("All group members are finished!!!");
                    break;
                }
            }
        }

        // callBackFlag is only checked between loop steps, so preemption is noticed after a
        // wake-up.
        if(!ModuleManager.callBackFlag){
        	throw new PreemtedException("Logout Directly is called in LoadThread");
        }
    }

    /**
     * Updates variable needExecuteCount and calls notifyAll() function if variable value is 0
     *
     * @param groupMember
     *            the Groupmember which execution need to be updated
     */
    public synchronized void oneGroupMemberFinished(GroupMember groupMember) {
        // Shares the monitor with execute, so the decrement and notifyAll cannot slip between its
        // check and its wait.
        this.needExecuteCount--;
        logger.debug("GroupMember is finished: "+ " and current count:"
                + needExecuteCount);
        if (this.breakCondition()) {
            notifyAll();
        }
    }

     /**
     * Returns true if variable needExecuteCount value is 0, else returns false.
     * @return whether needExecuteCount is 0 or not
     */
    private boolean breakCondition()	{
        return (needExecuteCount == 0);
    }

    /**
     * Returns the appID.
     * @return appID
     */
    public String getAppId()    {
        return appId;
    }
}
