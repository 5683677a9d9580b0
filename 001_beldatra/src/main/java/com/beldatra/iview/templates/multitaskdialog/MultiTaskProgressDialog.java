package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * <br>
 * <b> This class is used to manage all TASKS</b>; <br>
 * Features of dialog:<br>
 * 1)Dialog can be set as background task;<br>
 * 2)Dialog can show the progress of each progress task;<br>
 * 3)"Clear" button can be used to remove finished progress tasks;<br>
 * 4)Notify the listener when each task is finished;<br>
 */
public class MultiTaskProgressDialog extends JDialog
{
    private final static Color COLOR_ROW0         = new Color(230, 230, 230);
    private JPanel             dialogPanel        = null;
    private JPanel             bottomPanel        = null;
    private JScrollPane        mainScrollPane     = null;
    private JButton            clearButton        = null;
    private JButton            backgroudButton    = null;
    private JPanel             taskPanel          = null;
    private JPanel             mainPanel          = null;
    private List<ITaskFinish>       listnerList        = null;
    private static Color eDIT_BACKGROUND    = java.awt.Color.white;
    static final KeyStroke     ESCAPE_KEYSTROKE   = KeyStroke.getKeyStroke(
                                                        KeyEvent.VK_ESCAPE, 0,
                                                        false);
    private static ResourceBundle res = ResourceMng
                     .getInstance()
                     .getResourceBundleFromPropertyFile(
                             "mainfrm/iview/templates/progressdialog/resources/Res");

    
    public MultiTaskProgressDialog(Frame owner) {
        super(owner);
        setTitle(res.getString("ProgressDailogTitle"));
        createDialog();
    }

    public MultiTaskProgressDialog(Frame owner, String title) {
        super(owner, title);
        setTitle(title);
        createDialog();
    }

    /**
     * This method is used to add a progress task to the dialog. The new task
     * panel is placed at the top of the task list.
     * 
     * @param taskInfoImpl
     *            the implement instance of interface <code>ITaskInfo</code>, you
     *            can use default implement class ProgressTaskInfo or
     *            customized progress class which implemented this interface
     * @param doImpl
     *            The implement instance of interface ITaskDo
     * @param customActions
     *            this parameter is used to add some customized actions which are
     *            shown as links in the custom button panel.
     */
    protected void addProgressTask(ITaskInfo taskInfoImpl, ITaskDo doImpl,
            Action[] customActions)
    {
        MultiTaskProgressPanel progressPanel = new MultiTaskProgressPanel(taskInfoImpl, doImpl, customActions);
        // Index 0 puts the newest task on top. The add fires componentAdded, which enables and
        // focuses the background button and re-stripes the rows.
        getTaskPanel().add(progressPanel, 0);
        getTaskPanel().revalidate();
        getTaskPanel().repaint();
    }

    /**
     * create the dialog
     * 
     */
    private void createDialog() {
        this.setSize(500, 375);
        this.setContentPane(dialogContentPane());
        // Being modal, setVisible(true) blocks the caller until the dialog is hidden.
        this.setModal(true);
        ScreenToolKit.centerLocateToScreen(this);
        setResizable(false);
        // register the ESC key
        this.getRootPane().getInputMap().put(ESCAPE_KEYSTROKE, "escapePressed");
        // ESC only hides the dialog and does not dispose it, so task rows survive and the dialog
        // can be shown again.
        this.getRootPane().getActionMap().put("escapePressed", escapeAction);
    }
    
