package com.beldatra.iview.templates.wizard;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * <Code>WizardTemplate</Code> class is a JDialog implementation used for
 * creating/displaying a GUI for entering information step-by-step. This
 * wizard deals with objects of type <Code>IWizardInterface</Code>, one per
 * step.
 *
 * The wizard has two modes of entry. In the first mode, the information to
 * be displayed is passed directly as a <Code>WizardStyleInformation</Code>
 * object using the <Code>setInformation()</Code> method.
 *
 * In the second mode, the implementor passes an object of type
 * <code>IWizardStyleInterface</code>. The <Code>loadInformation()</Code>
 * method of this object should return the information to display as a
 * <Code>WizardStyleInformation</Code> object.
 *
 * The wizard can be owned either by a <Code>JDialog</Code> or a
 * <Code>JFrame</Code>.
 *
 * @see IWizardInterface
 * @see AbstractWizardPanel
 * @see IWizardStyleInterface
 */
public class WizardTemplate extends JDialog
{
	private static final long serialVersionUID = -4972242702124007236L;

	/** Get a reference to the logger */
    private static IviewLogger logger =
        IviewLogger.getLogger(WizardTemplate.class, "IVIEW");

    /** Resource handle */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/templates/wizard/Res");

    /** The next button */
    private JButton nextButton = null;

    /** The previous button */
    private JButton previousButton = null;

    /** The finish button */
    private JButton finishButton = null;

    /** The cancel button */
    private JButton cancelButton = null;

    /** The help button */
    private JButton helpButton = null;

    /** The information handle for the wizard */
    public WizardStyleInformation theWizardStyleInformation = null;

    /**
     * Extra step-list width added per character of the longest step label. For a 25-character
     * label this adds 25 * 0.332 = 8.3 pixels.
     */
    private static final double BOLD_EXTRA_WIDTH = 0.332;

    /**
     * The <Code>IWizardInterface</Code> object containing information as to
     * how the current GUI panes should be controlled.
     */
    private IWizardInterface currentStep = null;

    /** Lets ArrayList ensure capacity */
    private final int ARRAY_CAPACITY = 5;

    /** Keeps track of the steps already visited by the user */
    private ArrayList<IWizardInterface> previousSteps = new ArrayList<IWizardInterface>(ARRAY_CAPACITY);

    /** The panel containing the step panel */
    private JPanel stepPanel = null;

    /** The panel containing the side panel */
    private JPanel leftPanel = null;	//Panel with steplist and background image

    /** The list containing icon and step description */
    private StepList stepList = null;

    /** A generic member to help pack some items */
    private Object userObject = null;

    /**
     * Button row built in layoutComponents. addCancelAtEnd later moves the cancel button within
     * it.
     */
    private JPanel panelButtons = null;
    /**
     * Lower bound on the dialog width, enforced by the resize listener in layoutComponents.
     */
    private static final int MINIMUMWIDTH = 466;

    /**
     * Constructor for this dialog when it is invoked with a <Code>JDialog</Code>
     * object as the parent object.
     *
     * @param parentX The <Code>JDialog</Code> type object that owns this Dialog
     */
    public WizardTemplate(JDialog parentX)
    {
        super(parentX);

        // Order matters: layoutComponents and addListeners both use the buttons and panels created
        // here, so creation must come first.
        initializeDialogComponents();

        layoutComponents();

        addListeners();
    }

    /**
     * Constructor when it is invoked with a <Code>JFrame</Code> object as
     * the parent
     *
     * @param parentX The <Code>JFrame</Code> object owning this object
     */
    public WizardTemplate(JFrame parentX)
    {
        super(parentX);

        initializeDialogComponents();

        layoutComponents();

        addListeners();
    }

    /**
     * Constructor when it is invoked with a <Code>JDialog</Code> object as the
     * parent
     *
     * @param parentX The <Code>JDialog</Code> object owning this object
     * @param theWizardInfoX The <Code>WizardStyleInformation</Code> instance that
     *        holds this object's information for display
     * @exception Exception Any exception thrown while initializing the display
     */
    public WizardTemplate(JDialog parentX,
                          WizardStyleInformation theWizardInfoX) throws Exception
    {
        this(parentX);

        // this(parentX) has already built the components, so setInformation can fill the left
        // panel and show the first step.
        setInformation(theWizardInfoX);
    }

