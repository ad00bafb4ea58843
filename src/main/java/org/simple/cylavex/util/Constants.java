/*
 * Static values used elsewhere: a web page address built on UrlConstants.IP, a title, description
 * text, a logo drawable and two app ID strings, all public and mutable.
 */
package org.simple.cylavex.util;

import org.simple.cylavex.zjlo.R;

public class Constants {

	public static String wetCatAppId = "YOUR_WECHAT_APP_ID"; //微信app_ID

	public static String webpageURL = UrlConstants.IP + "/front/sysapk/hz_down_apk.jsp";//指定网页
	public static String title = "示例货主版";
	public static String Content = "示例网聚集了中国绝大部分的汽运资讯、行情价格、" +
                "煤炭信息、本地运输等咨询详情，货车人员交流涉及发布货源、发布车源、" +
                "车源信息、货源信息、零担快运等诸多汽运信息，是中国新生的原创汽运交流平台。";


	public static int logo = R.drawable.logopak;// 应用Logo,为本地图片

	public static String WEIBOAPPID = "YOUR_WEIBO_APP_ID";//新浪微博AppId
}
