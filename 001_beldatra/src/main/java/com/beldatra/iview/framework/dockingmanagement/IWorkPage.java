/*
 * Declares a work page's view operations: adding a view part, and removing, finding, hiding or
 * showing views by id.
 */
package com.beldatra.iview.framework.dockingmanagement;

import java.io.File;
import java.io.IOException;

public interface IWorkPage
{
	public void addView(ViewPart view) throws ViewInitException;

	public void removeView(String viewId);

	public ViewPart findView(String viewId);

	public void hideView(String viewId);

	public void showView(String viewId);

	/**
	 * Saving and loading go through files and can throw IOException.
	 */
	void saveWorkPage(File savingFile) throws IOException;

	void loadWorkPage(File loadingFile) throws IOException;
}
