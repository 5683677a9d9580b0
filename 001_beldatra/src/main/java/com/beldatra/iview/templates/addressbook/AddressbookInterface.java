package com.beldatra.iview.templates.addressbook;

import java.util.Vector;

/**
 * Receives the rows an AddressBook hands back when the user picks an entry.
 */
public interface AddressbookInterface {
    /** Gets every row of the address book (each a Vector of cell values) and the selected row. */
    void inputValue(Vector rows, int selectedIndex);

    void inputSelectedRow(int selectedIndex);
}
