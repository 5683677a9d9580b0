/*
 * Builds the type description of a card from its parsed XML element. It reads the label and the
 * optional icon-renderer and compose-icon settings, and parses their direction and length texts.
 * It resolves and checks the component class, parses the slot and label-visibility flags, and
 * copies the label layout settings. The parsed renderer direction and length are later passed by
 * createImageIconUtilities to each ImageIconUtilities it makes.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.Card;
import com.beldatra.iview.templates.devicepanel.model.xml.ComposeIcon;
import com.beldatra.iview.templates.devicepanel.model.xml.IconRenderer;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelFont;
import com.beldatra.iview.templates.devicepanel.model.xml.LabelPoint;

import javax.swing.ImageIcon;

class CardType extends ComponentType{
	    
	private boolean occupiedSlots = false;
	
	/**
	 * Renderer direction, kept in the range 1 to 4; it stays 1 when the icon renderer or its
	 * direction text is absent.
	 */
	private int direction = 1;
	
	/**
	 * Stays 0 unless the icon renderer gives a non-empty length text.
	 */
	private int rendererLength = 0;
	
	private boolean labelVisible = true;	
	
	private ComposeIcon composeIr = null;
	
	private int composeDirection = 1;
	
	private IconRenderer iconRender = null;
	
	private String occupiedSlotText = null;
	
	private String labelVisibleText = null;
	
	private LabelFont labelFont = null;	
	
	private String labelDirection = null;
	
	private LabelPoint labelPoint = null;
	private String drawLabelOnImageText = null;
	
	
	CardType(Card card) throws XMLFileNotValidException {
		this(card, null);
	}
	
	CardType(Card card, ClassLoader classLoader) throws XMLFileNotValidException {
	    // Null is passed for the icon here; the icon file name is taken from the icon renderer
	    // below, so a card with no renderer has none.
	    super(card.getTypeText(), card.getPopupmenuRefText(), null);

	    Class defult = com.beldatra.iview.templates.devicepanel.model.component.Card.class ;
	    this.label = card.getLabelText() ;
	    this.iconRender = card.getIconRenderer() ;
        
        if(this.iconRender !=null) {
	    	this.iconFileName = this.iconRender.getIconText() ;
	        
	        // A null or empty direction text keeps the default of 1; any other text goes through
	        // textToInt.
	        if(this.iconRender.getDirectionText() !=null && 
		    	!"".equals(this.iconRender.getDirectionText())){
		        this.direction = textToInt(this.iconRender.getDirectionText(),
			    	                            CardType.class.getName(),
			                        	        "CardType");
		        
		        // only directions 1 to 4 are valid, anything else falls back to 1
		        switch (this.direction) {
	                // The empty cases fall through to the break, so values 1 to 4 are kept; for
	                // example, "7" parses to 7 and is reset to 1.
	                case 1:;
	                case 2:;
	                case 3:;
	                case 4:;
	            break;
            
	                default:this.direction = 1;
	            break;
		        }
	        }
            
		    if(this.iconRender.getRendererLengthText() !=null && 
			    !"".equals(this.iconRender.getRendererLengthText())){
			    this.rendererLength = textToInt(this.iconRender.getRendererLengthText(),
					                                 CardType.class.getName(),
			                        	             "CardType");
		    }
	    }
	    
	    // The compose icon is optional; without it the compose icon file name is not set and
	    // composeDirection stays 1.
	    this.composeIr = card.getComposeIcon();
	    if( this.composeIr != null) {
		    this.composeIconFileName = this.composeIr.getIconText();
		    
		    if(this.composeIr.getDirectionText() !=null && 
			    !"".equals(this.composeIr.getDirectionText())){
			    this.composeDirection = textToInt(this.composeIr.getDirectionText(),
			        	                            CardType.class.getName(),
			                            	        "CardType");
			        
			    // Same clamp as the renderer direction: for example, 0 or 5 becomes 1.
			    switch (this.composeDirection) {
		            case 1:;
		            case 2:;
		            case 3:;
		            case 4:;
		            break;

		            default:this.composeDirection = 1;
		            break;
			    }
		    }
	    }
	    
	    this.componentClassText = card.getClassNameText() ;
	            
	    if(this.componentClassText == null || "".equals(this.componentClassText)){
	    	this.componentClass = defult ;
	    }else{
	         try{
	    	    // The class is first looked up by name; only if that throws is the optional loader
	    	    // tried, and with no loader the error is thrown at once.
	    	    this.componentClass = Class.forName(this.componentClassText);
	         }catch(Exception e){
	     	    StringBuffer errorMessage = new StringBuffer("The card with the type of '");
	         	errorMessage.append(this.type);
	     	    errorMessage.append("' in xml file configures with a invalid class name : '"); 
	         	errorMessage.append(this.componentClassText); 
	         	errorMessage.append("', because can not found the class");
	            if(classLoader == null){
	            	throw new XMLFileNotValidException(errorMessage.toString());
	            }else{	                    
	               try{
	                   // This reads the same class name again, and on failure the loader's
	                   // exception text is added to the message.
	                   this.componentClass = classLoader.loadClass(card.getClassNameText());
	               }catch(Exception ce){
	            	   errorMessage.append("and classLoader load class faile");
	                     errorMessage.append(ce);
	             	   throw new XMLFileNotValidException(errorMessage.toString());
	                }
	                    
	                // A loader that returns null instead of throwing is also treated as a failure.
	                if(this.componentClass == null){
	                    errorMessage.append("and classLoader load a null class ");
	                	throw new XMLFileNotValidException(errorMessage.toString());	                        	
	                }
	            }
	         }
	         // Checked only when a class name is configured; the default Card class is used
	         // without this check.
	         if(!defult.isAssignableFrom(this.componentClass)){
	            StringBuffer errorMessage = new StringBuffer("The card with the type of '");
	            errorMessage.append(this.type);
	            errorMessage.append("' in xml file configures with a invalid class name : '"); 
	            errorMessage.append(this.componentClassText); 
	            errorMessage.append("', because the class is not subclass of Card class");
	            throw new XMLFileNotValidException(errorMessage.toString()); 
	         }
	       
	    }
	        
        this.occupiedSlotText = card.getOccupiedTwoSlotsText();
	         
        // Only "true" in any case marks two-slot occupancy; null or other text gives false.
        if(this.occupiedSlotText !=null && "true".equalsIgnoreCase(this.occupiedSlotText)){
        	this.occupiedSlots = true;
        }else{
        	this.occupiedSlots = false;
        }

	    this.labelVisibleText = card.getLabelVisibleText();
	         
	        // This rule is the reverse of the slot flag: only "false" hides the label, so a
	        // missing or unknown value leaves it visible.
	        if(this.labelVisibleText != null && "false".equalsIgnoreCase(this.labelVisibleText)){
	        	this.labelVisible = false;
	        }else{
	        	this.labelVisible = true;
	        }	        
	            
	        // Child positions get the same class loader as this card, so their class names resolve
	        // the same way.
	        this.childPositionTypes = new ChildPositionType[card.getChildPositionCount()];
	        for(int dr=0; dr < this.childPositionTypes.length; dr++){
	      	    this.childPositionTypes[dr] = new ChildPositionType(card.getChildPosition(dr),classLoader);
	        }
	        this.comapatabiltity = card.getCompatibilityText();
	 
	        // Label font, direction, point and the draw-on-image text are stored as given, without
	        // checks.
	        this.labelFont = card.getLabelFont();
	        this.labelDirection = card.getLabelDirectionText();
	        this.labelPoint = card.getLabelPoint();
	        this.drawLabelOnImageText = card.getDrawLabelOnImageText();
	}
	    
	    
	    LabelPoint getLabelPoint(){
	    	return this.labelPoint;
	    }
	    LabelFont getLabelFont(){
	    	return this.labelFont;
	    }
	    
	    String getLabelDirection(){
	    	return this.labelDirection;
	    }
	    
	    boolean isOccupiedTwoSlots(){
	    	return this.occupiedSlots;
	    }
	    
	    String getOccupiedSlotText(){
	    	return this.occupiedSlotText;
	    }
	    
	    String getLabelVisibleText(){
	    	return this.labelVisibleText;
	    }
	    
	    String getDrawLabelOnImageText(){
	    	return this.drawLabelOnImageText;
	    }
	    
	    ComposeIcon getComposeIcon(){
	    	return this.composeIr;
	    }
	    IconRenderer getIconRender(){
	    	return this.iconRender;
	    }
	    boolean isLabelVisible(){
	    	return this.labelVisible;
	    }
	    
	    /**
	     * Combines the caller's icon and size with this type's clamped direction and renderer
	     * length; for example, with no renderer settings it passes direction 1 and length 0.
	     */
	    @Override
	    ImageIconUtilities createImageIconUtilities(ImageIcon ii,int width,int height) {
	    	return new ImageIconUtilities(ii, width, height, this.direction, this.rendererLength);
	    }
	    
	    
}