    /**
     * Constructor when it is invoked with a <Code>JFrame</Code> object as the
     * parent
     *
     * @param parentX The <Code>JFrame</Code> object owning this object
     * @param theWizardInfoX The <Code>WizardStyleInformation</Code> instance that
     *        holds this object's information for display
     * @exception Exception Any exception thrown while initializing the display
     */
    public WizardTemplate(JFrame parentX,
                          WizardStyleInformation theWizardInfoX) throws Exception
    {
        this(parentX);

        setInformation(theWizardInfoX);
    }

    /**
     * Constructor when it is invoked with a <Code>JDialog</Code> object as
     * the parent
     *
     * @param parentX The <Code>JDialog</Code> object owning this object
     * @param iwHandleX The object that can retrieve a WizardStyleInformation
     *        object for display in the Wizard
     * @exception IOException Any IO exception encountered while initializing
     *            the display
     * @exception ClassNotFoundException Any class loading problem encountered
     *            during the initialization process
     */
    public WizardTemplate(JDialog parentX,
                          IWizardStyleInterface iwHandleX) throws
        ClassNotFoundException, IOException
    {
        this(parentX);

        setInformation(iwHandleX);
    }

    /**
     * Constructor when this dialog is invoked with a <Code>JFrame</Code>
     * object as the parent
     *
     * @param parentX The <Code>JFrame</Code> object owning this object
     * @param iwHandleX The object that can retrieve a WizardStyleInformation
     *        object for display in the Wizard
     * @exception IOException Any IO exception encountered while initializing
     *            the display
     * @exception ClassNotFoundException Any class loading problem encountered
     *            during the initialization process
     */
    public WizardTemplate(JFrame parentX,
                          IWizardStyleInterface iwHandleX) throws
        ClassNotFoundException, IOException
    {
        this(parentX);

        setInformation(iwHandleX);
    }

    /**
     * Initializes the components that will be used in this dialog
     */
    private void initializeDialogComponents()
    {
    	stepPanel = new JPanel(new BorderLayout());
        stepPanel.setName("WizardTemplate_stepPanel");

        // All five buttons get this fixed 80x21 size, so labels of different lengths do not change
        // the button row.
        Dimension dim = new Dimension(80, 21);

        nextButton = new JButton();
        nextButton.setPreferredSize(dim);
        nextButton.setMaximumSize(dim);
        nextButton.setMinimumSize(dim);
        Insets inset = nextButton.getInsets();
        // Takes 8 pixels off each side of the current insets, leaving 16 more pixels for the label
        // inside the fixed 80-pixel width.
        nextButton.setMargin(new Insets (inset.top,inset.left - 8, inset.bottom, inset.right - 8));

        previousButton = new JButton();
        previousButton.setPreferredSize(dim);
        previousButton.setMaximumSize(dim);
        previousButton.setMinimumSize(dim);
        inset = previousButton.getInsets();
        previousButton.setMargin(new Insets (inset.top,inset.left - 8, inset.bottom, inset.right - 8));

        finishButton = new JButton();
        finishButton.setPreferredSize(dim);
        finishButton.setMaximumSize(dim);
        finishButton.setMinimumSize(dim);

        cancelButton = new JButton();
        cancelButton.setPreferredSize(dim);
        cancelButton.setMaximumSize(dim);
        cancelButton.setMinimumSize(dim);

        helpButton = new JButton();
        helpButton.setPreferredSize(dim);
        helpButton.setMaximumSize(dim);
        helpButton.setMinimumSize(dim);

        nextButton.setText(res.getString("Next"));
        nextButton.setName("WizardTemplate_nextButton");
        previousButton.setText(res.getString("Previous"));
        previousButton.setName("WizardTemplate_previousButton");
        finishButton.setText(res.getString("Finish"));
        finishButton.setName("WizardTemplate_finishButton");
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.setName("WizardTemplate_cancelButton");
        helpButton.setText(res.getString("Help"));
        helpButton.setName("WizardTemplate_helpButton");

        //disable the default implementation of the dispose on close button
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // set mnemonics
        nextButton.setMnemonic('N');
        previousButton.setMnemonic('P');
        finishButton.setMnemonic('F');
        cancelButton.setMnemonic('C');
        helpButton.setMnemonic('H');
    }

