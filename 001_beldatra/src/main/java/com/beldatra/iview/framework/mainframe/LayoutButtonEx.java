package com.beldatra.iview.framework.mainframe;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.adapter.LayoutButton;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Caption button whose type selects the glyph: 0 maximize, 1 restore, 2 minimize, 3 close. Under
 * Motif it is painted by hand.
 */
public class LayoutButtonEx extends LayoutButton {

	public LayoutButtonEx(int type) {
		super(type);
		setName("LayoutButtonEx");
	}
	
	protected void inferLookAndFeel() {
        super.inferLookAndFeel();
        
        // For Motif, close uses motifclose.gif and falls back to the look-and-feel icon for this
        // type when the resource is missing.
        if (isMotif) {
            if (controlType == 3) {
                Icon i = ResourceMng.getInstance().getIconDirect("mainfrm/motifclose.gif");
                if (i == null)i = UIManager.getIcon(basic_icon_names[controlType]);
                this.setIcon(i);
            }
        }
    }
	
	/**
     * Paint the component. Look and feel specific subclasses of this
     * class should implement this method.
     * @see javax.swing.JComponent#paint(Graphics)
     */
     public void paint( Graphics g ) {
            
        // If the Motif Look and Feel is selected we use our own 
        // rendering technique.  Obtain the width and height of the   
        // button.  
        if(!isMotif){
            // Outside Motif the inherited painting applies unchanged.
            super.paint(g);
            return;
        }
        
        // dx and dy index the last pixel column and row. A 16x17 button gives dx=15 and dy=16.
        Dimension d = getSize();
        // Get the button's width and height
        int dx = d.width -1;              // Width of button
        int dy = d.height -1;             // Height of button                    
        
        // Fill the button with its background color.
        g.setColor( motifColor );                
                          
        // The fill overruns the right and bottom edges. The border lines drawn next cover the edge
        // pixels.
        g.fillRect(1,1,d.width,d.height);  
            
        // Determine if the button is currently being pushed.
        boolean buttonIsDown = getModel().isPressed();
        // Paint the left and top border of the button.  Use the light
        // color for an unpressed button; use the darker color for a
        // pressed button.
        g.setColor( buttonIsDown ? motifShadow : motifHighlight );
        // Light top-left with dark bottom-right looks raised. The colours are swapped while
        // pressed.
        g.drawLine( 0, 0, dx, 0 );
        g.drawLine( 0, 0, 0, dy );
        
        // Paint the right and bottom border of the button.  Use the darker
        // color for an unpressed button; use the light color for a pressed button.
        g.setColor( buttonIsDown ? motifHighlight : motifShadow );
        g.drawLine( 1, dy, dx, dy );
        g.drawLine( dx, 1, dx, dy );
          
        if ( controlType == 2 ){
            
            // Small square near the centre. At 16x17, w=5 and h=6, so the glyph spans x 5..9 and y
            // 6..9.
            int  w = (dx - 4) /2;
            int  h = (dy - 3) /2;
        
            // paint the Minimize button....
            g.setColor( motifHighlight );
            g.drawLine( w,h,w,h+3);
            g.drawLine(w,h,w+3,h);
      
            g.setColor( motifShadow );
            g.drawLine( w+1,h+3,w+3,h+3);
            g.drawLine( w+4,h+1,w+4,h+3);
        }
        else if ( controlType == 0 ||  controlType == 1 ){
            
            // Box inset 4 px from each edge. At 16x17, right=11 and bot=12.
            int right = dx - 4;
            int bot   = dy - 4;
        
            // Restore swaps the colours so its box looks pressed in.
            boolean  inv = ( controlType == 1 );
            
            // Paint the Maximize or restore button.
            g.setColor( inv ? motifShadow : motifHighlight );
            g.drawLine( 4,4,4,bot);
            g.drawLine(4,4,right,4);
      
            g.setColor( inv ? motifHighlight : motifShadow );
            g.drawLine( 5,bot,right,bot);
            g.drawLine( right,5,right,bot);
        }
        else if ( controlType == 3 ){
            
            // Paint the close button.
            int x = 4;
            int y = 4;
            
            // At 16x17, w=5 and h=8, so the X runs from (4,4) to (9,12).
            int w = dx - 10;
            int h = dy - 8;
            
            g.setColor(motifHighlight);
        
            // Draw an X with a width of two pixels.
            g.drawLine(x,y,x+w,y+h);
            g.drawLine(x+w,y,x,y+h);
            
            g.setColor(motifShadow);
      
            // Draw the shadow below/to the right of the X.
            g.drawLine(x+w+2,y+1,x+3,y+h);
            g.drawLine(x+1,y+h+1,x+2,y+h+1);
            g.drawLine(x+w+1,y+h+1,x+w+2,y+h+1);
            
            g.setColor( motifColor.darker() );
            
            // Draw a second X with a width of two pixels,
            // offset one pixel below and to the right.
            g.drawLine(x+1,y,x+w+1,y+h);
            g.drawLine(x+2,y,x+w+2,y+h);
            g.drawLine(x+w+1,y,x+1,y+h);
            g.drawLine(x+w+2,y,x+2,y+h);
        }
    }  
}
