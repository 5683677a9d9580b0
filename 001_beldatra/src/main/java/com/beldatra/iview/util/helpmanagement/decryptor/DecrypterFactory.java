package com.beldatra.iview.util.helpmanagement.decryptor;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DecrypterFactory 
{
    private static IviewLogger logger = IviewLogger.getLogger(DecrypterFactory.class,"IVIEW");
    /**
     * Content whose first 14 characters equal this text is decrypted, and the head itself is not
     * passed on.
     */
    private static final String ENCRYPTED_HEAD = "ENCRYPTED_HEAD";

    /**
     * Read an <code>InputStream</code> and write/redirect it to an <code>OutputStream</code>
     * 
     * @param in the stream to be read
     * @param out the stream to be written
     */
    public static void decrypt(DecrpytStream in, OutputStream out)
    {
        byte[] b = new byte[1024];
        int len = 0;
        try 
        {
            // InputStream.read(byte[]) is built on read(), so the decryption in
            // DefaultDecryptStream.read applies here. The loop ends when the stream is exhausted.
            while((len = in.read(b)) > 0)
            {
                out.write(b, 0, len);
            }
            
            // Both streams are closed here, so callers must not use them afterwards.
            in.close();
        
            out.flush();
            out.close();
        } 
        catch (IOException e) 
        {
            logger.trace("Exception while writing to stream : " + e);
        }
    }
    
    /**
     * The <code>DefaultDecryptStream</code> class presents a <code>DecrpytStream</code> object that 
     * implements a simple decryption algorithm:
     * just a swap of upper 4bits with lower 4bits is employed
     */
    public static class DefaultDecryptStream extends DecrpytStream
    {
        /**
         * Constructs a <code>DefaultDecryptStream</code>
         * 
         * @param in the input stream giving the encrypted content
         */
        public DefaultDecryptStream(InputStream in)
        {
            super(in);
        }

        // Will read the head and then apply the decryption
        public int read() throws IOException
        {
            //read the file head only once
            if(!this.initialized && !this.isEncryptedFlag)
            {
                StringBuffer buf = new StringBuffer(1);
                int c = 0;
                // Reads up to 14 bytes. A shorter stream stops at its end, and the partial head
                // cannot match.
                int size = ENCRYPTED_HEAD.length();
                for(int i=0; i<size; i++)
                {
                    if((c = super.in.read()) >= 0)
                    {
                        buf.append((char)c);
                    }
                    else
                    {
                        break;
                    }
                }
                this.headStr = buf.toString();
                //initialize it
                this.initialized = true;
                //set the flag
                this.isEncryptedFlag = ENCRYPTED_HEAD.equals(this.headStr);
            }
            // From here on, each call returns exactly one byte value, or -1 at end of stream.
            int i = 0;
            if(this.isEncryptedFlag)
            {
                //Just swap the upper 4bits with lower 4bits
                if((i = (super.in.read())) < 0) 
                {
                    return i;
                }
                else
                {
                    // Swaps the two nibbles, e.g. 0xA5 becomes 0x5A. Applying the swap twice gives
                    // back the original byte.
                    return ((i & 0xf0) >>> 4) | ((i & 0xf) << 4); 
                }
            }
            else
            {
                // For plain content, the probed head bytes are replayed first, so callers see the
                // stream unchanged. Each char came from a byte 0..255, so the value round-trips.
                if(index < headStr.length()) return headStr.charAt(index++);
                else return super.in.read();
            }
        }
                
        /**
         * reports whether the given inputstream content is encrypted
         * 
         * @param in InputStream giving the raw content
         * @return Returns always <code>true</code>
         */
        public boolean isEncrypted(InputStream in) throws IOException
        {
            // The argument is ignored; the result is always true.
            boolean retValue = true;
            
            return retValue;
        }
        
        /** head string */
        private String headStr = "";
        private int index = 0;
        /** flag to indicate whether already initialized*/
        private boolean initialized = false;
        /** flag to indicate whether the encryption should be employed*/
        private boolean isEncryptedFlag = false;
    }
}
