/*
 * Builds and parses the fixed 10-byte SOCKS version 5 request. The defaults are CONNECT (command
 * 0x01) with an IPv4 address (type 0x01). toByte writes the four header bytes, the four address
 * bytes from IptoByte, then two port bytes. fromByte reads back only the four header bytes of a
 * reply.
 */
package com.beldatra.iview.communicate;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 *This class design for send connect request to the proxy server.
 *<p/>only support standard operation.
 */
class Sock5Request {
    public static final int DATA_LEN=10;

    private static final int IP_LEN = 4;
    public byte  version;
    public byte command;
    public byte reserved;
    public byte atype;
    public String remoteIp=null;
    public short port=0;
    public static final int SOCK5_CONNECT_SUCCESS=0;

    Sock5Request() {
        version=0x05;
        command=0x01;
        reserved=0;
        atype=0x01;
    }

    public byte[] toByte()throws Exception{

        byte[] data=new byte[DATA_LEN];
        data[0]=version;
        data[1]=command;
        data[2]=reserved;
        data[3]=atype;

        byte[] ip=IptoByte(remoteIp);
        System.arraycopy(ip,0,data,4,IP_LEN);
        // The port is turned into two bytes, in the order CommUtil.charToBytes produces, and
        // placed at offsets 8 and 9.
        byte[] portb=CommUtil.charToBytes((char)port);
        System.arraycopy(portb, 0, data, IP_LEN+4, 2);

        return data;
    }

    public byte[] IptoByte(String ip) throws Exception{
        byte[] resip=new byte[4];
        StringTokenizer stringTokenizer=new StringTokenizer(ip,".");
        int count=stringTokenizer.countTokens();
        if(count!=IP_LEN){
            throw new Exception("Invalid IP address:"+ip);
        }
        String tmpresult=null;
        int intip=0;
        int i=0;
        while(stringTokenizer.hasMoreTokens()){
            tmpresult=(String)stringTokenizer.nextElement();
            intip=Short.parseShort(tmpresult);
            resip[i]= CommUtil.charToUnsignedByte((char)intip);
            ++i;
        }
        return resip;
    }

    /**
     * The reply must be at least 10 bytes long, but only bytes 0 to 3 are kept; the reply's second
     * byte overwrites command.
     */
    public void fromByte(byte[] data) throws Exception{
        if(data.length<DATA_LEN){
            throw new Exception("invalid response data: "+ Arrays.toString(data));
        }
        version=data[0];
        command=data[1];
        reserved=data[2];
        atype=data[3];

    }

}