    /**
     * Lays out the components in this dialog's content pane.
     */
    private void layoutComponents()
    {

        panelButtons = new JPanel(new GridBagLayout());

        // Column 0 holds help. Columns 2 to 5 hold cancel, previous, next and finish. Column 6
        // stays empty for addCancelAtEnd, and column 7 holds an empty filler label.
        GridBagConstraints gBagCons = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                                             GridBagConstraints.
                                                             CENTER,
                                                             GridBagConstraints.
                                                             HORIZONTAL,
                                                             new Insets(12, 12,
                12, 0), 0, 0);

        // The only weighted cell (weightx 1.0). The glue absorbs all extra width, so help stays
        // left and the other buttons stay right.
        GridBagConstraints gBagConsHSpacer = new GridBagConstraints( 1, 0, 1, 1, 1.0,
       		 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
       		 new Insets( 12, 0, 12, 12 ), 30, 0 );

        GridBagConstraints gBagConsCancel = new GridBagConstraints(2, 0, 1, 1,
                                                                   0, 0,
                                                                   GridBagConstraints.
                                                                   CENTER,
                                                                   GridBagConstraints.
                                                                   HORIZONTAL,
                                                                   new Insets(12,
                10, 12, 10), 0, 0);
        GridBagConstraints gBagConsPrev = new GridBagConstraints(3, 0, 1, 1, 0,
                0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 0, 12, 0), 0, 0);
        GridBagConstraints gBagConsNext = new GridBagConstraints(4, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 4, 12, 0), 0, 0);
        GridBagConstraints gBagConsFinish = new GridBagConstraints(5, 0, 1, 1, 0,
                0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 4, 12, 0), 0, 0);
        GridBagConstraints gBagConsFiller = new GridBagConstraints(7, 0, 1, 1, 0,
                0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 12, 0), 0, 0);

        panelButtons.add(helpButton, gBagCons);
        panelButtons.add(Box.createHorizontalGlue(), gBagConsHSpacer);
        panelButtons.add(cancelButton, gBagConsCancel);
        panelButtons.add(previousButton, gBagConsPrev);
        panelButtons.add(nextButton, gBagConsNext);
        panelButtons.add(finishButton, gBagConsFinish);
        panelButtons.add(new JLabel(), gBagConsFiller);

        leftPanel = new JPanel(new GridBagLayout());
        leftPanel.setName("WizardTemplate_leftpanel");

        // Add the components to the dialog
        getContentPane().setLayout(new BorderLayout());

        getContentPane().add(stepPanel , BorderLayout.CENTER);

        getContentPane().add(leftPanel, BorderLayout.WEST);
        // add the buttons
        getContentPane().add(panelButtons, BorderLayout.SOUTH);
        // keep the dialog at least MINIMUMWIDTH wide
        addComponentListener(new ComponentAdapter () {
        	// After a resize below MINIMUMWIDTH, the width is set back to MINIMUMWIDTH and the
        	// height is kept. That setSize fires another resize event, but the width then passes
        	// the check, so there is no loop.
        	public void componentResized(ComponentEvent ce){
        		if(WizardTemplate.this.getWidth() < MINIMUMWIDTH){
        			WizardTemplate.this.setSize(MINIMUMWIDTH,WizardTemplate.this.getHeight());
        		}
        	}
        });
        // Sizes the dialog to its preferred layout before any step is shown. The step panel is
        // still empty here.
        pack();
    }

    /**
     * Moves the cancel button to the end of the button row.
     */
    public void addCancelAtEnd(){
        // Column 6 sits between finish and the filler, which layoutComponents leaves empty. The
        // right inset is 0 here rather than 10.
        GridBagConstraints gBagConsCancel = new GridBagConstraints(6, 0, 1, 1,
                0, 0,
                GridBagConstraints.
                CENTER,
                GridBagConstraints.
                HORIZONTAL,
                new Insets(12,
                10, 12, 0), 0, 0);
        // The button is removed first so it is not left in its old column 2.
        panelButtons.remove(cancelButton);
        panelButtons.add( cancelButton, gBagConsCancel );
    }

    /**
     * Method for adding the event listeners
     *
     */
    private void addListeners()
    {
        // for frame closing
        this.addWindowListener(new WindowAdapter()
        {
            // The default close action is DO_NOTHING_ON_CLOSE, so closing the window always goes
            // through the same confirmation as the cancel button.
            public void windowClosing(WindowEvent windEvx)
            {
                cancelClicked();
            }
        });

        // next button listener
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actEvx)
            {
                nextClicked();
            }
        });

        // prev button listener
        previousButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actEvx)
            {
                previousClicked();
            }
        });

        // finish button listener
        finishButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actEvx)
            {
                finishClicked();
            }
        });

        // The escape key
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Key into the root pane's action map, which links the Escape binding to the action below.
        String cancelName = "ESCAPE";
        AbstractAction escapeAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent actEvx)
            {
                cancelClicked();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds the focus.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(escapeKey, cancelName);
        getRootPane().getActionMap().put(cancelName, escapeAction);

        // cancel button listener
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actEvx)
            {
                cancelClicked();
            }
        });

        // help button listener
        helpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actEvx)
            {
                helpClicked();
            }
        });
    }

    /**
     * Accessor method for retrieving the WizardStyleInformation object currently
     * held by this object
     *
     * @return The WizardStyleInformation object currently held by this object
     */
    public WizardStyleInformation getInformation()
    {
        return theWizardStyleInformation;
    }

    /**
     * Sets the specific step information to be displayed
     *
     * @param theWizardInfoX The step information object
     * @exception Exception May be thrown while carrying out operations on
     *       <Code>theWizardInfoX</Code> to display the GUI
     */
    public void setInformation(WizardStyleInformation theWizardInfoX) throws
        Exception
    {
        if (null == theWizardInfoX)
        {
            logger.error("Wizard style information object is null");
            // The error is logged and thrown before any field changes, so a null argument leaves
            // the previous information in place.
            throw new NullPointerException("Wizard style information object is null");
        }

        this.theWizardStyleInformation = theWizardInfoX;

        IWizardInterface[] arrIWizIntX = this.theWizardStyleInformation.getSteps();
        for (int i = 0; i < arrIWizIntX.length; i++)
        {
            // Every step gets this dialog as its parent before the first step is shown, so any
            // step can call back into the wizard.
            arrIWizIntX[i].setParent(this);
        }

        // The left panel is filled only when there is a step list or an image to show.
        if( theWizardInfoX.isShowStepList() || null != theWizardInfoX.getLeftPanelImage() ) {
        	addLeftPanel( theWizardInfoX );
        }
        // initially set the first step panel
        setCurrentStep(this.theWizardStyleInformation.getStepInformation(0));
    }

    /**
     * Fills the left side panel with a step list and/or an image.
     * The step list may also contain a title.
     * 
     * @param theWizardInfoX The wizard style information object that contains
     *        values for creating and editing this panel
     */
    private void addLeftPanel( WizardStyleInformation theWizardInfoX ) {
    	// Add the step list to the left side panel.
		Dimension leftPanelSize = theWizardStyleInformation.getLeftPanelDimension();
		// addLeftPanel is only called from setInformation after the field is set, so the field and
		// theWizardInfoX refer to the same object.
		leftPanel.setPreferredSize(leftPanelSize);
    	if (theWizardStyleInformation.isShowStepList()) {

			JPanel stepListPanel = createLeftPanel(theWizardInfoX, leftPanelSize );
			GridBagConstraints gBagConsSteplist = new GridBagConstraints();
			gBagConsSteplist.gridx = 0;
			gBagConsSteplist.gridy = 0;
			gBagConsSteplist.weightx = 1.0;
			gBagConsSteplist.weighty = 1.0;
			gBagConsSteplist.insets = new Insets(12, 12, 0, 0);
			gBagConsSteplist.fill = GridBagConstraints.BOTH;
			gBagConsSteplist.anchor = GridBagConstraints.NORTHWEST;
			// Step list and image share grid cell (0,0). The image is added later, so it is
			// painted beneath the step list. The step list panels are non-opaque, so the image
			// shows through as a background.
			leftPanel.add(stepListPanel, gBagConsSteplist);
    	}

    	ImageIcon icoLeftPanelImage = theWizardStyleInformation.getLeftPanelImage();
    	JLabel imageLabel = null;

    	if( null != icoLeftPanelImage ) {
    		GridBagConstraints gBagConsImage = new GridBagConstraints();
    		gBagConsImage.gridx = 0;
    		gBagConsImage.gridy = 0;
    		gBagConsImage.weightx = 1.0;
    		gBagConsImage.weighty = 1.0;
    		gBagConsImage.insets = new Insets(12, 12, 0, 0);
    		gBagConsImage.fill = GridBagConstraints.BOTH;
    		gBagConsImage.anchor = GridBagConstraints.NORTHWEST;

    		imageLabel = new JLabel( icoLeftPanelImage );
    		imageLabel.setName("WizardTemplate_LeftPanel_BGImage");

    		imageLabel.setVerticalAlignment(SwingConstants.NORTH);
    		imageLabel.setHorizontalAlignment(SwingConstants.LEADING);

    		leftPanel.add( imageLabel, gBagConsImage );
    	}
    }

	/**
     * This function creates a left panel object used by the wizard.
     * The left panel consists of a title and a step list showing all the steps.
     * 
     * @param theWizardInfoX The wizard style information/data model object
     * @param preferredSize The size of the left panel
	 * @return JPanel object containing the title and the step list.
	 */
	private JPanel createLeftPanel( WizardStyleInformation theWizardInfoX, Dimension preferredSize ) {
	
		JLabel titleLabel = null;
		
		String titleStr = theWizardStyleInformation.getLeftPanelTitle();
		
		if( null != titleStr ) {
			// Without a title, the step list panel has no north component and the list fills the
			// whole panel.
			titleLabel = createTitleLabel( preferredSize, titleStr );
		}

		JPanel stepListPanel = new JPanel(new BorderLayout());
		stepListPanel.setName("WizardTemplate_LeftPanel_StepListPanel");
		stepListPanel.setOpaque(false);
		stepListPanel.setBorder( new OnePxBevelBorder( BevelBorder.LOWERED ) );
		
		createStepList( theWizardInfoX );
		if( null != titleLabel ) {
			stepListPanel.add( titleLabel , BorderLayout.NORTH );
		}
		stepListPanel.add( getScrollPanelForStepList() , BorderLayout.CENTER );
		
		return stepListPanel;
	}

	// Creates the title label shown above the step list
	private JLabel createTitleLabel( Dimension preferredSize, String titleStr ) {
		JLabel titleLabel;
		titleLabel = new JLabel( titleStr );
		titleLabel.setOpaque(false);
		// The title is always 60 pixels high and as wide as the left panel. It uses a bold
		// 18-point version of the look-and-feel label font.
		titleLabel.setPreferredSize( new Dimension( preferredSize.width, 60 ) );
		titleLabel.setHorizontalAlignment( SwingConstants.CENTER );
		titleLabel.setVerticalAlignment( SwingConstants.CENTER );
		Font defaultFont = UIManager.getFont("Label.font");
		Font titleFont = new Font( defaultFont.getFontName() , Font.BOLD , 18 );
		titleLabel.setFont( titleFont );
		return titleLabel;
	}

	/**
	 * Wraps the step list with a 7-pixel left padder in a borderless scroll pane. Every layer is
	 * made non-opaque so the left panel image stays visible behind the list.
	 */
	private JScrollPane getScrollPanelForStepList() {
		
		JPanel panelSL = new JPanel(new BorderLayout());
		
		JLabel padder = new JLabel();
		padder.setPreferredSize( new Dimension(7, 20) );
		
		panelSL.setOpaque( false );
		panelSL.add(padder, BorderLayout.WEST);
		panelSL.add(stepList, BorderLayout.CENTER );

		JScrollPane scrollPane = new JScrollPane( panelSL );
		scrollPane.setName("WizardTemplate_steplist_scrollPane");
		scrollPane.setBorder(null);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque( false );
		scrollPane.getHorizontalScrollBar().setOpaque( false );
		scrollPane.getVerticalScrollBar().setOpaque( false );

		return scrollPane;
	}

	/**
     * Creates and populates the Step list. The step information is picked up
     * from the wizard's <Code>WizardStyleInformation</Code> object.
     * 
     * @param theWizardInfoX The <Code>WizardStyleInformation</Code> object 
     */
	private void createStepList( WizardStyleInformation theWizardInfoX ) {
		IWizardInterface[] iWizards = null;
		 try {
			// If the steps cannot be read, the failure is only traced and iWizards stays null.
			iWizards = theWizardInfoX.getSteps();
		} catch (Exception exception) {
			logger.trace( "not able to read steps." , exception );
		}
        stepList = new StepList(iWizards, theWizardInfoX);
        stepList.setOpaque( false );
        stepList.setFocusable( false );
        stepList.setName("WizardTemplate_steplist");
        // One visible row per step, or 0 when the steps could not be read. Each row is a fixed 30
        // pixels high.
        int visibleRows = 0;
        if( null != iWizards ) { 
        	visibleRows = iWizards.length;
        }
        stepList.setVisibleRowCount( visibleRows );
        stepList.setFixedCellHeight( 30 );
        // The fixed cell width is rounded to the nearest pixel. With a maximum width of 200 and a
        // longest label of 25 characters: 200 + 8.3 = 208.3, which becomes 208.
        stepList.setFixedCellWidth( (int)Math.round( getStepListWidth( stepList, iWizards ) ) );
	}

    // Returns width of a jList by finding the item
    // with maximum length.
    private double getStepListWidth( StepList stepList, IWizardInterface[] iWizards ) {

        int maxLength = 0;
        for( IWizardInterface tempItem : iWizards ) {
        	// Label length is measured in characters of toString(), not in rendered pixels.
        	int itemLength = tempItem.toString().length();

        	if( maxLength < itemLength ) {
        		maxLength = itemLength;
        	}
        }
        
        double width = stepList.getMaximumSize().getWidth() + ( maxLength * BOLD_EXTRA_WIDTH );
        String locale = ResourceMng.getInstance().getLocaleString();
        // In any locale other than en_US, the width of the first list icon is added as well.
        if (false == locale.equals("en_US")) {
            width = width + stepList.getListIcon(0).getIconWidth();
        }
        return width;
	}
    
    /**
     * Overrides only the lowered bevel, drawing it with single 1-pixel lines. A raised bevel
     * paints as in BevelBorder.
     */
    private class OnePxBevelBorder extends BevelBorder {
    	/**
    	 * 
    	 * @param bevelType  One of LOWERED or RAISED
    	 */
    	OnePxBevelBorder( int bevelType ) {
    		super( bevelType );
    	}
    	
    	
    	@Override
    	protected void paintLoweredBevel( Component c, Graphics g, int x, int y, int width, int height ) {
    		 Color oldColor = g.getColor();
    		 int h = height;
    		 int w = width;

    		 // Drawing is done relative to (x, y). The translation and the color are restored at
    		 // the end so later painting on the same Graphics is unaffected.
    		 g.translate(x, y); 
    		 g.setColor(getShadowInnerColor(c)); 
    		 
    		 // Left and top edges use the inner shadow color; bottom and right edges use the outer
    		 // highlight color.
    		 g.drawLine(0, 0, 0, h-1);                    //draw left
    		 g.drawLine(1, 0, w-1, 0);                    //draw top
    		 
    		 g.setColor(getHighlightOuterColor(c)); 
    		 g.drawLine(1, h-1, w-1, h-1);                //draw bottom
    		 g.drawLine(w-1, 1, w-1, h-1);                //draw right

    		 g.translate(-x, -y); 
    		 g.setColor(oldColor); 
 
    	}
   }
    
    
    /**
     * Retrieves the Wizard's information object through the given interface
     * and sets it into the wizard
     *
     * @param iwHandleX The interface for retrieving the persisted object
     * @exception IOException Any I/O exceptions caught while reading and
     *            setting information to the Wizard.
     * @exception ClassNotFoundException Any class loading problem caught
     *            while retrieving the information
     */
    public void setInformation(IWizardStyleInterface iwHandleX) throws
        ClassNotFoundException, IOException
    {
        try
        {
            // A null handle throws NullPointerException here, which is logged and rethrown like
            // the failures of loadInformation.
            setInformation(iwHandleX.loadInformation());
        }
        catch (NullPointerException ex)
        {
            logger.error("Error while loading persisted object: " + ex);
            throw ex;
        }
        catch (ClassCastException ex)
        {
            logger.error("Error while loading persisted object: " + ex);
            throw ex;
        }
        catch (ClassNotFoundException ex)
        {
            logger.error("Error while loading persisted object: " + ex);
            throw ex;
        }
        catch (IOException ex)
        {
            logger.error("Error while loading persisted object: " + ex);
            throw ex;
        }
        catch (SecurityException ex)
        {
            logger.error("Error while loading persisted object: " + ex);
            throw ex;
        }
        catch (Exception ex)
        {
            // Exception types not listed above are logged and rethrown wrapped in an IOException.
            logger.error("Error while loading persisted object: " + ex);
            throw new IOException("Error while loading persisted object: " + ex, ex);
        }
    }

    /**
     * Function called when the next button is pressed
     */
    public void nextClicked()
    {
        // check first if moving from the panel to the next is ok
        if (currentStep.isUserEntryValid())
        {
            // Read from the current step before switching, and handed to the next step after it is
            // shown. This is how data is passed forward.
            Object tempObj = currentStep.getInformation();

            // add this to the previous steps list
            previousSteps.add(currentStep);

            // so user can navigate from here
            int nextStepNo = currentStep.getNextStepNumber();
            // getNextStepNumber is base 1, while getStepInformation is base 0, hence the minus 1.
            // Step number 3 shows index 2.
            setCurrentStep(theWizardStyleInformation.getStepInformation(nextStepNo -
                1));

            // should be done after the next step information is loaded
            currentStep.setInformation(tempObj);
        }
    }

    /**
     * Function called when the back button is clicked
     */
    public void previousClicked()
    {
        int stepLength = previousSteps.size();

        // only if this is not the first step
        if (stepLength >= 1)
        {
            // The last visited step is popped off the history and shown again. Its data is not
            // reset, because setInformation is not called on the way back. With an empty history,
            // this does nothing.
            setCurrentStep(previousSteps.remove((stepLength - 1)));
        }
    }

    /**
     * Function called when the finish button is clicked. Will do the
     * finishing stuff provided by the implementing class and close the dialog
     */
    public void finishClicked()
    {
        // finishAction runs and the dialog closes only when the current step accepts its entries.
        if (currentStep.isUserEntryValid())
        {
            // let the implementing class do the finish related stuff
            currentStep.finishAction();

            this.dispose();
        }
    }

    /**
     * Function called when the cancel button is clicked.
     * Will do the cancel related stuff provided by the implementing
     * class and close the dialog
     */
    public void cancelClicked()
    {
        // currentStep can still be null if the window is closed before any information was set,
        // hence the null checks. preCancelAction runs before the confirmation is shown.
        if(null != currentStep && currentStep instanceof IWizardInterfaceEx) {
            ((IWizardInterfaceEx) currentStep).preCancelAction();
        }
        // Check if the user wants to cancel the wizard
        if ( OptionPane.showConfirmDialog( this,
                res.getString("Are_you_sure_you_want"),
                res.getString("Confirmation"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE ) == JOptionPane.YES_OPTION )
        {
            // cancelAction runs only after the user confirms, and before the dialog is disposed.
            if(null != currentStep)
            {
                currentStep.cancelAction();
            }
            this.dispose();
        }
        else {
            // notCancelAction runs when the user declines, so an IWizardInterfaceEx step can undo
            // whatever preCancelAction did.
            if(null != currentStep && currentStep instanceof IWizardInterfaceEx) {
                ((IWizardInterfaceEx) currentStep).notCancelAction();
            }
        }
    }

    /**
     * Help is delegated to the current step, which must already be set.
     */
    public void helpClicked()
    {
        // delegate the help story to the current step
        currentStep.displayHelp();
    }

    /**
     * Function returns the step number (base:1) of a panel of type
     * <Code>IWizardInterface</Code>
     *
     * @param iwHandle The <Code>IWizardInterface</Code> handle whose index is
     *        to be found
     * @return The index of the supplied object, of type
     *         {@code int} and base index of 1
     */
    final int getStepNumber(IWizardInterface iwHandle)
    {
        int index = theWizardStyleInformation.indexOfStep(iwHandle);

        // A step not found in the information is reported as step 1 rather than 0.
        return ((-1 == index) ? 1 : index + 1);
    }

    /*+*********************************************************************** 
     *************************************************************************
     * Methods for controlling the display of wizard
    *************************************************************************
    ***************************************************************************
    */ 

    /**
     * Sets the enabled status of the next button
     *
     * @param status true if you want the next button to be enabled,
     *               false if you want to disable it.
     */
    public void setNextEnabled(boolean status)
    {
        nextButton.setEnabled(status);
    }

    /**
     * sets the enabled status of the cancel button
     *
     * @param cancelStatus true if you want the cancel button to be enabled,
     *               false if you want to disable it.
     */
    public void setCancelEnabled(boolean cancelStatus)
    {
        cancelButton.setEnabled(cancelStatus);
    }

    /**
     * Sets the enabled status of the finish button
     *
     * @param status true if you want the finish button to be enabled,
     *               false if you want to disable it.
     */
    public void setFinishEnabled(boolean status)
    {
        finishButton.setEnabled(status);
    }

    /**
     * Sets the enabled status of the previous button
     *
     * @param status true if you want the prev button to be enabled,
     *               false if you want to disable it.
     */
    public void setPreviousEnabled(boolean status)
    {
        previousButton.setEnabled(status);
    }

    /**
     * Sets the enabled status of the help button
     *
     * @param status true if you want the help button to be enabled,
     *               false if you want to disable it.
     */
    public void setHelpEnabled(boolean status)
    {
        helpButton.setEnabled(status);
    }

    /**
     * For setting the step panel. All the attributes for this that will
     * implement the IWizardInterface will be updated from here itself and not
     * any where else
     *
     * @param currentStepX The Wizard panel to be displayed
     */
    private void setCurrentStep(IWizardInterface currentStepX)
    {
        this.currentStep = currentStepX;

        // display this panel
        stepPanel.removeAll();
        // The old panel is removed first, so the center of the step panel only ever holds the
        // current step.
        stepPanel.add(this.currentStep.getDisplayPanel(), BorderLayout.CENTER);
        // Button states are refreshed for every step change, including going back.
        setButtonStatus();
        if(theWizardStyleInformation.isShowStepList()) {
            int index = theWizardStyleInformation.indexOfStep(this.currentStep);
            // Keeps the step list in sync with the displayed step and scrolls its row into view.
            stepList.setSelectedIndex(index);
            stepList.scrollRectToVisible(stepList.getCellBounds(index, index));
        }
        // Forces the replaced panel to be laid out and repainted.
        stepPanel.updateUI();
    }

    /**
     * Used for setting the next, previous, cancel and finish button
     * status from the step information
     */
    public void setButtonStatus()
    {
        // Every step controls whether finish, previous and next are enabled.
        setFinishEnabled(this.currentStep.isFinishAllowed());
        setPreviousEnabled(this.currentStep.isPreviousAllowed());
        setNextEnabled(this.currentStep.isNextAllowed());

        // Only AbstractWizardPanel steps control button visibility and the help and cancel states.
        // For other steps, those keep whatever the previous step set.
        if (this.currentStep instanceof AbstractWizardPanel)
        {
            AbstractWizardPanel abstStep = (AbstractWizardPanel) this.
                currentStep;

            this.helpButton.setVisible( abstStep.isHelpVisible());
            this.nextButton.setVisible( abstStep.isNextVisible());
            this.finishButton.setVisible( abstStep.isFinishVisible());
            this.cancelButton.setEnabled((abstStep.isCancelAllowed()));
            setHelpEnabled((abstStep.isHelpAllowed()));
            this.cancelButton.setVisible(abstStep.isCancelVisible());
            this.previousButton.setVisible(abstStep.isPreviousVisible());

		}
    }

    /**
     * Used for adding items. These informations do NOT do any thing to the
     * actual wizard functioning, but are for the hooking parties to use
     *
     * @param userObjectX Information to be stored for further use by hooking
     *        programs
     */
    public void setUserObject(Object userObjectX)
    {
        // The wizard itself never reads this value.
        this.userObject = userObjectX;
    }

    /**
     * gets the generic user object
     *
     * @return The storage object
     */
    public Object getUserObject()
    {
        return this.userObject;
    }
}
