/*
 * Prints a set of HTML URLs through the JavaHelp print handler after the user picks a printer.
 * print stores the parent frame and, when the handler is enabled, startPrint finds pageable print
 * services and drops those whose port or name matches two fixed strings. It then merges the
 * attributes kept in PrintSupportor.printRequestAttributeSet and shows PrintServiceUI.printDialog.
 * After a choice, modifyPageFormat turns the chosen printable area into the handler's PageFormat,
 * and a daemon PrintThread lays the URLs out in an offscreen JEditorPane and sends them to the
 * PrinterJob. The static JHelp is shared by the constructor, JHFrame and PrintThread, which
 * replaces it after each job.
 */
package com.beldatra.iview.templates.print.tools;

import com.sun.java.help.impl.JHelpPrintHandler;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.print.PrintServiceUI;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ResourceBundle;

import javax.help.JHelp;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.EditorKit;

/**
 * Prints HTML pages through the JavaHelp print handler, letting the user pick
 * the printer and applying the printer attributes kept in
 * PrintSupportor.printRequestAttributeSet.
 *
 */
public class HTMLPrintHandler extends JHelpPrintHandler {
    /** logger */
    private static IviewLogger logger = IviewLogger.getLogger(HTMLPrintHandler.class, "IVIEW");

    /** resource bundle */
    public static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/print/Res");;

    /** mainFrame*/
    private JFrame mainFrame = null;
    
    /**
     * Static so that super(help) in the constructor can use it; PrintThread swaps it for a new
     * instance after each job.
     */
    private static JHelp help = new JHelp();
    
    /**
     * Constructor
     */
    public HTMLPrintHandler() {
        // Every handler built after a print job receives the JHelp that PrintThread created at the
        // end of that job.
        super(help);
    }

    /**
     * JHFrame
     */
    private class JHFrame extends JFrame {
        @Override
		public void addNotify() {
            // Notifies only the root pane and leaves out JFrame's own addNotify, so the hidden
            // frame that holds the printed pane is never made displayable as a window.
            getRootPane().addNotify();
        }

        @Override
		public void validate() {
            // Validates the component tree under the AWT tree lock so the pane gets laid out
            // without the frame being shown.
            synchronized (getTreeLock()) {
                validateTree();
            }
        }

        @Override
		public Graphics getGraphics() {
            // Hands back the shared JHelp's graphics, so code asking this unshown frame for a
            // Graphics still gets one.
            return help.getGraphics();
        }
    }

    /** convert coefficient */
    private static final int MM_TO_MICRON = 1000;

    /** X坐标缺省值，一般设置为据该原点100个象素点处      */
    private static final int DEFAULT_X_COORDINATE = 100;
    /** Y坐标缺省值，一般设置为据该原点100个象素点处      */
    private static final int DEFAULT_Y_COORDINATE = 100;
    
    /**
     * PrintThread
     */
    private class PrintThread extends Thread {
        /** urls */
        private URL[] urls;

        /**
         * printerJob
         */
        private PrinterJob printerJob = null;

        /** print request attributes chosen in the dialog */
        private PrintRequestAttributeSet printRequestAttributeSet = null;

        /**
         * Constructor
         *
         * @param urls java.net.URL[]
         */
        PrintThread(URL[] urls, PrinterJob printerJob, PrintRequestAttributeSet printRequestAttributeSet) {
            this.urls = urls;
            this.printerJob = printerJob;
            this.printRequestAttributeSet = printRequestAttributeSet;
            // Daemon, so a long or stuck print job does not keep the JVM alive.
            setDaemon(true);
        }

