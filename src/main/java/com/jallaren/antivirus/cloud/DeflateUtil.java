/*
 * Compresses and decompresses byte arrays with zlib Deflater and Inflater, collecting output in
 * 100- or 1024-byte chunks. inflate returns null for malformed, null or incomplete input; deflate
 * prints errors and returns whatever output it produced, which is an empty array for null input.
 */
package com.jallaren.antivirus.cloud;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

final class DeflateUtil
{
	/**
	 * Deflate（压缩）字节数组
	 * 
	 * @param arrByte
	 *            将要被压缩的原始byte数组
	 * @return 字节数组
	 */
	public static byte[] deflate(byte[] arrByte)
	{
		Deflater compresser = null;
		byte[] buf = null;
		int byteResult = -1;
		ByteArrayOutputStream byteOutPutStream = new ByteArrayOutputStream();
		try
		{
			buf = new byte[100];
			compresser = new Deflater();
			compresser.setInput(arrByte);
			compresser.finish();
			// After finish(), deflate returns 0 only once all output has been written, which ends
			// the loop.
			while(byteResult != 0)
			{
				byteResult = compresser.deflate(buf);
				byteOutPutStream.write(buf, 0, byteResult);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(compresser != null)
			{
				compresser.end();
			}
		}

		return byteOutPutStream.toByteArray();
	}

	/**
	 * 解压缩字节数组
	 * 
	 * @param arrByte
	 *            将要解压缩的原始字节数组
	 * @return byte[] 结果数组
	 */
	public static byte[] inflate(byte[] arrByte)
	{
		ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
		int nSize = -1;
		Inflater decompresser = null;
		try
		{
			decompresser = new Inflater();
			decompresser.setInput(arrByte, 0, arrByte.length);
			byte[] tempByte = new byte[1024];
			while(nSize != 0)
			{
				nSize = decompresser.inflate(tempByte);
				baoStream.write(tempByte, 0, nSize);
			}
			// The loop also stops when more input is needed, so truncated data leaves the stream
			// unfinished and gives null.
			if(!decompresser.finished())
			{
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if(decompresser != null)
			{
				decompresser.end();
			}
		}

		return baoStream.toByteArray();
	}
}
