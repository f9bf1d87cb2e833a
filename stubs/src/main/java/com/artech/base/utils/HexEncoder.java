// Stand-in for the host runtime's hex encoder: two hex characters per byte, no separators; decoding accepts either case.
package com.artech.base.utils;

public class HexEncoder {
	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			hex.append(String.format("%02X", b));
		return hex.toString();
	}

	public static byte[] toByte(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
