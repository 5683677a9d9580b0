/*
 * Builds a modal dialog where the user picks which table columns are shown, using a checkable tree
 * whose root holds one child per configurable column. Initialization reads names, visibility and
 * configurability from the table's TableTemplateModel and hands them to setListdata, which fills
 * the tree and the parallel show and index arrays. On OK, each child's state is written back
 * through index into show, and that single array goes to both the table and the model before the
 * dialog is disposed; Cancel only disposes. Columns marked not configurable get no tree node and
 * keep their incoming visibility.
 */
package com.beldatra.iview.templates.table;

import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Dialog for setting the column by users configuring or not.
 * 
 */
public class ShowColumnSetDialog extends JDialog
{
    private static IviewLogger logger = IviewLogger.getLogger(
            ShowColumnSetDialog.class, "IVIEW");

    /**
     * Table whose columns are edited; jbInit casts its model to TableTemplateModel, so any other
     * model type makes initialization fail.
     */
    private TableTemplate table = null;

    private TableTemplateModel model = null;

    private JButton okButton = null;

    private JButton cancelButton = null;

    // set when some column is not configurable
    private boolean haveDisable = false;

    /**
     * Maps tree child position to table column position: child i stands for column index[i]. Only
     * the first entries, one per configurable column, are filled.
     */
    private int[] index = null;

    /**
     * Visibility per table column, sized to the configurability array; setListdata fills every
     * examined slot and OK overwrites the configurable ones.
     */
    private boolean[] show = null;

    private FilterTreeTemplate columnTree = new FilterTreeTemplate();

    private DefaultMutableTreeNode columnTreeRootNode = null;

    private JPanel buttonPanel = new JPanel();

    /**
     * A toggle click count this high is in practice never reached, so clicking a row never expands
     * or folds the tree.
     */
    private static final int UNABLE_CLICK_COUNT = 100;

