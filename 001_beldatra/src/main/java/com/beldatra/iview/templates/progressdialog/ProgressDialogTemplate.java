/*
 * Shows one progress bar in a dialog, with an optional icon above it, a tip label below it and a
 * cancel button at the bottom. Each constructor fills styleInformation with a new default, a
 * supplied object or one loaded through IProgressDialogStyleInterface, then calls createDialog,
 * which lays the parts out in a one-column GridBagLayout. Only the supplied and loaded styles go
 * through setInformation, which copies title, modality, range, count display and model onto the
 * bar. The cancel button is laid out only once setStop gets an IStop. Value updates may come from
 * any thread; off the event dispatch thread they are queued.
 */
package com.beldatra.iview.templates.progressdialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * IView中进度对话框的实现类。
 */
public class ProgressDialogTemplate extends JDialog
{
	private static IviewLogger logger = IviewLogger.getLogger(
			ProgressDialogTemplate.class, "IVIEW");
		
	private static ResourceBundle res = 
		ResourceMng.getInstance().getResourceBundleFromPropertyFile(
				"mainfrm/iview/templates/progressdialog/resources/Res");
	
	
	/** 
	 * 进度条窗体的内容面板。
	 */
	private Container rootContainer = null;
	
	/** 
	 * 取消按钮，单击时执行取消动作。
	 */
	private JButton cancelButton = null;
	
	/**
	 * 取消动作的实现。
	 */
	private IStop m_stop = null;
	
	/**
	 * 进度条样式信息，主要配置了 ：进度的最大值、最小值、每一步进度值的增加幅度等。 
	 */
	private ProgressDialogStyleInformation styleInformation;
	
	/** 
	 * 显示进度条。
	 */
	private JProgressBar progressBar = new JProgressBar();
		
	/**
	 * 进度条显示的提示消息（tip）
	 */
	private JLabel tipLabel = new JLabel();
	
	/**
	 * 文本型提示信息
	 */
	private String tipText = null;
	/**
	 * 图标型显示消息
	 */
	private JLabel iconLabel = new JLabel();
	
	private Icon icon = null;
	
	/**
	 * 构造一个以JFrame为父窗口的模态进度对话框，使用默认的进度对话框样式。
	 * @param parent ――JFrame父类窗口容器
	 * @param title ――进度对话框的标题字符串
	 * @param tip ――进度条对话框的提示语
	 * @param icon ――图标样式
	 */	
	public ProgressDialogTemplate(JFrame parent, String title, String tip, Icon icon)
	{		
		// Passing true makes the dialog modal; setInformation is not called here, so the bar keeps
		// JProgressBar's own 0 to 100 range, and the default style contributes only its step of 1
		// to incrementValue.
		super(parent, title, true); // true的意思：表示进度条对话框是模态的
		
		this.tipText = tip;
		this.icon = icon;
		
		styleInformation = new ProgressDialogStyleInformation();
		
		createDialog();
	}
	
	/**
	 * 构造一个以JDialog为父窗口的模态进度对话框，使用默认的进度对话框样式。
	 * @param parent ――JDialog父类窗口容器
	 * @param title ――进度对话框的标题字符串
	 * @param tip ――进度条对话框的提示语
	 * @param icon ――图标样式
	 */	
	public ProgressDialogTemplate(JDialog parent, String title, String tip, Icon icon)
	{		
		super(parent, title, true);
		
		this.tipText = tip;
		this.icon = icon;
		
		styleInformation = new ProgressDialogStyleInformation();
				
		createDialog();
	}	
	
