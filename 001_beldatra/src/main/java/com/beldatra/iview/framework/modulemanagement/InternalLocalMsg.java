/*
 * A message passed between in-process modules, carrying a sender module name, a numeric id and an
 * optional payload. Equality ignores the payload, so shared constants such as MSG_LOGOUT can be
 * compared with received messages.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;


public class InternalLocalMsg {

	/**
	 * Sender name; the constructors without a module use MODULE_FRAMEWORK.
	 */
	public String sendModule = null;	
	/**
	 * -1 is the default id; framework ids are listed in MessageID.
	 */
	public int ID = -1;
	
	/**
	 * Payload, ignored by equals and hashCode.
	 */
	public Object data = null;
	
	public final static String MODULE_FRAMEWORK = "framework";
	public final static int ID_CONNECT_BREAK	= -2;
	/**
	 * Uses -2 so it stays distinct from the default id -1.
	 */
	public static final InternalLocalMsg MSG_CONNECT_BREAK = new InternalLocalMsg(MODULE_FRAMEWORK, ID_CONNECT_BREAK);
	
	public InternalLocalMsg() {
		this(MODULE_FRAMEWORK, -1);
	}

	public InternalLocalMsg(int messageID) {
		this(MODULE_FRAMEWORK, messageID);
	}
	
	public InternalLocalMsg(String module, int messageID) {
		sendModule = module;
		ID = messageID;
	}
	
	/**
	 * Messages match on sender name, compared through ResourceUtil.areEqualsIgnoreCase, and on ID
	 * only; the result is false whenever the other message's sendModule is null.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof InternalLocalMsg) {
			InternalLocalMsg m = (InternalLocalMsg)obj;			
			if (null != m.sendModule){
				ret = ResourceUtil.areEqualsIgnoreCase(m.sendModule, sendModule) 
						&& m.ID == this.ID;			
			}
		}
		return ret;
	}
	
	/**
	 * Lowercases the sender so that names differing only in case hash alike. Example: a null
	 * sender and ID -1 give 37*17 = 629, plus 0 for the empty string, then 37*629 - 1 = 23272.
	 */
	public int hashCode() {
		int code = 17;
		int FACTOR = 37;
		String module = sendModule == null ? "" : sendModule.toLowerCase();
		code = FACTOR * code + module.hashCode();
		code = FACTOR * code + ID;
		return code;
	}	

	
	/**
	 * MessageID fields are compile-time constants, so these may refer to them before the nested
	 * class appears.
	 */
	public static final InternalLocalMsg MSG_LOAD_FINISH = new InternalLocalMsg(MessageID.ID_LOAD_FINISH);
	public static final InternalLocalMsg MSG_RELOAD		 = new InternalLocalMsg(MessageID.ID_RELOAD);
	public static final InternalLocalMsg MSG_EXIT_TERMINAL = new InternalLocalMsg(MessageID.ID_EXIT_TERMINAL);
	public static final InternalLocalMsg MSG_LOGOUT = new InternalLocalMsg(MessageID.ID_LOGOUT);
	
	public static final InternalLocalMsg MSG_PORTAL_LAUNCHED = new InternalLocalMsg(MessageID.PORTAL_CLIENT_LAUNCHED);
	public static final class MessageID{
		
		public static final int ID_LOAD_FINISH 		= 10;
		public static final int ID_RELOAD 			= 11;	
		public static final int ID_EXIT_TERMINAL 	= 12;
		public static final int ID_LOGOUT 			= 13;

		public static final int ID_LOCK_TERMINAL = 201;
		public static final int ID_UNLOCK_TERMINAL = 202;
		public static final int ID_FULLSCREEN = 203;
		public static final int ID_CLOSE_FULLSCREEN = 204;
		
		public static final int PORTAL_CLIENT_LAUNCHED = 500;
	}	
}
