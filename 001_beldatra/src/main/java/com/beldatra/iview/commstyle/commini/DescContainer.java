/*
 * Models one DESC element of an XML ini tree: a named node holding a PARAS list of PARA name/value
 * entries and an ordered list of child DescContainers. Two lookup maps mirror those lists:
 * parasHashMap is keyed by PARA name and subDescsHashMap by child descname. The mutators shown
 * change the list first and then the matching map, so name lookups agree with index access.
 * unmarshal builds the tree recursively from an Element; marshal and toString walk it back out in
 * list order, and validate checks it recursively. mergeDescContainer overlays another tree onto
 * this one, recording state in DescUtilMap when CommonUtil.IS_MENUTOOL is set.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.Attribute;
import com.beldatra.iview.commstyle.commini.xmlimpl.read.XmlObject;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.Element;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ElementError;
import com.beldatra.iview.commstyle.commini.xmlimpl.write.ErrorList;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.IViewStringBuffer;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DescContainer extends XmlObject {
	private static IviewLogger logger = IviewLogger.getLogger(DescContainer.class, "IVIEW");

	/**
	 * PARA childrenへの参照を保持する生データ構造
	 */
	private HashMap parasHashMap = new HashMap(1);

	/**
	 * 直下のDescContainer childrenへの参照を保持する生データ構造
	 */
	private ConcurrentHashMap<String, DescContainer> subDescsHashMap = new ConcurrentHashMap<String, DescContainer>(4);

	/**
	 * このクラスを表現する際に使用されるタグ名
	 */
	public static final String _tagName = "DESC";

	/**
	 * {@code parasHashMap}を更新する。
	 */
	private void updateParasHashMap() {
		// The map is emptied first so entries from a previously attached PARAS cannot survive the
		// rebuild.
		this.parasHashMap.clear();
		PARAS paras = this.getPARAS();
		if (paras == null) {
			return;
		}
		int size = paras.getPARACount();
		PARA para = null;
		for (int i = 0; i < size; i++) {
			para = paras.getPARA(i);
			// When two PARAs share a name, the later index overwrites the earlier, so name lookups
			// return the last one.
			parasHashMap.put(para.getName(), para);
		}
	}

	/**
	 * {@code subDescsHashMap}を更新する。
	 */
	public void updateSubDescsHashMap() {
		// The map is rebuilt from the list, so a null entry or a child without a name stays
		// reachable by index but not by name. With duplicate names the last one in the list wins.
		this.subDescsHashMap.clear();
		String name = null;
		DescContainer desc = null;
		int size = this.getDescContainerCount();
		for (int i = 0; i < size; i++) {
			desc = this.getDescContainer(i);
			if (null != desc) {
				name = desc.getDescname();
				// ConcurrentHashMap rejects null keys, so an unnamed child is logged and left out
				// of the map.
				if (null != name) {
					this.subDescsHashMap.put(name, desc);

				} else {
					logger.trace("Desc Name is null");
				}
			} else {
				logger.trace("DescContainer is null");
			}
		}
	}

	/**
	 * パラメータの数を返す。
	 * @return パラメータの数
	 * @see #setParasItem(PARA, boolean)
	 * @see #setParasItem(String, String)
	 * @see #getParasItem(int)
	 * @see #getParasItem(String)
	 * @see #getParasItemValue(int)
	 * @see #getParasItemValue(String)
	 */
	public int getParasItemCount() {
		// Creating PARAS first makes the count 0 instead of failing when PARAS was set to null.
		checkIfExistPARAS();
		return this.getPARAS().getPARACount();
	}

	/**
	 * 子DescContainerの数を返す。
	 * <p>従属するDescContainerの数を返す。
	 * @return 従属するDescContainerの数
	 */
	public int getSubDescCount() {
		return getDescContainerCount();
	}

	/**
	 * DescContainerの名前を返す。
	 * @return この{@code DescContainer}の名前
	 * @see #setDescName(String)
	 */
	public String getDescName() {
		return getDescname();
	}

	/**
	 * DescContainerの名前を設定する。
	 * @param name この{@code DescContainer}に設定する名前
	 * @see #getDescName()
	 */
	public void setDescName(String name) {
		setDescname(name);
	}

	/**
	 * 指定したインデックスのPARAを返す。
	 * @param index 検索する{@code PARA}のインデックス
	 * @return 指定したインデックスの{@code PARA}
	 * @see #setParasItem(PARA, boolean)
	 * @see #setParasItem(String, String)
	 */
	public PARA getParasItem(int index) {
		// Unlike getParasItemCount this does not create PARAS, so PARAS must be non-null and index
		// must be within 0 to getParasItemCount()-1.
		return this.getPARAS().getPARA(index);
	}

	/**
	 * 指定した名前のPARAを返す。
	 * @param name 検索する{@code PARA}の名前
	 * @return 指定した名前の{@code PARA}
	 * @see #setParasItem(PARA, boolean)
	 * @see #setParasItem(String, String)
	 */
	public PARA getParasItem(String name) {
		// Answered from parasHashMap, so it returns null for an unknown name and the last-indexed
		// PARA when names repeat.
		return (PARA) parasHashMap.get(name);
	}

	/**
	 * 指定したインデックスのPARAの値を返す。
	 * @param index 検索する{@code PARA}のインデックス
	 * @return 指定したインデックスの{@code PARA}の値
	 * @see #setParasItem(PARA, boolean)
	 * @see #setParasItem(String, String)
	 */
	public String getParasItemValue(int index) {
		return getPARAS().getPARA(index).getValue();
	}

	/**
	 * 指定した名前のPARAの値を返す。
	 * @param name 検索する{@code PARA}の名前
	 * @return 指定した名前の{@code PARA}の値
	 * @see #setParasItem(PARA, boolean)
	 * @see #setParasItem(String, String)
	 */
	public String getParasItemValue(String name) {
		PARA para = (PARA) parasHashMap.get(name);
		if (para != null) {
			return para.getValue();
		}
		return null;
	}

	/**
	 * PARAを設定する(上書きする)。
	 * <br>第1引数にnameを指定して、第2引数にvalue値を指定してPARAを設定する。
	 * nameが一致するparasItemがあった場合のみ、上書きされる。
	 * @param name パラメータの名前。
	 * @param value パラメータの値。
	 * @return 新しいPARAの設定に成功すれば{@code true}
	 * @see #setParasItem(PARA, boolean)
	 * @see #getParasItemValue(int)
	 * @see #getParasItemValue(String)
	 */
	public boolean setParasItem(String name, String value) {
		return setParasItem(name, value, false);
	}

	/**
	 * PARAを設定する(上書きする)。
	 * <br>第1引数にnameを指定して、第2引数にvalue値を指定してPARAを設定する。
	 * 第3引数にtrueを指定すると、nameが一致するPARAが無い場合も新しいPARAを追加する。
	 * <br>falseを指定した場合は、nameが一致するparasItemがあった場合のみ、上書きされる。
	 * @param name パラメータの名前
	 * @param value パラメータの値
	 * @param overWrite 上書きして良い場合は{@code true}
	 * @return 新しいPARAの設定に成功すれば{@code true}
	 * @see #setParasItem(PARA, boolean)
	 * @see #getParasItemValue(int)
	 * @see #getParasItemValue(String)
	 */
	public boolean setParasItem(String name, String value, boolean overWrite) {
		// A fresh PARA is built for each call, so the caller's strings are wrapped and no existing
		// PARA object is modified.
		PARA para = new PARA();
		para.setName(name);
		para.setValue(value);
		return setParasItem(para, overWrite);
	}

	/**
	 * PARAを設定する(上書きする)。nameが一致するPARAがあれば、既存のPARAはremoveParasItem()で削除してから、新しいPARAをaddParasItem()で追加する。第2引数のoverwrite=trueを指定すると、nameが一致するPARAが無い場合も新しいPARAを追加する。
	 * @param para 新しい{@code PARA}
	 * @param overwrite 上書きして良い場合は{@code true}
	 * @return 新しいPARAの設定に成功すれば{@code true}
	 * @see #setParasItem(String, String)
	 * @see #getParasItemValue(int)
	 * @see #getParasItemValue(String)
	 */
	public boolean setParasItem(PARA para, boolean overwrite) {
		// An existing same-named PARA is removed and the new one added through addParasItem, not
		// set in place. overwrite only decides the absent case: name "x" missing and overwrite
		// false returns false and adds nothing; with true, "x" is appended.
		PARA parasItem = (PARA) parasHashMap.get(para.getName());
		if (parasItem != null) {
			removeParasItem(parasItem);
			return addParasItem(para);
		}
		if (overwrite) {
			return addParasItem(para);
		}
		return false;

	}

	/**
	 * PARAを追加する。
	 * <br>既にこのメソッドの引数と同じ名前を持つPARAが存在すると、追加に失敗する。
	 * すでに同一の設定のPARAが存在する場合、処理を打ち切ってfalseを返す。
	 * <br>すでに同一名のPARAが存在し値だけ変更する場合、setParasItem()を使う。
	 * @param para このDescContainerに追加するPARA
	 * @return PARAの追加に成功すれば{@code true}
	 */
	public boolean addParasItem(PARA para) {
		boolean flag = false;

		// Duplicate names are refused through the map, so a second PARA named "x" returns false
		// and leaves PARAS unchanged.
		if (getParasItem(para.getName()) == null) {
			checkIfExistPARAS();
			flag = getPARAS().addPARA(para);
			if (flag) {
				// The map is updated only when addPARA reports success, keeping it in step with
				// PARAS.
				parasHashMap.put(para.getName(), para);
			}
		}
		return flag;
	}

	/**
	 * 指定したPARAを削除する。
	 * @param para 削除する{@code PARA}
	 * @return {@code PARA}が削除されれば{@code true}
	 */
	public boolean removeParasItem(PARA para) {
		checkIfExistPARAS();
		boolean flag = getPARAS().removePARA(para);
		if (flag) {
			// The name entry is dropped only if PARAS actually removed the object.
			parasHashMap.remove(para.getName());
		}
		return flag;
	}

	/**
	 * directにこのDescContainerに従属するDescContainerから引数で指定された名前のDescContainerを取得する。
	 * @param descName 探索するDescContainer名
	 * @return 探索に成功した{@code DescContainer}
	 */
	public DescContainer getDescContainer(String descName) {
		// ConcurrentHashMap.get(null) would throw NullPointerException, so a null name is answered
		// with null here.
		if (null == descName) {
			logger.trace("DescContainerName is null:");
			return null;
		}
		return subDescsHashMap.get(descName);
	}

	/**
	 * このDescContainerから、引数で指定された名前を階層順にたどってDescContainerを取得する。
	 * @param descName 探索するDescContainerの階層順に並ぶ名前
	 * @return 探索に成功したDescContainer
	 */
	public DescContainer getDescContainer(String[] descName) {
		// Each name is resolved among the direct children of the previous match. For {"A","B"}
		// this returns child B of child A, and any missing step returns null. An empty path
		// returns null, not this.
		if ((null == descName) || (descName.length == 0)) {
			return null;
		}
		DescContainer retDesc = this;
		for (int i = 0; i < descName.length; i++) {
			retDesc = retDesc.getDescContainer(descName[i]);
			if (retDesc == null)
				return null;
		}
		return retDesc;
	}

	/**
	 * このDescContainerにDescContainerを設定する。
	 * <p>直下のDescContainerの中で同じ名前を持つものを置き換える。同じ名前を持つものが無い場合、overWriteの値に応じてfalseを返して処理を打ち切る場合があり得る。
	 * @param desc 直下に設定する{@code DescContainer}
	 * @param overWrite 指定された名前の{@code DescContainer}が存在しない場合も追加して良いなら{@code true}
	 * @return 新しい{@code DescContainer}の設定に成功したら{@code true}
	 */
	public boolean setDescContainer(DescContainer desc, boolean overWrite) {

		// With a null name descItem stays null, so the desc is appended only when overWrite is
		// true, and it stays out of the name map.
		String name = desc.getDescName();

		DescContainer descItem = null;

		if (null != name) {
			descItem = this.subDescsHashMap.get(name);

		} else {
			logger.trace("Desc Name is null");
		}

		if (descItem != null) {
			// Replacement removes the old child and appends the new one, so the new child goes to
			// the end of the list rather than the old position.
			removeDescContainer(descItem);
			return addDescContainer(desc);
		}
		if (overWrite) {
			return addDescContainer(desc);
		}
		return false;
	}

	/**
	 * DescContainerを追加する。このDescContainerに第1引数で指定した名前を持つDescContainerを追加する。
	 * @param descName 追加する{@code DescContainer}の名前
	 * @see #addDescContainer(DescContainer)
	 */
	public void addDescContainer(String descName) {
		// The one-argument constructor also creates an empty PARAS, so the new child answers PARA
		// calls at once.
		addDescContainer(new DescContainer(descName));

	}

	/**
	 * このDescContainerの下の階層に他のDescContainerを連結(丸写し)する。
	 * @param desc このDescContainerの下の階層に子を連結するDescContainerを指定する。単一のDescContainerを指定できる。
	 */
	public void joinDescContainer(DescContainer desc) {
		// The child objects themselves are added, not copies, and addDescContainer calls
		// _setParent(this) on each while they remain in desc's list. Any exception, such as from a
		// null desc, is logged at debug and ends the loop where it occurred.
		try {
			int rangeSize = desc.getSubDescCount();
			for (int i = 0; i < rangeSize; i++) {
				addDescContainer(desc.getDescContainer(i));
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	}

	/**
	 * 名前だけが同じで値の異なる他のDescContainerで、このDescContainerの値を上書きする。
	 * @param desc 名前だけが同じで値の異なる他の{@code DescContainer}を指定する。単一のDescContainerを指定できる。
	 */
	public void rejoinDescContainer(DescContainer desc) {
		// Each child of desc replaces a same-named direct child, or is appended when none exists,
		// because overWrite is true.
		try {
			int rangeSize = desc.getSubDescCount();
			for (int i = 0; i < rangeSize; i++) {
				setDescContainer(desc.getDescContainer(i), true);
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
	}

	/**
	 * コンストラクタ。
	 * @param descName このDescContainerに与える名前
	 */
	public DescContainer(String descName) {
		// PARAS is created here so count, add and remove work on a new container without extra
		// checks.
		this.setDescname(descName);
		this.setPARAS(new PARAS());
	}

	/**
	 * DescContainer下の子のリストと、DescContainer自身のPARASを削除する。
	 * {@code  setPARAS(new PARAS())}と{@code  clearDescContainerList()}を同時に実行するようなもの。
	 */
	public void clear() {
		clearDescContainerList();
		// Setting null first clears parasHashMap; the new empty PARAS then rebuilds an empty map.
		this.setPARAS(null);

		this.setPARAS(new PARAS());
	}

	/**
	 * this.PARASがnullの場合にnewする
	 */
	private void checkIfExistPARAS() {
		// Lazily restores an empty PARAS for the methods that call this before touching PARAS.
		if (this.getPARAS() == null) {
			this.setPARAS(new PARAS());
		}
	}

	/**
	 *
	 * 型:CDATA、内容分類:IMPLIED、デフォルト値:""
	 */
	public Attribute descname = new Attribute("descname", "CDATA", "IMPLIED", "");

	/**
	 * 空のコンストラクタ。
	 */
	public DescContainer() {}

	private String getDescname() {
		return this.descname.getValue();
	}

	private void setDescname(String descname) {
		this.descname.setValue(descname);
	}

	protected PARAS _objPARAS = null;

	public PARAS getPARAS() {
		return this._objPARAS;
	}

	public void setPARAS(PARAS objPARAS) {
		// Every PARAS change goes through here so parasHashMap always reflects the attached PARAS;
		// null clears it.
		this._objPARAS = objPARAS;
		if (objPARAS == null) {
			parasHashMap.clear();
		} else {
			objPARAS._setParent(this);
			updateParasHashMap();
		}
	}

	protected ArrayList _objDescContainer = new ArrayList();

	public DescContainer[] getDescContainer() {
		// Returns a snapshot array; changing the array does not change the children list.
		return (DescContainer[]) _objDescContainer.toArray(new DescContainer[_objDescContainer.size()]);
	}

	public void setDescContainer(DescContainer[] objDescContainer) {

		// A null or empty array clears both the list and the name map.
		if ((objDescContainer == null) || (objDescContainer.length == 0)) {
			_objDescContainer.clear();

			this.subDescsHashMap.clear();

		} else {
			// The array's elements are copied into a new list, so later changes to the caller's
			// array do not affect this container. Null elements are kept in the list but skipped
			// for parenting and the map.
			_objDescContainer = new ArrayList(Arrays.asList(objDescContainer));
			int len = objDescContainer.length;
			for (int i = 0; i < len; i++) {
				if (objDescContainer[i] == null)
					continue;
				objDescContainer[i]._setParent(this);
			}
			this.updateSubDescsHashMap();

		}
	}

	public DescContainer getDescContainer(int index) {
		return (DescContainer) _objDescContainer.get(index);
	}

	public void setDescContainer(int index, DescContainer objDescContainer) {

		// A null replacement removes the child at index, which shifts later children down by one.
		if (objDescContainer == null)
			removeDescContainer(index);
		else {
			_objDescContainer.set(index, objDescContainer);
			objDescContainer._setParent(this);
			// Rebuilding drops the replaced child's name before the new child's name is put.
			this.updateSubDescsHashMap();

			String name = objDescContainer.getDescName();

			if (null != name) {
				this.subDescsHashMap.put(name, objDescContainer);

			} else {
				logger.trace("Desc name is null");
			}

		}

	}

	public int getDescContainerCount() {
		return _objDescContainer.size();
	}

	public boolean isNoDescContainer() {
		return !(_objDescContainer.size() > 0);
	}

	public List getDescContainerList() {
		// Read-only view, so changes must go through the add and remove methods that keep
		// subDescsHashMap in step.
		return Collections.unmodifiableList(_objDescContainer);
	}

	public boolean addDescContainer(DescContainer objDescContainer) {
		if (objDescContainer == null)
			return false;
		// The parent is set before the add, so it is set even for a child that ends up sharing a
		// name with an existing one.
		objDescContainer._setParent(this);

		boolean ret = _objDescContainer.add(objDescContainer);

		if (ret) {
			String name = objDescContainer.getDescName();

			if (null != name) {
				// A same-named earlier child stays in the list but the map now points to this one,
				// so getDescContainer(String) returns the newest.
				this.subDescsHashMap.put(name, objDescContainer);
			} else {
				logger.trace("Desc Name is null");
			}
		}

		return ret;
	}

	/**
	 * ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to size-1.
	 */
	public DescContainer removeDescContainer(int index) {

		DescContainer child = this.getDescContainer(index);
		String name = (null != child) ? child.getDescName() : null;
		_objDescContainer.remove(index);

		if (null != name) {
			// The map is rebuilt instead of removing one key, so an earlier same-named sibling
			// that had been shadowed becomes reachable by name again.
			this.updateSubDescsHashMap();
		} else {
			logger.trace("Desc Name is null");
		}

		return child;
	}

	public boolean removeDescContainer(DescContainer objDescContainer) {

		if (null == objDescContainer) {
			return false;
		}

		String name = objDescContainer.getDescName();
		// ArrayList.remove(Object) matches by equals and removes only the first occurrence.
		boolean ret = _objDescContainer.remove(objDescContainer);

		if (null != name) {
			if (ret) {
				this.updateSubDescsHashMap();
			}
		} else {
			logger.trace("Desc Name is null");
		}
		return ret;
	}

	/**
	 * 指定した名前のDescContainerを削除する。
	 * @param descName 削除対象のDescContainerの名前
	 */
	public void removeDescContainer(String descName) {
		// An unknown or null name yields null from the lookup, which
		// removeDescContainer(DescContainer) answers with false.
		this.removeDescContainer(this.getDescContainer(descName));
	}

	public void clearDescContainerList() {
		// Both structures are cleared together so no name can refer to a removed child.
		_objDescContainer.clear();
		this.subDescsHashMap.clear();
	}

	public Element marshal() {
		// The output order is the descname attribute, then PARAS if present, then the children in
		// list order with null entries skipped.
		Element objElem = new Element(this.get_TagName());
		objElem.addAttribute(descname.marshal());
		if (_objPARAS != null)
			objElem.addContent(_objPARAS.marshal());

		for (Iterator iterator = _objDescContainer.iterator(); iterator.hasNext();) {
			DescContainer objDescContainer = (DescContainer) iterator.next();
			if (objDescContainer != null)
				objElem.addContent(objDescContainer.marshal());
		}
		return objElem;
	}

	public static DescContainer unmarshal(Element objElem) {
		if (objElem == null)
			return null;

		DescContainer obj = new DescContainer();
		{// Attribute
			if (obj != null) {
				{// attribute
					String objAttrValue = objElem.getAttributeValue("descname");
					// A missing descname becomes "" rather than null, so an unmarshalled child is
					// keyed under "" in its parent's name map.
					if (null == objAttrValue)
						objAttrValue = ""; // attribute
					obj.descname.setValue(objAttrValue);
				}
			}
		}

		// PARAS
		{
			if (obj != null) {
				obj.setPARAS(PARAS.unmarshal(objElem.getChild(PARAS._tagName)));
			}
		}

		// DESC
		{
			// Children are read in document order and unmarshalled recursively, so the whole DESC
			// subtree is built before it is added.
			java.util.List childrenList = objElem.getChildren(DescContainer._tagName);
			Iterator i = childrenList.iterator();
			while (i.hasNext()) {
				Element dataElem = (Element) i.next();
				if (obj != null) {
					obj.addDescContainer(unmarshal(dataElem));
				}
			}
		}

		return obj;
	}

	public ErrorList validate(boolean bBreakFirst) {
		ErrorList objErrs = new ErrorList();

		// A missing PARAS is reported as an ElementError for this element.
		if (_objPARAS != null)
			objErrs.add(_objPARAS.validate(bBreakFirst));
		else
			objErrs.add(new ElementError(this, PARAS.class));
		// With bBreakFirst, validation stops once any error has been collected, including errors
		// from a child's subtree.
		if (bBreakFirst) {
			if (objErrs.size() > 0)
				return objErrs;
		}

		for (Iterator iterator = _objDescContainer.iterator(); iterator.hasNext();) {
			DescContainer objDescContainer = (DescContainer) iterator.next();
			if (objDescContainer != null) {
				objErrs.add(objDescContainer.validate(bBreakFirst));
				if (bBreakFirst) {
					if (objErrs.size() > 0)
						return objErrs;
				}
			}
		}

		// null, not an empty list, means no errors, so callers must check for null.
		if (objErrs.size() == 0)
			return null;
		return objErrs;
	}

	public List _getChildren() {
		List _ret = new ArrayList();
		{
			if (_objPARAS != null)
				_ret.add(_objPARAS);
		}
		{
			// The children list is added as one element, not flattened into separate entries.
			if (_objDescContainer != null && _objDescContainer.size() > 0)
				_ret.add(_objDescContainer);
		}
		return _ret;
	}

	public String get_TagName() {
		return this._tagName;
	}

	/**
	 * XMLの.iniファイルの表示形式をindentレベル2で表示させる。
	 * @return {@code String} XMLの.iniファイルと同じ形式で各項目で各値を保有する文字列。
	 */
	@Override
	public String toString() {
		IViewStringBuffer objBuf = new IViewStringBuffer();

		// Indent level 2 is the starting depth; each nested PARAS and DESC is written one level
		// deeper.
		toString(objBuf, 2);

		return objBuf.toString();
	}

	/**
	 * XMLの.iniファイルの表示形式を第2引数に指定した値でindent表示させ、第1引数のバッファに追加する。
	 * @param objBuf 追加先のバッファ
	 * @param indentLevel indentレベル
	 */
	final void toString(IViewStringBuffer objBuf, int indentLevel) {

		CommStyleInfo.appSPACE(objBuf, indentLevel);
		objBuf.append("<");
		objBuf.append(get_TagName());
		objBuf.append(" ");

		appendAttrString(objBuf, descname);
		objBuf.append(">");
		objBuf.append(CommStyleInfo.lineSeparator);

		if (_objPARAS != null)
			_objPARAS.toString(objBuf, indentLevel + 1);

		// The line separator is written even when PARAS is null, so an element without PARAS still
		// has a blank line after its open tag.
		objBuf.append(CommStyleInfo.lineSeparator);

		for (Iterator iterator = _objDescContainer.iterator(); iterator.hasNext();) {
			DescContainer objDescContainer = (DescContainer) iterator.next();
			if (objDescContainer != null) {
				objDescContainer.toString(objBuf, indentLevel + 1);

				objBuf.append(CommStyleInfo.lineSeparator);
			}
		}

		CommStyleInfo.appSPACE(objBuf, indentLevel);

		objBuf.append("</");
		objBuf.append(get_TagName());
		objBuf.append(">");
	}

	private void appendAttrString(IViewStringBuffer objBuf, Attribute Attribute) {
		String str = Attribute.getValue();

		// A null or empty value writes nothing, so the open tag becomes "<DESC >". For "A" it
		// becomes "<DESC descname="A" >", with the value passed through
		// CommStyleInfo.normalizeToStrBuffer.
		if (str == null || "".equals(str)) {
			objBuf.append("");
		} else {
			objBuf.append(Attribute.getName());
			objBuf.append("=");

			objBuf.append("\"");
			CommStyleInfo.normalizeToStrBuffer(objBuf, str);
			objBuf.append("\" ");
		}
	}

	/**
	 * 引数で指定したDescContainerのsubDescsとparasesを結合(上書き)する。<br>
	 * このメソッドで指定したDescContainerの階層構造は、継承元に存在しない場合のみ新規にこのインスタンスに追加する。
	 *
	 *
	 * @param objDescContainer 結合するDescContainer
	 */
	@SuppressWarnings("unchecked")
	public void mergeDescContainer(DescContainer objDescContainer) {

		DescContainer objDescContainer_media = null;
		PARA objPARA = null;

		// 必要属性パラメータの追加もしくは上書き
		for (int i = 0; i < objDescContainer.getParasItemCount(); i++) {

			objPARA = objDescContainer.getParasItem(i);

			// A matching name is replaced through setParasItem and a new one is added; both paths
			// attach the same PARA object from objDescContainer, not a copy.
			if (this.getParasItem(objPARA.getName()) != null) {

				this.setParasItem(objPARA, false);

			} else {
				this.addParasItem(objPARA);
			}
		}

		DescContainer objParentDesc = null;
		// 孫 Desc の追加
		for (int i = 0; i < objDescContainer.getSubDescCount(); i++) {

			objDescContainer_media = objDescContainer.getDescContainer(i);

			// Matching is by name among direct children only. An incoming child "B" merges into
			// this container's existing child "B" and is added if there is none.
			DescContainer originalDescContainer = this.getDescContainer(objDescContainer_media.getDescName());

			if (originalDescContainer != null) {

				// The incoming child's "operation" PARA chooses the action: "delete" removes the
				// existing child and "add" appends the incoming one beside it. Any other value,
				// including none, merges recursively.
				String operation = objDescContainer_media.getParasItemValue("operation");

				if ("delete".equals(operation)) {

					this.removeDescContainer(originalDescContainer);

				} else if ("add".equals(operation)) {

					this.addDescContainer(objDescContainer_media);

				} else {
					if (CommonUtil.IS_MENUTOOL) {
						// The source parent and the pre-merge PARAS are captured before the
						// recursive merge changes them; DescUtilMap stores a snapshot of the PARA
						// entries.
						objParentDesc = DescUtilMap.getParentDesc(objDescContainer_media);
						DescUtilMap.getInstance().putParas(originalDescContainer,
								originalDescContainer.getPARAS());
					}
					originalDescContainer.mergeDescContainer(objDescContainer_media);
					if (CommonUtil.IS_MENUTOOL) {
						// true marks this child as merged into an existing container.
						DescUtilMap.getInstance().put(originalDescContainer, objParentDesc, true);
					}
				}
			} else {
				// When no same-named child exists the incoming child is added whatever its
				// operation value, even "delete".
				if (CommonUtil.IS_MENUTOOL) {
					// The parent is read before addDescContainer calls _setParent(this) on the
					// child, so the recorded parent is the one from the source tree.
					objParentDesc = DescUtilMap.getParentDesc(objDescContainer_media);
					DescUtilMap.getInstance().putParas(objDescContainer_media, objDescContainer_media.getPARAS());
				}
				this.addDescContainer(objDescContainer_media);
				if (CommonUtil.IS_MENUTOOL) {
					// false marks this child as newly added rather than merged.
					DescUtilMap.getInstance().put(objDescContainer_media, objParentDesc, false);
				}
			}
		}
	}
}
