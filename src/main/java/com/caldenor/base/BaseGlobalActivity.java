/*
 * Provides shared behaviour for the app's activities: status-bar colour, orientation and a
 * member-state broadcast receiver set up in onCreate, a SlidingMenu wrapped around the window
 * content, and helpers for fragment and activity navigation. setupSlidingMenu creates slidingMenu
 * and stores the menu presenter, and the presenter both fills and reads the shared menuViews
 * holder. updateMenuStatus and refreshMenuState use that state. onResume calls refreshMenuState
 * each time, which uses network state and the menuOpened flag to either reload menu content or
 * click an account panel. Permission results are split into granted and denied: a denial may show
 * an app-settings dialog, and a fully granted request runs matching @AfterPermissionGranted
 * methods by reflection.
 */
package com.caldenor.base;

import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caldenor.prisaria.LoginActivity;
import com.caldenor.prisaria.fragment.mycontent.MyPubuContentFragment;
import com.caldenor.prisaria.view.PubuMenuSetting;
import com.caldenor.library.R;
import com.caldenor.view.slidingmenu.SlidingMenu;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.download.BookDownloader;
import listener.SlideOnOpenListener;
import app.account2.LoginManager;
import menu.MenuItemView;
import permissions.PermissionCallbacks;
import app.support.FragmentTransactions;
import app.support.ToastHelper;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.helper.PermissionHelper;

import app.sync.AppUtils;

/**
 * Base activity for global activities calls
 */
public abstract class BaseGlobalActivity extends BaseThemeActivity implements PermissionCallbacks, ComponentCallbacks2 {

    public static final int NO_FLAGS = 0;

    public static int globalState;

    /**
     * Gates the automatic panel click in refreshMenuState; when false, going offline only
     * refreshes menu status.
     */
    public boolean autoOpenMenu = true;

    /**
     * Shared by the presenter, which binds and updates the menu views in it, and by
     * refreshMenuState, which clicks its panels.
     */
    public final MenuViewHolder menuViews = new MenuViewHolder();

    public AlertDialog settingsDialog;
    public SlidingMenu slidingMenu;
    public BaseMenuPresenter menuSettings;
    public Context context;

    /**
     * Registered for "action_member_state_change" in onCreate and unregistered in onDestroy.
     */
    public final androidx.appcompat.app.MultiActionReceiver menuReceiver = new androidx.appcompat.app.MultiActionReceiver(this, 4);

    public boolean menuShown = false;
    /**
     * Set when refreshMenuState handles the offline case, and cleared once content has been
     * reloaded after the connection returns, so each offline spell triggers at most one automatic
     * panel click.
     */
    public boolean menuOpened = false;

    /**
     * Bound to the main looper so LoginManager, which is given this handler in refreshMenuState,
     * posts its messages to the UI thread whatever thread it runs on.
     */
    public final Handler stateListener = new Handler(android.os.Looper.getMainLooper());

    public final ActivityTouchListener activityHelper = new ActivityTouchListener(this);

