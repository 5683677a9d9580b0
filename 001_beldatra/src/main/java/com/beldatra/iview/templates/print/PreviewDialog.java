/*
 * A modal Swing dialog previews the pages of a Pageable and offers buttons to page forward and
 * back, zoom, print, run page setup and close. The constructors store the pageable and print
 * attributes, then init builds the layout. When the first printable is a TablePrintImpl whose
 * calculator is a PreViewFormatCalculator, a data source is attached and rows are fetched in
 * blocks as the user pages. In that case Next and Previous go through nextPage and previousPage,
 * which load rows before flipping; otherwise they flip the preview panel directly. After each
 * action the button states are recomputed from the panel's hasNext/hasPrevious and the
 * header-error flags, and page setup rebuilds the pageable and resets the panel, data source and
 * label.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.print.tools.AppendStartListener;
import com.beldatra.iview.templates.print.tools.MultiTablePrintImpl;
import com.beldatra.iview.templates.print.tools.TablePrintImpl;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class will provide the preview functionality in the application.
 */
final class PreviewDialog extends JDialog 
{

	/**
	 * Shared by every dialog; data-loading and printing failures are only traced here and are not
	 * shown to the user.
	 */
	private static IviewLogger logger = 
	    IviewLogger.getLogger(PreviewDialog.class, "IVIEW");

