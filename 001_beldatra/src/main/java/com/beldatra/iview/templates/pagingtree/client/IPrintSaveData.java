package com.beldatra.iview.templates.pagingtree.client;

import java.util.List;

/**
 * Turns the rows a PagingTree prints or saves into the rows to write, and names the columns written.
 */
public interface IPrintSaveData
{
    List getSaveAndPrintData(List data);

    int[] getVisibleColumnsIndex();
}
