/*
 * Checks a string against an 11-digit mobile number pattern.
 */
package org.simple.cylavex.util;

public class CheckDataUtil {

	
	/**
	 * 验证手机号码
	 */
	public static boolean isMobileNO(String mobiles){
	    String telRegex = "[1][358]\\d{9}";//"[1]"代表1位为数字1,"[358]"代表第二位可以为3、5、8中的一个,"\\d{9}"代表后面是可以是0～9的数字,有9位.  
	    // Input must not be null; blank input returns false, and surrounding spaces make the match
	    // fail because the untrimmed string is tested, e.g. " 13800000000".
	    if (mobiles.trim().length() == 0)  
	        return false;  
	    else   
	        return mobiles.matches(telRegex);
	}
}
