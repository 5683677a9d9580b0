/*
 * Base for GUI component style infos identified by a type string, such as DIALOG_TYPE or
 * SPLITPANE_TYPE, on top of CommStyleInfo. The constructor rejects null or blank types. copyInfo
 * takes the file, encoding, plugin, public id and URL settings from another CommStyleInfo and
 * shares its area DESC data.
 */
package com.beldatra.iview.commstyle.commini;

/**
 * GUIｺﾝﾎﾟｰﾈﾝﾄ(Javaの<br>
 * GUIｺﾝﾎﾟｰﾈﾝﾄ)のXMLﾀｸﾞを表すｸﾗｽ<br>
 */
public class GUICompCommStyleInfo extends CommStyleInfo {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Dialogﾀｸﾞのﾀｲﾌﾟ値"Dialog"
	 */
	public static final String DIALOG_TYPE = "Dialog";

	/**
	 * SplitPaneﾀｸﾞのﾀｲﾌﾟ値"SplitPane"
	 */
	public static final String SPLITPANE_TYPE = "SplitPane";

	/**
	 * GUIｺﾝﾎﾟｰﾈﾝﾄのXMLﾀｸﾞの種類を記憶
	 */
	private String type;

	/**
	 * このｸﾗｽのｲﾝｽﾀﾝｽ化のｺﾝｽﾄﾗｸﾀ<br>
	 * @param type GUIｺﾝﾎﾟｰﾈﾝﾄの種類を設定
	 */
	public GUICompCommStyleInfo(String type) {
		// A blank type such as "  " is rejected; an accepted type is stored as given, without
		// trimming.
		if (null != type && type.trim().length() != 0) {
			this.type = type;
		} else {
			throw new IllegalArgumentException("Type should not be Null or Empty");
		}
	}

	/**
	 * GUIｺﾝﾎﾟｰﾈﾝﾄの種類を返す<br>
	 * @return GUIｺﾝﾎﾟｰﾈﾝﾄの種類
	 */
	public String getType() {
		return type;
	}

	/**
	 * 引数のCommStyleInfoの情報をこのｲﾝｽﾀﾝｽにｺﾋﾟｰする<br>
	 * @param model CommStyleInfoのインスタンス
	 */
	void copyInfo(CommStyleInfo model) {
		setFileName(model.getFileName());
		setObjFileName(model.getObjFileName());
		setEncoding(model.getEncoding());
		setPluginName(model.getPluginName());
		setPluginResource(model.getResource());
		setPublicId(model.getPublicId());
		setUrlExternalForm(model.getUrlExternalForm());
		// The field is assigned, not copied, so both objects refer to the same area data
		// afterwards.
		_objAreaDescContainer = model._objAreaDescContainer;
	}
}
