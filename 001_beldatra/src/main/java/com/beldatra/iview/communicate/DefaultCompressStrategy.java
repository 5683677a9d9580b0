/*
 * Passes outgoing bytes through unchanged and never asks for compression, while incoming zlib data
 * is inflated into a buffer that grows until the whole stream fits or a size cap is hit.
 * decompressCondition reads a flag bit in a serialized message header to decide whether decompress
 * applies at all.
 */
package com.beldatra.iview.communicate;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class DefaultCompressStrategy implements ICompressStrategy {

	private static IviewLogger logger = IviewLogger.getLogger(DefaultCompressStrategy.class, "IVIEW");
	
	@Override
	public byte[] compress(byte[] bts) {
		return bts;
	}

	@Override
	public boolean compressCondition(byte[] bytes) {
		
		return false;
	}
	
	@Override
	public byte[] decompress(byte[] data) {
		byte[] output = new byte[0];
		int bufferLength ,actualLength;
		Inflater decompressor = null;
        
        if (null != data) {    
        	// The first buffer is 20 times the input size, kept between 1 and
        	// MSGPacketExt.MAX_DATA_LENGTH; the long cast stops the multiplication overflowing.
        	// For example, 1000 input bytes give a 20000-byte buffer.
        	bufferLength = (int) Math.max(1, Math.min((long) data.length * 20, MSGPacketExt.MAX_DATA_LENGTH));
        	
            try {
                // Retry with a doubled buffer until the whole stream fits
                while(true){
                	// Each attempt starts a fresh Inflater over the whole input, because the
                	// partial output of a too-small buffer is thrown away.
                	decompressor = new Inflater(); 
                	decompressor.setInput(data);               
                	byte[] result = new byte[bufferLength];   
                	actualLength = decompressor.inflate(result);
                	logger.trace("Actual number of bytes uncompressed : "+actualLength);
                	if(decompressor.finished()){
                		decompressor.end();
                		output = Arrays.copyOf(result, actualLength);
                		break;
                	}
                	decompressor.end();
                	// If a buffer already at the cap did not finish the stream, this throws; the
                	// catch below turns that into an empty result.
                	if (bufferLength >= MSGPacketExt.MAX_DATA_LENGTH) {
                		throw new DataFormatException("Uncompressed data exceeds " + MSGPacketExt.MAX_DATA_LENGTH + " bytes");
                	}
                	// The buffer doubles up to the cap, e.g. 20000 becomes 40000.
                	bufferLength = (int) Math.min((long) bufferLength << 1, MSGPacketExt.MAX_DATA_LENGTH);
                }
                
	        } catch (Exception e) {  
	        	// Any failure, malformed input included, is logged, and the method still returns
	        	// the empty array instead of throwing.
	        	logger.error(e.toString(), e);
	        } finally {
	        	if (decompressor != null) {
	        		decompressor.end();
	        	}
	        } 
		}     
        return output;
    }
	
	@Override
	public boolean decompressCondition(byte[] bytes) {
		// Offset 24 is where MSGHead.toByte writes commFlag, so an array of 24 bytes or fewer has
		// no flag byte to test.
		if (bytes.length <= 24) {
			return false;
		}
		// Bit 0x08 of the comm flag byte marks compressed content
		return (bytes[24] & 0x08) == 0x08;
	}
}
