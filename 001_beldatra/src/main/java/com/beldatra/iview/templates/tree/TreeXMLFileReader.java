package com.beldatra.iview.templates.tree;

import com.beldatra.iview.templates.tree.xml.Background;
import com.beldatra.iview.templates.tree.xml.BackgroundNonSelectionColor;
import com.beldatra.iview.templates.tree.xml.BackgroundSelectionColor;
import com.beldatra.iview.templates.tree.xml.BorderSelectionColor;
import com.beldatra.iview.templates.tree.xml.CellEditorStyle;
import com.beldatra.iview.templates.tree.xml.CellRendererStyle;
import com.beldatra.iview.templates.tree.xml.SelectionModelStyle;
import com.beldatra.iview.templates.tree.xml.TextNonSelectionColor;
import com.beldatra.iview.templates.tree.xml.TextSelectionColor;
import com.beldatra.iview.templates.tree.xml.TreeInfo;
import com.beldatra.iview.templates.tree.xml.TreeStyle;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.tree.TreeSelectionModel;

/**
 * This class reads a tree style information(Cell Renderer,Editor Style etc..) from a 
 * flat XML file and save / retrive<br>
 * from the TreeStyleInformation information classes
 *
 */
public class TreeXMLFileReader {
	/**
	 * Logger Associated with the class
	 */
	private static IviewLogger logger = IviewLogger.getLogger(TreeXMLFileReader.class,"IVIEW");

	/**
	 * Validity of the information read from the flat file
	 */
	private boolean validity = false; 

	/**
	 * Stores all the style informations associated with the tree related classes
	 */
	private TreeStyleInformation styleInfo = null;
	
	/**
	 * Deals with saving the styles information to a properties file
	 */
	private TreeStyleInformationManager styleInfoManager = null;

	/**
	 * Tried to get the information from the flat file(XML) and reads it to styleInfo Class
	 * @param fileName The XML(Flat File) file name from which the style information is tried to obtained
	 * @return validity of the informations present in the style information classes.
	 */
	public boolean readXMLFile(String fileName) throws Exception {
		// Any failure, including a malformed number in the file, resets validity to false, is
		// logged and is rethrown, so a caller never gets true after a partial read.
		try {
			String path = CommonUtil.getAbsolutePath(fileName);
			File xmlFile = new File(path);
			// styleInfo is replaced only when the parsed file reports itself valid, so an invalid
			// file leaves the previous styleInfo in place.
			TreeInfo info = TreeInfo.unmarshal(xmlFile.toURL());
			//check validity  
			validity = info.isValid();
			// read the information on possitive validity 
			if(validity){
				// initialize the style information classes
				styleInfo = new TreeStyleInformation();

				// parse tree default information
				readTreeStyle(info);
				// parse renderer information
				readRendererStyle (info);
				// parse editor related information
				readEditorStyle(info);
				// parse selection model parameters
				readSelectionModelStyle(info);
			}
		}catch(NumberFormatException a ){
			// Handled exactly like the general case below; the original exception is rethrown
			// unchanged.
			validity = false;
			logger.error("Error while reading XML file : "+a);
			throw a;
		}catch(Exception e){
			validity = false;
			logger.error("Error while reading XML file : "+e);
			throw e;
		}
		// False here without an exception means the file parsed but isValid rejected it.
		return validity;

	}// end of readXMLFile

	/**
	 * Non-throwing wrapper: returns the parsed style information, or null when the file is invalid
	 * or any exception occurred; the exception is logged only at trace level.
	 */
	public TreeStyleInformation getTreeInfoFromXML(String fileName){
		boolean flg = false;
		try{
			flg = readXMLFile(fileName);
		}catch(Exception e){
			logger.trace(e.getMessage(),e);
		}

		if(flg){
			return styleInfo;
		}
		else
			return null;
	}// end of getTreeInfoFromXML

