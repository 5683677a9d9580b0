/*
 * Checked exception carrying only a message, thrown when a class given as the default View class
 * is not acceptable.
 */
package com.beldatra.iview.commstyle.commini;

/**
 * デフォルトViewクラスとして指定されたクラスが不正だった場合にスローされるException
 *
 */
public class IllegalDefaultClassException extends Exception {

	/**
	 * @param message 詳細メッセージ
	 */
	public IllegalDefaultClassException(String message) {
		super(message);
	}

}
