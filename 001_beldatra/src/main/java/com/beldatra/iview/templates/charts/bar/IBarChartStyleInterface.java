package com.beldatra.iview.templates.charts.bar;

/**
 * This interface is used to load or save the style information of a
 * BarChartTemplate.
 * 
 * @see BarChartStyleInformationManager
 */
public interface IBarChartStyleInterface
{

	/** Loads a BarChartStyleInformation object from some source
	 *
	 * @return returns the BarChartStyleInformation object
	 */
	public BarChartStyleInformation loadInformation() throws Exception;

	/**
	 * Saves the given style information.
	 * @param styleInformation the BarChartStyleInformation object to be saved.
	 */
	public void saveInformation(
		BarChartStyleInformation styleInformation)
		throws Exception;
}
