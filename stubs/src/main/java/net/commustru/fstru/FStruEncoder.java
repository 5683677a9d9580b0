/*
 * Stand-in for the outside message encoder library net.commustru.fstru (not available here):
 * encodes fields big-endian into a byte array; a string is its UTF-8 length (int) and bytes.
 * After finish() no more fields may be written.
 */
package net.commustru.fstru;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FStruEncoder
{
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    private final DataOutputStream out = new DataOutputStream(bytes);

    private boolean finished = false;

    public void writeByte(int v) throws FStruException
    {
        check();
        try
        {
            out.writeByte(v);
        }
        catch (IOException e)
        {
            throw new FStruException(e.getMessage());
        }
    }

    public void writeShort(int v) throws FStruException
    {
        check();
        try
        {
            out.writeShort(v);
        }
        catch (IOException e)
        {
            throw new FStruException(e.getMessage());
        }
    }

    public void writeInt(int v) throws FStruException
    {
        check();
        try
        {
            out.writeInt(v);
        }
        catch (IOException e)
        {
            throw new FStruException(e.getMessage());
        }
    }

    public void writeString(String s) throws FStruException
    {
        if (s == null)
        {
            throw new FStruException("null string");
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeInt(b.length);
        try
        {
            out.write(b);
        }
        catch (IOException e)
        {
            throw new FStruException(e.getMessage());
        }
    }

    public void writeStruct(FStruct s) throws FStruException
    {
        s.serialize(this);
    }

    public void finish() throws FStruException
    {
        check();
        finished = true;
    }

    public byte[] toByteArray() throws FStruException
    {
        if (!finished)
        {
            throw new FStruException("encoder not finished");
        }
        return bytes.toByteArray();
    }

    private void check() throws FStruException
    {
        if (finished)
        {
            throw new FStruException("encoder already finished");
        }
    }
}
