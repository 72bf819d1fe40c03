/*
 * Hosts HMApprovalUnCheckMain inside the fragment through a LocalActivityManager that is rebuilt
 * on every onCreateView, and returns that activity's decor view. The manager is not sent
 * dispatchResume here. Instead, the fragment's onResume fetches the hosted activity by its key and
 * calls its onResume directly, so the activity's resume work reruns whenever the fragment resumes.
 * This relies on onCreateView running before onResume, which sets mLocalActivityManager.
 */
package com.melnetor.e.test.manage.fragment.approval;

import android.app.Fragment;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melnetor.e.R;
import com.melnetor.e.approval.activity.HMApprovalUnCheckMain;

public class FragmentApprovalUnchecked extends Fragment {

	private LocalActivityManager mLocalActivityManager ;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if(view == null){
			view = inflater.inflate(R.layout.hmapproval_wainting_main,null);
		}

		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);

		Intent i = new Intent(getActivity(), HMApprovalUnCheckMain.class);
		final Window window = mLocalActivityManager.startActivity("activity2", i);
		return window.getDecorView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next onCreateView makes a new manager, so this one and its activity end here.
		mLocalActivityManager.dispatchDestroy(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		refshData();
	}

	/**
	 * Looks up the activity stored under "activity2", the same key used in onCreateView, and casts
	 * it to the class that was started there.
	 */
	private void refshData() {
		HMApprovalUnCheckMain hmApprovalUnCheckMain = (HMApprovalUnCheckMain)mLocalActivityManager.getActivity("activity2");
		hmApprovalUnCheckMain.onResume();
	}
}
