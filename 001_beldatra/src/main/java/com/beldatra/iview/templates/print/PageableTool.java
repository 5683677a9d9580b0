package com.beldatra.iview.templates.print;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Pageable made of segments, each a Printable with its page format and page count. Global page
 * indexes run through the segments in append order.
 */
public class PageableTool implements Pageable
{
    /**
     * store the instance of BookPage.
     */
    private LinkedList bookPageLinkedList = new LinkedList();

    /**
     * @return (int BookPage count size) Return the number of pages in the BookPage.
     * @see java.awt.print.Pageable#getNumberOfPages()
     */
    public int getNumberOfPages()
    {
        // Summed on every call because PrintableTool segments report their count live.
        int pageNumber = 0;
        BookPage bookPage = null;

        for (Iterator it = bookPageLinkedList.iterator(); it.hasNext();)
        {
            bookPage = (BookPage) it.next();
            pageNumber += bookPage.getPageCount();
        }
        return pageNumber;
    }

    /**
     * @see java.awt.print.Pageable#getPageFormat(int)
     */
    public PageFormat getPageFormat(int pageIdx)
    {
        return getBookPage(pageIdx).getPageFormat();
    }

    /**
     * @see java.awt.print.Pageable#getPrintable(int)
     */
    public Printable getPrintable(int pageIdx)
    {
        return getBookPage(pageIdx).getPrintable();
    }

    /**
     * Add the printable to BookPage with specified parameters(print area represented by paper).
     * 
     * @param printable the Printable object to add to BookPage.
     * @param pageFormat the page format which can get the print area of the paper.
     * @param pageCount the page count in Printable.
     */
    public void append(Printable printable, PageFormat pageFormat, int pageCount)
    {
        BookPage bookPage = new BookPage(printable, pageFormat, pageCount);
        bookPageLinkedList.add(bookPage);
    }

    /**
     * Return the BookPage including specified page, or the last BookPage if none includes it.
     * 
     * @param pageIdx the page index.
     * @return the BookPage including specified page.
     */
    private BookPage getBookPage(int pageIdx)
    {
        // Out-of-range indexes are clamped. E.g. with segments of 3 and 2 pages, index 4 and index
        // 7 map to the second segment, and -1 maps to the first. With no segments, null is
        // returned.
        int totalPageCount = getNumberOfPages();

        if (pageIdx < 0)
        {
            pageIdx = 0;
        }
        else if (pageIdx >= totalPageCount)
        {
            pageIdx = totalPageCount - 1;
        }

        int tailIdx = 0;
        BookPage bookPage = null;
        for (Iterator it = bookPageLinkedList.iterator(); it.hasNext();)
        {
            bookPage = (BookPage) it.next();
            tailIdx += bookPage.getPageCount();

            if (pageIdx < (tailIdx))
            {
                break;
            }
        }
        return bookPage;
    }

    /**
     * Define a class to save the Printable object, the PageFormat and the page count.
     */
    private static class BookPage
    {
        /**
         * the Printable class object.
         */
        private Printable printable = null;

        /**
         * the PageFormat object.
         */
        private PageFormat pageFormat = null;

        /**
         * the pageCount of BookPage.
         */
        private int pageCount = 0;

        /**
         * Create an instance.
         * 
         * @param printable the <code>Printable</code> object to add to BookPage.
         * @param pageFormat the page format which can get the print area of the paper.
         * @param pageCount the page count of printable.
         */
        BookPage(Printable printable, PageFormat pageFormat, int pageCount)
        {
            this.printable = printable;
            this.pageFormat = pageFormat;
            // A null printable counts as zero pages whatever pageCount was given.
            if (null == printable)
            {
                this.pageCount = 0;
            }
            else
            {
                this.pageCount = pageCount;
            }
        }

        /**
         * @return printable class object.
         */
        final Printable getPrintable()
        {
            return printable;
        }

        /**
         * @return the PageFormat object.
         */
        final PageFormat getPageFormat()
        {
            return pageFormat;
        }

        /**
         * @return the pageCount of printable object.
         */
        final int getPageCount()
        {
            // For a PrintableTool the live count is used and the count passed to append is
            // ignored.
            if (printable instanceof PrintableTool)
            {
                return ((PrintableTool) printable).getPageCount();
            }
            else
            {
                return pageCount;
            }
        }
    }
}
