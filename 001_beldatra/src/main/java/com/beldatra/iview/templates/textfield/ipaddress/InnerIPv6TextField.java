/*
 * Handles key presses for one IPv6 group box of the owning IPv6TextField, picked out by index.
 * Groups run 0 to 7, or 0 to 5 in MODE_IPv6_4, where IPv4 box 0 comes next; in MODE_PREFIX the
 * prefix box follows group 7. processKeyBinding moves focus and caret along that chain and raises
 * the owner's canRemove flag before Backspace, Delete and Ctrl+X so the document's guarded
 * remove() accepts them. It also hands whole-address selection, copy, cut and paste to the owner,
 * and setText marks its own edits through isRemoveFocus.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class InnerIPv6TextField extends JTextField {

    private int index = 0;	//IPv6地址文本框的下标
    private  IPv6TextField textField = null;
    /**
     * 此字段用于表示文本变化是由setText引起的，还是用户真正的输入。
     * 如果为true,则表示用户真正的输入,此时可以把焦点移到下一个区域。
     */
    boolean isRemoveFocus =true;
    /**
     * Constructor
     * @param aTextField IPv6TextField
     * @param i int
     */
    public InnerIPv6TextField(IPv6TextField aTextField, int i) {
        /**
         * IP地址文本框的下标
         */
        index = i;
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
    protected boolean processKeyBinding(KeyStroke keystroke, KeyEvent e,
                                        int condition, boolean pressed) {
        if(e.getID() == KeyEvent.KEY_TYPED){
            // ':' ends a group only in a non-empty box without a selection. It then focuses and
            // selects the next group, or IPv4 box 0 after group 5 in mixed mode, and is consumed.
            // In other cases it falls through, and ':' does not match the document's hex pattern.
            if(e.getKeyChar() == ':' && getText().length()>0 && getSelectedText()==null){    //说明用户按的是分隔符:
               int lastIndex = (textField.mode==IPv6TextField.MODE_IPv6_4 ) ? 5 : 7; //IPv4和IPv6混合模式下IPv6区域只有6个
               if(index<lastIndex){//如果不是IPv6的最后一个区域则把焦点移到下一个区域
                   textField.IPv6Fields[index+1].requestFocus();
                   textField.IPv6Fields[index+1].setSelectionStart(0);
                   textField.IPv6Fields[index+1].setSelectionEnd(4);
                   return true;
               }else if(textField.mode==IPv6TextField.MODE_IPv6_4){
                         textField.IPv4Fields[0].requestFocus();
                         textField.IPv4Fields[0].setSelectionStart(0);
                         textField.IPv4Fields[0].setSelectionEnd(3);
                         return true;
                      }
            }else if(index == 7  && e.getKeyChar() == '/' && getText().length()>0 && getSelectedText()==null){     //在IPv6段的第8个文本域
                        if(textField.mode==IPv6TextField.MODE_PREFIX){   //前缀长度模式,移到前缀长度段
                            textField.prefixTextField.requestFocus();
                            textField.prefixTextField.setSelectionStart(0);
                            textField.prefixTextField.setSelectionEnd(3);
                        }
                   }
        }

            if (e.getID() == KeyEvent.KEY_PRESSED) {
            if(!isEditable ()||!isEnabled())return true;
                if (e.getKeyCode() == KeyEvent.VK_UP) {					//VK_UP,向上光标键
                // Up steps the caret back one place, and at position 0 it goes to the end of the
                // previous group; in group 0 it falls through to the default binding.
                if (getCaretPosition() > 0) {//光标没有移到最前面
                    setCaretPosition(getCaretPosition() - 1);//则把光标移到前面一个位置
                    return true;
                }else {
                    if (index > 0) {//如果当前文本域是第一个,则什么都不做;如果不是第一个,则把焦点移到前一个IPv6地址文本域
                        //把焦点移到前一个IPv6地址文本域
                        textField.IPv6Fields[index - 1].requestFocus();
                        textField.IPv6Fields[index - 1].setCaretPosition(textField.IPv6Fields[index - 1].getText().length());
                        return true;
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {				//VK_LEFT,向左光标键
                if (getCaretPosition() == 0) {//当前光标在文本框的最前面
                    if (index > 0) {		//当前文本域不是第一个才把焦点移到前一个IP地址文本域
                        textField.IPv6Fields[index - 1].requestFocus();//把焦点移到前一个区域
                        textField.IPv6Fields[index - 1].setCaretPosition(textField.IPv6Fields[index - 1].getText().length());
                        return true;//由于已经捕获左光标键,故不再处理
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) { //VK_DOWN,向下光标键
                // Down steps the caret forward, and at the end it calls changeFocus, which always
                // consumes the key.
                if (getCaretPosition() < getText().length()) {
                    //光标没有移动到文本框的结尾位置,把光标位置向后移一位
                    setCaretPosition(getCaretPosition() + 1);
                    return true;//由于已经捕获下光标键,故不再处理
                } else {								 //把焦点移到下一个文本域
                    return changeFocus(index);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) { //VK_RIGHT,向右光标键
                if (getCaretPosition() == getText().length()) { //停驻在当前IPv6区域的最后面,则移到下一个区域
                    int lastIndex = (textField.mode==IPv6TextField.MODE_IPv6_4 ) ? 5 : 7;
                    // Right at the end moves to the start of the next group; from the last group,
                    // changeFocus picks IPv4 box 0 or the prefix box by mode.
                    if (index < lastIndex) { //当前IPv6区域不是最后一个区域,把焦点移到下一个区域
                        textField.IPv6Fields[index + 1].requestFocus();//焦点移到下一个区域
                        textField.IPv6Fields[index + 1].setCaretPosition(0);//把光标移到文本域的开头位置
                        return true;//由于已经捕获右光标键,故不再处理
                    } else {
                        return changeFocus(index);
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_HOME) { //按了Home键,光标移到IPv6最前面.
                textField.IPv6Fields[0].requestFocus();
                textField.IPv6Fields[0].setCaretPosition(0);//把光标移动到文本域最前面的位置
                return true;//由于已经捕获Home键,故不再处理
            } else if (e.getKeyCode() == KeyEvent.VK_END) { //按了End键,光标移到最后
                // End goes to the last box of the mode. In the final else, which focuses the
                // prefix box, the event is not consumed and also reaches the default binding.
                if (textField.mode == IPv6TextField.MODE_BASIC) { //普通的IPv6模式
                    textField.IPv6Fields[7].requestFocus();
                    textField.IPv6Fields[7].setCaretPosition(textField.IPv6Fields[7].getText().length());//把光标移动到文本域最后面的位置
                    return true;
                }else if (textField.mode == IPv6TextField.MODE_IPv6_4) { //IPv4和IPv6混合模式
                    textField.IPv4Fields[3].requestFocus();
                    textField.IPv4Fields[3].setCaretPosition(textField.IPv4Fields[3].getText().length());
                    return true;
                }  else {
                    textField.prefixTextField.requestFocus();
                    textField.prefixTextField.setCaretPosition(textField.prefixTextField.getText().length());
                }
            } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                // With the whole address selected, Backspace clears the owner and focuses it
                // instead of editing this box.
                if(textField.hasSelectionAll){
                    textField.clear();
                    textField.requestFocus();
                    return true;
                }

                textField.setCanRemove(true);
                //如果光标在文本框的最前面,则把焦点移到前一个IPv6地址文本框
                if(textField.IPv6Fields[index].getCaretPosition() == 0 &&
                    textField.IPv6Fields[index].getSelectedText() == null){
                    // Crossing into the previous group needs caret 0 and no selection, so
                    // Backspace on a selection that starts at 0 deletes that selection instead.
                    // The previous group loses its last character, e.g. "db8" becomes "db".
                    if (index > 0) {		//当前文本域不是第一个才把焦点移到前一个IP地址文本域
                        textField.IPv6Fields[index - 1].requestFocus();//把焦点移到前一个区域
                        //获取当前焦点文本域的文本
                        String str = textField.IPv6Fields[index - 1].getText();
                        if (str.length() > 0) { //如果当前焦点文本域的文本长度大于0,则删除其最后一个字符
                          textField.IPv6Fields[index - 1].setText(str.substring(0, str.length() - 1));
                        }
                        return true;
                    }
                }

            } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                if(textField.hasSelectionAll){                   //当前已经全选了所有的IPv6地址
                    textField.clear();
                    textField.requestFocus();   //在显示IPv6地址的最前面而不是最后面
                    return true;
                }
                textField.setCanRemove(true);
            }else if(e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()){//Ctrl+A
                textField.selectionAll();
                return true;
            }else if(e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()){//Ctrl+C
                // Ctrl+C and Ctrl+X use the owner's copy and cut only while hasSelectionAll is
                // set. Otherwise the default binding acts on this box, with canRemove raised for
                // Ctrl+X.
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
            }else if(e.getKeyCode() == KeyEvent.VK_V && e.isControlDown() && index == 0){ //如果是第一个文本框则进一步处理(是否能粘贴进去)
                if (textField.ctrlV()) {    //可以粘了进去
                    return true;
                }
            }else {
                // Any other key lowers canRemove, so the document's remove() ignores deletions
                // until Backspace, Delete or Ctrl+X raises the flag again.
                textField.setCanRemove(false);
            }
        }

        //如果当前全选了所有IPv6地址,则退格键不可用
        if(textField.hasSelectionAll){
           // VK_BACK_SPACE equals '\b', so the typed backspace is swallowed while the whole
           // address is selected.
           if(e.getKeyChar()==KeyEvent.VK_BACK_SPACE) return true;
        }
        return super.processKeyBinding(keystroke, e, condition, pressed);
    }
    /**
     * 改变焦点
     * @param aIndex int
     * @return boolean
     */
    private boolean changeFocus(int aIndex) {
        // Returns true even when nothing moves, as from group 7 in MODE_BASIC, so an arrow key
        // that reaches here is always consumed.
        int lastIndex = (textField.mode==IPv6TextField.MODE_IPv6_4 ) ? 5 : 7;
        if (aIndex < lastIndex) { //当前IPv6区域不是最后一个区域,把焦点移到下一个区域
            textField.IPv6Fields[aIndex + 1].requestFocus();//焦点移到下一个区域
            textField.IPv6Fields[aIndex + 1].setCaretPosition(0);//把光标移到文本域的开头位置
        } else if (aIndex == lastIndex && textField.mode==IPv6TextField.MODE_IPv6_4){ //IPv4和IPv6混合模式
            textField.IPv4Fields[0].requestFocus();
            textField.IPv4Fields[0].setCaretPosition(0);
        } else if(aIndex == lastIndex &&  textField.mode==IPv6TextField.MODE_PREFIX){ //前缀长度模式
            textField.prefixTextField.requestFocus();
            textField.prefixTextField.setCaretPosition(0);
        }
        return true;//由于已经捕获光标键,故不再处理
    }
    @Override
    public void setText(String str){
        // With isRemoveFocus false, removeFocusToNext leaves focus alone, so filling a group
        // through setText does not jump ahead. canRemove is raised only when old text exists, so
        // that the document's remove() inside super.setText clears it.
        isRemoveFocus = false;
        if(getText().length()!=0)
            textField.setCanRemove(true);
        super.setText(str);
        isRemoveFocus = true;
    }
}
