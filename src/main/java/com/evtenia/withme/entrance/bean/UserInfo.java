/*
 * Carries one user's profile and session data as a Serializable bean: login details, phone and
 * WeChat bindings, IM account data, wallet, media attachments, and tag and skill lists. Gender is
 * held twice, as the string gender and the int genderCode. setGender copies "1" or "2" into
 * genderCode, while setGenderCode touches only the int. hasSetGender and getGenderString read
 * genderCode, but getGenderSymbol reads the string, so the two can disagree when only one side has
 * been set.
 */
package com.evtenia.withme.entrance.bean;

import com.evtenia.withme.R;
import com.evtenia.withme.home.bean.AttachBean;
import com.evtenia.withme.home.bean.SkillBean;

import java.io.Serializable;
import java.util.List;

/**
 * User bean
 */

public class UserInfo implements Serializable {
    /**
     * Fixed serial id, so serialized copies stay loadable after compatible field changes; changing
     * this value makes previously serialized data fail to deserialize.
     */
    public static final long serialVersionUID = -4398124286490912732L;

    /**
     * String form of gender, "1" for male. setGender keeps genderCode in step with it.
     */
    public String gender;//性别，"1"是男
    public String profession;//职业
    public String intro;//个人简介
    public String returnBody;//返回信息
    public String code;//返回信息码
    public String sid;//登陆凭证
    public String uid;//用户id
    public String loginType;//登陆类型
    public String phone;//手机号码

    public String bindphone;//绑定手机
    public String bindweixin;//绑定微信
    public String photo;//用户头像url地址
    public String birthday;//生日
    public String nickname;//用户昵称
    public String status;//状态
    public String imaccid;//IM账号id
    public String imToken;//IM token
    public String imstatus;//IM状态

    public String fileUrl;//文件地址
    public int fileType;// 文件类型
    public float wallet;//钱包余额
    public int age;//年龄
    /**
     * Zero by default, which hasSetGender and getGenderString both treat as unset.
     */
    public int genderCode;//性别；1男2女

    /**
     * Same element type as skills but a separate list; each getter returns its own field, and
     * every list here stays null until its setter is called.
     */
    public List<SkillBean> labels;

    public List<AttachBean> pics;

    public List<AttachBean> videos;

    public List<SkillBean> skills;

    /**
     * follow and block are independent flags, both false by default.
     */
    public boolean follow;

    public boolean block;

    /**
     * Independent of the string status; no method converts between them.
     */
    public int statusCode;

    public boolean infoIsOk;

    /**
     * Compared against gender by getGenderSymbol; equals is called on the constant, so a null
     * gender gives false instead of throwing.
     */
    public static final String GENDER_MALE = "1";


    public String getProfession() {
        return profession;
    }

    public String getIntro() {
        return intro;
    }

    public String getReturnBody() {
        return returnBody;
    }

    public String getCode() {
        return code;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStatus() {
        return status;
    }

    public String getImaccid() {
        return imaccid;
    }

    public String getImToken() {
        return imToken;
    }

    public String getImstatus() {
        return imstatus;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public float getWallet() {
        return wallet;
    }

    public int getAge() {
        return age;
    }

    public int getGenderCode() {
        return genderCode;
    }

    public String getGender() {
        return gender;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * True only for codes 1 and 2; for example, genderCode 0 or 3 gives false.
     */
    public boolean hasSetGender() {
        return genderCode == 1 || genderCode == 2;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setWallet(float wallet) {
        this.wallet = wallet;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Sets only the int; gender keeps its old string, so getGenderSymbol may still reflect the
     * previous value.
     */
    public void setGenderCode(int genderCode) {
        this.genderCode = genderCode;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setReturnBody(String returnBody) {
        this.returnBody = returnBody;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImaccid(String imaccid) {
        this.imaccid = imaccid;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setImstatus(String imstatus) {
        this.imstatus = imstatus;
    }

    public void setGender(String gender) {
        this.gender = gender;
        // hasSetGender reads genderCode, so a "1" or "2" set here is mirrored there.
        if ("1".equals(gender) || "2".equals(gender)) {
            // Any other value, null or "0" included, leaves genderCode unchanged; parseInt only
            // sees the two checked strings, so it cannot throw here.
            this.genderCode = Integer.parseInt(gender);
        }
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getBindphone() {
        return bindphone;
    }

    public void setBindphone(String bindphone) {
        this.bindphone = bindphone;
    }

    public String getBindweixin() {
        return bindweixin;
    }

    public void setBindweixin(String bindweixin) {
        this.bindweixin = bindweixin;
    }

    /**
     * Maps genderCode, not gender, to a label: 1 gives 男, 2 gives 女, and anything else, such as
     * the default 0, gives 不详.
     */
    public String getGenderString() {
        String genderStr;
        switch (genderCode) {
            case 1:
                genderStr = "男";
                break;
            case 2:
                genderStr = "女";
                break;
            default:
                genderStr = "不详";
                break;
        }
        return genderStr;
    }

    /**
     * Returns the male drawable only when gender equals "1"; any other value, null included, gives
     * the female drawable, and genderCode is not consulted.
     */
    public int getGenderSymbol() {
        return GENDER_MALE.equals(gender) ? R.drawable.sex_man : R.drawable.sex_woman;
    }

    public boolean isInfoIsOk() {
        return infoIsOk;
    }

    public void setInfoIsOk(boolean infoIsOk) {
        this.infoIsOk = infoIsOk;
    }

    public List<AttachBean> getPics() {
        return pics;
    }

    public void setPics(List<AttachBean> pics) {
        this.pics = pics;
    }

    public List<AttachBean> getVideos() {
        return videos;
    }

    public void setVideos(List<AttachBean> videos) {
        this.videos = videos;
    }

    public List<SkillBean> getSkills() {
        return skills;
    }

    public void setSkills(List<SkillBean> skills) {
        this.skills = skills;
    }

    public List<SkillBean> getLabels() {
        return labels;
    }

    public void setLabels(List<SkillBean> labels) {
        this.labels = labels;
    }
}
