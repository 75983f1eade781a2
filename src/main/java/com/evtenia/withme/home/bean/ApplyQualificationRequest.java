/*
 * Holds seven String fields for a skill qualification application. Each field is exposed both as a
 * public field and through a getter and setter that only read or write it. Nothing is checked or
 * converted, so any field stays null until set.
 */
package com.evtenia.withme.home.bean;

public class ApplyQualificationRequest {
    /**
     * 技能ID 项目
     */
    public String gameId;


    /**
     * 技能简介
     */
    public String intro;
    /**
     * 音频
     */
    public String skillAudio;
    /**
     * 段位
     */
    public String skillLevel;
    /**
     * 游戏图片
     */
    public String skillPhoto;

    /**
     * 技能类型 是游戏 还是其他
     */
    public String skillType;

    /**
     * 用户图片
     */
    public String userPhoto;


    public String getGameId() {
        return gameId;
    }

    public String getIntro() {
        return intro;
    }

    public String getSkillAudio() {
        return skillAudio;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public String getSkillPhoto() {
        return skillPhoto;
    }

    /**
     * Kept as a String here, while SkillBean holds its type as an int, so any mapping between the
     * two happens outside this class.
     */
    public String getSkillType() {
        return skillType;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setSkillAudio(String skillAudio) {
        this.skillAudio = skillAudio;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public void setSkillPhoto(String skillPhoto) {
        this.skillPhoto = skillPhoto;
    }

    public void setSkillType(String skillType) {
        this.skillType = skillType;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
