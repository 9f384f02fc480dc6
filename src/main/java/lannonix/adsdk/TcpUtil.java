package lannonix.adsdk;

/**
 * Converts the 4-byte length and type words of a frame, in network byte order (big-endian).
 */
public class TcpUtil {

	public static byte[] IntToByte(int value) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (value >>> (24 - i * 8));
		}
		return b;
	}

	public static int ByteToInt(byte[] b) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = (value << 8) | (b[i] & 0xff);
		}
		return value;
	}
}
