/*
 * Encrypts bytes with AES-128, and provides the hex formatter that Des also uses for its output.
 */
package cn.com.talvonia.zhuhai.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding）。
 * 密钥取 key 的 UTF-8 字节前 16 字节，不足补 0（AES-128），所以任意长度的 key 都可用。
 * 真实的加密方式和密钥由咨询服务端约定，不在代码中；Key.DEFAULT 是占位值。
 */
public class AESUtils {

    public static byte[] encrypt(byte[] content, String key) throws Exception {
        byte[] keyBytes = new byte[16];
        byte[] raw = key.getBytes("UTF-8");
        // Longer keys are cut at 16 bytes and shorter ones end in zero bytes: a 5-byte key fills
        // bytes 0–4 and leaves 11 zeros.
        System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 16));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        return cipher.doFinal(content);
    }

    /**
     * 转为大写十六进制字符串。
     */
    public static String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps a negative byte to 0–255, so -1 gives "ff" instead of a
            // sign-extended "ffffffff".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            // A single digit gets a leading zero so every byte takes exactly two characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }
}
