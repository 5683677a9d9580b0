/*
 * Reads framed messages from the server stream on its own thread and hands each one to a
 * DataAccepter. Each frame is a 43-byte head, parsed by MSGHead, followed by contentLength bytes
 * of body. Partial reads are accumulated in one reusable buffer until the current part is
 * complete. Each finished packet passes through the configured compression strategy before
 * dispatch. When the loop ends for any reason, abort tells the owning CommHandle through
 * handleError unless close was called first, and the stream is then closed.
 */
package com.beldatra.iview.communicate;

import java.io.BufferedInputStream;

final class CommReader extends Thread {
    private static final int    DEFAULT_BUF_LEN   = 66560;
    /**
     * 4 MiB. A buffer grown beyond this size for a large body is swapped back to the default size
     * after dispatch.
     */
    private static final int    UPPER_LIMIT_BUF_LEN = 4 * 1024 * 1024;

    private CommHandle            m_Handle    = null;
    private BufferedInputStream   in          = null;
    private DataAccepter          m_Accepter  = null;
    private byte[]                byteBuffer  = new byte[DEFAULT_BUF_LEN];
    /**
     * Set by close and by abort. It keeps shutdown exceptions out of the log and lets handleError
     * run only once.
     */
    private boolean               normalClose = false;

    /**
     * Checked only between reads, so exit does not unblock a read already waiting on the stream.
     */
    private volatile boolean      exitReading = false;

    CommReader(CommHandle handle, BufferedInputStream in, DataAccepter acc) {
        this.m_Handle = handle;
        this.in = in;
        this.m_Accepter = acc;
    }

    void setAccepter(DataAccepter acc) {
        m_Accepter = acc;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        CommHandle.logTrace("Initializing and Starting CommReader Thread ");

        MSGHead mhead         = null;
        boolean isReadHead    = true;
        // Number of bytes still missing for the current head or body.
        int     needReadLen   = 43;
        int     len                  = 0;
        int     offset                  = 0;

        try {
            while (false == exitReading) {
                // Reads into the buffer after the bytes already held. For example, if a head
                // arrives as 30 bytes and then 13, the second read starts at offset 30 and asks
                // for 13.
                int readLen = in.read(byteBuffer, offset, needReadLen);
                if (readLen > 0) {
                    if (readLen < needReadLen) {
                        needReadLen -= readLen;
                        offset += readLen;
                        continue;
                    } else {
                        // The current part is complete, so the next part is read from the start of
                        // the buffer.
                        offset = 0;

                        // Parse head message
                        if (true == isReadHead) {
                            mhead = new MSGHead();
                            mhead.fromByte(byteBuffer);
                            CommHandle.logTrace(1, "From socket;", mhead);

                            len = mhead.contentLength;
                            if (len > 0) {
                                // A body over the CommHandle maximum ends the reader, which leads
                                // to abort and handleError.
                                if (len > m_Handle.getMsgMaxLength()) {
                                    CommHandle.logTrace(1, "Receive failed: Response too big! len= " + len);
                                    break;
                                }
                                isReadHead = false;
                                needReadLen = len;
                                // Grows to exactly len, so the whole body fits from offset 0.
                                if ((null != byteBuffer) && (len > byteBuffer.length)) {
                                    byteBuffer = null;
                                    byteBuffer = new byte[len];
                                }
                                // When contentLength is zero or negative, control falls through
                                // and the head is dispatched with an empty body of length 0.
                                continue;
                            }
                        }

                        // Push data into the accepter
                        if (null != m_Accepter) {
                            MSGPacketExt msg = new MSGPacketExt(mhead, byteBuffer, len);
                            msg = deCompressData(msg);
                            m_Accepter.sendToDispatch(msg);
                        }

                        // Can release the bytes buffer because it is too large
                        if (byteBuffer.length > UPPER_LIMIT_BUF_LEN) {
                            byteBuffer = null;
                            byteBuffer = new byte[DEFAULT_BUF_LEN];
                        }

                        // Back to head state for the next frame.
                        isReadHead = true;
                        needReadLen = 43;
                        len         = 0;
                        continue;
                    }
                } else {
                    // len <= 0
                    CommHandle.logError("|CommReader|run()|Read Error, len=" + readLen);
                    break;
                }
            }
        } catch (Exception e) {
            if (false == normalClose) {
                CommHandle.logException(3, e);
            }
        } finally {
            // Runs on every exit path, including an oversized body, a read error and an exception.
            abort();
            try {
                if (null != in) in.close();
            } catch(Exception e) {
                CommHandle.logException(3, e);
            }
        }
        m_Accepter = null;
        in = null;
        byteBuffer = null;
        m_Handle = null;

        CommHandle.logTrace("CommReader exited");
    }

    /**
     * Inform CommHandle that the network communication is aborted
     */
    private void abort() {
        CommHandle.logError("come in abort normalClose = " + normalClose);
        if (false == normalClose) {
            CommHandle.logError("come in abort");
            normalClose = true;
            m_Handle.handleError();
        }
    }

    /**
     * The strategy decides from the head bytes whether the body is compressed. If it is, the body
     * is replaced by the decompressed bytes and contentLength is updated to their length.
     */
    private MSGPacketExt deCompressData(MSGPacketExt msg) {
        if (null == msg) return null;

        ICompressStrategy compressStrategy = CompressStrategyFactory.getCompressStrategy();
        if(compressStrategy.decompressCondition(msg.mheader.toByte())){
            CommHandle.logTrace(1, "Decompressing data started ", msg.mheader);
            byte[] data=compressStrategy.decompress( msg.getData());
            int dataLengthAfterDESC= data.length;
            msg.mheader.contentLength = dataLengthAfterDESC;
            msg =new MSGPacketExt(msg.mheader,data);
            CommHandle.logTrace(1, "Decompressing data end ", msg.mheader);
        }
        return msg;
    }

    /**
     * Calling this before the stream is closed keeps the resulting read exception out of the log
     * and skips handleError.
     */
    final void close() {
        normalClose = true;
    }

    void exit() {
        exitReading = true;
    }
}
