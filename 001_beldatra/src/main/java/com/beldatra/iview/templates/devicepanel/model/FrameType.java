/*
 * Describes a frame type read from an XML frame element. The constructor resolves and checks the
 * Java class used to draw the frame, keeps the area height, builds one ChildPositionType per child
 * position, and derives the frame's width and height from the child bounds. The getters only
 * return values stored by the constructor.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.xml.Frame;

class FrameType extends ComponentType {

	private int		areaHeight		= 0;
	private int		height			= 0;
	private int		width			= 0;
	private String	areaText		= null;

	FrameType(Frame frame) throws XMLFileNotValidException {
		this(frame, null);
	}

	FrameType(Frame frame, ClassLoader loader)
					throws XMLFileNotValidException {
		super(frame.getTypeText(),frame.getPopupmenuRefText(), null );

		// Written fully qualified because the simple name Frame here refers to the imported XML
		// element type.
		Class frameClass = com.beldatra.iview.templates.devicepanel.model.component.Frame.class;

		this.componentClassText = frame.getClassNameText();
		if (componentClassText != null && !"".equals(componentClassText)) {
			try {
				this.componentClass = Class.forName(componentClassText);
			} catch (Exception e0) {
				StringBuffer errorMsg = new StringBuffer(
								"The frame with the type of '").append(
								type).append(
								"' in xml file configures with a invalid class name : '").append(
								componentClassText).append(
								"', because can not found the class");
				// The loader is only a fallback after Class.forName fails; with no loader the
				// lookup error is final.
				if (loader == null) {
					throw new XMLFileNotValidException(errorMsg.toString());
				}	
				try {
					this.componentClass = loader.loadClass(componentClassText);
				} catch (Exception ex) {
					errorMsg.append("and classLoader load class faile");
					throw new XMLFileNotValidException(errorMsg.toString());
				}
				if (this.componentClass == null) {
					errorMsg
									.append("and classLoader load a null class ");
					throw new XMLFileNotValidException(errorMsg.toString());
				}
			}
			// Runs for either lookup path, so a class found by the loader must also extend the
			// component Frame class.
			if (!frameClass.isAssignableFrom(componentClass)) {
				StringBuffer errorMsg = new StringBuffer(
								"The Frame with the type of '");
				errorMsg.append(type);
				errorMsg
								.append("' in xml file configures with a invalid class name : '");
				errorMsg.append(componentClassText);
				errorMsg
								.append("', because the class is not subclass of Frame class");
				throw new XMLFileNotValidException(errorMsg.toString());
			}
		} else {
			// With no class name configured, the plain component Frame class is used and no
			// subtype check is needed.
			this.componentClass = frameClass;
		}
		this.areaText = frame.getAreaHeightText();
		this.areaHeight = textToInt( this.areaText, FrameType.class.getName(), "FrameType" );

		this.childPositionTypes = new ChildPositionType[frame
						.getChildPositionCount()];
		for (int i = 0; i < childPositionTypes.length; i++) {
			this.childPositionTypes[i] = new ChildPositionType(frame
							.getChildPosition(i), loader);
			int tempY = textToInt( frame.getChildPosition( i ).getBound().getYText(), FrameType.class.getName(), "FrameType" );
			int tempHeight = textToInt( frame.getChildPosition( i ).getBound().getHText(), FrameType.class.getName(), "FrameType" );
			int tempX = textToInt( frame.getChildPosition( i ).getBound().getXText(), FrameType.class.getName(), "FrameType" );
			int tempWidth = textToInt( frame.getChildPosition( i ).getBound().getWText(), FrameType.class.getName(), "FrameType" );
			// Height only grows when a child's bottom edge passes the current value, and then gets
			// a 5-pixel margin: child y=10, h=40 gives 55; a later child y=20, h=32 (bottom 52)
			// leaves 55.
			if(height<(tempY+tempHeight)){
				height=tempY+tempHeight+5;
			}
			// Width follows the same rule with a 15-pixel margin: x=100, w=80 gives 195.
			if(width<(tempX+tempWidth)){
				width = tempX+tempWidth+15 ;
			}
			
		}
		this.comapatabiltity = frame.getCompatibilityText();

	}
	public int getFrameHeight() {
		return height;
	}

	public int getFrameWidth() {
		return width;
	}
	int getAreaHeight() {
		return areaHeight;
	}
	String getAreatext(){
		return areaText;		
	}
}
