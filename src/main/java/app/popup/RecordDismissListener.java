package app.popup;

import android.os.SystemClock;
import android.widget.PopupWindow;

import java.io.File;

/**
 * Runs on any dismissal, so recording ends whether the finger lifted or the popup closed another
 * way.
 */
public class RecordDismissListener implements PopupWindow.OnDismissListener {
    public final VoiceRecordPopupWindow popup;

    public RecordDismissListener(VoiceRecordPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.timer.stop();
        popup.timer.setBase(SystemClock.elapsedRealtime());
        // When no recorder was made, no callback fires. Duration is in milliseconds: start 1000
        // and end 4500 give 3500. A stop before any sound was captured throws; that file holds no
        // clip, so it is deleted and the callback gets no path.
        if (popup.recorder != null) {
            try {
                popup.recorder.stop();
            } catch (RuntimeException e) {
                new File(popup.outputPath).delete();
                popup.outputPath = null;
            }
            popup.recorder.release();
            popup.recorder = null;
            popup.recordDuration = System.currentTimeMillis() - popup.startTime;
            if (popup.recordFinishListener != null) {
                popup.recordFinishListener.onRecordFinish(popup.outputPath, popup.recordDuration);
            }
        }
    }
}
