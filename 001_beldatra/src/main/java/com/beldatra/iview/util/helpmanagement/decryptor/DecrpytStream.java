package com.beldatra.iview.util.helpmanagement.decryptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for streams that wrap encrypted content; subclasses supply the read transform and the
 * encryption check.
 */
public abstract class DecrpytStream extends InputStream
{
    /**
     * Constructs a <code>DecrpytStream</code>
     * 
     * @param in the input stream giving the encrypted content
     */
    protected DecrpytStream(InputStream in)
    {
        this.in = in;
    }
    
    public abstract boolean isEncrypted(InputStream inputStream) throws IOException;
    
    /** <code>InputStream</code> giving actual encrypted content*/
    protected volatile InputStream in = null;
}
