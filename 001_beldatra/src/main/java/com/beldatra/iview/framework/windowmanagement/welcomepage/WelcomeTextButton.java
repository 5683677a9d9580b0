package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.ICommandProcessor;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.TextButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * This class is used in Welcome page , to provide UI Text object
 */
public class WelcomeTextButton extends TextButton {

	private static final long serialVersionUID = -7264290988001346839L;

	/*
	 * the object is selected by double clicking
	 */
	private boolean doubleClickSelected = false;

	/**
	 * the listener for click Selection listener
	 */
	private IClickListener iClickListener = null;

	/**
	 * Shadow Icon Label
	 */
	private ShadowIconLabel shadowIconLabel = null;

	/**
	 * Held the image for copy purpose in case the button is disabled
	 */
	private BufferedImage copyImage = null;

	/**
	 * SELECTED_COLOR
	 */
	private static final Color SELECTED_COLOR = new Color(106, 122, 164);

	/**
	 * Constant for WB Border Top Color
	 */
	private static final Color WB_BORDER_TOP_CLR = new Color(54, 127, 167);

	/**
	 * Constant for WB Border Bottom Color
	 */
	private static final Color WB_BORDER_BOTTOM_CLR = new Color(128, 160, 192);

	/**
	 * Command Processor which implements ICommandProcessor
	 */
	protected ICommandProcessor m_commandProcessor = null;
	/**
	 * Held the descName
	 */
	private String descName = "";
	
	public String getDescName() {
		return descName;
	}

	/**
	 * boolean to indicate that need to commit the changes done on to descClass
	 */
	private boolean needCommit = false;

	/*
	 * indicates that button is pasted button
	 */
	private boolean buttonPasted = false;
	
	/**
	 * Logger
	 */
	private static IviewLogger logger = IviewLogger.getLogger(WelcomeTextButton.class, "IVIEW");
 

	/**
	 * Returns a component which will hold the image and title.
	 * 
	 * @param descClass
	 *            Holds the information related to the image and the title for the component.
	 */
	public WelcomeTextButton(DescContainer descClass) {
		super(descClass);
		this.descName = descClass.getDescName();
	}

	/**
	 * Returns a component which will hold the image and title.
	 * 
	 * @param descClass
	 *            Holds the information related to the image and the title for the component.
	 * @param isBorderRequired
	 *            To Draw the Component Border.
	 */
	public WelcomeTextButton(DescContainer descClass, boolean isBorderRequired) {
		super(descClass, isBorderRequired);
		this.descName = descClass.getDescName();
	}

	/**
	 * Returns a component which will hold the image and title.
	 * 
	 * @param descClass
	 *            Holds the information related to the image and the title for the component.
	 */
	public WelcomeTextButton(DescContainer descClass, Dimension size) {
		super(descClass, size);
		this.descName = descClass.getDescName();
	}

	/**
	 * Returns a component which will hold the image and title.
	 * 
	 * @param descClass
	 *            Holds the information related to the image and the title for the component.
	 * @param wpName
	 *            Welcome Page Window name
	 */
	public WelcomeTextButton(DescContainer descClass, String wpName, Dimension size, int anchors) {
		super(descClass, wpName, size, anchors);
		this.descName = descClass.getDescName();
	}

	/**
	 * Get the actual UI text button object. No it cannot be cloned, since each copy will be invoked via different
	 * menus. So each of them have to be different.
	 * 
	 * @param descClass
	 *            The DescContainer object which holds the image to display in the button.
	 * @return A TextButton which has the corresponding image to the DescContainer object.
	 */
	public static Object getUIObject(DescContainer descClass) {
		// A new button is made on every call, so each menu gets its own instance.
		return new WelcomeTextButton(descClass);
	}

	/**
	 * Initialize the image component with necessary image elements.
	 * 
	 * @return The initialized JLabel.
	 */
	@Override
	public JLabel getImageComponent() {
		shadowIconLabel = new ShadowIconLabel();
		return shadowIconLabel;
	}

