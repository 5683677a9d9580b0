package com.beldatra.iview.commstyle.commini;

/**
 * A menu or toolbar element built from a style-file DESC: its id and its serial number, which
 * orders it among its siblings.
 */
public interface IComminiProperties
{
    String getID();

    int getSerialNumber();
}
