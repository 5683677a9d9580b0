/*
 * Reads a table's style description from an XML file and turns it into a TableStyleInformation
 * object. readXMLFile resolves the file name to an absolute path and unmarshals the document. If
 * the document is valid, it copies the common column settings, the per-column settings and the
 * click callbacks into a new style object. The validity field and theTableStyleInformation carry
 * the result of the last read between calls. saveInformation and getTableInfoFromXML act only when
 * that read succeeded, so readXMLFile must run first.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.templates.table.xml.BackgroundColor;
import com.beldatra.iview.templates.table.xml.ColumnHeaderCallbacks;
import com.beldatra.iview.templates.table.xml.ColumnProperty;
import com.beldatra.iview.templates.table.xml.CommonColumnProperties;
import com.beldatra.iview.templates.table.xml.ForegroundColor;
import com.beldatra.iview.templates.table.xml.IViewTable;
import com.beldatra.iview.templates.table.xml.IViewTableCallbacks;
import com.beldatra.iview.templates.table.xml.IViewTableProperties;
import com.beldatra.iview.templates.table.xml.IndividualColumnProperties;
import com.beldatra.iview.templates.table.xml.TableCallbacks;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;

/**
 * Title:        TableXMLFileReader.java
 * Description:  Reads table style information from an XML file.
 */
public class TableXMLFileReader
{
  // Instance Variables
  private static IviewLogger logger = IviewLogger.getLogger( TableXMLFileReader.class, "IVIEW");
  /**
   * Both paths are used only inside the trace message below; nothing in this class opens or writes
   * these files.
   */
  private static final String debugTracerFile = "./table_xml_traces.txt";
  private static final String errorMessageFile = "./table_xml_errors.err";  

  /**
   * False until a read succeeds; readXMLFile sets it from the document's own validity check and
   * clears it when any exception is caught.
   */
  private boolean validity = false;
  /**
   * Replaced only when a read gets past the validity check. An invalid document keeps the previous
   * object in place, but validity is false then, so saveInformation and getTableInfoFromXML do not
   * hand it out.
   */
  public TableStyleInformation theTableStyleInformation = null;
  

