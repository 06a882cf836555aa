/*
 * Wraps a CountDownTimer with a one-second interval: the text is set before the start, on each
 * tick, and to zero at the finish.
 */
package app.dialog;

import android.os.CountDownTimer;

import com.renbera.speakerbooster.widget.StrokeTextView;

import java.util.Locale;

/**
 * Counts down from millis, writing the time left as hh:mm:ss into the text view every second.
 */
public class DialogHelper {

    public static DialogListener finishCallback;

    public final long millis;
    public final StrokeTextView textView;

    public DialogHelper(long millis, StrokeTextView textView) {
        this.millis = millis;
        this.textView = textView;
    }

    public CountDownTimer start() {
        CountDownTimer timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
            }
        };
        // Shown before start, so the full time is visible without waiting for the first tick.
        showTime(millis);
        return timer.start();
    }

    public final void showTime(long millisLeft) {
        long seconds = millisLeft / 1000;
        // Hours do not wrap and division truncates: 90061000 ms shows 25:01:01, 1999 ms shows
        // 00:00:01.
        textView.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    public interface DialogListener {
    }
}
