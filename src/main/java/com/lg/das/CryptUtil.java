/*
 * Hashes strings with SHA-512 or SHA-256 and renders the digests as lowercase hex or Base64. Input
 * bytes come from getBytes(), so results depend on the platform default charset.
 */
package com.lg.das;

import Decoder.BASE64Encoder;

import java.security.MessageDigest;

public class CryptUtil {
	public static String cryptSHA512(String param) throws Exception {
		// 해시 함수 적용하기
		MessageDigest md = MessageDigest.getInstance("SHA-512");
		md.update(param.getBytes());
		// A SHA-512 digest is 64 bytes, so the result is 128 hex characters.
		return byteArrayToHexString(md.digest());
	}

	public static String toHexString(byte b) {
		String s = Integer.toHexString( ( (int) b) & 0xff).toLowerCase(); // integer에서 16진수 두자리를 반환합니다.
		return s.length() <= 1 ? "0" + s : s; // String을 리턴하는데 한자리 값일경우에는 앞에 0을 붙여서 반환해 줍니다.
	}

	public static String toHexString(byte[] b) {
		if (b == null) {
			throw new NullPointerException("Null Parameter");
		}

		StringBuffer sb = new StringBuffer(); // StringBuffer 선언

		for (int i = 0; i < b.length; i++) {
			sb.append(toHexString(b[i]));
		}
		return sb.toString();
	}
	
	public static String byteArrayToHexString(byte[] ba){
		int i;
		final int MAX = ba.length;
		StringBuffer sb = new StringBuffer();
		for(i=0; i<MAX; i++){
			// >>> binds tighter than &, so this takes the high nibble, and the mask drops sign
			// extension: byte 0xAB yields "a" and then "b".
			sb.append(Integer.toHexString(ba[i] >>> 4 & 0x0F))
			.append(Integer.toHexString(ba[i] & 0x0F));
		}
		return sb.toString();
	}
	
	public static String base64_sha512(String param) throws Exception {
		//해시 함수 적용하기
		MessageDigest md = MessageDigest.getInstance("SHA-512");
		md.update(param.getBytes());
		byte[] digest = md.digest();
		String base64Encoded = new BASE64Encoder().encode(digest);
		// 76자 뒤에 붙는 줄바꿈 문자를 제거한다.
		String frontStr = base64Encoded.substring(0, 76);
		String lastStr = base64Encoded.substring(frontStr.length() + 1, base64Encoded.length());
		base64Encoded = frontStr + lastStr;
		return base64Encoded;
	}
	
	/**
	 * Unlike the other methods this is an instance method, so a CryptUtil object is needed to call
	 * it. A 32-byte digest is 44 Base64 characters, shorter than the 76 where the encoder breaks
	 * lines.
	 */
	public String EncrytSha256Password(String password) throws Exception {
		// Indicate here your algorithm.
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(password.getBytes());

		byte byteData[] = md.digest();

		String base64EncodedPassword = new BASE64Encoder().encode(byteData);

		return base64EncodedPassword;
	}
	
	public static String EncrytSha512Password(String password) throws Exception {
		// Indicate here your algorithm.
		MessageDigest md = MessageDigest.getInstance("SHA-512");
		md.update(password.getBytes());

		// The digest is 64 bytes, so Base64 gives 88 characters ending in "==".
		byte byteData[] = md.digest();

		String base64EncodedPassword = new BASE64Encoder().encode(byteData);
		String frontStr = base64EncodedPassword.substring(0, 76);
		// Keeps the last 12 characters after the line separator, so the result is 76 +
		// 12 = 88 characters.
		String lastStr = base64EncodedPassword.substring(base64EncodedPassword.length()-12, base64EncodedPassword.length());
		base64EncodedPassword = frontStr + lastStr;
		return base64EncodedPassword;
	}
}
