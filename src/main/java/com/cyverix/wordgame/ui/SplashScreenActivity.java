/*
 * Shows the splash layout, then after a fixed delay finishes itself and opens HomeActivity. The
 * delay runs on a java.util.Timer that onDestroy cancels. Every onResume also sends a registration
 * HTTP request.
 */
package com.cyverix.wordgame.ui;

import android.content.Intent;
import android.os.Bundle;

import com.cyverix.wordgame.R;
import com.cyverix.wordgame.request.RegisterHttpRequest;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends BaseActivity {
    /**
     * Delay before leaving the splash screen, in milliseconds (4000 = 4 s).
     */
    private int mSplashTime = 4000;
    private Timer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the main thread; the splash is finished
                // before the home screen is started.
                SplashScreenActivity.this.finish();
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
            }
        }, mSplashTime);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new request object is created and executed on every resume, not only on the first
        // launch.
        RegisterHttpRequest registerRequest = new RegisterHttpRequest(getApplicationContext());
        registerRequest.execute();
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen, or the timer finishing it, ends the timer and its thread
        mTimer.cancel();
        super.onDestroy();
    }

}
