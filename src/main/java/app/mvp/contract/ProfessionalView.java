/*
 * Two callback pairs: a profile submit returns a UserInfo on success, and the professionals load
 * returns ProfessionalBean entries; both failures carry messages.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.UserInfo;
import com.evtenia.withme.home.bean.ProfessionalBean;

import java.util.List;

public interface ProfessionalView extends MvpView {

    void submitSuccess(UserInfo userInfo);
    void submitFailure(String errorMsg);

    void getDataSuccess(List<ProfessionalBean> professionalBeans);
    void getDataFailure(String msg);
}
