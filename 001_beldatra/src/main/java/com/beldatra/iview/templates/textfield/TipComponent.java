package com.beldatra.iview.templates.textfield;

import com.beldatra.iview.templates.utils.timer.IviewSwingTimer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * <p>Title: TipComponent</p>
 */
public class TipComponent extends JComponent {
	protected JTextComponent editor;

	private Point oldPos = null;

	private static final int WIDTH = 10;

	private static final int HEIGHT = 21;

	private static final int MAX_WIDTH = 250;

	private static final int DEFAULT_DELAY_TIME = 6000;

	private int tipWidth = 10;

	private int tipHeight = 21;

	private FontMetrics metric = null;

	private IviewSwingTimer timer = null;

	/**
	 * TipComponent
	 */
	public TipComponent() {
		setBorder(new PopupBorder());
		setLayout(new BorderLayout());
		setDoubleBuffered(true);
		setBackground(UIManager.getColor("ToolTip.background"));
		setCursor(Cursor.
						  getPredefinedCursor(Cursor.MOVE_CURSOR));

		editor = createTextComponent();
		editor.setBackground(UIManager.getColor("ToolTip.background"));
		editor.setForeground(UIManager.getColor("ToolTip.foreground"));
		editor.setFont(UIManager.getFont("ToolTip.font"));
		editor.setBorder(null);
		editor.setFocusable(false);
		add(editor);

		BufferedImage tempImage = new BufferedImage(10, 10,
				BufferedImage.TYPE_INT_ARGB);

		// Metrics come from an offscreen image, so text can be measured before the tip is
		// displayable.
		metric = tempImage.getGraphics().
				 getFontMetrics(UIManager.getFont("ToolTip.font"));

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		timer = new IviewSwingTimer(DEFAULT_DELAY_TIME, new TipActionListener());
	}

	/**
	 * return false
	 *
	 * @return boolean
	 */
	public boolean isFocusTraversable() {
		return false;
	}

	/**
	 * if there is a father to the TipComponent, delete the TipComponent
	 */
	public void dispose() {
		if (this.getParent() != null) {
			setVisible(false);
			this.getParent().remove(this);
		}
	}

	/**
	 * delete TipComponent after the display time
	 */
	public void disposeLater() {
		// Restarting means repeated calls push removal back by a full delay instead of stacking.
		timer.restart();
	}

	/**
	 * set TipComponent invoker
	 *
	 * @param invoker Component
	 */
	public void setInvoker(Component invoker) {
		JRootPane rootPane = SwingUtilities.getRootPane(invoker);
		if (rootPane == null) {
			return;
		}
		final JLayeredPane layeredPane = rootPane.getLayeredPane();
		// The invoker's bounds are in its parent's coordinates. They are converted because the tip
		// is placed in the layered pane.
		Rectangle r = SwingUtilities.convertRectangle(invoker.getParent(),
				invoker.getBounds(), layeredPane);

		final Dimension size = layeredPane.getSize();

		int x, y;
		// display tip bellow compno preferentially.
		y = r.y + r.height + 5;
		// if the tip is out of window's boundary.
		if (y + tipHeight > size.height) {
			// locate the tip above compno.
			y = r.y - tipHeight - 5;
			if (y < 0) { // if out of the up boundary yet.
				y = r.y;
				if (y + tipHeight > size.height) { // if out of both.
					y = size.height - tipHeight;
				}
			}
		}
		// fix the x-direction location.
		x = r.x + 10;
		// Same fallback order as the vertical case: to the right, else to the left of the invoker,
		// else aligned with its left edge, finally clamped to the pane's right edge.
		if (x + tipWidth > size.width) {
			x = r.x - tipWidth - 5;
			if (x < 0) {
				x = r.x;
				if (x + tipWidth > size.width) {
					x = size.width - tipWidth;
				}
			}
		}

		// Bounds come from tipWidth and tipHeight, so setText must run before setInvoker.
		// Otherwise the 10x21 defaults are used.
		setBounds(x, y, tipWidth, tipHeight);
		// Position 0 puts the tip on top of the popup layer. It is left hidden, so the caller has
		// to make it visible.
		layeredPane.add(this, JLayeredPane.POPUP_LAYER, 0);
		setVisible(false);
	}

	/**
	 * createTextComponent
	 *
	 * @return JTextComponent
	 */
	protected JTextComponent createTextComponent() {
		JTextArea jTextArea = new JTextArea();
		jTextArea.setLineWrap(true);
		jTextArea.setWrapStyleWord(true);
		jTextArea.setEditable(false);
		return jTextArea;
	}

	/**
	 * set Text
	 *
	 * @param text String
	 */
	public void setText(String text) {
		 String _text = text.trim();
		 char[] chars = _text.toCharArray();
		 int lineCount = 1; //height
		 // Width is the measured pixel width of the trimmed text plus 10 px padding. For example,
		 // text measuring 120 px gives 130. Anything over 250 is clamped to MAX_WIDTH, and the
		 // line count is then estimated instead of staying at 1.
		 tipWidth = metric.charsWidth(chars, 0, chars.length) + 10; //width
		 if (tipWidth > MAX_WIDTH) {//need break to next lines
			tipWidth = MAX_WIDTH;
			lineCount = getLineCount(_text);
		 }

		 int h = metric.getHeight();
		 Insets insets = getInsets();
		 // Height is lines times font height plus the border's top and bottom insets, minus one
		 // leading. With insets 1 and 5, font height 15 and leading 2, two lines give 2*15+6-2 =
		 // 34.
		 tipHeight = lineCount * h + insets.bottom + insets.top - metric.getLeading();

		editor.setText(_text);
	}

