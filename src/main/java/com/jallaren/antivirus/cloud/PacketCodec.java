package com.jallaren.antivirus.cloud;

/**
 * Codec of the cloud packets: the payload after the 16-byte header is zlib data.
 */
public final class PacketCodec {

	public static byte[] encode(byte[] data) {
		return DeflateUtil.deflate(data);
	}

	/**
	 * Returns null when the body does not inflate to anything.
	 */
	public static byte[] decode(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] plain = DeflateUtil.inflate(data);
		if (plain == null || plain.length == 0) {
			return null;
		}
		return plain;
	}
}
