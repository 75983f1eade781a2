/*
 * Presenter for SkillListView with one parameterless skill-list load.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;

public abstract class SkillListPresenter extends Presenter<SkillListView> {
    public abstract void loadSkillList();
}
