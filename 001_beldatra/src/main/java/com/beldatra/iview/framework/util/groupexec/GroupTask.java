package com.beldatra.iview.framework.util.groupexec;

/**
 * The work of one group member; the prefix names the thread that runs it.
 */
public interface GroupTask {

	void execute();

	String getPrefix();
}
