/*
 * A tree node. Each entry has a name and a list of children of the same type. Nothing initialises
 * that list, so it can be null.
 */
package com.evtenia.withme.home.bean;

import java.util.List;

/**
 * 职业项，node 为下一级职业
 */
public class ProfessionalBean {

    public String name;//名称
    public List<ProfessionalBean> node;//子职业

    public String getName() {
        return name;
    }

    public List<ProfessionalBean> getNode() {
        return node;
    }
}
