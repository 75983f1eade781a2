// Stand-in for the NIM IM SDK's SDKOptions: the settings NIMClient.init keeps.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * SDK 初始化配置
 */
public class SDKOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;

    /** 消息和附件的存储根目录 */
    public String sdkStorageRootPath;

    /** 收到消息后是否自动下载附件 */
    public boolean preloadAttach;

    /** 图片缩略图的边长，像素 */
    public int thumbnailSize;

    /** 用户资料来源，界面与通知栏由它取名字和头像 */
    public UserInfoProvider userInfoProvider;
}
