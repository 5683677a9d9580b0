/*
 * Handles key presses for one of the four octet boxes of the owning IPv6TextField, picked out by
 * index. processKeyBinding moves focus and caret between sibling boxes in the owner's IPv4Fields
 * array and, in MODE_IPv6_4, back into IPv6 box 5. Before Backspace, Delete and Ctrl+X it raises
 * the owner's canRemove flag so that a guarded document removal that follows is allowed, and it
 * lowers the flag for other keys. Whole-address selection, copy, cut and paste go to the owner's
 * methods, and any key not consumed here reaches the default binding.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class InnerIPv4TextField extends JTextField {

    /**
     * Expected to be 0 to 3: the code checks index<3 before using index+1 and index>0 before using
     * index-1.
     */
    private int index = 0;

    private IPv6TextField textField = null;

    /**
     * 此字段用于表示文本变化是由setText引起的，还是用户真正的输入。
     * 如果为true,则表示用户真正的输入,此时可以把焦点移到下一个区域。
     */
    boolean isRemoveFocus = true;
    /**
     * Constructor
     * @param aTextField
     * @param i int
     */
    public InnerIPv4TextField(IPv6TextField aTextField, int i) {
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
        /** 处理keyTyped事件  */
        if (e.getID() == KeyEvent.KEY_TYPED) {
            // A typed '.' advances only from a non-empty box with no selection that is not box 3.
            // For example, after "192" in box 0 it focuses box 1, selects its first three
            // characters and is consumed, so no '.' is inserted.
            if (e.getKeyChar() == '.' && getText().length()>0 && getSelectedText()==null
                 && index<3) {//说明用户按的是分隔符.
                textField.IPv4Fields[index + 1].requestFocus();//如果不是最后一个IPv4区域则把焦点移到下一个区域
                textField.IPv4Fields[index + 1].setSelectionStart(0);
                textField.IPv4Fields[index + 1].setSelectionEnd(3);
                return true;
            }
        }
        /** 处理keyPressed事件  */
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            // A read-only or disabled box consumes every key press, so none of the handling below
            // runs.
            if(!isEditable ()||!isEnabled())return true;        //如果对应的文本框不可写或者不可用都中止处理

            if (e.getKeyCode() == KeyEvent.VK_UP) {        //VK_UP,向上光标键
                // Up works as a one-step Left: it moves the caret back one place, and at position
                // 0 it goes to the end of the previous octet or, from box 0 in mixed mode, to the
                // end of IPv6 box 5. From box 0 in other modes it falls through to the default
                // binding.
                if (getCaretPosition() > 0) {//光标没有移到最前面
                    setCaretPosition(getCaretPosition() - 1);//则把光标移到前面一个位置
                    return true;
                } else {
                    if (index > 0) {		//当前文本域不是第一个才把焦点移到前一个IP地址文本域
                        //把焦点移到前一个IPv4地址文本域
                        textField.IPv4Fields[index - 1].requestFocus();
                        //把光标移动到文本域最后的位置
                        textField.IPv4Fields[index - 1].setCaretPosition(textField.IPv4Fields[index - 1].getText().length());
                        return true;
                    } else if (index == 0 && textField.mode == IPv6TextField.MODE_IPv6_4) { //IPv4和IPv6混合模式
                        //移到最后一个IPv6区域
                        textField.IPv6Fields[5].requestFocus();
                        //把光标移动到文本域最后的位置
                        textField.IPv6Fields[5].setCaretPosition(textField.IPv6Fields[5].getText().length());
                        return true;
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_LEFT) { //VK_LEFT,向左光标键
                if (getCaretPosition() == 0) {
                    //如果此时不在第一个区域，则把焦点移到前一个区域
                    if (index > 0) {
                        textField.IPv4Fields[index - 1].requestFocus();//焦点移到前一个区域
                        //把光标移到文本域的最后面
                        textField.IPv4Fields[index - 1].setCaretPosition(textField.IPv4Fields[index - 1].getText().length());
                        return true;//由于已经捕获左光标键,故不再处理
                    } else if (index == 0 && textField.mode == IPv6TextField.MODE_IPv6_4) { //IPv4和IPv6混合模式
                        //移到最后一个IPv6区域
                        textField.IPv6Fields[5].requestFocus();
                        //把光标移动到文本域最后的位置
                        textField.IPv6Fields[5].setCaretPosition(textField.IPv6Fields[5].getText().length());
                        return true;
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) { //VK_DOWN,向下光标键
                // Down mirrors Up as a one-step Right; at the end of box 3 nothing matches and the
                // default binding runs.
                if (getCaretPosition() < getText().length()) {
                    setCaretPosition(getCaretPosition() + 1);
                    return true;
                } else  if (index < 3){								 //把焦点移到下一个文本域
                    textField.IPv4Fields[index + 1].requestFocus();//焦点移到下一个区域
                    textField.IPv4Fields[index + 1].setCaretPosition(0);//把光标移到文本域的开头位置
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) { //VK_RIGHT,向右光标键
                if (getCaretPosition() == getText().length() && index<3) { //停驻在当前IPv4区域的最后面,但当前区域不是最后一个区域,把焦点移到下一个区域
                    textField.IPv4Fields[index + 1].requestFocus();//焦点移到下一个区域
                    textField.IPv4Fields[index + 1].setCaretPosition(0);//把光标移到文本域的开头位置
                    return true;//由于已经捕获右光标键,故不再处理
                }
            } else if (e.getKeyCode() == KeyEvent.VK_HOME) { //按了Home键,光标进入第一个IP地址段
                // Home and End move focus without returning, so the event also reaches
                // super.processKeyBinding at the end.
                if(textField.getAddressMode()==3){
                    textField.IPv4Fields[0].requestFocus();
                    //把光标移动到文本域最前面的位置
                    textField.IPv4Fields[0].setCaretPosition(0);
                } else {
                    textField.IPv6Fields[0].requestFocus();
                    //把光标移动到文本域最前面的位置
                    textField.IPv6Fields[0].setCaretPosition(0);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_END) { //按了End键,光标移到结束字符的位置.
                //移到最后一个IPv4区域
                textField.IPv4Fields[3].requestFocus();
                //把光标移到最后面
                textField.IPv4Fields[3].setCaretPosition(textField.IPv4Fields[3].getText().length());
            }else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                // With the whole address selected, Backspace clears the owner and focuses it
                // instead of editing this box.
                if(textField.hasSelectionAll){
                    textField.clear();
                    textField.requestFocus();
                    return true;
                }
                textField.setCanRemove(true);
                //如果光标在文本框的最前面,则把焦点移到前一个IP地址文本框
                if(textField.IPv4Fields[index].getCaretPosition() == 0){
                    // At caret 0, Backspace crosses into the previous box and drops that box's
                    // last character by replacing its text, e.g. "168" becomes "16". From box 0 in
                    // mixed mode it trims IPv6 box 5 the same way.
                    if (index > 0) {		//当前文本域不是第一个才把焦点移到前一个IP地址文本域
                        textField.IPv4Fields[index - 1].requestFocus();//把焦点移到前一个IPv4地址文本域
                        //获取当前焦点文本域的文本
                        String str = textField.IPv4Fields[index - 1].getText();
                        if (str.length() > 0) { //如果当前焦点文本域的文本长度大于0,则删除其最后一个字符
                          textField.IPv4Fields[index - 1].setText(str.substring(0,str.length()-1));
                        }
                        return true;
                    } else if (index==0 && textField.mode == IPv6TextField.MODE_IPv6_4){ //IPv4和IPv6混合模式
                    	//移到最后一个IPv6区域
                        textField.IPv6Fields[5].requestFocus();
                        //获取当前焦点文本域的文本
                        String str = textField.IPv6Fields[5].getText();
                        //如果当前焦点文本域的文本长度大于0,则删除其最后一个字符
                        if (str.length() > 0) {
                          textField.IPv6Fields[5].setText(str.substring(0, str.length() - 1));
                        }
                        return true;
                    }
                }
            } else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                if(textField.hasSelectionAll){  //当前已经全选了所有的IPv6地址
                    textField.clear();
                    textField.requestFocus();   //在显示IPv6地址的最前面而不是最后面
                    return true;
                }
                textField.setCanRemove(true);
            }else if(e.getKeyCode() == KeyEvent.VK_A && e.isControlDown()){//Ctrl+A
                textField.selectionAll();
                return true;
            } else if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown()) {//含Ctrl的组合键         //Ctrl+C
                // Ctrl+C and Ctrl+X use the owner's copyToClipboard and cutAll only while
                // hasSelectionAll is set. Otherwise they fall through to the default binding, and
                // Ctrl+X first raises canRemove so the default cut can delete.
                if(textField.hasSelectionAll){
                    //copy当前控件所对应的IPv6地址到系统剪切板
                    textField.copyToClipboard();
                    return true;
                }
            } else if (e.getKeyCode() == KeyEvent.VK_X && e.isControlDown()) {//含Ctrl的组合键         //Ctrl+X
                if(textField.hasSelectionAll){                   //当前已经全选了所有的IPv6地址
                    textField.cutAll();
                    return true;
                }
                textField.setCanRemove(true);
            }else if(e.getKeyCode() == KeyEvent.VK_V && e.isControlDown() && index == 0){ //如果是第一个文本框则进一步处理(是否能粘贴进去)
                // Only box 0 offers Ctrl+V to the owner's ctrlV; when it returns false, or in
                // boxes 1 to 3, the default paste runs.
                if (textField.ctrlV()) { //可以粘了进去
                    return true;
                }
            }else {
                // Any other key press lowers canRemove, so removals guarded by that flag are
                // refused until Backspace, Delete or Ctrl+X raises it again.
                textField.setCanRemove(false);
            }
        }

        if(textField.hasSelectionAll){ //如果当前全选了所有IPv6地址,则退格键不可用
            // VK_BACK_SPACE equals the backspace character '\b', so this swallows the typed
            // backspace while the whole address is selected.
            if(e.getKeyChar()==KeyEvent.VK_BACK_SPACE){
                return true;
            }
        }

        return super.processKeyBinding(keystroke, e, condition, pressed);
    }

   @Override
   public void setText(String str){
       // isRemoveFocus is false only while the text is replaced, which marks the change as not
       // typed by the user. canRemove is raised first when old text exists, so that the removal of
       // the old text inside super.setText is accepted.
       isRemoveFocus=false;
       if(getText().length()!=0){
           textField.setCanRemove(true);
       }
       super.setText(str);
       isRemoveFocus=true;
   }
}