	/**
	 * Returns a color
	 * @param rColor red value
	 * @param gColor green value
	 * @param bColor blue value
	 * @return color object, or null if any value is missing
	 * @exception NumberFormatException If a value cannot be converted to an int.
	 */
	private Color getColor(String rColor, String gColor, String bColor) throws NumberFormatException {
		// Each component must parse as an int; java.awt.Color also rejects values outside 0 to 255
		// with an IllegalArgumentException, which is not a NumberFormatException. Example: "255",
		// "128", "0" gives an orange color.
		int red, green, blue;
		Color color = null;
		// A single missing component yields no color at all, not a partial one.
		if ((rColor != null) && (gColor != null) && (bColor != null)){
			red = Integer.parseInt(rColor);
			green = Integer.parseInt(gColor);
			blue = Integer.parseInt(bColor);
			color =  new Color(red, green, blue);
		}// end of if conditon
		return color;
	}// end of getColor

	/**
	 * Returns the Font Object for the corrresponding parameters
	 * @param fontName
	 * @param fontStyle
	 * @param size
	 * @return font
	 * @exception NumberFormatException If the size cannot be converted to an int
	 */
	private Font getFont(String fontName, String fontStyle, String size) throws NumberFormatException{
		// All three attributes are required or the result is null. Style is matched
		// case-insensitively after trimming, and an unrecognised style falls back to PLAIN.
		// "BOLD+ITALIC" gives Font.BOLD + Font.ITALIC = 3.
		int type = Font.PLAIN;
		int fontSize = 0;
		Font font = null;

		if ((fontName != null) && (fontStyle != null)&& (size != null)){
			if ("BOLD".equalsIgnoreCase(fontStyle.trim()))
				type = Font.BOLD;
			else if ("ITALIC".equalsIgnoreCase(fontStyle.trim()))
				type = Font.ITALIC;
			else if ("BOLD+ITALIC".equalsIgnoreCase(fontStyle.trim()))
				type = Font.BOLD + Font.ITALIC;
			else 
				type = Font.PLAIN;

			// Size is not trimmed, so " 12" throws NumberFormatException while the name and style
			// tolerate spaces.
			fontSize = Integer.parseInt(size);

			font = new Font(fontName.trim(), type, fontSize);
		}

		return font;
	}// end of getFont

	/**
	 * @param info - Tree information read from the XML file
	 * Reads the default tree style members
	 */
	private void readTreeStyle(TreeInfo info)throws NumberFormatException{
		// Each property is set only when its attribute is present, so absent attributes keep the
		// defaults of TreeStyleInformation.
		TreeStyle treeStyle = info.getTreeStyle();
		String r_val = null;
		String g_val = null;
		String b_val = null;

		if(treeStyle != null){
			String editable = treeStyle.getEditable();
			// Any value other than "true", ignoring case and surrounding spaces, sets false.
			if(editable != null)
				styleInfo.setEditable("true".equalsIgnoreCase(editable.trim()));

			// root visibility
			String rootVisible = treeStyle.getRootVisible();
			if(rootVisible != null)
				styleInfo.setRootVisible("true".equalsIgnoreCase(rootVisible.trim()));

			String showsRootHandles = treeStyle.getShowsRootHandles();
			if(showsRootHandles != null)
				styleInfo.setShowsRootHandles("true".equalsIgnoreCase(showsRootHandles.trim()));

			// row height
			String rowHeight = treeStyle.getRowHeight();
			// Parsed untrimmed; a non-numeric value aborts the whole read.
			if(rowHeight != null)
				styleInfo.setRowHeight(Integer.parseInt(rowHeight));

			// Visible row count
			String rowCount = treeStyle.getVisibleRowCount();
			if(rowCount != null)
				styleInfo.setVisibleRowCount(Integer.parseInt(rowCount));

			//Background Color
			Background background = treeStyle.getBackground();
			Color bgColor = null;
			if(background != null){
				r_val = background.getR();
				g_val = background.getG();
				b_val = background.getB();
				// Null when any of r, g or b is missing, and the null is still passed on.
				bgColor = getColor(r_val,g_val,b_val);
				styleInfo.setBackground(bgColor);
			}
		}// end of if condition
	}// end of readTreeStyle

