package com.beldatra.iview.templates.wizard.xml;

import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.EmptyElement;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;

/** 
 * Step icon
 * 
 */
public class StepIcon extends EmptyElement
{

    /**
     * Element name returned by get_TagName.
     */
    public static String _tagName = "step-icon";

    /** 
     * the icon of the current step
     */
    public Attribute current = new Attribute("current", "NMTOKEN", "IMPLIED", "");

    /** 
     * the icon of the step which is incompleted
     */
    public Attribute remaining = new Attribute("remaining", "NMTOKEN", "IMPLIED", "");

    /** 
     * the icon of the step which is already completed
     */
    public Attribute finished = new Attribute("finished", "NMTOKEN", "IMPLIED", "");

    
    /**
     * Constructor
     * 
     */
    public StepIcon()
    {
        super();
    }

    /**
     * Constructor
     * 
     * @param init
     */
    public StepIcon(boolean init)
    {
        super(init);
    }



    /**
     * Get the value of current.
     * 
     * @return value of current.
     */
    public String getCurrent()
    {
        return (this.current.getValue());
    }

    /**
     * Set the value of current.
     * 
     * @param v
     *            value to assign to current.
     */
    public void setCurrent(String v)
    {
        this.current.setValue(v);
    }



    /**
     * Get the value of remaining.
     * 
     * @return value of remaining.
     */
    public String getRemaining()
    {
        return (this.remaining.getValue());
    }

    /**
     * Set the value of remaining.
     * 
     * @param v
     *            value to assign to remaining.
     */
    public void setRemaining(String v)
    {
        this.remaining.setValue(v);
    }


    /**
     * Get the value of finished.
     * 
     * @return value of finished.
     */
    public String getFinished()
    {
        return (this.finished.getValue());
    }

    /**
     * Set the value of finished.
     * 
     * @param v
     *            value to assign to finished.
     */
    public void setFinished(String v)
    {
        this.finished.setValue(v);
    }



    /**
     * Marshal the contents of this Java object into an iViewStyle Xml
     * element(Step-icon). This method marshals all direct children and
     * attributes.
     * 
     * @return Element The Xml representation of this object.
     */
    public Element marshal()
    {
        // Attributes are written in the order current, remaining, finished.
        Element ret = super.marshal();

        //ATTRIBUTE   
        ret.addAttribute(this.current.marshal());
        //ATTRIBUTE   
        ret.addAttribute(this.remaining.marshal());
        //ATTRIBUTE   
        ret.addAttribute(this.finished.marshal());

        return (ret);
    }

    /**
     * Unmarshal a Xml element(Step-icon) into a iViewStyle Java object.
     * Properties, <b>value </b> type required attributes and the default value
     * of optional attribute must be nonnull.
     * 
     * @return StepIcon Java object based on the given Xml element.
     */
    public static StepIcon unmarshal(Element element)
    {
        // Attributes are copied only when the base unmarshal returned an object; otherwise null is
        // passed on.
        StepIcon ret = (StepIcon) EmptyElement.unmarshal(element,
                new StepIcon());
        if (ret != null)
        {
            String sCurrent = element.getAttributeValue("current");

            // An absent attribute is stored as an empty string. WizardXMLFileReader treats a blank
            // image name as no icon, so any of the three may be left out.
            if (null == sCurrent)
                sCurrent = "";
            ret.current.setValue(sCurrent);

            String sRemaining = element.getAttributeValue("remaining");
            if (null == sRemaining)
                sRemaining = "";
            ret.remaining.setValue(sRemaining);

            String sFinished = element.getAttributeValue("finished");
            if (null == sFinished)
                sFinished = "";
            ret.finished.setValue(sFinished);


        }

        return (ret);
    }

    /**
     * Validate properties, <b>value </b> type required attributes and the
     * default value of optional attribute should be checked but not null.
     * 
     * @param failfast
     *            If true, abort at first validation error.
     */
    public ErrorList validate(boolean failfast)
    {
        // Always returns null. All three attributes are IMPLIED, so none is required.
        ErrorList errors = new ErrorList();

        return (errors.size() == 0 ? null : errors);
    }

    /**
     * GetTagname
     */
    public String get_TagName()
    {
        return (_tagName);
    }
}