	/**
	 * 构造一个以其他JFrame窗体为父类的进度对话框。
	 * @param parent ――JFrame父类窗口容器
	 * @param paramStyleInterface ――进度条对话框样式持久化接口
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */	
	public ProgressDialogTemplate(JFrame parent, IProgressDialogStyleInterface paramStyleInterface)
						throws ClassNotFoundException, 
						IOException
	{
		// super(parent) leaves the dialog non-modal until setInformation applies the loaded
		// style's modal flag; the bar it writes to already exists, because field initializers run
		// right after super returns.
		super(parent);
	
		try
		{
			// A null paramStyleInterface, a manager with no file set, or a null loaded object all
			// end in the rethrown NullPointerException; any exception type not listed is only
			// logged, and construction goes on to createDialog.
			setInformation(paramStyleInterface.loadInformation());
		}
		catch (NullPointerException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch (ClassCastException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch(ClassNotFoundException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch(IOException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}		
			
		catch(SecurityException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch(Exception e)
		{
			logger.warn("Error while loading persisted object: " + e);
		}
				
		createDialog();
	}
		
	/**
	 * 构造一个以其他JDialog窗体为父类的进度对话框。
	 * @param parent ――JDialog父类窗口JDialog
	 * @param paramStyleInterface ――进度条对话框样式持久化接口
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */	
	public ProgressDialogTemplate(JDialog parent, IProgressDialogStyleInterface paramStyleInterface)
						throws ClassNotFoundException, 
						IOException
	{
		super(parent);
			
		try
		{
			setInformation(paramStyleInterface.loadInformation());
		}
		catch (NullPointerException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch (ClassCastException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch(ClassNotFoundException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch(IOException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}		
		catch(SecurityException e)
		{
			logger.warn("Error while loading persisted object: " + e);
			throw e;
		}
		catch(Exception e)
		{
			logger.warn("Error while loading persisted object: " + e);
		}
									
		createDialog();
	}
	
	/**
	 * 构造一个以其他Frame窗体为父类的进度对话框。
	 * @param parent ――Frame父类窗口容器
	 * @param styleInformationParam ――进度条对话框样式（ProgressDialogStyleInformation类）
	 */
	public ProgressDialogTemplate(Frame parent, ProgressDialogStyleInformation styleInformationParam)
	{
		// setInformation throws NullPointerException on a null style before createDialog runs, so
		// no layout is built in that case.
		super(parent);
		setInformation(styleInformationParam);

		createDialog();
	}
	
	/**
	 * 构造一个以其他Dialog窗体为父类的进度对话框。
	 * @param parent ――Dialog父类窗口容器
	 */
	public ProgressDialogTemplate(Dialog parent)
	{
		super(parent);
		// 初始化进度条样式对象
		styleInformation = new ProgressDialogStyleInformation();
		
		// 创建进度条对话框
		createDialog();
	}
	
	/**
	 * 构造一个以其他Frame窗体为父类的进度对话框。
	 * @param parent ――Frame父类窗口容器
	 */
	public ProgressDialogTemplate(Frame parent)
	{
		super(parent);
		// 初始化进度条样式对象
		styleInformation = new ProgressDialogStyleInformation();
		
		// 创建进度条对话框
		createDialog();
	}
	
	/**
	 * 返回 当前窗口中 进度条样式对象的引用。
	 * @return ProgressDialogStyleInformation  进度条样式对象。
	 */
	public ProgressDialogStyleInformation getInformation()
	{
		return styleInformation;
	}
	
	/**
	 * 设置窗口中 进度条样式对象的引用。
	 * @param styleInformationParam ProgressDialogStyleInformation 进度条样式对象。
	 */
	public void setInformation(ProgressDialogStyleInformation styleInformationParam)
	{
		if (styleInformationParam == null)
		{
			logger.warn("progress dialog style information object is null");
			throw new NullPointerException("progress dialog style information object is null");
		}
		
		styleInformation = styleInformationParam;
		
		// getModel instantiates the named class on its first call and keeps it, so the second call
		// returns the same instance; null means no model name was set or instantiation failed, and
		// the bar then keeps its current model.
		if (styleInformation.getModel() != null)
		{
			progressBar.setModel(styleInformation.getModel());
		}
		
		setTitle(styleInformation.getTitle());
		setModal(styleInformation.isModal());
		progressBar.setName("ProgressDialogTemplate_progressBar");
		// Minimum and maximum are applied after the model swap so that they land on the new model;
		// with the style defaults of 0 and 0 the range is empty and the bar's value stays at 0.
		progressBar.setMinimum(styleInformation.getMinimum());
		progressBar.setMaximum(styleInformation.getMaximum()); 
		progressBar.setStringPainted(styleInformation.isCountDisplayed());
	}
	
	/**
	 * 创建进度条窗口对话框，布局，初始化组件。
	 *
	 */
	private void createDialog()
	{
		// 1、 设置关闭窗口时不做任何操作
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// 2.设置进度条窗口的 根容器
		rootContainer = getContentPane();
		// 设置组件名称
		rootContainer.setName("ProgressDialogTemplate_rootContainer");
		// 设置 根容器使用网格包布局
		rootContainer.setLayout(new GridBagLayout());
		
		//1、图标部分
		if(icon != null)
			iconLabel.setIcon(icon);
		iconLabel.setName("ProgressDialogTemplatge_iconLabel");
		//2、进度条部分
		progressBar.setPreferredSize(new Dimension(200, 20));
		//3、文字描述（tip）部分。
		if(tipText!=null && tipText.length()>0)
			tipLabel.setText(tipText);
		// As with the icon, the tip label is placed only when tipText is non-empty, and the
		// style-based constructors leave tipText null.
		tipLabel.setHorizontalAlignment(JLabel.CENTER);
		tipLabel.setName("ProgressDialogTemplatge_tipLabel");
		//4、取消按钮部分
		cancelButton = new JButton(res.getString("cancelButton.text"));
		// 设置组件名称
		cancelButton.setName("ProgressDialogTemplate_cancelButton");
		// 设置 取消按钮的大小
		cancelButton.setPreferredSize(new Dimension(80, 20));
		//取消按钮的响应
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// The field is read once so that the null check and the call use the same
				// reference even if setStop changes m_stop in between.
				IStop stop = m_stop;
				if (null != stop)
				{
					stop.stop();
				}
			}
		});
		// 设置默认按钮
		ScreenToolKit.setDefaultButtons(null, cancelButton);
				
		//添加组件
		if(null != icon)
		{
			// The icon goes in row 0 of the single column, the bar in row 1, the tip in row 2 and
			// setStop's cancel button in row 3, so the order holds even when the icon or tip row
			// is absent.
			rootContainer.add(iconLabel, 
					new GridBagConstraints(0,0,1,1,0,0,
							GridBagConstraints.CENTER, GridBagConstraints.NONE, 
							new Insets(12,0,0,0),0,0)
			);
		}
		// weightx 1 with HORIZONTAL fill stretches the bar to the column width, which a longer tip
		// label can make wider than the bar's preferred 200 pixels.
		rootContainer.add(progressBar,
				new GridBagConstraints(0,1,1,1,1,1,
						GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
						new Insets(12,5,12,5),0,0)
		);
		if(tipText!=null && tipText.length()>0) {
			rootContainer.add(tipLabel,
					new GridBagConstraints(0,2,1,1,1,1,
							GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
							new Insets(0,10,12,10),0,0)
			);
		}
			
		// This packs without the cancel button; setStop packs again after adding or removing it.
		pack(); // 调用pack使各个组件大小适宜
		// 设置进度条窗体不可调整大小
		setResizable(false);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				// With DO_NOTHING_ON_CLOSE the window stays open; the close box only clicks the
				// cancel button, whose listener still runs while the button is not laid out and
				// does nothing when no stop is set.
				if (null != cancelButton)
				{
					cancelButton.doClick();
				}
			}
		});
	}
	
	/**
	 * 设置 进度条显示的当前值。
	 * @param value int 进度条需要设置的当前值。
	 */
	public void setCurrentValue(int value)
	{
		// On the event dispatch thread the value is set at once; from other threads it is queued,
		// and queued values apply in call order, so the last call wins.
		if (javax.swing.SwingUtilities.isEventDispatchThread())
		{
			progressBar.setValue(value);
		}
		else
		{
			SwingUtilities.invokeLater(new UpdateRunnable(value));
		}
	}

	/**
	 * 在事件调度线程中更新进度条的值。
	 *
	 */
	private final class UpdateRunnable implements Runnable
	{
		private int value = 0;
		
		public UpdateRunnable(int value)
		{
			this.value = value;
		}

		public void run()
		{
			progressBar.setValue(value);
		}
	}
	
	/** 
	 * 将进度值增加 每步增加值 × subStep。
	 * @param subStep int
	 */
	public void incrementValue(int subStep)
	{
		// For example, a step of 5 with subStep 2 adds 10. Off the event dispatch thread the
		// current value is read when the queued update runs, so earlier queued updates are included.
		final int delta = styleInformation.getIncrementSteps() * subStep;
		// delta is fixed on the calling thread, so a later change to incrementSteps does not
		// affect updates already queued; setValue keeps the result within the model's range, so
		// with a maximum of 100 and a value of 95 a delta of 10 leaves 100.
		if (SwingUtilities.isEventDispatchThread())
		{
			progressBar.setValue(progressBar.getValue() + delta);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					progressBar.setValue(progressBar.getValue() + delta);
				}
			});
		}
	}
	
	/**
	 * 获取 进度指示器
	 * @return JProgressBar 返回 进度指示器
	 */
	public JProgressBar getProgressBar()
	{
		return progressBar;
	}
	
	public BoundedRangeModel getModel()
	{
		// This is the bar's current model, which setInformation or setModel may have replaced.
		return progressBar.getModel();
	}
	
	public void setModel(BoundedRangeModel newModel)
	{
		if (newModel == null)
		{
			// A null argument is replaced by a DefaultBoundedRangeModel with range 0 to 100 and
			// value 0, so the bar always keeps a model.
			progressBar.setModel(new DefaultBoundedRangeModel());
		}
		else
		{
			progressBar.setModel(newModel);
		}
	}
	
	/**
	 * 设置取消动作；为null时移除取消按钮，否则显示取消按钮。
	 * @param paramStop 取消动作
	 */
	public void setStop(IStop paramStop)
	{
		if (paramStop == null)
		{
			// Once removed, the button can still be clicked through the close box, but with m_stop
			// null that click does nothing.
			rootContainer.remove(cancelButton);
			pack();
			m_stop = null;
		}
		else
		{
			m_stop = paramStop;
			// Calling again with another stop re-adds the same button; AWT moves a component that
			// is already in the container rather than adding it twice. Making it the default
			// button lets Enter trigger the cancel.
			rootContainer.add(cancelButton,
					new GridBagConstraints(0,3,1,1,0,1,
							GridBagConstraints.CENTER, GridBagConstraints.NONE, 
							new Insets(0, 20, 12, 20),0,0)
			);		
			getRootPane().setDefaultButton(cancelButton);
			pack();
		}
	}
	
}