	/**
	 * remove the image component with necessary image elements.
	 * 
	 */
	protected void removeImageComponent() {
		// for releasing the MouseListeners
		if (shadowIconLabel != null) {
			// Every mouse and motion listener is removed, so the label no longer refers back to
			// this button through its listeners.
			MouseListener[] mouseL = shadowIconLabel.getMouseListeners();
			for (int i = 0; i < mouseL.length; i++) {
				shadowIconLabel.removeMouseListener(mouseL[i]);
				mouseL[i] = null;
			}
			// for releasing the MouseMotionListeners
			MouseMotionListener[] mouseM = shadowIconLabel.getMouseMotionListeners();
			for (int i = 0; i < mouseM.length; i++) {
				shadowIconLabel.removeMouseMotionListener(mouseM[i]);
				mouseM[i] = null;
			}
			shadowIconLabel.si = null;
		}
		shadowIconLabel = null;
	}

	/**
	 * to set the object is selected or not
	 * 
	 * @param doubleClickSelected indicates that object is selected or not
	 */

	public void setFocusSelected(boolean doubleClickSelected) {
		this.doubleClickSelected = doubleClickSelected;
	}

	/*
	 * returns true if object is Focus selected
	 */
	public boolean isFocusSelected() {
		return doubleClickSelected;
	}

	public void setState(int state) {
		// This needs an image component with a loaded icon. Otherwise si is null.
		shadowIconLabel.si.setState(state);
	}

	/**
	 * Shows the Popup Menu when right button is clicked, this can be used for showing the popup menu for the workbench
	 * button.
	 * 
	 * @param evt
	 *            The Event which has triggered this method.
	 */
	protected void showPopupForButton(MouseEvent evt) {

	}

	/**
	 * Executes the command or action of the button.
	 * 
	 * @param evt the source of the click
	 */
	protected void processClick(final Object evt) {
		// Any Throwable thrown while handling the click removes this button from the welcome page
		// and is only logged.
		try {
			
			// Disabled buttons ignore clicks.
			if(! isEnabled()){
				return;
			}

			// Non-executable buttons run their command first, through m_commandProcessor when one
			// is set and otherwise through this button. They fall back to the action when there is
			// no valid command.
			if (!isExecutable()) {
				if (null != getCommand() && hasValidCommand()) {
					if (m_commandProcessor != null) {
						CommandManager.getInstance().invokeCommand(getCommand(), m_commandProcessor);
					} else
						CommandManager.getInstance().invokeCommand(getCommand(), this);
				} else if (null != getAction() && getAction().isActionEnabled() ) {
					ActionEvent actionEvt = new ActionEvent(evt, ActionEvent.ACTION_FIRST, null);
					getAction().actionPerformed(actionEvt);
				} else {

					/*
					 * Draggable buttons without a command or action are removed from the welcome page
					 */
					if (this instanceof DraggableButton) {
						WelcomeManager.getWelcomeRef().removeTextButton(this);
					}
				}
			} else {
				// Executable commands stop here, with no message, when the path is not permitted.
				if (false == ExecutableLinkDialog.checkPermittedPath(getCommand(), true)) {
					return;
				}

				// Without the launcher extension the user is told and nothing runs. The message
				// ends with the command text.
				if (false == IWBLauncherFactory.isExtensionExist()) {
					ResourceBundle rb = ResourceMng.getInstance()
							.getResourceBundleFromPropertyFile(
									"mainfrm/iview/framework/windowmanagement/welcomepage/Res");
					String title = rb.getString("infoDialog_title");
					String message = rb.getString("exeWelPage_info");
					
					OptionPane.showMessageDialog(this, message+getCommand(), title, 1);
					
					return;
				}
				executeCommand();
			}
		} catch (Throwable e2) {
			// Remove the text button from welcome page
			WelcomeManager.getWelcomeRef().removeTextButton(this);
			logger.trace("IView Handled error in welcome text Button mouse clickAction"+e2);
			
		}
	}

	@Override
	protected void processTextClick(final Object evt) {
		processClick(evt);
	}

	/**
	 * Extends JLabel to customize the icon and icon selection border to WelcomePage button's styles
	 */
	private class ShadowIconLabel extends JLabel {
		private static final long serialVersionUID = 3426478448160712757L;

		ShadowIcon si;
		// Icon shadow size
		private int shadowSize = 4;
		// Shadow offset
		private int shadowOffsetX = 4;
		private int shadowOffsetY = 4;
		// Shadow highlight color (in the shadow border)
		private final Color NORMAL_HIG_COLOR = new Color(0, 0, 0, 0);
		// Shadow low color (out of the shadow border)
		private final Color NORMAL_LOW_COLOR = new Color(0, 0, 0, 100);
		private final Color HOVER_HIG_COLOR = new Color(0, 0, 0, 0);
		private final Color HOVER_LOW_COLOR = new Color(0, 0, 0, 204);

