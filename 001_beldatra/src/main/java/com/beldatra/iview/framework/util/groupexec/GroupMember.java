package com.beldatra.iview.framework.util.groupexec;

import java.util.HashSet;
import java.util.Set;

/**
 * A task node in a dependency graph. It is handed to the executer's pool once every member it
 * depends on has finished.
 */
public class GroupMember extends Thread{

	private GroupTask groupTask = null;
	
	public static enum State {NEW,DONE};
	private GroupMember.State state = GroupMember.State.NEW;	
	private Object EXECUTE_LOCK = new Object();
	
	private GroupMemberExecuter gme = null;	
		
	/**
	 * Group member depends on the members of this set.
	 */
	private Set<GroupMember> dependsOnMembers = new HashSet<GroupMember>();
	
	/**
	 * this set holds which is depend on this group member.
	 */
	private Set<GroupMember> dependentMembers = new HashSet<GroupMember>();

	public GroupMember(GroupTask groupTask, GroupMemberExecuter	gme)	{
		this.groupTask = groupTask;
		this.gme = gme;
		// Registering here puts every constructed member into the executer's finish count, whether
		// or not it ever gets dependencies.
		gme.addGroupMember(this);
	}


	/**
	 - Check that source is not depend on target,single hierarchy dependency.
	 - (a depends on b means a will be executed after b. Then b is dependence, a is dependent or inverted dependence.)
	 - [a] -> [b] 
	 - a depends on b or b is dependence of a, b is not depends on a. a should be execute after b
	 */
	public boolean	dependsOn(GroupMember dependsOnGroupMember)	{

		// Refuses self-links and any link that would close a cycle: if this member is already
		// reachable from the given member's dependences, adding the link would make both wait
		// forever. Nothing is recorded on false.
		if (this.isTargetDependOnSource(this, dependsOnGroupMember) || this == dependsOnGroupMember) {
			return false;
        }
		
        dependsOnMembers.add(dependsOnGroupMember);

		//  When a is depend on b, then
		// "b" adds "a" in his inverted dependence list. So when b is finished task,  then a task is started
		dependsOnGroupMember.addDependent(this);
		
		return true;
	}

	 /**
	  * Returns true if target is depends on source, else returns false
	  */
	public boolean isTargetDependOnSource(GroupMember target, GroupMember source) {

		// Depth-first walk over dependence sets. It terminates because dependsOn keeps the graph
		// acyclic. Links already removed by finished members are not seen.
		Set<GroupMember> dependenceSet = source.getDependence();

		if (null == dependenceSet) {
			return false;
		}
		for (GroupMember innerGroupMember : dependenceSet) {
			if (target == innerGroupMember) {
				return true;
			} else if (isTargetDependOnSource(target, innerGroupMember)) {
				return true;
			}		
		}
		return false;
	}

	private void addDependent(GroupMember dependentGroupMember) {
		dependentMembers.add(dependentGroupMember);
	}

     /**
	 * If one thread is removing the element from the set while other thread is doing runtime exception occurs so we need to synchronized it
	 * synchronized the method because this function is called from notifyDependents()(Execute thread).
	 */
	private synchronized void removeDependsOn(GroupMember dependentGroupMember) {
		dependsOnMembers.remove(dependentGroupMember);
	}

	public Set<GroupMember> getDependence() {
		return dependsOnMembers;
	}

	public Set<GroupMember>	getInvertedDependence()	{
		return dependentMembers;
	}

	/**
	 - When any group member is finished its task then
	 - other group members which are depends on that member, they must be notified i.e. their dependence list should be updated.
	 - Because a can only execute when b is executed, so a dependent on b.
	 */
	public void run() {
      // Pool threads are reused, so the name is restored in finally. Even when the task throws,
      // dependents are released and the finish is reported, so the executer does not wait forever.
      String temporaryString = Thread.currentThread().getName();
		try {
        Thread.currentThread().setName(this.groupTask.getPrefix());
        this.groupTask.execute();
		}finally{
        if (!dependentMembers.isEmpty())
    	{
    		// Dependents are released before this member is counted as finished.
    		notifyDependents();
        }
		gme.oneGroupMemberFinished(this);
          Thread.currentThread().setName(temporaryString);
        }
	}

     /**
	 - notify those group member dependent on this group member.
	 - When groupmember 'a' is finished then 'a' notifies 'b' and 'c'
	 - because 'b' and 'c' are depends on 'a'.So who is depend on 'a' execute start method of them that is notify to them.
	 */
	private void notifyDependents()	{

		for (GroupMember innerGm : dependentMembers) {
			// A dependent is started only once its last dependence has removed itself; earlier
			// calls to execute do nothing.
			innerGm.removeDependsOn(this);
			innerGm.execute();
		}
	}

    /**
	 * Put threads in thread pool which have zero dependencies(it is a wait	queue).
	 */
	public void execute() {
		// The NEW to DONE switch under the lock lets only one caller submit a member, even when
		// the executer loop and several finishing dependences call here together. DONE means
		// submitted, not finished.
		if (dependsOnMembers.isEmpty() == true) {
			synchronized (EXECUTE_LOCK) {
				if (this.state.equals(GroupMember.State.NEW)) {
					this.state = GroupMember.State.DONE;
					gme.executeGroupMember(this);
				}
			}
		}
	}

     /**
     * Returns the groupTask name
     * @return groupTask name
     */
    public String toString()    {
        return this.groupTask.toString();
    }
}
