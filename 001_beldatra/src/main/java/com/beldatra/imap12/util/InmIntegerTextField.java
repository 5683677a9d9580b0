/*
 * Provides a single-line Swing text field that accepts only integer text within a min..max range.
 * An inner PlainDocument subclass screens every insertion and removal against the range, a
 * character limit and digit rules, and reports refused input to listeners as a type code. The
 * inner InvalidInputString listener turns those codes into tooltips when tooltips are enabled. On
 * focus loss, modifyText replaces empty, unparsable or out-of-range text with min (or with empty
 * text), and Enter clamps the text to the range. The isLocked flag is set after a correction and
 * cleared on focus gain, so a correction does not repeat until the field has focus again.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.templates.textfield.InputInvalidListener;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.zip.DataFormatException;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * 説明） 数値用テキストフィールド
 * 機能）テンプレートの数値に許すテキストフィールド
 */
public class InmIntegerTextField extends JTextField  {
    /** ロガー */
    private static IviewLogger logger = IviewLogger.getLogger(InmIntegerTextField.class, "IVIEW");
    /** リソースバンドル */
    private static ResourceBundle res = ResourceMngHelper
            .getResourceBundleFromPropertyFile("mainfrm/imap12/util/Res");
    /** 最小値/最大値設定不正時のアラーム */
    private boolean bAlarm = false;
    /** デフォルトの最大長(intの最小値 -2147483648 の文字数) */
    private final static int LIMIT = 11;
    /** 最大長 */
    private int nLimit = LIMIT;
    /** 最小値 */
    private int min = 0;
    /** 最大値 */
    private int max = Integer.MAX_VALUE;
    /** フォーカス制御フラグ */
    private boolean isLocked = false;
    /** 直接入力フラグ */
    private boolean isDirectInsert = false;
    /** フォーカスを戻すか */
    private boolean requestFocus = true;
    /** 変更フラグ */
    private boolean isModify = false;
    /** NULLを許容 */
    private boolean acceptNull = false;
    /** テキスト変更 */
    private boolean modifyText = true;
    /** 標準値にするか */
    private boolean regularValue = false;
    /** ツールチップ */
    private TipComponent tip;
    /** ツールチップ表示指示 */
    private boolean tooltipEnabled = false;
    /**
     * コンストラクタ
     */
    public InmIntegerTextField() {
        // Delegates with min 0 and max Integer.MAX_VALUE, so a typed minus sign is refused with a
        // type 3 event.
        this(0, Integer.MAX_VALUE);
    }
    /**
     * コンストラクタ
     */
    public InmIntegerTextField(int min) {
        // Max is fixed at Integer.MAX_VALUE, so the max < min check can never fail for any min
        // passed here.
        this(min, Integer.MAX_VALUE);
    }
    /**
     * コンストラクタ
     */
    public InmIntegerTextField(int min, int max) {
        super();

        // 最大値＞＝最小値
        if (max < min) {
            // Thrown before any state is set; min == max is allowed and gives a one-value field
            // whose tooltip shows {value}.
            throw new IllegalArgumentException("maximum can not less than minimum");
        }

        // テキスト情報とイベント通知
        IntegerDocument doc = new IntegerDocument(this);
        // From here on every edit, including setText (which replaces through remove then
        // insertString), passes through IntegerDocument's filters.
        setDocument(doc);
        // コンポーネント名
        this.setName("InmIntegerTextField");
        // ツールチップ
        tip = new TipComponent();
        // 表示時間
        tip.setDisplayTime(2000);
        // 無効な入力時のツールチップ表示
        doc.addInputValidListener(new InvalidInputString());

        // 最小値,最大値
        this.min = min;
        this.max = max;
        // 最大長
        if (this.min > 0) {
            // A positive min rules out a minus sign, so the limit drops from 11 to 10 characters,
            // the width of 2147483647; otherwise 11 leaves room for -2147483648.
            nLimit = LIMIT - 1;
        } else {
            nLimit = LIMIT;
        }

        // フォーカス情報
        this.addFocusListener(new FocusListener() {
            /**
             * フォーカス喪失
             * @param e フォーカスイベント
             */
            public synchronized void focusLost(FocusEvent e) {
                // modifyText is cleared only by removeInnerFocusListener; the tooltip is closed on
                // every focus loss either way.
                if (true == modifyText) {
                    modifyText();
                }
                tip.dispose();
            }

            /**
             * フォーカス取得
             * @param e フォーカスイベント
             */
            public void focusGained(FocusEvent e) {
                // Unlocks modifyText after a correction locked it.
                isLocked = false;
            }
        });

        // キー情報
        this.addKeyListener(new KeyAdapter() {
            /**
             * @param event {KeyEvent}
             */
            public void keyTyped(KeyEvent event) {
                // Enter clamps the text, and unparsable text leaves temp at min so it becomes min.
                // Example with range 1..99: "150" becomes "99", "0" becomes "1", "" becomes "1",
                // and "5" stays.
                if (event.getKeyChar() == '\n') {
                    // 範囲内に補正する
                    int temp = InmIntegerTextField.this.min;
                    try {
                        temp = Integer.parseInt(getText());
                    } catch (Exception e) {
                        logger.trace(e.getMessage(), e);
                    }
                    if (InmIntegerTextField.this.min >= temp) {
                        setText(String.valueOf(InmIntegerTextField.this.min));
                    }
                    if (InmIntegerTextField.this.max < temp) {
                        setText(String.valueOf(InmIntegerTextField.this.max));
                    }
                }
            }
        });
    }
////////////////////////////////////////////////////////////////////////
//                       ツールチップ表示制御
////////////////////////////////////////////////////////////////////////
    /**
     * 機能）ツールチップを設定
     *
     * @param tooltipEnabled 表示指示
     */
    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
    }
    /**
     * 機能）ツールチップを設定
     *
     * @return 表示指示
     */
    public boolean isTooltipEnabled() {
        return tooltipEnabled;
    }
    /**
     * 機能）数値用ツールチップを表示
     *
     */
    private void showTipForNumber() {
        // Tooltips are off by default, so all three show methods do nothing until
        // setTooltipEnabled(true).
        if (isTooltipEnabled()) {
            tip.setText(getToolTipTextForNumber());
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }
    /**
     * 機能）数値用ツールチップの説明文を設定
     *
     * @return String
     */
    public String getTooltipTextForRange() {
        return res.getString("InmIntegerTextField.tooltip.number");
    }
    /**
     * 機能）数値用ツールチップの文字列を取得
     *
     * @return String
     */
    public String getToolTipTextForNumber() {
        // Appends the range to the resource prefix: min 1 and max 99 give prefix + "[1, 99]"; min
        // and max both 5 give prefix + "{5}".
        StringBuffer temp = new StringBuffer();
        temp.append(getTooltipTextForRange());
        if (min == max) {
            temp.append("{");
            temp.append(min);
            temp.append("}");
        } else {
            temp.append("[");
            temp.append(min);
            temp.append(", ");
            temp.append(max);
            temp.append("]");
        }
        return temp.toString();
    }
    /**
     * 機能）文字用ツールチップを表示
     *
     * @param inValidChar 無効な文字
     */
    private void showTipForChar(String inValidChar) {
        if (isTooltipEnabled()) {
            tip.setText(getTooltipTextForChar(inValidChar));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }
    /**
     * 機能）文字用ツールチップの説明文を設定
     *
     * @return String
     */
    public String getTooltipTextForChar(String inValidString) {
        // The refused text is passed as argument 0 to the resource pattern.
        return MessageFormat.format(res.getString("InmIntegerTextField.tooltip.char"), inValidString);
    }
    /**
     * 機能）文字列用ツールチップを表示
     *
     * @param inValidString 無効な文字列
     */
    private void showTipForString(String inValidString) {
        if (isTooltipEnabled()) {
            tip.setText(getTooltipTextForString(inValidString));
            tip.setInvoker(this);
            tip.setVisible(true);
            tip.disposeLater();
        }
    }
    /**
     * 機能）文字列用ツールチップの説明文を設定
     *
     * @return String
     */
    public String getTooltipTextForString(String inValidString) {
        return MessageFormat.format(res.getString("InmIntegerTextField.tooltip.string"), inValidString);
    }
////////////////////////////////////////////////////////////////////////
//                         ＡＰＩ
////////////////////////////////////////////////////////////////////////
    /**
     * 変更の有無を取得
     *
     * @return 変更の有無
     */
    public boolean getIsModify() {
        // Set to true only by modifyText when it changes the text; this class never resets it, so
        // callers clear it with setIsModify(false).
        return isModify;
    }
    /**
     * 変更の有無を設定
     *
     * @param isModify 変更の有無
     */
    public void setIsModify(boolean isModify) {
        this.isModify = isModify;
    }
    /**
     * フォーカスを戻すか否かを設定
     *
     * @param requestFocus {boolean}
     */
    public void setFocusAfterError(boolean requestFocus) {
        // Controls whether modifyText asks for focus back after changing the text, in both the
        // normalizing path and the error path.
        this.requestFocus = requestFocus;
    }
    /**
     * 内部片によるフォーカス情報を削除
     */
    public void removeInnerFocusListener() {
        // The listener stays registered; this only stops focusLost from calling modifyText.
        modifyText = false;
    }
    /**
     * テキストの内容を補正
     */
    public void modifyText() {
        // After a correction isLocked stays true until focusGained, so focus-loss events in
        // between, such as one caused by the error dialog taking focus, do not correct again.
        if (isLocked) {
            return;
        }
        String tempText = getText();
        // With acceptNull, empty text is kept; otherwise empty text falls into the error path
        // below.
        if (acceptNull && tempText.length() == 0) {
            return;
        }
        try {
            if (tempText.length() == 0) {
                throw new DataFormatException();
            } else {
                // Parse failures and out-of-range values both end in the catch block below.
                int temp = Integer.parseInt(tempText);
                if (temp < min || temp > max) {
                    throw new DataFormatException();
                }
                // Text that parses in range but is not in canonical form, such as "07" or "-0", is
                // rewritten to "7" or "0" only when regularValue is set; otherwise it is left
                // alone.
                if (!String.valueOf(temp).equals(tempText)) {
                    if (true == regularValue) {
                        setText(String.valueOf(temp));
                        setIsModify(true);
                        if (requestFocus) {
                            requestFocusInWindow();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Locks further corrections until focus returns; the optional alarm dialog's message
            // is built from min.
            isLocked = true;
            if (bAlarm) {
                String message = MessageFormat.format(res.getString("Can_not_less"), String.valueOf(min));
                OptionPane.showErrorDialog(SwingUtilities.getWindowAncestor(this), message);
            }
            // isDirectInsert makes IntegerDocument.insertString skip its checks and events, so the
            // replacement text is written as is.
            isDirectInsert = true;
            // defaultEnabled (true unless changed) writes min back, false empties the field.
            // Example with range 10..20: "5" or "25" becomes "10".
            if (defaultEnabled) {
                setText(min + "");
            } else {
                setText("");
            }
            isDirectInsert = false;
            setIsModify(true);
            if (requestFocus) {
                // Focus is requested only after events already queued, including the current focus
                // change, have been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        requestFocusInWindow();
                    }
                });
            }
        }
    }
    /**
     * 内容の数値を取得
     *
     * @return 内容の数値
     */
    public int getValue() {
        int content = 0;
        String tempText = getText();
        // Unlike modifyText, this never changes the text: empty gives min, and any value outside
        // the range also gives min. Example with range 10..20: "" gives 10, "15" gives 15, "25"
        // gives 10.
        if (tempText.length() == 0) {
            return min;
        }
        // A lone minus sign, which the document allows while a negative number is being typed,
        // counts as 0 and still goes through the range check below.
        if ("-".equals(tempText)) {
            content = 0;
        } else {
            // Unparsable text makes Integer.parseInt throw NumberFormatException to the caller.
            content = Integer.parseInt(tempText);
        }
        if (content < min || content > max) {
            content = min;
        }
        return content;
    }
    /**
     * 範囲を再設定
     *
     * @param min 最小値
     * @param max 最大値
     */
    public void setRange(int min, int max) {
        // 最大値＞＝最小値
        if (max < min) {
            throw new IllegalArgumentException("maximum can not less than minimum");
        }
        // Only min and max change; nLimit keeps the value the constructor chose, and text already
        // in the field is not rechecked until the next focus loss, Enter or getValue.
        this.min = min;
        this.max = max;
    }
    /**
     * 最小値を取得
     *
     * @return {int} 最小値
     */
    public int getMin() {
        return min;
    }
    /**
     * 最大値を取得
     *
     * @return {int} 最大値
     */
    public int getMax() {
        return max;
    }
    /**
     * 範囲外の入力制御
     *
     * @param alarm is Alarm
     */
    public void setAlarm(boolean alarm) {
        // bAlarm enables both the error dialog in modifyText and the beep in
        // IntegerDocument.insertString.
        this.bAlarm = alarm;
    }
    /**
     * null入力するか
     *
     * @param acceptNull true:許容
     */
    public void setAcceptNull(boolean acceptNull) {
        // Read only by modifyText, where it lets empty text stay without correction.
        this.acceptNull = acceptNull;
    }
    /**
     * 選択範囲を置き換え（数値以外は通知して置き換えない）
     *
     * @param content 置き換える文字列
     */
    public void replaceSelection(String content) {
        // Anything other than "-" that does not parse as an int, such as "a" or "1a", is refused
        // whole with a type 2 event and the selection stays; accepted text still goes through the
        // document checks.
        if (!"-".equals(content)) {
            try {
                Integer.parseInt(content);
            } catch (NumberFormatException e) {
                IntegerDocument doc = (IntegerDocument) getDocument();
                if (null != doc) {
                    doc.fireInValidString(2, content);
                }
                return;
            }
        }
        super.replaceSelection(content);
    }
////////////////////////////////////////////////////////////////////////
//                         内部クラスの実現
////////////////////////////////////////////////////////////////////////
    /**
     * 機能）コンポーネントの入力値部分の整合性をチェックするためのユーザー実装インタフェースです。
     */
    private class InvalidInputString implements InputInvalidListener {
        /**
         * 機能）設定された無効な入力値の種類の種類別をチェックします。
         */
        public void inputInvalid(int inValidType, Object value) {
            // Maps the document's codes: 1 (range or length) shows the range tooltip, 0 is only
            // logged, 2 shows the refused string and 3 the refused character; other codes are
            // ignored.
            if (inValidType == 1) {
                showTipForNumber();
            } else if (inValidType == 0) {
                logger.trace("Input is invalid. inValidType : " + inValidType);
            } else if (inValidType == 2) {
                showTipForString((String) value);
            } else if (inValidType == 3) {
                showTipForChar((String) value);
            }
        }
    }
////////////////////////////////////////////////////////////////////////
//                         テキスト部品
////////////////////////////////////////////////////////////////////////
    /**
     * 機能）数値用テキストフィールドに設定する基のドキュメント
     */
    private final class IntegerDocument extends PlainDocument {
        /** テキストフィールド */
        private JTextComponent textComponent;
        /** 処理中の重複処理を抑止 */
        private int ct = 0;
        /**
         * コンストラクタ
         *
         * @param textComponent テキストフィールド
         */
        public IntegerDocument(JTextComponent textComponent) {
            super();
            // Kept so the checks can read the field's current text; the only instance is built
            // with the enclosing field.
            this.textComponent = textComponent;
        }
        ////////////////////////////////////////////////////////////////////////
        //                     ドキュメントのオーバーライド
        ////////////////////////////////////////////////////////////////////////
        /**
         * 文字を挿入
         *
         * @param arg1 位置
         * @param arg2 文字
         * @param arg3 属性
         * @throws BadLocationException
         */
        public void insertString(int arg1, String arg2, AttributeSet arg3) throws BadLocationException {
            // 直接入力を許す
            if (isDirectInsert) {
                // Used by modifyText's correction: the text goes in with no check and no event.
                super.insertString(arg1, arg2, arg3);
                return;
            }

            // 文字列を取得
            String tempString = textComponent.getText();
            // strNumber will hold the text as it would be after this insertion; it stays empty
            // only for a lone minus typed into an empty field.
            String strNumber = "";

            // 入力した文字列を整理
            if ("-".equals(arg2) && min >= 0) {
                // Reached when the range has no negatives, so a minus sign is refused outright as
                // type 3.
                fireInValidString(3, "-");
                return;
            }

            // 最大文字数を超えた場合
            if (tempString.trim().length() + arg2.trim().length() > nLimit) {
                // Length is measured on trimmed text, so with nLimit 10 any insertion into
                // "1234567890" is refused before any parsing.
                fireInValidString(1, "");
                return;
            }

            int number = 0;
            // The candidate text is built for insertion inside the text, at offset 0, or at or
            // past the end, then parsed.
            try {
                // 挿入する
                if (arg1 > 0 && (arg1 < tempString.length())) {
                    // 途中に挿入の場合
                    strNumber = tempString.substring(0, arg1) + arg2
                            + tempString.substring(arg1, tempString.length());
                    number = Integer.parseInt(strNumber);
                    // Only a nonnegative value above max or a negative value below min is refused
                    // here; a positive value below min, such as 1 on the way to 15 in range
                    // 10..20, passes and is left for modifyText.
                    if ((number >= 0 && number > max) || (number < 0 && number < min)) {
                        fireInValidString(1, "");
                        return;
                    }
                } else if (arg1 == 0) {  // 先頭に挿入の場合
                    // A minus sign typed into an empty field skips parsing, leaving strNumber
                    // empty and number 0; a minus before existing digits is parsed like any other
                    // prefix.
                    if ("-".equals(arg2) && this.textComponent.getText().length() == 0) {
                        // マイナス符号が入力された場合
                    } else {
                        strNumber = arg2 + tempString;
                        number = Integer.parseInt(strNumber);
                        if ((number >= 0 && number > max) || (number < 0 && number < min)) {
                            fireInValidString(1, "");
                            return;
                        }
                    }
                } else {  // 最後に挿入の場合
                    strNumber = tempString + arg2;
                    number = Integer.parseInt(strNumber);
                    if ((number >= 0 && number > max) || (number < 0 && number < min)) {
                        fireInValidString(1, "");
                        return;
                    }
                }
            } catch (Exception e) {
                // 数字以外の文字が含まれるかを判定
                int strNumberCount = strNumber.length();
                boolean error = true;
                while (strNumberCount > 0) {
                    strNumberCount--;
                    if (!Character.isDigit(strNumber.charAt(strNumberCount))) {
                        if (strNumberCount == 0 && strNumber.charAt(0) == '-') {
                            error = true;
                        } else {
                            error = false;
                        }
                        break;
                    }
                }
                if (!error) {
                    fireInValidString(2, arg2);
                } else {
                    fireInValidString(1, "");
                }
                return;
            }

            // 最初が「00」か否かを見る
            if (strNumber.startsWith("00")) {
                // Reached when the value starts with two zeros, such as "005" or "00"; a single
                // leading zero as in "05" passes and is left for modifyText.
                fireInValidString(2, arg2);
                return;
            }

            // 最大値を超えた場合はインサートしない
            if (max <= 0 || number <= max) {
                // For a lone leading minus, number is 0, so the condition above holds for any max
                // and the sign is inserted.
                super.insertString(arg1, arg2, arg3);
            }

            // 内容の数値を取得
            int content = 0;
            // The full text is parsed again after insertion; a field holding only "-" keeps
            // content 0.
            if ("-".equals(arg2) && 1 == textComponent.getText().length()) {
                // そのまま
            } else {
                try {
                    content = Integer.parseInt(this.textComponent.getText());
                } catch (NumberFormatException e) {
                    // 数字以外の文字が含まれるかを判定
                    int strNumberCount = strNumber.length();
                    boolean error = true;
                    while (strNumberCount > 0) {
                        strNumberCount--;
                        if (!Character.isDigit(strNumber.charAt(strNumberCount))) {
                            if (strNumberCount == 0 && strNumber.charAt(0) == '-') {
                                error = true;
                            } else {
                                error = false;
                            }
                            break;
                        }
                    }
                    if (!error) {
                        fireInValidString(2, arg2);
                    } else {
                        fireInValidString(1, "");
                    }
                    // Setting content to max stops the over-max branch below from firing for a
                    // parse failure already reported.
                    content = max;
                }
            }

            // 最大値を超えた場合
            if (content > max && max > 0) {
                // When the text now exceeds a positive max, one character at the insertion offset
                // is taken out through super.remove, which bypasses this class's remove check; the
                // beep sounds only when bAlarm is set.
                fireInValidString(1, "");
                super.remove(arg1, 1);
                if (bAlarm) {
                    // ct is raised around the beep, so a call that re-enters during it skips a
                    // second beep.
                    if (ct == 0) {
                        ct++;
                        Toolkit toolkit = Toolkit.getDefaultToolkit();
                        toolkit.beep();
                        ct--;
                    }
                }
            }
        }
        /**
         * 文字を削除
         *
         * @param arg1 位置
         * @param arg2 範囲
         * @throws BadLocationException
         */
        public void remove(int arg1, int arg2) throws BadLocationException {
            // The text as it would be after the removal decides whether the removal happens.
            String tempText = this.textComponent.getText();
            String number = tempText.substring(0, arg1) + tempText.substring(arg1 + arg2);
            // A lone minus or an empty result is always allowed, so the field can be cleared or
            // left holding just a sign.
            if ("-".equals(number)) {
                super.remove(arg1, arg2);
                return;
            }
            if ("".equals(number)) {
                super.remove(arg1, arg2);
                return;
            }
            try {
                int temp = Integer.parseInt(number);
                // A removal that would leave a nonnegative value above max is ignored silently;
                // e.g. with range -200..50, deleting the '-' from "-150" would give 150. Negative
                // results are not checked against min.
                if (temp > max && temp >= 0) {
                    // なにもしない
                } else {
                    super.remove(arg1, arg2);
                }
            } catch (NumberFormatException e) {
                // An unparsable result is logged at trace level, and the removal does not happen.
                logger.trace(e.getMessage(), e);
            }
        }
        ////////////////////////////////////////////////////////////////////////
        //                         イベント・リスナー情報
        ////////////////////////////////////////////////////////////////////////
        /**
         * Listener（リスナー）を追加します。
         *
         * @param listener 登録先のリスナー
         */
        public void addInputValidListener(InputInvalidListener listener) {
            // Uses the listenerList inherited from AbstractDocument, so these listeners sit
            // alongside the document's own listeners.
            listenerList.add(InputInvalidListener.class, listener);
        }
        /**
         * Listener（リスナー）を削除します。
         *
         * @param listener 登録先のリスナー
         */
        public void removeInputValidListener(InputInvalidListener listener) {
            listenerList.remove(InputInvalidListener.class, listener);
        }
        /**
         * Listener（リスナー）に対して、無効な入力文字列を送信します。
         *
         * @param type 種類
         * @param str 無効な入力文字列
         */
        private void fireInValidString(int type, Object str) {
            Object[] listeners = listenerList.getListenerList();
            // EventListenerList stores type/listener pairs; walking them backwards notifies the
            // most recently added listener first.
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == InputInvalidListener.class) {
                    ((InputInvalidListener) listeners[i + 1]).inputInvalid(type, str);
                }
            }
        }
    }
    ////////////////////////////////////////////////////////////////////////
    //                         初期値の入力
    ////////////////////////////////////////////////////////////////////////
    /**
     * デフォルトの有効無効
     */
    private boolean defaultEnabled = true;

    /**
     * defaultの有効無効
     *
     * @param defaultEnabled boolean
     */
    public void setDefaultEnabled(boolean defaultEnabled) {
        // Read only in modifyText's error path: true writes min back, false empties the field.
        this.defaultEnabled = defaultEnabled;
    }

    /**
     * 有効無効
     *
     * @return boolean
     */
    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    /**
     * 空か否か
     *
     * @return 有無
     */
    public boolean isEmpty() {
        if (getText().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 標準値に置き換えるか
     *
     * @param regularValue 標準値に置き換えるか
     */
    public void setRegularValue(boolean regularValue) {
        // Read only by modifyText; when true, in-range text that differs from its canonical form
        // is rewritten.
        this.regularValue = regularValue;
    }
}