    public ShowColumnSetDialog(TableTemplate table, JFrame frame)
    {
        // Modal, so the caller's setVisible(true) blocks until OK or Cancel disposes the dialog.
        super(frame, true);
        this.table = table;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        columnTreeRootNode = new DefaultMutableTreeNode(new FilterTreeCell(
                TableTemplate.res.getString("Select_Column_Name")));

        // A failure while building the UI is only logged at trace level; the dialog is still sized
        // and may come up partly built.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            logger.trace(e.getMessage(), e);
        }
        setSize(380, 380);
    }

    /**
     * Returns true in every case, without looking at what the user chose.
     */
    public boolean isModified()
    {
        return true;
    }

    private void jbInit() throws Exception
    {
        columnTree.setName("ShowColumnSetDialog_columnTree");

        columnTree.setShowsRootHandles(false);
        // unable expand/fold
        columnTree.setToggleClickCount(UNABLE_CLICK_COUNT);

        this.setTitle(TableTemplate.res.getString("ShowColumnSetDialog_Title"));

        okButton = new JButton(TableTemplate.res.getString("okButton"));
        okButton.setName("ShowColumnSetDialog_okButton");

        cancelButton = new JButton(TableTemplate.res
                .getString("cancelButton"));
        cancelButton.setName("ShowColumnSetDialog_cancelButton");

        getContentPane().setLayout(new BorderLayout());

        JPanel effectTypePanel = new JPanel(new GridBagLayout());
        effectTypePanel.setName("ShowColumnSetDialog_effectTypePanel");

        JScrollPane listScrollPane = new JScrollPane();
        listScrollPane.setName("ShowColumnSetDialog_listScrollPane");
        listScrollPane.getViewport().add(columnTree);

        JPanel containPanel = new JPanel(new BorderLayout());
        containPanel.setName("ShowColumnSetDialog_containPanel");
        containPanel.add(listScrollPane, BorderLayout.CENTER);
        containPanel.add(effectTypePanel, BorderLayout.SOUTH);
        containPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
                        Color.white, new Color(134, 134, 134)), null),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));

        // The model is kept in a field because the OK handler writes the new visibility back into
        // it.
        model = (TableTemplateModel) table.getModel();

        setListdata(model.getColumnsName(), model.getColumnsVisible(), model
                .getColumnsConfigable());

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));

        Dimension buttonSize = new Dimension(80, 21);
        okButton.setMaximumSize(buttonSize);
        okButton.setMinimumSize(buttonSize);
        okButton.setPreferredSize(buttonSize);

        cancelButton.setMaximumSize(buttonSize);
        cancelButton.setMinimumSize(buttonSize);
        cancelButton.setPreferredSize(buttonSize);

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ShowColumnSetDialog.this.okButton_mouseClicked(e);
            }
        });

        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ShowColumnSetDialog.this.canelButton_mouseClicked(e);
            }
        });

        ScreenToolKit.setDefaultButtons(okButton, cancelButton);

        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);

        getContentPane().add(containPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        setResizable(false);
        // Focus moves to OK each time the dialog is activated, not only the first time it opens.
        this.addWindowListener(new WindowAdapter()
        {

            public void windowActivated(WindowEvent e)
            {
                okButton.requestFocus();
            }
        });
    }

    /**
     * Rebuilds the tree from three parallel arrays. For example, names {A,B,C}, visible
     * {true,true,false}, configurable {true,false,true} yield children A (state 1) and C (state
     * 0), index starting {0,2}, and show {true,true,false}.
     */
    public void setListdata(String[] hname, boolean[] vname,
            boolean[] isConfigurable)
    {
        columnTreeRootNode.removeAllChildren();
        if (hname == null || hname.length == 0)
        {
            return;
        }

        DefaultMutableTreeNode child = null;
        FilterTreeCell display = null;
        // cell state: 1 selected, 0 unselected
        int state = 1;

        // Both arrays are sized by the configurability array, while the loop stops at the shorter
        // of the name and visibility arrays.
        show = new boolean[isConfigurable.length];
        index = new int[isConfigurable.length];
        boolean selected = false;
        int count = 0;
        for (int i = 0; i < hname.length && i < vname.length; i++)
        {
            // A non-configurable column gets no tree node; its current visibility is copied into
            // show so OK passes it through unchanged.
            if (!isConfigurable[i])
            {
                haveDisable = true;
                show[i] = vname[i];
                continue;
            }
            String column = hname[i];

            selected = vname[i];
            state = 0;
            if (selected)
            {
                state = 1;
                show[i] = true;
                index[count++] = i;
            }
            else
            {
                state = 0;
                show[i] = false;
                index[count++] = i;
            }

            // The cell state encodes the current visibility so the checkbox opens as it is now.
            display = new FilterTreeCell(column, state);
            child = new DefaultMutableTreeNode(display);
            columnTreeRootNode.add(child);
            // refresh UP
            if (selected)
            {
                // refreshUp is called only for checked children, before the model receives the
                // root whose state OK later inspects.
                FilterTreeTemplate.refreshUp(child);
            }
        }
        ((DefaultTreeModel) columnTree.getModel()).setRoot(columnTreeRootNode);
        return;
    }

    private void okButton_mouseClicked(ActionEvent e)
    {
        // if no selected
        if (((FilterTreeCell) columnTreeRootNode.getUserObject()).getState() == 0)
        {
            // A root state of 0 is read as nothing checked. The warning keeps the dialog open only
            // when every column is configurable; otherwise the non-configurable columns keep their
            // own visibility and OK proceeds.
            if (!haveDisable)
            {
                OptionPane.showMessageDialog(this, TableTemplate.res
                        .getString("ShowColumnSetDialog_noselect"));
                return;
            }
        }

        int count = columnTreeRootNode.getChildCount();
        DefaultMutableTreeNode treeNode = null;
        FilterTreeCell o = null;
        boolean visible = false;
        for (int i = 0; i < count; i++)
        {
            treeNode = (DefaultMutableTreeNode) columnTreeRootNode
                    .getChildAt(i);
            o = (FilterTreeCell) treeNode.getUserObject();
            // Any nonzero cell state counts as visible.
            if (o.getState() != 0)
            {
                visible = true;
            }
            else
            {
                visible = false;
            }
            show[index[i]] = visible;
        }

        // The same show array is handed to the table first and then to the model.
        table.setColumnShowingEnable(show);
        model.setColumnsVisible(show);
        dispose();
    }

    private void canelButton_mouseClicked(ActionEvent e)
    {
        dispose();
    }
}
