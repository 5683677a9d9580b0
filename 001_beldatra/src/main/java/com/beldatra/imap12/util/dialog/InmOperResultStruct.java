/*
 * Holds one operation result row for the result dialog: the object operated on, its outcome and
 * the reason. All three fields are public and may be null.
 */
package com.beldatra.imap12.util.dialog;

public class InmOperResultStruct
{
	public String operObj = null;
	public String operResult = null;
	public String operReason = null;

	public InmOperResultStruct()
	{

	}

	public InmOperResultStruct(String obj, String result, String reason)
	{
		operObj = obj;
		operResult = result;
		operReason = reason;
	}
}