		public ShadowIconLabel() {

			ImageIcon imageIcon = getImage();
			URL url = null;
			BufferedImage bImage = null;
			try {
				url = new URL(imageIcon.getDescription());
				bImage = ImageIO.read(url);
			} catch (IOException ioe) {
				// Replacing the image with default image when image is not able
				// to load from the Actual Location
				logger.trace("exception when reading the buffered image", ioe);
				// If the icon URL cannot be read, the default image is tried once. The icon is
				// then taken again, because resetDefaultImage changes what getImage returns.
				resetDefaultImage();
				imageIcon = getImage();
				url = null;
				try {
					url = new URL(imageIcon.getDescription());
					bImage = ImageIO.read(url);
				} catch (IOException ioException) {
					logger.trace("exception when reading the default buffered image", ioException);
					url = null;
					// When the default image also fails, the constructor returns with si left
					// null, and no listeners, preferred size or icon are set.
					return;
				}

			}
			imageIcon.setImage(bImage);

			// change to ShadowIcon, modify the values above if necessary
			si = new ShadowIcon(bImage);

			changeSize();
			addListeners();
			setIcon(si);
		}

		/**
		 * Resets Enabled Image.
		 */
		private void resetEnabledImage() {
			// create new shadow icon using copy image
			BufferedImage bImage = copyImage;
			// Without an earlier disableButton there is no copy, and the current, possibly gray,
			// icon is kept.
			if (null != copyImage) {
				si = new ShadowIcon(bImage);
				setIcon(si);
			}
		}

		/**
		 * Add listeners to simulate the effects of mouse moving or clicing
		 */
		private void addListeners() {
			addMouseMotionListener(new MouseMotionListener() {
				@Override
				public void mouseDragged(MouseEvent e) {
					if (WelcomeTextButton.this instanceof ApplicationButton) {
						if (false == isSingleSelected()) {
							// set the state of mouse to normal state
							si.setState(ShadowIcon.NORMAL);
						}
					} else {
						si.setState(ShadowIcon.NORMAL);
					}

				}

				@Override
				public void mouseMoved(MouseEvent e) {
					if (WelcomeTextButton.this instanceof ApplicationButton) {
						if (false == isSingleSelected()) {
						}
					} else {
						if (isHoverImage(si.getImage(), e.getPoint())) {
							si.setState(ShadowIcon.HOVER);
						} else {
							si.setState(ShadowIcon.NORMAL);
						}
					}
				}
			});

			addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent event) {
					// Setting proper state when user pressed on Button
					if (false == WelcomeTextButton.this instanceof ApplicationButton) {
						si.setState(ShadowIcon.PRESSED);
					}
					// Left click with Control key fires a control click, otherwise a normal click action
					if (SwingUtilities.isLeftMouseButton(event)
							&& ((event.getModifiers() & MouseEvent.CTRL_MASK) == MouseEvent.CTRL_MASK))
					{
						fireControlClick();
					} else {
						// A right press passes false, which can still select an unselected button.
						fireClickAction(SwingUtilities.isLeftMouseButton(event));
					}

					// Show Popup Menu when its Right Mouse Click Action
					showPopupForButton(event);

				}

				@Override
				public void mouseExited(MouseEvent e) {
					if (isSingleSelected()) {
						// WorkbenchButton is selected element, should not reset
						// the state of the mouse
					} else {
					}
				}

