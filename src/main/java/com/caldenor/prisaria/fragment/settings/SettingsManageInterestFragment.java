/*
 * Builds the screen for managing subscriptions: a toolbar, an offline notice, a close button, and
 * a child fragment. The child is a ChooseMySubscribeFragment for a logged-in user and a
 * BookcaseLoginFragment otherwise. For a logged-in user on a screen that is not large, a
 * DigestMySubscribeBar is added to the host activity's content view, outside this fragment's own
 * views, and tracked in subscribeBars. removeSubscribeBars takes those bars out again when the
 * user is not logged in, when member state changes, and in onDestroyView. The chooser reports
 * through onSelectionChanged, which stores the status and passes it, with the click listener, to
 * the bar, while connectivityReceiver toggles the offline notice.
 */
package com.caldenor.prisaria.fragment.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DispatchingLambda;

import app.download.BookDownloader;

import app.digest.BaseFragment;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.view.DigestMySubscribeBar;

import app.reader.settings.ManageInterestClickListener;

import account.ui.DigestCategoryCache;

import java.util.ArrayList;
import java.util.Iterator;

import app.digest2.ChooseMySubscribeFragment;
import app.digest2.SelectionListener;

import app.account2.LoginManager;

import app.bookcase3.BookcaseLoginFragment;

import app.crashreport.CrashReporter;

