/*
 * Shows one task row in the progress dialog: its name with a status suffix, a progress bar, a
 * message, cancel and remove buttons, and link-like labels for custom actions. The row registers
 * as a property listener on its ITaskInfo and redraws through refreshView on the Swing event
 * thread. Cancel marks the task Canceling and calls ITaskDo.cancel on a new thread. Remove
 * detaches the row, unhooks its listeners and drops the task from ProgressTaskMgr. The constructor
 * order matters: initialize must build the labels before setProgressTask triggers the first
 * refreshView.
 */
package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.multitaskdialog.ITaskInfo.TaskStatus;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class MultiTaskProgressPanel extends JPanel implements PropertyChangeListener
{
    private static ResourceBundle res = ResourceMng
                               .getInstance()
                               .getResourceBundleFromPropertyFile(
                                       "mainfrm/iview/templates/MultiTaskProgressPanel/Res");

    private static IviewLogger logger = IviewLogger.getLogger(
	    MultiTaskProgressPanel.class, "IVIEW"); //$NON-NLS-1$

    private static final long serialVersionUID = 1L;
    private JLabel            topLabel         = null;
    private JProgressBar      progressBar      = null;
    private JButton           buttonRemove     = null;
    private JButton           buttonCancel     = null;
    private JPanel            jPanelBottom     = null;
    private JLabel            bottomLable      = null;
    private JPanel            customButtonPanel         = null;

    private ActionListener    cancelActionListener = null;
    private ActionListener    removeActionListener = null;

    private ITaskInfo     taskInfo         = null;
    private ITaskDo        taskDo           = null;

    private boolean           existCustomDo          = false;

    MultiTaskProgressPanel(ITaskInfo aTaskInfo, ITaskDo handlerTaskDo,
	    Action[] customActions)
    {
        super();
        // A ProgressTaskInfo brings its own bar. Taking it before initialize means getProgressBar
        // returns that bar, so it is the one added to the layout instead of a new one.
        if(aTaskInfo instanceof ProgressTaskInfo)
        {
            progressBar = ((ProgressTaskInfo)aTaskInfo).getProgressbar();
        }
	initialize();
	setProgressTask(aTaskInfo);
	setTaskDo(handlerTaskDo);
	setCustomActions(customActions);
    }

    /**
     * This method sets the implement of interface ITaskInfo
     * @param aTaskInfo
     */
    private void setProgressTask(ITaskInfo aTaskInfo)
    {
	// Passing the object already bound does nothing, so the first refresh and the registration
	// below are not repeated.
	if(aTaskInfo == taskInfo) return;

	// Drops any earlier registration of this panel on the incoming object, so the add below does
	// not leave it registered twice.
	if(null != aTaskInfo) aTaskInfo.removePropertyChangeListener(this);
	taskInfo = aTaskInfo;

	if (null != aTaskInfo)
	{
	    // The row is drawn from the task's current state before listening starts, so it does not
	    // stay blank until the first change event arrives.
	    refreshView();
	    aTaskInfo.addPropertyChangeListener(this);
	}
    }

    /**
     * This method is set the taskDo
     * @param taskDo
     */
    private void setTaskDo(ITaskDo taskDo)
    {
        this.taskDo = taskDo;
    }

    /**
     * This method is used to set the custom actions
     * @param customActions
     */
    private void setCustomActions(final Action[] customActions)
    {
	// With no actions, no labels are built. The custom panel stays in the layout, empty.
	if (null == customActions || customActions.length == 0)
	{
	    existCustomDo = false;
	    return;
	}
	existCustomDo = true;
	// Because this stays null, setPreferredSize(null) lets each label compute its own size.
	Dimension experientSize = null;
	getCustomButtonPanel().removeAll();

	for (int iIndex = 0; iIndex < customActions.length; iIndex++)
	{
	    final Action buttonAction = customActions[iIndex];
	    // Each action must have a non-null NAME, or toString throws here.
	    String customName = buttonAction.getValue(Action.NAME).toString();
	    final JLabel buttonLabel = new JLabel("<html><u>" + customName
		    + "</u></html>");

	    buttonLabel.setPreferredSize(experientSize);
	    buttonLabel.setOpaque(false);
	    buttonLabel
		    .setName("MultitaskPanel.custom label" + customName); //$NON-NLS-1$
	    buttonLabel.setFont(buttonLabel.getFont().deriveFont(12f));
	    buttonLabel.addMouseListener(new MouseAdapter()
	    {
		public void mouseClicked(MouseEvent e)
		{
		    // The action gets the clicked label as its source, id 0, and its own name as the
		    // command.
		    ActionEvent event2 = new ActionEvent(e.getSource(), 0,
			    buttonAction.getValue(Action.NAME)
				    .toString());
		    e.consume();
		    buttonAction.actionPerformed(event2);
		}

		public void mouseEntered(MouseEvent e)
		{
		    // The label turns bold with a hand cursor on hover and goes back to plain on exit, so
		    // it behaves like a hyperlink.
		    buttonLabel.setFont(buttonLabel.getFont().deriveFont(
			    Font.BOLD));
		    buttonLabel.setCursor(Cursor
			    .getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		public void mouseExited(MouseEvent e)
		{
		    buttonLabel.setFont(buttonLabel.getFont().deriveFont(
			    Font.PLAIN));
		    buttonLabel.setCursor(Cursor
			    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	    });
	    getCustomButtonPanel().add(buttonLabel);
	}
    }

    private void initialize()
    {
	GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
	gridBagConstraints5.gridx = 0;
	gridBagConstraints5.anchor = GridBagConstraints.WEST;
	gridBagConstraints5.gridy = 0;
	gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints5.insets = new java.awt.Insets(4, 12, 3, 0);
	// Weight
	gridBagConstraints5.weightx = 1.0D;

	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.weightx = 1.0D;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new java.awt.Insets(0, 12, 6, 0);
	gridBagConstraints.gridy = 1;

	GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	gridBagConstraints1.gridx = 1;
	gridBagConstraints1.anchor = GridBagConstraints.WEST;
	gridBagConstraints1.insets = new java.awt.Insets(6, 0, 3, 10);
	gridBagConstraints1.gridy = 0;

	GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
	gridBagConstraints3.gridx = 1;
	gridBagConstraints3.anchor = GridBagConstraints.WEST;
	gridBagConstraints3.insets = new Insets(0, 4, 6, 12);
	gridBagConstraints3.gridy = 1;

	GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
	gridBagConstraints4.gridx = 0;
	gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints4.gridwidth = 2;
	gridBagConstraints4.anchor = GridBagConstraints.WEST;
	gridBagConstraints4.insets = new Insets(0, 0, 0, 0);
	gridBagConstraints4.gridy = 2;

	topLabel = new JLabel();
	topLabel.setText("Task Name"); //$NON-NLS-1$
	topLabel
		.setName("Multitaskprogresspanel.topLabel"); //$NON-NLS-1$
	// Grid: row 0 holds the name label (column 0, stretching) and the remove button; row 1 holds
	// the progress bar and the cancel button; row 2 holds the bottom panel, spanning both columns.
	this.setLayout(new GridBagLayout());
	this.add(topLabel, gridBagConstraints5);
	this.add(getProgressBar(), gridBagConstraints);
	this.add(getButtonRemove(), gridBagConstraints1);
	this.add(getButtonCancel(), gridBagConstraints3);
	this.add(getBottomPanel(), gridBagConstraints4);
    }

    private JProgressBar getProgressBar()
    {
	// The bar is created only when the constructor did not take one from ProgressTaskInfo. Its
	// range of 0 to 100 holds the getPrecent values.
	if (null == progressBar) progressBar = new JProgressBar(0, 100);
	return progressBar;
    }

    private JButton getButtonRemove()
    {
	if (null == buttonRemove)
	{
	    buttonRemove = new ToolBarButton();
	    ImageIcon imageIcon = new ImageIcon(MultiTaskProgressPanel.class
		    .getResource("cancel.gif"));//$NON-NLS-1$
	    buttonRemove.setIcon(imageIcon);
	    buttonRemove
		    .setName("MultitaskProgressPanel.removebutton"); //$NON-NLS-1$
	    buttonRemove.setPreferredSize(new Dimension(imageIcon
		    .getIconWidth(), imageIcon.getIconHeight()));
	    buttonRemove.setOpaque(false);
	    removeActionListener = new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // The row is removed first, so the dialog's check of the remaining rows no longer sees
		    // this one.
		    removeFromParent();
		    ProgressTaskMgr.getInstance().getMultitaskDialog()
			    .checkClearBtnDisable();
		}
	    };
	    buttonRemove.addActionListener(removeActionListener);
	}
	return buttonRemove;
    }

    private JButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new ToolBarButton();
            buttonCancel
                    .setName("MultitaskProgressPanel.cancelbutton"); //$NON-NLS-1$
            ImageIcon imageIcon = new ImageIcon(MultiTaskProgressPanel.class
                    .getResource("stop.gif"));//$NON-NLS-1$
            buttonCancel.setIcon(imageIcon);
            buttonCancel.setPreferredSize(new Dimension(imageIcon
                    .getIconWidth(), imageIcon.getIconHeight()));
            buttonCancel.setOpaque(false);
            // The listener is kept in a field so that removeFromParent can detach it again.
            cancelActionListener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    cancelTask();   
                }
            };
            buttonCancel.addActionListener(cancelActionListener);
        }
        return buttonCancel;
    }

    private JPanel getBottomPanel()
    {
	if (jPanelBottom == null)
	{
	    // refreshView writes to this label, so it must exist (through initialize) before the first
	    // refresh.
	    bottomLable = new JLabel();
	    bottomLable.setText("Progress Message");
	    bottomLable
		    .setName("Multitaskprogresspanel.bottomlabel"); //$NON-NLS-1$
	    jPanelBottom = new JPanel();
	    jPanelBottom.setLayout(new BorderLayout());
	    jPanelBottom
		    .setName("Multitaskprogresspanel.bottompanel"); //$NON-NLS-1$
	    jPanelBottom.setOpaque(false);
	    jPanelBottom.setBorder(BorderFactory.createEmptyBorder(0, 12, 4, 0));
	    // add label
	    jPanelBottom.add(bottomLable, BorderLayout.WEST);
	    jPanelBottom.add(getCustomButtonPanel(), BorderLayout.CENTER);

	}
	return jPanelBottom;
    }

    private JPanel getCustomButtonPanel()
    {
	if (customButtonPanel == null) {
	    customButtonPanel = new JPanel();
	    // Links are right-aligned with a 14-pixel horizontal gap and no vertical gap.
	    FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT, 14, 0);
	    customButtonPanel.setLayout(flowLayout);
	    customButtonPanel.setOpaque(false);
	    customButtonPanel.setName("Multitaskprogresspanel.CustomButtonPanel"); //$NON-NLS-1$
	}
	return customButtonPanel;
    }

    /**
     * This method is used for refreshing the panel content
     * 
     */
    private void refreshView()
    {
	getProgressBar().setValue(taskInfo.getPrecent());
	String message = taskInfo.getCurrentMsg();
	if (null == message) message = "";
	// A message longer than 24 characters is cut. For example, 30 characters show as the first 24
	// plus "...", which is 27 in all, and the full text goes to the tooltip.
	if (null != message && message.length() > 24)
	{
	    String tip = message;
	    message = message.substring(0, 24) + "...";
	    bottomLable.setToolTipText(tip);
	}
	bottomLable.setText(message);

	// Check Status and Update

	String taskMsg = "";
	// All flags start false, so each part stays hidden unless the current status turns it on.
	Icon icon = null;
	boolean isBtnRemoveVisiable = false;
	boolean isBtnStopvisible = false;
	boolean isProgressVisable = false;
	boolean isCustomBtnVisiable = false;

	TaskStatus status = taskInfo.getStatus();
	switch (status)
	{
	// Waiting shows a waiting icon and a usable cancel button, but no progress bar.
	case Waiting:
	    taskMsg = "(" + res.getString("Waiting_Msg") + ")";
	    icon = new ImageIcon(MultiTaskProgressPanel.class
		    .getResource("waiting.gif"));
	    isBtnRemoveVisiable = false;
	    isBtnStopvisible = true;
	    break;

	// Running is the only status that shows the progress bar.
	case Running:
	    isBtnStopvisible = true;
	    isProgressVisable = true;
	    isBtnRemoveVisiable = false;
	    icon = null;
	    break;
	// Finished is the only status that shows the custom action links.
	case Finished:
	    isBtnRemoveVisiable = true;
	    isBtnStopvisible = false;
	    icon = null;
	    isCustomBtnVisiable = true;
	    break;
	case Failed:
	    taskMsg = " (" + res.getString("Failed_Msg") + ")";
	    topLabel.setForeground(Color.RED);
	    bottomLable.setForeground(Color.RED);
	    isBtnRemoveVisiable = true;
	    isBtnStopvisible = false;
	    break;
	// The cancel button stays visible but disabled. A second click cannot start another cancel
	// thread, and isRemoveEnabled keeps returning false.
	case Canceling:
	    isBtnRemoveVisiable = false;
	    isBtnStopvisible = true;
	    getButtonCancel().setEnabled(false);
	    taskMsg = " (" + res.getString("CanCeling_MSg") + ")";
	    break;
	case Canceled:
	    taskMsg = " (" + res.getString("Canceled_Msg") + ")";
	    isBtnRemoveVisiable = true;
	    isBtnStopvisible = false;
	    icon = null;
	    break;
	}

	String task = taskInfo.getTaskName();
	if (null == task) task = "";
	// The name gets the same 24-character cut. The status suffix is appended afterward, so it is
	// never cut off.
	if (task.length() > 24)
	{
	    String tip = task;
	    task = task.substring(0, 24) + "...";
	    topLabel.setToolTipText(tip);
	}

	topLabel.setText(task + taskMsg);
	topLabel.setIcon(icon);
	getButtonRemove().setVisible(isBtnRemoveVisiable);
	getButtonCancel().setVisible(isBtnStopvisible);
	getProgressBar().setVisible(isProgressVisable);
	getCustomButtonPanel().setVisible(isCustomBtnVisiable);
    }

    /**
     * Monitor the property change event of progress TASK
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
	Object source = evt.getSource();
	// Only events from the currently bound task cause a redraw.
	if (source instanceof ITaskInfo && taskInfo == source)
	{
	    if (SwingUtilities.isEventDispatchThread())
	    {
		refreshView();
	    }
	    else
	    {
		// Off the event thread, the redraw is queued. By the time it runs, removeFromParent may
		// have set taskInfo to null, and the check inside covers that case.
		SwingUtilities.invokeLater(new Runnable()
		{
		    public void run()
		    {
			// The row may have been removed before this queued refresh runs.
			if (null != taskInfo) refreshView();
		    }
		});
	    }
	}

    }
    /**
     * This method returns true when the current task can be removed, that is
     * when its cancel button is not visible.
     * @return true if the task can be removed
     */
    boolean isRemoveEnabled()
    {
	// The cancel button is hidden only for Finished, Failed and Canceled (see refreshView), so
	// only those rows can be removed.
	if (getButtonCancel().isVisible())
	{
	    return false;
	}
	return true;
    }

    /**
     * This method will remove current panel from its parents.
     */
    void removeFromParent()
    {
	Container parent = this.getParent();
	// With no parent the row was already removed, so a second call, from the remove button or the
	// Clear button, returns early.
	if (parent == null) return;
	parent.remove(this);
	buttonRemove.removeActionListener(removeActionListener);
	buttonCancel.removeActionListener(cancelActionListener);

	// clear all state
	taskInfo.removePropertyChangeListener(this);
	customButtonPanel.removeAll();
	jPanelBottom.removeAll();
	removeAll();
	ProgressTaskMgr.getInstance().removeTaskFromList(taskInfo);
        
	progressBar = null;
	// With taskInfo null, any refresh still queued on the event thread does nothing.
	taskInfo = null;
    
	
	if (parent instanceof JComponent)
	{
	    ((JComponent) parent).revalidate();
	}
	else
	{
	    parent.validate();
	}
    }

    /**
     * This method will cancel the task
     * 
     */
    private void cancelTask()
    {
        // The status is set on the calling thread, and its change event redraws the row as
        // Canceling. taskDo.cancel runs on its own thread, so a slow cancel does not block the
        // caller.
        taskInfo.setStatus(TaskStatus.Canceling);
        Thread cancelThread=new Thread(){
            public void run()
            {
                try
                {
                    //call implement of interface ITaskDo
                        taskDo.cancel();
                }
                catch (Exception e)
                {
                    // A failed cancel is only logged; nothing here changes the status after
                    // Canceling.
                    logger.trace("Exception in caceling task ");
                }
                
            }
        };
        cancelThread.setName("The taskDo Cancel Thread");
        cancelThread.start();
    }

    /**
     * Get the cancel button
     * @return the cancel button
     */
    JButton cancelRef()
    {
	// Lets the dialog's clearAllTasks click cancel for each row whose cancel button is visible.
	return getButtonCancel();
    }

    /**
     * Get remove button of current panel
     * @return the remove button
     */
    JButton removeRef()
    {
	// Lets the dialog's checkClearBtnDisable test whether any row can still be removed.
	return getButtonRemove();
    }

}