	/**
	 * @param info - Tree information read from the XML file
	 * Reads the default cell Renderer properties
	 */
	private void readRendererStyle(TreeInfo info)throws NumberFormatException{
		String r_val = null;
		String g_val = null;
		String b_val = null;

		CellRendererStyle cellStyle = info.getCellRendererStyle();

		if(cellStyle != null){
			// A renderer style is attached whenever the element exists, even if none of its
			// attributes are present.
			TreeStyleInformation.DefaultTreeCellRendererStyle renderer = new TreeStyleInformation.DefaultTreeCellRendererStyle();

			// Tree information 
			// Leaf Icon
			String icon = cellStyle.getLeafIcon();
			if(icon != null)
				renderer.setLeafIcon(icon.trim());

			// closed icon
			icon = cellStyle.getClosedIcon();
			if(icon != null)
				renderer.setClosedIcon(icon.trim());

			// Open icon
			icon = cellStyle.getOpenIcon();
			if(icon != null)
				renderer.setOpenIcon(icon.trim());

			// Size Font
			Font font = getFont(cellStyle.getFontName(),cellStyle.getFontStyle(),cellStyle.getFontSize());
			// Set even when getFont returned null because a font attribute is missing.
			renderer.setFont(font);

			//Text Selection Color
			TextSelectionColor textSelection = cellStyle.getTextSelectionColor();
			Color selectColor = null;
			if(textSelection != null){
				r_val = textSelection.getR();
				g_val = textSelection.getG();
				b_val = textSelection.getB();
				// Null when a component is missing; the setter is still called with it.
				selectColor = getColor(r_val,g_val,b_val);
				renderer.setTextSelectionColor(selectColor);
			}

			//Text Non Selection Color
			TextNonSelectionColor textNonSelection = cellStyle.getTextNonSelectionColor();
			Color nselectColor = null;
			if(textNonSelection != null){
				r_val = textNonSelection.getR();
				g_val = textNonSelection.getG();
				b_val = textNonSelection.getB();
				nselectColor = getColor(r_val,g_val,b_val);
				renderer.setTextNonSelectionColor(nselectColor);
			}

			//Background Selection Color 
			BackgroundSelectionColor backgroundSelection = cellStyle.getBackgroundSelectionColor();
			Color bselectColor = null;
			if(backgroundSelection != null){
				r_val = backgroundSelection.getR();
				g_val = backgroundSelection.getG();
				b_val = backgroundSelection.getB();
				bselectColor = getColor(r_val,g_val,b_val);
				renderer.setBackgroundSelectionColor(bselectColor);
			}

			//Background Non Selection Color
			BackgroundNonSelectionColor backgroundNonSelection = cellStyle.getBackgroundNonSelectionColor();
			Color bnselectColor = null;
			if(backgroundNonSelection != null){
				r_val = backgroundNonSelection.getR();
				g_val = backgroundNonSelection.getG();
				b_val = backgroundNonSelection.getB();
				bnselectColor = getColor(r_val,g_val,b_val);
				renderer.setBackgroundNonSelectionColor(bnselectColor);
			}

			//Border Selection Color
			BorderSelectionColor border = cellStyle.getBorderSelectionColor();
			Color bcolor = null;
			if(border != null){
				r_val = border.getR();
				g_val = border.getG();
				b_val = border.getB();
				bcolor = getColor(r_val,g_val,b_val);
				renderer.setBorderSelectionColor(bcolor);
			}

			// Background Color
			Background background = cellStyle.getBackground();
			Color bgColor = null;
			if(background != null){
				r_val = background.getR();
				g_val = background.getG();
				b_val = background.getB();
				bgColor = getColor(r_val,g_val,b_val);
				renderer.setBackground(bgColor);
			}

			// Set all the parsed information
			styleInfo.setDefaultTreeCellRendererStyle(renderer);

		}// end of if condition
	}//end of readRendererStyle

