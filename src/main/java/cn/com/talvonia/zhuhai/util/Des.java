/*
 * Encrypts text with DES using the key fixed at construction, and returns uppercase hex through
 * AESUtils.toHex.
 */
package cn.com.talvonia.zhuhai.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密（DES/ECB/PKCS5Padding），结果为十六进制字符串，可以直接拼进 URL。
 * 密钥取 UTF-8 字节的前 8 字节，不足补 0。
 * 默认密钥是占位值：真实密钥、模式和输出格式由服务端约定，不在代码中。
 */
public class Des {

	private static final String DEFAULT_KEY = "YOUR_KEY_HERE";

	private String key;

	public Des() {
		this(DEFAULT_KEY);
	}

	/**
	 * key 可以为 null（未登录时），这时 encrypt 返回 ""。
	 */
	public Des(String key) {
		this.key = key;
	}

	/**
	 * null、"" 或加密失败都返回 ""。
	 */
	public String encrypt(String str) {
		if (str == null || str.length() == 0 || key == null) {
			return "";
		}
		try {
			byte[] keyBytes = new byte[8];
			byte[] raw = key.getBytes("UTF-8");
			// Bytes past the eighth are dropped and short keys are zero-padded: a 12-byte key uses
			// only its first 8.
			System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 8));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
			// Padding rounds the input up to a multiple of 8 bytes, so 5 bytes of text become 8
			// encrypted bytes and 16 hex characters.
			return AESUtils.toHex(cipher.doFinal(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
