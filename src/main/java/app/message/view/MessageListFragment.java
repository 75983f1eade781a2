/*
 * Shows the combined message list in a ListView with pull-to-refresh only. The list holds server
 * rows first, followed by rows built from recent chat contacts. One refresh runs in two steps:
 * getDataSuccess rebuilds messages and asks the presenter for recent contacts. Their answer
 * arrives in showRecentContacts or showError, and only those callbacks or getDataFailure stop the
 * refresh animation. Tapping a row routes on its typeTiding value to another screen or a
 * one-to-one chat.
 */
package app.message.view;

import android.view.View;
import android.widget.ListView;

import app.adapter2.MessageListAdapter;
import app.message.contract.MessagePresenter;
import app.message.contract.MessageView;
import app.message.presenter.MessagePresenterImpl;
import app.ui.mvp.MvpFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evtenia.withme.R;
import com.evtenia.withme.message.activity.ServiceMessageActivity;
import com.evtenia.withme.message.activity.SystemMessageActivity;
import com.evtenia.withme.message.bean.MessageBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.common.CommonUtils;
import app.shared.util.helper.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends
        MvpFragment<MessageView, MessagePresenter> implements MessageView {

    public SmartRefreshLayout refreshLayout;
    public ListView           listView;

    public MessageListAdapter adapter;
    /**
     * Rows behind the list, created in initView. getDataSuccess clears and refills it and
     * showRecentContacts appends to it, each followed by notifyDataSetChanged.
     */
    public List<MessageBean>  messages;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_list;
    }

    @Override
    public MessageView createView() {
        return this;
    }

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenterImpl();
    }

    @Override
    public void initView(View root) {
        // Must exist before getDataSuccess or showRecentContacts run, since both change it without
        // a null check.
        messages = new ArrayList<>();
        adapter = new MessageListAdapter(activity);
        adapter.setItems(messages);

        refreshLayout = root.findViewById(R.id.refreshLayout);
        listView = root.findViewById(R.id.listView);
    }

    @Override
    public void getDataFailure(String message) {
        // Only ends the refresh; rows already shown stay, and loadRecent is not called, so no
        // contact rows are added.
        refreshLayout.finishRefresh();
        CommonUtils.showToast(activity, message);
    }

    @Override
    public void loadData() {
        presenter.loadData();
    }

    @Override
    public void setupListeners() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter == null) {
                return;
            }
            // The tapped row is read from adapter.items at the clicked position; a null list or
            // null bean ignores the tap.
            List<MessageBean> items = adapter.items;
            MessageBean messageBean = items == null ? null : items.get(position);
            if (messageBean != null) {
                int typeTiding = messageBean.getTypeTiding();
                // Example: typeTiding 2 opens SystemMessageActivity, 4 opens a chat with the
                // bean's contactId, and 3 or any other value does nothing.
                switch (typeTiding) {
                    case 1:
                        // Starts the screen only while the fragment still holds its activity.
                        if (activity != null) {
                            ActivityNavigator.start(activity, ServiceMessageActivity.class);
                        }
                        break;
                    case 2:
                        if (activity != null) {
                            ActivityNavigator.start(activity, SystemMessageActivity.class);
                        }
                        break;
                    case 3:
                        break;
                    case 4:
                        NimUIKit.startP2PSession(getActivity(), messageBean.getContactId());
                        break;
                }
            }
        });
        refreshLayout.setEnableRefresh(true);
        // Load-more is switched off, which is why onLoadMore below is empty; each refresh rebuilds
        // the whole list instead.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Starts the two-step reload; the indicator keeps spinning until the contact step
                // or a failure reports back.
                presenter.loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("main_msg_all");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_msg_all");
    }

    @Override
    public void getDataSuccess(final List<MessageBean> data) {
        // The server rows show at once; recent contacts are appended when that step reports back.
        messages.clear();
        if (!CommonUtils.isEmpty(data)) {
            messages.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // Called even when data is empty, so every successful refresh goes on to the contact step,
        // where the refresh indicator is finished.
        presenter.loadRecent();
    }

    //recent 返回失败时，刷新列表并提示
    @Override
    public void showError(String message) {
        // Ends the refresh begun in onRefresh; server rows set by getDataSuccess stay in the list.
        refreshLayout.finishRefresh();
        adapter.notifyDataSetChanged();
        CommonUtils.showToast(activity, message);
    }

    //typeTiding	int	消息类型 1-服务消息 2-系统消息 3-约玩消息人 4 聊天
    @Override
    public void showRecentContacts(List<RecentContact> data) {
        refreshLayout.finishRefresh();
        if (!CommonUtils.isEmpty(data)) {
            for (RecentContact recentContact : data) {
                if (recentContact != null) {
                    MessageBean messageBean = new MessageBean();
                    // Only P2P sessions get typeTiding 4, so only they open a chat on tap; other
                    // session types keep MessageBean's default value.
                    if (recentContact.getSessionType() == SessionTypeEnum.P2P) {
                        messageBean.setTypeTiding(4);
                    }
                    messageBean.setCreateTime(recentContact.getTime());
                    messageBean.setContent(recentContact.getContent());
                    // The unread count is kept as text, e.g. 3 becomes "3".
                    messageBean.setNoReadNum(recentContact.getUnreadCount() + "");
                    messageBean.setContactId(recentContact.getContactId());
                    // Added after the server rows; since getDataSuccess clears messages before
                    // asking for contacts, each refresh yields server rows followed by one set of
                    // contacts.
                    messages.add(messageBean);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


}
