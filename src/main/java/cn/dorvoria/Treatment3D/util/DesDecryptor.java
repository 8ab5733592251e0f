/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding and returns the plaintext as a
 * string.
 */
package cn.dorvoria.Treatment3D.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesDecryptor {
	/**
	 * An 8-byte IV, the DES block size, shared by every call.
	 */
	private static byte[] iv = new byte[8];

	public static String decrypt(final String originals, String key)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec params = new IvParameterSpec(iv);
		// The key bytes and the plaintext both use the platform default charset. A key the DES
		// provider rejects fails at init, and a wrong key usually shows up as BadPaddingException
		// from doFinal. All exceptions reach the caller.
		SecretKeySpec skey = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skey, params);
		byte[] original = cipher.doFinal(Base64.decode(originals,	Base64.NO_PADDING));
		return new String(original);
	}
}
