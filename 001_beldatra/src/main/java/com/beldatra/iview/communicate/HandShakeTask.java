package com.beldatra.iview.communicate;

import java.util.TimerTask;

class HandShakeTask extends TimerTask {
	CommHandle comm;

	HandShakeTask(CommHandle handle) {
		comm = handle;
	}

	@Override
	public void run() {
		// Sends the heartbeat; handshake() itself handles a connection whose echo timed out.
		comm.handshake();

	}
}
