/*
 * Runs a PrinterJob's print call with a given attribute set on its own thread. If printing throws,
 * the error is logged, a table print tool given to the four-argument constructor is told to stop
 * appending via setForceAppendOver, and an error message is queued on the Swing event thread. On
 * success or failure, a stored tool is then marked finished with setDataOver(true).
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.SwingUtilities;

/**
 *功能描述： <br>
 *实现线程打印效果，以防止打印速度过慢。<br>
 *
 *@see PrintSupportor
 */
final class PrintThread extends Thread {
    /**Logger.**/
    private static IviewLogger logger = IviewLogger.getLogger(PrintThread.class, "IVIEW");
    /**Resource Bundle.**/
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
        "mainfrm/iview/templates/print/Res");
    /**提示框的父窗口.*/
    private Window mainFrame = null;
    /**PrinterJob对象，该对象存放要打印的内容.*/
    private PrinterJob printerJob = null;
    /**PrintRequestAttributeSet 对象，该对象用于存放打印参数.*/
    private PrintRequestAttributeSet attributeSet = null;
    /**内容的实现 **/
    private PrintableTool printImp = null;

    /**
     *功能描述：打印线程构造函数<br>
     *.
     *@param mainFrame1 Window 
     *@param printerJob1 PrinterJob 打印对象
     *@param attributeSet1 PrintRequestAttributeSet 打印参数
     */
    PrintThread(final Window mainFrame1, final PrinterJob printerJob1, final PrintRequestAttributeSet attributeSet1) {
        super();
        this.mainFrame = mainFrame1;
        this.printerJob = printerJob1;
        this.attributeSet = attributeSet1;
    }

    PrintThread(final Window mainFrame1, final PrinterJob printerJob1, 
        final PrintRequestAttributeSet attributeSet1, Object printTool) {
        super();
        this.mainFrame = mainFrame1;
        this.printerJob = printerJob1;
        this.attributeSet = attributeSet1;
        // The tool is kept only when it is both a Printable and a PrintableTool; otherwise
        // printImp stays null and run skips every tool step.
        if (printTool instanceof Printable
            && printTool instanceof PrintableTool) {
            printImp = (PrintableTool) printTool;
        }
    }

    /**
     *功能描述：重写run()方法<br>.
     */
    @Override
    public void run() {
        try {
            printerJob.print(attributeSet);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            // The two table types expose the force-append flag differently: TablePrintImpl through
            // its format calculator, MultiTablePrintImpl directly.
            if (printImp instanceof TablePrintImpl) {
                ((TablePrintImpl) printImp)
                    .getFormatCalculator().setForceAppendOver();
            } else if (printImp instanceof MultiTablePrintImpl) {
                ((MultiTablePrintImpl) printImp).setForceAppendOver();
            }
            // The message dialog is queued with invokeLater because run executes on this worker
            // thread, not the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    OptionPane.showMessageDialog(mainFrame, res.getString("PrintExit"), res.getString("Error"),
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            });
        }
        // This sits after the try/catch, so the tool is marked finished whether printing succeeded
        // or failed.
        if (printImp != null) {
            printImp.setDataOver(true);
        }
    }
}
