// Stand-in for the NIM IM service: an in-process IM client and server with an in-memory message store and user profiles.
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程内的 IM：登录状态、观察者和按对方帐号存放的单聊消息。测试或启动器用
 * {@link #receiveP2PMessage} 投递一条来信，就像 IM 服务器推送一样。
 */
public final class InProcessIm implements AuthService, AuthServiceObserver, MsgService {

    /** 帐号或令牌为空时的登录失败码 */
    public static final int CODE_INVALID_ACCOUNT = 302;

    public static final InProcessIm instance = new InProcessIm();

    public final List<Observer<StatusCode>> onlineStatusObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<List<OnlineClient>>> otherClientsObservers = new CopyOnWriteArrayList<>();
    public final List<Observer<LoginSyncStatus>> loginSyncObservers = new CopyOnWriteArrayList<>();

    /** 会话，键为对方帐号 */
    public final Map<String, Conversation> conversations = new LinkedHashMap<>();

    /** IM 服务器上各帐号的资料（名字、头像），键为帐号；由 App 的服务器登记 */
    public final Map<String, UserInfo> profiles = new ConcurrentHashMap<>();

    /** 登记或更新帐号的名字和头像 */
    public void updateProfile(String account, String name, String avatar) {
        profiles.put(account, new Profile(account, name, avatar));
    }

    /**
     * 非空帐号和令牌登录成功，之后告诉观察者在线并同步数据；否则以 CODE_INVALID_ACCOUNT 失败。
     */
    public void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            if (callback != null) {
                callback.onFailed(CODE_INVALID_ACCOUNT);
            }
            return;
        }
        NimSdk.account = info.getAccount();
        if (callback != null) {
            callback.onSuccess(info);
        }
        notifyAll(onlineStatusObservers, StatusCode.LOGINED);
        notifyAll(otherClientsObservers, Collections.<OnlineClient>emptyList());
        notifyAll(loginSyncObservers, LoginSyncStatus.BEGIN_SYNC);
        notifyAll(loginSyncObservers, LoginSyncStatus.SYNC_COMPLETED);
    }

    /** 注销：清空本地消息，告诉观察者已离线 */
    @Override
    public void logout() {
        if (NimSdk.account == null) {
            return;
        }
        NimSdk.account = null;
        synchronized (conversations) {
            conversations.clear();
        }
        notifyAll(onlineStatusObservers, StatusCode.UNLOGIN);
    }

    public boolean isLoggedIn() {
        return NimSdk.account != null;
    }

    /** 对方发来一条文字消息：记入会话，未读数加一 */
    public void receiveP2PMessage(String fromAccount, String text, long time) {
        synchronized (conversations) {
            Conversation conversation = conversation(fromAccount);
            conversation.messages.add(new Message(fromAccount, text, time));
            conversation.unreadCount++;
        }
    }

    /** 本帐号发给对方一条文字消息 */
    public void sendP2PMessage(String toAccount, String text) {
        synchronized (conversations) {
            conversation(toAccount).messages.add(new Message(NimSdk.account, text, System.currentTimeMillis()));
        }
    }

    /** 取会话，没有就建一个 */
    public Conversation conversation(String account) {
        synchronized (conversations) {
            Conversation conversation = conversations.get(account);
            if (conversation == null) {
                conversation = new Conversation(account);
                conversations.put(account, conversation);
            }
            return conversation;
        }
    }

    public void markRead(String account) {
        synchronized (conversations) {
            conversation(account).unreadCount = 0;
        }
    }

    @Override
    public List<RecentContact> queryRecentContacts() {
        List<RecentContact> contacts = new ArrayList<>();
        synchronized (conversations) {
            for (Conversation conversation : conversations.values()) {
                if (!conversation.messages.isEmpty()) {
                    contacts.add(conversation);
                }
            }
        }
        Collections.sort(contacts, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return contacts;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(onlineStatusObservers, observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        register(otherClientsObservers, observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        register(loginSyncObservers, observer, register);
    }

    private static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void notifyAll(List<Observer<T>> observers, T event) {
        for (Observer<T> observer : observers) {
            observer.onEvent(event);
        }
    }

    /**
     * 一个帐号的资料
     */
    public static class Profile implements UserInfo {
        public final String account;
        public final String name;
        public final String avatar;

        public Profile(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * 一条单聊文字消息
     */
    public static class Message {
        public final String fromAccount;
        public final String text;
        public final long time;

        public Message(String fromAccount, String text, long time) {
            this.fromAccount = fromAccount;
            this.text = text;
            this.time = time;
        }
    }

    /**
     * 与一个帐号的单聊会话，也是最近会话列表的一项
     */
    public static class Conversation implements RecentContact {
        public final String contactId;
        public final List<Message> messages = new ArrayList<>();
        public int unreadCount;

        public Conversation(String contactId) {
            this.contactId = contactId;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getContent() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1).text;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return SessionTypeEnum.P2P;
        }

        @Override
        public long getTime() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).time;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