				// Used for handling Double Click Action
				@Override
				public void mouseClicked(MouseEvent e) {
					// Only a double click with the left button and no modifier keys matches,
					// because getModifiers must equal BUTTON1_MASK exactly.
					if ((2 == e.getClickCount()) // checking is the Click Count is 2 or not
							&& (MouseEvent.BUTTON1_MASK == e.getModifiers())) // left button only, no modifier keys
					{
						/* 
						Call the processClick which performs respective execution
						 */
						try {
							processClick(e.getSource()); // Send the source to the Method
						} catch (Throwable e1) {
							// Remove the button from the welcome page
							WelcomeManager.getWelcomeRef().removeTextButton(WelcomeTextButton.this);
							logger.trace("IView Handled error in welcome text Button mouse clickAction"+e1);
						}
					}
				}
			});
		}

		/**
		 * Change the size of the whole icon area and setPreferredSize()
		 */
		private void changeSize() {
			int iWidth = getIconDefualtWidth();
			int iHeight = getIconDefualtHeight();

			Dimension shadowDim = new Dimension(iWidth, iHeight);
			// The preferred size adds shadowSize to each axis, for example 48 by 48 becomes 52 by
			// 52, leaving room for the offset shadow.
			shadowDim.setSize(shadowDim.getWidth() + shadowSize, shadowDim.getHeight() + shadowSize);
			setPreferredSize(shadowDim);
			revalidate();
		}

		/**
		 * Check if it is hover image or not
		 * 
		 * @param image
		 *            the icon
		 * @param point the point where the mouse pointer hovers
		 * @return true if hovering
		 */
		private boolean isHoverImage(Image image, Point point) {
			int imgWidth = getIconDefualtWidth();
			int imgHeight = getIconDefualtHeight();
			int w = getWidth();
			int h = getHeight();
			// The icon is centred horizontally and vertically in the label. The bounds are
			// inclusive, so a 48-pixel icon in a 60-pixel label covers x from 6 to 54.
			int x1 = (w - imgWidth) / 2;
			int y1 = (h - imgHeight) / 2;
			int x2 = x1 + imgWidth;
			int y2 = y1 + imgHeight;
			boolean result = false;
			double x = point.getX();
			double y = point.getY();
			if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {
				result = true;
			}
			return result;
		}

		/**
		 * To paint the icon with shape for selection
		 */
		private class ShadowIcon extends ImageIcon {

			private static final long serialVersionUID = 5751299188989672652L;

			private static final int NORMAL = 0;
			private static final int HOVER = 1;
			private static final int PRESSED = 2;
			/**
			 * The state starts at 0, which is NORMAL.
			 */
			private int state;
			private Color shadowHig = NORMAL_HIG_COLOR;
			private Color shadowLow = NORMAL_LOW_COLOR;

			private boolean disabled = false;

			public ShadowIcon(BufferedImage image) {
				super(image);
			}

			public void setState(int state) {
				// Setting the same state again skips the repaint.
				if (this.state == state) {
					return;
				}
				this.state = state;
				shadowLabelRepaint();
			}


			@Override
			public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2d = (Graphics2D) g;
				// set Transparency
				if(isTransparent()){
					// A transparent button is painted at half opacity.
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
				}else{
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
				}
				BufferedImage image = (BufferedImage) getImage();
				// Focus-selected and disabled buttons always use the pressed drawing, whatever the
				// mouse state.
				if (isFocusSelected() || false == WelcomeTextButton.this.isEnabled()) {
					drawPressedState(c, g, image);

				} else {
					switch (state) {
					case NORMAL:
						drawNorState(c, g, x, y, image);
						break;
					case HOVER:
						shadowHig = HOVER_HIG_COLOR;
						shadowLow = HOVER_LOW_COLOR;
						drawHoverState(c, g, x, y, image);
						break;

					case PRESSED:
						drawPressedState(c, g, image);
						break;
					default:
						break;
					}
				}
			}

			private void drawNorState(Component c, Graphics g, int x, int y, BufferedImage image) {
				shadowHig = NORMAL_HIG_COLOR;
				shadowLow = NORMAL_LOW_COLOR;
				drawShadowState(c, g, x, y, image);
			}

			private void drawHoverState(Component c, Graphics g, int x, int y, BufferedImage image) {
				shadowHig = HOVER_HIG_COLOR;
				shadowLow = HOVER_LOW_COLOR;
				drawShadowState(c, g, x, y, image);
			}

			private void drawPressedState(Component c, Graphics g, BufferedImage image) {
				int iWidth = getIconDefualtWidth();
				int iHeight = getIconDefualtHeight();

				int shadowX = (getWidth() - iWidth) / 2;
				// The pressed icon is drawn half a shadow offset right and down, which is 2 pixels
				// each way. The graphics are translated by the same amount so the border lines up,
				// then translated back.
				g.drawImage(image, shadowX + (shadowOffsetX / 2), shadowOffsetY / 2, iWidth, iHeight, null);
				g.translate(shadowX + (shadowOffsetX / 2), (shadowOffsetY / 2));
				if ( WelcomeTextButton.this.isEnabled() && false == WelcomeTextButton.this instanceof ApplicationButton) {
					((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					GradientPaint gp = new GradientPaint(0.0f, 0.0f, WB_BORDER_TOP_CLR, 0.0f, iHeight, WB_BORDER_BOTTOM_CLR);
					drawImageBorder((Graphics2D) g, image, gp, 4);
				}
				g.translate(-shadowX - shadowOffsetX / 2, -(shadowOffsetY / 2));

				// Grayscale conversion writes over the icon's own image, so it is done only once,
				// guarded by the disabled flag. A new ShadowIcon starts with the flag false.
				if (!disabled && !WelcomeTextButton.this.isEnabled()) {
					disabled = true;
					convertToGrayscale(image);
				}
			}

			private void drawShadowState(Component c, Graphics g, int x, int y, BufferedImage image) {
				// draw shape shadow first
				int imgWidth = getIconDefualtWidth();
				int imgHeight = getIconDefualtHeight();

				// only workbench buttons get a shadow
				if (WelcomeTextButton.this instanceof WorkbenchButton) {
					// Only WorkbenchButton instances get the traced drop shadow, and it is painted
					// before the icon so the icon covers it.
					Shape recShape = ImageTool.getShape(smallerImage(image), 100, imgWidth, imgHeight, true);
					paintShadow((Graphics2D) g, shadowSize, recShape);
				}

				// draw icon
				g.drawImage(image, (getWidth() - imgWidth) / 2, 0, imgWidth, imgHeight, null);
				// draw white color in border when hovering
				if (state == HOVER && false == isPortalStyleButton()) {
					drawImageBorder((Graphics2D) g, image, Color.WHITE, 2);
				}
			}

			/**
			 * To paint the image border underneath the icon for selection
			 * 
			 * @param g2 the graphics object used to paint
			 * @param image the button image used to calculate border length
			 * @param paint the type of color to paint
			 * @param strokeSize the border stroke size
			 */
			private void drawImageBorder(Graphics2D g2, BufferedImage image, Paint paint, int strokeSize) {
				int iWidth = getIconDefualtWidth();
				int iHeight = getIconDefualtHeight();
				int shadowX = 0;
				// Only in hover without focus selection are the graphics untranslated, so the
				// horizontal centring is added here. In the pressed state the caller has already
				// applied it.
				if (state == HOVER && false == isFocusSelected()) {
					int drawSelfX = (getWidth() - iWidth) / 2;
					shadowX = drawSelfX;
				}
				// set color
				g2.setPaint(paint);

				// Scaling happens twice. The first pass already yields iWidth - 2 by iHeight - 2,
				// so the second uses a factor of 1 and keeps that size.
				image = getBorderImage(getBorderImage(image));

				int x = 2;
				int y = 2;
				g2.translate(x + shadowX, y);

				g2.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Shape recShape = ImageTool.getShape(image, 0, iWidth, iHeight, false);
				// A selected, enabled button gets a half-transparent fill over the icon shape.
				if (WelcomeTextButton.this.isEnabled() && isSingleSelected()) {
					// draw shape
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .5f));
					g2.setColor(SELECTED_COLOR);
					g2.fill(recShape);
				}
				// In this class isDrawBorder returns false, so the outline is drawn only where a
				// subclass overrides it.
				if (isDrawBorder()) {
					g2.setStroke(new BasicStroke(strokeSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g2.draw(recShape);
				}
			}
			

			/**
			 * Convert the BufferedImage to Gray colors
			 * 
			 * @param image the image converted into gray scale
			 */
			public void convertToGrayscale(BufferedImage image) {
				ColorConvertOp colorConvert = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
				colorConvert.filter(image, image);
				shadowLabelRepaint();
			}

			/**
			 * Return a new BufferedImage for highlighting as icon border
			 */
			private BufferedImage getBorderImage(BufferedImage image) {
				AffineTransform at = new AffineTransform();
				int iWidth = getIconDefualtWidth();
				int iHeight = getIconDefualtHeight();
				// The image is scaled to two pixels less than the icon size on each axis, for
				// example 48 by 48 becomes 46 by 46. This inset keeps the outline inside the icon
				// area.
				at.scale(((float) iWidth - 2) / image.getWidth(), ((float) iHeight - 2) / image.getHeight());

				AffineTransformOp p = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
				return p.filter(image, null);
			}

			/**
			 * Paint the shadow
			 * 
			 * @param g2 the graphics object used to paint
			 * @param size the size of the shadow
			 * @param shape the shape which was painted with shadow
			 */
			private void paintShadow(Graphics2D g2, int size, Shape shape) {
				int iWidth = getIconDefualtWidth();
				int x = (getWidth() - iWidth) / 2;
				// The shadow is shifted past the centred icon by offset plus size on each axis (4
				// + 4 = 8 pixels here). The matching translate after the loop must stay in step,
				// or every later drawing on this Graphics is displaced.
				g2.translate(x + shadowOffsetX + shadowSize, shadowOffsetY + shadowSize);
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				// The shadow colour is a blend of shadowLow and shadowHig weighted by 1/size. With
				// size 4 the weight is 0.25, so the NORMAL colour's alpha is 100 * 0.25 + 0 * 0.75
				// = 25 and HOVER's is 204 * 0.25 = 51.
				float coe = 2f / (size * 2);

				Color color = getMixedColor(shadowLow, coe, shadowHig, 1 - coe);
				// The shape is stroked with widths size*2 down to 0 in steps of 2 (8, 6, 4, 2, 0
				// for size 4). Each pass uses the same translucent colour, so the overlapping
				// strokes build a shadow that is darkest near the outline and fades outward.
				for (int i = size * 2; i >= 0; i -= 2) {
					g2.setColor(color);
					g2.setStroke(new BasicStroke(i));
					g2.draw(shape);
				}
				g2.translate(-x - shadowOffsetX - shadowSize, -shadowOffsetY - shadowSize);

			}

			/**
			 * Return the smaller image for covering the shadow
			 */
			private BufferedImage smallerImage(BufferedImage image) {
				AffineTransform at = new AffineTransform();
				int iWidth = getIconDefualtWidth();
				int iHeight = getIconDefualtHeight();
				// The image shrinks by twice the shadow size on each axis, so 48 becomes 40 with
				// shadowSize 4. The traced shadow shape then lies inside the icon.
				at.scale((iWidth - shadowSize * 2f) / image.getWidth(), (iHeight - shadowSize * 2f) / image
						.getHeight());

				AffineTransformOp p = new AffineTransformOp(at, AffineTransformOp.TYPE_BILINEAR);
				return p.filter(image, null);
			}

		}

		/**
		 * Utility method to find the mixed color between two color according to specified coefficient. The result color
		 * = color1 * coe1 + color2 * coe2.
		 * 
		 * @param color1 the first color to mix
		 * @param coe1 the coefficient of color1, should be the range from 0 to 1
		 * @param color2 the second color to mix
		 * @param coe2 the coefficient of color2, should be the range from 0 to 1
		 * @return a Color instance which contains the mixed color
		 */
		private Color getMixedColor(Color color1, float coe1, Color color2, float coe2) {
			int[] rgb1 = { color1.getRed(), color1.getGreen(), color1.getBlue(), color1.getAlpha() };
			int[] rgb2 = { color2.getRed(), color2.getGreen(), color2.getBlue(), color2.getAlpha() };

			for (int i = 0; i < rgb1.length; i++) {
				// Alpha is mixed together with red, green and blue. If the two coefficients add up
				// to more than 1, a channel can pass 255, and the Color constructor rejects values
				// outside 0..255.
				rgb1[i] = (int) (rgb1[i] * coe1 + rgb2[i] * coe2);
			}

			return new Color(rgb1[0], rgb1[1], rgb1[2], rgb1[3]);
		}

		private void shadowLabelRepaint() {
			repaint();
		}

	}

	@Override
	protected void executeCommand() {
		// Passing WelcomeButtonInfo because the WelcomeButtonInfo is created as per the text button command.
		WelcomeManager.getWelcomeRef().getIWBExtension().execute(new WelcomeButtonInfo(this));
	}

	/**
	 * Sets the listener which is notified when this button is clicked
	 * 
	 * @param iClickListener the IClickListener which listens the click action on this class
	 */
	public void addSelectionListener(IClickListener iClickListener) {
		this.iClickListener = iClickListener;
	}

	@Override
	public void fireClickAction(boolean isSingleClick) {
		// A left click on a button that is already selected notifies the listener again. Any other
		// click on a selected button, or on one that is disabled or has no listener, returns
		// before the selection changes. A right click (isSingleClick false) on an unselected,
		// enabled button with a listener still selects it.
		if (isSingleClick && isSingleSelected()) {
			// when same button is clicked again, it should response the click
			// event
			if (null != iClickListener) {
				iClickListener.buttonClicked(this);
			}
		} else if (isSingleSelected() || null == iClickListener || false == isEnabled()) {
			// Do nothing if it's already in "selected" state
			return;
		} else {
			iClickListener.buttonClicked(this);
		}
		// Reached only after the listener was notified, or after a repeat left click with no
		// listener. ApplicationButton shows the pressed look and other buttons show hover.
		setSingleSelected(true);
		getTitleComponent().repaint();
		// make it in "selected" state
		if (this instanceof ApplicationButton) {
			setState(ShadowIconLabel.ShadowIcon.PRESSED);
		} else {
			setState(ShadowIconLabel.ShadowIcon.HOVER);
		}

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Repaint so the change between the enabled look and the pressed, grayscale look shows at
		// once.
		repaint();
	}

	public boolean isDrawBorder() {

		return false;
	}

	/**
	 * This method is used to disable the WB button
	 */
	void disableButton() {
		// Copy the image to temporary buffered image
		copyImage = ((BufferedImage) shadowIconLabel.si.getImage());
		// copyData gives the copy its own raster. The later in-place grayscale conversion then
		// leaves the copy in colour, and enableButton can rebuild the icon from it.
		WritableRaster raster = copyImage.copyData(null);
		copyImage = new BufferedImage(copyImage.getColorModel(), raster, copyImage.isAlphaPremultiplied(), null);

	}

	/**
	 * This method is used to enable the WB button
	 */
	void enableButton() {
		shadowIconLabel.resetEnabledImage();

	}
	

	/*
	 * Set the command looker for this Process
	 */
	public boolean setCommandProcessor(ICommandProcessor comProc) {
		m_commandProcessor = comProc;
		return true;
	}

	/*
	 * Get the command looker for this Process
	 */
	public ICommandProcessor getCommandProcessor() {

		return m_commandProcessor;
	}
	
	@Override
	protected boolean isPersistenceToAllUsers() {
		// Without a welcome page reference, settings are kept per user.
		if(null == WelcomeManager.getWelcomeRef()){
			return false;
		}else{
			return  WelcomeManager.getWelcomeRef().isAllUsersLocation();
		}
	}
	
	/**
	 * Return true if the button is marked as need to commit.
	 * 
	 * @return the needCommit
	 */
	public boolean isNeedCommit() {
		return needCommit;
	}
	/**
	 * Update the need commit status of button on cut/copy paste actions
	 * @param needCommit the needCommit to set
	 */
	public void setNeedCommit(boolean needCommit) {
		this.needCommit = needCommit;
	}
	
	/**
	 * Set the button is paste button or not
	 * @param newState boolean value to set the state of the button
	 */
	public void setButtonPasted(boolean newState){
		this.buttonPasted = newState;
	}
	
	/**
	 * @return the buttonPasted
	 */
	public boolean isButtonPasted() {
		return buttonPasted;
	}
	/**
	 * Checks whether a button with the same specification is already loaded in the current page.
	 * If not loaded, the button name is added to the list.
	 * @param buttonList Button List to be search for the descriptor class
	 * @return True, indicating no need for another textButton with same specification.
	 * 		   False, for loading of a new button.
	 */
	boolean isButtonLoaded(ArrayList<String> buttonList)
	{
		// Contains Button name and category combination
		String btnName = null;
		
		// Check for button if its instance of workbench button
		if( this instanceof WorkbenchButton)
		{
			// Workbench buttons are keyed by full name alone, and other buttons by full name plus
			// category. Because an unseen key is added to the list, a second call with the same
			// key returns true.
			btnName = this.getFullName();
		}
		else // other buttons concatenate fullName & category
		{
			btnName = this.getFullName() + this.getCategory();
		}
		// checking whether button already loaded
		if(buttonList.contains(btnName))
		{
			logger.trace("Fail to load as button with name " + btnName +" already loaded");
			return true;
		}
		else
		{
			buttonList.add(btnName);
			return false;
		}
	}

	
}
