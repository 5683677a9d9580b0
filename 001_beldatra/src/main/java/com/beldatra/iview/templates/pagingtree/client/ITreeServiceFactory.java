package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.ITreeService;

import java.util.Properties;

/**
 * Creates the tree service of a provider for a PagingTree, and forgets it again.
 */
public interface ITreeServiceFactory
{
    ITreeService createTreeService(String provider, int expandLevel, ITreeChangeListener listener, Properties props) throws Exception;

    void removeTreeService(ITreeService service);
}
