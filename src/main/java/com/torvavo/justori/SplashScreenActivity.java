/*
 * Shows the splash layout, then after two seconds opens the login screen with no transition
 * animation and closes itself so Back does not return to it. The timer field links the lifecycle
 * callbacks: onStop cancels it, so the login screen only opens while the splash is visible, and
 * onRestart starts it again.
 */
package com.torvavo.justori;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {

    private CountDownTimer countDownTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.torvavo.justori.R.layout.activity_splash_screen);



        try {
            // A 2000 ms countdown with 1000 ms ticks; onTick does nothing, so only onFinish has an
            // effect.
            countDownTimer = new CountDownTimer(2000, 1000) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    try {

                        Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish(); // Closes the splash screen

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            countDownTimer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (countDownTimer != null) {
            // start() runs the countdown again from the full 2000 ms rather than resuming where
            // onStop cancelled it.
            countDownTimer.start();
        }
    }
}
