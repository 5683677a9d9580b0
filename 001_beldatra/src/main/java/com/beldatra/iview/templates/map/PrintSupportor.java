package com.beldatra.iview.templates.map;

import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;

import stubs.graphkit.IlvManager;
import stubs.graphkit.IlvManagerView;
import stubs.graphkit.IlvRect;

/**
 * Static entry points for printing directly or through a preview. Holds the single shared preview
 * dialog.
 */
public class PrintSupportor
{
   /**
    * Chosen by the default locale when the class loads. Res_zh_CN serves zh_CN, and Res is the
    * fallback.
    */
   static ResourceBundle res = ResourceBundle.getBundle("com.beldatra.iview.templates.map.Res");
   
   /** Dimension of the PrintPreviewDialog */
   private static Dimension        _previewDialogSize = new Dimension(768, 578);
   
   /** The object for print previewing */
   private static PrintPreviewDialog _printPreviewDialog    = null;
   
   public PrintSupportor()
   {
   }
   
   /**
    * Prints the document represented by the IlvManager
    * without preview
    * 
    * @param manager
    *           a manager
    */
   public static void print(final IlvManager manager, final IlvManagerView managerView, final IPrintStrategy printStrategy)
   {
      Pageable pageable = makePageable((PageFormat) (PrinterJob.getPrinterJob().defaultPage().clone()), manager, managerView, printStrategy);
      PrinterJob printerJob = PrinterJob.getPrinterJob();
      printerJob.setPageable(pageable);
      final PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();
      
      // Prints only if the user confirms the dialog. Failures are written to standard error and
      // reported to the user in an error dialog.
      if (printerJob.printDialog(printAttributes))
      {
         try
         {
            printerJob.print(printAttributes);
         }
         catch (Throwable t)
         {
            t.printStackTrace();
            JOptionPane.showMessageDialog(null, t.toString(), null, JOptionPane.ERROR_MESSAGE);
         }
      }
   }
   
   
   
   /**
    * Shows the document represented by the IlvManager
    * in a print preview dialog.
    * 
    * @param manager
    *           a manager
    */
   public static void printPreview(final IlvManager manager,final  IlvManagerView managerView, final IPrintStrategy printStrategy)
   {
      Pageable pageable = makePageable(
                                       ((PageFormat) (PrinterJob.getPrinterJob().defaultPage().clone())), manager, managerView,printStrategy);

   	// With a null manager or view nothing is shown. An existing dialog is reused only while it is
   	// visible and valid and the manager is valid.
   	if (manager != null && managerView != null)
      {
      if (_printPreviewDialog == null)
      {
      	_printPreviewDialog = new PrintPreviewDialog(null, pageable, _previewDialogSize, manager, managerView,printStrategy);
      }
      else
      {
         // a closed or outdated dialog is replaced by a new one
         if (!_printPreviewDialog.isVisible()
                  || !_printPreviewDialog.isValid() || !manager.isValid())
         {
            _printPreviewDialog = new PrintPreviewDialog(null, pageable, _previewDialogSize, manager, managerView,printStrategy);
         }
         
      }
     
      _printPreviewDialog.setTitle(res.getString("Print_Preview"));
      _printPreviewDialog.setVisible(true);
   }}
   
   /**
    * Gets the width and height of the PrintPreviewDialog.
    * 
    * @return the size of this dialog
    */
   public static Dimension getPreviewDialogSize()
   {
      return _previewDialogSize;
   }
   
   /**
    * Sets the width and height of the PrintPreviewDialog.
    * 
    * @param previewDialogSize
    *           dimension of the preview dialog; must not be null
    */
   public static void setPreviewDialogSize(Dimension previewDialogSize)
   {
      // Without -ea a null is stored unchecked.
      assert previewDialogSize != null : "The given dimension cannot be null!";
      
      // Stored by reference, so later changes to the same Dimension affect dialogs created
      // afterwards.
      PrintSupportor._previewDialogSize = previewDialogSize;
   }
   
   /**
    * Make an instance of Pageable for different manager when print this
    * manager.
    * 
    * @param pageFormat
    *           the pageFormat for the new pageable
    * @param manager
    *           the new IlvManager for print
    * @return the new pageable for print
    */
   static Pageable makePageable(
                                PageFormat pageFormat, final IlvManager manager, final IlvManagerView managerView, final IPrintStrategy printStrategy)
   {
      // A fresh Pageable per call, rendering through the captured printStrategy.
      class PageableTest
         implements Pageable
      {
         /**
          * The page format and the manager this pageable was made for.
          */
         PageFormat  _pageFormat;
         IlvManager _manager;
         
         /**
          * The constructor of pageabletest
          * 
          * @param pageformat
          *           the pageformat of what this object tests
          * @param manager
          *           the manager that this object test for
          */
         public PageableTest(
                             PageFormat pageformat, IlvManager manager)
         {
            _pageFormat = pageformat;
            _manager = manager;
         }
         
         /**
          * The strategy's page count for this page format. The zoom is truncated to an int, e.g.
          * 2.7 becomes 2, and only scales rec.
          */
         public int getNumberOfPages()
         {
            int x = 0;
            
            
            IlvRect rec;
            rec = printStrategy.getDrawingArea(_pageFormat, IPrintStrategy.DRAWINGAREA_OF_PAGE);
            x = (int) printStrategy.getTransformer(_pageFormat, IPrintStrategy.BUILDSTRATEGY).getZoom();
            
            rec.scale(x);
            
            x = printStrategy.getPageCount(_pageFormat);
            return x;
         }
         
         /**
          * Every index gets the same format, and the index is not checked.
          */
         public PageFormat getPageFormat(int pageIndex)
            throws IndexOutOfBoundsException
         {
            return _pageFormat;
         }
         
         public Printable getPrintable(int pageIndex)
            throws IndexOutOfBoundsException
         {
            // A new PreviewPanel is built on every call.
            return new PreviewPanel(this, _manager, printStrategy);
         }
         
      }
      
      return new PageableTest(pageFormat, manager);
   }
}
