/*
 * Adds app-wide string constants to those inherited from AfConstant. It holds one payment app id
 * and a set of key names for user, shop, agreement and order values. Some key names equal their
 * own value in upper case, while others are lower-case strings.
 */
package net.elvafen.chuwei.constant;

import cn.appoa.aframework.constant.AfConstant;

public class Constant extends AfConstant {
	
	public static final String WX_PAY_APP_ID = "YOUR_WX_APP_ID";// 微信支付的APP_ID
	
	public static final String USER_ROLE = "USER_ROLE"; // 用户的角色
	public static final String USER_ENCRYPT = "USER_ENCRYPT";
	public static final String BIZ_USERID = "BIZ_USERID"; // 店铺的id

	public static final String USER_CHAT_NAME = "user_chat_name"; // 用户的账号
	public static final String USER_CHAT_PWD = "user_chat_pwd"; // 用户的密码
	public static final String USER_TRUENAME = "user_truename"; // 用户的真实名称
	public static final String USER_SHOP_ID = "user_shop_id"; // 用户默认店铺id

	public static final String IS_ACCEPT = "IS_ACCEPT"; // 判断是否同意物流安装服务协议

	public static final String ORDER_STR = "order_str";

	public static final String IS_SHOWR_ICHES = "IS_SHOWR_ICHES";

}
