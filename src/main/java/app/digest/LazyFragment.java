/*
 * Defers a subclass's loadData until the fragment is both attached and marked visible to the user.
 * isPrepared turns true in onAttach or onActivityCreated, and setUserVisibleHint calls loadData
 * only when the hint is true and the fragment is already prepared.
 */
package app.digest;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class LazyFragment extends Fragment {

	public boolean isPrepared;
	public boolean isVisibleToUser;
	public Context context;
	public FragmentActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		isPrepared = true;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		context = getContext();
		activity = getActivity();
		isPrepared = true;
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		if (getUserVisibleHint()) {
			this.isVisibleToUser = true;
			// A visible hint that arrives before attachment loads nothing.
			if (isPrepared) {
				loadData();
			}
		}else {
			this.isVisibleToUser = false;
		}

	}

	public abstract void loadData();

}