    /**
     * Adds rather than replaces, so the new fragment sits over the current one in the container,
     * and the back-stack entry under the same tag lets Back pop it with the reverse animation.
     */
    public final void showFragment(Fragment fragment, String tag) {
        final FragmentManager fm = getSupportFragmentManager();

        final androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out);
        transaction.add(com.caldenor.prisaria.R.id.container, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();

        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new MenuCloseTask(this, 1), 500);
    }

    public final void setMenuTouchModeAbove(int state) {
        slidingMenu.setTouchModeAbove(state);
    }

    /**
     * The target is resolved against the context field, which onCreate or setupSlidingMenu has
     * set.
     */
    public final void launchActivityForResult(int requestCode, Class target) {
        final Intent resultActivity = new Intent();
        resultActivity.setClass(context, target);
        startActivityForResult(resultActivity, requestCode);

        new Handler().postDelayed(new MenuCloseTask(this, 0), 500);
    }

    public final void launchLoginActivity() {
        final Intent loginActivity = new Intent();
        loginActivity.setClass(context, LoginActivity.class);
        startActivity(loginActivity);
    }

    /**
     * The root code sent back to the caller depends on whether the MyContent menu is present: 23
     * if so, otherwise 10.
     */
    public final void returnToRootPage() {
        final boolean isLoginFromApp = com.facebook.login.ProxySettings.hasMenu(context, "MyContent");
        if (isLoginFromApp) {
            finishWithRootResult(23);
        } else {
            finishWithRootResult(10);
        }
    }

    /**
     * The caller receives RESULT_OK with the code under the "setroot" extra in its
     * onActivityResult.
     */
    public final void finishWithRootResult(int setroot) {
        final Intent mIntent = new Intent();
        mIntent.putExtra("setroot", setroot);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    public abstract void refreshMenuContent();

    /**
     * slidingMenu is created in the same setupSlidingMenu call that stores menuSettings, so a
     * non-null presenter set there means the menu exists.
     */
    public final void updateMenuStatus() {
        if (menuSettings == null) {
            return;
        }

        // only refresh while the menu is showing
        if (!slidingMenu.isMenuShowing()) {
            return;
        }

        menuSettings.setMenuStatus(menuViews);
    }

    public void showContentFragment(MyPubuContentFragment f) {
        FragmentTransactions.replaceFragment(com.caldenor.prisaria.R.id.container, f, this);
    }

    public abstract boolean shouldLockLandscape();

    public final void setMenuSlidingEnabled(boolean value) {
        if (slidingMenu != null) {
            slidingMenu.setSlidingEnabled(value);
        }
    }

    /**
     * The context argument replaces the one onCreate stored, and the PubuMenuSetting becomes the
     * presenter that updateMenuStatus uses later.
     */
    public final void setupSlidingMenu(Context context, MenuItemView selectedMenu, final int behindOffset, PubuMenuSetting menuSettings) {
        this.context = context;

        this.menuSettings = menuSettings;
        slidingMenu = new SlidingMenu(this.context);
        slidingMenu.setFadeDegree(0.00F);

        // Touch mode 0 is the starting value; setMenuTouchModeAbove lets subclasses change it
        // later.
        slidingMenu.setTouchModeAbove(0);

        // ----- attach to Window:
        // 1.get content frame holder
        final SlidingMenu sm = slidingMenu;
        if (sm.getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }

        // The theme's window background is read here because the content view is moved out of the
        // decor view below, and it would otherwise lose the background the window supplied.
        final TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        final int background = a.getResourceId(0, 0);
        a.recycle();

        // The decor view's first child holds the whole activity content; it is detached, the
        // SlidingMenu takes its place in the decor, and it is then set as the menu's content. The
        // result is that the menu and the content slide together inside the window.
        final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        final ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);

        // 2.attach to Window
        decor.addView(sm);

        // 3.content frame holder
        sm.setContent(decorChild);
        // ----- attach to Window end

        slidingMenu.setBehindOffset(behindOffset);

        // ---- init Ui & event
        slidingMenu.setOnOpenListener(new SlideOnOpenListener(this, menuViews, menuSettings, 3));
        // The menu layout is set before the presenter calls, so the views it binds into menuViews
        // exist. Binding comes first, then the touch and click listeners and the selected item,
        // and finally the status, all working on the same holder.
        slidingMenu.setMenu(menuSettings.getManuLayoutId());

        menuSettings.findMenuById(menuViews);
        menuSettings.setMenuTouchListener(menuViews);
        menuSettings.setOnClickListener(menuViews);
        menuSettings.setMenuSelectedView(selectedMenu, menuViews);
        menuSettings.setMenuStatus(menuViews);
        // ----- init Ui & event end
    }

    /**
     * If menuShown is true, only the LoginManager init runs. Otherwise being online while not
     * starting progress takes the first branch. For example, the first offline resume clicks a
     * panel and sets menuOpened. A second offline resume does not click again. The next online
     * resume reloads the menu content and status and clears the flag.
     */
    public final void refreshMenuState(Context context1, boolean menuShown, boolean startProgress) {
        if (context1 != null) {
            LoginManager.getInstance().init(context1, stateListener);
        }

        if (menuShown) {
            return;
        }

        // Passing startProgress as true makes the method act as if offline, so the status refresh
        // and panel click happen even with a connection.
        final boolean isNetworkConnected = BookDownloader.getInstance().isNetworkConnected(getApplicationContext()) && !startProgress;
        if (isNetworkConnected) {
            if (menuOpened) {
                refreshMenuContent();
                updateMenuStatus();
                menuOpened = false;
            }
        } else {
            updateMenuStatus();
            if (autoOpenMenu) {
                if (menuViews.accountPanel != null && !menuOpened) {
                    final boolean isLoginFromApp = com.facebook.login.ProxySettings.hasMenu(context1, "MyContent");
                    if (isLoginFromApp) {
                        // With the MyContent menu present the tip panel is clicked instead of the
                        // account panel; the check on accountPanel above covers only the other
                        // branch.
                        menuViews.tipPanel.performClick();
                    } else {
                        menuViews.accountPanel.performClick();
                    }
                }
            }
            menuOpened = true;
        }
    }

    @Override
    public final void onPermissionsDenied(ArrayList perms) {
        // The legacy check below SDK 23, the activity's own check from 23.
        final PermissionHelper rationale = PermissionHelper.newInstance(this);

        // A permission whose rationale may no longer be shown is one the user denied for good, so
        // the only way to grant it is the system settings screen. The loop stops after the first
        // such permission, which shows at most one dialog per call.
        for (Object item : perms) {
            final String perm = (String) item;
            // Check to see if we need to show the rationale.
            boolean showRationale = rationale.shouldShowRequestPermissionRationale(perm);
            if (!showRationale) {
                // TextUtils.isEmpty(null) is true, so each of the four labels takes its else
                // branch. That gives the library's rationale and title strings and the platform OK
                // and Cancel labels.
                String rationale1 = null;
                if (!TextUtils.isEmpty(null)) {
                    rationale1 = null;
                } else {
                    rationale1 = getString(pub.devrel.easypermissions.R.string.rationale_ask_again);
                }

                String title = null;
                if (!TextUtils.isEmpty(null)) {
                    title = null;
                } else {
                    title = getString(pub.devrel.easypermissions.R.string.title_settings_dialog);
                }

                String positiveButton = null;
                if (!TextUtils.isEmpty(null)) {
                    positiveButton = null;
                } else {
                    positiveButton = getString(android.R.string.ok);
                }

                String negativeButton = null;
                if (!TextUtils.isEmpty(null)) {
                    negativeButton = null;
                } else {
                    negativeButton = getString(android.R.string.cancel);
                }

                // The settings screen's result returns to onActivityResult under this request
                // code.
                int rC = 16061;
                AppSettingsDialog dialog = new AppSettingsDialog.Builder(this).setRationale(rationale1).setTitle(title)
                        .setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(rC).build();
                dialog.show();
                break;
            }
        }
    }

    public void showMessage(Context context, String content) {
        ToastHelper.showToast(context, 20, content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BaseGlobalActivity.this;

        // Either way the translucent-status flag is cleared and the system-bar-backgrounds flag
        // added, because the platform applies setStatusBarColor only under those window flags. The
        // colour comes from a fixed resource in one build and from the theme's statusBarColor
        // attribute otherwise.
        if (AppUtils.isGtLife()) {
            //改變 Android 狀態欄顏色
            int statusBarColor = context.getResources().getColor(R.color.gt_status_bar);
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        } else {
            //changes android status bar color
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.statusBarColor, typedValue, true);
            int statusBarColor = typedValue.data;
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }

        // A subclass answering true gets the user's orientation preference; otherwise the activity
        // is held in portrait.
        final boolean isLockLandscape = shouldLockLandscape();
        if (isLockLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        try {
            final androidx.appcompat.app.MultiActionReceiver receiver = menuReceiver;
            final IntentFilter imf = new IntentFilter();
            imf.addAction("action_member_state_change");
            // From API 33 the receiver is registered as not exported, so broadcasts with this
            // action from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(receiver, imf, android.content.Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, imf);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        final androidx.appcompat.app.MultiActionReceiver receiver = menuReceiver;
        if (receiver != null) {
            // Unregistered before super.onDestroy, while the activity is still valid as the
            // registering context.
            unregisterReceiver(receiver);
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final Object activity = this;

        // Make a collection of granted and denied permissions from the request.
        final ArrayList grantedPermissions = new ArrayList();
        final ArrayList deniedPermissions = new ArrayList();

        // Iterate through each permission
        int count = permissions.length;

        for (int i = 0; i < count; ++i) {
            String perm = permissions[i];
            // Zero is PackageManager.PERMISSION_GRANTED; any other result counts as denied.
            if (grantResults[i] == 0) {
                grantedPermissions.add(perm);
            } else {
                deniedPermissions.add(perm);
            }
        }

        Object callbackTarget = activity;

        if (!deniedPermissions.isEmpty()) {
            if (callbackTarget instanceof PermissionCallbacks) {
                ((PermissionCallbacks) callbackTarget).onPermissionsDenied(deniedPermissions);
            }
        }

        // Annotated methods run only when every requested permission was granted.
        if (!grantedPermissions.isEmpty() && deniedPermissions.isEmpty()) {
            Class mainSuperclass = callbackTarget.getClass();

            // AndroidAnnotations generated subclasses end with "_"; the annotated methods live in the superclass
            boolean inhertanceHasViews = false;
            String simpleName = callbackTarget.getClass().getSimpleName();

            if (simpleName.endsWith("_")) {
                try {
                    String hasViews = "org.androidannotations.api.view.HasViews";
                    Class hvClass = Class.forName(hasViews);
                    inhertanceHasViews = hvClass.isInstance(activity);
                } catch (ClassNotFoundException cnfe) {
                    inhertanceHasViews = false;
                }
            }

            if (inhertanceHasViews) {
                mainSuperclass = mainSuperclass.getSuperclass();
            }

            // The walk goes from the starting class through every superclass and uses
            // getDeclaredMethods, so private methods are found too. Every method whose annotation
            // value equals requestCode runs, including matches in more than one class of the
            // chain.
            while (mainSuperclass != null) {
                Method[] methods = mainSuperclass.getDeclaredMethods();
                int methodLength = methods.length;

                for (int methodIndex = 0; methodIndex < methodLength; ++methodIndex) {
                    Method method = methods[methodIndex];
                    if (method.isAnnotationPresent(AfterPermissionGranted.class)) {
                        AfterPermissionGranted succAnnotation = method.getAnnotation(AfterPermissionGranted.class);
                        if (succAnnotation.value() == requestCode) {
                            Class[] types = method.getParameterTypes();
                            // A matching method that declares parameters stops the walk with an
                            // unchecked exception instead of being skipped.
                            if (types.length > 0) {
                                throw new RuntimeException("Cannot execute method " + method.getName() + " because it is non-void method and/or has input parameters.");
                            }

                            try {
                                if (!method.isAccessible()) {
                                    method.setAccessible(true);
                                }

                                // Exceptions thrown inside the invoked method are logged and
                                // do not abort the remaining callbacks.
                                method.invoke(activity, new Object[0]);
                            } catch (IllegalAccessException e) {
                                Log.e("BaseGlobalActivity", "Cannot access method " + method.getName(), e);
                            } catch (InvocationTargetException e) {
                                Log.e("BaseGlobalActivity", "Method " + method.getName() + " threw an exception", e.getCause());
                            }
                        }
                    }
                }

                mainSuperclass = mainSuperclass.getSuperclass();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers a resume where no context has been stored. The check then always passes menuShown
        // with startProgress false, so connection state alone picks the branch.
        if (context == null) {
            context = this;
        }
        refreshMenuState(context, menuShown, false);
    }
}
