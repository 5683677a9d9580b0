package com.beldatra.iview.communicate;

/**
 * Compresses message bodies before sending and decompresses received ones, each when its
 * condition holds for the bytes.
 */
public interface ICompressStrategy
{
    byte[] compress(byte[] bytes);

    boolean compressCondition(byte[] bytes);

    byte[] decompress(byte[] bytes);

    boolean decompressCondition(byte[] bytes);
}
