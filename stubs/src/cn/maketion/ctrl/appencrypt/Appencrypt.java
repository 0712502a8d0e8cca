package cn.maketion.ctrl.appencrypt;

import cn.calbetor.mix.CryptoResult;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the card cloud's encryption library (cn.maketion.ctrl.appencrypt, a prebuilt
 * SDK part with no published algorithm): AES/CBC/PKCS5Padding under a built-in key, or the
 * 16-byte key given. The two-argument form encrypts, the four-argument form decrypts a slice;
 * a slice that does not decrypt gives an empty result.
 */
public final class Appencrypt {
	private static final byte[] KEY = "Calbetor-OcrKey1".getBytes();
	private static final byte[] IV = "Calbetor-OcrIv01".getBytes();

	public static CryptoResult a(byte[] plain, byte[] key) {
		return run(Cipher.ENCRYPT_MODE, plain, 0, plain.length, key);
	}

	public static CryptoResult a(byte[] buf, int offset, int length, byte[] key) {
		return run(Cipher.DECRYPT_MODE, buf, offset, length, key);
	}

	private static CryptoResult run(int mode, byte[] buf, int offset, int length, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(key != null ? key : KEY, "AES"), new IvParameterSpec(IV));
			byte[] out = cipher.doFinal(buf, offset, length);
			return new CryptoResult(out, out.length);
		} catch (GeneralSecurityException err) {
			return new CryptoResult(new byte[0], 0);
		}
	}
}