    /**
     * This method is used for initializing buttons key map
     */
    private void initActionMap(JComponent jComp)
    {
        // register the ESC key
        jComp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ESCAPE_KEYSTROKE,
                "escapePressed");
        // This binding uses WHEN_IN_FOCUSED_WINDOW, so ESC works whichever component in the window
        // has focus.
        jComp.getActionMap().put("escapePressed", escapeAction);
    }

    /**
     * This is a field initializer, so it is set before the constructor body calls createDialog,
     * which binds it to ESC.
     */
    private Action escapeAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e) {
            setVisible(false);
        }
    };

    /**
     * @return javax.swing.JPanel
     */
    private JPanel dialogContentPane() {
        if (dialogPanel == null) {
            dialogPanel = new JPanel();
            dialogPanel
                    .setName("MultitaskProgressDailog.contentPanel"); //$NON-NLS-1$
            dialogPanel.setLayout(new BorderLayout());
            dialogPanel.add(getMainScrollPane(), BorderLayout.CENTER);
            dialogPanel.add(getBottomPanel(), BorderLayout.SOUTH);

        }
        return dialogPanel;
    }

    private JPanel getBottomPanel() {
        if (bottomPanel == null) {
            FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
            flowLayout.setHgap(6);
            flowLayout.setVgap(12);

            bottomPanel = new JPanel();
            bottomPanel
                    .setName("MultitaskprogressDailog.bootomPanel"); //$NON-NLS-1$
            bottomPanel.setBorder(new EmptyBorder(0, 0, 0, 6));
            bottomPanel.setLayout(flowLayout);
            bottomPanel.add(getClearButton(), null);
            bottomPanel.add(getBackgroudButton(), null);

        }
        return bottomPanel;
    }

    private JScrollPane getMainScrollPane()
    {
        if (mainScrollPane != null)  return mainScrollPane;

        // There is never a horizontal scrollbar, so rows have to fit the viewport width.
        mainScrollPane = new JScrollPane(
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        mainScrollPane
                .setName("multitaskprogressDailog.mainscrollPane"); //$NON-NLS-1$
        // The outer 12-pixel padding wraps the scroll pane's own border, so the line is kept.
        Border b = BorderFactory.createEmptyBorder(12, 12, 0, 12);
        Border newBorder = mainScrollPane.getBorder();
        mainScrollPane.setBorder(BorderFactory.createCompoundBorder(b,
                newBorder));
        mainScrollPane.setViewportView(getMainPanel());
        return mainScrollPane;
    }

    /**
     * This button is used for removing all the removable tasks from the panel.
     * The button becomes active after a task is finished and is disabled
     * again once tasks have been cleared.
     */
    private JButton getClearButton()
    {
        if (clearButton != null)  return clearButton;

        clearButton = new JButton(res.getString("clearList.text")); //$NON-NLS-1$
        clearButton
                .setName("MultiTaskProgressDialog.clearListButton"); //$NON-NLS-1$
        clearButton.setPreferredSize(new Dimension(110, 21));
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // getComponents returns a copy of the children, so removing panels inside this
                // loop does not disturb the iteration.
                Component[] com = getTaskPanel().getComponents();
                boolean isInvoke = false;
                for (Component component : com)
                {
                    if (component instanceof MultiTaskProgressPanel)
                    {
                        MultiTaskProgressPanel panel = (MultiTaskProgressPanel) component;
                        // Only rows whose cancel button is hidden are removed, that is Finished,
                        // Failed or Canceled. Waiting, Running and Canceling rows stay.
                        if (panel.isRemoveEnabled())
                        {
                            panel.removeFromParent();
                            isInvoke = true;
                        }
                    }
                }
                // The button is disabled only when something was actually removed.
                if (isInvoke)
                {
                    mainScrollPane.revalidate();
                    clearButton.setEnabled(false);
                }
            }
        });
        initActionMap(clearButton);
        // It starts disabled. fireTaskFinished enables it.
        clearButton.setEnabled(false);
        return clearButton;
    }

    /**
     * This method return the background button, this button is active by the
     * moment you add a new progress task.
     * 
     * @return the background button
     */
    public JButton getBackgroudButton()
    {
        if (backgroudButton != null)  return backgroudButton;

        backgroudButton = new JButton(res.getString("backGroundbutton.text")); //$NON-NLS-1$
        backgroudButton
                .setName("MultaskProgressDialog.backgroundButton"); //$NON-NLS-1$
        backgroudButton.setPreferredSize(new Dimension(110, 21));
        backgroudButton.setEnabled(false);
        initActionMap(backgroudButton);
        return backgroudButton;
    }

    private JPanel getTaskPanel() {
        if (taskPanel == null) {
            taskPanel = new JPanel();
            // BoxLayout needs its target container. getTaskPanel() returns the field assigned just
            // above, so this call does not recurse.
            taskPanel.setLayout(new BoxLayout(getTaskPanel(), BoxLayout.Y_AXIS));
            taskPanel
                    .setName("MultitaskprogresDilaog.taskPanel");
            // add container listener to taskPanel
            taskPanel.addContainerListener(new ContainerListener()
            {
                public void componentRemoved(ContainerEvent e)
                {
                    resetChildrenBackground();
                }

                public void componentAdded(ContainerEvent e)
                {
                    // This uses the button fields directly. They are created when the content pane
                    // is built, before any task can be added.
                    if (!backgroudButton.isEnabled())
                    backgroudButton.setEnabled(true);
                    backgroudButton.requestFocus();
                    resetChildrenBackground();
                }

                private void resetChildrenBackground()
                {
                    int iSize = getTaskPanel().getComponentCount();
                    Component child = null;
                    Color newBackground = null;
                    for (int i = 0; i < iSize; i++)
                    {
                        child = getTaskPanel().getComponent(i);
                        // Even rows get COLOR_ROW0 and odd rows get eDIT_BACKGROUND. With 3 rows
                        // that gives grey, white, grey. Colours are recomputed on every add and
                        // remove, so stripes still alternate after a middle row goes.
                        newBackground = (i % 2 == 0) ? COLOR_ROW0
                                : eDIT_BACKGROUND;
                        if (child.getBackground() != newBackground)
                        child.setBackground(newBackground);
                    }
                    // An empty list leaves nothing to clear or send to the background, so both
                    // buttons are disabled.
                    if (iSize == 0)
                    {
                        backgroudButton.setEnabled(false);
                        clearButton.setEnabled(false);
                    }
                }
            });

        }
        return taskPanel;
    }

    /**
     * This method return the main panel of content panel
     * 
     * @return the main panel
     */
    private JPanel getMainPanel()
    {
        if (mainPanel != null)  return mainPanel;

        mainPanel = new JPanel();
        mainPanel
                .setName("MultitaskProgressDialog.mainpanel"); //$NON-NLS-1$
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(getTaskPanel(), BorderLayout.NORTH);
        mainPanel.setBackground(eDIT_BACKGROUND);
        return mainPanel;
    }

    /**
     * This method is used for adding a TaskFinishListener!when a new task has
     * finished, you will receive a notification!
     * 
     * @param listener
     */
    public void addProgressFinishedListener(ITaskFinish listener)
    {
        getTaskPanel().getComponentCount();
        if (null == listnerList) listnerList = new ArrayList<ITaskFinish>(10);

        listnerList.add(listener);
    }

    /**
     * This method is remove the listener from the listner list
     * 
     * @param listener
     */
    public void removeProgressFinishedListener(ITaskFinish listener)
    {
        if (null != listnerList) listnerList.remove(listener);
    }

    /**
     * This uses clearButton directly, so call it only after the dialog is built. Listeners are
     * notified in the order added. A listener must not add or remove listeners during the
     * callback, since the for-each over the ArrayList would throw ConcurrentModificationException.
     */
    public void fireTaskFinished(ITaskInfo taskInfo)
    {
        if (!clearButton.isEnabled()) clearButton.setEnabled(true);
        clearButton.requestFocus();
        if (null != listnerList)
        {
            for (ITaskFinish listener : listnerList)
            {
                listener.taskFinished(taskInfo);
            }
        }
    }

    /**
     * This method will stop(cancel) all the TASK in the Dialog whose cancel
     * button is visible.
     */
    public void clearAllTasks()
    {
        Component[] com = getTaskPanel().getComponents();
        for (Component component : com)
        {
            if (!(component instanceof MultiTaskProgressPanel))
            {
                continue;
            }
            MultiTaskProgressPanel panel = (MultiTaskProgressPanel) component;
            // doClick runs the cancel action at once on this thread. A Canceling row's cancel
            // button is disabled, so clicking it fires nothing. Rows are not removed here.
            if (panel.cancelRef().isVisible())
            {
                panel.cancelRef().doClick();
            }
        }
    }

    /**
     * check all the task status, if no task remove button is visible, then need
     * to disable clear button.
     * 
     */
    protected void checkClearBtnDisable()
    {
        // Called after a single row is removed. Clear is disabled only when no remaining row shows
        // its remove button.
        boolean isDisabled = true;
        Component[] com = getTaskPanel().getComponents();
        for (Component component : com)
        {
            if (!(component instanceof MultiTaskProgressPanel))  continue;

            if (((MultiTaskProgressPanel) component).removeRef().isVisible())
            {
                isDisabled = false;
                break;
            }
        }
        if (isDisabled) clearButton.setEnabled(false);
    }

}
