/*
 * Encrypts request bytes with single DES in ECB mode using PKCS5 padding.
 */
package cn.com.talvonia.zhuhai.util.http.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求正文的 DES 加密。
 */
public class MDES {

    /**
     * 占位密钥：真实密钥由服务端约定，不在代码中。
     */
    public static final String PASSWORD_CRYPT_KEY = "YOUR_KEY_HERE";

    /**
     * DES 加密 data。key 至少 8 字节，只用前 8 字节。
     */
    public static byte[] docrypt(byte[] data, byte[] key) throws Exception {
        // DESKeySpec reads the first 8 bytes of key and throws InvalidKeyException when fewer than
        // 8 are given.
        DESKeySpec dks = new DESKeySpec(key);
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
        // Padding always adds 1 to 8 bytes, so the output is the next multiple of 8: 13 bytes give
        // 16, and 16 bytes give 24.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }
}
