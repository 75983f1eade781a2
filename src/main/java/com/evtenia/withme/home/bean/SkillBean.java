/*
 * Describes one skill entry: display text, pictures and audio, example material, level data, a
 * list of InvitationWayBean options, a selection flag and review state. checkStatus is an int
 * matched against the STATUS_ constants. isGame reports whether type equals TYPE_GAMES, that is 2.
 * The class implements Serializable and otherwise offers plain getters and setters over public
 * fields.
 */
package com.evtenia.withme.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 技能项
 */
public class SkillBean implements Serializable {

    /**
     * Named values for checkStatus; the passed and rejected names contain a double underscore and
     * must be written exactly so.
     */
    public final static int STATUS_UNCHECKED = 0;
    public final static int STATUS__CHECKED_PASSED = 1;
    public final static int STATUS_WAIT_CHECKED = 2;
    public final static int STATUS__CHECKED_REJECTED = 3;
    /**
     * isGame compares type against this value.
     */
    public static final int TYPE_GAMES = 2;
    public static final int INVITATION_WAY_STATUS = 1;
    /**
     * level, skillLevel, showLevel and levels are four separate fields; no method here derives one
     * from another.
     */
    public String level;
    /**
     * 游戏静态资源的头像url
     */
    public String pic;

    /**
     * id is an int, while gameId is a String like the gameId in ApplyQualificationRequest.
     */
    public int id;
    public int code;
    public String gameId;

    public String skillLevel;
    public String headExample;

    /**
     * skillPhoto and skillAudio match the same-named String fields of ApplyQualificationRequest.
     */
    public String skillPhoto;
    public String skillAudio;

    public String skillExample;

    /**
     * 要求
     */
    public String requirement;

    /**
     * 技能说明
     */
    public String instruction;

    /**
     * 技能介绍
     */
    public String intro;
    /**
     * 上传资源
     */
    public String userPhoto;


    /**
     * 示范音频
     */
    public String skillExampleIns;
    /**
     * 语音
     */
    public String audioIns;

    /**
     * 名称
     */
    public String name;

    /**
     * 是否显示
     */
    public boolean show;

    public int showID;
    public int showLevel;

    /**
     * 等级
     */
    public List<String> levels;

    /**
     * 不是按等级申请的
     */
    public List<InvitationWayBean> types;
    /**
     * Selection flag for the whole skill, separate from the isSelected flag on each
     * InvitationWayBean in types.
     */
    public boolean isSelected;

    /**
     * 0 未审核
     * 1 审核通过
     * 2 待审核
     * 3 驳回
     */
    public int checkStatus;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getAudioIns() {
        return audioIns;
    }

    public void setAudioIns(String audioIns) {
        this.audioIns = audioIns;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Compare the result with the STATUS_ constants; 0 is also the default for a bean whose
     * checkStatus was never set.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getHeadExample() {
        return headExample;
    }

    public void setHeadExample(String headExample) {
        this.headExample = headExample;
    }

    /**
     * Reads type, which is declared further down; field order in the source does not matter in
     * Java.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * 2 是游戏
     */
    public int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getShowID() {
        return showID;
    }

    public void setShowID(int showID) {
        this.showID = showID;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public String getSkillAudio() {
        return skillAudio;
    }

    public void setSkillAudio(String skillAudio) {
        this.skillAudio = skillAudio;
    }

    public String getSkillExample() {
        return skillExample;
    }

    public void setSkillExample(String skillExample) {
        this.skillExample = skillExample;
    }

    public String getSkillExampleIns() {
        return skillExampleIns;
    }

    public void setSkillExampleIns(String skillExampleIns) {
        this.skillExampleIns = skillExampleIns;
    }

    public String getSkillLevel() {
        return skillLevel;
    }

    public void setSkillLevel(String skillLevel) {
        this.skillLevel = skillLevel;
    }

    public String getSkillPhoto() {
        return skillPhoto;
    }

    public void setSkillPhoto(String skillPhoto) {
        this.skillPhoto = skillPhoto;
    }

    /**
     * Has no matching setter, so instruction changes only through the public field.
     */
    public String getInstruction() {
        return instruction;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    /**
     * May return null when levels was never set.
     */
    public List<String> getLevels() {
        return levels;
    }

    public void setLevels(List<String> levels) {
        this.levels = levels;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits this bean's list; it is null
     * until set.
     */
    public List<InvitationWayBean> getTypes() {
        return types;
    }

    public void setTypes(List<InvitationWayBean> types) {
        this.types = types;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Example: type 2 gives true; type 1, or 0 for a bean whose type was never set, gives false.
     */
    public boolean isGame(){
        return  type==TYPE_GAMES;
    }
}
