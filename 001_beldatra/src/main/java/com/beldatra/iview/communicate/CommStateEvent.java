/*
 * Defines the fixed set of communication state events, such as reconnect running, failed,
 * succeeded, waiting, aborted and exited, each holding a numeric id. The constants are shared
 * single instances. The protected constructor limits the creation of other ids to subclasses and
 * this package.
 */
package com.beldatra.iview.communicate;

/**
 * <p>Description:
 * 通讯模块中，通讯状态的事件定义. 为通讯状态改变时产生的事件，如：重连成功，重连失败等
 */
public class CommStateEvent {
    public static final CommStateEvent RECONNECT_RUN     = new CommStateEvent(101);
    public static final CommStateEvent RECONNECT_FAILED  = new CommStateEvent(102);
    public static final CommStateEvent RECONNECT_SUCCESS = new CommStateEvent(103);
    public static final CommStateEvent RECONNECT_WAIT    = new CommStateEvent(104);
    public static final CommStateEvent RECONNECT_ABORT   = new CommStateEvent(105);
    public static final CommStateEvent RECONNECT_EXIT   = new CommStateEvent(106);
    
    private int event_id = 0;

	/**
	 * 构造函数，该函数为受保护的
	 * 
	 * @param id 事件id值
	 */
	protected CommStateEvent(int id) {
		event_id = id;
	}
	
	/**
	 * 获得事件的id
	 * 
	 * @return id值
	 */
	public int getValue() {
		return event_id;
	}
}
