package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.ComposeFrameModel;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuAuthorization;
import com.beldatra.iview.templates.devicepanel.model.PopupMenuResponseObjectPair;
import com.beldatra.iview.templates.devicepanel.model.component.Card;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DoubleCard;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyShelf;
import com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;
import com.beldatra.iview.util.DebugTracer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>Title: 通用面板模板</p>
 *
 * <p>Description: 绘图面板类,此类对响应需求提供响应,实现Clickablec等接口的连接</p>
 *
 *
 */


public class DrawingPanel extends JPanel implements MouseListener,
		MouseMotionListener {
	protected ResPropertiesBundle res = ResPropertiesBundle.getInstance();

	// 绘图时可以使用的Image
	private BufferedImage drawingImage = null;

	/**
	 * Root of the drawn tree: every hit test and full redraw starts here. endTask sets it to null,
	 * which is why mouseMoved and the navigation methods check it first.
	 */
	protected DevicePanelComponent container = null;

	/**
	 * Owning panel, supplying the model's configuration, the Clickable callback, the popup menu
	 * and its authorization, the parent-activated state and the scroll panes used when navigation
	 * crosses into another frame.
	 */
	protected DevicePanel devicePanel = null;

	// 当前鼠标指向的组件
	protected DevicePanelComponent currentComponent = null;

	// 选中组件
	protected DevicePanelComponent selectedComponent = null;

	// 当前弹出条对象
	protected JPopupMenu currentPopupMenu = null;

	protected EmulationalListener emulationalListener = null;

	/**
	 * Taken from this component in the constructor; the binding methods fill it with names that
	 * the InputMap entries point to.
	 */
	protected ActionMap actionMap = null;

	//填充InputMap
	protected InputMap inputMap = null;

	/**
	 * Chooses between getComposePopupMenu and getNormalPopupMenu in progressRightClick; it is
	 * false until setIsComposeFrame changes it.
	 */
	private boolean isComposeFrame = false;

	/**
	 * Set only when the model's configuration supplies a key table; otherwise the fixed arrow and
	 * Enter bindings are used.
	 */
	protected KeyConfigure keyConfigure = null;

	/**
	 * Each action object is created once and shared: initKeyEvent puts these in the ActionMap
	 * directly, and initConfigureKeyEvent reaches them through valueToActionMap.
	 */
	private ExtentFirstToLastAction extentFirstToLastAction = new ExtentFirstToLastAction();
	private ReleasedAction releasedAction = new ReleasedAction();
	private ExtentLastToFirstAction extentLastToFirstAction = new ExtentLastToFirstAction();
	private DepthHightToLower depthHightToLower = new DepthHightToLower();
	private DepthLowerToHight depthLowerToHight = new DepthLowerToHight();
	private CallPopupMenu callPopupMenu = new CallPopupMenu();

	/**
	 * Maps the index strings "0" to "5" onto the shared actions; it is filled only when a
	 * configured key table is used.
	 */
	private HashMap valueToActionMap = new HashMap();

	/**
	 * True when a double click is detected: a plain left click that closes an open menu, or a
	 * right double click in mouseReleased. mouseReleased resets it before scheduling the popup,
	 * and progressRightClick and its deferred runnable both read it to suppress the menu.
	 */
	private boolean isDoubleClick = false;
	
	// 记录鼠标释放事件
	MouseEvent lastReleaseMouseEvent = null;
	
	/**
	 * Fallback menu for right clicks on empty space, built here from the configured panel menu
	 * name or set later; showDrawingPanelPopupMenu uses it only when devicePanel.getPopupMenu()
	 * returns null.
	 */
	private JPopupMenu devicePanelPopupMenu = null;
	/**
	 * 构造方法
	 * @param container DevicePanelComponent 支持绘图的DevicePanelComponent对象
	 * @param devicePanel DevicePanel 此DrawingPanelt所在的Panel对象
	 */
	DrawingPanel(DevicePanelComponent container, DevicePanel devicePanel) {
		this.container = container;
		this.devicePanel = devicePanel;
		// The offscreen image takes its size from the container once, at construction; reinit does
		// not resize it.
		int w = container.getWidth() ;
		int h = container.getHeight() ;
		DebugTracer.trace(DebugTracer.DEBUG_TRACE,
				"DrawingPanel","DrawingPanel",
								 new StringBuilder("creat a new DrawingPanel:")
								  .append("w=[").append(w).append("]").append(" h=[").append(h).append("]")
								  .toString());
		// The image is 5 pixels wider and 10 pixels taller than the container, so a 400x300
		// container gives a 405x310 image. TYPE_INT_ARGB keeps transparency where nothing is
		// drawn.
		drawingImage = new BufferedImage(w + 5, h + 10, BufferedImage.TYPE_INT_ARGB);

		actionMap = getActionMap();
		// WHEN_FOCUSED bindings fire only while this panel has keyboard focus, which is why
		// mousePressed calls requestFocus.
		inputMap = getInputMap(JComponent.WHEN_FOCUSED);
		// 必须的初始化内容
		addMouseListener(this);
		addMouseMotionListener(this);
		//只有注册ToolTipManager，addMouseMotionListener(this)才会发效,
		//否则只有等着MouseReleased的事件回去唤起TooTip
		ToolTipManager.sharedInstance().registerComponent(this);
		
		// A configured key table replaces the default arrow and Enter bindings entirely; the two
		// sets are never combined.
		if (devicePanel.getModel().getConfigureUtilities().getKeyConfigure() == null) {
			//需要定义按键信息
			initKeyEvent();
		}
		else {
			keyConfigure = devicePanel.getModel().getConfigureUtilities().
					getKeyConfigure();
			initConfigureKeyEvent(keyConfigure);
		}
		// When no panel menu name is configured, or the name has no pair, devicePanelPopupMenu
		// stays null until setDevicePanelPopupMenu supplies one.
		String popMenuName = devicePanel.getModel().getConfigureUtilities().getDevicePanelPopName();
		if (popMenuName != null) {
			PopupMenuResponseObjectPair pair = devicePanel.getModel().getConfigureUtilities().getPopupMenuResponseObjectPair(popMenuName);
			if (pair != null) {
				devicePanelPopupMenu = pair.getPopupMenu(devicePanel);
			}
		}
	}

	/**
	 * Points the panel at a new tree and clears selection, hover and the last release event, so
	 * that no component of the old tree is highlighted or hit-tested by a pending popup. Key
	 * bindings, listeners and the image are kept. The owning panel is replaced only when it
	 * differs.
	 */
	protected void reinit(DevicePanelComponent _container, DevicePanel _devicePanel) {

		this.container = null;
		this.container = _container;

		this.selectedComponent = null;
		this.currentComponent = null;
		lastReleaseMouseEvent = null;

		if (devicePanel != _devicePanel) {
			this.devicePanel = null;
			this.devicePanel = _devicePanel;
		}

	}

	/**
	 * Index "5" is the shared release action. Indices "0" to "4" are right, left, down, up and
	 * Enter in the order initKeyEvent binds them.
	 */
	private void initActionMap() {
		this.valueToActionMap.put("0", extentFirstToLastAction);
		this.valueToActionMap.put("1", extentLastToFirstAction);
		this.valueToActionMap.put("2", depthHightToLower);
		this.valueToActionMap.put("3", depthLowerToHight);
		this.valueToActionMap.put("4", callPopupMenu);
		this.valueToActionMap.put("5", releasedAction);
	}

	/**
	 * The key table keeps pressed strokes under "0" to "4" and the matching released strokes under
	 * "5" to "9". The name table gives a prefix per index, and "keyPressed" or "keyReleased" is
	 * appended to it. For example, at i=2 the pressed stroke "2" is bound to the descend action
	 * and the released stroke "7" to the release action. A null keyConfigure falls back to the
	 * defaults.
	 */
	private void initConfigureKeyEvent(KeyConfigure keyConfigure) {
		if (keyConfigure != null) {
			this.initActionMap();
			HashMap keyStrokeHashMap = keyConfigure.getKeyStrokeHashMap();
			HashMap keyNameHashMap = keyConfigure.getKeyName();
			KeyStroke pressedKey;
			KeyStroke releasedKey;
			String pressedKeyName;
			String releasedKeyName;
			// j runs from 5 to 9 in step with i, pairing each pressed stroke with its released
			// stroke.
			int j = 5;
			for (int i = 0; i < 5; i++) {
				pressedKey = (KeyStroke) keyStrokeHashMap.get(String.valueOf(i));
				releasedKey = (KeyStroke) keyStrokeHashMap.get(String.valueOf(j));

				releasedKeyName = keyNameHashMap.get(String.valueOf(i)) +
						"keyReleased";
				pressedKeyName = keyNameHashMap.get(String.valueOf(i)) +
						"keyPressed";
				inputMap.put(pressedKey, pressedKeyName);
				inputMap.put(releasedKey, releasedKeyName);
				// Every configured release maps to the same release action, which fires the click
				// callback for the new selection.
				actionMap.put(releasedKeyName,
							  (AbstractAction) valueToActionMap.
							  get(String.valueOf(5)));
				//添加从0-4对应的action对象
				actionMap.put(pressedKeyName,
							  (AbstractAction) valueToActionMap.
							  get(String.valueOf(i)));
				j++;
			}
		}
		else {
			this.initKeyEvent();
		}
	}

	/**
	 * Each call returns a new Graphics2D on the offscreen image, which the caller must dispose.
	 * Drawing reaches the screen only after a repaint, when paintComponent copies the image.
	 */
	public Graphics2D getDrawingGraphics() {
		return drawingImage.createGraphics();
	}

	/**
	 * Pressed and released strokes are registered for all five keys. The right and left releases
	 * have no action entry because their pressed actions call keyReleased themselves. Down, up and
	 * Enter releases use releasedAction. The name strings must match exactly between InputMap and
	 * ActionMap.
	 */
	private void initKeyEvent() {
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false),"rightPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true), "rightReleased");
		actionMap.put("rightPressed", extentFirstToLastAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false),"lefttPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true),"leftReleased");
		actionMap.put("lefttPressed", extentLastToFirstAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false),"downPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, true), "downReleased");
		actionMap.put("downPressed", depthHightToLower);
		actionMap.put("downReleased", releasedAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false),"upPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, true), "upReleased");
		actionMap.put("upPressed", depthLowerToHight);
		actionMap.put("upReleased", releasedAction);

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),"enterPressed");
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), "enterReleased");
		actionMap.put("enterPressed", callPopupMenu);
		actionMap.put("enterReleased", releasedAction);
	}

	/**
	 * 取得主面板组件
	 * @return DevicePanelComponent
	 */
	DevicePanelComponent getContainer() {
		return this.container;
	}

	DevicePanelComponent getSelectedComponent() {
		return this.selectedComponent;
	}

	void setSelectedComponent(DevicePanelComponent selectedComponent) {

		this.selectedComponent = selectedComponent;
	}

	/**
	 * Redraws the whole tree into the image and puts the highlight back on the selection only if
	 * it is on the current page. It also hides and drops any open popup, since it may point at
	 * components that were just redrawn.
	 */
	void repaintAgain() {
		Graphics2D g = getDrawingGraphics() ;
		container.draw(g);
		if(selectedComponent != null && selectedComponent.isInCurrentPage()){
			selectedComponent.setIsSelected(true);
			selectedComponent.selectedShapedDraw(g);
		}
		if(currentPopupMenu != null){
			currentPopupMenu.setVisible(false);
			currentPopupMenu = null;
		}
		g.dispose();
		this.repaint();
	}

	/**
	 * Listeners are removed first so that no mouse event reaches handlers that use container or
	 * devicePanel after they are set to null. Bindings are cleared, and the component is
	 * unregistered from the tooltip manager that the constructor registered it with.
	 */
	void endTask() {

		this.removeMouseListener(this);
		this.removeMouseMotionListener(this);

		if (this.actionMap != null) {
			this.actionMap.clear();
		}
		if (this.inputMap != null) {
			this.inputMap.clear();
		}

		this.actionMap = null;
		this.inputMap = null;
		if (this.valueToActionMap != null) {
			this.valueToActionMap.clear();
		}
		this.valueToActionMap = null;

		this.keyConfigure = null;
		this.devicePanel = null;

		this.container = null;
		this.currentComponent = null;
		this.selectedComponent = null;

		if (this.currentPopupMenu != null) {
			if (this.currentPopupMenu.isVisible()) {
				this.currentPopupMenu.setVisible(false);
			}
		}
		this.currentPopupMenu = null;

		ToolTipManager.sharedInstance().unregisterComponent(this);
	}

	/**
	 * Calls paint directly instead of the default update path.
	 */
	public void update(Graphics g) {
		this.paint(g);
	}

	/**
	 * super clears the background, then the offscreen image is copied at the origin; all visible
	 * content comes from that image.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(drawingImage, 0, 0, null);
	}

	/**
	 * Comparing getModifiers() with BUTTON1_MASK using == matches only a left click with no
	 * modifier keys held. If a menu is open, it is hidden and the click is treated as a double
	 * click, so a deferred show that is still pending does nothing.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getModifiers() == InputEvent.BUTTON1_MASK) {
			if(currentPopupMenu != null) {
				synchronized(currentPopupMenu) {
					currentPopupMenu.setVisible(false);
					isDoubleClick = true;
				}
			}
		}

		currentComponent = container.matchCurrentComponent(e.getX(), e.getY());
		if (e.getModifiers() == InputEvent.BUTTON1_MASK &&
			currentComponent != null) {
			// 按下鼠标左键并且点中组件加入俺的有效范围
			if (devicePanel.getClickable() == null) {
				return;
			}
			// Click-count parity decides the callback: counts 2 and 4 call doubleClick, counts 1
			// and 3 call click. A ClickableEx also gets the overload that carries the event, after
			// the plain call.
			if (e.getClickCount() % 2 == 0) {
				devicePanel.getClickable().doubleClick(currentComponent);
				if(devicePanel.getClickable() instanceof ClickableEx) {
					((ClickableEx) devicePanel.getClickable()).doubleClick(currentComponent, e);
				}
			}
			else if (e.getClickCount() % 2 == 1) {
				devicePanel.getClickable().click(currentComponent);
				if(devicePanel.getClickable() instanceof ClickableEx) {
					((ClickableEx) devicePanel.getClickable()).click(currentComponent, e);
				}
			}
		}
	}

	public void mouseEntered(MouseEvent e) { ; }

	public void mouseExited(MouseEvent e) { ; }

	public void mousePressed(MouseEvent e) {
		// Press selects: no component or a non-selectable one leaves the selection unchanged.
		currentComponent = container.matchCurrentComponent(e.getX(), e.getY());
		if (currentComponent == null) {
			return;
		}
		if (!currentComponent.isSelectable()) {
			return;
		}
		Graphics2D g = getDrawingGraphics();
		//此判断是为了嵌套中的FANS对象可以进入给点击选取
		if (currentComponent instanceof FansEnvironmentItem &&
			selectedComponent == currentComponent) {
			// A fans item that is already selected keeps the selection only while the press lands
			// inside its hot area; outside it, the parent tree node's component is selected. This
			// lets a press step out of a nested fans item.
			FansEnvironmentItem fans = (FansEnvironmentItem) currentComponent;
			if (!fans.isInArea(e.getX(), e.getY())) {
				DefaultMutableTreeNode parentTreeNode = (
						DefaultMutableTreeNode) fans.getRelatedTreeNode().
						getParent();

				currentComponent = (DevicePanelComponent)
						parentTreeNode.getUserObject();
				selectedComponent.draw(g);
				progressSelectedComponent(g);
			}
		}
		// When the selection changes, the old component is redrawn without its highlight, the new
		// one is promoted, and the whole container is redrawn into the image.
		if (selectedComponent != currentComponent) {
			if (selectedComponent != null) {
				selectedComponent.draw(g);
			}
			if(currentComponent instanceof FansEnvironmentItem) {
				FansEnvironmentItem fans = (FansEnvironmentItem) currentComponent;
				if(fans.isInArea(e.getX(), e.getY())) {
					progressSelectedComponent(g);
				} else {
					DefaultMutableTreeNode parentTreeNode = (
							DefaultMutableTreeNode) fans.getRelatedTreeNode().
							getParent();

					currentComponent = (DevicePanelComponent)
							parentTreeNode.getUserObject();
					progressSelectedComponent(g);
				}
			} else {
				progressSelectedComponent(g);
			}
			container.draw(g);
		}
		g.dispose();
		// Takes focus so that the WHEN_FOCUSED key bindings start working after a click.
		requestFocus();
	}

	/**
	 * Promotes currentComponent to the selection and draws its highlight; callers make sure
	 * currentComponent is not null.
	 */
	protected void progressSelectedComponent(Graphics2D g) {
		selectedComponent = currentComponent;
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(g);
	}

	public void mouseReleased(MouseEvent e) {
		// Kept as the most recent release; progressRightClick hit-tests at its coordinates and
		// shows a menu only if the event it was given is still this one.
		lastReleaseMouseEvent = e;

		currentComponent = container.matchCurrentComponent(e.getX(), e.getY());
		// A single right click on empty space shows the panel-level menu instead of a component
		// menu.
		if (currentComponent == null) {
			// ユーザー定義ポップアップメニュー表示処理
			if(e.getSource() == this
			&& SwingUtilities.isRightMouseButton(e)
			&& e.getClickCount() ==1){
				showDrawingPanelPopupMenu(e.getX(), e.getY());
			}
			return;
		}
		if (!currentComponent.isSelectable()) {
			return;
		}
		Graphics2D g = getDrawingGraphics();
		// The old highlight is erased only when the old selection is on the current page.
		if (selectedComponent != null &&
			selectedComponent != currentComponent &&
			selectedComponent.isInCurrentPage()) {
			selectedComponent.draw(g);
		}
		if (currentComponent != null) {
			if (currentComponent instanceof FansEnvironmentItem) {
				FansEnvironmentItem fans = (FansEnvironmentItem) currentComponent;
				if (fans.isInArea(e.getX(), e.getY())) {
					progressSelectedComponent(g);
				}
				else { //在点hot area外
					DefaultMutableTreeNode parentTreeNode = (
							DefaultMutableTreeNode) fans.getRelatedTreeNode().
							getParent();

					currentComponent = (DevicePanelComponent)
							parentTreeNode.getUserObject();
					if (selectedComponent == currentComponent) {
						selectedComponent.draw(g);
					}
					progressSelectedComponent(g);
				}
			} else {
				progressSelectedComponent(g);
			}
		}
		g.dispose();
		repaint();
		// Reset before the popup is scheduled, so only a click that arrives during the delay can
		// cancel this menu.
		isDoubleClick = false;
		// A ClickableEx's double-click time defers the popup decision: with 300, the task runs
		// about 300 ms later, giving a second click the chance to set isDoubleClick. With 0 or a
		// plain Clickable, it runs at once.
		int delayTime = 0;

		if(devicePanel.getClickable() != null && devicePanel.getClickable() instanceof ClickableEx) {
			delayTime = ((ClickableEx) devicePanel.getClickable()).getDoubleClickTime();
		}

		IviewUtilTimer timer = new IviewUtilTimer();

		if(delayTime > 0) {
			IviewTimerTask task = new IviewTimerTask() {
				public void run() {
					progressRightClick(e);
				}
			};
			timer.schedule(task, delayTime) ;
		} else {
			progressRightClick(e);
		}

		// Right clicks also fire the callbacks: count 1 calls click and count 2 calls doubleClick,
		// and count 2 marks the double click so a pending menu is dropped. Exceptions from the
		// callbacks are traced and not passed on.
		if (SwingUtilities.isRightMouseButton(e) &&
			devicePanel.getClickable() != null && selectedComponent != null) {
			try {
				if (e.getClickCount() == 1) {
					devicePanel.getClickable().click(selectedComponent);
					if(devicePanel.getClickable() instanceof ClickableEx) {
						((ClickableEx) devicePanel.getClickable()).click(currentComponent, e);
					}
				}
				else if (e.getClickCount() == 2) {
					isDoubleClick = true;
					devicePanel.getClickable().doubleClick(selectedComponent);
					if(devicePanel.getClickable() instanceof ClickableEx) {
						((ClickableEx) devicePanel.getClickable()).doubleClick(currentComponent, e);
					}
				}
			}
			catch (Exception ex) {
				DebugTracer.trace(ex);
			}
		}
	}

	protected void progressRightClick(final MouseEvent e) {
		// popupMenu displapy
		DevicePanelComponent clickComponent = container.matchCurrentComponent(lastReleaseMouseEvent.getX(),
				lastReleaseMouseEvent.getY());

		// A menu is built only for a single right click, not part of a double click, on a
		// component that allows a menu at that point. The hit test uses the last release, which
		// may be newer than e.
		if(! isDoubleClick) { // ダブルクリックでない場合
			if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1) {
				if (clickComponent != null && clickComponent.isPopupMenuAllowed(e.getX(), e.getY())) {
					if(isComposeFrame) {
						currentPopupMenu = getComposePopupMenu(devicePanel,clickComponent);
					} else {
						currentPopupMenu = getNormalPopupMenu(devicePanel, clickComponent);
					}
					//swingutilities.invokeLater,可以把弹出条呼叫的工作丢给AWT Thread
					if(currentPopupMenu != null) {
						// If another release has happened since e, this request is dropped so only
						// the latest click opens a menu. The show runs later on the event thread
						// and checks isDoubleClick again under the menu's lock, the same lock
						// mouseClicked takes while hiding it.
						if(lastReleaseMouseEvent == e) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									final JPopupMenu menu = currentPopupMenu;
									if(menu == null) {
										return;
									}
									synchronized(menu) {
										if(!isDoubleClick) {
											menu.show(DrawingPanel.this,
													e.getX(), e.getY());
										}
									}
								}
							});

						}
					}
				}
			}
		}
	}

	/**
	 * The owning panel's menu takes precedence; the stored fallback is used only when that returns
	 * null.
	 */
	protected void showDrawingPanelPopupMenu(int x, int y){
		if(devicePanel.getPopupMenu() != null) {
			devicePanel.getPopupMenu().show(this, x, y);
		} else if(devicePanelPopupMenu != null) {
			devicePanelPopupMenu.show(this, x, y);
		}
	}

	protected void showPopupMenu(int x, int y){

		// Used by the Enter-key action. The pair is found by the selected component's reference
		// name. With authorization, the hook receives the pair's menu and listener and may return
		// another menu or null. With no pair, the hook can still supply a menu from nulls.
		PopupMenuResponseObjectPair pair  =
				devicePanel.getModel().getConfigureUtilities().
				getPopupMenuResponseObjectPair(selectedComponent.
				getPopupMenuReferrenceName());
		if(pair != null) {
			if(devicePanel.getPopupMenuAuthorization() != null){
				currentPopupMenu = devicePanel.getPopupMenuAuthorization().
								   authorizePopupMenu(pair.getPopupMenu(this.currentComponent),
													  pair.getActionListener(),
													  this.selectedComponent);
			}
			if(devicePanel.getPopupMenuAuthorization() == null){
				currentPopupMenu = pair.getPopupMenu(this.currentComponent);

			}

		} else {
			currentPopupMenu = null;
			if(devicePanel.getPopupMenuAuthorization() != null){
				currentPopupMenu = devicePanel.getPopupMenuAuthorization().authorizePopupMenu(null,null,this.selectedComponent);
			}
		}
		if(currentPopupMenu != null) {
			currentPopupMenu.show(this, x, y);
		}
	}

	/**
	 * Same resolution as showPopupMenu, but for the given component, and the menu is returned
	 * instead of shown.
	 */
	private JPopupMenu getNormalPopupMenu(DevicePanel _devicePanel, DevicePanelComponent _currentComponet){
		JPopupMenu popMenu = null;

		PopupMenuResponseObjectPair pair =
				_devicePanel.getModel().getConfigureUtilities().
				getPopupMenuResponseObjectPair(_currentComponet.
				getPopupMenuReferrenceName());

		if (pair != null) {
			if (_devicePanel.getPopupMenuAuthorization() != null) {
				popMenu = _devicePanel.getPopupMenuAuthorization().
						   authorizePopupMenu(pair.getPopupMenu(_currentComponet),
											  pair.getActionListener(),
											  _currentComponet);

				} else {
					popMenu = pair.getPopupMenu(_currentComponet);
				}
			} else {
			if (_devicePanel.getPopupMenuAuthorization() != null) {
				popMenu = _devicePanel.getPopupMenuAuthorization().authorizePopupMenu(
						null, null, _currentComponet);
			}
		}
		return popMenu;
	}

	private JPopupMenu getPopupMenuPair(DevicePanel _devicePanel, DevicePanelComponent _currentComponet,
										String popupMenuName,int devicePanelIndex,boolean useClonedMenu){
		JPopupMenu popMenu  = null;
		// For composed frames, configuration is looked up per sub-frame number and device panel
		// index. useClonedMenu asks the pair for a clone tied to that index, so both halves of a
		// merged menu get their own items. It returns null when no pair exists.
		PopupMenuResponseObjectPair pair =
						((ComposeFrameModel) _devicePanel.getModel()).
						getConfigureUtilities(_currentComponet.subFrameNo, devicePanelIndex).
						getPopupMenuResponseObjectPair(popupMenuName);
		if (pair != null) {
			JPopupMenu tempPopMenu = null;
			if(useClonedMenu){
				tempPopMenu = pair.getClonePopupMenu(_currentComponet, devicePanelIndex);
			}else{
				tempPopMenu = pair.getPopupMenu(_currentComponet);
			}
			ComposeFrameModel model = ((ComposeFrameModel)_devicePanel.getModel());
			// Authorization is looked up by the component's own sub-frame number and
			// devicePanelIndex, not by the index passed in.
			PopupMenuAuthorization popupMenuAuthorization = model.getPopupMenuAuthorization(_currentComponet.subFrameNo, _currentComponet.devicePanelIndex);
			if(popupMenuAuthorization != null) {
				popMenu = popupMenuAuthorization.authorizePopupMenu(tempPopMenu,
						pair.getActionListener(), _currentComponet);
			}
			else {
				popMenu = tempPopMenu;
			}
		}
		return popMenu ;
	}

	private JPopupMenu getComposePopupMenu(DevicePanel _devicePanel, DevicePanelComponent _currentComponet){
		JPopupMenu popMenu  = null;
		// A name containing '+' builds one popup with one submenu per token. A name without one is
		// resolved directly, and only for components with a sub-frame number above 0 that are not
		// empty shelves.
		String popupMenuName = _currentComponet.getPopupMenuReferrenceName();
		if(popupMenuName != null && popupMenuName.indexOf("+") != -1){
			popMenu = new JPopupMenu();
			//头规菜单
			String firstMenuTitle = "menu1";
			// The default titles are replaced when the parent shelf name contains '+': a shelf
			// named "A+B" gives the titles "A" and "B".
			String secondMenuTitle = "menu2";
			DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode)_currentComponet.
												getRelatedTreeNode().getParent();
			DevicePanelComponent parentComponent = (DevicePanelComponent) parentTreeNode.getUserObject();
			if(parentComponent instanceof Shelf){
				String shelfName = ((Shelf)parentComponent).getShelfName();
				if(shelfName != null && shelfName.indexOf("+") != -1){
					firstMenuTitle = shelfName.substring(0, shelfName.indexOf("+"));
					secondMenuTitle = shelfName.substring(shelfName.indexOf("+") + 1);
				}
			}
			JMenu[] menu = new JMenu[2];
			menu[0] = new JMenu(firstMenuTitle);
			menu[1] = new JMenu(secondMenuTitle);
			// The menu array has two slots, so the tokens map to indices 0 and 1, as in "x+y".
			StringTokenizer st = new StringTokenizer(popupMenuName ,"+");
			int i =  0 ;
			JPopupMenu tempPopup = null ;
			//在构成上进行区分
			if(_currentComponet instanceof DoubleCard &&
					((DoubleCard)_currentComponet).getFrontCard() != null &&
					((DoubleCard)_currentComponet).getBackCard() != null){
				// A double card with both halves present sends the first token to the front card
				// at index 0 and the second to the back card at index 1. A double card missing
				// either half takes the token loop below instead.
				JPopupMenu[] tempPopups = new JPopupMenu[2];
				tempPopups[0] = getPopupMenuPair(_devicePanel ,((DoubleCard)
						_currentComponet).getFrontCard(), st.nextToken() , 0 , true);
				tempPopups[1] = getPopupMenuPair(_devicePanel, ((DoubleCard)
						_currentComponet).getBackCard(), st.nextToken() , 1 , true);
				for(int index = 0 ; index< tempPopups.length ; index++){
					if(tempPopups[index] != null){
						// Adding each item to the submenu moves it out of the temporary popup,
						// since a Swing component has one parent. A half whose lookup returns null
						// adds no submenu.
						Component[] menuElement = tempPopups[index].getComponents();
						for(int j = 0 ; j< menuElement.length ; j++){
							menu[index].add(menuElement[j]);
						}
						popMenu.add(menu[index]);
					}
				}
			} else {
				while(st.hasMoreTokens()){
					tempPopup = getPopupMenuPair(_devicePanel, _currentComponet, st.nextToken() , i , true);
					if(tempPopup != null){
						MenuElement[] menuElement = tempPopup.getSubElements();
						for(int j = 0 ; j< menuElement.length ; j++){
							menu[i].add(menuElement[j].getComponent());
						}
						popMenu.add(menu[i]);
					}
					i++ ;
				}
			}
		}else{
			// Without '+', the result stays null for sub-frame 0 and for empty shelves, unless the
			// shelf authorization below supplies a menu.
			if(_currentComponet.subFrameNo > 0 && ! (_currentComponet instanceof EmptyShelf) ){
				popMenu = getPopupMenuPair(_devicePanel, _currentComponet, popupMenuName, _currentComponet.devicePanelIndex, false);
			}
		}
		// Shelves and empty shelves always go through the panel-level authorization, even when no
		// menu was built, so the hook can add or veto one.
		if(_currentComponet instanceof Shelf || _currentComponet instanceof EmptyShelf){
			if(_devicePanel.getPopupMenuAuthorization() != null){
				popMenu = _devicePanel.getPopupMenuAuthorization().authorizePopupMenu(popMenu,null,_currentComponet);
			}
		}
		return popMenu;
	}


	public void setIsComposeFrame(boolean flg){
		this.isComposeFrame = flg;
	}

	public boolean getIsComposeFrame(){
		return this.isComposeFrame;
	}

	public void mouseMoved(MouseEvent e) {
		// The tooltip text is updated only when the hovered component changes; null or empty text
		// clears it. Tooltips depend on the ToolTipManager registration made in the constructor.
		DevicePanelComponent temp = currentComponent;
		if (container == null) {
			return;
		}
		currentComponent = container.matchCurrentComponent(e.getX(), e.getY());

		if (currentComponent == null) {
			setToolTipText(null);
			return;
		}

		if (temp != currentComponent) {

			String toolTipText = currentComponent.getToolTipText();
			if (toolTipText != null && !toolTipText.equals("")) {
				setToolTipText(toolTipText);
			}
			else {
				setToolTipText(null);
			}
		}
	}

	public JToolTip createToolTip() {
		// A multi-row tooltip, attached to this panel.
		JToolTip tip = new MultiRowToolTip();
		tip.setComponent(this);
		return tip;
	}

	public void mouseDragged(MouseEvent e) {}

	/**
	 * Hook called at every exit of the navigation methods, including early returns.
	 */
	protected void keepOneSelected() {} //为各个子类功能的扩充

	/**
	 * Moves the selection forward. With nothing selected, a Frame root selects its first child and
	 * a Shelf root selects itself. A selected shelf stays put while the shared isOpenEmulational
	 * flag is set.
	 */
	protected void extentFirstToLast() {
		if (this.container == null) {
			return;
		}
		Graphics2D g = getDrawingGraphics();
		if (this.container instanceof Frame && selectedComponent == null) {
			this.currentComponent = container.getFirstChild();
		}
		else if (container instanceof Shelf && selectedComponent == null) {
			currentComponent = container;
		}
		else if (selectedComponent instanceof Shelf &&
				 DevicePanelComponent.isOpenEmulational) {
			this.currentComponent = selectedComponent;

		}
		else {
			// If the next component is a different Frame, the tab holding its scroll pane is
			// brought forward and that frame is highlighted. The method then returns without
			// changing selectedComponent.
			currentComponent = selectedComponent.getNextSelectableComponent();

			// 切换Frame
			if (currentComponent instanceof Frame &&
				(currentComponent != selectedComponent)) { // 还有其它的Frame的话
				// 得到机柜的Container Java中称为ScrollPane
				JScrollPane pane = devicePanel.getScrollDrawingPanel(currentComponent);
				// 得到它的父容器devicePanel的container：JTabbedpane
				JTabbedPane container = (JTabbedPane) pane.getParent();
				// 设这个机柜为选中机柜
				container.setSelectedComponent(pane);
				currentComponent.draw(g);
				currentComponent.setIsSelected(true);
				currentComponent.selectedShapedDraw(g);
				g.dispose();
				this.keepOneSelected(); // 向子类扩充
				return;
			}
			// A temperature item is passed over with one extra step.
			if(currentComponent instanceof TemperatureEnvironmentItem) {
				currentComponent = currentComponent.getNextSelectableComponent();
			}
			// A hidden empty slot is stepped over. If the next one is also hidden or is a
			// temperature item, the loop steps at most as many times as the parent has children.
			if (currentComponent instanceof EmptyComponent) {
				DevicePanelComponent temp = currentComponent.
											getNextSelectableComponent();
				if (!((EmptyComponent) currentComponent).isVisibleAllowed()) {
					currentComponent = temp;
					if (currentComponent instanceof EmptyComponent &&
						! ((EmptyComponent) currentComponent).isVisibleAllowed() || currentComponent instanceof TemperatureEnvironmentItem) {
						DefaultMutableTreeNode selectedNode = currentComponent.
								getRelatedTreeNode();
						DefaultMutableTreeNode parentNode = (
								DefaultMutableTreeNode) selectedNode.getParent();
						int childCount = parentNode.getChildCount();
						// Example: a parent with 4 children, all hidden, counts down 4, 3, 2, 1,
						// 0, and the selection stays where it was.
						while (childCount > 0) {
							temp = currentComponent.getNextSelectableComponent();
							if ( (temp instanceof EmptyComponent &&
								  ( (EmptyComponent) temp).isVisibleAllowed())
								 || ( ( (!(temp instanceof EmptyComponent) &&
										 !(temp instanceof TemperatureEnvironmentItem))))) {
								break;
							}
							else {
								childCount--;
								currentComponent = temp;
							}
						}
						if (childCount == 0) {
							currentComponent = selectedComponent; //为了避免一直处于循环中
							this.keepOneSelected(); //向子类扩充
							return;
						}
						currentComponent = temp;
					}
				}
				// A card occupying two slots becomes the target even when the empty slot in front
				// of it is visible.
				if(temp instanceof Card){
					if ((temp instanceof Card) && ( (Card) temp).getOccupiedTwoSlots()) {
						currentComponent = temp ;
					}
				}
			}

			// Redrawing the old selection erases its highlight before the new one is drawn.
			selectedComponent.draw(g);

		}
		// Common tail: promote, highlight, redraw the whole container into the image, then call
		// the hook. The Frame branch returned earlier.
		selectedComponent = currentComponent;

		selectedComponent.setIsSelected(true);

		selectedComponent.selectedShapedDraw(g);
		this.container.draw(g);
		g.dispose();
		this.keepOneSelected(); //向子类扩充
	}

	/**
	 * Moves the selection and then runs keyReleased, because the default right and left releases
	 * have no action of their own.
	 */
	protected class ExtentFirstToLastAction
			extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			extentFirstToLast();
			keyReleased();
		}
	}

	/**
	 * Redraws the highlight, repaints and reports the selection to the Clickable. A ClickableEx
	 * also gets currentComponent with a null event, since no mouse event exists.
	 */
	protected void keyReleased() {
		if (selectedComponent == null) {
			return;
		}
		Graphics2D g = getDrawingGraphics();
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(g);
		this.repaint();
		g.dispose();
		if (devicePanel.getClickable() != null) {
			devicePanel.getClickable().click(selectedComponent);
			if(devicePanel.getClickable() instanceof ClickableEx) {
				((ClickableEx) devicePanel.getClickable()).click(currentComponent, null);
			}
		}
	}

	protected class ReleasedAction
			extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			keyReleased();
		}
	}

	/**
	 * Mirror of extentFirstToLast using previous-selectable steps. Unlike the forward direction,
	 * it makes no two-slot Card adjustment.
	 */
	protected void extentLastToFirst() {
		if (this.container == null) {
			return;
		}
		Graphics2D g = getDrawingGraphics();
		if (this.container instanceof Frame && selectedComponent == null) {
			this.currentComponent = container.getFirstChild();
		}
		else if (container instanceof Shelf && selectedComponent == null) {
			currentComponent = container;
		}
		else if (selectedComponent instanceof Shelf &&
				 DevicePanelComponent.isOpenEmulational) {
			this.currentComponent = selectedComponent;

		}
		else {
			// Changing frames brings the other tab forward and returns without changing
			// selectedComponent.
			currentComponent = selectedComponent.
							   getPreviousSelectableComponent();
			// 切换Frame
			if (currentComponent instanceof Frame &&
				(currentComponent != selectedComponent)) {
				//得到机柜的Container，Java中称为ScrollPane
				JScrollPane pane = devicePanel.getScrollDrawingPanel(currentComponent);
				//得到它的父容器devicePanel的container，即JTabbedpane
				JTabbedPane container = (JTabbedPane) pane.getParent();
				container.setSelectedComponent(pane);

				currentComponent.draw(g);

				currentComponent.setIsSelected(true);

				currentComponent.selectedShapedDraw(g);

				g.dispose();

				this.keepOneSelected(); //向子类扩充
				return;
			}
			// Temperature items and hidden empty slots are skipped by the same bounded loop as in
			// forward movement.
			if(currentComponent instanceof TemperatureEnvironmentItem) {
				currentComponent = currentComponent.getPreviousSelectableComponent();
			}
			if (currentComponent instanceof EmptyComponent) {
				DevicePanelComponent temp = currentComponent.
											getPreviousSelectableComponent();
				if (!((EmptyComponent) currentComponent).isVisibleAllowed()) {
					currentComponent = temp;
					if (currentComponent instanceof EmptyComponent &&
						! ((EmptyComponent) currentComponent).
						isVisibleAllowed() || currentComponent instanceof TemperatureEnvironmentItem) {
						DefaultMutableTreeNode selectedNode = currentComponent.
								getRelatedTreeNode();
						DefaultMutableTreeNode parentNode = (
								DefaultMutableTreeNode) selectedNode.getParent();
						int childCount = parentNode.getChildCount();
						while (childCount > 0) {
							temp = currentComponent.
								   getPreviousSelectableComponent();
							if ( (temp instanceof EmptyComponent &&
								  ( (EmptyComponent) temp).isVisibleAllowed())
								 || ( ( (!(temp instanceof EmptyComponent) &&
										 !(temp instanceof TemperatureEnvironmentItem))))) {
								break;
							}
							else {
								childCount--;
								currentComponent = temp;
							}
						}
						if (childCount == 0) {
							currentComponent = selectedComponent;
							this.keepOneSelected(); //向子类扩充
							return;
						}
						currentComponent = temp;
					}
				}
			}

			selectedComponent.draw(g);
		}
		selectedComponent = currentComponent;

		selectedComponent.setIsSelected(true);

		selectedComponent.selectedShapedDraw(g);
		this.container.draw(g);

		g.dispose();

		this.keepOneSelected(); //向子类扩充
	}

	protected class ExtentLastToFirstAction
			extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			extentLastToFirst();
			keyReleased();
		}
	}

	protected void DepthHightToLower() {

		if (container == null) {
			return;
		}
		// Descends: with nothing selected the root is chosen, otherwise the first selectable
		// child.
		Graphics2D g = getDrawingGraphics();
		if (selectedComponent == null) {
			currentComponent = container;
		}
		else {

			// 当选中形如DoubleCard等，则直接选择它的下一个子对象
			currentComponent = selectedComponent.getFirstSelectableChild();
			// A component with no selectable child keeps the selection.
			if (currentComponent == null) {
				currentComponent = selectedComponent;
				this.keepOneSelected(); //向子类扩充
				return;
			}
			if(currentComponent instanceof TemperatureEnvironmentItem) {
				currentComponent = currentComponent.getNextSelectableComponent();
			}
			// Hidden empty children are skipped. The loop is bounded by the selected node's child
			// count, and when it is exhausted the selection is kept.
			if(currentComponent instanceof EmptyComponent){
				DevicePanelComponent temp = currentComponent.getNextSelectableComponent();
				if(!((EmptyComponent)currentComponent).isVisibleAllowed()){
					currentComponent = temp ;
					if(currentComponent instanceof EmptyComponent &&
											!((EmptyComponent)currentComponent).isVisibleAllowed()){
						DefaultMutableTreeNode selectedNode = selectedComponent.getRelatedTreeNode();
						int childCount = selectedNode.getChildCount();
						while(childCount > 0){
							temp = currentComponent.getNextSelectableComponent();
							if((temp instanceof EmptyComponent && ((EmptyComponent)temp).isVisibleAllowed())
								|| (!(temp instanceof EmptyComponent) && !(temp instanceof TemperatureEnvironmentItem) ) ){ break ;}
								else{
									childCount--;
									currentComponent = temp ;
								}
						}
						if(childCount == 0){
							currentComponent = selectedComponent ; //为了避免一直处于循环中
							this.keepOneSelected(); //向子类扩充
							return ;
						}
						currentComponent = temp ;
					}
				}
				// A two-slot card following a hidden slot becomes the target, as in forward
				// movement.
				if(temp instanceof Card){
					if((temp instanceof Card) && ((Card)temp).getOccupiedTwoSlots()){
						currentComponent = temp ;
					}
				}
			}
			selectedComponent.draw(g);

		}
		// Unlike sideways movement, only the highlight is drawn here; the container is not redrawn
		// before repaint.
		selectedComponent = currentComponent;

		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(g);

		g.dispose();
		repaint();

		this.keepOneSelected(); //向子类扩充
	}

	/**
	 * No keyReleased call here: the down-release binding runs releasedAction, which fires the
	 * callback.
	 */
	protected class DepthHightToLower
			extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			DepthHightToLower();
		}
	}

	protected class CallPopupMenu
			extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			if (selectedComponent == null) {
				return;
			}
			currentComponent = selectedComponent;
			// Menu anchor inside the component's bounds. Shelves, frames and empty shelves use
			// left+5 and top+height/4. Other components use left+width/4; a card at (100,40) sized
			// 80x200 gets the anchor (120,90).
			int x = 0, y = 0;

			if (selectedComponent instanceof Shelf ||
				selectedComponent instanceof Frame ||
				selectedComponent instanceof EmptyShelf) {
					x = selectedComponent.bound.x + 5;
					y = selectedComponent.bound.y +
					(selectedComponent.bound.height / 4);

			}
			else {
				x = selectedComponent.bound.x +
						(selectedComponent.bound.width / 4);
				y = selectedComponent.bound.y +
						(selectedComponent.bound.height / 4);
			}

			// The menu opens only while the owning panel reports its parent as activated.
			if (devicePanel.isParentActivated()) {
				showPopupMenu(x, y);
			}
		}
	}

	/**
	 * Ascends toward the root. With nothing selected the root is chosen; when the root is already
	 * selected, nothing moves.
	 */
	protected void depthLowerToHight() {
		if (container == null) {
			return;
		}
		Graphics2D g = getDrawingGraphics();
		if (selectedComponent == null) {
			currentComponent = container;
		}
		else {
			if (selectedComponent == container) { //当只有一个机柜的时候,深度向上减至该机柜就不应减了
				this.keepOneSelected(); //向子类扩充
				return;
			}

			currentComponent = selectedComponent.getSelectableParentComponent();
			if(currentComponent instanceof TemperatureEnvironmentItem) {
				currentComponent = currentComponent.getSelectableParentComponent();
			}
			// Hidden empty parents and temperature items are climbed past until a visible
			// component is found. Reaching null keeps the selection, so the walk always ends at
			// the top of the tree.
			if(currentComponent instanceof EmptyComponent){
				DevicePanelComponent temp = currentComponent.getSelectableParentComponent();
				if(!((EmptyComponent)currentComponent).isVisibleAllowed()){
					currentComponent = temp ;
					if(currentComponent instanceof EmptyComponent &&
									!((EmptyComponent)currentComponent).isVisibleAllowed()){
						// 向上查找第一个可见的非空组件
						while(temp != null && ((temp instanceof EmptyComponent && !((EmptyComponent)temp).isVisibleAllowed())
										|| temp instanceof TemperatureEnvironmentItem)){
								temp = temp.getSelectableParentComponent() ;
						}
						if(temp == null){
							currentComponent = selectedComponent ; //为了避免一直处于循环中
							this.keepOneSelected(); //向子类扩充
							return ;
							}
						currentComponent = temp ;
					}
				}
				// A two-slot card reached while climbing becomes the target.
				if(temp instanceof Card){
					if((temp instanceof Card) && ((Card)temp).getOccupiedTwoSlots()){
						currentComponent = temp ;
					}
				}
			}
			selectedComponent.draw(g);
		}
		selectedComponent = currentComponent;
		selectedComponent.setIsSelected(true);
		selectedComponent.selectedShapedDraw(g);
		g.dispose();
		repaint();

		this.keepOneSelected(); //向子类扩充
	}

	protected class DepthLowerToHight
			extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			depthLowerToHight();
		}
	}

	/**
	 * 画面用のポップアップメニューを設定します。
	 * @param popupMenu
	 */
	public void setDevicePanelPopupMenu(JPopupMenu popupMenu) {
		// Replaces the fallback empty-space menu; it is used from the next right click, and only
		// while the owning panel supplies no menu of its own.
		this.devicePanelPopupMenu = popupMenu;
	}

}
