package com.beldatra.iview.templates.pagingtree.client;

/**
 * The rows to fetch for a new page: the first row of the page (start), the first row to fetch
 * (realstart) and how many rows to fetch (getsize).
 */
class NeedGet
{
    private int start;

    private int realstart;

    private int getsize;

    int getStart()
    {
        return start;
    }

    void setStart(int start)
    {
        this.start = start;
    }

    int getRealstart()
    {
        return realstart;
    }

    void setRealstart(int realstart)
    {
        this.realstart = realstart;
    }

    int getGetsize()
    {
        return getsize;
    }

    void setGetsize(int getsize)
    {
        this.getsize = getsize;
    }
}
