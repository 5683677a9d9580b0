/*
 * Holds an image button's ImageIcon together with its image path; both are set in the constructor
 * and are only read afterwards through final getters.
 */
package com.beldatra.iview.commstyle.commini;

import javax.swing.ImageIcon;

/**
 * 画像ボタンのアイコンと画像パスを保持するクラス
 */
public class ImageButtonIconInfo {

	/**
	 * アイコン
	 */
	private ImageIcon icon = null;

	/**
	 * 画像パス
	 */
	private String imagePath = null;

	/**
	 * コンストラクタ
	 */
	public ImageButtonIconInfo(ImageIcon image, String path) {

		this.icon = image;
		this.imagePath = path;

	}

	/**
	 * アイコンを返す。
	 */
	public final ImageIcon getIcon() {
		return icon;
	}

	/**
	 * 画像パスを返す。
	 */
	public final String getImagePath() {
		return imagePath;
	}

}
