package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;

/**
 * IPv6TextField is a universal component including the function of inputting and
 * of displaying IPv6 address. It extends the <code>JPanel</code> component.
 * <p>
 * IPv6TextField provides four types of addresses which are as follows:
 * <ul>
 * <li>MODE_BASIC: Display an address as standard form
 * (<code>X:X:X:X:X:X:X:X</code>).
 * <p>
 *
 * <pre>
 * [  4FF:6:ABD:FFF:FE6:FF5:39:2  ]
 * </pre>
 *
 * <li>MODE_PREFIX: Display an address as standard form with prefix length
 * (<code>X:X:X:X:X:X:X:X/d</code>)
 * <p>
 *
 * <pre>
 * [  4FF:6:ABD:FFF:FE6:FF5:39:2  ]  /  [      20               ]
 * </pre>
 *
 * <li>MODE_IPv6_4: Display an address using a mixture of hexadecimal and
 * decimal values ( <code>X:X:X:X:X:X:d.d.d.d</code> ).
 * <p>
 *
 * <pre>
 * [  4FF : 6 : ABD : FFF : FE6 : FF5 ] : [ 4FF ].[ ABD ].[ FE6 ].[  1   ]
 * </pre>
 *
 * <li>MODE_IPv4: Display an address using a decimal values
 * (<code>d.d.d.d</code>).
 * <p>
 *
 * <pre>
 * [   22          ].[    36        ].[      50.[       2       ]
 * </pre>
 *
 * </ul>
 *
 * Additionally, the IPv6TextField provides following functions:
 * <ul>
 * <li>Using an abbreviated display (for example
 * <code>"0:0:0:0:0:0:0:1"</code> can be display as <code>"::1"</code> )
 * <li>Using the Hex as base to display
 * <li>The property <tt>editable</tt> allows you to control the editable state.
 * <li>Support the text copying and cutting with keyboard ("ctrl + c", "ctrl +
 * x")
 * <li>Support Typing and Modifying address
 * </ul>
 * <p>
 * This component provides "Abbreviatory" feature, which can be changed witch
 * property <tt>trimZero</tt> and <tt>useDoubleColon</tt>. The property
 * <tt>trimZero</tt> controls the way of using "abbreviatory" when displaying an
 * address. If it is set as <code>true</code>, each <i>quartet</i> will
 * disregard the pres-zeros. Else if it is set as <code>false</code>, every
 * <i>quartet</i> consists of 4 Hex symbols. The default value is
 * <code>true</code>.
 * <p>
 * Being in "trimZero" state, the property <tt>useDoubleColon</tt> controls the
 * way of display all continuous-zero to "::". If it set to <code>true</code>
 * and all of the value in the some continuous of <i>quartets</i> is <i>0</i>,
 * these <i>quartets</i> will be displayed as "::".
 */
public class IPv6TextField extends JPanel {

	/** Logger. */
	private static IviewLogger logger = IviewLogger.getLogger(IPv6TextField.class, "IVIEW");

	/** The display mode: using the standard IPv6 address(<code>X:X:X:X:X:X:X:X</code>). */
	public final static int MODE_BASIC = 0;

	/**
	 * The display mode: using the standard IPv6 address with prefix length(<code>X:X:X:X:X:X:X:X/d</code>) .
	 */
	public final static int MODE_PREFIX = 1;

	/** The display mode: using a mixture of hexadecimal and decimal values(<code>X:X:X:X:X:X:d.d.d.d</code>). */
	public final static int MODE_IPv6_4 = 2;

	/** The display mode: using a decimal values(<code>d.d.d.d</code>). */
	public final static int MODE_IPv4 = 3;

	/**
	 * Shared by every instance; jbinit sets it again each time.
	 */
	private static final GridBagConstraints fieldConsts = new GridBagConstraints();

	static final GridBagConstraints areaConsts = new GridBagConstraints();

	private static final GridBagConstraints labelConsts = new GridBagConstraints();

	/** The extra width added to every IPv6 field. */
	static final int IPv6_FIELD_SIZE = 29;

	/** The extra width added to every IPv4 field. */
	static final int IPv4_FIELD_SIZE = 22;

	/** The extra width added to the prefix field. */
	private static final int PREFIX_FIELD_SIZE = 20;

	/** The width of the field showing the abbreviated address when the IPv6TextField is not editable. */
	private static final int EDIT_FIELD_SIZE = 253;

	/** The size of the button. */
	private static final int BTN_SIZE = 24;

	// the base of the hex value.
	private static final int HEX = 16;

	// the start index of the IPv4 part in the 16-byte address array.
	private static final int BEGIN_INDEX = 12;

	// the size of the address byte array.
	private static final int INADDRSZ = 16;

	// the number of IPv6 fields.
	private static final int IPv6_FIELDS_SIZE = 8;

	// the number of IPv4 fields.
	private static final int IPv4_FIELDS_SIZE = 4;

	/**** declare the components which need to appear in UI ****/
	JTextField IPv6_4Area = getIPv6_4Area();

	JTextField prefixArea = getPrefixArea();

	JTextField basicArea = getbasicArea();

	JTextField IPv4Area = getIPv4Area();

	private InnerIPv6BtnIcon changeModeIcon = new InnerIPv6BtnIcon(Color.black, 1, 12, 8, 8, 10);

	JButton changeModeBtn = new JButton(changeModeIcon);

	// the documents of the IPv6 fields.
	private InnerIPv6Document[] ipV6Doc = new InnerIPv6Document[8];

	private InnerIPv4Document[] IPv4Doc = new InnerIPv4Document[4];

	InnerIPv6TextField[] IPv6Fields = new InnerIPv6TextField[8];

	InnerIPv4TextField[] IPv4Fields = new InnerIPv4TextField[4];

	JTextField prefixTextField = null;

	// IPv6Labels and IPv4Labels are the labels ":" and "."
	// that are used to separate textfields.
	JLabel[] IPv6Labels = new JLabel[7];

	JLabel[] IPv4Labels = new JLabel[3];

	// the label "/".
	JLabel prefixLengthLabel = null;

	// the container holding all fields and labels of this component.
	JPanel inputPane = new JPanel();

	// the varible stands for the current mode.
	int mode = MODE_BASIC;

	/**
	 * Created in the initializer, before jbinit gives it to the prefix field.
	 */
	private final InnerPrefixDocument prefixDoc = new InnerPrefixDocument(this);

	// the menu as context menu.
	private JPopupMenu popupMenu = null;

	// stands the IPv6TextField whether contain button("changeModeBtn")or not.
	boolean containChangeModeBtn = true;

	// buffer for the numeric form of the address, not used in IPv4 Mode.
	private byte[] address = new byte[16];

	/**
	 * This field shows the abbreviated address when "useDoubleColon" is true and the component is not editable. It is
	 * shown in the "setEditable" method.
	 */
	JTextField editTextField = new JTextField();

	// if zero of quartet should be trimed.
	private boolean trimZero = true;

	// if consecutive zeros shall be displayed as "::"
	private boolean useDoubleColon = false;

	// if all fields has selection, it is true.
	boolean hasSelectionAll = false;

	// if the focuslistener should notifyClearSelection, is true.
	private boolean notifyClearSelection = true;

	// if all content need to be directly filled in, is true.
	boolean directFill = false;

	// if the cursor will move to next field automatically, is true.
	boolean moveFocusToNext = true;

	private transient FocusListener listener = new IPv6FocusListener();

	private IPv6KeyListener keyListener = new IPv6KeyListener();

	// if the textfield could be edited, is true.
	private boolean editable = true;

	// if the jcomponent is enabled, is true.
	private boolean enabled = true;

	// flag read and written through canRemove()/setCanRemove().
	private boolean canRemove = false;

	// if the editTextField is showing as the address, is true.
	private boolean editFieldShow = false;
	private JRadioButtonMenuItem basicMenuItem = new JRadioButtonMenuItem("X:X:X:X:X:X:X:X");
	private JRadioButtonMenuItem perfixMenuItem = new JRadioButtonMenuItem("X:X:X:X:X:X:X:X/d");
	private JRadioButtonMenuItem IPv6_4MenuItem = new JRadioButtonMenuItem("X:X:X:X:X:X:d.d.d.d");
	private JRadioButtonMenuItem IPv4MenuItem = new JRadioButtonMenuItem("d.d.d.d");

	/**
	 * initSupportedMode replaces this with the deduplicated, sorted list.
	 */
	private int[] supportedMode = { MODE_BASIC, MODE_PREFIX, MODE_IPv6_4, MODE_IPv4 };

	/** A manager for IPv6 address used to implement layout */
	private IPv6SizeManager sizeManager = null;

	/**
	 * The preferred size set by the caller. <code>null<code> means that there is no Preferred Size set.
	 */
	private Dimension preferredSize = null;

	// ~ constructors =======================================================

	/**
	 * Constructor.
	 * <p>
	 * Default to initialize the IPv6TextField with a MODE_BASIC mode.
	 */
	public IPv6TextField() {

		this(MODE_BASIC, true, new int[] { MODE_BASIC, MODE_PREFIX, MODE_IPv6_4, MODE_IPv4 });
	}

	/**
	 * Constructor.
	 * <p>
	 * Initialize the IPv6TextField with IPv6 address.
	 * <p>
	 *
	 * @param host
	 *            the address string.
	 */
	public IPv6TextField(String host) {

		this(host, true, new int[] { MODE_BASIC, MODE_PREFIX, MODE_IPv6_4, MODE_IPv4 });

	}

	/**
	 * Constructor.
	 * <p>
	 * Initialize the IPv6TextField with IPv6Address.
	 * <p>
	 *
	 * @param host
	 *            the IPv6Address.
	 */
	public IPv6TextField(IPv6Address host) {

		// host must not be null. Its string form goes through the same mode detection as in the
		// String constructor.
		this(host.toString());

	}

