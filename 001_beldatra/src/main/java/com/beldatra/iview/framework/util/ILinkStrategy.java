package com.beldatra.iview.framework.util;

import java.util.List;

/**
 * Decides which startup elements (plugins and links) the client starts with. The class is named
 * by the system property linkstrategy; see StartupFactory.
 */
public interface ILinkStrategy
{
    List<IStartupElement> getStartupElements();

    List<IStartupElement> getClassLoadingElements();
}
