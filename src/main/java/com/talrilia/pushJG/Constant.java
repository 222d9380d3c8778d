/*
 * Holds the names used by push handling: the preferences file and key that store the device token,
 * the broadcast actions for push messages and tokens, and the Message codes 0x100 and 0x101.
 */
package com.talrilia.pushJG;

public class Constant {
	/**字符常量，SharedPreferences存储的文件名<br>
	 * 通过该文件存储和获取设备token值
	 */
	public static final String SP_NAME = "HWPushDemo";
    
	/**字符常量，SharePreferences的地址标识<br>
	 * token值在SP_NAME文件中存储的地址标识
	 */
    public static final String DEVICE_TOKEN = "deviceToken";
    
    /**字符常量，推送消息广播Action*/
    public static final String PUSH_MESSAGE_ACTION = "com.huawei.demo.MESSAGE";
    
    /**字符常量，token值广播Action*/
    public static final String PUSH_TOKEN_ACTION = "com.huawei.demo.TOKEN";
    
    /**int常量：消息类型，用于Message*/
    public static final int RECEIVE_PUSH_MSG = 0x100;
    
    /**int常量：保留类型，用于Message，作为保留类型使用*/
    public static final int RECEIVE_TOKEN_MSG = 0x101;
    
    /**字符常量：保留字段*/
	public static final String PUSH_MESSAGE = "push_message";
}