	/**
	 * Localized titles, button texts and page-label patterns come from this bundle, which is
	 * loaded once for the class.
	 */
	private static ResourceBundle res = 
		ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/print/Res"
		);

	// The parent frame in which this shall be shown.
	private Window parentFrame = null;

	// The panel that needs to be shown on the dialog.
	private PreviewPanel previewPanel = null;

	// Gives information regarding the pageable.
	private JLabel pageInfo = new JLabel();

	// Next button.
	private JButton nextButton = new JButton();

	// Previous Button.
	private JButton previousButton = new JButton();

	// ZoomOUT button.
	private JButton zoomOutButton = new JButton();

	// ZoomIN button.
	private JButton zoomInButton = new JButton();

	// Print button.
	private JButton printButton = new JButton();

	// Page Setup button.
	private JButton pageSetupButton = new JButton();

	// Close button.
	private JButton closeButton = new JButton();

	// The pageable that shall be received in the constructor.
	private Pageable pageable = null;

	// The originally supplied pageable, used for the page count after page setup.
	private static   Pageable bmPageable = null;

	// Action Listener.
	private transient ActionListener nextActionListener =
	    new NextActionListener();

	// Action Listener.
	private transient ActionListener previousActionListener = 
	    new PreviousActionListener();

	// Action Listener.
	private transient ActionListener printActionListener = 
	    new PrintActionListener();

	// Action Listener.
	private transient ActionListener pageSetupActionListener = 
	    new PageSetupActionListener();

	// Action Listener.
	private transient ActionListener zoomOutActionListener = 
	    new ZoomOutActionListener();

	// Action Listener.
	private transient ActionListener zoomInActionListener = 
	    new ZoomInActionListener();

	// Action Listener.
	private transient ActionListener closeActionListener = 
	    new CloseActionListener();

	// Window Listener.
	private transient WindowListener windowListener = 
	    new PrintPreviewWindowListener();

	// Default width
	private static final int WIDTH  = 800;
	
	// Default Height
	private static final int HEIGHT = 590;

	// Button Height
	private static final int BTN_HEIGHT = 21;

	// Button Width
	private static final int BTN_WIDTH  = 100;
	
	/**
	 * Passed to printing and page setup; it may arrive null, in which case the page-setup action
	 * fetches one from PrintSupportor and keeps it for later prints.
	 */
	private PrintRequestAttributeSet printRequestAttributeSet = null;
	
	// Maximum zoom count.
	private static final int MAX_ZOOM_COUNT  = 15;
	
	// Minimum zoom count.
	private static final int MIN_ZOOM_COUNT = 0;

	// The main panel.
	private PrintPreviewPanel printPreviewPanel = new PrintPreviewPanel();
	
	// Maximum width in pixels of the page information text before it is truncated.
	private static final int PAGEINFOR_MAX_LENGTH = 240;

	// zoomCount fot zoom In and zoom Out control.
	private int zoomCount = 2;

	// Prevents a second print from starting while one is running.
	private boolean isRun = false;
	
	/**
	 * Set only when the first printable's calculator is a PreViewFormatCalculator; while non-null,
	 * paging, printing and the page label take the data-source path.
	 */
	private PreViewDataSource dataSource = null;
	
	/**
	 * Calculator of a TablePrintImpl first printable; it stays null for other printables, so
	 * header-error checks test it for null first.
	 */
	private FormatCalculator formatCalculator = null;
	
	/**
	 * Rows requested from the data source per fetch; the last block is shortened to the rows that
	 * remain.
	 */
	private static final int ROW_COUNT = 100;

	// Zoom Factor.
    private static final double STEP_VALUE = .2;

	// Minimum Height.
	private static final int MIN_HEIGHT = 120;

	/**
	 * Constructor to initialize the preview dialog.
	 * 
	 * @param parentFrame The parent frame.
	 * @param pageable
	 */
	PreviewDialog(JFrame parentFrame, Pageable pageable,PrintRequestAttributeSet printRequestAttributeSet)
	{
		// The pageable must be stored before init, because init, initDataSource and the control
		// panel all read its first printable.
		super(parentFrame, res.getString("Print_Preview"), true);
		this.printRequestAttributeSet = printRequestAttributeSet;
		this.parentFrame = parentFrame;
		this.pageable = pageable;
		// bmPageable is static, so the most recently constructed dialog's pageable is what page
		// setup reads for the page count of a non-PrintableTool printable.
		bmPageable = pageable;
		
		init();
	}

	/**
	 * Constructor to initialize the preview dialog.
	 * 
	 * @param parentFrame The parent frame.
	 * @param pageable
	 */
	PreviewDialog(JDialog parentFrame, Pageable pageable,PrintRequestAttributeSet printRequestAttributeSet)
	{
		// Same steps as the frame constructor, but with a dialog owner; the print action then
		// passes no frame to PrintSupportor.
		super(parentFrame, res.getString("Print_Preview"), true);
		this.printRequestAttributeSet = printRequestAttributeSet;
		this.parentFrame = parentFrame;
		this.pageable = pageable;
		bmPageable = pageable;
		
		init();
	}

	/**
	 * Initializes the PrintPreview-Panel.
	 */
	private void init()
	{		
		HelpManager.getInstance().enableHelpKey(getRootPane(), "iVIEW.topo.preview");
		//初始化实时数据
		initDataSource();
		addWindowListener(windowListener);

		printPreviewPanel.setLayout(new BorderLayout());

		// The preview panel is created before the control and info panels because both of those
		// query its current page and hasNext/hasPrevious.
		previewPanel = new PreviewPanel(pageable);
    	previewPanel.setName("PreviewDialog_previewPanel");
		printPreviewPanel.add(previewPanel.getScrollPane(), BorderLayout.CENTER);

		printPreviewPanel.add(getControlPanel(), BorderLayout.NORTH);
		printPreviewPanel.add(getPageInfoPanel(), BorderLayout.SOUTH);

		printPreviewPanel.setCloseButton(closeButton);

		setSize(WIDTH, HEIGHT);
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		c.add(printPreviewPanel, BorderLayout.CENTER);
        setResizable(true);

		// Centres the dialog using the 800x590 size set above; for example, a 1920x1080 screen
		// gives location (560, 245).
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((d.width - getWidth()) / 2, (d.height - getHeight()) / 2);

		addComponentListener(
		    new ComponentAdapter()
			{
				// Enforces a minimum size of the default width by MIN_HEIGHT; a resize to 700x100
				// is first widened to 800 and then raised to 120 high.
				public void componentResized(ComponentEvent e)
				{
					if (getSize().width < WIDTH)
					{
						setSize(WIDTH, getHeight());
					}

					if (getSize().height < MIN_HEIGHT)
					{
						setSize(getWidth(), MIN_HEIGHT);
					}
				}
		    }//end componentResized
		);
		
		// For a multi-table printable, a listener is registered so the Next button is re-evaluated
		// whenever that printable signals it can start appending.
		Printable _printable=pageable.getPrintable(0);
		if(_printable instanceof MultiTablePrintImpl)
			((MultiTablePrintImpl)_printable).addAppendStartListener(new NextButtonUpdateListener());
		
	}

	/**
	 * Returns the current pageable, which page setup replaces.
	 */
	public Pageable getPageable()
	{
		return pageable;
	}
	/**
	 * Only a TablePrintImpl on page 0 with a PreViewFormatCalculator gets a data source. Passing
	 * -1 to computeNextData loads rows until the table page map has key 1 or the rows run out; if
	 * loading throws, both navigation buttons are disabled.
	 */
	private void initDataSource()
	{
		if (pageable.getPrintable(0) instanceof TablePrintImpl)
		{
			formatCalculator = ((TablePrintImpl) pageable.getPrintable(0)).getFormatCalculator();
			if (formatCalculator instanceof PreViewFormatCalculator)
			{
				dataSource = ((PreViewFormatCalculator) formatCalculator).getPreViewDataSource();
				if (!computeNextData(-1, (PreViewFormatCalculator)formatCalculator))
				{
					nextButton.setEnabled(false);
					previousButton.setEnabled(false);
				}
			}
		}
	}
	/**
	 * Returns the Print-Preview panel.
	 *
	 * @return The Print-Preview panel.
	 */
	public JPanel getPrintPreviewPanel()
	{
		return printPreviewPanel;
	}

	/**
	 * Returns the preview panel.
	 *
	 * @return The preview panel.
	 */
	public JPanel getPreviewPanel()
	{
		return previewPanel;
	}

	/**
	 * Returns the control panel.
	 *
	 * @return The control panel.
	 */
	public final JPanel getControlPanel()
	{
		// The main panel.
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
		controlPanel.setBorder(
		    BorderFactory.createEtchedBorder()
		);

		JPanel subPanel = new JPanel();
		subPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));

		// Every button is a field, so later handlers can enable or disable it; each mnemonic gives
		// an Alt-key shortcut.
		String previousText = res.getString("previous");
        previousButton.setText(previousText);
		previousButton.setName("PreviewDialog_previousButton");
		previousButton.addActionListener(previousActionListener);
		previousButton.setMnemonic('P');
		subPanel.add(previousButton);
		
		String nextText = res.getString("next");
        nextButton.setText(nextText);
		nextButton.setName("PreviewDialog_nextButton");
		nextButton.addActionListener(nextActionListener);
		nextButton.setMnemonic('N');
		subPanel.add(nextButton);

        zoomInButton.setText(res.getString("ZoomIn"));
		zoomInButton.addActionListener(zoomInActionListener);
		zoomInButton.setMnemonic('I');
		zoomInButton.setName("PreviewDialog_zoomInButton");
		subPanel.add(zoomInButton);

		zoomOutButton.setText(res.getString("ZoomOut"));
		// Cuts the left and right margins to 2 pixels so the zoom-out text fits inside the fixed
		// button width.
		zoomOutButton.setMargin(
		    new Insets(
		        zoomOutButton.getMargin().top, 
		        2, 
		        zoomOutButton.getMargin().bottom, 
		        2
		    )
		);
		zoomOutButton.addActionListener(zoomOutActionListener);
		zoomOutButton.setMnemonic('O');
		zoomOutButton.setName("PreviewDialog_zoomOutButton");
		subPanel.add(zoomOutButton);

		String printText = res.getString("print");
        printButton.setText(printText);
		printButton.setName("PreviewDialog_printButton");
		printButton.addActionListener(printActionListener);
		printButton.setMnemonic('R');
		subPanel.add(printButton);

        pageSetupButton.setText(res.getString("PageSetup"));
		pageSetupButton.setName("PreviewDialog_pageSetupButton");
		pageSetupButton.addActionListener(pageSetupActionListener);
		pageSetupButton.setMnemonic('S');
		subPanel.add(pageSetupButton);

		String closeText = res.getString("close");
        closeButton.setText(closeText);
		closeButton.setName("PreviewDialog_closeButton");
		closeButton.addActionListener(closeActionListener);
    	ScreenToolKit.setDefaultButtons(null, closeButton);
		subPanel.add(closeButton);

		//Setup the same size for all buttons.    	

		Dimension btnDim = new Dimension(BTN_WIDTH, BTN_HEIGHT);
		nextButton.setPreferredSize(btnDim);
		previousButton.setPreferredSize(btnDim);
		printButton.setPreferredSize(btnDim);
		pageSetupButton.setPreferredSize(btnDim);		
		zoomOutButton.setPreferredSize(btnDim);
		zoomInButton.setPreferredSize(btnDim);
		closeButton.setPreferredSize(btnDim);	
		
		// Shrinks the page-setup margins to 12 less than its insets, floored at 0; for example, a
		// left inset of 14 becomes a margin of 2.
		Insets texSetupInset = pageSetupButton.getInsets();
		pageSetupButton.setMargin(new Insets(texSetupInset.top,
				Math.max(0, texSetupInset.left - 12),
				texSetupInset.bottom,
				Math.max(0, texSetupInset.right - 12)));
		// These checks can only disable buttons, so they keep any earlier disabling by
		// initDataSource.
		if (!previewPanel.hasNext())
		{
			nextButton.setEnabled(false);
		}
		if (!previewPanel.hasPrevious())
		{
			previousButton.setEnabled(false);
		}
		// A header error from the table calculator or from a multi-table printable disables paging
		// and printing, while zoom and page setup stay available so a different format can be
		// chosen.
		Printable _printable=pageable.getPrintable(0);
		if((null != formatCalculator && formatCalculator.getHeaderError())
				|| (_printable instanceof MultiTablePrintImpl && ((MultiTablePrintImpl)_printable).getHeaderError()))
		{
			nextButton.setEnabled(false);
			previousButton.setEnabled(false);
			printButton.setEnabled(false);
		}
		controlPanel.add(subPanel, BorderLayout.WEST);

		return controlPanel;
	}

	/**
	 * Returns the pageInfo panel.
	 *
	 * @return The pageInfo panel.
	 */
	private JPanel getPageInfoPanel()
	{
		JPanel pageInfoPanel = new JPanel();
		pageInfoPanel.setLayout(new BorderLayout());
		pageInfoPanel.setBorder(
		    BorderFactory.createEtchedBorder()
		);

		// The label text depends on the panel's current page, so the preview panel must already
		// exist.
		String pageInforText = getLabelText();
        pageInfo.setText(pageInforText);
		pageInfo.setName("PreviewDialog_pageInfo");
		pageInfo.setForeground(Color.black);
		pageInfoPanel.add(pageInfo, BorderLayout.WEST);

		return pageInfoPanel;
	}

    /**
     * Shared by the Close button and the window-closing event: it detaches listeners and the
     * Escape key binding, nulls the listener fields, then hides and disposes the dialog.
     */
    final void closeWindow()
	{
		nextButton.removeActionListener(nextActionListener);
		previousButton.removeActionListener(previousActionListener);
		printButton.removeActionListener(printActionListener);
		pageSetupButton.removeActionListener(pageSetupActionListener);
		closeButton.removeActionListener(closeActionListener);

		KeyStroke keyStroke = 
		    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		closeButton.unregisterKeyboardAction(keyStroke);

		removeWindowListener(windowListener);

		nextActionListener = null;
		previousActionListener = null;
		printActionListener = null;
		closeActionListener = null;
		windowListener = null;

        setVisible(false);
        dispose();

	}
   
	// Updates the Next button once the multi-table printable can append further pages.
	 private class NextButtonUpdateListener implements AppendStartListener
	 {

		/**
		 * The button update is posted with invokeLater so it runs on the Swing event thread; it
		 * reads the pageable field at run time, so after page setup it checks the new printable.
		 */
		public void canStartAppend()
		{
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					Printable _printable=pageable.getPrintable(0);
					if(_printable instanceof MultiTablePrintImpl)
					{
						if(((MultiTablePrintImpl)_printable).hasNextPage())
							nextButton.setEnabled(true);
						else
							nextButton.setEnabled(false);	
					}
				}

			});
		}
		    	 
    }
	/**
	 * Class responsible for performing the Next functionality in this dialog.
	 */
	private class NextActionListener implements ActionListener
	{
        /**
         * Implementation of the method defined in the ActionListener.
         *
         * @param e The ActionEvent.
         */
		public void actionPerformed(ActionEvent e)
		{
			// With a data source, rows may have to be fetched before flipping, so nextPage handles
			// it; otherwise, after a forward flip there is always a page behind, so Previous is
			// enabled.
			if (dataSource != null)
			{
				nextPage();
			}
			else
			{
				previewPanel.flipPage(1);
				if (!previewPanel.hasNext())
				{
					nextButton.setEnabled(false);
				}
				previousButton.setEnabled(true);
				String text = getLabelText();
				pageInfo.setText(text);
			}
		}
	}
	
	/**
	 * Maps the current page to a key of the calculator's table page map and loads rows until key+2
	 * exists. It flips only if the current page is not at a multiple of pageCountHTable's size
	 * past the summary-only pages, or the map already holds key+1. For example, with size 3, one
	 * summary page and current page 3, (4-1)%3 is 0, so the flip depends on the map.
	 */
	private void nextPage()
	{
		int pageIndex = formatCalculator.getPageHashMapIndex(previewPanel.getCurrentPage());
		HashMap tablePageHash = formatCalculator.getTablePageHashMap();
		if (!computeNextData(pageIndex, (PreViewFormatCalculator)formatCalculator))
		{
			nextButton.setEnabled(false);
			return;
		}
		
		int extPageCount = formatCalculator.getOnlySummaryPageCount();
		if (((previewPanel.getCurrentPage() + 1) - extPageCount) % formatCalculator.pageCountHTable.size() != 0 || tablePageHash.containsKey(pageIndex + 1))
		{			
			previewPanel.flipPage(1);			
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
			if (!previewPanel.hasNext())
			{
				nextButton.setEnabled(false);
			}
			if (!previewPanel.hasPrevious())
			{
				previousButton.setEnabled(false);
			}
			String text = getLabelText();
			pageInfo.setText(text);
		}
		else
		{
			nextButton.setEnabled(false);
		}
		
	}
	
	/**
	 * Fetches blocks after the calculator's end row until the page map has pageIndex+2, all rows
	 * are read, a fetch throws ServerBreak or a header error appears. It returns false only when
	 * an exception escapes; ServerBreak and header errors still return true.
	 */
	private boolean computeNextData(int pageIndex, PreViewFormatCalculator formatCalculator)
	{
		HashMap tablePageHash = formatCalculator.getTablePageHashMap();
		boolean _success = true;
		
		try
		{
			while (!tablePageHash.containsKey(pageIndex + 2)
					&& formatCalculator.getEndRow() + 1 < formatCalculator.getRowCount() && _success)
			{
				PreViewDataInfo info = new PreViewDataInfo();
				// For example, with end row 149 and 200 rows, 150+100 exceeds 200, so num is
				// 200-149-1 = 50: rows 150 to 199 are read and the loop ends at end row 199.
				int num =  (formatCalculator.getEndRow() + 1 + ROW_COUNT  > formatCalculator
                        .getRowCount()) ? formatCalculator.getRowCount()-formatCalculator.getEndRow() - 1
                        : ROW_COUNT ;
				Collection collection = new LinkedList();
				try
				{
					collection = dataSource.getPreviewPageData(formatCalculator.getEndRow() + 1, num);
				}
				catch (PreViewDataSource.ServerBreak e)
				{
					// The loop stops after this pass, but the block's row range is still recorded
					// and the end row still advances, with the empty list added as data.
					_success = false;
				}
				info.setSRowOfTable(formatCalculator.getEndRow() + 1);
				info.setERowOfTable(formatCalculator.getEndRow() + num);
				formatCalculator.setPreViewDataInfo(info);
				formatCalculator.setEndRow(formatCalculator.getEndRow() + num);
				if (collection != null)
				{
					formatCalculator.addPreviewData(collection, pageIndex + 1, true);
				}
				if (formatCalculator.getHeaderError())
				{
					_success = false;
				}
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			// An IndexOutOfBoundsException is logged with its own message and reported as a failed
			// load.
			logger
					.trace("Print -- Excption in calculateRowHeight of preview caluculate. The DB's collection is break, throw this exception when analyse the data");
			return false;
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(), e);
			return false;
		}
		// When the first load yields no buffered rows and no header error, every button except
		// Close is disabled, because there is nothing to show.
		if (pageIndex == -1 && formatCalculator.getBufRowCount() == 0 && !formatCalculator.getHeaderError())
		{
			enableButtons(false);
		}
		return true;
	}

	/**
	 * Close is left out, so the dialog can always be dismissed.
	 */
	private void enableButtons(boolean enable)
	{
		nextButton.setEnabled(enable);
		previousButton.setEnabled(enable);
		zoomOutButton.setEnabled(enable);
		zoomInButton.setEnabled(enable);
		printButton.setEnabled(enable);
		pageSetupButton.setEnabled(enable);
	}
	/**
	 * Class responsible for performing the Previous functionality in this dialog.
	 *
	 */
	private class PreviousActionListener implements ActionListener
	{
        /**
         * Implementation of the method defined in the ActionListener.
         *
         * @param e The ActionEvent.
         */
		public void actionPerformed(ActionEvent e)
		{
			// Mirrors the Next listener: flipping back leaves a page ahead, so Next is enabled.
			if (dataSource != null)
			{
				previousPage();
			}
			else
			{
				previewPanel.flipPage(-1);

				if (!previewPanel.hasPrevious())
				{
					previousButton.setEnabled(false);
				}
				nextButton.setEnabled(true);

				String text = getLabelText();
				pageInfo.setText(text);
			}
		}
	}
	
	/**
	 * Loads earlier rows until the map has key-2, then flips back if the current page is not at a
	 * multiple of pageCountHTable's size or the map has key-1; if loading throws, Previous is
	 * disabled.
	 */
	private void previousPage()
	{
		int pageIndex = formatCalculator.getPageHashMapIndex(previewPanel.getCurrentPage());
		HashMap tablePageHash = formatCalculator.getTablePageHashMap();
		if (!computePreviousData(pageIndex, (PreViewFormatCalculator)formatCalculator))
		{
			previousButton.setEnabled(false);
			return;
		}
		
		if (previewPanel.getCurrentPage() % formatCalculator.pageCountHTable.size() != 0 || tablePageHash.containsKey(pageIndex - 1))
		{
			// When the calculator's update flag is set and the user steps back from key 1 or
			// startPage+1 at a band start, the buffer is cleared and reloaded from the top instead
			// of flipping by one.
			if (((PreViewFormatCalculator) formatCalculator).update && (pageIndex == 1 
					|| pageIndex == ((PreViewFormatCalculator) formatCalculator).getStartPage() + 1)
					&& previewPanel.getCurrentPage() % formatCalculator.pageCountHTable.size() == 0)
			{
				((PreViewFormatCalculator) formatCalculator).clear();
				if (!computeNextData(-1, (PreViewFormatCalculator)formatCalculator))
				{
					nextButton.setEnabled(false);
					return;
				}
				((PreViewFormatCalculator) formatCalculator).update = false;
				// Flipping by minus the current page lands on the first page; for example, from
				// page 6 the offset is -6.
				previewPanel.flipPage(-previewPanel.getCurrentPage());
				repaint();
				String text = getLabelText();
				pageInfo.setText(text);
				
				// The notice is posted with invokeLater, so it appears after this event finishes
				// and the panel has been repainted.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						OptionPane.showMessageDialog(PrintSupportor.getParentFrame(), res
								.getString("updatePreview"));
					}
				});
			}
			else
			{
				previewPanel.flipPage(-1);
				String text = getLabelText();
				pageInfo.setText(text);
			}
				
			
			nextButton.setEnabled(true);
			previousButton.setEnabled(true);
			
			if (!previewPanel.hasNext())
			{
				nextButton.setEnabled(false);
			}
			if (!previewPanel.hasPrevious())
			{
				previousButton.setEnabled(false);
			}
		}
		else
		{
			nextButton.setEnabled(false);
		}
	}
	/**
	 * Walks the start row backward in blocks until the map has pageIndex-2 or row 0 is reached.
	 * For example, from start row 130 it reads rows 30 to 129, then rows 0 to 29, and stops; any
	 * exception returns false.
	 */
	private boolean computePreviousData(int pageIndex, PreViewFormatCalculator formatCalculator)
	{
		HashMap tablePageHash = formatCalculator.getTablePageHashMap();
		try
		{
			while (!tablePageHash.containsKey(pageIndex - 2) && formatCalculator.getStartRow() > 0)
			{
				PreViewDataInfo info = new PreViewDataInfo();
				int num = formatCalculator.getStartRow() - ROW_COUNT < 0 ? formatCalculator.getStartRow() : ROW_COUNT;

				formatCalculator.setStartRow(formatCalculator.getStartRow() - num);
				info.setSRowOfTable(formatCalculator.getStartRow());
				info.setERowOfTable(formatCalculator.getStartRow() + num - 1);
				formatCalculator.setPreViewDataInfo(info);
				Collection collection = dataSource.getPreviewPageData(formatCalculator.getStartRow(), num);
				if (collection != null)
				{
					formatCalculator.addPreviewData(collection, pageIndex - 1, false);
				}
			}
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(), e);
			return false;
		}
		return true;
	}
	/**
	 * Class responsible for performing the Zoom Out functionality in this dialog.
	 */
	private class ZoomOutActionListener implements ActionListener
	{
        /**
         * Implementation of the method defined in the ActionListener.
         *
         * @param e The ActionEvent.
         */
		public void actionPerformed(ActionEvent e)
		{
			// Each step changes the scale by 0.2. zoomCount starts at 2 and is kept between 0 and
			// 15, so from the start the user can zoom out twice or zoom in 13 times.
			previewPanel.setScale(previewPanel.getScale() - STEP_VALUE);
			zoomCount--;

			if (zoomCount <= MIN_ZOOM_COUNT)
			{
				zoomOutButton.setEnabled(false);
			}
			zoomInButton.setEnabled(true);
    		previewPanel.repaint();
		}
	}

	/**
	 * Class responsible for performing the Zoom In functionality in this dialog.
	 */
	private class ZoomInActionListener implements ActionListener
	{
        /**
         * Implementation of the method defined in the ActionListener.
         *
         * @param e The ActionEvent.
         */
		public void actionPerformed(ActionEvent e)
		{
			previewPanel.setScale(previewPanel.getScale() + STEP_VALUE);
			zoomCount++;

			if (zoomCount >= MAX_ZOOM_COUNT)
			{
				zoomInButton.setEnabled(false);
			}
			zoomOutButton.setEnabled(true);
    		previewPanel.repaint();
		}
	}

	/**
	 * Class responsible for performing the Print functionality in this dialog.
	 */
	private class PrintActionListener implements ActionListener
	{

		/**
		 * Implementation of the method defined in the ActionListener.
		 * 
		 * @param e The ActionEvent.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// The shared static PrintSupportor.parentFrame is saved and written back after a print
			// that returns normally.
			JDialog prentFrameBack = PrintSupportor.parentFrame;
			if (dataSource != null)
			{
				// With a data source, printing is handed entirely to the source, and the isRun
				// guard is not used.
				dataSource.print();
				PrintSupportor.parentFrame = prentFrameBack;
				return;
			}
			// Ignores a second click while a print is running; finally clears the flag even if
			// printing throws.
			if (isRun)
			{
				return;
			}
			isRun = true;
			try
			{
				// Builds a fresh pageable from page 0's printable, format and page count, so the
				// job does not reuse the preview's pageable.
				PageableTool pageableTool = new PageableTool();
				append(pageableTool, pageable.getPrintable(0), pageable.getPageFormat(0), pageable.getNumberOfPages());
				// A JFrame owner or no owner is passed on; for a dialog owner, null is passed
				// because print expects a JFrame.
				if (parentFrame instanceof JFrame || parentFrame == null)
				{
					PrintSupportor.print((JFrame)parentFrame, pageableTool, printRequestAttributeSet);
				}
				else
				{
					if (parentFrame instanceof JDialog)
					{
						PrintSupportor.print(null, pageableTool, printRequestAttributeSet);
					}
				}
				PrintSupportor.parentFrame = prentFrameBack;
			}
			catch (Exception pe)
			{
				logger.trace(pe.getMessage(), pe);
			}
			finally
			{
				isRun = false;
			}
		}

		private void append(PageableTool pageableTool, Printable print, PageFormat pf, int pageCount)
		{
			if (print instanceof PrintableTool)
			{
				// A PrintableTool is cloned, so the job gets its own instance rather than the one
				// the preview draws.
				PrintableTool printableTool = (PrintableTool) ((PrintableTool) print).clone();
				pageableTool.append(printableTool, pf, pageCount);

			}
			else
			{
				pageableTool.append(print, pf, pageCount);
			}
		}
	}

	  /**
     * Class responsible for performing the PageSetup functionality
     * in this dialog.
     */
    private class PageSetupActionListener implements ActionListener
    {
        /**
         * Implementation of the method defined in the ActionListener.
         *
         * @param e The ActionEvent.
         */
        public void actionPerformed(ActionEvent e)
        {
        	if(null == printRequestAttributeSet)
        	{
        		printRequestAttributeSet = PrintSupportor.getPrintRequestAttributeSet();
        	}
        		
        	// The attribute set is filled in first, so setupPage always receives a non-null set
        	// when PrintSupportor supplies one.
        	PageFormat pageFormat = PrintSupportor.setupPage(printRequestAttributeSet);
            
            // The preview is rebuilt only when setup was confirmed and produced a format.
            if(!PrintSupportor.isCancelPressedOnPageSetup() && null != pageFormat)
            {
            	resetPreview(getPageableAfterPageSetup(pageFormat));
            }
            
        }
        
        /**
         * A table printable is reset, its preview buffer cleared and its layout recomputed with
         * the chosen format; a multi-table printable is reset with it. A PrintableTool supplies
         * its own page count and is cloned; otherwise the count comes from bmPageable. The new
         * pageable uses PrintSupportor's current page format.
         */
        private Pageable getPageableAfterPageSetup(PageFormat pageFormat)
        {
        	Printable printable =  pageable.getPrintable(0);
        	PageableTool pageableTool = new PageableTool();        	
        	int count = bmPageable.getNumberOfPages();
        	if(printable instanceof PrintableTool)
        	{
        		if(printable instanceof TablePrintImpl)
        		{        			
        			FormatCalculator formatCalculator = ((TablePrintImpl)printable).getFormatCalculator();
        			((TablePrintImpl)printable).reset();
        			if (formatCalculator instanceof PreViewFormatCalculator)
        			{
        				((PreViewFormatCalculator) formatCalculator).clear();
        			}
        			formatCalculator.setPageFormatWithCompute(pageFormat);
        			// Here Next is disabled only for non-preview calculators; resetPreview
        			// rechecks header errors for every case afterwards.
        			if (formatCalculator.getHeaderError() && !(formatCalculator instanceof PreViewFormatCalculator))
        			{
        				nextButton.setEnabled(false);
        			}
        		}
        		else if (printable instanceof MultiTablePrintImpl)
        		{
        			((MultiTablePrintImpl)printable).reset(pageFormat, true);
        		}
        		PrintableTool printableTtool = (PrintableTool)printable;
        		count = printableTtool.getPageCount();
        		printable = (PrintableTool)printableTtool.clone();
        	}
        	pageableTool.append(printable, PrintSupportor.getPageFormat(), count);
        	return pageableTool;
        }
       
        
        /**
         * The order matters: the panel is reset, the field is swapped, and then initDataSource
         * reloads the first block from the cleared calculator before the label and buttons are
         * recomputed.
         */
        private void resetPreview(Pageable pageable)
        {
        	((PreviewPanel)getPreviewPanel()).resetPreview(pageable);
        	PreviewDialog.this.pageable = pageable;
        	    initDataSource();	
        	    getPrintPreviewPanel().repaint();
        	
        	    String pageInforText = getLabelText();
                pageInfo.setText(pageInforText);
                
                // Print is re-enabled first because an earlier header error may have disabled it;
                // the check below disables it again if the new format still fails.
                printButton.setEnabled(true);
                Printable _printable = pageable.getPrintable(0);
                if((null != formatCalculator && formatCalculator.getHeaderError())
        				|| (_printable instanceof MultiTablePrintImpl && ((MultiTablePrintImpl)_printable).getHeaderError()))
        		{
        			nextButton.setEnabled(false);
        			previousButton.setEnabled(false);
        			printButton.setEnabled(false);
        		}
        		else
        		{
        			nextButton.setEnabled(previewPanel.hasNext());
        			previousButton.setEnabled(previewPanel.hasPrevious());
        			
        		}
               
        	
        }
       
    }
	 /**
     * Class responsible for performing the Close functionality of the window.
     */
	private class CloseActionListener implements ActionListener
	{
        /**
         * Implementation of the method defined in the ActionListener.
         *
         * @param e The ActionEvent.
         */
		public void actionPerformed(ActionEvent e)
		{
			closeWindow();
		}
	}

    /**
     * Class to handle the Window Closing Event.
     */
    private class PrintPreviewWindowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent e)
		{
			closeWindow();
		}
	}
	
	/**
	 * With a data source or a multi-table printable, only the current page (1-based) is shown;
	 * otherwise the pattern gets the total and current page, so page 0 of 12 gives "12" and "1".
	 * Character widths are then summed, and at the first character reaching 240 pixels the full
	 * text goes to the tooltip and the text is cut before index i-1 and ends in "...".
	 */
	private String getLabelText()
	{
		String text = null;
		if (dataSource != null || (pageable.getPrintable(0) instanceof MultiTablePrintImpl))
		{
			text = "  " + res.getString("curPage") + String.valueOf(previewPanel.getCurrentPage() + 1);
		}
		else
		{
			text = MessageFormat.format(
				"  " + res.getString("PagesInfor"), 
				new Object[]{
					String.valueOf(pageable.getNumberOfPages()),
					String.valueOf(previewPanel.getCurrentPage() + 1)
				}
			);
			int labelLength = 0;
			FontMetrics fontMetrics = pageInfo.getFontMetrics(pageInfo.getFont());
			for (int i = 0, count = text.length(); i < count; i++)
			{
				labelLength += fontMetrics.charWidth(text.charAt(i));
				if (labelLength >= PAGEINFOR_MAX_LENGTH)
				{
					pageInfo.setToolTipText(text);
    				text = text.substring(0, i - 1) + "...";
    				break;
				}
			}
		}
		return text;
	}
	
    
}
