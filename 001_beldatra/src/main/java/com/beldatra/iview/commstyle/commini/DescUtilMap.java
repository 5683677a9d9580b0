/*
 * Keeps, per DescContainer, the state that mergeDescContainer records when CommonUtil.IS_MENUTOOL
 * is set: the parent the DESC had before merging, whether it was merged, and a snapshot of its
 * PARA entries. All of it lives in one shared instance reached through getInstance, in a HashMap
 * keyed by the DescContainer objects. put and putParas create a DescStateHandler on first use and
 * update it afterwards. A second map records jar names with their paths, and getParentDesc reads a
 * DESC's parent field by reflection.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.util.log.IviewLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Vector;

/**
 * DESC<br>
 * 元DESC構造保持用マップ
 */
public final class DescUtilMap {
	/**
	 * Holds one state handler per DescContainer, filled by put and putParas and read by the
	 * getters.
	 */
	private HashMap<DescContainer, DescStateHandler> orgDescStateMap = null;
	private HashMap<String, String> jarMap = null;
	private static final int DEFAULT_SIZE = 10;

	/**
	 * 固有のインスタンス。
	 */
	private static DescUtilMap instance;

	/**
	 * ロガー。
	 */
	private static IviewLogger logger = IviewLogger.getLogger(DescUtilMap.class, "IVIEW");

	/**
	 * コンストラクタ。
	 */
	private DescUtilMap() {
		orgDescStateMap = new HashMap<DescContainer, DescStateHandler>(DEFAULT_SIZE);
		jarMap = new HashMap<String, String>(DEFAULT_SIZE);
	}

	/**
	 * DescUtilMapの単独インスタンスを取得する。
	 * @return DescUtilMapのインスタンス
	 */
	public static DescUtilMap getInstance() {
		// The instance is created on the first call and then returned on every later call.
		if (null == instance) {
			instance = new DescUtilMap();
		}
		return instance;
	}

	/**
	 * 下位DESCの元の親DESCとマージ有無を、下位DESCに対応するDescStateHandlerにセットして保持する。<br>
	 * @param childDesc 下位DESC
	 * @param parentDesc 親DESC
	 * @param isMergedDesc 継承元にマージされたか否か
	 */
	public void put(final DescContainer childDesc, final DescContainer parentDesc, boolean isMergedDesc) {
		// An existing handler is reused, so a PARAS snapshot stored earlier by putParas is kept;
		// only the parent and the merge flag change.
		DescStateHandler descState = orgDescStateMap.get(childDesc);
		if (null == descState) {
			descState = new DescStateHandler();
		}
		descState.setOrginalParentDesc(parentDesc);
		descState.setMerged(isMergedDesc);
		this.orgDescStateMap.put(childDesc, descState);
	}

	/**
	 * JarMapにセットする。
	 * @param jarName jar名
	 * @param jarPath jarのパス
	 */
	public void putJars(String jarName, String jarPath) {
		// A later path for the same jar name replaces the earlier one.
		if (null != this.jarMap.get(jarName)) {
			this.jarMap.remove(jarName);
		}
		this.jarMap.put(jarName, jarPath);
	}

	/**
	 * JarMapを取得する。
	 */
	public final HashMap<String, String> getJarMap() {
		// The map itself is returned, so changes made by the caller change the stored jar entries.
		return jarMap;
	}

	/**
	 * 引き数のDESCの元の親DESCを取得する。<br>
	 * ステータス保持オブジェクトが無い場合は、nullを返す。
	 * @param desc DESCオブジェクト
	 * @return 元の親DESC
	 */
	public DescContainer getOriginalParentDesc(DescContainer desc) {
		DescStateHandler descState = orgDescStateMap.get(desc);
		if (null != descState) {
			return descState.getOrginalParentDesc();
		}
		return null;
	}

	/**
	 * 継承元にマージされたか否かを判別する。<br>
	 * @param desc DescContainerオブジェクト
	 * @return 継承元にマージされた場合はtrue、それ以外はfalse
	 */
	public Boolean isMergedDesc(DescContainer desc) {
		// A DESC with no recorded state counts as not merged.
		DescStateHandler descState = orgDescStateMap.get(desc);
		if (null != descState) {
			return descState.isMerged();
		}
		return false;
	}

	/**
	 * スーパークラスのprivateフィールドの値を取得する。
	 * @param object 対象オブジェクト
	 * @param fieldname フィールド名
	 * @return Object
	 */
	public static Object getSuperPrivateField(Object object, String fieldname) {
		Field field = null;
		Object result = null;
		try {
			// Only the direct superclass of the runtime class is searched, so the field must be
			// declared there. Any reflection failure is logged at debug and null is returned.
			field = object.getClass().getSuperclass().getDeclaredField(fieldname);
			field.setAccessible(true);
			result = field.get(object);
			return result;
		} catch (SecurityException e) {
			logger.debug(e);
		} catch (IllegalArgumentException e) {
			logger.debug(e);
		} catch (NoSuchFieldException e) {
			logger.debug(e);
		} catch (IllegalAccessException e) {
			logger.debug(e);
		}
		return null;
	}

