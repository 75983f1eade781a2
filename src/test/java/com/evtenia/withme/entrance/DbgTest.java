package com.evtenia.withme.entrance;

import android.view.Gravity;
import android.view.View;
import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.MainActivity;
import app.util.PrefsStore;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() {
        TestHost.backend();
        PrefsStore.getInstance().putBoolean("hasShowAgreement", true);
        TestHost.login("13900000699");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View icon = main.findViewById(R.id.home_sidebar_icon);
        System.out.println("DBG w=" + main.drawerLayout.getWidth() + " icon=" + icon + " frag.main=" + main.homeFragment.mainActivity);
        icon.performClick();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            System.out.println("DBG open=" + main.drawerLayout.isDrawerOpen(Gravity.START) + " vis=" + main.drawerLayout.isDrawerVisible(Gravity.START) + " left=" + main.refreshLayout.getLeft());
        }
        main.drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
        System.out.println("DBG after computeScroll open=" + main.drawerLayout.isDrawerOpen(Gravity.START) + " left=" + main.refreshLayout.getLeft());
        System.out.println("DBG auto=" + main.refreshLayout.autoRefresh() + " h=" + main.refreshLayout.getHeight() + " header=" + main.refreshLayout.getRefreshHeader());
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            System.out.println("DBG state=" + main.refreshLayout.getState());
        }
    }
}
