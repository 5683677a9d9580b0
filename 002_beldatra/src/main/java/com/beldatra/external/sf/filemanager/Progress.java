package com.beldatra.external.sf.filemanager;

/**
 * Progress between [0-100].
 */
public interface Progress {
	
	/**
	 * DefaultProgress ignores values outside 0 to 100 and values lower than the current one.
	 */
	public void setProgress(int currentprogress);
	
	public int getProgress();
	
	public boolean canceled();
	
	/**
	 * Cancel operation on FileManager.
	 */
	public void cancel();
}