  /**
   * Method to parse from the XML file
   * @param   strFilename - the name of the file to parse
   */
  public boolean readXMLFile( String strFilename) throws IOException
  {
    // Parse the XML file
	  try{				    
		
		String strAbsolutePath = CommonUtil.getAbsolutePath( strFilename);
		
	    // Any failure to resolve, open or parse the file is caught by the generic handler below,
	    // which makes the method return false.
	    IViewTable iViewTable = IViewTable.unmarshal( new File( strAbsolutePath).toURL());
	    
	    // An invalid document skips all copying, so the method returns false and
	    // theTableStyleInformation is left untouched.
	    validity = iViewTable.isValid();
	    
	    if( validity)
	    {
	        IViewTableProperties iViewTableProperties = iViewTable.getIViewTableProperties();
	        // Only the two colours are checked for null further on. A missing properties, column
	        // or callbacks section throws a NullPointerException here, which the generic catch
	        // turns into a false result.
	        CommonColumnProperties commonColumnProperties = iViewTableProperties.getCommonColumnProperties();
	        BackgroundColor backgroundColor = commonColumnProperties.getBackgroundColor();
	        ForegroundColor foregroundColor = commonColumnProperties.getForegroundColor();
	        IndividualColumnProperties individualColumnProperties = iViewTableProperties.getIndividualColumnProperties();
	        ColumnProperty[] colProp = individualColumnProperties.getColumnProperty();
	        
	        IViewTableCallbacks  iViewTableCallbacks = iViewTable.getIViewTableCallbacks();
	        ColumnHeaderCallbacks colHeaderCallbacks = iViewTableCallbacks.getColumnHeaderCallbacks();
	        TableCallbacks   tableCallbacks = iViewTableCallbacks.getTableCallbacks();
	        
	        // Every array below is sized to this count, and the loop reads colProp by the same
	        // index, so each array holds one entry per declared column in document order.
	        int intColumnCount = individualColumnProperties.getColumnPropertyCount();
	        String[] tempColumnLabels = new String[intColumnCount];
	        String[] tempPreferredColumnWidths = new String[intColumnCount];
	        String[] tempMinimumColumnWidths = new String[intColumnCount];
	        String[] tempMaximumColumnWidths = new String[intColumnCount];
	        String[] tempColumnResize = new String[intColumnCount];
	        String[] tempCellRenderer = new String[intColumnCount];
	        String[] tempCellEditor = new String[intColumnCount];
	        String[] tempSorting = new String[intColumnCount];
	        
	        // The arrays are parallel: with three ColumnProperty elements, index 1 of every array
	        // describes the second column.
	        for(int i = 0; i < intColumnCount ; i++)
	        {	        	
	        	tempColumnLabels[i] = colProp[i].getColumnName();
	        	tempPreferredColumnWidths[i] = colProp[i].getColumnWidth();
	        	tempMinimumColumnWidths[i] = colProp[i].getMinimumColumnWidth();
	        	tempMaximumColumnWidths[i] = colProp[i].getMaximumColumnWidth();
	        	tempColumnResize[i] = colProp[i].getColumnResizable();
	        	tempCellRenderer[i] = colProp[i].getCellRenderer();
	        	tempCellEditor[i] = colProp[i].getCellEditor();
	        	tempSorting[i] = colProp[i].getSortingAllowed();
	        	
	        }	        

	    	// A new object is created on every valid read, so settings from an earlier file never
	    	// mix with the current one.
	    	theTableStyleInformation = new TableStyleInformation();
	        
	    	if( backgroundColor != null)
	    	{
		    	// Channels are passed as strings in R, G, B order; if the colour element is
		    	// absent, the setter is not called at all.
		    	String[] tempBackgroundColor = {backgroundColor.getR(), backgroundColor.getG(), backgroundColor.getB()};
		
		    	theTableStyleInformation.setBackgroundColor(tempBackgroundColor);
	    	}
	    	if( foregroundColor != null)
	        {
		    	String[] tempForegroundColor = {foregroundColor.getR(), foregroundColor.getG(), foregroundColor.getB()};	    	
		    	theTableStyleInformation.setForegroundColor(tempForegroundColor);
	        }		
	      	
	    	// Each action is a two-element pair of {object, function} names, taken from the table
	    	// callbacks here and from the header callbacks in the next three lines.
	    	String[] tempMouseClickAction = {tableCallbacks.getClickActionObject(), tableCallbacks.getClickActionFunction()};
	    	String[] tempDoubleClickAction = {tableCallbacks.getDoubleClickActionObject(), tableCallbacks.getDoubleClickActionFunction()};
	    	String[] tempRightClickAction = {tableCallbacks.getRightClickActionObject(), tableCallbacks.getRightClickActionFunction()};	    
	    	String[] tempMouseClickOnHeaderAction = {colHeaderCallbacks.getClickActionObject(), colHeaderCallbacks.getClickActionFunction()};
	    	String[] tempDoubleClickOnHeaderAction = {colHeaderCallbacks.getDoubleClickActionObject(), colHeaderCallbacks.getDoubleClickActionFunction()};
	    	String[] tempRightClickOnHeaderAction = {colHeaderCallbacks.getRightClickActionObject(), colHeaderCallbacks.getRightClickActionFunction()};	    
			        
	        
	        // Populate the Manager        
	        theTableStyleInformation.setColumnAutoResizeAllowed( commonColumnProperties.getColumnAutoresize());
	        theTableStyleInformation.setHorizontalLinesVisible( commonColumnProperties.getHorizontalLinesVisible());
	        theTableStyleInformation.setVerticalLinesVisible( commonColumnProperties.getVerticalLinesVisible());
	        theTableStyleInformation.setRowHeight( commonColumnProperties.getRowHeight());
	        theTableStyleInformation.setRowMargin( commonColumnProperties.getRowMargin());
	        theTableStyleInformation.setRowSelectionAllowed( commonColumnProperties.getRowSelectionAllowed());
	        theTableStyleInformation.setMultipleRowSelectionAllowed( commonColumnProperties.getMultipleRowSelectionAllowed());
	        theTableStyleInformation.setColumnSelectionAllowed( commonColumnProperties.getColumnSelectionAllowed());
	        theTableStyleInformation.setColumnCount( intColumnCount);
	        theTableStyleInformation.setColumnLabels(tempColumnLabels);
	        theTableStyleInformation.setPreferredColumnWidths(tempPreferredColumnWidths);
	        theTableStyleInformation.setMinimumColumnWidths(tempMinimumColumnWidths);
	        theTableStyleInformation.setMaximumColumnWidths(tempMaximumColumnWidths);
	        theTableStyleInformation.setSortingAllowed(tempSorting);
	        theTableStyleInformation.setColumnResizeAllowed(tempColumnResize);
	        theTableStyleInformation.setMouseClickAction( tempMouseClickAction);
	        theTableStyleInformation.setDoubleClickAction( tempDoubleClickAction);
	        theTableStyleInformation.setRightClickAction( tempRightClickAction);
	        theTableStyleInformation.setMouseClickOnHeaderAction( tempMouseClickOnHeaderAction);
	        theTableStyleInformation.setDoubleClickOnHeaderAction( tempDoubleClickOnHeaderAction);
	        theTableStyleInformation.setRightClickOnHeaderAction( tempRightClickOnHeaderAction);
	        theTableStyleInformation.setModel( commonColumnProperties.getModel());
	        theTableStyleInformation.setCellRenderer( tempCellRenderer);
	        theTableStyleInformation.setCellEditor( tempCellEditor);
	
	        // Setter problems are reported through this flag only; the read still counts as valid
	        // and returns true.
	        if ( theTableStyleInformation.isReflectionError() )
	        {	        	
	        	logger.trace("Errors were encountered while reading the XML file. However, the style information object has been created. Check the Log files (" + debugTracerFile + "  and  " + errorMessageFile + ") for mode details");
	        }
	        
	    }
	  }
  	catch( NumberFormatException e){
		// A number format error is handled exactly like the generic case below: validity is
		// cleared and the exception is traced and logged.
		logger.trace(e.getMessage(), e);
		validity = false;
		logger.error("Exception while reading style information object: " + e);
	}
  	catch( Exception e){		
		validity = false;
		logger.trace(e.getMessage(), e);
		logger.error("Exception while reading style information object: " + e);
	}
	
    // return the validity
    return validity;
  }


