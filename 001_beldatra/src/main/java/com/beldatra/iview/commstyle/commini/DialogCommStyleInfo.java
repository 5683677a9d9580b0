/*
 * Dialog-type GUI style info that keeps a width and height and mirrors them into a DESC tree: an
 * area named "DialogCommStyleInfo" holding a DESC "DialogInfo" whose PARAS has width, then height.
 * The constructor builds that tree once, and setSize then writes new values into PARA index 0 and
 * 1 of it, so it depends on that order.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;

import java.awt.Dimension;

/**
 * {@code <Dialog>}タグを持つ{@code DialogCommStyleInfo}のクラス。
 */
public class DialogCommStyleInfo extends GUICompCommStyleInfo {
	/**
	 * ダイアログ幅
	 */
	private int dialog_width = 0;

	/**
	 * ダイアログ高さ
	 */
	private int dialog_height = 0;

	/**
	 * ダイアログ大きさ
	 */
	private Dimension dialog_dimension = null;

	/**
	 * 指定した幅と高さで{@code DialogCommStyleInfo}をコンストラクトする。
	 * @param width ダイアログ幅
	 * @param height ダイアログ高さ
	 */
	public DialogCommStyleInfo(int width, int height) {
		super(GUICompCommStyleInfo.DIALOG_TYPE);
		dialog_width = width;
		dialog_height = height;
		// The Dimension must exist before setDialogInformation, which reads its width and height
		// for the PARA values.
		dialog_dimension = new Dimension(dialog_width, dialog_height);
		setDialogInformation();
	}

	/**
	 * ダイアログ大きさを設定する。
	 * @param size 設定する大きさ
	 */
	public void setSize(Dimension size) {
		// The fields and the PARA values are updated together, so getSize and the DESC tree agree.
		dialog_width = size.width;
		dialog_height = size.height;
		dialog_dimension = new Dimension(dialog_width, dialog_height);
		// Index 0 is width and index 1 is height, as added in setDialogInformation. For a size of
		// 640 by 480 they become "640" and "480".
		getAreaDescContainer("DialogCommStyleInfo").getDescContainer("DialogInfo").getPARAS().getPARA(0)
				.setValue(dialog_dimension.width + "");
		getAreaDescContainer("DialogCommStyleInfo").getDescContainer("DialogInfo").getPARAS().getPARA(1)
				.setValue(dialog_dimension.height + "");
	}

	/**
	 * ダイアログ大きさを返す。
	 * @return ダイアログ大きさ
	 */
	public Dimension getSize() {
		// The stored Dimension is returned as it is; setSize replaces it rather than changing it.
		return dialog_dimension;
	}

	/**
	 * DialogCommStyle構造生成
	 */
	private void setDialogInformation() {
		AreaDescContainer dialog = new AreaDescContainer();
		dialog.setAreaName("DialogCommStyleInfo");
		DescContainer dialogInfo = new DescContainer();
		dialogInfo.setDescName("DialogInfo");
		PARAS paras = new PARAS();
		/* PARA追加 */
		PARA dialogWidth = new PARA();
		dialogWidth.setName("width");
		// Values are stored as decimal strings, for example 300 becomes "300".
		dialogWidth.setValue(dialog_dimension.width + "");
		PARA dialogHeight = new PARA();
		dialogHeight.setName("height");
		dialogHeight.setValue(dialog_dimension.height + "");
		paras.addPARA(dialogWidth);
		paras.addPARA(dialogHeight);
		dialogInfo.setPARAS(paras);
		dialog.addDescContainer(dialogInfo);
		addAreaDescContainer(dialog);
	}
}
