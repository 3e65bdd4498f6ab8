/*
 * Shows a short message passed in the TEXT extra for two seconds. The text fades in after a 50 ms
 * delay and fades out late enough to finish inside that window. The screen is kept on meanwhile,
 * and after 2000 ms the activity closes with a custom exit animation.
 */
package by.norromex.play16.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.norromex.play16.R;

public class PromotionActivity extends Activity {

    public static final String TEXT = "text";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        String text = getIntent().getStringExtra(TEXT);
        final TextView textView = findViewById(R.id.tv_activity_activity_text);
        RelativeLayout relativeLayout = findViewById(R.id.rl_activity_promotion_container);
        textView.setText(text);
        final long durationOfAnimate = textView.animate().getDuration();
        final long delay = 50;
        // Worked example: with a 300 ms animator duration, (300 + 50) * 2 = 700, so the fade-out
        // waits 1300 ms. Fade-in ends at 350, and fade-out runs from 1650 to 1950, before the 2000
        // ms close; a very long duration clamps the wait at 0.
        final long fadeOutDelay = Math.max(0, 2000 - (durationOfAnimate + delay) * 2);
        // Starts transparent so the fade-in animates from invisible.
        textView.setAlpha(0f);
        textView.animate().alpha(1.0f).setStartDelay(delay).withEndAction(new Runnable() {
            @Override
            public void run() {
                textView.animate().alpha(0f).setStartDelay(fadeOutDelay);
            }
        });
        relativeLayout.setKeepScreenOn(true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PromotionActivity.this.finish();
                PromotionActivity.this.overridePendingTransition(0, R.anim.exit_activity);
            }
        }, 2000);
    }
}
