/*
 * Finishes hiding an ActionSheet once its exit animation ends, by making it GONE and detaching it
 * from its window manager.
 */
package app.popup;

import android.view.View;
import android.view.animation.Animation;

import com.evtenia.withme.framework.widgets.ActionSheet;

public class SheetHideListener implements Animation.AnimationListener {
    public final ActionSheet sheet;

    public SheetHideListener(ActionSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        sheet.setVisibility(View.GONE);
        // removeView throws for a view that is not attached, so a sheet that is already detached
        // is only hidden.
        if (sheet.getParent() != null) {
            sheet.windowManager.removeView(sheet);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