	/**
	 * Calculates line count.
	 *
	 * @param text text that display in TipComponent
	 * @return int Lines count of text
	 */
	private int getLineCount(String text) {
		// start with one line.
		int lineCount = 1;
		// Spaces are returned as tokens, so they count toward the line width. A single token means
		// the text has no space at all.
		StringTokenizer st = new StringTokenizer(text, " ", true);
		StringBuffer line = new StringBuffer(45);
		if (st.countTokens() == 1) { // THere is no space in text.
			lineCount = lineCountWitoutSpace(text);
			return lineCount;
		}
		String token = null;
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			line.append(token);
			// 240 is MAX_WIDTH minus the 10 px padding added in setText, so a line is counted as
			// full at the same width where the tip stops growing.
			if (metric.stringWidth(line.toString()) > 240) {
				// next line with next token.
				lineCount++;
				line.delete(0, line.length());
				// maybe there will be a long word.
				line.append(token);
				//if the long word is bigger than the specified length
				if(metric.stringWidth(token) - 240 > 0) {
					// A token wider than 240 spans several lines by itself. Subtract 1 because the
					// lineCount++ above already counted its first line.
					lineCount = lineCount + lineCountWitoutSpace(line.toString()) - 1;
				}
			}
		}
		return lineCount;
	}

	/**
	 * lineCountWitoutSpace
	 *
	 * @param text String
	 * @return lineCount int
	 */
	private int lineCountWitoutSpace(String text) {
		// start with one line.
		int lineCount = 1;
		int width = metric.stringWidth(text.toString());
		if (width > 240) {
			// Ceiling division by 240: a width of 480 gives 2 lines, 500 gives 3.
			int mod = width % 240;
			int dev = width / 240;
			if (mod == 0)
				return dev;
			else
				return ++dev;
		}
		return lineCount;
	}

	/**
	 * set DisplayTime
	 *
	 * @param time int
	 */
	public void setDisplayTime(int time) {
		timer.setInitialDelay(time);
	}

	/**
	 * MouseEvent
	 *
	 * @param evt MouseEvent
	 */
	public void processMouseEvent(MouseEvent evt) {
		if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
			// Release relies on the grab point recorded by a preceding press.
			oldPos = evt.getPoint();
		} else if (evt.getID() == MouseEvent.MOUSE_RELEASED) {
			Component parent = getParent();
			Point p = new Point(evt.getX() - oldPos.x,
					evt.getY() - oldPos.y);
			Point realPoint = SwingUtilities.convertPoint(this, p, parent);
			int newX = (int) realPoint.getX();
			int newY = (int) realPoint.getY();
			int maxX = newX + tipWidth;
			int maxY = newY + tipHeight;
			// Clamping keeps 2 px of the tip inside the parent so it can still be grabbed. For
			// example, a 130 px wide tip dragged past the left edge lands at x = -128.
			if (maxX <= 0) {
				newX = -1 * (tipWidth) + 2;
			} else if (newX >= parent.getWidth()) {
				newX = parent.getWidth() - 2;
			}

			if (maxY <= 0) {
				newY = -1 * (tipHeight) + 2;
			} else if (newY >= parent.getHeight()) {
				newY = parent.getHeight() - 2;
			}

			realPoint.setLocation(newX, newY);
			setLocation(realPoint);
		}
		super.processMouseEvent(evt);
	}

	private class TipActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The tip is removed and the timer stopped, so removal happens once per restart.
			dispose();
			timer.stop();
		}
	}

	private class PopupBorder implements Border {
		private Insets insets = new Insets(1, 4, 5, 5);

		public Insets getBorderInsets(Component c) {
			return insets;
		}

		public boolean isBorderOpaque() {
			return true;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int w,
								int h) {
			//draw black rectangle
			g.setColor(Color.black);
			// The black frame stops 2 px short of the right and bottom edges. The three inner
			// rectangles fill the gap to the text in the background colour.
			g.drawRect(0, 0, w - 3, h - 3);
			//draw 1px border in background color
			g.setColor(c.getBackground());
			g.drawRect(1, 1, w - 5, h - 5);
			g.drawRect(2, 2, w - 7, h - 7);
			g.drawRect(3, 3, w - 9, h - 9);

		}
	}

	/**
	 * Add the specified mouse listener to receive mouse events from
	 * this component. If listener l is null, no exception is thrown
	 * and no action is performed.
	 * @param l MouseListener
	 */
	public void addMouseListener(MouseListener l) {
		// The text area covers the tip, so listeners go on both; otherwise events over the text
		// would not reach them.
		editor.addMouseListener(l);

		super.addMouseListener(l);
	}

	/**
	 * Adds the specified mouse motion listener to receive mouse motion
	 * events from this component. If listener l is null, no exception is
	 * thrown and no action is performed.
	 * @param l MouseMotionListener
	 */
	public void addMouseMotionListener(MouseMotionListener l) {
		editor.addMouseMotionListener(l);

		super.addMouseMotionListener(l);
	}
}