  /**
   * Method to determine if the information constraints are met
   */
  public boolean isInformationValid()
  {
    return validity;
  }


  /**
   * Method to save information to the passed in interface
   */
  public boolean saveInformation( ITableStyleInterface manager)
  {
    // Check the validity of the info
    boolean result = manager != null & validity & theTableStyleInformation != null;
    
    // Requires a non-null manager, a successful last read and an existing style object; the
    // non-short-circuit & in the line above evaluates all three checks.
    if( result)
    {
      try  
      { 
        // Enter the information
        manager.saveInformation( theTableStyleInformation);    
      }
      catch( Exception e)
      { 
        // A failure inside the manager only makes this call return false; validity and the stored
        // style object stay as they were.
        result = false;
        logger.error("Exception while saving style information object: " + e);
      }
    }
    
    return result;    
  }
    /**
     * Returns null instead of the stored object whenever this read fails, so a caller never
     * receives the result of an earlier file.
     */
    public TableStyleInformation getTableInfoFromXML(String strFilePath){
        // This local hides the field of the same name; readXMLFile still updates the field, so
        // isInformationValid reflects this read too.
        boolean validity = false;

        try{
              validity = this.readXMLFile(strFilePath);
        }
        catch(Exception ex){
              logger.trace(ex.getMessage(), ex);
              validity = false;
        }

        if(validity){
              // The caller gets the same instance held in the public field, so changes made
              // through either reference are visible through the other.
              return this.theTableStyleInformation;
        }
        else
              return null;
  }


} // End TableXMLFileReader
