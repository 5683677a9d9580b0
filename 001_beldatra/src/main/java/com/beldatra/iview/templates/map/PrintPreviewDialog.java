/*
 * Shows a modal dialog that previews the pages of a Pageable in a PreviewPanel, with a control bar
 * below it holding a page-status label and next, previous, print and close buttons. The
 * constructor builds the preview panel first, because the control bar, the label text and the
 * colours all read from it. With no pageable, it only shows a blank-page message and builds no
 * content. Paging is delegated to the panel. Printing rebuilds the pageable from the stored
 * manager, view and strategy. Both the close button and the window's close event end in
 * windowClosing, which disposes the dialog and drops the pageable and the panel.
 */
package com.beldatra.iview.templates.map;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import stubs.graphkit.IlvManager;
import stubs.graphkit.IlvManagerView;

class PrintPreviewDialog
   extends JDialog
{
   /**
    * Shares the bundle loaded by PrintSupportor, so the texts come from Res or Res_zh_CN,
    * depending on the default locale.
    */
   static ResourceBundle res = PrintSupportor.res;

   /**
    * Previews the pages of document.
    */
   private PreviewPanel           _previewPanel;

   /**
    * Displays index of pages and printer status.
    */
   private JLabel                 _label;

   /**
    * Justs to access intently when re-set
    */
   private JButton                _nextButton;

   /**
    * Justs to access intently when re-set
    */
   private JButton                _previousButton;

   /**
    * Justs to access intently when re-set
    */
   private JButton                _closeButton;

   /**
    * Justs to access intently when re-set
    */
   private JButton                _printButton;

   /**
    * Acts as the model which provides a printed image for each page.
    */
   private Pageable               _pageable;

   /**
    * Records some references in order that these listeners can be used anywhere.
    */
   private ActionListener         _nextActionListener;
   /**
    * Like _nextActionListener, each of these is created and registered on its button in
    * getControlPanel.
    */
   private ActionListener         _previousActionListener;
   private ActionListener         _printActionListener;
   private ActionListener         _closeActionListener;
   private WindowListener         _windowListener;

   /**
    * The manager and view are kept so that the print action can build a fresh pageable for them.
    */
   private IlvManager             _manager;
   private IlvManagerView         _managerView;

   /**
    * Handed to the preview panel and to every pageable built for printing.
    */
   private IPrintStrategy         _printStrategy;

   /**
    * @param parentFrame
    *           the parent JFrame on which the dialog depends
    * @param pageable
    *           acts as the model which provides a printed image for each page
    * @param dialogSize
    *           size of the PrintPreviewDialog
    */
   PrintPreviewDialog(
      JFrame parentFrame,
      Pageable pageable,
      Dimension dialogSize, IlvManager manager, IlvManagerView managerView, final IPrintStrategy printStrategy)
   {
      // Modal and untitled; the title is set in the empty branch below or by the caller before the
      // dialog is shown.
      super(parentFrame, null, true);
      _pageable =pageable;
      _printStrategy=printStrategy;
      // Checked only when assertions are enabled; with a null parent, a null pageable is allowed
      // and leads to the message branch.
      assert parentFrame == null || pageable != null : "The pageable cannot be null if " +
      "the parent frame is not null.!";
      
      _windowListener = new PrintPreviewWindowListener();
      addWindowListener(_windowListener);
      
      if (pageable != null)
      {
         // Must exist before getControlPanel runs, since that method reads the panel's background
         // colour and page index.
         _previewPanel = new PreviewPanel(pageable, this, printStrategy);
         
         _manager=manager;
         _managerView=managerView;
         _previewPanel.setManagerViewAndManager(_managerView, _manager);
         JPanel controlPanel = getControlPanel();
         // The label is the first component getControlPanel adds, so index 0 is the label;
         // reordering that panel would break this cast.
         _label = (JLabel) controlPanel.getComponent(0);
         
         JPanel mainPanel = new JPanel();
         mainPanel.setLayout(new BorderLayout());
         mainPanel.add(_previewPanel, BorderLayout.CENTER);
         mainPanel.add(controlPanel, BorderLayout.SOUTH);
         mainPanel.setBackground(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
         
         setContentPane(mainPanel);
         
         // The start size is also the preferred size, and 400x400 is the floor when the user
         // resizes.
         setSize(dialogSize);
         setPreferredSize(dialogSize);
         
         setMinimumSize(new Dimension(400, 400));
         
         setResizable(true);
         setLocationRelativeTo(parentFrame);
         
         // Arrow keys page through the preview only once the panel is focusable and holds the
         // focus.
         _previewPanel.enableArrowKeys(true);
         _previewPanel.setFocusable(true);
         _previewPanel.requestFocus();
         
         // On every resize, the page is rescaled to the new area and the label is refreshed to
         // match.
         getContentPane().addComponentListener(new ComponentAdapter()
         {
            public void componentResized(ComponentEvent e)
            {
               _previewPanel.setNormalScale();
               _label.setText(getLabelText());
            }
         });
         
         
         // Left hidden so the caller decides when to show it; while hidden, getLabelText returns
         // the overview text, so the label set next reads Overview with the English bundle.
         setVisible(false);
         _label.setText(getLabelText());
         _previewPanel.setNormalScale();
      } else
      {
         // Empty case: the dialog is sized and titled but gets no content; an information message
         // is shown and the constructor returns with _previewPanel and _label still null.
         setSize(dialogSize);
         
         setLocationRelativeTo(parentFrame);
         setTitle(res.getString("Print_Preview"));
         
         JOptionPane.showMessageDialog(
            parentFrame, res.getString("EmptyPage"),
            res.getString("Print_Preview"),
            JOptionPane.INFORMATION_MESSAGE);
         return;
      }
   }

   /**
    * Listener responded to specify action.
    */
   class PrintActionListener
      implements ActionListener
   {
   	
      /**
       * Printing starts from the stored manager, view and strategy rather than from the pageable
       * given to the constructor; the field is replaced, so later label totals come from the new
       * pageable.
       */
      public void actionPerformed(ActionEvent e)
      {
      	// Cloning gives the new pageable its own copy of the default page format.
      	_pageable = PrintSupportor.makePageable(
                  ((PageFormat) PrinterJob.getPrinterJob().defaultPage().clone()),
                  _manager,
                  _managerView, _printStrategy);
      	PrinterJob printerJob = PrinterJob.getPrinterJob();
         printerJob.setPageable(_pageable);
         printerJob.setPrintable(_previewPanel);
         
         // Prints only if the user confirms the print dialog; any Throwable, errors included, is
         // written to standard error and shown with its message in an error dialog over this one.
         if (printerJob.printDialog())
         {
            try
            {
               printerJob.print();
            }
            catch (Throwable t)
            {
               t.printStackTrace();
               JOptionPane.showMessageDialog(
                  PrintPreviewDialog.this, t.getMessage(),
                  res.getString("Print_Preview"),
                  JOptionPane.ERROR_MESSAGE);
            }
         }
      }
   };

   /**
    * The default close action.
    */
   class CloseActionListener
      implements ActionListener
   {

      public void actionPerformed(ActionEvent e)
      {
         // Goes through the same path as the window's close event, so both ways of closing release
         // the same state.
         windowClosing();
      }
   };

   /**
    * The default window closing action.
    */
   void windowClosing()
   {
      // Null when the constructor took the empty-pageable branch.
      if (_previewPanel != null)
      {
         _previewPanel.setVisible(false);
      }
      PrintPreviewDialog.this.dispose();
      // Dropped after dispose; from here on, the label and paging methods, which read
      // _previewPanel, must not run.
      _pageable = null;
      _previewPanel = null;
   }

   /**
    * The listener to deal with window actions.
    */
   class PrintPreviewWindowListener
      extends WindowAdapter
   {
      public void windowClosing(WindowEvent e)
      {
         // _label is null when the dialog was built without a pageable.
         if (_label != null)
         {
            // Refreshes the label before the shared close logic clears the panel the label text
            // reads from.
            _label.setText(getLabelText());
         }
         PrintPreviewDialog.this.windowClosing();
      }
   };

   /**
    * The listener which responds the next action.
    */
   class NextActionListener
      implements ActionListener
   {

      public void actionPerformed(ActionEvent e)
      {
         // Delegates paging to the preview panel.
         _previewPanel.nextPage();
      }
   };

   /**
    * The listener which responds the previous action.
    */
   class PreviousActionListener
      implements ActionListener
   {

      public void actionPerformed(ActionEvent e)
      {
         _previewPanel.previousPage();
      }
   };

   /**
    * Creates a label which displays the index of the next page.
    * 
    * @return an instance of JLabel
    */
   private JLabel getLabel()
   {
      // Fills its own background in the outside colour and then draws the text over it, since a
      // JLabel is not opaque by default.
      JLabel label = new JLabel()
      {
         public void paintComponent(Graphics g)
         {
            super.paintComponent(g);
            
            g.setColor(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
         }
      };
      
      label.setHorizontalAlignment(JLabel.CENTER);
      label.setBackground(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
      label.setText(getLabelText());
      
      return label;
   }

   /**
    * @return the text (if with other information) to display on the label
    */
   private String getLabelText()
   {
      // Reads the panel's current page index, so it needs _previewPanel to be non-null.
      return getLabelText(_previewPanel.getPageIndex());
   }

   /**
    * @param index
    *           index of current page
    * 
    * @return the text to display on the label
    */
   private String getLabelText(int index)
   {
      // A hidden dialog gets the overview text; a visible one gets totals with a 1-based page
      // number, e.g. index 2 of a 5-page pageable reads Total pages: 5 - Current page: 3 with the
      // English bundle.
      return !isVisible()
             ? "" + res.getString("over_view")
             : "" + res.getString("TotalPages") + ": " + _pageable.getNumberOfPages() + " - " +
             res.getString("CurrentPage") + ": " + (index + 1);
   }

   /**
    * @return the control panel which displays page information and preview
    *         status
    */
   JPanel getControlPanel()
   {
      JPanel panel = new JPanel();
      // Lays the controls out in one row, left to right, in the order they are added.
      final LayoutManager layout = new BoxLayout(panel, BoxLayout.X_AXIS);
      panel.setLayout(layout);
      
      // Added first, so the constructor can fetch it as component 0.
      final JLabel label = getLabel();
      panel.add(label);
      // Minimum, maximum and preferred sizes are all 180x25, so BoxLayout keeps the label fixed
      // instead of stretching it.
      Dimension labelSize = new Dimension(180, 25);
      label.setBackground(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
      label.setMinimumSize(labelSize);
      label.setMaximumSize(labelSize);
      label.setPreferredSize(labelSize);
      
      // The glue takes the spare width and pushes the four buttons to the right edge.
      panel.add(Box.createHorizontalGlue());
      
      // a next button
      try { 
          // Chooses the icon by exact match on the default locale string: en and zh_CN get their
          // own image, while e.g. en_US or fr fall to the default case.
          switch (Locale.getDefault().toString()) {
              case "en" -> 
                  panel.add(_nextButton = new JButton(res.getString("next"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/next_e.png"))));
              case "zh_CN" -> 
                  panel.add(_nextButton = new JButton(res.getString("next"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/next_c.png"))));
              default -> 
                  panel.add(_nextButton = new JButton(res.getString("next"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/next_r.png"))));
          }
      } catch (NullPointerException npe) {
          // A missing image makes getResource return null, which ImageIcon rejects with
          // NullPointerException; the button is then rebuilt with the default image, which must
          // itself exist.
          panel.add(_nextButton = new JButton(res.getString("next"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/next_r.png"))));
      }
      // The listener is also stored in its field by this same expression.
      _nextButton.addActionListener(_nextActionListener = new NextActionListener());
      _nextButton.setBackground(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
      
      // a previous button
      try { 
          // Same locale switch and fallback as for the next button.
          switch (Locale.getDefault().toString()) {
              case "en" -> 
                  panel.add(_previousButton = new JButton(res.getString("previous"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/previous_e.png"))));
              case "zh_CN" -> 
                  panel.add(_previousButton = new JButton(res.getString("previous"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/previous_c.png"))));
              default -> 
                  panel.add(_previousButton = new JButton(res.getString("previous"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/previous_r.png"))));
          }
      } catch (NullPointerException npe) {
          panel.add(_previousButton = new JButton(res.getString("previous"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/previous_r.png"))));
      }
      _previousButton.addActionListener(_previousActionListener = new PreviousActionListener());
      _previousButton.setBackground(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
      
      // a print button
      try { 
          // Same locale switch and fallback, here with JPEG images.
          switch (Locale.getDefault().toString()) {
              case "en" -> 
                  panel.add(_printButton = new JButton(res.getString("print"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/print_e.jpg"))));
              case "zh_CN" -> 
                  panel.add(_printButton = new JButton(res.getString("print"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/print_c.jpg"))));
              default -> 
                  panel.add(_printButton = new JButton(res.getString("print"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/print_r.jpg"))));
          }
      } catch (NullPointerException npe) {
          panel.add(_printButton = new JButton(res.getString("print"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/print_r.jpg"))));
      }
      // The print listener rebuilds the pageable on each click.
      _printButton.addActionListener(_printActionListener = new PrintActionListener());
      _printButton.setBackground(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
      
      // a close button
      try { 
          switch (Locale.getDefault().toString()) {
              case "en" -> 
                  panel.add(_closeButton = new JButton(res.getString("close"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/close_e.jpg"))));
              case "zh_CN" -> 
                  panel.add(_closeButton = new JButton(res.getString("close"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/close_c.jpg"))));
              default -> 
                  panel.add(_closeButton = new JButton(res.getString("close"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/close_r.jpg"))));
          }
      } catch (NullPointerException npe) {
          panel.add(_closeButton = new JButton(res.getString("close"), new javax.swing.ImageIcon(getClass().getResource("/com/beldatra/iview/resource/close_r.jpg"))));
      }
      // Closing goes through windowClosing, just like the window's own close event.
      _closeButton.addActionListener(_closeActionListener = new CloseActionListener());
      _closeButton.setBackground(_previewPanel.BACKGROUND_COLOR_OF_OUTSIDE);
      
      // Returned with the label first, then the glue, then the next, previous, print and close
      // buttons.
      return panel;
   }
}
