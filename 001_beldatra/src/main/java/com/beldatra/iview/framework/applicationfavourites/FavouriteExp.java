package com.beldatra.iview.framework.applicationfavourites;

/**
 * 
 * <pre>
 * DESCRIPTION  :    - This Exception is used for handling exceptions related to favourite elements.</pre>
 */
public final class FavouriteExp extends Exception {

	/**
	 * Constructor with exception message. */
	public FavouriteExp(String _sMsg) {
		
		// The text is kept in a separate field and is not passed to Exception, so getMessage()
		// returns null; read it with getMsg().
		setMsg(_sMsg);
	}
	
	/** [Setter] for exception message */
	public void setMsg(final String _msg) { msg = _msg; }
	
	/** Exception message getter. */
	public String getMsg() { return this.msg; }

	/** For serializable interface. */
	private static final long serialVersionUID = 1L;
	
	/** Exception message. */
	private String msg = null;
}
