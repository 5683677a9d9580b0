/*
 * Builds the type description of a buckled card from its parsed XML element. It first passes the
 * type, popup-menu reference and icon texts to the superclass. It then resolves the component
 * class by name, turns two text flags into booleans, builds the child positions and copies the
 * remaining texts. Any failure to find or accept the configured class is reported as an
 * XMLFileNotValidException carrying the type and class name.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.BuckledCard;

class BuckledCardType extends ComponentType{


	    private boolean visibleAllowed = true;
	
	    private boolean occupiedSlots = false;
	    
	    private String visibleAllowedText = null;
	    
	    private String occupiedSlotText = null;
	    
	    private String buckleWidth = null;
	    
	    private String buckleHeight = null;
	    
	    private String extendsDirectionText = null;
	    
		BuckledCardType(BuckledCard buckledCard) throws XMLFileNotValidException {
		  this(buckledCard,null);
		}
		
		    //this classLoader is only for find the specified class by className user offered.
			BuckledCardType(BuckledCard buckledCard,ClassLoader classLoader) throws XMLFileNotValidException {
	            super(buckledCard.getTypeText(),buckledCard.getPopupmenuRefText(),buckledCard.getIconText());
	
	            // Used as the component class when no class name is configured, and as the
	            // supertype that any configured class must extend.
	            Class defult = com.beldatra.iview.templates.devicepanel.model.component.BuckledCard.class ;
	        
	            this.componentClassText = buckledCard.getClassNameText() ;
	            
	            if(this.componentClassText == null || "".equals(this.componentClassText)){
	            	this.componentClass = defult ;
	            }else{
	                try{
	            	    // This lookup is tried first; only if it throws is the optional class
	            	    // loader tried, and with no loader the error is thrown at once.
	            	    this.componentClass = Class.forName(this.componentClassText);
	                }catch(Exception e){
		     	        StringBuffer errorMessage = new StringBuffer("The buckledCard with the type of '");
		         	    errorMessage.append(this.type);
		     	        errorMessage.append("' in xml file configures with a invalid"+"class name : '"); 
		         	    errorMessage.append(this.componentClassText); 
		         	    errorMessage.append("', because can not found the class");
		         	    
	                    if(classLoader == null){
	                    	throw new XMLFileNotValidException(errorMessage.toString());
	                    }else{	                    
	                        try{
	                    	    this.componentClass = classLoader.loadClass(this.componentClassText);
	                        }catch(Exception ce){
	                        	errorMessage.append("and classLoader load class faile");
	                        	throw new XMLFileNotValidException(errorMessage.toString());
	                        }
	                        
	                        // A loader that returns null instead of throwing is also treated as a
	                        // failure.
	                        if(this.componentClass == null){
			                    errorMessage.append("and classLoader load a null class ");
	                        	throw new XMLFileNotValidException(errorMessage.toString());	                        	
	                        }
	                    }
	                }
	                
	                // Runs for a class found by either lookup; for example, a class that loads but
	                // does not extend BuckledCard is rejected here.
	                if(!defult.isAssignableFrom(this.componentClass)){
			            StringBuffer errorMessage = new StringBuffer(
					                                "The buckled-card with the type of '");
			            errorMessage.append(this.type);
			            errorMessage.append(
					                                 "' in xml file configures with a invalid class name : '"); 
			            errorMessage.append(this.componentClassText); 
			            errorMessage.append(
			                      "', because the class is not subclass of BuckledCard class");
			            throw new XMLFileNotValidException(errorMessage.toString()); 
	                }
	            }
	        
                this.visibleAllowedText = buckledCard.getVisibleAllowedText();
	         
		        // Only the text "true", in any case, enables visibility; null, empty or other text
		        // such as "yes" sets false, so the field's default of true does not survive a
		        // missing attribute.
		        if(this.visibleAllowedText !=null && "true".equalsIgnoreCase(this.visibleAllowedText)){
	                 this.visibleAllowed = true;
		        }else{
		        	this.visibleAllowed = false;
		        }
	        
		        this.occupiedSlotText = buckledCard.getOccupiedTwoSlotsText();
		        
		        // The same rule applies here: only "true" in any case marks the card as taking two
		        // slots.
		        if(this.occupiedSlotText !=null && "true".equalsIgnoreCase(this.occupiedSlotText) ){
		        	this.occupiedSlots = true;
		        } else {
		        	this.occupiedSlots = false;
		        }
	            
	            // Each child position gets the same class loader, so classes named in child
	            // positions resolve the same way as this card's class.
	            this.childPositionTypes = new ChildPositionType[buckledCard.getChildPositionCount()];
	            for(int dr=0; dr < childPositionTypes.length; dr++){
	        	    this.childPositionTypes[dr] = new ChildPositionType(buckledCard.getChildPosition(dr),classLoader);
	            }
 	        // These values are kept as raw text with no parsing or checks; width and height stay
 	        // strings.
 	        this.comapatabiltity = buckledCard.getCompatibilityText();
            this.buckleWidth = buckledCard.getWText();
             this.buckleHeight = buckledCard.getHText(); 
            this.extendsDirectionText = buckledCard.getExtendsDirectionText();
        }
	    
	    
	    boolean isOccupiedTwoSlots(){
	    	return this.occupiedSlots;
	    }
	    
	    
	    boolean isVisibleAllowed(){
	    	return this.visibleAllowed;
	    }
	    
	    String getVisibleAllowedText(){
	    	return this.visibleAllowedText;
	    }
	    
	    
	    String getOccupiedSlotText(){
	    	return this.occupiedSlotText;
	    }
	    
	    String getBuckleWidth()
	    {
	    	return this.buckleWidth;
	    }
	    
	    String getBuckleHeight()
	    {
	    	return this.buckleHeight;
	    }
	    
	    String getExtendsDirectionText()
	    {
	    	return this.extendsDirectionText;
	    }
	    
}
