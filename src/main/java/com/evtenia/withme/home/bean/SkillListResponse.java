/*
 * Groups skills into three lists of SkillBean: ones the user already has, entertainment items and
 * game items. Each is a plain field with a getter and setter and stays null until set.
 */
package com.evtenia.withme.home.bean;

import java.util.List;

public class SkillListResponse {

    /**
     * 已有技能
     */

    public List<SkillBean> hasSkills;


    /**
     *娱乐项目
     */
    public List<SkillBean> entertainments;


    /**
     * 游戏项目
     */
    public List<SkillBean> games;

    public List<SkillBean> getEntertainments() {
        return entertainments;
    }

    public List<SkillBean> getGames() {
        return games;
    }

    public List<SkillBean> getHasSkills() {
        return hasSkills;
    }

    public void setEntertainments(List<SkillBean> entertainments) {
        this.entertainments = entertainments;
    }

    /**
     * Stores any list as given; isGame is not checked on its entries.
     */
    public void setGames(List<SkillBean> games) {
        this.games = games;
    }

    public void setHasSkills(List<SkillBean> hasSkills) {
        this.hasSkills = hasSkills;
    }
}
