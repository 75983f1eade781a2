package com.evtenia.withme.home;

import static com.evtenia.withme.home.ProfileJobsTest.back;
import static com.evtenia.withme.home.ProfileJobsTest.child;
import static com.evtenia.withme.home.ProfileJobsTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.gallery.PhotoManager;

import com.evtenia.withme.R;
import com.evtenia.withme.TestHost;
import com.evtenia.withme.entrance.activity.GalleryManagerActivity;
import com.evtenia.withme.entrance.activity.SkillSettingsActivity;
import com.evtenia.withme.home.activity.AddGameIdActivity;
import com.evtenia.withme.home.activity.ApplyQualificationActivity;
import com.evtenia.withme.home.activity.HelpActivity;
import com.evtenia.withme.home.activity.QualificationCheckingActivity;
import com.evtenia.withme.home.activity.SkillDetailActivity;
import com.evtenia.withme.home.bean.SkillBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Skills: the ways and prices a user offers, and applying for a skill qualification with a picture
 * and a voice clip.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest {

    @Before
    public void setUp() {
        TestHost.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static SkillSettingsActivity settings() {
        SkillSettingsActivity a = Robolectric.buildActivity(SkillSettingsActivity.class).setup().get();
        TestHost.waitFor(() -> a.mElvSkills.getChildCount() == 2);
        return a;
    }

    @Test
    public void aHiddenWayAndAPickedPriceAreSavedAndShownAgain() {
        TestHost.login("13800000004");
        SkillSettingsActivity a = settings();
        View way = a.mElvSkills.getChildAt(1);
        TextView price = way.findViewById(R.id.item_skill_child_textPrice);
        assertEquals("80.0元", price.getText().toString());
        way.findViewById(R.id.item_skill_child_checkBox).performClick();
        way.findViewById(R.id.item_skill_child_priceLayout).performClick();
        ViewGroup content = a.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        InvitationOrderJobsTest.spin(firstPicker(picker), 2);
        ArrayList<View> confirm = new ArrayList<>();
        picker.findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        TestHost.waitFor(() -> "100.0元".equals(((TextView) a.mElvSkills.getChildAt(1).findViewById(R.id.item_skill_child_textPrice)).getText().toString()));
        a.mTvRightButton.performClick();
        TestHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());

        SkillSettingsActivity again = settings();
        View row = again.mElvSkills.getChildAt(1);
        assertEquals("100.0元", ((TextView) row.findViewById(R.id.item_skill_child_textPrice)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.item_skill_child_checkBox)).isChecked());
        assertTrue(((CheckBox) again.mElvSkills.getChildAt(0).findViewById(R.id.item_skill_parent_checkBox)).isChecked());
    }

    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