        /**
         * Calls print on the thread.
         */
        @Override
		public void run() {
            // startPrint always passes a job; this guard only stops a null one from reaching
            // setPageable.
            if (printerJob == null) {
                return;
            }

            JEditorPane body = new JEditorPane() {
                @Override
				public EditorKit getEditorKitForContentType(String type) {
                    // Prefers a newly created kit for the content type and falls back to the
                    // pane's normal lookup when none is registered.
                    EditorKit kit = createEditorKitForContentType(type);
                    if (kit == null) {
                        kit = super.getEditorKitForContentType(type);
                    }

                    return kit;
                }
            };

            body.setDoubleBuffered(false);
            body.setEditable(false);

            // Turn off DnD for the JEditorPane
            body.setDropTarget(null);

            JHFrame frame = new JHFrame();
            frame.setContentPane(body);

            try {
                // The handler's PageFormat, which modifyPageFormat set just before the thread
                // started, is cloned so the pageable works on its own copy.
                printerJob.setPageable(new JHPageable(body, urls, (PageFormat) getPageFormat().clone()));
            } catch (Exception e) {
                // A failure here is reported but printing is still attempted below.
                processException(e);
            }

            try {
                // Uses the attributes the dialog left in the set, so the user's choices reach the
                // printer.
                printerJob.print(printRequestAttributeSet);
            } catch (Exception e) {
                processException(e);

                // Unable to print
            }

            // Runs whether or not printing failed, since both exceptions are caught above.
            frame.dispose();

            
            help = new JHelp();
        }
    }

    /**
     * Prints the given URLs as HTML.
     *
     * @param urls java.net.URL[]
     */
    public void print(URL[] urls, JFrame mainFrame) {
        this.mainFrame = mainFrame;
        // When the inherited enabled flag is off, the call does nothing beyond storing the frame.
        if (isEnabled()) {
            startPrint(urls);
        }
    }

