/*
 * Builds the Eclipse registry contributor for a plugin, using the plugin id as both contributor id
 * and name, with no host id or host name.
 */
package com.beldatra.iview.framework.registry;

import com.beldatra.iview.framework.pluginmanagement.Plugin;

import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.spi.RegistryContributor;

public class ContributionFactory {

    public static IContributor createContributor(Plugin p) {    
    	String name  = p.getId();
        return new RegistryContributor(p.getId(), name, null, null);
    }
}
