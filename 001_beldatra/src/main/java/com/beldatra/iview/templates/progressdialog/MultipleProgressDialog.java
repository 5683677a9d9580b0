/*
 * Shows several progress rows in one modal dialog: each row holds a caller-supplied JProgressBar
 * and its own cancel button, and a bar below them holds a background button and a cancel-all
 * button. Construction runs createDialog, which builds the button bar and the scrolling row panel
 * and wires Esc, Enter and the window close box to clicks on those two buttons. addProgress
 * appends a row and records its IStop in cancelList, which the cancel-all button walks.
 * removeProgress drops a row on the event dispatch thread and, once no rows remain, calls every
 * listener registered through addProgressFinishedListener. The background button gets no listener
 * here; getBackgroundButton hands it to the caller to attach one.
 */
package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * 支持多个任务并发显示进度条的通用 IView进度条窗口实现。
 * 
 */
public class MultipleProgressDialog extends javax.swing.JDialog
{
	private static final long serialVersionUID = 3178101583673812573L;
	
	/**
	 * Shared by every instance; the keys backGroundbutton.text, cancelAllButton.text and
	 * cancelButton.text are read from it whenever buttons are built.
	 */
	private static ResourceBundle res = 
		ResourceMng.getInstance().getResourceBundleFromPropertyFile(
				"mainfrm/iview/templates/progressdialog/resources/Res");
		
	/** 
	 * 进度条窗口的 "backGround"（转入后台）按钮 
	 */
	private JButton	backgroundButton = null;
	
	/** 
	 * 窗体的取消所有任务按钮的引用 
	 */
	private JButton	cancelAllButton = null;
	
	/** 
	 * 存放进度条窗体的 背景、取消按钮的面板引用 
	 */
	private JPanel 	buttonPanel = null;
	
	/** 
	 * 存放所有进度条的面板引用 
	 */
	private JPanel 	progressPanel = null;
	
	/**	
	 * 包含进度条面板的滚动面板
	 */
	private JScrollPane scrollPane = null;
	
	/** 窗口标题 
	 */
	private String titleText = null;

	/** 
	 * 任务列表监听集合，集合中的每个IProgressFinish对象都是一个任务结束监听器。
	 */
	private List<IProgressFinish> listnerList = null;

	/** 
	 * 取消动作集合，在取消所有任务按钮被单击时执行集合中的IStop动作对象。
	 */
	private List<IStop > cancelList = null;
	
	/**
	 * 以JFrame为父窗口，使用指定标题构造模态的进度条窗体。
	 * @param parent――模态的MultipleProgressDialog的父窗口组件
	 * @param title――进度条窗体标题
	 * @param key――未使用
	 */
	public MultipleProgressDialog(
			JFrame 		parent, 
			String 		title, 
			String 		key) 
	{
		// Passing true makes the dialog modal, so setVisible(true) does not return to its caller
		// until the dialog is hidden.
		super(parent, title, true); // modal
		this.titleText = title;
		
		// By this point the field initializers, including escapeAction and enterAction, have
		// already run, because they execute right after super returns; the key bindings made
		// inside createDialog depend on that.
		createDialog();
	}
	
	/**
	 * 以JDialog为父窗口，使用指定标题构造模态的进度条窗体。
	 * @param parent――模态的MultipleProgressDialog的父窗口组件
	 * @param title――进度条窗体标题
	 * @param key――未使用
	 */
	public MultipleProgressDialog(
			JDialog 	parent, 
			String 		title, 
			String 		key)
	{
		super(parent, title, true);
		this.titleText = title;

		createDialog();
	}
	