    /**
     * Start the printing process.
     */
    private void startPrint(URL[] urls) {
        // Pageable flavor, matching the setPageable call PrintThread makes on the job.
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;

        // 构造印信息集合
        PrintRequestAttributeSet printRequestAttributeSet = new HashPrintRequestAttributeSet();

        PrintService service = null;

        PrintService[] printServices;

        try {
            // 得到所有打印服务（包括其他服务）
            printServices = PrintServiceLookup.lookupPrintServices(flavor, printRequestAttributeSet);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);

            // Print Service is not available.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Queued with invokeLater so the message dialog is shown on the event dispatch
                    // thread.
                    OptionPane.showMessageDialog(mainFrame, res.getString("ZeroPrinter"));
                }
            });

            return;
        }

        // Counts the services that remain; it is lowered once for each entry nulled below, so the
        // compacted array fits exactly.
        int printServicesLength = printServices.length;

        // 去掉Document Image Writer
        for (int i = 0; i < printServices.length; i++) {
            // 去掉Document Image Writer
            if (printServices[i].getClass().toString().indexOf("sun.print.Win32PrintService") != -1) {
                try {
                    Class win32PrintService = printServices[i].getClass();

                    try {
                        Method method = win32PrintService.getDeclaredMethod("getPort", new Class[] {});
                        method.setAccessible(true);
                        // If the class has no getPort method, the exception is only traced and the
                        // port field is still read below.
                        method.invoke(printServices[i], new Object[] {});
                    } catch (Exception ex) {
                        logger.trace("PrintSupportor:No getPort() method");
                    }

                    Field port = win32PrintService.getDeclaredField("port");
                    port.setAccessible(true);

                    // Document Image Writer
                    if (port.get(printServices[i]).equals("Microsoft Document Imaging Writer Port:")
                            || "Microsoft Office Document Image Writer".equals(printServices[i].getName())) {
                        // Nulled in place; the compaction loop skips null entries.
                        printServices[i] = null;

                        printServicesLength -= 1;
                    }
                } catch (Exception ex) {
                    // A missing or null port field ends up here, and the service stays in the
                    // list.
                    logger.trace(ex.getMessage(), ex);
                }
            }
        }

        // 获得打印系统默认选择的打印服务
        PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();

        // 得到打印服务在数组中的index
        int defaultServiceIndex = printServicesLength - 1;

        // Example: three services with the second one nulled gives a length of 2, and n takes the
        // values 0 and 1. defaultServiceIndex starts at the last slot, so it stays there when the
        // default service was removed or never found.
        PrintService[] printServiceS = new PrintService[printServicesLength];

        int n = 0;

        // 重新构造printServices，空的去掉
        for (int k = 0; k < printServices.length; k++) {
            if (printServices[k] != null) {
                printServiceS[n] = printServices[k];

                if (printServices[k].equals(defaultService)) {
                    defaultServiceIndex = n;
                }

                n++;
            }
        }

        printServices = printServiceS;

        // Either the lookup returned nothing, or every service found was filtered out.
        if (printServices.length == 0) {
            logger.trace("printSupportor" + " || " + "printServices.length == 0");

            // Can not find any print service.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    OptionPane.showMessageDialog(mainFrame, res.getString("ZeroPrinter"));
                }
            });

            return;
        }

        // 添加已有的打印属性
        if (null != PrintSupportor.printRequestAttributeSet) {
            // Copies the stored attributes into this job's own set, so the dialog starts from them
            // without changing the shared set.
            Attribute[] objects = PrintSupportor.printRequestAttributeSet.toArray();

            for (int i = 0; i < objects.length; i++) {
                printRequestAttributeSet.add(objects[i]);
            }
        }

        PrinterJob printerJob = PrinterJob.getPrinterJob();

        try {
            // A null first argument and the fixed 100, 100 position go to the dialog, with the
            // default service selected.
            service = PrintServiceUI.printDialog(null, DEFAULT_X_COORDINATE, DEFAULT_Y_COORDINATE, printServices,
                    printServices[defaultServiceIndex], flavor, printRequestAttributeSet, mainFrame);

            // Returns without any message.
            if (service == null) {
                // Cancel成功后返回null
                return;
            }

            printerJob.setPrintService(service);

            // Must run before the thread starts, because PrintThread clones the page format this
            // sets.
            modifyPageFormat(printRequestAttributeSet);
            
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);

            // Print Service is not available.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Any failure in the dialog or while setting up the job shows the same
                    // no-printer message.
                    OptionPane.showMessageDialog(mainFrame, res.getString("ZeroPrinter"));
                }
            });

            return;
        }

        // startPrint returns at once, while printing goes on in the background thread.
        new PrintThread(urls, printerJob, printRequestAttributeSet).start();
    }

    /**
     * 根据选择的打印机，修改浏览器的PageFormat
     * modifyPageFormat
     * @param printRequestAttributeSet
     */
	private void modifyPageFormat(PrintRequestAttributeSet printRequestAttributeSet) {
		// The set startPrint passes is always a HashPrintRequestAttributeSet, so this branch runs
		// for every call made from there.
		if (printRequestAttributeSet instanceof HashPrintRequestAttributeSet) {
			HashPrintRequestAttributeSet hashSet = (HashPrintRequestAttributeSet) printRequestAttributeSet;
			MediaPrintableArea mediaPrintableArea = (MediaPrintableArea) hashSet.get(MediaPrintableArea.class);
			// a units value of 1 returns the values in micrometers
			float x = mediaPrintableArea.getX(1);
			float y = mediaPrintableArea.getY(1);
			float width = mediaPrintableArea.getWidth(1);
			float height = mediaPrintableArea.getHeight(1);

			// 创建jdk1.4的printJob的PageFormat
			PageFormat pageFormat = new PageFormat();

			// 创建jdk1.4的printJob的Paper
			Paper paper = new Paper();

			// micrometers -> millimeters -> points (1/72 inch)
			double xMicro = x / MM_TO_MICRON * (72.0 / 25.4);
			double yMicro = y / MM_TO_MICRON * (72.0 / 25.4);
			// Example: a 210 mm wide area has a getWidth(1) value of 210000; dividing by 1000
			// gives 210 mm, and multiplying by 72/25.4 gives about 595.3 points. The Paper keeps
			// its default size, and only its imageable area is replaced.
			double widthMicro = width / MM_TO_MICRON * (72.0 / 25.4);
			double heightMicro = height / MM_TO_MICRON * (72.0 / 25.4);

			// set Paper's ImageableArea attributes
			paper.setImageableArea(xMicro, yMicro, widthMicro, heightMicro);

			// set Paper
			pageFormat.setPaper(paper);

			// set PageFormat
			setPageFormat(pageFormat);
		}
	}
}