	/**
	 * Builds the IPv6TextField with address mode and a button whether supplied.
	 * <p>
	 *
	 * @param host
	 *            the address string.
	 * @param containChangeModeBtn
	 *            if it is <code>true</code> the IPv6TextField has button and
	 *            <code>false</code> has not.
	 * @param supportedMode
	 *            supported mode.
	 * @throws IllegalArgumentException
	 *             is thrown when supportedMode is null, empty or contains an unknown mode.
	 */
	public IPv6TextField(String host, boolean containChangeModeBtn, int[] supportedMode) {

		initSupportedMode(supportedMode);

		// get mode
		mode = IPv6Address.getIPAddressMode(host, true, true);

		boolean isLegal = false;
		int len = supportedMode.length;
		for (int i = 0; i < len; i++) {
			if (supportedMode[i] == mode) {
				isLegal = true;
				break;
			}
		}

		if (!isLegal && len > 0) {
			mode = supportedMode[0];
		}

		this.containChangeModeBtn = containChangeModeBtn;

		// Exceptions from jbinit are only logged, so construction continues with whatever parts
		// were built.
		try {
			jbinit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}

		if (isLegal) {
			if (mode != MODE_IPv4) {
				// The "::" form is expanded to eight quartets before the fields are filled.
				host = IPv6Address.doubleColon2basic(host);
			}
			ctrlVAll(host, mode);
		} else {
			logger.trace("address is not legal IPaddress.");
		}
	}

