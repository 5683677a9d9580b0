/*
 * Handles key presses for the prefix-length box that follows IPv6 box 7 of the owning
 * IPv6TextField. processKeyBinding sends navigation keys back to IPv6 box 7 or box 0. It raises
 * the owner's canRemove flag before Backspace, Delete and Ctrl+X so a guarded document remove()
 * accepts them, and lowers the flag for other keys. Whole-address selection, copy and cut go to
 * the owner's methods; there is no Ctrl+V branch, so paste always takes the default path.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class InnerPrefixTextField extends JTextField {

    private IPv6TextField textField = null;

    /**
     *Constructor
     * @param aTextField IPv6TextField
     */
    public InnerPrefixTextField(IPv6TextField aTextField) {
        textField = aTextField;
        // Every caret move passes its new dot to the owner's clearSelectionAll.
        addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                textField.clearSelectionAll(e.getDot());
            }
        });
    }

    /**
     * 键盘事件处理
     * @param keystroke KeyStroke
     * @param e KeyEvent
     * @param condition int
     * @param pressed boolean
     * @return boolean
     */
    protected boolean processKeyBinding(KeyStroke keystroke, KeyEvent e, int condition, boolean pressed) {

        if (e.getID() == KeyEvent.KEY_PRESSED) {
            // A read-only or disabled box consumes every key press.
            if(!isEditable ()||!isEnabled())return true;
            if (e.getKeyCode() == KeyEvent.VK_UP) {					//VK_UP,向上光标键
                // Up always consumes the key: it steps the caret back, and at position 0 it goes
                // to the end of IPv6 box 7.
                if (getCaretPosition() > 0) {//光标没有移到最前面
                    setCaretPosition(getCaretPosition() - 1);//则把光标移到前面一个位置
                } else {
                    //把焦点移到最后一个IPv6地址文本域
                    textField.IPv6Fields[7].requestFocus();
                    textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7].getText().length());
                }
                    return true;
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {				//VK_LEFT,向左光标键
                if (getCaretPosition() == 0) {//当前光标在文本框的最前面
                    //把焦点移到最后一个IPv6地址文本域
                    textField.IPv6Fields[7].requestFocus();
                    textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7].getText().length());
                    return true;//由于已经捕获左光标键,故不再处理
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) { //VK_DOWN,向下光标键
                // Down steps the caret forward and at the end falls through to the default
                // binding; Right has no branch and also takes the default path.
                if (getCaretPosition() < getText().length()) { //光标没有移动到文本框的结尾位置,把光标位置向后移一位
                    setCaretPosition(getCaretPosition() + 1);
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_HOME) { //按了Home键,光标移到IPv6最前面.
                // Home and End are not consumed. Home moves to IPv6 box 0, and End puts the caret
                // of the owner's prefixTextField at its end.
                textField.IPv6Fields[0].requestFocus();
                textField.IPv6Fields[0].setCaretPosition(0);//把光标移动到文本域最前面的位置
            } else if (e.getKeyCode() == KeyEvent.VK_END) { //按了End键,光标移到结束字符的位置.
                textField.prefixTextField.setCaretPosition(textField.prefixTextField.getText().length());
            }  else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                if(textField.hasSelectionAll){
                    textField.clear();
                    textField.requestFocus();
                    return true;
                }
                textField.setCanRemove(true);
                //如果光标在文本框的最前面,则把焦点移到最后一个IPv6地址文本框
                if(textField.prefixTextField.getCaretPosition() == 0){
                    // At caret 0, Backspace trims the last character of IPv6 box 7, e.g. "0001"
                    // becomes "000", and leaves focus there.
                    textField.IPv6Fields[7].requestFocus();
                    //获取当前焦点文本域的文本
                    String str = textField.IPv6Fields[7].getText();
                    //如果当前焦点文本域的文本长度大于0,则删除其最后一个字符
                    if (str.length() > 0) {
                      textField.IPv6Fields[7].setText(str.substring(0, str.length() - 1));
                    }
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                if(textField.hasSelectionAll){
                    textField.clear();
                    textField.requestFocus();//在显示IPv6地址的最前面而不是最后面
                    return true;
                }
                textField.setCanRemove(true);
            }else if(e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()){//Ctrl+A
                textField.selectionAll();
                return true;
            }else if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()){//Ctrl+C
                if(textField.hasSelectionAll){
                    //copy当前控件所对应的IPv6地址到系统剪切板
                    textField.copyToClipboard();
                    return true;
                }
            }else if(e.getKeyCode() == KeyEvent.VK_X && e.isControlDown()){//Ctrl+X
                if(textField.hasSelectionAll){                   //当前已经全选了所有的IPv6地址
                    textField.cutAll();
                    return true;
                }
                textField.setCanRemove(true);
            }
            else {
                // Any other key, including Ctrl+V, lowers canRemove before the default binding
                // runs.
                textField.setCanRemove(false);
            }
        }

        if(textField.hasSelectionAll){ //如果当前全选了所有IPv6地址,则退格键不可用
            // VK_BACK_SPACE equals the typed character '\b', so the typed backspace is swallowed
            // while the whole address is selected.
            if(e.getKeyChar()==KeyEvent.VK_BACK_SPACE){
                return true;
            }
        }
        return super.processKeyBinding(keystroke, e, condition, pressed);
    }
    @Override
    public void setText(String str){
        // Unlike the group boxes, this box has no isRemoveFocus flag. canRemove is raised only
        // when old text exists, so the removal inside super.setText is accepted.
        if(getText().length()!=0)
            textField.setCanRemove(true);
        super.setText(str);
    }
}
