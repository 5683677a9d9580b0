/*
 * Attaches a save action to a text component's menu: on click it asks for a target file with a
 * save dialog, normalizes line breaks in the component's full text, and writes it in the encoding
 * the user picked. The constructor rejects a null component and installs a private listener. The
 * listener reads the outer item's checker and default name fields at click time, so setters called
 * after construction affect the next save. Write failures show an error dialog with the path and
 * trace the exception.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.FileLockTool;
import com.beldatra.iview.util.IFileStateChecker;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SaveFileChooser;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

public class SaveMenuItem extends JMenuItem
{
	/* Logger for class */
    private static IviewLogger logger = IviewLogger.getLogger(SaveMenuItem.class, "IVIEW");
    
    // File state checker
	private transient IFileStateChecker checker = FileLockTool.getInstance();

    /**
     * Default save file name
     */
    private String defaultFileName = "";


    public SaveMenuItem(JTextComponent textComponent)
    {
        this(ResUtil.getString("TextMenuHandler_Save"), 'V', textComponent);
    }

    public SaveMenuItem(String text, char mnemonic, JTextComponent textComponent)
    {
        super(text);

        if (textComponent == null)
        {
            throw new IllegalArgumentException(
                "init SaveMenuItem failed: textComponent is null.");
        }

        setMnemonic(mnemonic);
        // The listener keeps the component and builds a fresh chooser on every click, so no dialog
        // state carries over between saves.
        addActionListener(new SaveActionListener(textComponent));
        setName("TextMenuHandler_Save");
    }

    /**
     * By implement this interface, you can custom file check logic before save
     * @param checker file state checker
     */
    public void setFileStateChecker(IFileStateChecker checker)
    {
    	this.checker = checker;
    }

    private final class SaveActionListener implements ActionListener
    {
        private JTextComponent textComponent = null;
        private String fileName = null;

        public SaveActionListener(JTextComponent textComponent)
        {
            this.textComponent = textComponent;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
        	SaveFileChooser fileChooser = new SaveFileChooser(System.getProperty("user.dir"));
        	fileChooser.setFileStateChecker(checker);
        	// With the accept-all filter off and only the text filter added, the cast at the
        	// extension step expects this filter to be the current one.
        	fileChooser.setAcceptAllFileFilterUsed(false);
        	fileChooser.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        	fileChooser.setEncodingEnabled(true);

        	// Fills in the assigned default file name
            fileChooser.getTextField(fileChooser).setText(defaultFileName);

        	// Cancel, close or any other non-approve result returns before anything is written.
        	if (fileChooser.showSaveDialog(FrameworkUtilities.getMainFrame()) != SaveFileChooser.APPROVE_OPTION)
        	{
        		return;
        	}
            fileName = fileChooser.getSelectedFile().getPath();

           	if ((null != fileName) && (0 != fileName.length()))
            {
                FileChooserFilter fileFilter = (FileChooserFilter) fileChooser.getFileFilter();
                // The first entry of the filter supplies the extension; with "txt", "notes"
                // becomes "notes.txt", while "NOTES.TXT" stays as is because the check is done in
                // lower case.
                String extension = '.' + (String)fileFilter.getAllFilters().get(0);
                if (false == fileName.toLowerCase().endsWith(extension))
                {
                	fileName = fileName.concat(extension);
                }
            }

            // The whole text is saved, not the selection.
            String fileText = textComponent.getText();

			// remove carriage returns and use the platform line separator
			fileText = fileText.replaceAll("\r", "");
			// Dropping every carriage return first keeps CRLF from doubling: "a\r\nb" becomes
			// "a\nb", then "a\r\nb" again on a platform whose separator is CRLF.
			fileText = fileText.replaceAll("\n", System
					.getProperty("line.separator"));

        	String encode = fileChooser.getUserEncoding();
    		// if no encode chosen use the default encode
    		if (null == encode)
    		{
    			encode = "UTF-8";
    		}

    		saveFile(fileName, fileText, encode);
        }

		/**
		 * Saves the specified text into the specified file.
		 * 
		 * @param fileName The name of the file to save the text.
		 * @param text The text to be saved.
		 */
        public void saveFile(String fileName, String text)
        {
            BufferedWriter bw = null;
            try
            {
                // Unlike the encoded overload, this one writes through FileWriter, so the platform
                // default charset applies and a failed write leaves any partial file in place.
                fileName = CommonUtil.getAbsolutePath(fileName);
                bw = new BufferedWriter(new FileWriter(fileName));
                bw.write(text);
                bw.flush();
            }
            catch (IOException ioe)
            {
                showSaveErrorMessage(fileName, ioe);
            }
            finally
            {
                try
                {
                    if (bw != null)
                    {
                        bw.close();
                        bw = null;
                    }
                }
                catch (IOException ex)
                {
                	logger.trace(ex.getMessage(), ex);
                }
            }
        }
		
		/**
		 * Saves the specified text into the specified file.
		 * 
		 * @param fileName The name of the file to save the text.
		 * @param text The text to be saved.
		 * @param encode The encode to be used.
		 */
        private void saveFile(String fileName, String text, String encode)
        {
            BufferedWriter bw = null;
            FileOutputStream fos = null;
            OutputStreamWriter osw = null;
            // Records a failed open or write so the finally block can remove the partial output.
            boolean isError = false;
            try
            {
                fileName = CommonUtil.getAbsolutePath(fileName);
                fos = new FileOutputStream(fileName);
                osw = new OutputStreamWriter(fos, encode);
                bw = new BufferedWriter(osw);
                bw.write(text);
                bw.flush();
            }
            catch (IOException ioe)
            {
                isError = true;
                showSaveErrorMessage(fileName, ioe);
            }
            finally
            {
                try
                {
                    // Closing the buffered writer also closes the writer and stream it wraps; the
                    // separate closes below cover a failure before the outer wrappers existed,
                    // such as an unsupported encoding name thrown by the OutputStreamWriter
                    // constructor.
                    if (bw != null)
                    {
                        bw.close();
                        bw = null;
                    }
                    if (null != fos)
                    {
                        fos.close();
                        fos = null;
                    }
                    if (null != osw)
                    {
                        osw.close();
                        osw = null;
                    }
                    // The file checked here is named by the listener field set in actionPerformed,
                    // not by the resolved local path.
                    File file = new File(this.fileName);
                    // Only a failed save deletes the file, and only if it exists; the result of
                    // delete is not checked.
                    if (isError && file.exists())
                    {
                        file.delete();
                    }
                }
                catch (IOException ex)
                {
                	logger.trace(ex.getMessage(), ex);
                }
            }
        }
        
        private void showSaveErrorMessage(String text, Exception e)
        {
        	// The path is put into {0} between "ErrorFile" and "ErrorHalt". The exception itself is
        	// only traced.
        	String message = ResUtil.getString("ErrorFile") + "{0}" + ResUtil.getString("ErrorHalt");
            // Because the pattern is parsed by MessageFormat, a single quote in either resource
            // string acts as a quote character, not a literal.
            MessageFormat formatter = new MessageFormat(message);

            Object[] objs = new Object[1];
            objs[0] = text;
            message = formatter.format(objs);
            StringBuffer sb = OptionPane.separateStringWith(message, "\n");
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), sb);
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Set default file name
     * @param fileName default file name
     */
	void setDefaultFileName(String fileName)
	{
		// Read by the listener on its next click, which prefills the chooser's name field.
		defaultFileName = fileName;
	}
}
