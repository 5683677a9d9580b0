/*
 * Parses the proxy's 2-byte method-selection reply into a version byte and the chosen method.
 */
package com.beldatra.iview.communicate;

import java.util.Arrays;

/**
 * This class design for response the method selection message.
 */
class Sock5MethodResponse {

    public static final int DATA_LEN=2;
    public byte version;
    public char method;
    public static final int METHOD_ERROR=0xff;
    public Sock5MethodResponse() {
        version=0x00;
        method=0x00;
    }

    public void  fromByte(byte[] data) throws Exception{
        if(data.length<DATA_LEN){
            throw new Exception("invalid response data:"+Arrays.toString(data));
        }

        this.version=data[0];
        // The byte is masked to unsigned, so a refusal reads as 255 and can be compared with
        // METHOD_ERROR.
        this.method=(char)(data[1]&0xff);
    }
}
