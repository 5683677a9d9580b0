package com.beldatra.iview.templates.charts.pie;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;

/**
 * This implements <code>IPieChartStyleInterface</code> interface.
 * It uses <code>ObjectManager</code> for saving and loading the
 * <code>PieChartStyleInformation</code> objects.
 *
 */
public class PieChartStyleInformationManager implements IPieChartStyleInterface {
    //logger
    private static IviewLogger logger = IviewLogger.getLogger(PieChartStyleInformationManager.class, "IVIEW");

    /**
     * This stays null until a file name is set. Load and save both refuse to run while it is null.
     */
    private File styleInformationFile = null;

    /**
    * Default Constructor.
    *
    */
    public PieChartStyleInformationManager() {
    }

    /**
    * This constructor takes real path of the file
    *
    * @exception NullPointerException file can not be null.
    */
    public PieChartStyleInformationManager(String fileName) {
        // The path is resolved once, here. Later loads and saves reuse the resolved File.
        setStyleInformationFile(fileName);
    }

    /**
    * This method loads the <code>PieChartStyleInformation</code> object from
    * the file. <code>ObjectManager.loadObject</code> is used to load the object
    * from the file.
    *
    * @return PieChartStyleInformation an object previously saved in the same file.
    * @exception IOException Exception which may occur during loading.
    * @exception SecurityException Exception which may occur during loading.
    * @exception  ClassNotFoundException Exception which may occur during loading.
    * @exception NullPointerException file can not be null.
    */
    public PieChartStyleInformation loadInformation() throws ClassNotFoundException,
        SecurityException,
        java.io.IOException {
        // Fails with a clear NullPointerException when no file has been set, before ObjectManager
        // is reached.
        if (styleInformationFile == null) {
            throw new NullPointerException("ChartStyleInformationManager.styleFileInformation is null");
        }

        // If the file holds an object of another type, the cast throws ClassCastException.
        return (PieChartStyleInformation) ObjectManager.loadObject(styleInformationFile);
    }

    /**
    * This method saves the <code>PieChartStyleInformation</code> object to
    * the file. <code>ObjectManager.saveObject</code> is used to save the
    * object to the file.
    *
    * @param information the object to be saved.
    * @exception IOException Exception which may occur during saving.
    * @exception NullPointerException file can not be null.
    */
    public void saveInformation(PieChartStyleInformation information) throws java.io.IOException {
        if (styleInformationFile == null) {
            throw new NullPointerException("ChartStyleInformationManager.styleFileInformation is null");
        }

        ObjectManager.saveObject(styleInformationFile, information);
    }

    /**
    * This method sets the file on which information to be saved/loaded.
    *
    * @param fileName the real path of the file.
    * @exception NullPointerException file can not be null.
    */
    public void setStyleInformationFile(String fileName) {
        try {
            styleInformationFile = CommonUtil.getAbsoluteFile(fileName);
        } catch (NullPointerException e) {
            // The previous file is cleared, so a failed set cannot leave load and save working on
            // an older path.
            styleInformationFile = null;
            logger.error("Error during File Information Set : " + e);
            throw e;
        }
    }
}
