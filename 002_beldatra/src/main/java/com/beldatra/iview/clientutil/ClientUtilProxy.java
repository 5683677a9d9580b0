package com.beldatra.iview.clientutil;

import com.beldatra.external.sm.client.base.SessionService;
import com.beldatra.external.sm.client.base.common.model.RightInfo;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.sm.client.base.AuthorizationService;

/**
 * This class is the proxy of the rpc, it get the data from the remote server.
 *
 */

public class ClientUtilProxy {

	private static final IviewLogger log = IviewLogger.getLogger(ClientUtilProxy.class,"FRM");

	public ClientUtilProxy(){

	}

	/**
	 * check the authenticate of a right.
	 *
	 * @param rightID right ID
	 * @return true of validated,or false.
	 */
	public boolean checkRight(final String rightID) {


		// Only one right is checked, so infoResults[0] is the answer for rightID.
		final RightInfo[] infos = new RightInfo[1];
		
		infos[0] = new RightInfo("APPLICATION", "SystemMaintenance", "", rightID);

		try {

			final SyncCommand syn = new SyncCommand() {

				@Override
				public Object call() throws Exception {
					final boolean[] infoResults = AuthorizationService.getInstance().checkRight(infos);
					return infoResults;
				}
			};
			if (!syn.startCall()) {
				final Exception ex = syn.getException();
				if (null != ex) {
					throw ex;
				}
			}
			final boolean[] infoResults = (boolean[]) syn.getResult();

			return infoResults[0];
		} catch (final Exception e) {
			log.error(e.toString(),e);
			// Any failure of the check counts as not granted.
			return false;
		}

	}

	/**
	 * check the authenticate of a right and return the result codes.
	 *
	 * @param rightName right to be checked
	 * @return the result codes returned by the authorization service,
	 * or an array holding a single 0 if the check failed.
	 */
	public int[] checkRightwithErrorCode(final String rightName){

		// Starts as {0}, so a failed check reads as not granted to callers that test the first
		// element.
		int[] infoResults = new int[1];
		try {
			final RightInfo[] infos = new RightInfo[1];
			
			infos[0] = new RightInfo("APPLICATION", "SystemMaintenance", "", rightName);
			
			final SyncCommand syn = new SyncCommand(){
				@Override
				public Object call() throws Exception {
					final int[] infoResults = AuthorizationService.getInstance().checkRightWithErrorCode(infos);
					return infoResults;
				}
			};
			if (!syn.startCall()){
				final Exception ex = syn.getException();
				if (null != ex){
					throw ex;
				}
			}

			infoResults =  (int[])syn.getResult();

		} catch (final Exception e) {
			log.error(e.toString(),e);
		}
		return infoResults;
	}

	/**
	 * get current operator's name
	 *
	 * @return current operator's name
	 */
	public String getCurUserName(){
		return SessionService.getInstance().getCurUserName();
	}

	/**
	 * get current terminal id
	 *
	 * @return current terminal id
	 */
	public String getCurTerminalID(){
		
		return SessionService.getInstance().getCurTerminalID();
	}

	/**
	 * get current session id
	 *
	 * @return current session id
	 */
	public int getCurSessionID(){

		return SessionService.getInstance().getCurSessionID();

	}

	
}
