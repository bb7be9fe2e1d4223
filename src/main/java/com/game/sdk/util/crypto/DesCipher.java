/*
 * Encrypts strings with Triple DES (DESede) in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The one-argument encrypt and decrypt call the three-argument forms
 * with the class constants KEY and IV, so both directions use the same key and IV bytes. Encrypt
 * and the one-argument decrypt print any failure and return an empty string. The three-argument
 * decrypt rethrows whatever it caught.
 */
package com.game.sdk.util.crypto;

import com.game.sdk.util.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	private static final String KEY = "";
	private static final String IV = "";
	private static final String CHARSET = "utf-8";

	/**
	 * 加密算法
	 * @param param 需要加密的内容
	 * @return Base64 编码的密文，出错时返回空串
	 */
	public static String encrypt(String param) {
		try {
			return encrypt(param, KEY, IV);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 加密算法
	 * @param param 需要加密的内容
	 * @param key 密匙
	 * @param iv 向量
	 * @return Base64 编码的密文，出错时返回空串
	 */
	public static String encrypt(String param, String key, String iv) {
		try {
			// DESedeKeySpec takes the first 24 bytes of the key and throws InvalidKeyException
			// when there are fewer.
			DESedeKeySpec spe = new DESedeKeySpec(key.getBytes());

			SecretKey ss = SecretKeyFactory.getInstance("desede").generateSecret(spe);

			Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");

			// CBC needs an 8-byte IV. Any other length makes init throw, and the method then
			// returns the empty string.
			c.init(Cipher.ENCRYPT_MODE, ss, new IvParameterSpec(iv.getBytes()));
			// PKCS5 padding always adds 1 to 8 bytes, so 5 plaintext bytes give 8 cipher bytes and
			// 8 give 16.
			byte[] results = c.doFinal(param.getBytes(CHARSET));

			return Base64Util.encode(results);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void main(String[] args) {
		try {
			String a = DesCipher.encrypt("");
			System.out.println(a);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解密算法
	 * @param cryptData 加密字串
	 * @return 明文，出错时返回空串
	 */
	public static String decrypt(String cryptData) {
		try {
			return decrypt(cryptData, KEY, IV);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 解密算法，出错时异常原样抛出
	 * @param cryptData 加密字串
	 * @param key 密匙
	 * @param iv 向量
	 * @return 明文
	 */
	public static String decrypt(String cryptData, String key, String iv) {
		try {
			DESedeKeySpec spe = new DESedeKeySpec(key.getBytes());

			SecretKey ss = SecretKeyFactory.getInstance("desede").generateSecret(spe);

			Cipher c = Cipher.getInstance("desede/CBC/PKCS5Padding");

			c.init(Cipher.DECRYPT_MODE, ss, new IvParameterSpec(iv.getBytes()));

			byte[] mm = Base64Util.decode(cryptData);
			byte[] resultByte = c.doFinal(mm);

			return new String(resultByte, CHARSET);
		} catch (Throwable e) {
			// sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
			// original throwable reaches the caller unwrapped.
			throw sneakyThrow(e);
		}
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
