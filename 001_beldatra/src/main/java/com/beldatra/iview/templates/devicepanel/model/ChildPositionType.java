package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;
import com.beldatra.iview.templates.devicepanel.model.xml.ChildPosition;
import com.beldatra.iview.templates.devicepanel.model.xml.Direction;

import java.awt.Rectangle;

/**
 * This class describes the child component location. It is a wrapper of <code>childposition</code>
 * xml data.
 */
public class ChildPositionType extends ComponentType
{
    /** The boundary size of the Component */
    private Rectangle bound = null;

    /** The class of empty component */
    private Class emptyComponentClass = EmptyComponent.class;

    /** The name of empty component popup menu */
    private String emptyPopupMenuRef = null;

    /** Is this slot visible or not */
    private boolean slotVisible = true;
    
    /** The label of the slot */
    private String slotLabel = null;
    
    /** The position of the slot */
    private String slotPosition = null;
    
    /** the class loader which loads the device panel devices */
    ClassLoader classLoader = null;
    
    /** the direction of the slot */
    private Direction direction = null;

    /**
     * Constructor
     * 
     * @param t
     *            represents ChildPosition xml node.
     * @throws XMLFileNotValidException
     *             is thrown, if there is the invalid value in xml file, or necessary item is
     *             absent in the xml file.
     */
    ChildPositionType(ChildPosition t) throws XMLFileNotValidException
    {
        this(t, null);
    }

    /**
     * Constructor
     * 
     * @param t
     *            represents ChildPosition xml node.
     * @param cl
     *            the class loader used when the empty component class can not be found otherwise.
     * @throws XMLFileNotValidException
     *             is thrown, if the empty component class is invalid.
     */
    ChildPositionType(ChildPosition t,ClassLoader cl)
            throws XMLFileNotValidException
    {
        // Type and popup menu reference start empty, and the null icon name leaves iconFileName
        // unset.
        super("", "", null);
        // bound attribute
        int x = textToInt(t.getBound().getXText(), ChildPositionType.class
                .getName(), "ChildPositionType");
        int y = textToInt(t.getBound().getYText(), ChildPositionType.class
                .getName(), "ChildPositionType");
        int w = textToInt(t.getBound().getWText(), ChildPositionType.class
                .getName(), "ChildPositionType");
        int h = textToInt(t.getBound().getHText(), ChildPositionType.class
                .getName(), "ChildPositionType");
        this.bound = new Rectangle(x, y, w, h);
        // The loader must be stored before createEmptyComponentClass runs below, because that
        // method reads it as the fallback when Class.forName fails. Moving this line later makes
        // every fallback lookup fail.
        this.classLoader = cl;

        // empty component attribute
        if (t.getEmptyConfig() != null)
        {
            this.emptyPopupMenuRef = t.getEmptyConfig().getPopupmenuRefText();
            // An exception thrown here aborts the constructor, so no ChildPositionType exists with
            // a rejected empty class.
            createEmptyComponentClass(t.getEmptyConfig().getClassNameText());
        }

        // slot Visible
        if (t.getSlotVisibleText() != null
                && "false".equalsIgnoreCase(t.getSlotVisibleText()))
        {
            this.slotVisible = false;
        }
        if(t.getDirection() != null)
        {
            this.direction = t.getDirection();
        }
        this.slotLabel = t.getSlotLabelText();
        this.slotPosition = t.getSlotPositionText();
    }

    /**
     * To get the boundary rectangle size
     * 
     * @return the boundary rectangle size.
     */
    public Rectangle getBound()
    {
        // A copy is returned so callers cannot change the stored bound.
        return new Rectangle(this.bound);
    }

    /**
     * To get the class of empty component.
     * 
     * @return the class of empty component.
     */
    Class getEmptyComponentClass()
    {
        return this.emptyComponentClass;
    }

    /**
     * To get the reference name of empty popup menu.
     * 
     * @return the reference name of empty popup menu.
     */
    String getEmptyPopupMenuRef()
    {
        return this.emptyPopupMenuRef;
    }

    /**
     * The method represents whether this slot is visible or not.
     * 
     * @return <code>true</code>: the slot is visible. <code>false</code>: the slot is not visible.
     */
    public boolean isSlotVisible()
    {
        return this.slotVisible;
    }

    /**
     * To get the label of this slot
     * @return the label
     */
    public String getSlotLabel()
    {
        return slotLabel;
    }

    /**
     * To get the slot position from xml file
     * @return the slot position
     */
    public String getSlotPosition()
    {
        return slotPosition;
    }
    
    /**
     * To create the class of empty component
     * 
     * @param emptyClassName
     *            the name of empty class from xml file.
     * @throws XMLFileNotValidException
     *             is thrown, if the class can not be loaded or is not a subclass of
     *             <code>EmptyComponent</code>.
     */
    private void createEmptyComponentClass(String emptyClassName)
            throws XMLFileNotValidException
    {
        Class emptyClass = EmptyComponent.class;
        // A missing or empty class name keeps EmptyComponent itself, which passes the subclass
        // check trivially.
        if (emptyClassName == null || "".equals(emptyClassName))
        {
            this.emptyComponentClass = emptyClass;
            return;
        }
        try
        {
            // check the emptyclass name specified in xml file is existing or not.
            this.emptyComponentClass = Class.forName(emptyClassName);
        }
        catch (Exception e)
        {
           StringBuffer sb = new StringBuffer();
            sb.append("The empty-config in xml file");
            sb.append(" contains a invalid class name of ");
            sb.append("'").append(emptyClassName).append("'");
            sb.append(", because the class can not be found");
            
            // if there is no classLoader,throw exception immediately
            if(classLoader == null)
            {
                throw new XMLFileNotValidException(sb.toString());
            }
            
            //classLoader is not null, try again using classLoader
            try
            {
                this.emptyComponentClass = classLoader.loadClass(emptyClassName);
            }
            catch (Exception ne)
            {
                sb.append("and classLoader load class faile");
                throw new XMLFileNotValidException(sb.toString());
            }
            // Guards against a loader that returns null instead of throwing.
            if(this.emptyComponentClass == null)
            {
                sb.append("and classLoader load a null class ");
                throw new XMLFileNotValidException(sb.toString());
            }
        }

        // check the class specified in xml file is subclass of EmptyComponent class or not.
        if (!emptyClass.isAssignableFrom(this.emptyComponentClass))
        {
            StringBuffer sb = new StringBuffer();
            sb.append("The empty-config in xml file");
            sb.append(" contains a invalid class name of ");
            sb.append("'").append(emptyClassName).append("'");
            sb.append(", because the class is not subclass of EmptyComponent class");
            throw new XMLFileNotValidException(sb.toString());
        }

        return;

    }

    /**
     * To get the direction
     * @return the direction
     */
    public String getDirection()
    {
        // Null when the xml gave no direction.
        if(null != this.direction)
        {
            return this.direction.getText();
        }
        return null;
        
    }

}
