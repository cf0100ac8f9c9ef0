/*
 * Home screen, whose only control is the play button that starts LevelActivity.
 */
package com.cyverix.wordgame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyverix.wordgame.R;

public class HomeActivity extends BaseActivity {

    private Button mPlayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mPlayButton = findViewById(R.id.home_play_btn);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LevelActivity is started on top of this screen, so back returns here.
                startActivity(new Intent(HomeActivity.this, LevelActivity.class));
            }
        });
    }
}
