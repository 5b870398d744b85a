/*
 * Groups helpers for hashing, DES encryption, package version lookup and copying a raw resource to
 * a file. digestHex yields a lowercase MD5 hex string. desEncrypt and desDecryptHex form a pair
 * over hex text: they share bytesToHex and hexToBytes, and one key string serves as both the DES
 * key and the CBC IV. Several helpers print failures and return an empty or default value instead
 * of throwing.
 */
package com.mivinex.homework.juniormath.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加解密工具类
 */
public final class CryptoUtil {
	/**
	 * Reads the versionCode of this app's own package, and throws NameNotFoundException if the
	 * lookup fails.
	 */
	public static int getVersionCode(Context context)
			throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
		return packInfo.versionCode;
	}
	
	/**
	 * Hashes the text's bytes in the platform default charset, and returns an empty result if MD5
	 * is unavailable.
	 */
	public static String digestHex(String plainText) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			StringBuffer buf = new StringBuffer(result);
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so negatives get 256 added: byte -1 becomes 255 and
				// prints as ff. Values under 16 get a leading zero so each byte is two digits,
				// e.g. 10 prints 0a, giving 32 characters in all.
				i = b[offset];
				if (i < 0)
					i += 256;

				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}

			System.out.println("result: " + buf.toString());
			System.out.println("result: " + buf.toString().substring(8, 24));

			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * The key's UTF-8 bytes serve as both key and IV. DESKeySpec needs at least 8 bytes and a DES
	 * CBC IV must be exactly 8 bytes, so the key must be exactly 8 bytes. PKCS5 pads to whole
	 * 8-byte blocks, e.g. a 5-byte message becomes 8 bytes, or 16 uppercase hex characters.
	 */
	public static String desEncrypt(String message, String encryptKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		DESKeySpec desKeySpec = new DESKeySpec(encryptKey.getBytes("utf-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(desKeySpec);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(encryptKey.getBytes("utf-8")));
		byte[] encrypted = cipher.doFinal(message.getBytes("UTF-8"));
		return bytesToHex(encrypted);
	}
	
	/**
	 * Reverses desEncrypt for the same key. Empty input makes hexToBytes return null, decryption
	 * then fails inside desDecrypt, and the result is an empty string. Non-hex characters throw
	 * NumberFormatException to the caller.
	 */
	public static String desDecryptHex(String message, String encryptKey) {
		try {
			return new String(desDecrypt(hexToBytes(message), encryptKey), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private static byte[] desDecrypt(byte[] message, String encryptKey) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec(encryptKey.getBytes("utf-8"));
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(desKeySpec);
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encryptKey.getBytes("utf-8")));
			return cipher.doFinal(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
	
	/**
	 * Uses the same signed-byte handling as digestHex but returns uppercase, e.g. byte -86 becomes
	 * 170 and prints AA.
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer();
		// 把数组每一字节换成16进制连成字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];

			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(digital));
		}
		return hex.toString().toUpperCase();
	}
	
	public static String getVersionName(Context context)
			throws NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
		return packInfo.versionName;
	}
	
	/** 
     * 16进制的字符串表示转成字节数组 
     *  
     * @param hexString 16进制表示的字符串 
     * @return byte[] 字节数组 
     */  
    private static byte[] hexToBytes(String hexString) {  
      
        // Reads two characters per byte, high digit first: 1F gives 1*16+15 = 31. An odd trailing
        // character is ignored.
        if (hexString.length() > 0) 
        {  
          byte[] byteOut = new byte[hexString.length() / 2];  
          for (int i = 0; i <  hexString.length() / 2; i++) 
          {  
             String hex = hexString.substring(i * 2, i * 2 + 1);  
             String hex1 = hexString.substring(i * 2 + 1, i * 2 + 2);  
             byteOut[i] = (byte) (Integer.parseInt(hex, 16) * 16 + Integer.parseInt(hex1, 16));     
          }     
          return byteOut;     
       }   else {  
        return null;  
       } 
    }  
    
    /**
     * Copies the raw resource one byte at a time through a buffered stream to the given path; I/O
     * errors are printed and not reported to the caller.
     */
    public static void copyRawResource(Context context, int resource, String fileName) {
		InputStream in = null;
		FileOutputStream fos = null;
		BufferedOutputStream out = null;
		try {
			in = context.getResources().openRawResource(resource);
			fos = new FileOutputStream(fileName);
			out=new BufferedOutputStream(fos);
			int data = -1;
			while((data = in.read()) != - 1 )
			{
				out.write(data);
			}
			out.flush(); 
			out.close();
			fos.close();
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
