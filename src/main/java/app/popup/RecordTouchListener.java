/*
 * Turns a press on the record area into a voice recording. A press starts the wave, the
 * chronometer and the recorder, and a release dismisses the popup, whose dismiss listener stops
 * recording.
 */
package app.popup;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class RecordTouchListener implements View.OnTouchListener {
    public final VoiceRecordPopupWindow popup;

    public RecordTouchListener(VoiceRecordPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                popup.waveView.startWave();
                popup.touchStart.set(event.getX(), event.getY());
                popup.timer.setBase(SystemClock.elapsedRealtime());
                popup.timer.start();
                popup.startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                // Screen y grows downward, so this checks for an upward drag. A touch starting at
                // y 300 and moving to 270 gives 30, which is above 20, so the wave stops while
                // recording goes on.
                if (popup.touchStart.y - event.getY() > 20) {
                    popup.waveView.stopWave();
                }
                break;
            case MotionEvent.ACTION_UP:
                popup.waveView.stopWave();
                popup.dismiss();
                break;
            default:
                break;
        }
        // Consuming every event keeps later move and up events coming to this listener.
        return true;
    }


}
