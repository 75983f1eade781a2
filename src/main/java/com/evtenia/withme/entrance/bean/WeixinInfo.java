/*
 * Holds the result of a WeChat sign-in: access and refresh tokens with their expiry, the openid
 * and unionid identifiers, and profile fields such as nickname, region, gender, language and
 * avatar URL. It is a Serializable bean with public fields and matching accessors, and no method
 * validates or converts any value. It declares no serialVersionUID, so Java computes one from the
 * class structure, and adding or removing fields changes that id.
 */
package com.evtenia.withme.entrance.bean;

import java.io.Serializable;

/**
 * 微信认证信息
 */

public class WeixinInfo implements Serializable
{
    public String access_token;// 授权令牌  
    /**
     * The only camel-case token field; its accessors are getRefreshToken and setRefreshToken,
     * unlike getAccess_token.
     */
    public String refreshToken;
    /**
     * Both expiry values are Strings; any time arithmetic needs parsing by the caller, since this
     * class stores them unchanged.
     */
    public String expires_in;// 调用凭证超时时间
    public String expiration;// 调用凭证超时的日期
    /**
     * openid and unionid are separate identifiers; each has its own setter and neither is derived
     * from the other.
     */
    public String openid;//openID    
    public String unionid;//unionid
    public String screen_name;//用户昵称
    public String name;//名字
    public String province;//地址-省
    public String city;//地址-城市
    public String country;//地址-国家
    /**
     * Stored as a raw String, unlike UserInfo, which turns "1" and "2" into a numeric code; no
     * conversion happens here.
     */
    public String gender;//性别
    public String language;// 语言编码
    public String profile_image_url;//头像url

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getScreen_name()
    {
        return screen_name;
    }

    public void setScreen_name(String screen_name)
    {
        this.screen_name = screen_name;
    }

    public String getUnionid()
    {
        return unionid;
    }

    public void setUnionid(String unionid)
    {
        this.unionid = unionid;
    }

    /**
     * Leaves every field null.
     */
    public WeixinInfo()
    {

    }

    public String getAccess_token()
    {
        return access_token;
    }

    public void setAccess_token(String access_token)
    {
        this.access_token = access_token;
    }

    public String getExpires_in()
    {
        return expires_in;
    }

    public void setExpires_in(String expires_in)
    {
        this.expires_in = expires_in;
    }

    public String getOpenid()
    {
        return openid;
    }

    public void setOpenid(String openid)
    {
        this.openid = openid;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getExpiration()
    {
        return expiration;
    }

    public void setExpiration(String expiration)
    {
        this.expiration = expiration;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getRefreshToken()
    {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken)
    {
        this.refreshToken = refreshToken;
    }

    public String getProfile_image_url()
    {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url)
    {
        this.profile_image_url = profile_image_url;
    }

}
