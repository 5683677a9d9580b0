package com.beldatra.external.sf.sys.templates.pagingtree.client;

import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcEvent;
import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcResponse;
import com.beldatra.external.dsf.base.rpc.RpcServerPush;
import com.beldatra.external.dsf.base.rpc.RpcServerPushHandler;
import com.beldatra.iview.templates.pagingtree.client.ITreeChangeListener;
import com.beldatra.iview.templates.pagingtree.client.ITreeServiceFactory;
import com.beldatra.iview.templates.pagingtree.client.PageMapIndex;
import com.beldatra.iview.templates.pagingtree.client.RpcTreeServiceProxy;
import com.beldatra.iview.templates.pagingtree.csi.ITreeService;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Factory to create {@link RpcTreeServiceProxy RpcTreeServiceProxy's} for
 * the PagingTree.
 *
 * @see ITreeServiceFactory
 */
public class RpcTreeServiceFactory implements ITreeServiceFactory, RpcServerPushHandler, Runnable {

	private static final IviewLogger log = IviewLogger.getLogger(RpcTreeServiceFactory.class, "FRM");
	private static final String TREE_EVENT = "imap.tree.event";
	private static final String CREATE = "imap.tree.service.create";
	/**
	 * Keyed by the id the server returns from the create call. Pushed events carry the same id and
	 * are dropped when no listener is registered for it.
	 */
	private final Map<Long, ITreeChangeListener> listeners = Collections.synchronizedMap(new HashMap<Long, ITreeChangeListener>());
	/**
	 * Holds the last accepted serial number per listener. It is removed together with the listener
	 * in removeTreeService.
	 */
	private final Map<ITreeChangeListener, Integer> serialNumbers = Collections.synchronizedMap(new HashMap<ITreeChangeListener, Integer>());
	/**
	 * A plain LinkedList: every access must hold eventsLock, because pushes and the handler thread
	 * reach it from different threads.
	 */
	private final Queue<RpcEvent> events = new LinkedList<RpcEvent>();
	private final Object eventsLock = new Object();
	private ExecutorService eventHandler = null;
	private volatile boolean isClosed = false;
	private volatile Thread handlerThread = null;

	private static final RpcTreeServiceFactory instance = new RpcTreeServiceFactory();

	/**
	 * Returns the one factory, so every tree service shares its listeners, push handler and
	 * handler thread, and removeTreeService finds what createTreeService added.
	 */
	public static RpcTreeServiceFactory getInstance() {
		return instance;
	}

	/**
	 * Creates a new instance.
	 *
	 * @param provider the name of the TreeViewNode provider.
	 * @param expandLevel how many levels will be expanded at the beginning.
	 * @param listener the listener that will received all events.
	 * @param props the properties to be used during tree service creation.
	 *
	 * @return the created instance.
	 */
	public synchronized ITreeService createTreeService(String provider, int expandLevel, ITreeChangeListener listener, Properties props) throws Exception {
		DataTable propsTable = new DataTable("props");
		if (props != null) {
			Set<Map.Entry<Object, Object>> set = props.entrySet();
			for (Map.Entry<Object, Object> entry : set) {
				propsTable.addParameter(entry.getKey().toString(), entry.getValue());
			}
		}

		RpcRequest req = RpcNaming.createRequest(CREATE);
		req.addArgument("provider", provider);
		req.addArgument("expandLevel", expandLevel);
		req.addTable(propsTable);
		RpcResponse rsp = req.invoke();
		long id = rsp.getMessage().getLong("id");

		// The first service registers the push handler and starts the single handler thread; later
		// ones only add their listener. isClosed is reset before run() starts, since an earlier
		// teardown leaves it true.
		if (listeners.isEmpty()) {
			listeners.put(id, listener);
			RpcServerPush.addHandler(TREE_EVENT, this);
			isClosed = false;
			eventHandler = Executors.newFixedThreadPool(1);
			eventHandler.execute(this);
			// shutdown() lets the submitted run() keep going and only stops the pool from
			// accepting new tasks.
			eventHandler.shutdown();
			log.info("Added event handler for RpcTreeService");
		} else {
			listeners.put(id, listener);
		}
		log.info("Added listener for id:" + id);
		return new RpcTreeServiceProxy(id);
	}
	
	/**
	 * Only queues the event. Listeners are called on the handler thread, so the push thread never
	 * waits on them.
	 */
	public synchronized void handleServerPush(RpcEvent event) {
		if (event == null) {
			log.warn("event is null");
			return ;
		}				

		synchronized (eventsLock) {
			events.add(event);
			log.info("Current event count:" + events.size());
		}
	}

	/**
	 * Polls the queue until isClosed is set or another thread has become the handler thread,
	 * sleeping 1000 ms whenever it is empty. An error from one event is logged, so later events
	 * are still handled.
	 */
	public void run() {
		synchronized (this) {
			if (isClosed || handlerThread != null) {
				return;
			}
			handlerThread = Thread.currentThread();
		}
		while(!isClosed && handlerThread == Thread.currentThread()) {
			RpcEvent event = null;
			synchronized (eventsLock) {
				event = events.poll();
				if( event == null) {
					events.clear();
				}
			}

			if (event == null) {
				try {
					TimeUnit.MILLISECONDS.sleep(1000);
				} catch (Exception e) {
					log.warn("Unexpected error during sleep");
				}
				// go get events
				continue;
			}
			try {
				handleEvents( event );
			} catch(Exception e) {
				log.warn("Handle events caught error.", e);
			}
		}
	}

	private void handleEvents( RpcEvent event ) {
		RpcMessage msg = event.getMessage();
		long id = msg.getLong("id");
		String action = msg.getString("action");
		int[] rows = msg.getIntArray("rows");
		ITreeChangeListener listener = listeners.get(id);
		if (listener == null) {
			log.warn("Ignore evnet. No listener for id: " + id);
			return;
		}

		// The first event seen for a listener seeds its stored number at one below its own, so
		// that event passes the order check.
		int newSerialNumber = msg.getInt("serialNumber");
		if (!serialNumbers.containsKey(listener)) {
			serialNumbers.put(listener, newSerialNumber - 1);
		}
		int serialNumber = serialNumbers.get(listener);

		int rowCount = msg.getInt("rowCount");
		PageMapIndex pmi = new PageMapIndex(rowCount, newSerialNumber);

		// A number not above the stored one is not applied as a change: with stored 5 and new 5,
		// the listener reloads from rows[0] and the stored number is resynced. Gaps such as 5 then
		// 8 pass. rows must hold at least one element here.
		if (newSerialNumber - serialNumber < 1) {
			log.info("SerialNumber is wrong: id = " + id + ", old number is:" + serialNumber + ", new number is:" + newSerialNumber);
			serialNumbers.put(listener, newSerialNumber);
			listener.treeNodeReloaded(rows[0], pmi);
			return;
		}
		// Stored before dispatch, so a failing listener call still advances it. An unknown action
		// advances it without any callback.
		serialNumbers.put(listener, newSerialNumber);
		try {
			log.info("sys | handleServerPush | id = " + id + ", action:" + action + ", rows length:" + rows.length + ", serialNumber:" + newSerialNumber);
			if ("add".equals(action)) {
				List<TreeViewNode> changeNodes = RpcTreeServiceProxy.getNodesFromDataTable(msg.getTable("changeNodes"));
				listener.treeNodesAdded(changeNodes.toArray(new TreeViewNode[changeNodes.size()]), rows, pmi);
			} else if ("remove".equals(action)) {
				listener.treeNodesRemoved(rows, pmi);
			} else if ("update".equals(action)) {
				List<TreeViewNode> changeNodes = RpcTreeServiceProxy.getNodesFromDataTable(msg.getTable("changeNodes"));
				listener.treeNodesUpdated(changeNodes.toArray(new TreeViewNode[changeNodes.size()]), rows, pmi);
			} else if ("reload".equals(action)) {
				listener.treeNodeReloaded(rows[0], pmi);
			} else if ("status".equals(action)) {
				String type = msg.getString("status");
				List<int[]> statusList
					= RpcTreeServiceProxy.getNodesStatusFromDataTable(msg.getTable("changeNodes"));
				listener.treeNodesStatusUpdated(type, statusList, rows, pmi);
			}
		} catch( Throwable e) {
			// Any failure while applying the change falls back to a full reload at rows[0].
			log.error("Event Call PageTree Exception:", e); 
			listener.treeNodeReloaded(rows[0], pmi);
		}
	}

	/**
	 * Removes the Tree service.
	 * 
	 * @param service the Tree service
	 */
	public synchronized void removeTreeService(ITreeService service) {
		if (service == null) {
			log.info("sys | removeTreeService | parameter service is null.");
			return;
		}
		log.info("sys | removeTreeService | id = " + service.getId());

		// An unknown id gives a null listener here, and removing null from serialNumbers then
		// changes nothing.
		ITreeChangeListener removeTreeChangeListener = listeners.remove(service.getId());
		serialNumbers.remove(removeTreeChangeListener);
		// Removing the last service tears down the push handler and the thread. isClosed is set
		// before shutdownNow, so run() sees it after its sleep is interrupted and the loop exits.
		if (listeners.isEmpty() && eventHandler != null) {
			RpcServerPush.removeHandler(this);
			isClosed = true;
			handlerThread = null;
			eventHandler.shutdownNow();
			eventHandler = null;
			log.info("Removed event handler for RpcTreeService");
		}
	}

	/**
	 * Creates a new instance.
	 *
	 * @param provider the name of the TreeViewNode provider.
	 * @param expandLevel how many levels will be expanded at the beginning.
	 * @param listener the listener that will received all events.
	 *
	 * @return the created instance.
	 */
	public ITreeService createTreeService(String provider, int expandLevel, ITreeChangeListener listener) throws Exception {
		return this.createTreeService(provider, expandLevel, listener, null);
	}
}
