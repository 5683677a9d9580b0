/*
 * Keeps one class-wide list of string keys so each key is claimed only once; both methods lock the
 * class, so the check and the add happen together.
 */
package com.beldatra.iview.util;

import java.util.ArrayList;

class DuplicationFilter {


	private static ArrayList objects = new ArrayList(5);

	/**
	 * 重複しないキーであるかどうかチェックし、 
	 * 重複しないキーであってればリストに追加して true を返す
	 * 重複するキーであれば false を返す
	 */
	public static synchronized boolean addObjectByKey( String key ) {
		boolean rc = true;
		if ( objects.contains( key ) ) {
			rc = false;
		}
		else {
			objects.add( key );
		}
		return rc;
	}
	
	public static synchronized void remove( String key ) {
		objects.remove( key );
	}

}
