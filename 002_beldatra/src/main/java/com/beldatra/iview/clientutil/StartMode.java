package com.beldatra.iview.clientutil;

/**
 * @description  启动方式  <br/>  
 *
 */
public class StartMode {
	/**
	 * 自动启动.  
	 */
	public static final int AUTOMATIC = 0;
	
	/**
	 * 手动启动.  
	 */
	public static final int MANUAL = 1;
	
	/**
	 * 禁止启动.  
	 */
	public static final int FORBID = 2 ;
	
}
