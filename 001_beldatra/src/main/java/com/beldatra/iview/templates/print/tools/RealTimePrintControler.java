/*
 * Prints table rows that arrive in pieces over time as a series of print jobs on one printer
 * chosen at the start. startRealTimePrintJob must run first: it lets the user pick a printer and
 * starts a repeating flush timer. append gathers rows, and the first batch is printed once more
 * than 15 rows have come in or 30 seconds after the first append; the page format that batch
 * produces is then reused for every later batch. After that, append prints only rows that fall
 * before the last page, keeping the last page's rows in leftSourceData until more data, the timer
 * or endReadTimePrintJob prints them. The buffers, bFirst and the timer fields change only inside
 * blocks synchronized on lock, which the caller, the Timer thread and the first-batch thread
 * share.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintServiceUI;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;

public class RealTimePrintControler
{
    private static IviewLogger logger = IviewLogger.getLogger( RealTimePrintControler.class, "IVIEW" );
    /**
     * Supplies the "ZeroPrinter" message shown whenever no printer can be used or the printer
     * dialog fails.
     */
    private static ResourceBundle res = ResourceMng
            .getInstance().
            getResourceBundleFromPropertyFile( "mainfrm/iview/templates/print/Res" );

    private String[] tableHeaders = null;
    private static final int ONE_SECOND = 1000;
    private static final int TWO_MINUTES_TO_SECOND = 120;
    /**
     * Delay and period of the flush timer in milliseconds: by default 1000 * 120 = 120000, two
     * minutes; the constructors that take a timeout replace it.
     */
    private int timeOutValue = ONE_SECOND * TWO_MINUTES_TO_SECOND;
    /**
     * Screen position, used for both x and y, at which the printer dialog opens.
     */
    private static final int POINT_X_OR_Y = 100;
    /**
     * The first batch prints as soon as more than this many rows have gathered, so on reaching the
     * 16th row.
     */
    private static final int DEFAULT_LENGTH = 15;
    /**
     * Number of one-second sleeps TimeOutThreadForFirst makes before printing the first batch.
     */
    private static final int THIRTY = 30;

    /**
     * Repeating flush task and its timer; both are replaced on every append and set to null when
     * the job ends.
     */
    private TimeOutThread timeOutTask = null;
    private Timer timeOutTimer = null;

    /**
     * Created on the first append that stays under the row threshold, and never created again.
     */
    private TimeOutThreadForFirst timeOutThreadForFirst = null;

    /**
     * Set by endReadTimePrintJob; after that append drops its data and isReady returns false.
     */
    private boolean taskOver = false;

    /**
     * Created in startRealTimePrintJob and reused by every print call, so that method must run
     * before any rows are printed.
     */
    private PrinterJob printerJob = null;
    private DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
    /**
     * Used for the printer lookup, passed to the printer dialog and to modifyAttributeSet, then to
     * each printerJob.print call.
     */
    private PrintRequestAttributeSet attributeSet = new HashPrintRequestAttributeSet(); ;

    /**
     * After the first batch this holds the rows of the last, possibly partial page, which wait so
     * later rows can fill that page.
     */
    private LinkedList leftSourceData = new LinkedList();

    private final Object lock = new Object();

    /** The Page format. */
    private PageFormat pageFormat = null;

    /**
     * True until the first batch is printed; while true, print computes a new page format and
     * returns the last page's rows.
     */
    private boolean bFirst = true;
    /**
     * Rows gathered before the first batch is printed.
     */
    private LinkedList tempDataForFirst = new LinkedList();

    private int[] columnWidthProportion = null;
    private boolean printOutputInfo = false;

    private Font dataFont = new Font( "Dialog", Font.PLAIN, 8 );

    /**
     * Copied into each TablePrintable as it is created.
     */
    private int realTimePageIndex = 0;

    private boolean headInfoEnabled = false;
    /**
     * Title, user name and summary go to every TablePrintable; they stay empty unless setHeadInfo
     * is called.
     */
    private String title = "";
    private String userName = "";
    private String summary = "";

    public RealTimePrintControler()
    {

    }

    public RealTimePrintControler(String[] tableHeaders)
    {
        this.tableHeaders = tableHeaders;
    }

    /**
     * timeOutValue is in milliseconds and serves as both the first delay and the period of the
     * flush timer.
     */
    public RealTimePrintControler(String[] tableHeaders, int timeOutValue)
    {
        this.tableHeaders = tableHeaders;
        this.timeOutValue = timeOutValue;
    }

    public RealTimePrintControler(String[] tableHeaders, int[] columnWidthProportion,
            int timeOutValue)
    {
        this.tableHeaders = tableHeaders;
        this.timeOutValue = timeOutValue;
        this.columnWidthProportion = columnWidthProportion;
    }

    /**
     * Sets whether Headinfo should be displayed or not.
     *
     * @param headInfoEnabled
     *            the new head info enabled
     */
    private void setHeadInfoEnabled(boolean headInfoEnabled)
    {
        this.headInfoEnabled = headInfoEnabled;
    }

    /**
     * Gets whether Headinfo should be displayed or not.
     *
     * @return the head info enabled
     */
    public boolean getHeadInfoEnabled()
    {
        return headInfoEnabled;
    }

    /**
     * Sets the real time page index.
     *
     * @param realTimePageIndex
     *            the new real time page index
     */
    public void setRealTimePageIndex(int realTimePageIndex)
    {
        this.realTimePageIndex = realTimePageIndex;
    }

    /**
     * Gets the real time page index.
     *
     * @return the real time page index
     */
    public int getRealTimePageIndex()
    {
        return realTimePageIndex;
    }

    /**
     * Checks if is b first.
     *
     * @return true, if is b first
     */
    public boolean isBFirst()
    {
        return bFirst;
    }

    /**
     * Sets the head info.
     *
     * @param title
     *            the title
     * @param userName
     *            the user name
     * @param summary
     *            the summary
     */
    public void setHeadInfo(String title, String userName, String summary)
    {
        this.title = title;
        this.userName = userName;
        this.summary = summary;
        setHeadInfoEnabled( true );
    }

    /**
     * Gets the table printable maker.
     *
     * @param recordList
     *            the record list
     * @return the table printable maker
     */
    private TablePrintable tablePrintableMaker(Collection recordList)
    {
        TablePrintable printable = null;
        // The row count given is the collection's size at this moment, so the printable covers
        // exactly the rows passed in.
        printable = new TablePrintable( title, userName, summary, tableHeaders,
                columnWidthProportion, recordList, recordList.size(), false );
        printable.setRealTimePrintControler( RealTimePrintControler.this );
        printable.setRealTimePageIndex( realTimePageIndex );

        return printable;
    }

    /**
     * Start a real time print job.
     *
     * @return true, if successful
     */
    public boolean startRealTimePrintJob()
    {
        JFrame parent = FrameworkUtilities.getMainFrame();

        printerJob = PrinterJob.getPrinterJob();
        PrintService[] services = null;
        try
        {
            // Any lookup failure is reported as if no printer existed, and the job doesn't start.
            services = PrintServiceLookup.lookupPrintServices( docFlavor, attributeSet );
        }
        catch (Exception e)
        {
            logger.trace( e.getMessage(), e );
            OptionPane.showMessageDialog( parent, res.getString( "ZeroPrinter" ) );
            return false;
        }

        // Counts the services kept by the filter below; each removed one lowers it by one.
        int printerNum = services.length;

        for (int i = 0; i < services.length; i++)
        {
            // Remove Microsoft Document Imaging Writer Port
            if (services[i].getClass().toString().indexOf( "sun.print.Win32PrintService" ) == -1)
            {
                // Only Win32PrintService instances are checked; services of other classes are
                // always kept.
                continue;
            }

            try
            {
                Class classType = services[i].getClass();
                // Get the getPort()
                try
                {
                    // The result of getPort is discarded; a missing or failing method is only
                    // logged and the port field is still read below.
                    Method methodGetPort = classType.getDeclaredMethod( "getPort",
                            (Class[]) null );
                    if (null != methodGetPort)
                    {
                        methodGetPort.setAccessible( true );
                        methodGetPort.invoke( services[i], (Object[]) null );
                    }
                }
                catch (Exception e)
                {
                    logger.trace( "PrintSupportor:No getPort() method" );
                }

                // Get the port field
                Field fieldPort = classType.getDeclaredField( "port" );
                if (null != fieldPort)
                {
                    fieldPort.setAccessible( true );
                    // A service is dropped when its port or its name matches the imaging writer;
                    // if the port field holds null, equals throws, and the outer catch logs it and
                    // keeps the service.
                    if (fieldPort.get( services[i] ).equals( "Microsoft Document Imaging Writer Port:" )
                            || "Microsoft Office Document Image Writer".equals( services[i].getName() ))
                    {
                        // A null slot marks the service for removal by the copying loop below.
                        services[i] = null;
                        printerNum--;
                    }
                }
            }
            catch (Exception e)
            {
                logger.trace( e.getMessage(), e );
            }
        }

        PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();

        // Falls back to the last kept printer when the default one was removed or none is set.
        int defaultPrinterNum = printerNum - 1;
        PrintService[] printServices = new PrintService[printerNum];

        // Copies kept services into a gap-free array; j counts only kept entries, so
        // defaultPrinterNum indexes printServices. Example: A, removed B, and default C give [A,
        // C] with index 1.
        for (int i = 0, j = 0; i < services.length; i++)
        {
            if (services[i] == null)
            {
                continue;
            }

            printServices[j] = services[i];
            if (printServices[j].equals( defaultService ))
            {
                defaultPrinterNum = j;
            }
            j++;
        }

        // Checked before printServices[defaultPrinterNum] is read, since with no printers that
        // index would be -1.
        if (printServices.length == 0)
        {
            logger.trace( "RealTimePrintControler || printServices.length == 0" );
            OptionPane.showMessageDialog( parent, res.getString( "ZeroPrinter" ) );
            return false;
        }

        PrintService selectedService = null;
        try
        {
            // Opens the dialog at (100, 100) with the default printer preselected.
            selectedService = PrintServiceUI.printDialog( null, POINT_X_OR_Y, POINT_X_OR_Y,
                    printServices, printServices[defaultPrinterNum], docFlavor, attributeSet,
                    parent );
            if (selectedService == null)
            {
                // Cancel Clicked
                return false;
            }
            printerJob.setPrintService( selectedService );

            // Modify attribute
            PrintSupportor.modifyAttributeSet( attributeSet );
        }
        catch (Exception e)
        {
            logger.trace( e.getMessage(), e );
            OptionPane.showMessageDialog( parent, res.getString( "ZeroPrinter" ) );
            return false;
        }

        // Init timeOutTimer
        timeOutTimer = new Timer();
        timeOutTask = new TimeOutThread();

        // First run after timeOutValue, then every timeOutValue; with the default, held rows print
        // two minutes after the last append.
        timeOutTimer.schedule( timeOutTask, timeOutValue, timeOutValue );

        return true;
    }

    /**
     * End read time print job.
     */
    public void endReadTimePrintJob()
    {
        synchronized (lock)
        {
            // Remembers whether the job had already ended, so a second call, including the nested
            // one print makes on a header error, doesn't print the rest again; the monitor is
            // reentrant, so that nested call doesn't block.
            boolean wasOver = taskOver;
            taskOver = true;

            if (timeOutTimer != null)
            {
                // A cancelled Timer can't be scheduled again, so the references are dropped.
                timeOutTimer.cancel();
                timeOutTimer = null;
                timeOutTask = null;
            }

            // Rows still buffered after the first batch are printed before the job ends.
            if ( !wasOver && !bFirst && leftSourceData != null && !leftSourceData.isEmpty())
            {
                // The buffer is copied and cleared before printing, so those rows can't be printed
                // a second time.
                LinkedList rest = new LinkedList( leftSourceData );
                leftSourceData.clear();
                print( rest );
            }
        }
    }

    /**
     * Sets the table headers.
     *
     * @param tableHeaders
     *            the new table headers
     */
    public void setTableHeaders(String[] tableHeaders)
    {
        this.tableHeaders = tableHeaders;
    }

    /**
     * Checks if is ready.
     *
     * @return true, if is ready
     */
    public boolean isReady()
    {
        return !taskOver;
    }

    /**
     * Sets the prints the output info.
     *
     * @param printOutputInfo
     *            the new prints the output info
     */
    public void setPrintOutputInfo(boolean printOutputInfo)
    {
        this.printOutputInfo = printOutputInfo;
    }

    /**
     * Gets the prints the output info.
     *
     * @return the prints the output info
     */
    public boolean isPrintOutputInfo()
    {
        return printOutputInfo;
    }

    /**
     * Sets the data font.
     *
     * @param font
     *            the new data font
     */
    public void setDataFont(Font font)
    {
        this.dataFont = font;
    }

    /**
     * Add a part of data to real time print job. This is a major method of RealTimePrint. The data
     * which appended must with out headers info.
     *
     * @param data
     *            the data
     */
    public void append(Collection data)
    {
        synchronized (lock)
        {
            // Once the job has ended, data is dropped with only a trace message.
            if (taskOver)
            {
                logger.trace( "In RealTimePrintController" + " endReadTimePrint is already called" );
                return;
            }

            // Reset timeOutTimer
            if (timeOutTimer != null)
            {
                // Restarting delays the periodic flush while data keeps arriving; a cancelled
                // Timer and an already scheduled TimerTask can't be scheduled again, so both are
                // made anew.
                timeOutTimer.cancel();
                timeOutTimer = new Timer();
                timeOutTask = new TimeOutThread();
                timeOutTimer.schedule( timeOutTask, timeOutValue, timeOutValue );
            }

            // After the first batch, new rows join the held-back last page, and only rows that
            // fall before the final page are printed.
            if ( !bFirst)
            {
                leftSourceData.addAll( data );

                // This printable is built only to measure how many rows the buffer's last page
                // would hold, using the first batch's page format and the data font.
                TablePrintable tempPrintable = tablePrintableMaker( leftSourceData );

                tempPrintable.getFormatCalculator().setDataFont( dataFont );
                tempPrintable.getFormatCalculator().setPageFormatWithCompute( pageFormat );
                int lastPageRowCount = tempPrintable.getFormatCalculator().getLastPageRowCount();
                // Example: 40 buffered rows whose last page holds 10 give size 30; the 30 oldest
                // rows are removed from the head and printed, and the newest 10 stay. If all rows
                // fit on one page, nothing prints.
                if (lastPageRowCount < leftSourceData.size())
                {
                    LinkedList tmpData = new LinkedList();
                    int size = leftSourceData.size() - lastPageRowCount;
                    Iterator iter = leftSourceData.iterator();
                    for (int i = 0; i < size; i++)
                    {
                        tmpData.add( iter.next() );
                        iter.remove();
                    }
                    // print returns null in this branch, so its result isn't kept.
                    print( tmpData );
                }
                return;
            }

            // Before the first batch, rows only gather here.
            tempDataForFirst.addAll( data );
            if (tempDataForFirst.size() > DEFAULT_LENGTH)
            {
                // Prints the whole first batch; print returns the rows of its last page, or null
                // after a header error, and that becomes the buffer later appends add to.
                leftSourceData = print( tempDataForFirst );
                bFirst = false;
                return;
            }

            // The thread starts on the first append that stays under the threshold and is not
            // restarted, so the 30 seconds count from that append.
            if (timeOutThreadForFirst == null)
            {
                // Print the first data after thirty seconds
                timeOutThreadForFirst = new TimeOutThreadForFirst();
                timeOutThreadForFirst.start();
            }

        }

    }

    /**
     * The Class TimeOutThread.
     */
    private class TimeOutThread extends TimerTask
    {

        /**
         * (@inheritDoc).
         *
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run()
        {
            // Runs on the Timer thread under the same lock as append, so a flush never interleaves
            // with a buffer change.
            synchronized (lock)
            {
                // The buffer is empty before the first batch too, so the timer prints nothing
                // until then.
                if (leftSourceData.size() == 0)
                {
                    return;
                }
                // Unlike append, this prints the whole buffer, the partial last page included.
                print( leftSourceData );

                leftSourceData.clear();
            }
        }
    }

    /**
     * Print out the Collection data, and return the last printed page data.
     *
     * @param printData
     *            the print data
     * @return the linked list
     */
    private LinkedList print(Collection printData)
    {
        // Builds a printable for exactly these rows and picks OutputTablePrintImpl when output
        // info printing is on.
        TablePrintable tablePrintable = tablePrintableMaker( printData );

        TablePrintImpl tablePrintImpl = null;
        if (printOutputInfo)
        {
            tablePrintImpl = new OutputTablePrintImpl( true, tablePrintable.getFormatCalculator() );
        }
        else
        {
            tablePrintImpl = new TablePrintImpl( true, tablePrintable.getFormatCalculator() );
        }
        tablePrintImpl.setDataFont( dataFont );

        // Later batches reuse the page format stored from the first batch so every batch is laid
        // out alike; the first batch computes its own.
        if ( !bFirst)
        {
            tablePrintable.getFormatCalculator().setPageFormatWithCompute( pageFormat );
        }

        tablePrintImpl.setBFirstForRealTimePrint( bFirst );

        printerJob.setPrintable( tablePrintImpl );
        try
        {
            // A print failure is only logged, and the method goes on as if printing had succeeded.
            printerJob.print( attributeSet );
            // A header error ends the whole job and returns null instead of any held-back rows.
            if (tablePrintable.getFormatCalculator().getHeaderError())
            {
                logger.trace( "HeaderError" );
                endReadTimePrintJob();
                return null;
            }
        }
        catch (Exception e)
        {
            logger.trace( e.getMessage(), e );
        }
        // Only the first batch stores the page format and hands back its last page's rows; later
        // batches return null.
        if (bFirst)
        {
            pageFormat = tablePrintable.getFormatCalculator().getPageFormat();
            LinkedList leftData = null;
            leftData = tablePrintImpl.getLastPageDataForFirstRealTimePrint();
            return leftData;
        }

        return null;
    }

    private class TimeOutThreadForFirst extends Thread
    {

        /**
         * (@inheritDoc).
         * 
         * @see java.lang.Thread#run()
         */
        @Override
        public void run()
        {
            // Sleeps THIRTY times for one second, about 30 seconds; an interrupt is logged and the
            // count still advances, so it only cuts that one sleep short.
            int i = 0;
            // Polling per second
            for (i = 0; i < THIRTY; )
            {
                i++;
                try
                {
                    sleep( ONE_SECOND );
                }
                catch (InterruptedException e)
                {
                    logger.trace( e.getMessage(), e );
                }
            }
            synchronized (lock)
            {
                // append may have printed the first batch during the wait after passing the
                // threshold; checking bFirst under the lock keeps it from printing twice.
                if (bFirst)
                {
                    leftSourceData = print( tempDataForFirst );
                    bFirst = false;
                }
            }
        }
    }
}
