/*
 * Three success and failure pairs: a submission reports a message, the token request delivers a
 * TokenBean, and the report-type load delivers ReportTypeBean entries; each failure carries a
 * message.
 */
package app.mvp.contract;

import app.ui.mvp.MvpView;
import com.evtenia.withme.entrance.bean.TokenBean;
import com.evtenia.withme.home.bean.ReportTypeBean;

import java.util.List;

public interface ReportView extends MvpView {
    void onSubmitSuccess(String message);
    void onSubmitFailure(String message);

    void getTokenSuccess(TokenBean tokenBean);
    void getTokenFailure(String message);


    void getReportTypesSuccess(List<ReportTypeBean> reportTypeBeans);
    void getReportTypesFailure(String message);
}
