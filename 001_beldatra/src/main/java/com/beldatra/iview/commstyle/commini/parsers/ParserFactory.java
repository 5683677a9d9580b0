/*
 * Chooses the style parser implementation from the "parsertype" system property and returns a new
 * instance on each call.
 */
package com.beldatra.iview.commstyle.commini.parsers;

import com.beldatra.iview.util.log.IviewLogger;

public final class ParserFactory
{
    private static IviewLogger logger = IviewLogger.getLogger(ParserFactory.class,"IVIEW");
    /**
     * Numeric codes expected in the parsertype property.
     */
    public final static int SAX_PARSER = 1;
    public final static int WOODSTOX_PARSER = 2;
    
    public static IParser getParser()
    {
        String sParsertType = System.getProperty("parsertype");
        // A missing or non-numeric value keeps this default; a bad value is only logged at trace
        // level.
        int parserType = ParserFactory.SAX_PARSER;
        try
        {
            if(null != sParsertType)
            {
                parserType = Integer.parseInt(sParsertType);
            }
        }
        catch (NumberFormatException nfe)
        {
            logger.trace(nfe.getMessage(), nfe);
            logger.trace("parsertype is not valid.");
        }
        
        IParser parser = null;
        // Only 2 selects Woodstox; 1 and every other number, such as 7, give the SAX parser.
        switch (parserType)
        {
        case 1:
            parser = new SAXParser();
            logger.trace("iview's SAX parser is created for style parsing.");
            break;
        case 2:
            parser = new WoodstoxParser();
            logger.trace("Woodstox parser is created for style parsing.");
            break;
        default:
            parser = new SAXParser();
            logger.trace("iview's SAXParser is created for style parsing.");
            break;
        }
        
        return parser;
    }
}
