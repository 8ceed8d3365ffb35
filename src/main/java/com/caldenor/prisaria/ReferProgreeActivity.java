/*
 * Share page of the referral flow. It shows the referral text and share link held in the session's
 * TaggedHolder, and OnClickReferUrl opens a chooser to send them as plain text. The holder's
 * fields are picked by language: a "zh" locale uses first and second, any other locale uses sixth
 * and fifth, and third is the link in both. onCreate closes the screen when the holder or its
 * second field is null; otherwise it wires the toolbar buttons, the share button and the link
 * field. Its onActivityResult handles code 100 with "setroot", and code 8888, the same way as the
 * home screen.
 */
package com.caldenor.prisaria;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenor.prisaria.base.BasePubuActivity;

import app.cardboard.view.SessionDataSource;
import app.data.sync.TaggedHolder;
import app.bookcase.model.SessionManager;
import app.support.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class ReferProgreeActivity extends BasePubuActivity implements View.OnClickListener
{
    public static final int DEFAULT_FLAG = 0;
    public RelativeLayout menuButton;
    public RelativeLayout backButton;

    public void OnClickReferUrl(View v)
    {
        // The subject is the title field, and the text is that same title followed directly by the
        // link from third. For example, title "T" and link "L" give subject "T" and text "TL".
        Intent LINEIntent = new Intent(Intent.ACTION_SEND);
        LINEIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        LINEIntent.setType("text/plain");
        if(getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            LINEIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).first));
            LINEIntent.putExtra(android.content.Intent.EXTRA_TEXT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).first) + ((String) ((TaggedHolder) SessionDataSource.getInstance().source).third));
        }
        else {
            LINEIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).sixth));
            LINEIntent.putExtra(android.content.Intent.EXTRA_TEXT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).sixth) + ((String) ((TaggedHolder) SessionDataSource.getInstance().source).third));
        }
        final PackageManager pm = getPackageManager();

        // The chooser wraps the generic intent; the explicit intents collected below are added to
        // it as extra initial entries.
        final Intent openInChooser = Intent.createChooser(LINEIntent, null);
        // gets all app that can handle the intent
        final List<ResolveInfo> resInfo = pm.queryIntentActivities(LINEIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            final ResolveInfo ri = resInfo.get(i);
            final String packName = ri.activityInfo.packageName;
            // A package name containing "android.email" has the generic intent pinned to it. Names
            // matching one of the four other substrings get their own explicit intent, and every
            // other match adds nothing to the list.
            if(packName.contains("android.email")) {
                LINEIntent.setPackage(packName);
            } else if(packName.contains("twitter") ||
                    packName.contains("facebook") ||
                    packName.contains("mms") ||
                    packName.contains("android.gm")) {
                final Intent intent = new Intent();
                // Naming the resolved package and class makes the chooser entry launch that exact
                // activity, with the label and icon taken from its ResolveInfo.
                intent.setComponent(new ComponentName(packName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if(getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).first));
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).first) + ((String) ((TaggedHolder) SessionDataSource.getInstance().source).third));
                }
                else {
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).sixth));
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, ((String) ((TaggedHolder) SessionDataSource.getInstance().source).sixth) + ((String) ((TaggedHolder) SessionDataSource.getInstance().source).third));
                }
                intentList.add(new LabeledIntent(intent, packName, ri.loadLabel(pm), ri.icon));
            }
        }

        // An empty list yields a zero-length array, which leaves only the chooser's own matches.
        final LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        // Request code 1 is not one of the cases onActivityResult acts on for RESULT_OK.
        startActivityForResult(openInChooser, 1);
        // "refer_new" is stored as false as soon as the chooser opens, whether or not anything is
        // sent.
        SessionManager.prefsEditor.putBoolean("refer_new", false);
        SessionManager.prefsEditor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK carrying "setroot" under request 100 is passed up unchanged and closes this
        // screen; 8888 under any request is passed up the same way.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null && data.hasExtra("setroot")) {
                    setResult(RESULT_OK, data);
                    super.finish();
                }
            }
        } else if (resultCode == 8888) {
            setResult(8888);
            super.finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_control) {
            super.finish();
        } else if (v.getId() == R.id.bookself_control) {
            super.finish();
            Intent intent = new Intent("open_bookcase");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_sharepage);
        ((TextView) findViewById(R.id.txtTitle)).setText(getResources().getString(R.string.DrawerInviteFriends));
        // Nothing below runs after this branch, so no text or button is set up on a screen that is
        // closing.
        if(SessionDataSource.getInstance().source == null || ((String) ((TaggedHolder) SessionDataSource.getInstance().source).second) == null) {
            super.finish();
        }
        else {
            if(getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                // The literal text "null", not a null reference, marks that there is no referral
                // activity; a fixed message replaces it.
                if (((String) ((TaggedHolder) SessionDataSource.getInstance().source).second).equals("null")) {
                    ((TextView) findViewById(R.id.tv)).setText(R.string.ReferalNoActivity);
                } else {
                    ((TextView) findViewById(R.id.tv)).setText(((String) ((TaggedHolder) SessionDataSource.getInstance().source).second));
                }
            }
            else {
                // The non-"zh" branch reads fifth and uses an inline English message for the empty
                // case.
                if (((String) ((TaggedHolder) SessionDataSource.getInstance().source).fifth).equals("null")) {
                    ((TextView) findViewById(R.id.tv)).setText("Currently no active referrals");
                } else {
                    ((TextView) findViewById(R.id.tv)).setText(((String) ((TaggedHolder) SessionDataSource.getInstance().source).fifth));
                }
            }

            findViewById(R.id.btnSearch).setVisibility(View.GONE);
            menuButton = (RelativeLayout) findViewById(R.id.btnMenu);
            // The menu button stays in the layout but is hidden and disabled, so only the back and
            // bookcase buttons respond.
            menuButton.setOnTouchListener(activityHelper);
            menuButton.setVisibility(View.INVISIBLE);
            menuButton.setEnabled(false);

            backButton = (RelativeLayout) findViewById(R.id.btnBack);
            backButton.setOnTouchListener(activityHelper);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });

            ((RelativeLayout) findViewById(R.id.btnBookCase)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnToRootPage();
                }
            });

            findViewById(R.id.btnShareUrl).setOnClickListener(new ReferProgreeClickListener(this, 1));

            EditText editText = (EditText) findViewById(R.id.referShareUrl);
            // The link from third sits in an editable field so it can be selected and copied.
            editText.setText(((String) ((TaggedHolder) SessionDataSource.getInstance().source).third));

            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Show the EditText editor content
                    EditText editText = (EditText)v;
                    editText.setCursorVisible(true);
                    // Moving the cursor to the end is skipped when the field is empty.
                    if(editText.getText().length()>0)
                    editText.setSelection(editText.getText().length());

                    editText.setFocusableInTouchMode(true);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager)ReferProgreeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);

                    // Consume the click event, no more passing to the parent layer
                    return true;
                }
            });
            // The keyboard stays hidden when the page opens and comes up only through the touch
            // listener above.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            MainApp.instance.state.fragmentCode = 11;
            showSettingsMenu(ReferProgreeActivity.this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs the channel "1" check again 500 ms after each resume through a Handler on the
        // calling thread; its return value is not read here.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                PermissionChecker.isChannelValid("1");
            }
        }, 500);
    }
}
