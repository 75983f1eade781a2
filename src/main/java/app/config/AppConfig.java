package app.config;

/**
 * 应用配置：服务器地址等设置，由启动代码或测试在发请求前设置
 */
public class AppConfig {
    /**
     * 后台接口地址，以 / 结尾，接口名直接拼在后面；为空时请求直接失败
     */
    public static String baseUrl = "";

    /**
     * 微信开放平台接口地址（sns/oauth2/access_token、sns/userinfo 拼在后面）
     */
    public static String wechatApiHost = "https://api.weixin.qq.com/";

    /**
     * 七牛上传地址（host:port，不带协议）；为空时使用七牛 SDK 的默认区域
     */
    public static String qiniuUploadHost = null;

    /**
     * 技能语音的访问地址，以 / 结尾，上传得到的文件名直接拼在后面
     */
    public static String audioHost = "http://audio.cdn.example/";

    /**
     * 是否允许读取 Build.SERIAL
     */
    public static boolean serialEnabled = false;
}
