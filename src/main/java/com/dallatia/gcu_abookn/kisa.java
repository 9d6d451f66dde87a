/*
 * Wraps SEED block encryption in CBC mode with PKCS7 padding behind string helpers. For
 * encryption, text becomes bytes in EUC-KR, is encrypted and is Base64-encoded; decryption
 * reverses this in the charset the helper names. Every call uses the same fixed key and IV, so
 * equal input always gives equal ciphertext, which KisaTest relies on. The decrypt helpers turn
 * any failure into an empty string instead of throwing.
 */
package com.dallatia.gcu_abookn;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Base64;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * 서버와 주고받는 값의 SEED(CBC, PKCS7 패딩) 암복호화, 암호문은 Base64 문자열
 */
public class kisa {

	/**
	 * Each string is 16 ASCII characters, giving the 16-byte key and 16-byte IV that SEED in CBC
	 * mode needs.
	 */
	private static final byte[] KEY = "xidstory-seed-k1".getBytes();
	private static final byte[] IV = "xidstory-seed-iv".getBytes();

	// 로그인 서버의 문자셋(EUC-KR)으로 암호화
	public String sencrypt(String text) throws UnsupportedEncodingException {
		return encrypt(text.getBytes("EUC-KR"));
	}

	// 로그인 서버의 응답(EUC-KR)을 복호화, 읽을 수 없으면 ""
	public String sdecrypt(String text) throws UnsupportedEncodingException {
		byte[] plain = decrypt(text);
		return plain == null ? "" : new String(plain, "EUC-KR");
	}

	// 공지, 연구 서버의 응답(UTF-8)을 복호화, 읽을 수 없으면 ""
	public String sdecryptutf(String text) throws UnsupportedEncodingException {
		byte[] plain = decrypt(text);
		return plain == null ? "" : new String(plain, "UTF-8");
	}

	String encrypt(byte[] plain) {
		return Base64.getEncoder().encodeToString(run(true, plain));
	}

	private byte[] decrypt(String text) {
		try {
			// The MIME decoder skips characters outside the Base64 alphabet, and trim drops
			// surrounding whitespace. Base64 errors and bad padding both arrive here as
			// RuntimeException and become null.
			return run(false, Base64.getMimeDecoder().decode(text.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private byte[] run(boolean encrypt, byte[] in) {
		// A fresh cipher is built for each call, so no buffered state carries from one call to the
		// next.
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
		// getOutputSize is an upper bound, so the result is trimmed to len at the end. For
		// example, encrypting 20 bytes pads to 32, and 16 bytes also gives 32, because a full
		// padding block is added.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int len = cipher.processBytes(in, 0, in.length, out, 0);
		try {
			// When encrypting, doFinal writes the final padded block. When decrypting, it checks
			// and strips the padding.
			len += cipher.doFinal(out, len);
		} catch (InvalidCipherTextException e) {
			// Rethrowing unchecked lets decrypt's RuntimeException catch map wrong padding to
			// null, and then the helpers return "".
			throw new IllegalArgumentException(e);
		}
		return Arrays.copyOf(out, len);
	}
}
