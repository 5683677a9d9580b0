package com.beldatra.iview.commstyle.commini;

/**
 * A profile parser that is set up after login and released at logout.
 */
public interface IProfileParserGui extends IProfileParser
{
    void initialize();

    void destroy();
}
