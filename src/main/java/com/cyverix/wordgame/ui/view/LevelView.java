/*
 * Builds one tile of a level-selection screen: it inflates a layout, labels the button with the
 * level number and shows that level's score threshold. It unlocks the button, which starts the
 * game activity for that level, only when the saved user score allows it. initView must run before
 * initData, because initData writes into the views that initView looks up.
 */
package com.cyverix.wordgame.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyverix.wordgame.R;
import com.cyverix.wordgame.data.model.Level;
import com.cyverix.wordgame.data.provider.WordDataProvider;
import com.cyverix.wordgame.ui.GameActivity;

public class LevelView extends RelativeLayout {

    /**
     * Indexed by level number minus one, so levels 1 to 6 map here; for example, level 3 needs
     * 1400.
     */
    private static final int[] levelToPass = new int[]{100, 600, 1400, 2500, 3000, 5000};
    private Button mLevelBtn;
    private TextView mLevelToPassTextView;
    private Level mLevel;

    public LevelView(Context context, Level level) {
        super(context);
        mLevel = level;
        initView();
        initData();
    }

    private void initEvent() {
        mLevelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent gameIntent = new Intent(getContext(), GameActivity.class);
                gameIntent.putExtra("level_number", mLevel.getNumber());
                // Allows the start even when the view's context is not an Activity.
                gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(gameIntent);
            }
        });
    }

    private void initView() {
        inflate(getContext(), R.layout.level_item, this);
        mLevelBtn = findViewById(R.id.level_btn);
        mLevelToPassTextView = findViewById(R.id.level_to_pass);
    }

    private void initData() {
        mLevelBtn.setText(getContext().getString(R.string.level) + " " + mLevel.getNumber());
        mLevelToPassTextView.setText(levelToPass[mLevel.getNumber() - 1] + "");
        int userScore = WordDataProvider.getInstance(getContext()).getUserScore();
        if (mLevel.getNumber() == 1) {
            mLevelToPassTextView.setVisibility(INVISIBLE);
        } else {
            mLevelToPassTextView.setVisibility(VISIBLE);
        }
        // Level 1 is always open. A score of 500 keeps level 2 (600) greyed out with no click
        // listener.
        if (userScore < levelToPass[mLevel.getNumber() - 1] && mLevel.getNumber() != 1) {
            mLevelBtn.setBackgroundResource(R.drawable.level_disabled_btn_background);
        } else {
            initEvent();
        }
    }
}
