package com.beldatra.iview.templates.charts.pie;

/**
 * This interface has 2 methods for loading and saving
 * the PieChartStyleInformation object.
 * 
 */
public interface IPieChartStyleInterface {

    /**
    * This method loads the PieChartStyleInformation object.
    *
    * @return PieChartStyleInformation the stored information about style.
    * @exception Exception Exception which may occur during loading.
    */
    public PieChartStyleInformation loadInformation() throws Exception;

    /**
    * This method saves the PieChartStyleInformation object.
    *
    * @param  information PieChartStyleInformation object to be saved.
    * @exception Exception Exception which may occur during saving.
    */
    public void saveInformation(PieChartStyleInformation information) throws Exception;
}
