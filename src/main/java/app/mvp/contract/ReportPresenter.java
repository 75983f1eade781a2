/*
 * Presenter for ReportView with three calls: submit a ReportRequest, request a token for an
 * orderId and reportType, and load the report types.
 */
package app.mvp.contract;

import app.ui.mvp.Presenter;
import com.evtenia.withme.home.bean.ReportRequest;

public abstract class ReportPresenter extends Presenter<ReportView> {
    public abstract void submitReport(ReportRequest reportRequest);

    public abstract void requestReportToken(String orderId, String reportType);

    public abstract void loadReportTypes();
}
