package com.melnetor.e.tools.des;

/**
 * 功能描述：支付相关的账号与密钥
 */
public final class Keys {

	//合作身份者ID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

	//商户收款账号
	public static final String DEFAULT_SELLER = DEFAULT_PARTNER;
	
	//私钥值
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";
		
	//公钥值
	public static final String PUBLIC = "YOUR_PUBLIC_KEY";

}
