package com.beldatra.iview.templates.pagingtree.csi;

import com.beldatra.iview.templates.pagingtree.client.PageMapIndex;

import java.util.List;

/**
 * A server-side paged tree seen from the client: rows are counted over the expanded nodes;
 * each call that changes the rows reports the new row map in the given PageMapIndex.
 */
public interface ITreeService
{
    int changeExpandState(int row, PageMapIndex pmi) throws Exception;

    int showFirstChild(int row, boolean recursion, PageMapIndex pmi) throws Exception;

    void close() throws Exception;

    long getId();

    List<String> getKeys(int[] rows) throws Exception;

    int getParentRow(int row) throws Exception;

    int getRowCount() throws Exception;

    int loadByKey(String key, PageMapIndex pmi) throws Exception;

    int[] loadByKeys(String[] keys, PageMapIndex pmi) throws Exception;

    List<TreeViewNode> loadPage(int startRow, int pageSize, PageMapIndex pmi) throws Exception;

    void sort(String sortName, boolean isAscent) throws Exception;

    void refresh(int row) throws Exception;

    List<TreeViewNode> getViewNodes(int[] rows) throws Exception;

    int initPrint() throws Exception;

    List<TreeViewNode> loadPrintPage(int startRow, int pageSize) throws Exception;

    void clearPrintInfo() throws Exception;

    String getNextMatch(String prefix, int row) throws Exception;
}
