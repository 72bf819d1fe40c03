/*
 * Embeds HMReimburseUnCheckMain through a LocalActivityManager that is rebuilt in each
 * onCreateView, passing the host's class name as the "class" extra. No dispatchResume is sent.
 * Instead, onResume finds the embedded activity under "activity2" and calls its onResume directly,
 * so its resume logic reruns each time the fragment resumes. onDestroyView destroys the manager.
 */
package com.melnetor.e.test.manage.fragment.wipe;

import android.app.Fragment;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melnetor.e.R;
import com.melnetor.e.reimburse.activity.HMReimburseUnCheckMain;

public class FragmentWipeUnchecked extends Fragment {

	private LocalActivityManager mLocalActivityManager ;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if(view == null){
			view = inflater.inflate(R.layout.hmapproval_wainting_main,null);
		}

		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);

		Intent i = new Intent(getActivity(), HMReimburseUnCheckMain.class);
		i.putExtra("class",getActivity().getClass().getName());
		final Window window = mLocalActivityManager.startActivity("activity2", i);
		return window.getDecorView();
	}

	@Override
	public void onResume() {
		super.onResume();
		refshData();
	}

	/**
	 * Depends on onCreateView having already set mLocalActivityManager and started the activity
	 * under "activity2".
	 */
	private void refshData() {
		HMReimburseUnCheckMain hmReimburseUnCheckMain = (HMReimburseUnCheckMain)mLocalActivityManager.getActivity("activity2");
		hmReimburseUnCheckMain.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next onCreateView makes a new manager, so this one and its activity end here.
		mLocalActivityManager.dispatchDestroy(true);
	}

}
