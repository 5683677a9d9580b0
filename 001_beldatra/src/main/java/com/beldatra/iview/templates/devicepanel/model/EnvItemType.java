package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.EnvironmentItem;
import com.beldatra.iview.templates.devicepanel.model.xml.EnvItem;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * This class represents the describe of a
 * ComponentData's sub environment component associating with
 * the ComponentType, such as what kinds of ComponentType can set,
 * and the ConfigureUtilities of the subcomponent.
 *
 */
class EnvItemType extends ComponentType {

    private  static IviewLogger logger = IviewLogger.getLogger(ComponentType.class,"IVIEW");

    private int fontSize = 0; /* Font size of the envitemtype */

    /**
     * Sets the Font size of this envitemtype
     * @param fontSize int
     */
    public void setFontSize( int fontSize )
    {
        this.fontSize = fontSize;
    }

    /**
     * Returns the Font size of this envitemtype
     * @return int
     */
    public int getFontSize( )
    {
        return( this.fontSize );
    }

    /**
     * Constructor
     * @param envItem the envItem element in xml file
     * @throws XMLFileNotValidException if xml configuration data not correct,
     * this exception will be throw
     * @see XMLFileNotValidException
     */
    EnvItemType( EnvItem envItem)
             throws XMLFileNotValidException {
        this( envItem, null );
    }

    /**
     * Constructor
     * @param envItem the envItem element in xml file
     * @param loader ClassLoader used to load the envItem class
     * @throws XMLFileNotValidException if xml configuration data not correct,
     * this exception will be throw
     * @see XMLFileNotValidException
     */
    EnvItemType( EnvItem envItem, ClassLoader loader)
            throws XMLFileNotValidException {

        // Resolves componentClass from the configured class name, which must be EnvironmentItem or
        // a subclass of it. Without a name, the type text picks a built-in class.
        super( envItem.getTypeText(), envItem.getPopupmenuRefText(), envItem.getIconText() );

        Class envItemClass = EnvironmentItem.class;

        if( envItem.getClassNameText() != null && !"".equals(  envItem.getClassNameText() ) ){

            // find class
            try {
                // Class.forName is tried first and the given loader only as a fallback, so with a
                // null loader an unknown name fails at once.
                this.componentClass = Class.forName( envItem.getClassNameText() );
            } catch ( Exception e0) {
                StringBuffer errorMsg = new StringBuffer( "The envItem with the type of '" )
                                        .append( this.type )
                                        .append( "' in xml file configures with a invalid class name : '" )
                                        .append( envItem.getClassNameText() )
                                        .append( "', because can not found the class" );
                if( loader == null ) {
                    throw new XMLFileNotValidException( errorMsg.toString() );
                }
                try {
                    this.componentClass = loader.loadClass( envItem.getClassNameText() );
                } catch ( Exception ex ) {
                    errorMsg.append( "and classLoader load class faile" );
                    throw new XMLFileNotValidException( errorMsg.toString() );
                }
                // Covers a loader that returns null instead of throwing.
                if( this.componentClass == null ) {
                    errorMsg.append( "and classLoader load a null class " );
                    throw new XMLFileNotValidException( errorMsg.toString() );
                }
            }

            // find class get class is not subclass of envItemClass
            if( !envItemClass.isAssignableFrom( this.componentClass ) ) {
                StringBuffer errorMsg = new StringBuffer( "The env-item with the type of '" );
                errorMsg.append( this.type );
                errorMsg.append( "' in xml file configures with a invalid class name : '" );
                errorMsg.append( envItem.getClassNameText() );
                errorMsg.append( "', because the class is not subclass of EnvironmentItem class" );
                throw new XMLFileNotValidException( errorMsg.toString() );
            }
        }else {
            // default envItem Class Found By Name
            if( "配电框".equals( envItem.getTypeText() ) || "Power".equalsIgnoreCase( envItem.getTypeText() ) ){
                try {
                    this.componentClass = Class.forName( "com.beldatra.iview.templates.devicepanel.model.component.PowerShelf" );
                } catch ( ClassNotFoundException ex ) {
                    // A missing built-in class is only logged, and componentClass is not set here.
                    logger.debug( "class PowerShelf didn't found." );
                }
            }else if( "温度".equals( envItem.getTypeText() )||"Temperature".equalsIgnoreCase( envItem.getTypeText() ) ) {
                try {
                    this.componentClass = Class.forName( "com.beldatra.iview.templates.devicepanel.model.component.TemperatureEnvironmentItem" );
                } catch ( ClassNotFoundException ex ) {
                    logger.debug( "class TemperatureEnvironmentItem didn't found." );
                }
            }else if( "风扇".equals( envItem.getTypeText() )||"Fan".equalsIgnoreCase( envItem.getTypeText() ) ) {
                try {
                    this.componentClass = Class.forName( "com.beldatra.iview.templates.devicepanel.model.component.FansEnvironmentItem" );
                } catch ( ClassNotFoundException ex ) {
                    logger.debug( "class FansEnvironmentItem didn't found." );
                }
            }else {
                // Any other type text uses EnvironmentItem itself.
                this.componentClass = envItemClass;
            }
        }
    }

}
