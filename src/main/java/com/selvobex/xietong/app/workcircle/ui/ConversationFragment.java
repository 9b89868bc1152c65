/*
 * A bare support-library fragment whose creation does nothing beyond the base Fragment lifecycle.
 */
package com.selvobex.xietong.app.workcircle.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ConversationFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
