package com.cyverix.wordgame.ui;

import android.app.Activity;

/**
 * Base of the game's screens.
 */
public class BaseActivity extends Activity {
}
