/*
 * Builds the SOCKS version 5 method-selection message: a version byte, a method count, then that
 * many method codes. By default it offers the single method 0x00 (no authentication), so toByte
 * yields {0x05, 0x01, 0x00}.
 */
package com.beldatra.iview.communicate;

/**
 * This class design for informing which authentication scheme is to perform.
 */
public class Sock5MethodRequest {
    private static final int MAX_METHODS_NUM = 255;

    private static final int HEAD_LEN = 2;
    public byte version;
    public byte nmethods;
    public byte[] methods=new byte[MAX_METHODS_NUM];

    public Sock5MethodRequest() {
        version=0x05;
        nmethods=1;
        methods[0]=0x00;
    }

    public byte[] toByte(){
        byte[] data=new byte[this.getByteLength()];

        data[0]=version;
        data[1]=nmethods;
        // Only the first nmethods entries of the 255-slot array are written, right after the
        // 2-byte header.
        System.arraycopy(methods,0,data,HEAD_LEN,nmethods);
        return data;
    }

    private int getByteLength(){
        return HEAD_LEN+nmethods;
    }
}
