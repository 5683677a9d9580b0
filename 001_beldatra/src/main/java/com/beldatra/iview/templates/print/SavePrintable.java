package com.beldatra.iview.templates.print;

/**
 * The writer a TablePrintable hands its rows to when saving or printing: it takes the rows through
 * its FormatCalculator and is told when no more data comes.
 */
public interface SavePrintable
{
    /**
     * @return whether all data has been handled.
     */
    boolean isOver();

    /**
     * @param isOver whether no more data will be appended.
     */
    void setDataOver(boolean isOver);

    /**
     * @return the calculator that lays out the data.
     */
    FormatCalculator getFormatCalculator();
}
