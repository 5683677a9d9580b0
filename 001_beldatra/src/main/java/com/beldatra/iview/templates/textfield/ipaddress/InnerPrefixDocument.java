/*
 * Filters input to the prefix-length box of the owning IPv6TextField so that its text stays a
 * number of at most three digits, no greater than 128. insertString builds the overwrite-style
 * result and checks it against the digit pattern and the limit before it deletes and inserts
 * anything. remove() deletes only while the owner's canRemove flag is up and lowers the flag
 * afterwards.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class InnerPrefixDocument extends PlainDocument {
    private static IviewLogger logger = IviewLogger.getLogger(InnerPrefixDocument.class, "IVIEW");
    private String regex="[0-9]{0,3}";  //最多为3位数,从0~128
    private Pattern pattern=Pattern.compile(regex);
    private StringBuffer input=new StringBuffer(3);
    /**
     * 前缀长度的最大值
     */
    private static final int PREFIX_MAX_VALUE=128;

    private  IPv6TextField textField=null;
    /**
     *Constructor
     * @param aTextField IPv6TextField
     */
    public InnerPrefixDocument(IPv6TextField aTextField){
        textField=aTextField;
    }

    /**
     * 键盘输入控制
     * @param offset int
     * @param str String
     * @param attr AttributeSet
     * @throws BadLocationException
     */
    public void insertString(int offset, String str, AttributeSet attr)
    throws BadLocationException{
        //直接填写时,不做校验直接插入输入的文本
        if(textField.directFill){
            // The one-shot directFill flag inserts the text as given, without clearing the box,
            // lowercasing or any check.
            textField.directFill=false;
            //在此插入新输入的文本
            super.insertString(offset,str,attr);
            return;
        }

        //取得当前文本域文本
        int length=getLength();
        String preStr=getText(0,length);

        //利用StringBuffer组成用户当前输入的文本，用来判断是否是符合正则表达式,以便进一步能不能输入
        input.setLength(0);
        int temp=0;//temp保存插入前需要删除的被覆盖字符的个数
        String preSelectStr=textField.prefixTextField.getSelectedText();
        // Overwrite style, as in the IPv6 groups. With "12", offset 0 and "9", the candidate is
        // "92" and one character is replaced; at the end, "12" plus "9" gives "129".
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
            input.append(preStr.substring(0,textField.prefixTextField.getSelectionStart())).append(str).append(preStr.substring(textField.prefixTextField.getSelectionEnd()));
        }
        String str2 = input.toString().toLowerCase();
        //正则表达式判断
        if(pattern.matcher(str2).matches()){
            //如果所输入的前缀长度大于最大前缀长度128则不处理
            int nValue = 0;
            try {
                // An empty candidate matches the pattern but fails the parse; the failure is
                // logged at trace level and the insert is dropped.
                nValue = new Integer(input.toString()).intValue();
            } catch (NumberFormatException ex) {
                logger.trace(ex.getMessage(), ex);
                return;
            }

            // Values above 128 are refused, e.g. "129", while "128" and leading zeros such as
            // "012" pass.
            if(nValue > PREFIX_MAX_VALUE){
                return;
            }

            if(preSelectStr==null){//如果没有选择的文本，则删除被覆盖的字符
                // super.remove skips the canRemove guard, so overwriting works without that flag.
                super.remove(offset,temp);
            }else{//原来有选择,删除原来的文本
                //删除原来选择的文本
                super.remove(textField.prefixTextField.getSelectionStart(),preSelectStr.length());
            }
            //在此插入新输入的文本
            super.insertString(offset,str,attr);
        }
    }
    /**
     * 利用IPv6TextField的canRemove作为删除数据的权限的传递,进而根据要覆盖的文本到底是删除,还是粘贴剪切板上的文本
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
}
