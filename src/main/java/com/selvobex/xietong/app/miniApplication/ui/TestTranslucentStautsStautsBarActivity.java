/*
 * Activity that only sets the activity_test_translucent_stautsbar layout as its content and adds
 * no behaviour beyond FragmentActivity's defaults.
 */
package com.selvobex.xietong.app.miniApplication.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.selvobex.xietong.R;

public class TestTranslucentStautsStautsBarActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_translucent_stautsbar);
    }


}