	/**
	 * @param info - Tree information read from the XML file
	 * Reads the default Editor Style
	 */
	private void readEditorStyle(TreeInfo info)throws NumberFormatException{
		String r_val = null;
		String g_val = null;
		String b_val = null;

		CellEditorStyle editorStyle = info.getCellEditorStyle();

		if(editorStyle != null){
			TreeStyleInformation.DefaultTreeCellEditorStyle cellStyle = new TreeStyleInformation.DefaultTreeCellEditorStyle(); 

			// Font
			Font font = getFont(editorStyle.getFontName(),editorStyle.getFontStyle(),editorStyle.getFontSize());
			cellStyle.setFont(font);

			// Bordered Selection
			BorderSelectionColor border = editorStyle.getBorderSelectionColor();
			Color bcolor = null;
			if(border != null){
				r_val = border.getR();
				g_val = border.getG();
				b_val = border.getB();
				bcolor = getColor(r_val,g_val,b_val);
				cellStyle.setBorderSelectionColor(bcolor);
			}

			// Set all the parsed information
			styleInfo.setDefaultTreeCellEditorStyle(cellStyle);
		}
	}//end of readEditorStyle

	/**
	 * @param info - Tree information read from the XML file
	 * Reads the default selection model style object
	 */
	private void readSelectionModelStyle(TreeInfo info){
		SelectionModelStyle selectionModelStyle = info.getSelectionModelStyle();

		if(selectionModelStyle != null){
			TreeStyleInformation.TreeSelectionModelStyle modelStyle = new TreeStyleInformation.TreeSelectionModelStyle();

			String selectionMode = selectionModelStyle.getSelectionMode();
			if(selectionMode != null){
				// Any value other than SINGLE or CONTIGUOUS, including a misspelling, selects
				// discontiguous selection; when the attribute is absent the mode is not set at
				// all.
				int mode = TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;

				if("SINGLE".equalsIgnoreCase(selectionMode.trim()))
					mode = TreeSelectionModel.SINGLE_TREE_SELECTION;
				else if("CONTIGUOUS".equalsIgnoreCase(selectionMode.trim()))
					mode = TreeSelectionModel.CONTIGUOUS_TREE_SELECTION;
				modelStyle.setSelectionMode(mode);
			}// end of inner if condition

			// Set all the parsed information
			styleInfo.setTreeSelectionModelStyle(modelStyle);
		}// end of outer if condition
	}// end of readSelectionModelStyle


	/**
	 * @param propertyFile - The location information where the Values are stored
	 * will save all the parsed information to a properties file
	 * @return true if correctly saved (else false)
	 */
	public boolean saveInformation(String propertyFile) throws Exception {
		// initialize the information Savers
		styleInfoManager = new TreeStyleInformationManager(propertyFile);
		
		boolean validFlg = false;
		// Without valid style information from the last readXMLFile, nothing is written and
		// false is returned.
		validFlg = (styleInfoManager != null)&(styleInfo != null)&validity;
		if(validFlg){
			try{
				// write the style information object to properties files
				styleInfoManager.saveInformation(styleInfo);
			}catch(NullPointerException np){
				logger.error("Error while saving the information"+np);
				throw np;
			}catch(Exception e){
				logger.error("Error while saving the information"+e);
				throw e;
			}
		}// end of valid flg if condition


		return validFlg;
	}// end of saveInformation
	
	/**
	 * @return true if the xml file values are valid else false
	 */
	public boolean isInformationValid(){
		// Reflects only the most recent readXMLFile call; false before any call.
		return validity;
	}// end of isInformationValid
}
