/*
 * Filters text entering IPv6 group index of the owning IPv6TextField, accepting a change only when
 * the result is at most four hex digits, apart from the directFill path. insertString works in
 * overwrite style: it builds the resulting text, matches it against the pattern, deletes the
 * overwritten characters and inserts, and then removeFocusToNext may advance focus once the group
 * is full. remove() deletes only while the owner's canRemove flag is up and lowers the flag
 * afterwards, so each permitted deletion is used once.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class InnerIPv6Document extends PlainDocument {

    private int index=0;//IPv6地址文本框的下标
    private StringBuffer input=new StringBuffer(4);
    private String regex="[0-9a-f]{0,4}";
    private Pattern pattern=Pattern.compile(regex);
    /**
     * 关于IPv6区域的关键点下标定义
     */
    private static final int IPv6_4_LAST_INDEX=5;//IPv4和IPv6混合模式下最后一个IPv6区域的下标
    private static final int PREFIX_LAST_INDEX=7;//IPv6区域的最后一个区域的下标
    private static final int IPv6_LAST_CARET_POSITION=4;//对于IPv6区域,光标最靠后的位置是4，超过这个位置，光标就移到下一个IPv6区域的开头
    private static final int IPv4_AND_PREFIX_LAST_CARET_POSITION=3;//对于IPv4区域或者是前缀长度区域,光标最靠后的位置是3

    private  IPv6TextField textField=null;
    /**
     * Constructor
     * @param aTextField IPv6TextField
     * @param i int
     */
    public InnerIPv6Document(IPv6TextField aTextField,int i) {
        index=i;
        textField=aTextField;
    }

    /**
     * 键盘输入控制
     * @param offset int
     * @param str String
     * @param attr AttributeSet
     * @throws BadLocationException
     */
    public void insertString(int offset,String str,AttributeSet attr)
    throws BadLocationException{

        //直接填写时,清空文本框,并重新用输入的文本填写文本框
        if(textField.directFill){
            // The owner's one-shot directFill flag makes this call replace the content with the
            // lowercased text, skipping the pattern check and the focus advance. The clearing goes
            // through remove() below, so it depends on canRemove.
            remove(0,getLength());//清除文本区域的内容
            textField.directFill=false;//把directFill置回false
            //在此插入新输入的文本
            super.insertString(offset,str.toLowerCase(),attr);
            return;
        }
        //取得当前文本域文本
        int length=getLength();
        String preStr=getText(0,length);

        //利用StringBuffer组成用户当前输入的文本，用来判断是否是符合正则表达式,以便进一步能不能输入
        input.setLength(0);
        int temp=0;//temp保存插入前需要删除的被覆盖字符的个数
        String preSelectStr=textField.IPv6Fields[index].getSelectedText();
        // Without a selection, typed text overwrites rather than shifts. With "ab12", offset 1 and
        // "f", the candidate is "af12" and one character is removed. At or past the end, e.g.
        // offset 3, the tail is replaced, giving "ab1f" with temp 1. An empty group gives temp 0.
        if(preSelectStr==null){//没有选中
            //用户输入来的字符覆盖原来的字符,而且还没超过文本框的长度
            if(offset+str.length()<length){
                //把用户输入的文本与原来的文本相组合来进行更新
                input.append(preStr.substring(0,offset)).append(str).append(preStr.substring(offset+str.length()));
                temp=str.length();
            }else{
                //把用户输入的文本与原来的文本相组合来进行更新
                input.append(preStr.substring(0,offset)).append(str);
                //覆盖到末尾，则删除光标后的所有字符
                temp=length-offset;
            }
        }else{//此时的输入是替换了选择的区域
            //把用户输入的文本与原来的文本相组合来进行更新
            input.append(preStr.substring(0,textField.IPv6Fields[index].getSelectionStart())).append(str).append(preStr.substring(textField.IPv6Fields[index].getSelectionEnd()));
        }
        // Lowercasing before the match lets uppercase hex through, and the text is stored
        // lowercased. Five characters, such as "ab125", or any non-hex character fail the match.
        String str2 = input.toString().toLowerCase();
        //正则表达式判断
        if(pattern.matcher(str2).matches()){
            if(preSelectStr == null){//如果没有选择的文本，则删除被覆盖的字符
                // super.remove bypasses the canRemove guard in remove(), so overwriting never
                // waits on that flag.
                super.remove(offset,temp);
            }else{//原来有选择,删除原来的文本
                //删除原来选择的文本
                super.remove(textField.IPv6Fields[index].getSelectionStart(),preSelectStr.length());
            }
            //在此插入新输入的文本
            super.insertString(offset,str.toLowerCase(),attr);
            textField.clearSelectionAll(-1);
        }else{  //不符合正则
            // A rejected replacement of a selection returns at once; a rejected insert without a
            // selection still goes on to removeFocusToNext.
            if(preSelectStr!=null)  return;     //说明是替换选择段,如果不符合,则无须处理.
        }
        removeFocusToNext();
    }
    /**
     * 利用IPv6TextField的canRemove作为删除数据的权限的传递,进而根据要覆盖的文本到底是删除,还是粘贴用户剪切板上的文本
     * @param offs int
     * @param len int
     * @throws BadLocationException
     */
    public void remove(int offs,int len) throws BadLocationException{
        if(textField.canRemove()){
            super.remove(offs,len);
            textField.setCanRemove(false);
        }
    }

    /**
     * 如果当前区域已填满且光标在最后,则把焦点移到下一个地址区域
     */
    private void removeFocusToNext(){
        // Changes made through the group's setText arrive with isRemoveFocus false; the flag is
        // reset here and focus stays where it is.
        if(!textField.IPv6Fields[index].isRemoveFocus){ //文本变化由setText引起
            textField.IPv6Fields[index].isRemoveFocus=true;
            return;
        }
        //依模式决定在哪个区域后移走焦点:IPv4和IPv6混合模式下为第6个区域,其余为第8个区域
        int theDetectedIndex=textField.mode==IPv6TextField.MODE_IPv6_4?IPv6_4_LAST_INDEX:PREFIX_LAST_INDEX;
        //如果当前区域已填满,且光标在最后时
        if(getLength()==4&&textField.IPv6Fields[index].getCaretPosition()==IPv6_LAST_CARET_POSITION&&textField.moveFocusToNext){
            //把焦点移到下一个IPv6文本区域
            if(index<theDetectedIndex){    //如果不是IPv6的最后一个区域则把焦点移到下一个区域
                // Reached only when the group holds four characters, the caret sits at 4 and the
                // owner's moveFocusToNext is set. The last group is 5 in MODE_IPv6_4 and 7
                // otherwise; after it, focus goes to IPv4 box 0 or to the prefix box, and in any
                // other mode it stays.
                textField.IPv6Fields[index+1].requestFocus();
                textField.IPv6Fields[index+1].setSelectionStart(0);
                textField.IPv6Fields[index+1].setSelectionEnd(4);
            }else{    //如果是IPv6的最后一个区域
                if(textField.mode==IPv6TextField.MODE_IPv6_4){   //IPv4和IPv6混合模式,把焦点移到第一个IPv4段
                    textField.IPv4Fields[0].requestFocus();
                    textField.IPv4Fields[0].setSelectionStart(0);
                    textField.IPv4Fields[0].setSelectionEnd(3);
                }else if(textField.mode==IPv6TextField.MODE_PREFIX){   //前缀长度模式,移到前缀长度段
                    textField.prefixTextField.requestFocus();
                    textField.prefixTextField.setSelectionStart(0);
                    textField.prefixTextField.setSelectionEnd(3);
                }
            }
        }
    }

}
