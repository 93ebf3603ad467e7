/*
 * Derives a string from the app's own signing certificate. getSignatureBytes reads the first
 * signature of bk.c()'s package from PackageManager. getSignatureHash parses it as X.509, takes
 * the RSA modulus and public exponent in decimal, joins them into one labelled string and returns
 * bk.e of it. A lookup or parse failure returns "" rather than null.
 */
package org.cocos2dx.androidUtils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import org.cocos2dx.lib.bk;

public final class SignatureUtils {

	/**
	 * 获取应用签名证书的RSA公钥信息，经 bk.e 处理后返回
	 * 
	 * @return (String) 如果签名获取或证书解析失败返回空字符串
	 */
	public static String getSignatureHash()
	{
		byte[] signature = getSignatureBytes();
		Log.e("signature:", String.valueOf(signature));
		
		if (signature == null)
		{		
			return "";
		}
		
		String result = null;
		
		try 
		{
			final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			final ByteArrayInputStream bais = new ByteArrayInputStream(signature);
			final X509Certificate x509 = (X509Certificate) certFactory.generateCertificate(bais);
			
			// The cast assumes an RSA key. Another key type throws ClassCastException, which the
			// CertificateException catch does not handle.
			final RSAPublicKey rsaPublicKey = (RSAPublicKey) x509.getPublicKey();
			
			final String modulus = rsaPublicKey.getModulus().toString(10);
			final String publicExponent = rsaPublicKey.getPublicExponent().toString(10);
			Log.e("publicKey", modulus + " " + publicExponent);
			// Example: modulus 3233 with exponent 17 gives "publicKey3233publicExponent17".
			final String publicKey = "publicKey" + modulus + "publicExponent" + publicExponent;
			
			result = bk.e(publicKey);
		} 
		catch (CertificateException e) 
		{
			e.printStackTrace();
			result = "";
		}
		
		return result;
	}
	
	/** 
	 * 獲取包含簽名的byte[]
	 * @return (byte[]) 如果程序獲取失敗返回null，成功返回byte[]
	 * */
	private static byte[] getSignatureBytes()
	{
		final PackageManager pm = bk.c().getPackageManager();
		PackageInfo pi = null;
		byte[] result = null;
		
		try 
		{
			pi = pm.getPackageInfo(bk.c().getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first entry of the signatures array is used.
			result = pi.signatures[0].toByteArray();
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
			result = null;
		}	
		
		return result;
	}
	
}
