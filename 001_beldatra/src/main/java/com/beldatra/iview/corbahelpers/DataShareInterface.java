/*
 * Remote CORBA object type for the service that registers data change listeners.
 */
package com.beldatra.iview.corbahelpers;

import org.omg.CORBA.portable.IDLEntity;

public interface DataShareInterface extends DataShareInterfaceOperations, org.omg.CORBA.Object, IDLEntity {
}
