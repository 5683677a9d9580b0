/*
 * Modal dialog that lets the user choose which PagedTable columns are shown. It fills a checkbox
 * tree (FilterTreeTemplate) from the model's allColumnInfoList, one child per column with its
 * visible flag as the check state, and leaves out the row-number column when the model shows one.
 * OK turns the child states back into a boolean array, puts the row-number column back as shown,
 * applies the array with setColumnShowingEnable and writes the model's config file; Cancel only
 * closes the dialog.
 */
package com.beldatra.iview.templates.pagedtable;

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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *Showing column info management
 */

public class ShowColumnSetDialog extends JDialog {

    private static IviewLogger logger = IviewLogger.getLogger(ShowColumnSetDialog.class, "IVIEW");
    private PagedTable table = null;
    private JButton okButton = null;
    private JButton cancelButton = null;
    private FilterTreeTemplate columnTree = new FilterTreeTemplate();
    /**
     * Root whose FilterTreeCell state okButton checks; setListdata rebuilds its children.
     */
    private DefaultMutableTreeNode columnTreeRootNode = null;
    private JPanel buttonPanel = new JPanel();

    /**
     * A toggle click count this high means clicks never expand or collapse tree nodes.
     */
    private static final int UNABLE_CLICK_COUNT = 100;

    /**
     * Exceptions while building the UI are only logged at trace level, so the dialog can open
     * without parts of its UI; its size is fixed at 380 by 380 pixels.
     */
    public ShowColumnSetDialog(PagedTable table, JFrame owner) {
        super(owner, true);
        this.table = table;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        columnTreeRootNode = new DefaultMutableTreeNode(new FilterTreeCell(PagedTable.res.getString(
                "Select_Column_Name")));


        try {
            jbInit();
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }

        setSize(380, 380);
    }

    /**
     * Reports true whatever the user did.
     */
    public boolean isModified() {
        return true;
    }

    private void jbInit() throws Exception {
        columnTree.setShowsRootHandles(false);
        columnTree.setToggleClickCount(UNABLE_CLICK_COUNT);
        setTitle(PagedTable.res.getString("ShowColumnSetDialog_Title"));
        okButton = new JButton(PagedTable.res.getString("okButton"));
        cancelButton = new JButton(PagedTable.res.getString("cancelButton"));
        getContentPane().setLayout(new BorderLayout());

        JPanel listPanel = new JPanel(new GridBagLayout());
        JScrollPane treeScrollPane = new JScrollPane();
        treeScrollPane.getViewport().add(columnTree);

        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(treeScrollPane, BorderLayout.CENTER);
        treePanel.add(listPanel, BorderLayout.SOUTH);

        treePanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)), null), BorderFactory.createEmptyBorder(10,
                10, 10, 10)));

        // The tree is filled from the model's current column info before the buttons are built.
        setListdata(((PagedTableModel) table.getModel()).allColumnInfoList);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));
        final Dimension buttonSize = new Dimension(80, 21);
        okButton.setMaximumSize(buttonSize);
        okButton.setMinimumSize(buttonSize);
        okButton.setPreferredSize(buttonSize);
        cancelButton.setMaximumSize(buttonSize);
        cancelButton.setMinimumSize(buttonSize);
        cancelButton.setPreferredSize(buttonSize);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                okButton_mouseClicked(event);
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                canelButton_mouseClicked(event);
            }
        });

        ScreenToolKit.setDefaultButtons(okButton, cancelButton);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);

        getContentPane().add(treePanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        this.setResizable(false);

        // Focus moves to OK each time the dialog is activated.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                okButton.requestFocus();
            }
        });
    }

    /**
     * Fills the column tree from the given column info list, checking the visible columns.
     */
    public void setListdata(ArrayList allColumnInfoList) {
        // Old children are removed first, so a second call replaces the list; a null list returns
        // before the root is installed in the tree model.
        columnTreeRootNode.removeAllChildren();
        if (allColumnInfoList == null) return;
        FilterTreeCell columnNode = null;
        DefaultMutableTreeNode infoTreeNode = null;
        int size = allColumnInfoList.size();
        for (int i = 0; i < size; i++) {
            ColumnInfo tmpcolumnInfo = (ColumnInfo) allColumnInfoList.get(i);
            // Index 0 is the row-number column when the model shows one, so it gets no node, and
            // tree child i then matches column i + 1.
            if (!((i == 0) && (((PagedTableModel) table.getModel()).isShowRowNOColumn()))) {
                boolean  b = tmpcolumnInfo.getVisible();
                columnNode = new FilterTreeCell(tmpcolumnInfo.getColumnName(), b? 1
                        : 0);
                infoTreeNode = new DefaultMutableTreeNode(columnNode);
                columnTreeRootNode.add(infoTreeNode);
                if(b) {
                	FilterTreeTemplate.refreshUp(infoTreeNode);
                }
            }
        }

        ((DefaultTreeModel) columnTree.getModel()).setRoot(columnTreeRootNode);
    }

    /**
     * A root state of 0 counts as no column selected: a message is shown and the dialog stays
     * open. Otherwise a non-zero state of child i makes selectedColumn[i] true.
     */
    private void okButton_mouseClicked(ActionEvent e) {
        if (((FilterTreeCell) columnTreeRootNode.getUserObject()).getState() == 0) {
            OptionPane.showMessageDialog(this, PagedTable.res.getString("ShowColumnSetDialog_noselect"));

            return;
        }

        int childCount = columnTreeRootNode.getChildCount();
        FilterTreeCell srcColumnNode = null;
        DefaultMutableTreeNode srcColumnTreeNode = null;
        boolean[] selectedColumn = new boolean[childCount];
        for (int i = 0; i < childCount; i++) {
            srcColumnTreeNode = (DefaultMutableTreeNode) columnTreeRootNode.getChildAt(i);
            srcColumnNode = (FilterTreeCell) srcColumnTreeNode.getUserObject();
            selectedColumn[i] = (srcColumnNode.getState() == 0) ? false : true;
        }

        // With the row-number column shown, the array is shifted by one and slot 0 is forced true
        // so it lines up with the model's column list; e.g. states [1,0,1] become
        // [true,true,false,true].
        boolean[] copySelectedColumn = null;
        if(((PagedTableModel)table.getModel()).isShowRowNOColumn()){
             copySelectedColumn = new boolean[childCount+1];
             System.arraycopy(selectedColumn, 0, copySelectedColumn, 1, childCount);
             copySelectedColumn[0] = true;
        }else {
             copySelectedColumn = selectedColumn;
 		}

        table.setColumnShowingEnable(copySelectedColumn);
        ((PagedTableModel) table.getModel()).writeConfigFile();
        this.dispose();
    }

    /**
     * Closes without touching the table or the config file.
     */
    private void canelButton_mouseClicked(ActionEvent e) {
        this.dispose();
    }
}
