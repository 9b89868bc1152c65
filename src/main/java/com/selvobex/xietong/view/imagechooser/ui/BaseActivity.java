package com.selvobex.xietong.view.imagechooser.ui;

import android.app.Activity;

/**
 * Activity基类
 */
@Deprecated
public class BaseActivity extends Activity {
}
