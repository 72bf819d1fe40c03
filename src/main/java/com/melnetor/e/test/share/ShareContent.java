/*
 * Holds the fixed titles and texts that ShareActivity shares: title and text for the employee
 * link, and one_* for the NewMine link.
 */
package com.melnetor.e.test.share;

public class ShareContent {
	public static String title = "示例企业";
	public static String text = "整合全球差旅资源，提供一站式差旅服务，提升费控管理价值，降低大差旅管理成本";
	public static String one_title = "示例企业";
	public static String one_text = "分享二维码或链接地址，邀请企业注册使用差旅e行APP，享受优质差旅服务。";
}
