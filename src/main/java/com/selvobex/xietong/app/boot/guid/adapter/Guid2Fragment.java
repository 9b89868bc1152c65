/*
 * Shows the second guide page by inflating its layout; attachToRoot is false because the fragment
 * manager attaches the returned view.
 */
package com.selvobex.xietong.app.boot.guid.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.xietong.R;

/**
 * 引导页2
 */
public class Guid2Fragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guid2, container, false);
	}
}
