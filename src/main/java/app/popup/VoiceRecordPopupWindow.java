/*
 * Shows a centered popup for press-and-hold voice notes and plays saved clips back.
 * RecordTouchListener on the record area starts the wave, the chronometer and startRecording on
 * press, and dismisses the popup on release. RecordDismissListener then stops the recorder,
 * computes the length from startTime and hands the path and duration to recordFinishListener.
 * These classes share the public recorder, outputPath, startTime and recordDuration fields, so
 * startRecording must run before dismiss for a clip to be reported. playAudio works on its own and
 * uses player and playing to refuse a new clip while one plays.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import app.shared.util.helper.ActivityNavigator;
import app.util.DeviceUtils;
import app.util.UserInfoCache;

import com.netease.nim.uikit.R;
import com.evtenia.withme.framework.widgets.WaveView;

import java.io.File;
import java.io.IOException;

public class VoiceRecordPopupWindow extends PopupWindow {
    public Context context;
    public WaveView waveView;
    public LinearLayout recordArea;
    public Chronometer timer;
    /**
     * The point where the finger first went down, used to measure upward drags.
     */
    public PointF touchStart;

    public String outputPath;
    public MediaRecorder recorder;
    /**
     * Wall-clock milliseconds at which the recorder started; set only after start succeeds.
     */
    public long startTime;
    public long recordDuration;

    public RecordFinishListener recordFinishListener;
    public MediaPlayer player;
    /**
     * True from the prepared callback until completion; playAudio ignores calls while it is set.
     */
    public boolean playing;

    /**
     * Gets the saved file path and the wall-clock length in milliseconds once recording stops;
     * the path is null when nothing was captured.
     */
    public interface RecordFinishListener {
        void onRecordFinish(String filePath, long duration);
    }

    public VoiceRecordPopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mPopupView = inflater.inflate(R.layout.popup_voice_record, null);

        touchStart = new PointF();
        TextView hintText = mPopupView.findViewById(R.id.relativeLayout);
        waveView = mPopupView.findViewById(R.id.waveView);
        recordArea = mPopupView.findViewById(R.id.recordArea);
        TextView operateText = mPopupView.findViewById(R.id.operateText);
        timer = mPopupView.findViewById(R.id.chronometer);

        waveView.setDuration(4500);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(Color.parseColor("#0084FF"));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        recordArea.setOnTouchListener(new RecordTouchListener(this));

        this.setOnDismissListener(new RecordDismissListener(this));

        this.setContentView(mPopupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    public final void startRecording() {
        // Clips go in the app's external files folder under uid/audio, one folder per user id.
        String dir = UserInfoCache.getUid() + File.separator + "audio";
        String path = "";
        // The path stays empty when external storage is removed or the folder cannot be made. In
        // that case no recorder is created, so dismissing reports nothing.
        if (!Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())) {
            File audioDir = new File(DeviceUtils.appContext.getExternalFilesDir(""), dir);
            if (!audioDir.exists()) {
                if (audioDir.mkdirs()) {
                    path = audioDir.getAbsolutePath();
                }
            } else {
                path = audioDir.getAbsolutePath();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            // File names are the current time in milliseconds plus .mp4, so a folder ending in
            // audio and a time of 1000 give audio/1000.mp4.
            outputPath = ActivityNavigator.newBuilder(path).append(File.separator).append(System.currentTimeMillis()).append(".mp4").toString();
            File file = new File(outputPath);
            recorder = new MediaRecorder();
            // MediaRecorder requires the source before the output format, and the format before
            // the output file and encoder; reordering these calls throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//AAC 封装成MP4格式
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(192000);
            try {
                recorder.prepare();
                recorder.start();
                // startTime is taken only after start returns, so the reported length leaves out
                // prepare time.
                startTime = System.currentTimeMillis();
            } catch (IOException e) {
                // Nothing is recorded: the recorder is let go and no path names the missing file.
                e.printStackTrace();
                recorder.release();
                recorder = null;
                outputPath = null;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Besides restoring the host window's opacity, dismissing fires the RecordDismissListener,
        // which stops and reports any recording.
        setWindowAlpha(1.0f);

    }

    public void toggle(View parent) {
        if (this.isShowing()) {
            dismiss();
        } else {
            setWindowAlpha(0.5f);
            // Unlike the login and share popups, this one is centered over parent's window.
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public final void setWindowAlpha(float alpha) {
        // The cast requires an Activity context; the alpha dims the whole host window.
        WindowManager.LayoutParams params = ((Activity) this.context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) this.context).getWindow().setAttributes(params);
    }

    public void playAudio(String filePath) {
        // A null or empty path, or a call made while a clip is playing, is ignored.
        if (!TextUtils.isEmpty(filePath) && !playing) {
            player = new MediaPlayer();
            try {
                player.setDataSource(filePath);
                // The listener is set before preparing so that it receives the prepared event.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 装载完毕回调
                        player.start();
                        playing = true;
                    }
                });
                // prepareAsync returns at once; playback and the playing flag start later, in
                // onPrepared.
                player.prepareAsync();
            } catch (IOException e) {
                // The file cannot be opened: the player is let go and nothing plays.
                e.printStackTrace();
                player.release();
                player = null;
                return;
            }

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.stop();
                    player.reset();
                    player.release();
                    player = null;
                    // onPrepared set this to true, so it flips back to false and a new clip may be
                    // played.
                    playing = !playing;
                }
            });
        }
    }
}
