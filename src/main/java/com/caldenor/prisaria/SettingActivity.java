/*
 * Builds and runs the app's settings screen: onCreate registers a broadcast receiver and sets up
 * preferences and progress dialogs, then initViews binds every row, hides rows or sections based
 * on ProxySettings options and the login state, sets check icons from stored values and attaches
 * click listeners. Many listeners are ActionClickListener2 instances that take this activity and
 * an integer code. Sub-pages open as fragments in fragmentContainer on a back stack, and both back
 * paths pop that stack before leaving the activity. Deleting all books and moving storage can wait
 * for a storage permission result through pendingAction, and both first check DownloadManager for
 * active tasks. Alert dialogs from the shared builder are kept in loadingAlert so onStop and
 * onDestroy can dismiss them.
 */
package com.caldenor.prisaria;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.BackgroundTouchListener;
import app.util.MultiRoleHolder;
import app.reader.settings.LanguageOption;
import prefs.ReaderPrefs;
import app.download2.DownloadManager;
import app.support.StorageUtils;
import app.account2.LoginManager;
import app.account2.RegionConfig;
import app.prisaria.storage.AppConstants;
import app.bookdetail.ui.StyleUtils;
import app.network.api.BaseApi;
import app.text.PrisaRiaHelper;
import app.digest.BaseFragment;
import com.facebook.login.ProxySettings;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingActivity extends BasePubuActivity {

	/**
	 * Starting value of pendingAction; it matches no case in onRequestPermissionsResult, so a
	 * grant with nothing queued runs nothing.
	 */
	public static final int NO_ACTION = 0;
	public RelativeLayout menuButton;
	public RelativeLayout backButton;
	public RelativeLayout searchButton;
	public RelativeLayout bookCaseButton;
	public RelativeLayout closeButton;
	public ImageView toSDCardCheck;
	public ImageView notificationCheck;
	public ImageView privateBookcaseOpenCheck;
	public TextView titleText;
	public RelativeLayout logoutRow;
	public RelativeLayout languageRow;
	public RelativeLayout lastReadRow;
	public RelativeLayout speakingSettingRow;
	public RelativeLayout readingSettingRow;
	public RelativeLayout eInkRow;
	public RelativeLayout volumeKeysRow;
	public RelativeLayout tstarRow;
	public ImageView lastReadCheck;
	public ImageView eInkCheck;
	public ImageView volumeKeysCheck;
	public RelativeLayout autoBookcaseRow;
	public ImageView autoBookcaseCheck;
	public RelativeLayout parentControlRow;
	public ImageView parentControlCheck;
	public RelativeLayout notificationRow;
	public RelativeLayout cleanRow;
	public RelativeLayout privateBookcaseOpenRow;
	public RelativeLayout privateBookcasePasswordRow;
	public RelativeLayout sendPasswordRow;
	public RelativeLayout aboutRow;
	public RelativeLayout snRow;
	public RelativeLayout toSDCardRow;

	public TextView logoutText;
	public TextView accountText;
	public TextView businessNameText;
	public TextView aboutText;
	public RelativeLayout manageInterestRow;
	public LinearLayout readingSpeakingLayout;
	public LinearLayout bookSettingsLayout;
	/**
	 * Read from "isToSDCard" in initViews, after that key has been forced false when no secondary
	 * storage is in use. It decides which confirmation showStorageChoiceDialog offers.
	 */
	public boolean sdCardEnabled = false;
	public boolean readingFlagOn = true;
	public boolean settingChanged = false;
	public boolean notificationEnabled = true;
	/**
	 * Loaded in initViews from a per-account key in the "setting_bookcase_lock" preferences file.
	 */
	public boolean bookcaseLocked = false;
	/**
	 * Bound to settingsPrefs in onCreate; initViews commits through it, which is why initViews
	 * runs only after this assignment.
	 */
	public SharedPreferences.Editor prefsEditor;
	public SharedPreferences settingPrefs;
	/**
	 * Opened in onCreate on the private "setting" file; initViews reads most toggle states from
	 * it.
	 */
	public SharedPreferences settingsPrefs;
	/**
	 * Created with the object; its progress dialog is set up in onCreate with the loading text.
	 */
	public final MultiRoleHolder loadingDialog = new MultiRoleHolder(26, false);
	public Timer timer;
	public Dialog dialog;
	public Dialog languageDialog;
	public ProgressDialog progressDialog;
	/**
	 * While true, confirmDeleteAllBooks returns without a prompt and showStorageChoiceDialog
	 * reopens progressDialog and starts the timer instead of asking again.
	 */
	public boolean isDownloading = false;

	public final String parentPasswordKey = "parentPassword";
	public ReaderPrefs bookSyncHelper;
	public ImageView copyAccountIcon;

	/**
	 * One touch listener shared by the back, bookcase and close buttons.
	 */
	public final SettingTouchListener touchListener = new SettingTouchListener(this);
	public AlertDialog passwordDialog;
	public AlertDialog confirmDialog;
	public AlertDialog errorDialog;

	public LayoutInflater inflater;

	/**
	 * Registered in onCreate for "finish_reading" and "action_member_state_change" and
	 * unregistered in onDestroy, so the two calls stay paired over the activity's life.
	 */
	public final androidx.appcompat.app.MultiActionReceiver bookcaseReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 16);
	/**
	 * Holds the alert most recently shown by this class; each new alert replaces the reference,
	 * and onStop and onDestroy dismiss and clear it.
	 */
	public AlertDialog loadingAlert;
	public SlidingDrawer slidingDrawer;
	public RelativeLayout adControlRow;
	public ImageView adControlCheck;
	public RelativeLayout streamingRow;
	public ImageView streamingCheck;
	public RelativeLayout backupNoteRow;
	public FrameLayout fragmentContainer;
	/**
	 * If set, cancelled with interruption in onDestroy; a failure there is printed so teardown
	 * goes on.
	 */
	public AsyncTask backgroundTask;
	public MultiRoleHolder loadingDialogHelper;
	/**
	 * Attached as the item click listener of the language list in showLanguageDialog.
	 */
	public final androidx.appcompat.widget.ListItemClickListener languageItemListener = new androidx.appcompat.widget.ListItemClickListener(this, 4);

	/**
	 * Reassigned from the freshly inflated layout every time showPasswordDialog runs.
	 */
	public RelativeLayout chkPasswordRow;
	public RelativeLayout reChkPasswordRow;

	public TextView termsOfUseText;

	public TextView privacyText;

	/**
	 * Chooses what runs once the permission request with code 1 is granted: 1 runs
	 * confirmDeleteAllBooks, 2 runs showStorageChoiceDialog.
	 */
	public int pendingAction = NO_ACTION;

	/**
	 * Runs submitted tasks one at a time, in order, on a single worker thread.
	 */
	public final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

	public SettingActivity() {

		super();

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (resultCode) {
			case RESULT_OK: // 正常回來
				if (requestCode == 100 && intent != null && intent.hasExtra("setroot")) {

					setResult(RESULT_OK, intent);
					finish();
				}

				break;
			case 8888:
				setResult(8888);
				finish();
				break;

			default:
				// RESULT_OK is -1, so a result of 200 never hits the first case and is handled in
				// this branch; for example request 9090 with result 200 gets here.
				if (requestCode == 9090 && resultCode == 200) {
					// A missing intent ends handling without setting a result, so the activity
					// stays open.
					if (intent == null) {
						return;
					}

					if (intent.getBooleanExtra("needToChangeDefaultHomePage", false)) {
						setResult(200, intent);
						finish();
					}

				}
				break;
		}

	}

	@Override
	public final void onBackPressed() {
		// An empty back stack falls through to the default back handling.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			// Pops the top fragment and also schedules the delayed runnable that
			// popFragmentOrDelay posts.
			popFragmentOrDelay();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Asks the application instance to recompute its grid size after each configuration
		// change, such as a rotation.
		MainApp.instance.computeGridSize();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag-taking registerReceiver overload with RECEIVER_NOT_EXPORTED is used from API 33
		// on, keeping outside apps from sending to this receiver; older versions use the plain
		// overload with the same two actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			/*
			 * The Intent filter that will be used to filter the broadcast intents.
			 * It is expected that the broadcasted Intent will have this action.
			 */
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("finish_reading");
			intentFilter.addAction("action_member_state_change");

			this.registerReceiver(bookcaseReceiver, intentFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
		} else {
			IntentFilter bookcase = new IntentFilter();
			bookcase.addAction("finish_reading");
			bookcase.addAction("action_member_state_change");
			this.registerReceiver(bookcaseReceiver, bookcase);
		}

		// context and menuShown are inherited fields; context has to be set here because the
		// dialog helpers and initViews below use it.
		context = this;
		menuShown = true;

		bookSyncHelper = new ReaderPrefs(this);
		loadingDialogHelper = new MultiRoleHolder(26, false);
		loadingDialogHelper.initProgressDialog(context, context.getString(R.string.Loading));
		settingsPrefs = getSharedPreferences("setting", MODE_PRIVATE);
		prefsEditor = settingsPrefs.edit();

		// A horizontal progress dialog on a 0 to 100 scale; showStorageChoiceDialog reopens it
		// while a move is in progress.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("進度");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setOnDismissListener(new DismissListener(this, 1));

		settingPrefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		settingPrefs.getString("LoginType", "");
		inflater = LayoutInflater.from(context);
		loadingDialog.initProgressDialog(this, getResources().getString(R.string.loading));

		// Called before initViews, which then sets the content view and binds the rows.
		showSettingsMenu(context);

		// This field is declared further down, beside showDownloadingAlert.
		serialCheckingDialog = new MultiRoleHolder(26, false);
		serialCheckingDialog.initProgressDialog(context, getResources().getString(R.string.dialog_serical_checking));
		// Runs last because it reads settingsPrefs, prefsEditor, context and the listener fields
		// set up above.
		initViews();
	}

	@Override
	public final void onDestroy() {

		if (bookcaseReceiver != null) {
			this.unregisterReceiver(bookcaseReceiver);
		}

		// cancel(true) may interrupt a running task; exceptions are only printed so the remaining
		// cleanup still runs.
		if (backgroundTask != null) {
			try {
				backgroundTask.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Dismissing before the window goes away prevents a leaked-window error, and clearing the
		// field drops the reference.
		if (loadingAlert != null) {
			if (loadingAlert.isShowing()) {
				loadingAlert.dismiss();
			}
			loadingAlert = null;
		}

		super.onDestroy();
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {

		// An open drawer takes the back press by itself. Otherwise the top fragment is popped, or
		// the activity finishes when none is stacked. Other keys go on to super.onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingDrawer.isOpened()) {
				slidingDrawer.animateClose();
				return false;
			}

			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				popFragmentOrDelay();
			} else {
				finish();
			}
			// Returning true marks the back key as handled, so it is not passed on after the pop
			// or finish.
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only request code 1 with a non-empty result counts, and only the first grant is checked.
		// A denial runs nothing, and pendingAction is not reset here.
		if (requestCode == 1 && grantResults != null && grantResults.length > 0) {

			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				switch (pendingAction) {
					case 1:
						confirmDeleteAllBooks();
						break;
					case 2:
						showStorageChoiceDialog();
						break;
				}

			}

		}

	}

	@Override
	public final void onStop() {
		// An alert left showing is dismissed when the activity stops, and the field is cleared so
		// onDestroy finds nothing left to close.
		if (loadingAlert != null) {
			if (loadingAlert.isShowing()) {
				loadingAlert.dismiss();
			}
			loadingAlert = null;
		}

		super.onStop();
	}

	/**
	 * Static helper that fills the ListView inside contentView with ten fixed language options and
	 * attaches the activity's item listener. A row's position follows this list order, so position
	 * 0 is zhHant, 1 is english and 9 is none.
	 */
	public static void showLanguageDialog(SettingActivity activity, View contentView) {

		ListView lv_language = (ListView) contentView.findViewById(R.id.lv_language);
		List<LanguageOption> languageList = new ArrayList<LanguageOption>();
		languageList.add(LanguageOption.zhHant);
		languageList.add(LanguageOption.english);
		languageList.add(LanguageOption.zhHans);
		languageList.add(LanguageOption.thailand);
		languageList.add(LanguageOption.japan);

		languageList.add(LanguageOption.malaysia);
		languageList.add(LanguageOption.korea);
		languageList.add(LanguageOption.english_spain);
		languageList.add(LanguageOption.vietnam);
		languageList.add(LanguageOption.none);

		LanguageListAdapter adapter = new LanguageListAdapter();
		adapter.context = activity.context;
		// The raw cast works because the list was created as an ArrayList just above.
		adapter.items = (ArrayList) languageList;
		lv_language.setAdapter(adapter);
		lv_language.setOnItemClickListener(activity.languageItemListener);
	}

	// 顯示設開啟及修改密碼輪入頁面
	public static void showPasswordDialog(SettingActivity activity) {

		// 使用自定義layout
		View dialogContent = LayoutInflater.from(activity.context).inflate(R.layout.passwordset_edittext, null, false);

		// The first field gets a watcher tied to its length, and the second gets a watcher that
		// compares its text against the first field.
		final EditText etSetPsw = ((EditText) dialogContent.findViewById(R.id.SetPassword_Edit));
		final EditText etReSetPsw = ((EditText) dialogContent.findViewById(R.id.etRecheckPassword));
		activity.chkPasswordRow = (RelativeLayout) dialogContent.findViewById(R.id.rlChkPassword);
		activity.reChkPasswordRow = (RelativeLayout) dialogContent.findViewById(R.id.rlReChkPassword);
		Context context = activity.context;
		// Builds the shared dialog template, shows its top divider and places the inflated
		// password layout inside the template's content area.
		CommonDialogBuilder builder = new CommonDialogBuilder(context, 0);
		builder.touchListener = new BackgroundTouchListener(0);
		builder.contentView = LayoutInflater.from(context).inflate(com.caldenor.library.R.layout.pubu_dialog_template, null);
		builder.contentView.findViewById(com.caldenor.library.R.id.lineViewTop).setVisibility(View.VISIBLE);
		RelativeLayout contentLayout = (RelativeLayout) builder.contentView.findViewById(com.caldenor.library.R.id.dialog_content);
		contentLayout.setVisibility(View.VISIBLE);
		contentLayout.addView(dialogContent);
		builder.setView(builder.contentView);
		builder.dialog = builder.create();

		etSetPsw.addTextChangedListener(new LengthVisibilityWatcher(activity, etSetPsw));
		etReSetPsw.addTextChangedListener(new RecheckPasswordTextWatcher(activity, etSetPsw, etReSetPsw));

		CharSequence title = Html.fromHtml("<font color='#fd8a00'>" + activity.getResources().getString(R.string.ParentControlPasswordContentFilteringTitleLable) + "</font>");
		builder.showTitle(title + "");

		// OK is handled by PasswordConfirmListener with both fields, Cancel by action code 20.
		// Cancelling the dialog any other way goes to KeyboardCancelListener, which also gets both
		// fields.
		builder.showOkButton(activity.getString(R.string.OK), new PasswordConfirmListener(activity, etSetPsw, etReSetPsw));
		builder.showCancelButton(activity.getString(R.string.Cancel), new ActionClickListener2(activity, 20));
		builder.setOnCancelListener(new KeyboardCancelListener(activity, etSetPsw, etReSetPsw));

		activity.passwordDialog = builder.create();
		// The show listener runs only after the dialog is displayed, when its buttons exist.
		activity.passwordDialog.setOnShowListener(new ButtonColorListener(activity));
		activity.passwordDialog.show();
	}

	// 下載書籍中的警告訊息
	public final void showDownloadingAlert() {
		// One OK button, action code 19. The dialog is kept in loadingAlert so the lifecycle
		// methods can close it.
		CommonDialogBuilder builder = new CommonDialogBuilder(context);
		builder.showMessage(getString(R.string.alert_book_downloading));
		builder.showOkButton(getString(R.string.OK1), new ActionClickListener2(this, 19));
		loadingAlert = builder.show();
	}

	public MultiRoleHolder serialCheckingDialog;

	// 載入其他頁面
	public final void showFragment(BaseFragment fragment) {

		// replace plus addToBackStack means back pops this fragment and restores the settings
		// list; the same grow and hide animations are used for the forward and the pop
		// transitions.
		FragmentManager fm = getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.grow_from_bottom, R.anim.hide_from_bottom, R.anim.grow_from_bottom, R.anim.hide_from_bottom);
		transaction.replace(R.id.fragment_container, fragment, null);
		transaction.addToBackStack(null);
		transaction.commit();

		// commit is asynchronous, so the container is made visible before the fragment is actually
		// attached.
		fragmentContainer.setVisibility(View.VISIBLE);
	}

	// android 手機中的返回
	public final void popFragmentOrDelay() {

		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous. The runnable posted next fires 500 ms later on the looper
		// of the calling thread.
		fm.popBackStack();

		new Handler().postDelayed(new SettingClearCacheRunnable(this, 1), 500);
	}

	// 有書籍下載中時顯示警告，否則詢問是否刪除全部書籍
	public final void confirmDeleteAllBooks() {
		// Any entry in tasksByDocId counts as an active download; with 2 tasks, for example, only
		// the downloading warning appears and no delete prompt.
		int count = DownloadManager.getInstance().tasksByDocId.size();
		if (count > 0) {
			showDownloadingAlert();
		} else {
			// During a storage move (isDownloading) the request is dropped without any message.
			if (isDownloading) return;
			CommonDialogBuilder builder = new CommonDialogBuilder(context);
			builder.showMessage(getString(R.string.alert_is_delete_all_books));
			builder.showOkButton(getString(R.string.OK), new ActionClickListener2(this, 11));
			builder.showCancelButton(getString(R.string.Cancel), new ActionClickListener2(this, 12));
			loadingAlert = builder.show();
		}
	}

	/**
	 * Checks in a fixed order: active downloads first, then a storage move already in progress,
	 * then the current storage setting. A move to the card is offered only when secondary storage
	 * is in use (codes 14/15); otherwise a no-card message appears (code 13). With sdCardEnabled
	 * true, a move back to internal storage is offered (codes 16/17), or nothing happens if
	 * secondary storage is no longer in use.
	 */
	public final void showStorageChoiceDialog() {
		int count = DownloadManager.getInstance().tasksByDocId.size();
		if (count > 0) {
			showDownloadingAlert();
			return;
		}
		if (isDownloading) {
			// Reopens the progress dialog for the move in progress; startTimer does nothing if a
			// timer already exists.
			progressDialog.show();
			startTimer();
			return;
		}
		if (!sdCardEnabled) {

			if (!StorageUtils.isUsingSecondaryStorage()) {
				CommonDialogBuilder builder = new CommonDialogBuilder(context);
				builder.showMessage(getResources().getString(R.string.txt_setting_no_sdcard));
				builder.showOkButton(getString(R.string.OK), new ActionClickListener2(this, 13));
				loadingAlert = builder.show();

				return;
			} else {
				if (!StorageUtils.isUsingSecondaryStorage()) {
					return;
				}
				CommonDialogBuilder builder = new CommonDialogBuilder(context);
				builder.showTitle(getResources().getString(R.string.wow));
				builder.showMessage(getResources().getString(R.string.txt_filetoSD_check_title));
				builder.showOkButton(getResources().getString(R.string.OK), new ActionClickListener2(this, 14));
				builder.showCancelButton(getResources().getString(R.string.Cancel), new ActionClickListener2(this, 15));
				loadingAlert = builder.show();
			}
		} else {
			if (!StorageUtils.isUsingSecondaryStorage()) {
				return;
			}
			CommonDialogBuilder builder = new CommonDialogBuilder(context);
			builder.showTitle(getResources().getString(R.string.wow));
			builder.showMessage(getResources().getString(R.string.txt_filetoInternalcheck_title));
			builder.showOkButton(getResources().getString(R.string.OK), new ActionClickListener2(this, 16));
			builder.showCancelButton(getResources().getString(R.string.Cancel), new ActionClickListener2(this, 17));
			loadingAlert = builder.show();
		}
	}

	/**
	 * setContentView has to run first, since every findViewById below looks in that layout.
	 */
	public final void initViews() {
		// 設定檔
		setContentView(R.layout.setting_activity);
		menuButton = (RelativeLayout) findViewById(R.id.btnMenu);
		backButton = (RelativeLayout) findViewById(R.id.btnBack);
		bookCaseButton = (RelativeLayout) findViewById(R.id.btnBookCase);
		ImageView bookcaseIcon = (ImageView) findViewById(R.id.ivBookCaseIcon);
		searchButton = (RelativeLayout) findViewById(R.id.btnSearch);
		titleText = (TextView) findViewById(R.id.txtTitle);
		logoutRow = (RelativeLayout) findViewById(R.id.rlLogout);
		logoutText = (TextView) findViewById(R.id.txtLogout);
		accountText = (TextView) findViewById(R.id.txtAccount);

		// The copy icon is optional in the layout, so it is kept only when found and its listener
		// is guarded the same way at the end.
		View ivCopyAccount = findViewById(R.id.ivCopyAccount);

		if (ivCopyAccount != null) {
			copyAccountIcon = (ImageView) findViewById(R.id.ivCopyAccount);
		}

		languageRow = (RelativeLayout) findViewById(R.id.rlChooseLanguage);
		readingSpeakingLayout = (LinearLayout) findViewById(R.id.lireadingSpeakingSettings);
		bookSettingsLayout = (LinearLayout) findViewById(R.id.libookSettings);

		lastReadRow = (RelativeLayout) findViewById(R.id.rlLastRead);
		manageInterestRow = (RelativeLayout) findViewById(R.id.rlManageInterest);
		speakingSettingRow = (RelativeLayout) findViewById(R.id.rlSpeakingSetting);
		readingSettingRow = (RelativeLayout) findViewById(R.id.rlReadingSetting);

		// eInk版型選項
		eInkRow = (RelativeLayout) findViewById(R.id.rlEnableEInk); // 啟用eInk

		// 音量鍵翻頁（選項）
		volumeKeysRow = (RelativeLayout) findViewById(R.id.rlUseVolumeKeysTurnPages);

		lastReadCheck = (ImageView) findViewById(R.id.imgChkLastRead);
		eInkCheck = (ImageView) findViewById(R.id.imgChkEnableEInk);
		volumeKeysCheck = (ImageView) findViewById(R.id.imgChkUseVolumeKeysTurnPages);
		autoBookcaseRow = (RelativeLayout) findViewById(R.id.rlAutoBookcase);
		autoBookcaseCheck = (ImageView) findViewById(R.id.imgChkAutoBasecase);
		parentControlRow = (RelativeLayout) findViewById(R.id.rlParentControl);
		parentControlCheck = (ImageView) findViewById(R.id.imgChkParentControl);
		notificationRow = (RelativeLayout) findViewById(R.id.rlNotification);
		notificationCheck = (ImageView) findViewById(R.id.imgChkNotification);
		cleanRow = (RelativeLayout) findViewById(R.id.rlClean);

		RelativeLayout rlBookCaseSetting = (RelativeLayout) findViewById(R.id.rlBookCaseSetting);
		privateBookcaseOpenRow = (RelativeLayout) findViewById(R.id.rlPrivateBookcaseOpen);
		privateBookcaseOpenCheck = (ImageView) findViewById(R.id.imgChkPrivateBookcaseOpen);
		privateBookcasePasswordRow = (RelativeLayout) findViewById(R.id.rlPrivateBookcasePassword);
		sendPasswordRow = (RelativeLayout) findViewById(R.id.rlSendPassword);
		toSDCardCheck = (ImageView) findViewById(R.id.imgChkToSDCard);
		toSDCardRow = (RelativeLayout) findViewById(R.id.rlToSDCard);
		aboutRow = (RelativeLayout) findViewById(R.id.rlAbout);
		snRow = (RelativeLayout) findViewById(R.id.rlSN);
		aboutText = (TextView) findViewById(R.id.txtAbout);
		businessNameText = (TextView) findViewById(R.id.txtBusinessName);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

		RelativeLayout rlBookSetting = (RelativeLayout) findViewById(R.id.rlBookSetting);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView txtSN = (TextView) findViewById(R.id.txtSN);

		// adControl
		adControlRow = (RelativeLayout) findViewById(R.id.rlADControl);
		TextView adControlText = (TextView) findViewById(R.id.txtADControlTitle);
		adControlCheck = (ImageView) findViewById(R.id.imgChkADControl);

		// streaming
		streamingRow = (RelativeLayout) findViewById(R.id.rlStreamingOnMobileNetwork);
		TextView streamingText = (TextView) findViewById(R.id.txtStreamingOnMobileNetworkTitle);
		streamingCheck = (ImageView) findViewById(R.id.imgChkStreamingOnMobileNetwork);

		backupNoteRow = (RelativeLayout) findViewById(R.id.rlBackupNoteBookmark);

		termsOfUseText = (TextView) findViewById(R.id.tvTermsOfUse);
		privacyText = (TextView) findViewById(R.id.tvPrivacy);

		ScrollView slidingScroll = (ScrollView) findViewById(R.id.slidingScroll);

		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		closeButton = (RelativeLayout) findViewById(R.id.btnClose);
		TextView slidingTitle = (TextView) findViewById(R.id.txtSlidingTitle);
		TextView slidingContent = (TextView) findViewById(R.id.slidingContent);

		// Whole sections are dropped when ProxySettings lacks the matching option name.
		if (!ProxySettings.hasOption(this, "bookSettings")) {
			bookSettingsLayout.setVisibility(View.GONE);
		}

		if (!ProxySettings.hasOption(this, "readingSpeakingSettings")) {
			readingSpeakingLayout.setVisibility(View.GONE);
		}

		// The serial row stays only when some memberCenter entry contains "vouchers". If loading
		// or splitting throws, the row is kept.
		boolean needShowStoreVoucher = false;
		try {
			ProxySettings.loadOptions(this, ProxySettings.memberCenter);
			for (String s : (ArrayList<String>) RegionConfig.splitCsv(ProxySettings.memberCenter)) {
				if (s.contains("vouchers")) {
					needShowStoreVoucher = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 讀取失敗時保留序號項目
			needShowStoreVoucher = true;
		}

		if (!needShowStoreVoucher) {
			snRow.setVisibility(View.GONE);
		}

		// This screen shows a back button instead of the menu button, so the menu button is hidden
		// and also disabled.
		menuButton.setVisibility(View.INVISIBLE);
		menuButton.setEnabled(false);
		backButton.setOnTouchListener(touchListener);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ActionClickListener2(this, 18));

		bookCaseButton.setVisibility(View.VISIBLE);
		bookCaseButton.setOnTouchListener(touchListener);
		bookCaseButton.setOnClickListener(new ActionClickListener2(this, 22));

		searchButton.setVisibility(View.GONE);
		titleText.setText(R.string.DrawerSettings);

		logoutRow.setBackgroundResource(R.drawable.txt_highlight_item);
		languageRow.setBackgroundResource(R.drawable.txt_highlight_item);

		lastReadRow.setBackgroundResource(R.drawable.txt_highlight_item);
		autoBookcaseRow.setBackgroundResource(R.drawable.txt_highlight_item);
		parentControlRow.setBackgroundResource(R.drawable.txt_highlight_item);
		notificationRow.setBackgroundResource(R.drawable.txt_highlight_item);
		cleanRow.setBackgroundResource(R.drawable.txt_highlight_item);
		privateBookcaseOpenRow.setBackgroundResource(R.drawable.txt_highlight_item);
		privateBookcasePasswordRow.setBackgroundResource(R.drawable.txt_highlight_item);
		sendPasswordRow.setBackgroundResource(R.drawable.txt_highlight_item);
		aboutRow.setBackgroundResource(R.drawable.txt_highlight_item);
		snRow.setBackgroundResource(R.drawable.txt_highlight_item);
		termsOfUseText.setBackgroundResource(R.drawable.txt_highlight_item);
		privacyText.setBackgroundResource(R.drawable.txt_highlight_item);

		// The parent control row is shown only when the options include exactly
		// "parent-control-option".
		boolean showorder = false;
		for (String ss : ProxySettings.getOptions(context)) {
			if (ss.equals("parent-control-option")
			) {
				showorder = true;
				break;
			}
		}
		parentControlRow.setVisibility(showorder ? android.view.View.VISIBLE : android.view.View.GONE);

		// Appends the installed versionName to the about label; if the lookup fails, the exception
		// is printed and the label keeps its layout text.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			aboutText.setText(getResources().getString(R.string.service_about) + " " + packageInfo.versionName);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);

		String year_string = String.valueOf(year);

		businessNameText.setText("© " + year_string + " Example Corp. 00000000");

		SharedPreferences bookcaseLockPrefs = getSharedPreferences("setting_bookcase_lock", Context.MODE_PRIVATE);
		// The key includes the account name, so each account keeps its own lock flag; for account
		// "abc" the key is "bookcaseLockabc".
		bookcaseLocked = bookcaseLockPrefs.getBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false);
		notificationEnabled = settingsPrefs.getBoolean("notificationControl", true);
		settingChanged = settingsPrefs.getBoolean("gotoBookSelf", false);

		boolean isLastRead = settingsPrefs.getBoolean("lastread", true);
		StyleUtils.setCheckIcon(isLastRead, lastReadCheck);

		// 行動網路下是否允許串流
		SharedPreferences streamingPrefs = ReaderPrefs.preferences;
		// The static ReaderPrefs.preferences may not be set yet, and then the streaming option
		// shows as off.
		boolean isStreamingOnMobileNetwork = streamingPrefs == null ? false : streamingPrefs.getBoolean("streaming_mobile_network", false);
		StyleUtils.setCheckIcon(isStreamingOnMobileNetwork, streamingCheck);
		StyleUtils.setCheckIcon(settingsPrefs.getBoolean("gotoBookSelf", false), autoBookcaseCheck);
		StyleUtils.setCheckIcon(settingsPrefs.getBoolean("notificationControl", true), notificationCheck);
		StyleUtils.setCheckIcon(bookcaseLockPrefs.getBoolean("bookcaseLock" + LoginManager.getInstance().getAccountName(), false), privateBookcaseOpenCheck);
		StyleUtils.setCheckIcon(settingsPrefs.getBoolean("isToSDCard", false), toSDCardCheck);
		StyleUtils.setCheckIcon(settingsPrefs.getBoolean("enableEInk", false), eInkCheck);
		// The volume key option is stored as an int with default -1, and only 1 counts as on; 0 or
		// -1 show unchecked.
		StyleUtils.setCheckIcon(settingsPrefs.getInt("UseVolumeKeysTurnPages", -1) == 1, volumeKeysCheck);

		// Ad settings live in a per-user preferences file named "pubu_user_ad_pref" plus the user
		// id. The icon is left untouched when no user state exists.
		if (LoginManager.getInstance().userState != null) {
			String accountKey = LoginManager.getInstance().userState.userId;
			StyleUtils.setCheckIcon(context.getApplicationContext().getSharedPreferences("pubu_user_ad_pref".concat(accountKey), Context.MODE_PRIVATE).getBoolean("is_user_ad_on", false), adControlCheck);
		}

		// When no secondary storage is in use, the SD option is committed as false before
		// sdCardEnabled reads it, so an old true value cannot outlast a removed card.
		if (!StorageUtils.isUsingSecondaryStorage()) {
			prefsEditor.putBoolean("isToSDCard", false).commit();
		}
		sdCardEnabled = settingsPrefs.getBoolean("isToSDCard", false);
		// Logged-in users see their login label and the backup row; otherwise the logout row shows
		// the logged-out title and the backup row is hidden.
		if (LoginManager.getInstance().isLoggedIn(context)) {
			accountText.setText(LoginManager.getInstance().getLoginLabel());
			backupNoteRow.setVisibility(View.VISIBLE);
		} else {
			logoutText.setText(R.string.txt_setting_logout_title);
			accountText.setText(R.string.txt_setting_logout_content);
			backupNoteRow.setVisibility(View.GONE);
		}

		// With no user state the login type is empty, so the extra row below appears only for a
		// bound "TANWAN_STAR" login.
		String loginType = LoginManager.getInstance().userState == null ? "" : org.jsoup.parser.LoginTypes.nameOf(LoginManager.getInstance().userState.bindingStatusCode);

		if (loginType.equals("TANWAN_STAR")) {
			tstarRow = (RelativeLayout) findViewById(R.id.rlTstar);
			tstarRow.setVisibility(View.VISIBLE);
			tstarRow.setOnClickListener(new ActionClickListener2(this, 25));
		}

		// Each ActionClickListener2 gets a distinct code that picks its action; other rows use
		// dedicated listener classes.
		logoutRow.setOnClickListener(new LogoutClickListener(this));
		languageRow.setOnClickListener(new LanguageChooserClickListener(this));

		toSDCardRow.setOnClickListener(new StoragePermissionListener(this));
		lastReadRow.setOnClickListener(new ActionClickListener2(this, 26));
		eInkRow.setOnClickListener(new ActionClickListener2(this, 0));
		volumeKeysRow.setOnClickListener(new ActionClickListener2(this, 1));
		// The condition is the constant false, so the ad control row is always GONE even though a
		// listener is attached next.
		adControlRow.setVisibility(false ? android.view.View.VISIBLE : android.view.View.GONE);

		// 廣告控制相關
		adControlRow.setOnClickListener(new ActionClickListener2(this, 2));

		autoBookcaseRow.setOnClickListener(new ActionClickListener2(this, 3));
		snRow.setOnClickListener(new AccountClickListener(this));
		parentControlRow.setOnClickListener(new SettingPasswordClickListener(this));
		StyleUtils.setCheckIcon(BaseApi.isDebug, parentControlCheck);

		PrisaRiaHelper analiticsUtils = new PrisaRiaHelper();

		// The notification row's listener takes a PrisaRiaHelper instance in place of an action
		// code.
		notificationRow.setOnClickListener(new ActionClickListener2(this, analiticsUtils));
		cleanRow.setOnClickListener(new StorageClickListener(this));
		privateBookcaseOpenRow.setOnClickListener(new PrivateBookcaseClickListener(this, bookcaseLockPrefs));
		sendPasswordRow.setOnClickListener(new PrivateShelfClickListener(this));

		privateBookcasePasswordRow.setOnClickListener(new PasswordDialogClick(this));

		// The manage-interest row is hidden here, but its listener is still attached.
		manageInterestRow.setVisibility(View.GONE);

		manageInterestRow.setOnClickListener(new ActionClickListener2(this, 5));
		speakingSettingRow.setOnClickListener(new ActionClickListener2(this, 6));
		readingSettingRow.setOnClickListener(new ActionClickListener2(this, 7));

		backupNoteRow.setOnClickListener(new ActionClickListener2(this, 8));

		streamingRow.setOnClickListener(new ActionClickListener2(this, 9));

		termsOfUseText.setOnClickListener(new TermsClick(this));

		privacyText.setOnClickListener(new PrivacyPolicyClick(this));

		closeButton.setOnTouchListener(touchListener);
		closeButton.setOnClickListener(new ActionClickListener2(this, 10));

		// Matches the optional lookup above; layouts without the copy icon skip this listener.
		if (copyAccountIcon != null) {
			copyAccountIcon.setOnClickListener(new CopyAccountClick(this));
		}

	}

	/**
	 * Only one timer is ever created; a second call while it exists does nothing. Before
	 * scheduling, the cached root and download directories in AppConstants are cleared. The task
	 * first runs after 1 ms and then every 500 ms on the Timer's own thread, not the UI thread.
	 */
	public final void startTimer() {
		if (timer == null) {
			timer = new Timer();
			AppConstants.rootDir = null;
			AppConstants.downloadDir = null;
			timer.scheduleAtFixedRate(new ScheduledActionTask(this, 1), 1, 500);
		}
	}
}