	/**
	 * 创建进度条窗体，将指定标题及新分配的按钮面板和进度条面板添加到一个新的窗体中。
	 */
	private void createDialog() {
		// 1.创建按钮面板（包括"backGround"按钮和取消所有任务按钮）
		createButtonPanel();
		// 2.创建放置所有进度条的面板
		// 其中,"scrollPane"是存放所有进度条的面板以及进度条的取消按钮的 滚动面板
		createProgressPanel();
		// 3.1、设置窗体的 标题
		setTitle(titleText);
		// 3.2、设置窗体关闭时不做任何操作
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// 3.3、设置 容器组件的布局管理器为 边界布局管理器,
		// 水平和垂直方向上的组件间的空白都是0个像素
		setLayout(new BorderLayout());
		// 3.4、添加 按钮面板buttonPanel和 滚动面板到父容器组件中
		add(buttonPanel, BorderLayout.SOUTH);
		// The button bar takes the bottom edge and the scroll pane takes the rest; pack below runs
		// while progressPanel is still empty, so the packed size is measured with no rows.
		add(scrollPane, BorderLayout.CENTER);
		// 3.5、调用"pack"方法使得各个组件的首选大小都是合适(Dimension)的
		pack();
		// 3.6、让窗体不可以改变尺寸
		setResizable(false);
		// 3.7、添加 窗体监听，关闭窗口时取消所有任务
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// Because DO_NOTHING_ON_CLOSE is set above, the close box does not hide the
				// dialog; it only triggers cancel-all, and the dialog stays open until the caller
				// hides or disposes it.
				if (null != cancelAllButton) {
					cancelAllButton.doClick();
				}
			}
		});
		// 4、初始化 动作映射管理器
		initActionMap();
	}

	/**
	 * 将Esc键和Enter键与对应的Action关联起来。
	 */
	private void initActionMap() { 
		// 创建"Esc"键的按键描述
		final KeyStroke ctrlDown = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// 将按键映射到动作名
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ctrlDown, "escapePressed");
		// 将动作名映射到"escape"动作
		getRootPane().getActionMap().put("escapePressed", escapeAction);
		// 创建"Enter"键的按键描述
		final KeyStroke enterDown = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// 将按键映射到动作名
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(enterDown, "enterPressed");
		// 将动作名映射到"enter"动作
		getRootPane().getActionMap().put("enterPressed", enterAction);
	}

	/** 
	 * Esc键的动作：单击取消所有任务按钮
	 */
	private Action escapeAction = new AbstractAction() {
		private static final long serialVersionUID = -8954532807566799259L;

		// Esc is registered in the root pane's WHEN_IN_FOCUSED_WINDOW map, so it works whichever
		// child has focus; doClick runs the same listener a mouse click would.
		public void actionPerformed(ActionEvent arg0) {
			// 在按钮上执行点击动作
			if (null != cancelAllButton) {
				cancelAllButton.doClick();
			}
		}
	};

	/** 
	 * Enter键的动作：单击转入后台按钮
	 */
	private Action enterAction = new AbstractAction() {
		private static final long serialVersionUID = 6440729493238202058L;

		// Enter clicks the background button, so whatever listener the caller attached through
		// getBackgroundButton is what runs.
		public void actionPerformed(ActionEvent arg0) {
			// 在进度条窗体的backgroundButton上面执行单击
			if (null != backgroundButton) {
				backgroundButton.doClick();
			}
		}
	};
	
	/**
	 * 创建并初始化进度条窗体的按钮面板。
	 */
	private void createButtonPanel() {
		// 1.1、创建 进度条窗体的按钮backgroundButton
		this.backgroundButton = new JButton(res.getString("backGroundbutton.text"));
		// 设置组件名称
		this.backgroundButton.setName("MultipleProgressDialog.backgroundButton");
		// 1.2、创建 进度条窗体的取消所有任务按钮
		this.cancelAllButton = new JButton(res.getString("cancelAllButton.text"));
		// 设置组件名称
		this.cancelAllButton.setName("MultipleProgressDialog.cancelAllButton");
		
		// 1.3、设置“backGround”按钮的"margin"属性为"2、2、2、2"
		Dimension size = new Dimension(this.backgroundButton.getPreferredSize().width, 21);
		// The size above was measured before this margin change, so the button keeps the width its
		// default margins gave it; with all four sizes pinned below, the smaller margin only
		// leaves more room around the text.
		this.backgroundButton.setMargin(new Insets(2, 2, 2, 2));
		// 设置"backGround"按钮的大小、首选大小、最大尺寸、最小尺寸
		this.backgroundButton.setSize(size);
		// Pinning size, preferred, maximum and minimum to one Dimension stops layouts and pack
		// from giving the button any other size.
		this.backgroundButton.setPreferredSize(size);
		this.backgroundButton.setMaximumSize(size);
		this.backgroundButton.setMinimumSize(size);
		// 1.4、设置 取消所有任务按钮的首选大小
		this.cancelAllButton.setPreferredSize(new Dimension(100, 21));
		// 设置取消所有任务按钮的动作监听
		this.cancelAllButton.addActionListener(new ActionListener() {
			// Calls stop on each recorded IStop in the order rows were added, skipping null
			// entries left by addProgress calls that passed no stop; before the first addProgress
			// the list is null and a click does nothing.
			public void actionPerformed(ActionEvent evt) {
				// 如果 取消动作集合不为空且元素个数不为0，就取消集合中包含的全部任务。
				if (null != cancelList && !cancelList.isEmpty()) {	
					// 依次停止集合中的全部停止操作，也就是停止所有的进度条显示
					for (IStop stop : cancelList) {
						if (null != stop) stop.stop();
					}
				}
			}
		});
		// 2.1、创建 右对齐的流布局管理器为panel布局
		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT);
		// Right alignment keeps both buttons at the bottom-right corner; the empty border set
		// below adds 6 pixels beneath them and to their right.
		this.buttonPanel = new JPanel(layout);
		// 设置组件名称
		buttonPanel.setName("MultipleProgressDialog.buttonPanel");
		// 2.2、添加 "backGround"按钮到对应的panel部分
		buttonPanel.add(this.backgroundButton);
		// 2.3、添加 取消按钮到对应的的panel部分
		buttonPanel.add(this.cancelAllButton);
		// 3.1、给 按钮面板设置一“空的”边框
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 6));
		// 3.2、设置默认按钮
		ScreenToolKit.setDefaultButtons(null, this.backgroundButton);
	}	

	/**
	 * 创建并初始化进度条窗体应用的滚动面板。
	 *
	 */
	private void createProgressPanel() {
		// 1、 创建一个JPanel实例
		this.progressPanel = new	JPanel();
		// 2、设置组件名称
		this.progressPanel.setName("MultipleProgressDialog.progressPanel");
		// 3.1 创建 一个纵向的盒式布局管理器布置用于progress的组件
		this.progressPanel.setLayout(new BoxLayout(this.progressPanel, BoxLayout.Y_AXIS));
		// 3.2 将上面的JPanel加到一个滚动panel中，以方便在组件比较多时进行显示.
		// 垂直滚动条按需显示，水平滚动条从不显示
		this.scrollPane = new JScrollPane(
				this.progressPanel,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
		);
		this.scrollPane.setName("MultipleProgressDialog.scrollPane");
		// 4.给JScrollPane设置边框
		Border outerBorder = BorderFactory.createEmptyBorder(12, 12, 5, 10);
		// The scroll pane's own look-and-feel border is kept as the inner part, and an empty
		// margin of 12 top, 12 left, 5 bottom and 10 right is wrapped around it.
		Border innerBorder = this.scrollPane.getBorder();
		this.scrollPane.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
	}
	
	/**
	 * 添加一个进度条及其对应的取消动作。
	 */
	public void addProgress(JProgressBar progressBar, final IStop cancelListner) {
		// 1、创建一个内嵌的JPanel实例
		JPanel parentPanel = new JPanel() {
			// Forces a 5-pixel top inset on every row so its contents sit below the row's top
			// edge: 5 plus the 21-pixel button height gives 26, which fits within the fixed row
			// height of 28.
			public Insets getInsets() {
				// 1.1、获取JPanel组件的内部空间
				Insets insets = super.getInsets();
				// 1.2、将顶部空白设置为5个像素
				insets.top = 5;
				return insets;
			}
		};
		
		// 2.1、如果 取消任务集合为null，则进行初始化new一个ArrayList集合
		if (null == this.cancelList) {
			// A null stop is still appended, so each row keeps its entry in this list even when it
			// has no stop.
			this.cancelList = new ArrayList<IStop>(10);
		}
		// 2.2、添加动作对象到集合中
		this.cancelList.add(cancelListner);
		
		// 3.1、创建一个按钮对象（取消按钮）
		JButton button = new JButton(res.getString("cancelButton.text"));
		button.setName("Cancel_Button");
		// 3.2、设置取消按钮的首选大小、最大尺寸、最小尺寸
		button.setPreferredSize(new Dimension(80,21));
		button.setMaximumSize(new Dimension(80,21));
		button.setMinimumSize(new Dimension(80,21));
		// 4、如果取消按钮的动作监听对象不为null，则进行添加动作监听
		if (null != cancelListner) {
			// Without a stop the row's cancel button is still shown, but clicking it does nothing.
			button.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent arg0) {
					// 如果 在停止动作对象不为null时，执行停止动作。
					if (null != cancelListner) {
						cancelListner.stop();						
					}
				}
			});
		}
		
		// 设置进度条的首选大小、最大尺寸、最小尺寸
		progressBar.setPreferredSize(new Dimension(360,20));
		// The row width works out as FlowLayout gaps plus components: 5 + 360 + 5 + 80 + 5 = 455
		// pixels, inside the fixed 500-pixel row.
		progressBar.setMaximumSize(new Dimension(360,20));
		progressBar.setMinimumSize(new Dimension(360,20));
		// 5.1、设置父组件的 左对齐的流布局管理器
		parentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// 5.2、设置父组件的 首选大小、最大尺寸、最小尺寸
		parentPanel.setPreferredSize(new Dimension(500,28));
		// The fixed maximum keeps the vertical BoxLayout from stretching rows to fill the panel,
		// so the rows stack at 28 pixels each.
		parentPanel.setMaximumSize(new Dimension(500,28));
		parentPanel.setMinimumSize(new Dimension(500,28));
		// 5.3、添加进度条到父组件中
		parentPanel.add(progressBar);
		// 5.4、添加取消按钮到父组件中
		parentPanel.add(button);
		
		// 6、将父组件添加到进度条面板中
		this.progressPanel.add(parentPanel);
	}	
	
	/**
	 * 返回进度条窗体中的转入后台的按钮的引用。
	 */
	public JButton getBackgroundButton() {
		return this.backgroundButton;
	}
	
	/**
	 * 根据指定进度条移除对应的进度条。
	 */
	public void removeProgress(JProgressBar progressBar) {
		// 1、获取进度条的父组件
		final JPanel panel = (JPanel)progressBar.getParent();
		// 2、在事件调度线程中执行线程，进行移除进度条
		SwingUtilities.invokeLater(new Runnable() {
			// The row panel was taken from the bar's parent on the calling thread, while the
			// removal itself is queued here; the bar must therefore still sit in a row built by
			// addProgress when removeProgress is called.
			public void run() {
				MultipleProgressDialog.this.progressPanel.remove(panel);
				// 校验
				MultipleProgressDialog.this.validate();
				MultipleProgressDialog.this.repaint();
				
				// Checked inside the same queued task after the removal, so only the removal that
				// empties the panel fires: with two rows, the first removal leaves one and fires
				// nothing, and the second leaves zero and notifies each listener.
				if (MultipleProgressDialog.this.progressPanel.getComponentCount() == 0) {
					fireAllTaskFinished();
				}
			}
		});
	}
	
	/**
	 * listnerList如果不为null则执行progressFinished()方法
	 */
	private void fireAllTaskFinished() {
		// Reached only from removeProgress's queued task, so listeners run on the event dispatch
		// thread, in registration order; a listener added twice is called twice.
		if (null != this.listnerList) {
			for (IProgressFinish ltn : this.listnerList) {
				ltn.progressFinished();
			}
		}
	}
	
	/**
	 * 调用方增加任务结束监听器。
	 */
	public void addProgressFinishedListener(IProgressFinish listner) {
		// 如果listnerList为null,则先初始化
		if (null == this.listnerList) {
			// Created on the first registration; duplicates are kept, since ArrayList does not
			// check for them.
			this.listnerList = new ArrayList<IProgressFinish>(10);
		}
		// 存放监听器
		this.listnerList.add(listner);
	}
	
	/**
	 * 调用方移除任务结束监听器
	 */
	public void removeProgressFinishedListener(IProgressFinish listner) {
		// 如果listnerList不为null，则移除监听器
		if (null != this.listnerList) {
			// ArrayList.remove drops only the first matching entry, so a listener added twice
			// needs two removals.
			this.listnerList.remove(listner);
		}
	}
	
	/**
	 * 返回取消所有按钮
	 * @return JButton 返回取消所有按钮引用
	 */
	public JButton getCancelRef() {
		// This is the same button that Esc and the close box click, so a listener added through
		// this reference also runs for those.
		return this.cancelAllButton;
	}
}
