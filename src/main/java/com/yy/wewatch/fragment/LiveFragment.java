/*
 * Supplies a static screen: onCreateView inflates the fragment_live layout into the container
 * without attaching it and returns it, keeping no state of its own.
 */
package com.yy.wewatch.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.wewatch.R;

public class LiveFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, container, false);
		return view;
	}
	
}