	/**
	 * 引き数のDESCの親DESCを取得する。<br>
	 * 親DESCがない場合はnullを返す。
	 * @param desc DESC
	 * @return DESC
	 */
	public static DescContainer getParentDesc(DescContainer desc) {
		DescContainer parentDesc = null;
		try {
			Object o = getSuperPrivateField(desc, "parent");
			// A null or non-DescContainer value, such as a top-level DESC or a different parent
			// type, gives null.
			if (o instanceof DescContainer) {
				parentDesc = (DescContainer) o;
			}
		} catch (ClassCastException e) {
			logger.debug(e);
		}
		return parentDesc;
	}

	/**
	 * DESCに保存されていたPARASのコピーを取得する。
	 * @param desc DESC
	 * @return PARAS 取得対象のDESCに含まれていたPARAS
	 */
	public PARAS getOriginalParas(DescContainer desc) {
		// A new PARAS is built from the snapshot on each call, so the caller can change it without
		// altering the stored copy.
		DescStateHandler descState = orgDescStateMap.get(desc);
		if (null != descState) {
			return descState.getParas();
		}
		return null;
	}

	/**
	 * PARAS情報を引き数のDESCのステータス保持オブジェクトにセットする。<br>
	 * <p>
	 * ステータス保持オブジェクトが無い場合は、新規に作成する。
	 * @param desc DESCオブジェクト
	 * @param paras PARASオブジェクト
	 */
	public void putParas(DescContainer desc, PARAS paras) {
		// setParas appends to the handler's list, so calling this twice for the same DESC keeps
		// the entries from both calls.
		DescStateHandler descState = orgDescStateMap.get(desc);
		if (null == descState) {
			descState = new DescStateHandler();
		}
		descState.setParas(paras);
		orgDescStateMap.put(desc, descState);
	}

	/**
	 * DESCに紐付いているPARASに関する情報をまとめて格納しておくためのクラス
	 */
	private class DescStateHandler {
		private DescContainer orginalParentDesc = null;
		private boolean isDescMerged = false;
		/**
		 * Snapshot of the PARA entries taken by setParas, in the order they were read.
		 */
		private Vector<DescUtilPARASHandler> paras = null;
		private static final int VECTOR_SIZE = 5;

		/**
		 * コンストラクタ
		 */
		DescStateHandler() {
			paras = new Vector<DescUtilPARASHandler>(VECTOR_SIZE);
		}

		/**
		 * ステータス保持オブジェクトを所有しているDESCの元の親DESCを取得する。
		 * @return DescContainer DESCオブジェクト
		 */
		public DescContainer getOrginalParentDesc() {
			return orginalParentDesc;
		}

		/**
		 * 親DESCオブジェクトをセットする。
		 * @param orginalParentDesc 親DESCオブジェクト
		 */
		public void setOrginalParentDesc(DescContainer orginalParentDesc) {
			this.orginalParentDesc = orginalParentDesc;
		}

		/**
		 * 継承元にマージされたか否かを判別する。<br>
		 * @return ステータス保持オブジェクトを所有しているDESC-true:継承元にマージあり  false:継承元にマージなし
		 */
		public boolean isMerged() {
			return isDescMerged;
		}

		/**
		 * マージ用フラグ設定
		 * @param isDescMerged ステータス保持オブジェクトを所有しているDESC-true:継承元にマージあり  false:継承元にマージなし
		 */
		public void setMerged(boolean isDescMerged) {
			this.isDescMerged = isDescMerged;
		}

		/**
		 * コピーPARAS情報取得
		 * @return コピーPARAS情報-paras DESCに所有されていたPARAS複写情報
		 */
		public PARAS getParas() {
			PARAS paras = new PARAS();
			PARA para = null;
			VALUE[] values = null;
			for (DescUtilPARASHandler parasInfo : this.paras) {
				// Each stored entry becomes a new PARA. The VALUE array is passed on as the same
				// reference captured at snapshot time.
				para = new PARA();
				para.setName(parasInfo.getName());
				para.setType(parasInfo.getType());
				para.setValue(parasInfo.getValue());
				values = parasInfo.getValues();

				para.setVALUE(values);
				paras.addPARA(para);
			}
			return paras;
		}

		/**
		 * DESCに所属するPARAS情報を退避する。<br>
		 */
		public void setParas(PARAS paras) {
			DescUtilPARASHandler parasInfo = null;
			// Each PARA's name, type, value and VALUE array reference are copied when this runs,
			// so a later setValue on the live PARA does not change the snapshot.
			PARA[] paraArray = paras.getPARA();
			for (PARA para : paraArray) {
				parasInfo = new DescUtilPARASHandler(para);
				this.paras.add(parasInfo);
			}
		}
	}

	/**
	 * PARAS情報保持用のクラス
	 */
	private class DescUtilPARASHandler {
		private String name = null;
		private String type = null;
		private String value = null;
		private VALUE[] values = null;

		DescUtilPARASHandler(PARA para) {
			name = para.getName();
			type = para.getType();
			value = para.getValue();
			values = para.getVALUE();
		}

		/**
		 * PARAの名前を取得する。
		 * @return PARAコピーの名前
		 */
		public String getName() {
			return name;
		}

		/**
		 * PARAの種類を取得する。
		 * @return PARAコピーの種類
		 */
		public String getType() {
			return type;
		}

		/**
		 * 値を取得する。
		 * @return PARAコピーのvalue値
		 */
		public String getValue() {
			return value;
		}

		/**
		 * VALUEを取得する。
		 * @return PARAコピーのVALUE配列
		 */
		public VALUE[] getValues() {
			return values;
		}
	}
}