import app.util2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsManageInterestFragment extends BaseFragment
		implements SelectionListener {
	public static final int DEFAULT_TYPE;
	public BaseGlobalToolBar titleBar;
	/**
	 * The activity's android.R.id.content view, set only when a bar is added; removeSubscribeBars
	 * does nothing while it is null.
	 */
	public ViewGroup contentContainer;
	public DigestMySubscribeBar subscribeBar;
	public ImageView closeButton;
	public RelativeLayout unconnectLayout;
	/**
	 * Last status from onSelectionChanged; a bar created later starts with it.
	 */
	public boolean subscribeStatus;

	static {
		DEFAULT_TYPE = 0;
	}

	/**
	 * Registered through registerActionReceiver in onCreateView and unregistered from the activity
	 * in onDestroyView.
	 */
	public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(intent, "intent");
			String action = intent.getAction();
			boolean unconnected = false;
			// Member state changed: the current bars are dropped and categories are fetched again,
			// with the result going to a DispatchingLambda bound to this fragment.
			if (Intrinsics.areEqual(action, "action_member_state_change")) {
				com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment
						.this.removeSubscribeBars();

				(new DigestCategoryCache(context)).fetchCategoriesOfType(
						new DispatchingLambda(
								com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment
										.this, 4));
			} else if (Intrinsics.areEqual(action,
					"android.net.conn.CONNECTIVITY_CHANGE")) {
				// The notice is shown while BookDownloader reports no connection and hidden
				// otherwise.
				unconnected = !BookDownloader.getInstance().isNetworkConnected(
						context);

				((View)com.caldenor.prisaria.fragment.settings.SettingsManageInterestFragment .this.unconnectLayout).setVisibility(unconnected ? android.view.View.VISIBLE : android.view.View.GONE);
			}

		}
	};

	/**
	 * Holds every bar added to contentContainer, so each one can be taken out of the activity's
	 * view later.
	 */
	public final ArrayList subscribeBars = (ArrayList)(new ArrayList());

	public final void removeSubscribeBars() {
		// Acts only when contentContainer and subscribeBar are both set and at least one bar is
		// tracked. The list is cleared afterwards, so a second call does nothing, and subscribeBar
		// itself keeps its value.
		if (contentContainer != null && subscribeBar != null
				&& this.subscribeBars.size() != 0) {
			Iterator subscribeBarsIterator = this.subscribeBars.iterator();

			while (subscribeBarsIterator.hasNext()) {
				DigestMySubscribeBar subscribeBarItem = (DigestMySubscribeBar)subscribeBarsIterator
						.next();

				ViewGroup contentContainerItem = contentContainer;
				Intrinsics.checkNotNull(contentContainerItem);
				contentContainerItem.removeView((View)subscribeBarItem);

			}

			this.subscribeBars.clear();
		}

	}

	@Override
	public final void onSelectionChanged(View.OnClickListener listener, boolean statusChanged) {
		Intrinsics.checkNotNullParameter(listener, "listener");
		this.subscribeStatus = statusChanged;
		if (this.subscribeBar != null) {
			DigestMySubscribeBar subscribeBarItem =  subscribeBar;
			Intrinsics.checkNotNull(subscribeBarItem);
			subscribeBarItem.changeButtomStatus(statusChanged);

			subscribeBarItem =  subscribeBar;
			Intrinsics.checkNotNull(subscribeBarItem);
			subscribeBarItem.setButtonSubcribeClick(listener);
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		View root = inflater.inflate(R.layout.fragment_settings_manage_interest, container, false);

		Intrinsics.checkNotNullExpressionValue(root, "view");
		View toolbarView = root.findViewById(R.id.title_bar);
		Intrinsics.checkNotNullExpressionValue(toolbarView, "view.findViewById(R.id.title_bar)");
		titleBar = ((BaseGlobalToolBar)toolbarView);
		closeButton = ((ImageView)root.findViewById(R.id.iv_close));
		unconnectLayout = ((RelativeLayout)root.findViewById(R.id.rl_unconnect));

		ProgressBar loadingProgress = ((ProgressBar)root
				.findViewById(R.id.loadingProgressBar));

		TextView unconnectTitle = ((TextView)root
				.findViewById(R.id.tvUnConnectTitle));

		View titleTouchTarget =  root;
		BaseGlobalToolBar titleBarController = titleBar;
		if (titleBarController != null) {
			// Touches anywhere on the root view go to the toolbar's touch listener.
			titleTouchTarget.setOnTouchListener(titleBarController.getTitleBarTouchListener());

		} else {
			Intrinsics.throwUninitializedPropertyAccessException("titleBar");
			throw null;
		}

		((View) unconnectLayout).setVisibility(!BookDownloader.getInstance().isNetworkConnected(this.context) ? android.view.View.VISIBLE : android.view.View.GONE);

		View closeIcon =  closeButton;
		Intrinsics.checkNotNull(closeIcon);
		closeIcon.setOnClickListener((View.OnClickListener)(new ManageInterestClickListener(this, 0)));

		// Registered before the login check, so the receiver is active in both branches.
		this.registerActionReceiver(this.connectivityReceiver);
		Context viewContext = this.context;
		Intrinsics.checkNotNullExpressionValue(viewContext, "context");
		if (LoginManager.getInstance().isLoggedIn(viewContext)) {
			ChooseMySubscribeFragment subscribeChooser = new ChooseMySubscribeFragment();
			// Hands this fragment, a SelectionListener, to the chooser as its loader.
			subscribeChooser.loader = this;
			FragmentManager fragmentManager = this.getChildFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_chooseCategory, (Fragment)subscribeChooser, null);
			// commitAllowingStateLoss commits even after the state has been saved, at the cost of
			// losing the change if that state is restored.
			fragmentTransaction.commitAllowingStateLoss();
			// The bar is added only on screens that are not large, and only when the activity, its
			// window and its decor view all exist.
			if (!AppUtils.isLargeScreen(viewContext) && this.getActivity() != null) {
				Activity hostActivity  = this.getActivity();
				Intrinsics.checkNotNull(hostActivity);
				if (((Activity)hostActivity).getWindow() != null) {
					hostActivity  = this.getActivity();
					Intrinsics.checkNotNull(hostActivity);
					if (((Activity)hostActivity).getWindow().getDecorView() != null) {
						hostActivity  = this.getActivity();
						Intrinsics.checkNotNull(hostActivity);
						contentContainer = ((ViewGroup)((Activity)hostActivity).getWindow()
								.getDecorView().findViewById(android.R.id.content));

						this.subscribeBar = new DigestMySubscribeBar(this.getContext());

						CrashReporter.logMessage("SettingsManageInterestFragment addMySubscribeButtomBar");
						ViewGroup contentContainerView =  contentContainer;
						Intrinsics.checkNotNull(contentContainerView);
						// Added to the activity's content view rather than to root, so it stays
						// until removeSubscribeBars takes it out.
						contentContainerView.addView((View)subscribeBar);

						ArrayList subscribeBarList = this.subscribeBars;
						DigestMySubscribeBar subscribeBarView =  subscribeBar;
						Intrinsics.checkNotNull(subscribeBarView);
						subscribeBarList.add(subscribeBarView);

						DigestMySubscribeBar subscribeBarController = subscribeBar;
						if (subscribeBarController != null) {
							// Starts with the last status reported by the chooser.
							subscribeBarController.changeButtomStatus(subscribeStatus);

						}
					}
				}
			}
		} else {
			BookcaseLoginFragment loginFragment = new BookcaseLoginFragment();
			loginFragment.setArguments(new Bundle());
			FragmentManager fragmentManager = this.getChildFragmentManager();
			fragmentManager.getClass();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.fragment_chooseCategory, (Fragment)loginFragment, null);
			fragmentTransaction.commitAllowingStateLoss();
			// Not logged in: any bar still showing from an earlier view is removed.
			this.removeSubscribeBars();
		}

		BaseGlobalToolBar titleToolbar = this.titleBar;
		if (titleToolbar != null) {
			titleToolbar.setBtnBackMode(this.getString(R.string.ManageSubscriptions));
			BaseGlobalToolBar titleToolbar2 = this.titleBar;
			if (titleToolbar2 != null) {
				titleToolbar2.getBtnBack().setOnClickListener((View.OnClickListener)
						(new ManageInterestClickListener(this, 1)));

				return root;
			}

			Intrinsics.throwUninitializedPropertyAccessException("titleBar");
			throw null;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("titleBar");
			throw null;
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Skipped when the fragment is no longer attached to an activity.
		Context hostContext = this.getActivity();
		if (hostContext != null) {
			hostContext.unregisterReceiver(this.connectivityReceiver);
		}

		// The bars live in the activity's view, so they are removed here; otherwise they would
		// remain after this fragment's view is gone.
		this.removeSubscribeBars();
	}
}
