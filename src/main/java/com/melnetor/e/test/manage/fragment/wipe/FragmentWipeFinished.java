/*
 * Embeds HMReimburseFinshedMain in the fragment using a LocalActivityManager that is created,
 * created-dispatched and resumed in each onCreateView. The host activity's class name goes to the
 * embedded activity as an extra, and the embedded window's decor view is returned as the
 * fragment's view. onDestroyView destroys that manager.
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
import com.melnetor.e.reimburse.activity.HMReimburseFinshedMain;

public class FragmentWipeFinished extends Fragment {

	private LocalActivityManager mLocalActivityManager ;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if(view == null){
			view = inflater.inflate(R.layout.hmapproval_wainting_main,null);
		}

		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		mLocalActivityManager.dispatchResume();

		Intent i = new Intent(getActivity(), HMReimburseFinshedMain.class);
		// The embedded activity receives the host activity's fully qualified class name under the
		// key "class".
		i.putExtra("class",getActivity().getClass().getName());
		final Window window = mLocalActivityManager.startActivity("activity2", i);
		return window.getDecorView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next onCreateView makes a new manager, so this one and its activity end here.
		mLocalActivityManager.dispatchDestroy(true);
	}

}
