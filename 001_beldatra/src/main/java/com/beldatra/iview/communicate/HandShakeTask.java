package com.beldatra.iview.communicate;

import java.util.TimerTask;

class HandShakeTask extends TimerTask {
	CommHandle comm;

	HandShakeTask(CommHandle handle) {
		comm = handle;
	}

	@Override
	public void run() {
		// A failed reply forces the connection to shut down.
		if (comm.giveAReply() == false) {
			comm.simpleForceShutdown();
		}

	}
}