	/**
	 * Constructs the IPv6TextField with address mode and a button whether supplied.
	 * <p>
	 *
	 * @param mode
	 *            the address mode. It must be one of
	 *
	 *            <pre>
	 * MODE_BASIC
	 * </pre>
	 *
	 *            ,
	 *
	 *            <pre>
	 * MODE_PREFIX
	 * </pre>
	 *
	 *            ,
	 *
	 *            <pre>
	 * MODE_IPv6_4
	 * </pre>
	 *
	 *            or
	 *
	 *            <pre>
	 * MODE_IPv4
	 * </pre>
	 *
	 *            If it is not supported, the first supported mode is used.
	 * @param containChangeModeBtn
	 *            If it is <code>true</code> the IPv6TextField has button and
	 *            <code>false</code> has not.
	 * @param supportedMode
	 *            supported mode.
	 * @throws IllegalArgumentException
	 *             is thrown when supportedMode is null, empty or contains an unknown mode.
	 */
	public IPv6TextField(int mode, boolean containChangeModeBtn, int[] supportedMode) {

		initSupportedMode(supportedMode);

		boolean isLegal = false;
		for (int i = 0; i < supportedMode.length; i++) {
			if (supportedMode[i] == mode) {
				isLegal = true;
				break;
			}
		}

		// The fallback is the caller's first listed mode, not the smallest one.
		if (!isLegal) {
			mode = supportedMode[0];
		}

		this.mode = mode;

		this.containChangeModeBtn = containChangeModeBtn;

		try {
			this.jbinit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	/**
	 * Check the validity of 'supplyMode' and init variable 'supplyMode'
	 *
	 * @param supplyMode
	 *            supply mode.
	 * @exception IllegalArgumentException
	 *                when the mode is not MODE_BASIC , MODE_PREFIX, MODE_IPv6_4 or MODE_IPv4.
	 */
	private void initSupportedMode(int[] supplyMode) {

		if ((supplyMode == null) || supplyMode.length == 0) {
			throw new IllegalArgumentException("supportedMode can not be null.");
		}

		// make supplyMode without the duplicate mode.
		Hashtable<Integer, String> modes = new Hashtable<Integer, String>(4);
		Integer modeInt;
		for (int i = 0; i < supplyMode.length; i++) {

			// Every value must lie in MODE_BASIC..MODE_IPv4, that is 0..3.
			if ((supplyMode[i] < MODE_BASIC) || (supplyMode[i] > MODE_IPv4)) {
				throw new IllegalArgumentException("The mode must be one of "
						+ "'MODE_BASIC','MODE_PERFIX','MODE_IPv6_4' or 'MODE_IPv4'.");
			}

			modeInt = supplyMode[i];
			modes.put(modeInt, ""); // $NON-NLS-1$
		}

		// organize supplyMode
		int[] newSupplyMode = new int[modes.size()];
		int index = 0;
		for (Enumeration<Integer> e = modes.keys(); e.hasMoreElements();) {
			newSupplyMode[index] = e.nextElement().intValue();
			index++;
		}

		this.supportedMode = newSupplyMode;
		// this.supportedMode refers to this same array, so sorting after the assignment still
		// leaves the field sorted in mode order. The hash key order is not defined, and the popup
		// menu lists its items in this order.
		Arrays.sort(newSupplyMode);
	}

	/**
	 * Initialize UI.
	 */
	private void jbinit() throws Exception {

		// initialize all the fields.
		for (int index = 0; index < ipV6Doc.length; index++) {
			// Each document gets the index of its field, and must exist before the fields below
			// take it.
			ipV6Doc[index] = new InnerIPv6Document(this, index);
		}
		for (int index = 0; index < IPv4Doc.length; index++) {
			IPv4Doc[index] = new InnerIPv4Document(this, index);
		}
		for (int index = 0; index < IPv6Fields.length; index++) {
			IPv6Fields[index] = new InnerIPv6TextField(this, index);
			IPv6Fields[index].setDocument(ipV6Doc[index]);
			IPv6Fields[index].setBorder(null);
			IPv6Fields[index].setHorizontalAlignment(JTextField.CENTER);
			Dimension d = IPv6Fields[index].getPreferredSize();
			// Each field gets its natural width plus a fixed extra, and its minimum, preferred and
			// maximum sizes are equal, so GridBagLayout never stretches or shrinks it. The blank
			// areas absorb any spare width instead.
			Dimension newSize = new Dimension(d.width + IPv6_FIELD_SIZE, d.height + 2);
			IPv6Fields[index].setPreferredSize(newSize);
			IPv6Fields[index].setMinimumSize(newSize);
			IPv6Fields[index].setMaximumSize(newSize);
			IPv6Fields[index].addFocusListener(this.listener);
			IPv6Fields[index].addKeyListener(this.keyListener);
		}
		for (int index = 0; index < IPv4Fields.length; index++) {
			IPv4Fields[index] = new InnerIPv4TextField(this, index);
			IPv4Fields[index].setDocument(IPv4Doc[index]);
			IPv4Fields[index].setBorder(null);
			IPv4Fields[index].setHorizontalAlignment(JTextField.CENTER);
			Dimension d = IPv4Fields[index].getPreferredSize();
			Dimension newSize = new Dimension(d.width + IPv4_FIELD_SIZE, d.height + 2);
			IPv4Fields[index].setPreferredSize(newSize);
			IPv4Fields[index].setMinimumSize(newSize);
			IPv4Fields[index].setMaximumSize(newSize);
			IPv4Fields[index].addFocusListener(this.listener);
			IPv4Fields[index].addKeyListener(this.keyListener);
		}
		prefixTextField = new InnerPrefixTextField(this);
		prefixTextField.setDocument(this.prefixDoc);
		prefixTextField.setBorder(null);
		prefixTextField.setHorizontalAlignment(JTextField.CENTER);
		Dimension d = prefixTextField.getPreferredSize();
		Dimension newSize = new Dimension(d.width + PREFIX_FIELD_SIZE, d.height + 2);
		prefixTextField.setPreferredSize(newSize);
		prefixTextField.setMinimumSize(newSize);
		prefixTextField.setMaximumSize(newSize);
		prefixTextField.addFocusListener(this.listener);
		prefixTextField.addKeyListener(this.keyListener);

		editTextField.setBorder(null);
		// set the size of this field when return an address string.
		d = editTextField.getPreferredSize();
		// The read-only "::" field has the fixed width EDIT_FIELD_SIZE, whatever its text.
		newSize = new Dimension(EDIT_FIELD_SIZE, d.height + 2);
		editTextField.setPreferredSize(newSize);
		editTextField.setMinimumSize(newSize);
		editTextField.setMaximumSize(newSize);

		for (int i = 0, len = IPv6Labels.length; i < len; i++) {
			IPv6Labels[i] = new JLabel(":", JLabel.CENTER);
			// Labels are made 2 pixels taller, like the fields, and opaque in the text field
			// colours, so the whole row looks like one text field.
			IPv6Labels[i].setPreferredSize(new Dimension((int) IPv6Labels[i].getPreferredSize().getWidth(), (int) IPv6Labels[i]
					.getPreferredSize().getHeight() + 2));
			IPv6Labels[i].setForeground(UIManager.getColor("TextField.foreground")); //$NON-NLS-1$
			IPv6Labels[i].setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
			IPv6Labels[i].setOpaque(true);
		}
		for (int i = 0, len = IPv4Labels.length; i < len; i++) {
			IPv4Labels[i] = new JLabel(".", JLabel.CENTER);
			IPv4Labels[i].setPreferredSize(new Dimension((int) IPv4Labels[i].getPreferredSize().getWidth(), (int) IPv4Labels[i]
					.getPreferredSize().getHeight() + 2));
			IPv4Labels[i].setForeground(UIManager.getColor("TextField.foreground")); //$NON-NLS-1$
			IPv4Labels[i].setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
			IPv4Labels[i].setOpaque(true);
		}
		// initialize prefixLengthLabel.
		prefixLengthLabel = new JLabel("/", JLabel.CENTER); //$NON-NLS-1$
		prefixLengthLabel.setPreferredSize(new Dimension((int) prefixLengthLabel.getPreferredSize().getWidth(), (int) prefixLengthLabel
				.getPreferredSize().getHeight() + 2));
		prefixLengthLabel.setForeground(UIManager.getColor("TextField.foreground")); //$NON-NLS-1$
		prefixLengthLabel.setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
		prefixLengthLabel.setOpaque(true);

		changeModeBtn.setMaximumSize(new Dimension(BTN_SIZE, BTN_SIZE));
		changeModeBtn.setMinimumSize(new Dimension(BTN_SIZE, BTN_SIZE));
		changeModeBtn.setPreferredSize(new Dimension(BTN_SIZE, BTN_SIZE));

		initChangeModeBtnAction();

		initArea();

		// setName is overridden to name every child part, so it can only run once every field,
		// label and area exists.
		this.setName("IPv6TextField"); //$NON-NLS-1$
		// The size manager must exist before createIPv6UI and before any setPreferredSize call,
		// since both rely on it.
		sizeManager = new IPv6SizeManager(this);

		// ~~~ initialize fieldConsts
		fieldConsts.anchor = GridBagConstraints.CENTER;
		fieldConsts.fill = GridBagConstraints.BOTH;
		fieldConsts.gridheight = 1;
		fieldConsts.gridwidth = 1;
		fieldConsts.gridy = 0;
		fieldConsts.insets = new Insets(0, 0, 0, 0);
		fieldConsts.ipadx = 0;
		fieldConsts.ipady = 0;
		fieldConsts.weightx = 0.0D;
		fieldConsts.weighty = 0.0D;

		// ~~~ initialize areaConsts
		areaConsts.anchor = GridBagConstraints.CENTER;
		areaConsts.fill = GridBagConstraints.BOTH;
		areaConsts.gridheight = 1;
		areaConsts.gridwidth = 1;
		areaConsts.gridy = 0;
		areaConsts.insets = new Insets(0, 0, 0, 0);
		areaConsts.ipadx = 0;
		areaConsts.ipady = 0;
		// Only the blank areas have horizontal weight, so they take all extra width.
		areaConsts.weightx = 1.0D;
		areaConsts.weighty = 0.0D;

		// ~~~ initialize labelConsts
		labelConsts.anchor = GridBagConstraints.CENTER;
		labelConsts.fill = GridBagConstraints.NONE;
		labelConsts.gridheight = 1;
		labelConsts.gridwidth = 1;
		labelConsts.gridy = 0;
		labelConsts.insets = new Insets(0, 0, 0, 0);
		labelConsts.ipadx = 0;
		labelConsts.ipady = 0;
		labelConsts.weightx = 0.0D;
		labelConsts.weighty = 0.0D;

		createIPv6UI();

		// The minimum width comes from the size manager, and the height from the layout just
		// built.
		setMinimumSize(new Dimension(sizeManager.getMinimalWidth(), (int) getPreferredSize().getHeight()));
	}

	/**
	 * Sets the name of the <em>IPv6TextField</em>.
	 *
	 * @param name
	 *            the name of the <em>IPv6TextField</em>.
	 */
	@Override
	public void setName(String name) {

		// Child names derive from the given name; with "IPv6TextField" the first hex field becomes
		// "IPv6TextField_IPv6Field_0".
		super.setName(name);

		StringBuffer sbTemp = new StringBuffer(11);
		sbTemp.append(name).append("_IPv6Field_"); //$NON-NLS-1$
		for (int index = 0; index < IPv6Fields.length; index++) {
			IPv6Fields[index].setName(sbTemp.toString() + index);
		}

		sbTemp = new StringBuffer(11);
		sbTemp.append(name).append("_IPv4Field_"); //$NON-NLS-1$
		for (int index = 0; index < IPv4Fields.length; index++) {
			IPv4Fields[index].setName(sbTemp.toString() + index);
		}

		prefixTextField.setName(name + "_prefixLengthField"); //$NON-NLS-1$

		editTextField.setName(name + "_editTextField"); //$NON-NLS-1$

		sbTemp = new StringBuffer(12);
		sbTemp.append(name).append("_IPv6Labels_"); //$NON-NLS-1$
		for (int i = 0, size = IPv6Labels.length; i < size; i++) {
			IPv6Labels[i].setName(sbTemp.toString() + i);
		}

		sbTemp = new StringBuffer(12);
		sbTemp.append(name).append("_IPv4Labels_"); //$NON-NLS-1$
		for (int i = 0, size = IPv4Labels.length; i < size; i++) {
			IPv4Labels[i].setName(sbTemp.toString() + i);
		}

		prefixLengthLabel.setName(name + "_prefixLengthLabel"); //$NON-NLS-1$

		changeModeBtn.setName(name + "_changeModeBtn"); //$NON-NLS-1$

		IPv4Area.setName(name + "_IPv4Area"); //$NON-NLS-1$
		basicArea.setName(name + "_basicArea"); //$NON-NLS-1$
		prefixArea.setName(name + "_prefixArea"); //$NON-NLS-1$
		IPv6_4Area.setName(name + "_IPv6_4Area"); //$NON-NLS-1$
	}

	/**
	 * Initialize the areas.
	 */
	private void initArea() {
		IPv4Area.setBorder(null);
		IPv4Area.setFocusable(false);
		IPv4Area.setPreferredSize(new Dimension(168, 20));
		basicArea.setBorder(null);
		basicArea.setFocusable(false);
		basicArea.setPreferredSize(new Dimension(32, 20));
		prefixArea.setBorder(null);
		prefixArea.setFocusable(false);
		prefixArea.setPreferredSize(new Dimension(9, 20));
		IPv6_4Area.setBorder(null);
		IPv6_4Area.setFocusable(false);
		IPv6_4Area.setPreferredSize(new Dimension(0, 20));
	}

	/**
	 * Initializes the change mode button.
	 */
	private void initChangeModeBtnAction() {
		// add actionlistener to change-button,then show the popupmenu a list of
		// address-mode,start with the menuitem current mode.

		changeModeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The popup and its item listeners are built once, on the first click. The items
				// follow the order of supportedMode, which is sorted.
				if (popupMenu == null) {
					popupMenu = new JPopupMenu();
					basicMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							basicMenuItem.setSelected(true);
							perfixMenuItem.setSelected(false);
							IPv6_4MenuItem.setSelected(false);
							IPv4MenuItem.setSelected(false);
							setAddressMode(MODE_BASIC);
						}
					});
					perfixMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							basicMenuItem.setSelected(false);
							perfixMenuItem.setSelected(true);
							IPv6_4MenuItem.setSelected(false);
							IPv4MenuItem.setSelected(false);
							setAddressMode(MODE_PREFIX);
						}
					});
					IPv6_4MenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							basicMenuItem.setSelected(false);
							perfixMenuItem.setSelected(false);
							IPv6_4MenuItem.setSelected(true);
							IPv4MenuItem.setSelected(false);
							setAddressMode(MODE_IPv6_4);
						}
					});
					IPv4MenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							basicMenuItem.setSelected(false);
							perfixMenuItem.setSelected(false);
							IPv6_4MenuItem.setSelected(false);
							IPv4MenuItem.setSelected(true);
							setAddressMode(MODE_IPv4);
						}
					});

					for (int i = 0; i < supportedMode.length; i++) {
						switch (supportedMode[i]) {
						case MODE_BASIC:
							popupMenu.add(basicMenuItem);
							break;
						case MODE_PREFIX:
							popupMenu.add(perfixMenuItem);
							break;
						case MODE_IPv6_4:
							popupMenu.add(IPv6_4MenuItem);
							break;
						// After validation in initSupportedMode, MODE_IPv4 is the only other value
						// that can reach this case.
						default:
							popupMenu.add(IPv4MenuItem);
							break;
						}
					}
				}

				// select current mode
				basicMenuItem.setSelected(false);
				perfixMenuItem.setSelected(false);
				IPv6_4MenuItem.setSelected(false);
				IPv4MenuItem.setSelected(false);
				switch (mode) {
				case MODE_BASIC:
					basicMenuItem.setSelected(true);
					break;
				case MODE_PREFIX:
					perfixMenuItem.setSelected(true);
					break;
				case MODE_IPv6_4:
					IPv6_4MenuItem.setSelected(true);
					break;
				default:
					IPv4MenuItem.setSelected(true);
					break;
				}

				popupMenu.show(changeModeBtn, 0, BTN_SIZE);
			}
		});
	}

	/**
	 * Initialize the input pane.
	 */
	private void createIPv6UI() {

		// The add order sets the column order from left to right, and setAddressMode depends on
		// this same sequence.
		inputPane.setLayout(new GridBagLayout());

		if (mode == MODE_BASIC || mode == MODE_PREFIX) {
			// print IPv6 fields and labels and area
			for (int i = 0; i < 7; i++) {
				inputPane.add(IPv6Fields[i], fieldConsts);
				inputPane.add(IPv6Labels[i], labelConsts);
			}
			inputPane.add(IPv6Fields[7], fieldConsts);

			if (mode == MODE_PREFIX) {
				// show prefix
				inputPane.add(prefixLengthLabel, labelConsts);
				inputPane.add(prefixTextField, fieldConsts);
				inputPane.add(prefixArea, areaConsts);
			} else {
				// no show prefix
				inputPane.add(basicArea, areaConsts);
			}
		} else if (mode == MODE_IPv6_4) {
			// print IPv6 fields and labels and area
			for (int i = 0; i < 6; i++) {
				inputPane.add(IPv6Fields[i], fieldConsts);
				inputPane.add(IPv6Labels[i], labelConsts);
			}
			// print IPv4 fields and labels and area
			for (int i = 0; i < 3; i++) {
				inputPane.add(IPv4Fields[i], fieldConsts);
				inputPane.add(IPv4Labels[i], labelConsts);
			}
			inputPane.add(IPv4Fields[3], fieldConsts);
			inputPane.add(IPv6_4Area, areaConsts);
		} else {
			// print IPv4 fields and labels and area
			for (int i = 0; i < 3; i++) {
				inputPane.add(IPv4Fields[i], fieldConsts);
				inputPane.add(IPv4Labels[i], labelConsts);
			}
			inputPane.add(IPv4Fields[3], fieldConsts);
			inputPane.add(IPv4Area, areaConsts);
		}

		inputPane.setForeground(UIManager.getColor("TextField.foreground")); //$NON-NLS-1$
		inputPane.setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
		inputPane.setBorder(UIManager.getBorder("TextField.border")); //$NON-NLS-1$

		// This also runs again when leaving the read-only "::" view, so the pane and the button
		// are added to this panel again each time.
		setLayout(new GridBagLayout());

		// The input pane spans two rows and takes all horizontal weight. The button, when present,
		// sits to its right with a 1 pixel gap.
		add(this.inputPane, new GridBagConstraints(0, 0, 1, 2, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		if (containChangeModeBtn) {
			GridBagConstraints c = new GridBagConstraints(1, 0, 1, 2, 0.0, 0.1, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0);
			add(changeModeBtn, c);
		}
	}

	/**
	 * The text of all fields will be modified (trimmed or zero-filled).
	 */
	private void modifyText() {

		// Auto-advance is switched off while fields are rewritten, so the setText calls below do
		// not move the focus. The finally block switches it back on even after a failure.
		moveFocusToNext = false;

		try {
			Object newText = null;
			int len;
			if (mode != MODE_BASIC && mode != MODE_PREFIX) {

				String str;
				// IPv4 area of IPv6_4 or IPv4 field.
				for (int i = 0, size = IPv4Fields.length; i < size; i++) {

					// Empty fields are left empty rather than padded.
					str = IPv4Fields[i].getText().trim();
					len = str.length();
					if (len > 0) {

						// With trimZero, "00A" becomes "A". Without it, a hex field "A" becomes
						// "000A" and a decimal field "7" becomes "007".
						if (trimZero) {
							newText = IPv6Address.trimZeroString(str);
						} else {
							newText = IPv6Address.fillZeroString(str, 3);
						}

						// The text is set only when it changed, so unchanged fields fire no
						// document events.
						if (!str.equals(newText)) {
							IPv4Fields[i].setText((String) newText);
						}
					}
				}

				// IPv6 area of IPv6_4 field.
				if (mode == MODE_IPv6_4) {
					// In MODE_IPv6_4 only the first six hex fields are shown.
					for (int i = 0, size = IPv6Fields.length - 2; i < size; i++) {

						str = IPv6Fields[i].getText().trim();
						len = str.length();
						if (len > 0) {

							if (trimZero) {
								newText = IPv6Address.trimZeroString(str);
							} else {
								newText = IPv6Address.fillZeroString(str, 4);
							}

							if (!str.equals(newText)) {
								IPv6Fields[i].setText((String) newText);
							}
						}
					}
				}

			} else {
				// IPv6 area of IPV6 or IPV6 prefix field.
				String str;
				for (int i = 0, size = IPv6Fields.length; i < size; i++) {

					str = IPv6Fields[i].getText().trim();
					len = str.length();
					if (len > 0) {

						if (trimZero) {
							newText = IPv6Address.trimZeroString(str);
						} else {
							newText = IPv6Address.fillZeroString(str, 4);
						}

						if (!str.equals(newText)) {
							IPv6Fields[i].setText((String) newText);
						}
					}
				}

				// prefixTextField
				if (mode == MODE_PREFIX) {

					str = prefixTextField.getText().trim();
					len = str.length();
					if (len > 0) {

						if (trimZero) {
							newText = IPv6Address.trimZeroString(str);
						} else {
							newText = IPv6Address.fillZeroString(str, 3);
						}

						if (!str.equals(newText)) {
							prefixTextField.setText((String) newText);
						}
					}
				}
			}
		} catch (Exception e1) {
			logger.trace(e1.getMessage(), e1);
		} finally {
			moveFocusToNext = true;
		}
	}

	/**
	 * Change address mode dynamically. Nothing happens when the component is disabled or not editable.
	 *
	 * @param newMode
	 *            the address mode. It must be one of the supported modes among
	 *
	 *            <pre>
	 * MODE_BASIC
	 * </pre>
	 *
	 *            ,
	 *
	 *            <pre>
	 * MODE_PREFIX
	 * </pre>
	 *
	 *            ,
	 *
	 *            <pre>
	 * MODE_IPv6_4
	 * </pre>
	 *
	 *            or
	 *
	 *            <pre>
	 * MODE_IPv4
	 * </pre>
	 *
	 * @exception IllegalArgumentException
	 *                when the mode is not a supported mode
	 */
	public void setAddressMode(int newMode) {

		// check validity of newMode
		boolean isLegal = false;
		// An unsupported mode throws even when the component is disabled or read-only; the early
		// return below only follows this check.
		for (int i = 0; i < supportedMode.length; i++) {
			if (supportedMode[i] == newMode) {
				isLegal = true;
				break;
			}
		}

		if (!isLegal) {
			throw new IllegalArgumentException("The mode can not be " + newMode + ".");
		}

		if (mode == newMode || !enabled || !editable) {
			return;
		}

		// if size manager has hided some component, resume them to its original
		// state.
		if (sizeManager.hasHideComp()) {
			sizeManager.resumeAllComp();
		}

		int oldMode = mode;

		// clear
		clearSelectionAll(-1);

		// basic mode to prefix mode
		if (mode == MODE_BASIC && newMode == MODE_PREFIX) {
			// remove basic text
			inputPane.remove(basicArea);
			// add prefix text
			inputPane.add(prefixLengthLabel, labelConsts);
			inputPane.add(prefixTextField, fieldConsts);
			inputPane.add(prefixArea, areaConsts);

			mode = MODE_PREFIX;
		} else if (mode == MODE_PREFIX && newMode == MODE_BASIC) { // prefix mode to basic mode
			// remove prefix text
			inputPane.remove(prefixArea);
			inputPane.remove(prefixTextField);
			inputPane.remove(prefixLengthLabel);
			// add basic text
			inputPane.add(basicArea, areaConsts);

			mode = MODE_BASIC;
		} else if (mode == MODE_BASIC && newMode == MODE_IPv6_4) { // basic mode to IPv6_4 mode
			// remove basic text
			inputPane.remove(basicArea);
			inputPane.remove(IPv6Fields[7]);
			inputPane.remove(IPv6Labels[6]);
			inputPane.remove(IPv6Fields[6]);
			// add text of IPv4 mode
			for (int i = 0; i < 3; i++) {
				inputPane.add(IPv4Fields[i], fieldConsts);
				inputPane.add(IPv4Labels[i], labelConsts);
			}
			inputPane.add(IPv4Fields[3], fieldConsts);
			inputPane.add(IPv6_4Area, areaConsts);
			// This is called after the IPv4 fields are in place. The hex quartets 6 and 7 are
			// converted into the decimal fields, and fields 6 and 7 keep their own text.
			ipv6_2_ipv4();

			mode = MODE_IPv6_4;
		} else if (mode == MODE_BASIC && newMode == MODE_IPv4) { // basic mode to IPv4 mode
			// remove basic text
			inputPane.remove(basicArea);
			for (int i = 0; i < IPv6Fields.length - 1; i++) {
				inputPane.remove(IPv6Fields[i]);
				inputPane.remove(IPv6Labels[i]);
			}
			inputPane.remove(IPv6Fields[7]);
			// add text of IPv4
			for (int i = 0; i < 3; i++) {
				inputPane.add(IPv4Fields[i], fieldConsts);
				inputPane.add(IPv4Labels[i], labelConsts);
			}
			inputPane.add(IPv4Fields[3], fieldConsts);
			inputPane.add(IPv4Area, areaConsts);
			ipv6_2_ipv4();

			mode = MODE_IPv4;
		} else if (mode == MODE_PREFIX && newMode == MODE_IPv6_4) { // prefix mode to IPv6_4 mode
			// remove prefix text
			inputPane.remove(prefixArea);
			inputPane.remove(prefixTextField);
			inputPane.remove(prefixLengthLabel);
			inputPane.remove(IPv6Fields[7]);
			inputPane.remove(IPv6Labels[6]);
			inputPane.remove(IPv6Fields[6]);
			// add text of IPv4
			for (int i = 0; i < 3; i++) {
				inputPane.add(IPv4Fields[i], fieldConsts);
				inputPane.add(IPv4Labels[i], labelConsts);
			}
			inputPane.add(IPv4Fields[3], fieldConsts);
			inputPane.add(IPv6_4Area, areaConsts);
			ipv6_2_ipv4();

			mode = MODE_IPv6_4;
		} else if (mode == MODE_PREFIX && newMode == MODE_IPv4) { // prefix mode to IPv4 mode

			// remove prefix text
			inputPane.remove(prefixArea);
			inputPane.remove(prefixTextField);
			inputPane.remove(prefixLengthLabel);
			for (int i = 0; i < IPv6Fields.length - 1; i++) {
				inputPane.remove(IPv6Fields[i]);
				inputPane.remove(IPv6Labels[i]);
			}
			inputPane.remove(IPv6Fields[7]);
			// add text of IPv4
			for (int i = 0; i < 3; i++) {
				inputPane.add(IPv4Fields[i], fieldConsts);
				inputPane.add(IPv4Labels[i], labelConsts);
			}
			inputPane.add(IPv4Fields[3], fieldConsts);
			inputPane.add(IPv4Area, areaConsts);
			ipv6_2_ipv4();

			mode = MODE_IPv4;
		} else if (mode == MODE_IPv6_4 && newMode == MODE_BASIC) { // IPv6_4 mode to basic mode
			// remove IPv4 text

			inputPane.remove(IPv6_4Area);
			inputPane.remove(IPv4Fields[3]);
			for (int i = 2; i >= 0; i--) {
				inputPane.remove(IPv4Labels[i]);
				inputPane.remove(IPv4Fields[i]);
			}

			// add basic text
			inputPane.add(IPv6Fields[6], fieldConsts);
			inputPane.add(IPv6Labels[6], labelConsts);
			inputPane.add(IPv6Fields[7], fieldConsts);
			inputPane.add(basicArea, areaConsts);

			ipv4_2_ipv6();

			mode = MODE_BASIC;
		} else if (mode == MODE_IPv6_4 && newMode == MODE_PREFIX) { // IPv6_4 mode to prefix mode
			// remove IPv4 text
			inputPane.remove(IPv6_4Area);
			inputPane.remove(IPv4Fields[3]);
			for (int i = 2; i >= 0; i--) {
				inputPane.remove(IPv4Labels[i]);
				inputPane.remove(IPv4Fields[i]);
			}
			// add prefix text
			inputPane.add(IPv6Fields[6], fieldConsts);
			inputPane.add(IPv6Labels[6], labelConsts);
			inputPane.add(IPv6Fields[7], fieldConsts);
			inputPane.add(prefixLengthLabel, labelConsts);
			inputPane.add(prefixTextField, fieldConsts);
			inputPane.add(prefixArea, areaConsts);
			ipv4_2_ipv6();

			mode = MODE_PREFIX;
		} else if (mode == MODE_IPv6_4 && newMode == MODE_IPv4) { // IPv6_4 mode to IPv4 mode
			// remove IPv6 text
			inputPane.remove(IPv6_4Area);
			// The six hex fields and their labels are removed, including the ":" before the IPv4
			// part. The IPv4 fields stay in place with their values, so no conversion is needed.
			for (int i = 0; i < 6; i++) {
				inputPane.remove(IPv6Labels[i]);
				inputPane.remove(IPv6Fields[i]);
			}
			// add IPv4 text

			inputPane.add(IPv4Area, areaConsts);

			mode = MODE_IPv4;
		} else if (mode == MODE_IPv4 && newMode == MODE_BASIC) { // IPv4 mode to basic mode
			// remove IPv4 text
			inputPane.remove(IPv4Area);
			inputPane.remove(IPv4Fields[3]);
			for (int i = 0; i < 3; i++) {
				inputPane.remove(IPv4Fields[i]);
				inputPane.remove(IPv4Labels[i]);
			}
			// add basic text
			for (int i = 0; i < IPv6Fields.length - 1; i++) {
				inputPane.add(IPv6Fields[i], fieldConsts);
				inputPane.add(IPv6Labels[i], labelConsts);
			}
			inputPane.add(IPv6Fields[7], fieldConsts);
			inputPane.add(basicArea, areaConsts);

			ipv4_2_ipv6();

			mode = MODE_BASIC;
		} else if (mode == MODE_IPv4 && newMode == MODE_PREFIX) { // IPv4 mode to prefix mode
			// remove IPv4 text
			inputPane.remove(IPv4Area);
			inputPane.remove(IPv4Fields[3]);
			for (int i = 0; i < 3; i++) {
				inputPane.remove(IPv4Fields[i]);
				inputPane.remove(IPv4Labels[i]);
			}
			// add prefix text
			for (int i = 0; i < IPv6Fields.length - 1; i++) {
				inputPane.add(IPv6Fields[i], fieldConsts);
				inputPane.add(IPv6Labels[i], labelConsts);
			}
			inputPane.add(IPv6Fields[7], fieldConsts);
			inputPane.add(prefixLengthLabel, labelConsts);
			inputPane.add(prefixTextField, fieldConsts);
			inputPane.add(prefixArea, areaConsts);

			ipv4_2_ipv6();

			mode = MODE_PREFIX;
		} else { // IPv4 mode to IPv6_4 mode
			// remove IPv4 text
			inputPane.remove(IPv4Area);
			inputPane.remove(IPv4Fields[3]);
			for (int i = 0; i < 3; i++) {
				inputPane.remove(IPv4Fields[i]);
				inputPane.remove(IPv4Labels[i]);
			}
			// add IPv6 and IPv4 text
			for (int i = 0; i < IPv6Fields.length - 2; i++) {
				inputPane.add(IPv6Fields[i], fieldConsts);
				inputPane.add(IPv6Labels[i], labelConsts);
			}
			for (int i = 0; i < 3; i++) {
				inputPane.add(IPv4Fields[i], fieldConsts);
				inputPane.add(IPv4Labels[i], labelConsts);
			}
			inputPane.add(IPv4Fields[3], fieldConsts);
			inputPane.add(IPv6_4Area, areaConsts);

			mode = MODE_IPv6_4;
		}

		// Re-applies the stored caller size (possibly null) through the override, so the size
		// manager receives it again after the layout changed.
		setPreferredSize(preferredSize);

		// activate property "mode" changed
		firePropertyChange("mode", oldMode, mode); //$NON-NLS-1$

		revalidate();
		repaint();
	}

	/**
	 * Get the current mode.
	 *
	 * @return current mode, it 's one of
	 *
	 *         <pre>
	 * MODE_BASIC
	 * </pre>
	 *
	 *         ,
	 *
	 *         <pre>
	 * MODE_PREFIX
	 * </pre>
	 *
	 *         ,
	 *
	 *         <pre>
	 * MODE_IPv6_4
	 * </pre>
	 *
	 *         or
	 *
	 *         <pre>
	 * MODE_IPv4
	 * </pre>
	 */
	public int getAddressMode() {

		return mode;
	}

	/**
	 * Converts the last two IPv6 quartets (hex) into the four IPv4 fields (decimal).
	 */
	private void ipv6_2_ipv4() {

		String str, tempa, tempb;
		for (int i = 0; i < 2; i++) {
			// Only the last two quartets (fields 6 and 7) map onto the four IPv4 fields. An empty
			// quartet leaves its two IPv4 fields unchanged.
			if (IPv6Fields[i + 6].getText().trim().length() > 0) {
				str = IPv6Address.fillZeroString(IPv6Fields[i + 6].getText().trim(), 4);
				// Example: "C0A8" gives "192" from "C0" and "168" from "A8". A short quartet such
				// as "A" is padded to "000A" first and gives "0" and "10".
				tempa = Integer.toString(Integer.parseInt(str.substring(0, 2), HEX));
				tempb = Integer.toString(Integer.parseInt(str.substring(2), HEX));
				if (trimZero) {
					IPv4Fields[2 * i].setText(tempa);
					IPv4Fields[2 * i + 1].setText(tempb);
				} else {
					// Without trimZero each decimal value is padded to at least two digits, so "0"
					// becomes "00".
					tempa = IPv6Address.fillZeroString(tempa, 2);
					tempb = IPv6Address.fillZeroString(tempb, 2);
					IPv4Fields[2 * i].setText(tempa);
					IPv4Fields[2 * i + 1].setText(tempb);
				}

			}

		}
	}

	/**
	 * Converts the four IPv4 fields (decimal) into the last two IPv6 quartets (hex).
	 */
	private void ipv4_2_ipv6() {

		String tempa, tempb, result;
		for (int i = 0; i < 2; i++) {
			tempa = IPv4Fields[i * 2].getText().trim();
			tempb = IPv4Fields[i * 2 + 1].getText().trim();
			if (tempa.length() > 0) {
				if (trimZero) {
					// Integer.toString with radix 16 yields lowercase digits, so 192 becomes "c0".
					tempa = Integer.toString(Integer.parseInt(tempa), HEX);
				} else {
					tempa = Integer.toString(Integer.parseInt(tempa), HEX);
					tempa = IPv6Address.fillZeroString(tempa, 2);
				}
			}

			if (IPv4Fields[i * 2 + 1].getText().trim().length() > 0) {
				// The low byte is always padded to two hex digits so it keeps its place. For
				// example, "1" and "2" give "1" + "02" = "102", that is 0x0102.
				tempb = Integer.toString(Integer.parseInt(tempb), HEX);
				tempb = IPv6Address.fillZeroString(tempb, 2);
			}

			// When both decimal fields are empty, the quartet is left untouched.
			if (tempa.length() == 0 && tempb.length() == 0) {
				continue;
			}

			// A missing low byte counts as zero, so "1" and "" give "100".
			if (tempb.length() == 0) {
				tempb = "00"; //$NON-NLS-1$
			}
			result = tempa + tempb;
			// With trimZero, "0" and "05" give "005", which is trimmed to "5".
			if (trimZero) {
				result = IPv6Address.trimZeroString(result);
			}
			IPv6Fields[i + 6].setText(result);
		}
	}

	/**
	 * Add the listener to receive events when the content changes.
	 *
	 * @param listener
	 *            the listener to be add.
	 */
	public void addFieldDocumentListener(DocumentListener listener) {

		for (int i = 0, size = IPv6Fields.length; i < size; i++) {
			IPv6Fields[i].getDocument().addDocumentListener(listener);
		}
		for (int i = 0, size = IPv4Fields.length; i < size; i++) {
			IPv4Fields[i].getDocument().addDocumentListener(listener);
		}
		prefixTextField.getDocument().addDocumentListener(listener); // preField
		editTextField.getDocument().addDocumentListener(listener);
	}

	/**
	 * Remove the listener to stop when the content changes.
	 *
	 * @param listener
	 *            the listener to be removed.
	 */
	public void removeFieldDocumentListener(DocumentListener listener) {

		for (int i = 0, size = IPv6Fields.length; i < size; i++) {
			IPv6Fields[i].getDocument().removeDocumentListener(listener);
		}
		for (int i = 0, size = IPv4Fields.length; i < size; i++) {
			IPv4Fields[i].getDocument().removeDocumentListener(listener);
		}
		prefixTextField.getDocument().removeDocumentListener(listener);// preField
		editTextField.getDocument().removeDocumentListener(listener);
	}

	/**
	 * Add the listener to receive events when key was released/pressed.
	 *
	 * @param listener
	 *            the listener to be add.
	 */
	@Override
	public void addKeyListener(KeyListener listener) {

		for (int i = 0, size = IPv6Fields.length; i < size; i++) {
			IPv6Fields[i].addKeyListener(listener);
		}
		for (int i = 0, size = IPv4Fields.length; i < size; i++) {
			IPv4Fields[i].addKeyListener(listener);
		}
		prefixTextField.addKeyListener(listener);
		editTextField.addKeyListener(listener);
	}

	/**
	 * Removes the listener to stop receiving events when key was released/pressed.
	 *
	 * @param listener
	 *            the listener to be removed.
	 */
	@Override
	public void removeKeyListener(KeyListener listener) {

		for (int i = 0, size = IPv6Fields.length; i < size; i++) {
			IPv6Fields[i].removeKeyListener(listener);
		}
		for (int i = 0, size = IPv4Fields.length; i < size; i++) {
			IPv4Fields[i].removeKeyListener(listener);
		}
		prefixTextField.removeKeyListener(listener);
		editTextField.removeKeyListener(listener);
	}

	/**
	 * Adds the listener to receive events when mouse was pressed.
	 *
	 * @param listener
	 *            the listener to be add.
	 */
	@Override
	public void addMouseListener(MouseListener listener) {

		for (int i = 0, size = IPv6Fields.length; i < size; i++) {
			IPv6Fields[i].addMouseListener(listener);
		}
		for (int i = 0, size = IPv6Labels.length; i < size; i++) {
			IPv6Labels[i].addMouseListener(listener);
		}
		for (int i = 0, size = IPv4Fields.length; i < size; i++) {
			IPv4Fields[i].addMouseListener(listener);
		}
		for (int i = 0, size = IPv4Labels.length; i < size; i++) {
			IPv4Labels[i].addMouseListener(listener);
		}

		prefixLengthLabel.addMouseListener(listener);
		prefixTextField.addMouseListener(listener);
		editTextField.addMouseListener(listener);
	}

	/**
	 * Removes the listener to stop receiving events when mouse was pressed.
	 *
	 * @param listener
	 *            the listener to be removed.
	 */
	@Override
	public void removeMouseListener(MouseListener listener) {

		for (int i = 0, size = IPv6Fields.length; i < size; i++) {
			IPv6Fields[i].removeMouseListener(listener);
		}
		for (int i = 0, size = IPv6Labels.length; i < size; i++) {
			IPv6Labels[i].removeMouseListener(listener);
		}
		for (int i = 0, size = IPv4Fields.length; i < size; i++) {
			IPv4Fields[i].removeMouseListener(listener);
		}
		for (int i = 0, size = IPv4Labels.length; i < size; i++) {
			IPv4Labels[i].removeMouseListener(listener);
		}
		prefixLengthLabel.removeMouseListener(listener);
		prefixTextField.removeMouseListener(listener);
		editTextField.removeMouseListener(listener);
	}

	/**
	 * Returns the address as a 16-byte array.
	 *
	 * @return a <code>byte[]</code> obtained from the fields such as:{52, 35, 18, 104, (byte)171, (byte)205, 82,
	 *         48, 16, 1, 66, 84, 34, 82, 48, 1}
	 * @exception UnsupportedOperationException
	 *                if the mode is MODE_IPv4.
	 */
	public byte[] getNumericFormat() {

		// MODE_IPv4 has no 16-byte form here, so only the hex modes can be converted.
		if (mode == MODE_IPv4) {
			throw new UnsupportedOperationException(
					"The \"getNumericFormat\" method can not be "
							+ "invoked when the mode is MODE_IPv4");
		}
		String tempa;
		for (int i = 0; i < 6; i++) {
			tempa = IPv6Address.fillZeroString(IPv6Fields[i].getText().trim(), 4);
			// Each quartet is left-padded to 4 hex digits and split into a high and a low byte.
			// For example, "4FF" becomes "04FF" and gives the bytes 0x04 and 0xFF.
			address[i * 2] = (byte) (Integer.parseInt(tempa.substring(0, 2), HEX));
			address[i * 2 + 1] = (byte) (Integer.parseInt(tempa.substring(2), HEX));
		}
		if (mode != MODE_IPv6_4) {
			for (int i = 6; i < IPv6_FIELDS_SIZE; i++) {
				tempa = IPv6Address.fillZeroString(IPv6Fields[i].getText().trim(), 4);
				address[i * 2] = (byte) (Integer.parseInt(tempa.substring(0, 2), HEX));
				address[i * 2 + 1] = (byte) (Integer.parseInt(tempa.substring(2), HEX));
			}
		} else {
			for (int i = 0; i < IPv4_FIELDS_SIZE; i++) {
				tempa = IPv6Address.fillZeroString(IPv4Fields[i].getText().trim(), 3);
				// In MODE_IPv6_4 the four decimal fields fill bytes 12..15 directly. A value such
				// as 200 is stored as the signed byte -56, so readers must mask it with 0xFF.
				address[i + BEGIN_INDEX] = (byte) (Integer.parseInt(tempa));
			}
		}
		// The same internal buffer is returned on every call, so a later call overwrites the bytes
		// a caller still holds.
		return address;
	}

	/**
	 * Gets the string of the address representation.
	 *
	 * @param addressMode
	 *            the mode of the returned string: MODE_BASIC i.e "4FF:6:ABD:FFF:FE6:FF5:39:2", MODE_PREFIX (the prefix
	 *            length is taken from the prefix field when the current mode is MODE_PREFIX) or MODE_IPv6_4 i.e
	 *            "4FF:6:ABD:FFF:FE6:FF:10.2.2.2".
	 * @param trimZero
	 *            if the leading zeros of every quartet are removed.
	 * @param useDoubleColon
	 *            if consecutive zero quartets are shown as "::".
	 * @return the string of this address.
	 * @exception IllegalArgumentException
	 *                if addressMode is not MODE_BASIC, MODE_PREFIX or MODE_IPv6_4.
	 */
	public String getTextFormat(int addressMode, boolean trimZero, boolean useDoubleColon) {

		if ((addressMode != MODE_BASIC) && (addressMode != MODE_PREFIX) && (addressMode != MODE_IPv6_4)) {
			throw new IllegalArgumentException("The mode must be one of " + "'MODE_BASIC','MODE_PERFIX' or 'MODE_IPv6_4'.");
		}

		// When the current mode is MODE_IPv4, this call throws UnsupportedOperationException
		// through getNumericFormat.
		byte[] addr = getNumericFormat();
		IPv6Address ip = new IPv6Address(addr);

		// set addressMode
		ip.setAddressMode(addressMode);

		// set useShorthand
		ip.useAbbreviatory(trimZero, useDoubleColon);

		String result = ip.toString();

		// append prefix if the addressMode is MODE_PREFIX
		if (addressMode == MODE_PREFIX && mode == MODE_PREFIX && prefixTextField.getText().trim().length() > 0) {
			// Everything after "/" is replaced by the prefix field text as typed. This happens
			// only when the current mode is also MODE_PREFIX and the field is not blank.
			result = result.substring(0, result.indexOf("/") + 1) + prefixTextField.getText();
		}

		return result;
	}

	/**
	 * Gets the string of the address representation without "::".
	 *
	 * @param addressMode
	 *            the mode of the returned string: MODE_BASIC, MODE_PREFIX or MODE_IPv6_4.
	 * @param trimZero
	 *            if the leading zeros of every quartet are removed.
	 * @return the string of this address.
	 */
	public String getTextFormat(int addressMode, boolean trimZero) {

		return getTextFormat(addressMode, trimZero, false);
	}

	/**
	 * Sets how the address is abbreviated. When the component is read-only and a flag changed, the
	 * read-only view is rebuilt by leaving and re-entering the read-only state.
	 */
	public void useAbbreviatory(boolean trimZero, boolean useDoubleColon) {
		boolean oldTrimZero = this.trimZero;
		boolean oldUseDoubleColon = this.useDoubleColon;

		this.trimZero = trimZero;
		this.useDoubleColon = useDoubleColon;

		// reset editStyle according to new parameter
		if (!editable && !(oldTrimZero == trimZero && oldUseDoubleColon == useDoubleColon)) {
			// setEditable returns early when the state does not change, so the read-only view is
			// rebuilt only by passing through true. setEditable also does nothing while disabled;
			// setEnabled repeats this toggle once the component is enabled again.
			setEditable(true);
			// set editable false
			setEditable(false);
		}
	}

	/**
	 * Same as the two-flag form, with useDoubleColon false.
	 */
	public void useAbbreviatory(boolean trimZero) {

		useAbbreviatory(trimZero, false);
	}

	/**
	 * Sets the editable state. if false no input is allowed else it is allowed.
	 * <P>
	 * When the state becomes not editable and "trimZero" and "useDoubleColon" are both true, the address is shown in
	 * a single editTextField using the "getTextFormat" method if the "::" form differs from the plain form. Otherwise
	 * the fields are simply made read-only.
	 *
	 * @param edit
	 *            the new state.
	 */
	public void setEditable(boolean edit) {
		// Does nothing while disabled, so the editable flag keeps its old value until the
		// component is enabled again.
		if (editable == edit || !enabled) {
			return;
		}
		editable = edit;
		if (edit) {
			if (editFieldShow) {
				editFieldShow = false;
				// Leaving the "::" view rebuilds the pane for the current mode, because the fields
				// were removed when that view was shown.
				inputPane.removeAll();
				createIPv6UI();
				changeModeBtn.setEnabled(edit);
				revalidate();
				repaint();
			} else {
				for (int i = 0; i < inputPane.getComponentCount(); i++) {
					if (inputPane.getComponent(i) instanceof JTextField) {
						((JTextField) inputPane.getComponent(i)).setEditable(true);
					} else if (inputPane.getComponent(i) instanceof JLabel) {
						((JLabel) inputPane.getComponent(i)).setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
					}
				}
				inputPane.setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$

				changeModeBtn.setEnabled(edit);
				repaint();
			}

			inputPane.setEnabled(edit);

			changeModeIcon.setBrushColor(Color.black);
			changeModeBtn.setIcon(changeModeIcon);
		} else {
			// when the state changes from editable to uneditable, we will judge whether the display address is may show
			// in ":" abbreviatory mode.
			if (trimZero && useDoubleColon && (mode != MODE_IPv4)) {
				String temp = getTextFormat(mode, trimZero, useDoubleColon);
				if (!temp.equals(getTextFormat(mode, trimZero, false))) {

					editFieldShow = true;
					editTextField.setText(temp);
					editTextField.setEditable(edit);
					changeModeBtn.setEnabled(edit);

					changeModeIcon.setBrushColor(Color.gray);
					changeModeBtn.setIcon(changeModeIcon);

					// From here on the pane holds only editTextField, and getText returns its text
					// until the component becomes editable again.
					inputPane.removeAll();
					inputPane.add(editTextField, areaConsts);
					inputPane.setEnabled(edit);

					revalidate();
					repaint();
					return;
				}
			}

			for (int i = 0; i < inputPane.getComponentCount(); i++) {
				if (inputPane.getComponent(i) instanceof JTextField) {
					((JTextField) inputPane.getComponent(i)).setEditable(false);
				} else if (inputPane.getComponent(i) instanceof JLabel) {
					((JLabel) inputPane.getComponent(i)).setBackground(UIManager
							.getColor("TextField.inactiveBackground")); //$NON-NLS-1$
				}
			}
			inputPane.setBackground(UIManager.getColor("TextField.inactiveBackground")); //$NON-NLS-1$

			inputPane.setEnabled(edit);

			changeModeBtn.setEnabled(edit);

			changeModeIcon.setBrushColor(Color.gray);
			changeModeBtn.setIcon(changeModeIcon);

			repaint();
		}
	}

	/**
	 * Returns the boolean indicating whether this IPv6TextField is editable or not.
	 *
	 * @return boolean, if it is <code>true</code> the IPv6TextField is editable , else not.
	 */
	public boolean isEditable() {

		return editable;
	}

	@Override
	public void setPreferredSize(Dimension preferredSize) {
		// null means no caller size is set. sizeManager must already exist, which jbinit ensures.
		this.preferredSize = preferredSize;
		sizeManager.setPreferredSize(preferredSize);
		super.setPreferredSize(preferredSize);
	}

	/**
	 * Return size manager maintained in this IPv6TextField
	 *
	 * @return size manager maintained in this IPv6TextField
	 */
	public IPv6SizeManager getSizeManager() {
		return sizeManager;
	}

	/**
	 * Update the width of the blank areas of "inputPane". Negative widths are treated as 0.
	 *
	 * @param basicTextWidth
	 * @param prefixWidth
	 * @param ipv6_4Width
	 * @param ipv4Width
	 */
	final void createNewArea(int basicTextWidth, int prefixWidth, int ipv6_4Width, int ipv4Width) {

		// Negative widths become 0, so -5 gives 0. Minimum, preferred and maximum sizes are equal,
		// so the area keeps exactly this width.
		Dimension d = new Dimension(basicTextWidth >= 0 ? basicTextWidth : 0, 0);
		basicArea.setPreferredSize(d);
		basicArea.setMinimumSize(d);
		basicArea.setMaximumSize(d);
		d = new Dimension(prefixWidth >= 0 ? prefixWidth : 0, 0);
		prefixArea.setPreferredSize(d);
		prefixArea.setMinimumSize(d);
		prefixArea.setMaximumSize(d);
		d = new Dimension(ipv4Width >= 0 ? ipv4Width : 0, 0);
		IPv4Area.setPreferredSize(d);
		IPv4Area.setMaximumSize(d);
		IPv4Area.setMinimumSize(d);
		d = new Dimension(ipv6_4Width >= 0 ? ipv6_4Width : 0, 0);
		IPv6_4Area.setPreferredSize(d);
		IPv6_4Area.setMinimumSize(d);
		IPv6_4Area.setMaximumSize(d);
	}

	/**
	 * Gets the ipv4address from IPV4Fields.
	 *
	 * @param trimZeros
	 *            if it is <code>true</code>,each quartet do not display zero,else not.
	 * @param fillEmpty
	 *            if it is <code>true</code>, an empty field is filled with zero, else with three ' ' chars.
	 * @return the IPv4-address string. i.e "112.198.25.3" or "000.000.000.031"
	 * @exception UnsupportedOperationException
	 *                if the mode isn't MODE_IPv4.
	 */
	public String getIPv4Address(boolean trimZeros, boolean fillEmpty) {

		if (mode != MODE_IPv4) {
			throw new UnsupportedOperationException("The \"getIPv4Address(boolean,boolean)\" method only can be "
					+ "invoked when the mode is MODE_IPv4");
		}
		StringBuffer result = new StringBuffer(15);

		if (trimZeros) {
			// trim zero
			for (int i = 0; i < 4; i++) {
				if (IPv4Fields[i].getText().trim().length() == 0) {
					if (fillEmpty) {
						// fill the field with one '0' char.
						result.append("0"); //$NON-NLS-1$
					} else {
						// fill the field with three ' ' chars.
						result.append("   "); //$NON-NLS-1$
					}
				} else {
					result.append(IPv6Address.trimZeroString(IPv4Fields[i].getText().trim()));
				}

				result.append("."); // $NON-NLS-1$
			}

		} else {
			// do not trim zero
			for (int i = 0; i < 4; i++) {
				if (IPv4Fields[i].getText().trim().length() == 0) {
					if (fillEmpty) {
						// fill the field with three '0' chars.
						result.append("000"); //$NON-NLS-1$
					} else {
						// fill the field with three ' ' chars.
						result.append("   "); //$NON-NLS-1$
					}
				} else {

					// pad the value with leading zeros to 3 digits.
					result.append(IPv6Address.fillZeroString(IPv4Fields[i].getText().trim(), 3));
				}

				result.append("."); // $NON-NLS-1$
			}

		}
		// Removes the last "." appended by the loop.
		result.setLength(result.length() - 1);

		return result.toString();
	}

	/**
	 * Sets the IPv6TextField component enabled.
	 *
	 * @param enabled
	 *            if it is <code>true</code> the component can be operated, otherwise not.
	 */
	@Override
	public void setEnabled(boolean enabled) {

		// If the state of flag "enabled" does not change, then return.
		if (this.enabled == enabled) {
			return;
		}

		this.enabled = enabled;

		// set the enable of every component.
		int componentCount = inputPane.getComponentCount();
		Component current = null;
		Object label = null;

		// Only the components now in the pane are changed; fields of other modes keep their state
		// until they are shown.
		for (int i = 0; i < componentCount; i++) {
			current = inputPane.getComponent(i);
			current.setEnabled(enabled);

			// Sets the colors of the labels.
			if (current instanceof JLabel) {
				label = (JLabel) current;
				if (enabled) {
					((JLabel) label).setForeground(UIManager.getColor("TextField.foreground")); //$NON-NLS-1$
					((JLabel) label).setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
				} else {
					((JLabel) label).setForeground(UIManager.getColor("TextField.inactiveForeground")); //$NON-NLS-1$
					((JLabel) label).setBackground(UIManager.getColor("TextField.inactiveBackground")); //$NON-NLS-1$
				}
			}
		}

		// fix the background of inputPane.
		if (enabled) {
			inputPane.setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
		} else {
			inputPane.setBackground(UIManager.getColor("TextField.inactiveBackground")); //$NON-NLS-1$
		}

		changeModeBtn.setEnabled(enabled);
		// The icon is black only when the component is both enabled and editable.
		changeModeIcon.setBrushColor(enabled && editable ? Color.black : Color.gray);
		changeModeBtn.setIcon(changeModeIcon);

		// if editable is false, field editable should be set to false.
		if (enabled && !editable) {
			// setEditable was ignored while disabled, so the read-only look is applied again here;
			// enabled is already true at this point.
			setEditable(true);
			setEditable(false);
		}

		inputPane.setEnabled(enabled);
	}

	/**
	 * Returns the boolean indicating whether IPv6TextField is enabled.
	 *
	 * @return boolean, if it is <code>true</code> the IPv6TextField is enabled else not.
	 */
	@Override
	public boolean isEnabled() {

		return enabled;
	}

	/**
	 * Gets the address represented by this.
	 *
	 * @return String like the "0:0:6:FFF:0:0:AB39:112".
	 */
	public String getText() {

		// if, it is under UnEditable State.
		if (editFieldShow) {
			// In the "::" view the abbreviated text is returned as it is.
			return this.editTextField.getText();
		}

		StringBuffer result = new StringBuffer(16);

		int componentCount = inputPane.getComponentCount();
		Component current = null;
		Object component = null;

		// The result follows the pane's column order. The blank areas are JTextFields too, so they
		// are padded like the other fields.
		for (int i = 0; i < componentCount; i++) {
			current = inputPane.getComponent(i);

			// IPv6 fields are padded with ' ' chars to a length of 4.
			if (current instanceof InnerIPv6TextField) {
				component = (InnerIPv6TextField) current;

				result.append(IPv6Address.fillspaceString(((InnerIPv6TextField) component).getText(), 4));
				// other text fields are padded with ' ' chars to a length of 3.
			} else if (current instanceof JTextField) {
				component = (JTextField) current;

				result.append(IPv6Address.fillspaceString(((JTextField) component).getText(), 3));

				// labels are appended as they are.
			} else if (current instanceof JLabel) {
				component = (JLabel) current;

				result.append(((JLabel) component).getText());
			}

		}
		return result.toString();
	}

	/**
	 * Return false if there is data inside this IPv6TextField.
	 *
	 * @return boolean.
	 */
	public boolean isEmpty() {

		// Separators and whitespace are stripped, including the padding added by getText; true
		// means nothing else is left.
		String temp = this.getText().replaceAll(":", ""); //$NON-NLS-1$ //$NON-NLS-2$
		temp = temp.replaceAll("/", ""); //$NON-NLS-1$ //$NON-NLS-2$
		temp = temp.replaceAll("\\s", "");// remove blank characters //$NON-NLS-1$ //$NON-NLS-2$
		temp = temp.replaceAll("\\.", ""); //$NON-NLS-1$ //$NON-NLS-2$

		if (temp.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Sets a new address for the IPv6TextField.
	 *
	 * @param addr
	 *            the address.
	 */
	public void setText(String addr) {
		// The text must be valid for the current mode, and the mode is not switched. Invalid text
		// is only logged, and the fields stay as they were.
		if (IPv6Address.checkIPAddress(addr, mode, false, true)) {
			ctrlVAll(addr, mode);
			if (editFieldShow) {
				editTextField.setText(getTextFormat(mode, trimZero, useDoubleColon));
			}
		} else {
			logger.debug("address is not legal IPaddress.");
		}
	}

	/**
	 * Registers the text to display in a tool tip. The text displays when the cursor lingers over the component.
	 *
	 * @param text
	 *            the string to display. If the text is null, the tool tip is turned off for this component.
	 */
	@Override
	public void setToolTipText(String text) {

		for (int i = 0, size = IPv6Fields.length; i < size; i++) {
			IPv6Fields[i].setToolTipText(text);
		}
		for (int i = 0, size = IPv6Labels.length; i < size; i++) {
			IPv6Labels[i].setToolTipText(text);
		}
		for (int i = 0, size = IPv4Fields.length; i < size; i++) {
			IPv4Fields[i].setToolTipText(text);
		}
		for (int i = 0, size = IPv4Labels.length; i < size; i++) {
			IPv4Labels[i].setToolTipText(text);
		}

		prefixLengthLabel.setToolTipText(text);
		prefixTextField.setToolTipText(text);
		editTextField.setToolTipText(text);
		inputPane.setToolTipText(text);
	}

	/**
	 * Requests that the first text field gets the input focus. Nothing happens when the component is disabled or not
	 * editable.
	 */
	@Override
	public void requestFocus() {
		if (!editable || !enabled) {
			return;
		}
		// Focus goes to the first field of the current layout.
		if (mode == MODE_IPv4) {
			IPv4Fields[0].requestFocus();
		} else {
			IPv6Fields[0].requestFocus();
		}

	}

	/**
	 * Requests that the first text field gets the input focus. Returns false when the component is disabled or not
	 * editable.
	 *
	 * @param temporary
	 *            boolean indicating whether the focus change is temporary or permanent.
	 */
	@Override
	public boolean requestFocus(boolean temporary) {
		if (!editable || !enabled) {
			return false;
		}

		if (mode == MODE_IPv4) {
			return IPv4Fields[0].requestFocus(temporary);
		}

		return IPv6Fields[0].requestFocus(temporary);
	}

	/**
	 * Selects all the texts and sets the background.
	 */
	final void selectionAll() {

		// Does nothing when everything is already selected.
		if (!this.hasSelectionAll) {
			// the next focus loss must not clear the selection.
			this.notifyClearSelection = false;

			Object paddedText = null;

			// Focus moves to the last field of the current mode. That field is padded with spaces
			// to full width so the highlight covers it, and clearSelectionAll trims the padding
			// again.
			if (mode == MODE_BASIC) {

				directFill = true;
				IPv6Fields[7].requestFocus();
				// beautify use
				paddedText = IPv6Address.fillspaceString(IPv6Fields[7].getText(), 4);
				IPv6Fields[7].setText((String) paddedText);

			} else if (mode == MODE_PREFIX) {

				directFill = true;
				prefixTextField.requestFocus();
				// beautify use
				paddedText = IPv6Address.fillspaceString(prefixTextField.getText(), 3);
				prefixTextField.setText((String) paddedText);

			} else {

				directFill = true;
				IPv4Fields[3].requestFocus();
				// beautify use
				paddedText = IPv6Address.fillspaceString(IPv4Fields[3].getText(), 3);
				IPv4Fields[3].setText((String) paddedText);

			}

			int count = inputPane.getComponentCount();
			paddedText = null;

			Component component;
			for (int i = 0; i < count; i++) {
				component = inputPane.getComponent(i);
				// Every component in the pane takes the selection colours, labels and blank areas
				// included.
				component.setBackground(UIManager.getColor("TextField.selectionBackground")); //$NON-NLS-1$
				component.setForeground(UIManager.getColor("TextField.selectionForeground")); //$NON-NLS-1$
			}

			hasSelectionAll = true;
		}
	}

	/**
	 * Clears the selection.
	 */
	final void clearSelectionAll(int caretPos) {
		// A caretPos of -1 leaves the caret alone. Any other value is clamped to the trimmed text,
		// so "AB  " with caretPos 3 becomes "AB" with the caret at 2.
		if (hasSelectionAll) {
			// change the background to default color.
			inputPane.setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$

			Component component;
			int count = inputPane.getComponentCount();
			Object text = null;

			for (int j = 0; j < count; j++) {
				component = inputPane.getComponent(j);
				component.setBackground(UIManager.getColor("TextField.background")); //$NON-NLS-1$
				component.setForeground(UIManager.getColor("TextField.foreground")); //$NON-NLS-1$
			}

			// if the textfield's content has been modified.
			if (mode == MODE_BASIC) {

				text = IPv6Fields[7].getText();

				// Only padded text is rewritten, so a field without surrounding spaces fires no
				// document event.
				if (((String) text).length() != ((String) text).trim().length()) {

					IPv6Fields[7].setText(((String) text).trim());
					if (caretPos != -1) {
						IPv6Fields[7].setCaretPosition(caretPos < ((String) text).trim().length() ? caretPos : ((String) text)
								.trim().length());
					}
				}
			} else if (mode == MODE_PREFIX) {

				text = prefixTextField.getText();

				if (((String) text).length() != ((String) text).trim().length()) {

					prefixTextField.setText(((String) text).trim());

					if (caretPos != -1) {
						prefixTextField.setCaretPosition(caretPos < ((String) text).trim().length() ? caretPos : ((String) text)
								.trim().length());
					}
				}
			} else {

				text = IPv4Fields[3].getText();

				if (((String) text).length() != ((String) text).trim().length()) {

					IPv4Fields[3].setText(((String) text).trim());

					if (caretPos != -1) {
						IPv4Fields[3].setCaretPosition(caretPos < ((String) text).trim().length() ? caretPos : ((String) text)
								.trim().length());
					}
				}
			}

			hasSelectionAll = false;
		}
	}

	/**
	 * Copies selected text to the clipboard.
	 */
	final void copyToClipboard() {

		if (hasSelectionAll) {
			String content = getText();
			// Only a full selection is copied. In MODE_IPv4 all spaces are removed; other modes
			// copy the padded text from getText.
			StringSelection s = mode == MODE_IPv4 ? new StringSelection(delSpace(content)) : new StringSelection(content);

			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, null);
		}
	}

	/**
	 * Removes all space characters from the string.
	 *
	 * @param str
	 * @return "108.8.2.14" like these string.
	 */
	private String delSpace(String str) {

		int len = str.length();
		StringBuffer result = new StringBuffer(15);
		int index1 = -1;
		int start = 0;

		while (start < len && (start = str.indexOf(' ', start)) != -1) {
			result.append(str.substring(index1 + 1, start));
			index1 = start++;
		}
		result.append(str.substring(index1 + 1, len));

		return result.toString();
	}

	/**
	 * Removes all of the text to the clipboard and clear all the field.
	 */
	final void cutAll() {

		// The text must be copied before clear, which empties the fields and drops the selection.
		copyToClipboard();

		clear();

		requestFocus();
	}

	/**
	 * Removes all of the text.
	 */
	public void clear() {
		// The selection state is dropped first, so its padding and colours are reset.
		clearSelectionAll(-1);

		int componentCount = inputPane.getComponentCount();
		Component current = null;
		Object field = null;

		for (int i = 0; i < componentCount; i++) {
			current = inputPane.getComponent(i);

			// Every text field in the pane is emptied, including the blank areas and, in the "::"
			// view, editTextField. Fields of other modes keep their text.
			if (current instanceof JTextField) {
				field = (JTextField) current;
				((JTextField) field).setText(""); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Fills the fields with the given address string in the given mode.
	 */
	private void ctrlVAll(String str, int aMode) {

		// expand the "::" if exists.
		String result = IPv6Address.doubleColon2basic(str);

		// StringTokenizer skips empty tokens, so the "::" form must be expanded before this point
		// or the quartets would shift left.
		if (aMode == MODE_BASIC) {

			int index = 0;
			// Tokens fill fields 0..7 in order.
			StringTokenizer strToken = new StringTokenizer(result, ":");//$NON-NLS-1$
			while (strToken.hasMoreElements()) {

				// every component consists with a maximum of 4 hex characters.
				IPv6Fields[index].setText(strToken.nextToken().trim());
				index++;
			}

			// If the first field had focus, focus moves to the last field of the mode, so typing
			// continues after the pasted address.
			if (IPv6Fields[0].isFocusOwner()) {
				IPv6Fields[7].requestFocus();
			}
		} else if (aMode == MODE_PREFIX) {

			int index = 0;
			StringTokenizer strToken = new StringTokenizer(result, ":/"); //$NON-NLS-1$
			while (strToken.hasMoreElements()) {

				// After the eight quartets, every further token goes to the prefix field; when
				// there are several, the last one wins.
				if (index < IPv6Fields.length) {
					IPv6Fields[index].setText(strToken.nextToken().trim());
					index++;
				} else {
					prefixTextField.setText(strToken.nextToken().trim());
				}
			}

			if (IPv6Fields[0].isFocusOwner()) {
				prefixTextField.requestFocus();
			}
		} else if (aMode == MODE_IPv6_4) {

			int index = 0;
			StringTokenizer strToken = new StringTokenizer(result, ":."); //$NON-NLS-1$

			// The first six tokens go to the hex fields and the rest to IPv4 fields 0..3.
			while (strToken.hasMoreElements()) {

				// the ipv6 part's length.
				if (index < 6) {
					IPv6Fields[index].setText(strToken.nextToken().trim());
				} else {
					IPv4Fields[index - 6].setText(strToken.nextToken().trim());
				}

				index++;
			}

			if (IPv6Fields[0].isFocusOwner()) {
				IPv4Fields[3].requestFocus();
			}

		} else if (aMode == MODE_IPv4) {

			int index = 0;
			StringTokenizer strToken = new StringTokenizer(result, "."); //$NON-NLS-1$

			while (strToken.hasMoreElements()) {

				IPv4Fields[index].setText(strToken.nextToken().trim());
				index++;
			}

			if (IPv4Fields[0].isFocusOwner()) {
				IPv4Fields[3].requestFocus();
			}
		}
	}

	/**
	 * Causes some transfer data to be written into the IPv6TextField component from a system clipboard.
	 *
	 * @return <code>true</code> means some text is inserted into current textfield, <code>false</code> means not.
	 */
	final boolean ctrlV() {

		// get the transfer data from the system clipboard.
		String data = null;
		try {
			Transferable trans = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			// Any clipboard failure, including content without a string flavor, ends with false.
			data = (String) trans.getTransferData(DataFlavor.stringFlavor);

		} catch (Exception e1) {
			logger.trace(e1.getMessage(), e1);
			return false;
		}

		if (data == null) {
			// the clipboard hasn't this contents flavor.
			return false;
		}

		String str = null;
		// prefix the data with the text before the caret of the first field.
		if (mode == IPv6TextField.MODE_IPv4) {
			// The clipboard text is always appended to the part of the first field before its
			// caret. For example, "2001" with the caret at 4, plus a pasted ":db8::1", gives
			// "2001:db8::1".
			str = this.IPv4Fields[0].getText().substring(0, IPv4Fields[0].getCaretPosition()) + data;
		} else {
			str = this.IPv6Fields[0].getText().substring(0, IPv6Fields[0].getCaretPosition()) + data;
		}

		// check the validity of the resulting address.
		if (!IPv6Address.checkIPAddress(str, mode, true, true)) {
			return false;
		}
		// fill all fields with the parsed data.
		ctrlVAll(str, mode);

		return true;
	}

	final boolean canRemove() {
		return canRemove;
	}

	final void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	final int[] getSupportedMode() {
		return supportedMode;
	}

	private final class IPv6FocusListener extends FocusAdapter {

		public void focusLost(FocusEvent e) {
			// when the focus is lost temprorarily, we do not do any process.
			if (!e.isTemporary()) {

				Component other = e.getOppositeComponent();

				// Moving to a field of this same component keeps the selection and the text.
				// Moving anywhere else, including to a field of another IPv6TextField, clears the
				// selection and normalises the text. The identity loops below tell these two cases
				// apart.
				if (!(other instanceof InnerIPv6TextField) && !(other instanceof InnerIPv4TextField)
						&& !(other instanceof InnerPrefixTextField)) {
					clearSelectionAll(-1);

					modifyText();
				} else {
					boolean flag = false;
					if (other instanceof InnerIPv6TextField) {
						for (int j = 0; j < IPv6Fields.length; j++) {
							if (other == IPv6Fields[j]) {
								flag = true;
								break;
							}
						}
					} else if (other instanceof InnerIPv4TextField) {
						for (int j = 0; j < IPv4Fields.length; j++) {
							if (other == IPv4Fields[j]) {
								flag = true;
								break;
							}
						}
					} else {
						if (other == prefixTextField) {
							flag = true;
						}
					}

					if (!flag) {
						clearSelectionAll(-1);
						modifyText();
					}
				}

				// notifyClearSelection is a one-shot flag set by selectionAll, so the focus loss
				// that selectionAll causes itself does not undo the selection.
				if (notifyClearSelection) {
					clearSelectionAll(-1);
				} else {
					notifyClearSelection = true;
				}

			}
		}
	}

	private final class IPv6KeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			// Enter normalises the text the same way as leaving the component.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				clearSelectionAll(-1);
				modifyText();
			}
		}
	}

	private JTextField getIPv6_4Area() {
		return new JTextField() {
			// super is not called, so the blank area drops every other mouse event; a press
			// forwards the focus to the last field.
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED) {
					processMouseEventForBlankareas(IPv4Fields[IPv4Fields.length - 1]);
				}
			}
		};
	}

	private JTextField getPrefixArea() {
		return new JTextField() {
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED) {
					processMouseEventForBlankareas(prefixTextField);
				}
			}
		};
	}

	private JTextField getbasicArea() {
		return new JTextField() {
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED) {
					processMouseEventForBlankareas(IPv6Fields[IPv6Fields.length - 1]);
				}
			}
		};
	}

	private JTextField getIPv4Area() {
		return new JTextField() {
			public void processMouseEvent(MouseEvent e) {
				if (e.getID() == MouseEvent.MOUSE_PRESSED) {
					processMouseEventForBlankareas(IPv4Fields[IPv4Fields.length - 1]);
				}
			}
		};
	}

	/**
	 * Focus moves to the given field, and the caret goes to the end of its trimmed text.
	 */
	private void processMouseEventForBlankareas(JTextField field) {
		field.requestFocus();
		String texts = field.getText().trim();
		int caretPosition = 0;
		if (null != texts) {
			caretPosition = texts.length();
		}
		field.setCaretPosition(caretPosition);
	}

}
