/*
 * Abstract app-integration comm-style reader that fixes the integrate default path
 * style/integrate/app and the integrate name app, and resolves product style URLs through
 * PluginSubsystemUtilities.getAppStyleURL; concrete subclasses only supply the loaded subsystem
 * plugin names.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class IntegrateAppCommStyleReader extends
        AppIntegrateCommStyleReader {
    
    private static final String integrateDefaultPath = "style/integrate/app";

    private static final String INT_PATH = "app";

    public IntegrateAppCommStyleReader(Application app,
            URL appStyleEntry, String logName) throws MalformedURLException {
        super(app, appStyleEntry, logName);
    }

    @Override
    protected String getIntegrateDefaultPath() {
        return integrateDefaultPath;
    }

    @Override
    protected String getIntegrateName() {
        return INT_PATH;
    }

    @Override
    protected URL getProductStyleURL(String productStylePlugin,
            String productStyleName) throws IOException {
        // Resolves the style URL for the given plugin and style name through the app-specific
        // lookup; an IOException propagates to the caller.
        return PluginSubsystemUtilities.getAppStyleURL(productStylePlugin,
                productStyleName);
    }

    @Override
    protected abstract String[] getLoadedSusystemPluginNames();

}
