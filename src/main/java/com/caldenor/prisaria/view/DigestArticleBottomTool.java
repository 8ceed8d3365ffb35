/*
 * Bottom toolbar for a digest article that inflates its own layout and opens popups from the Aa
 * and setting buttons. onFinishInflate inflates the layout and looks up the buttons. After that,
 * setBottomToolClick wires rlAa and rlSetting. Each click first dismisses whichever popup is
 * showing, then anchors a fresh OperationPopupWindow to the tapped button holding a new settings
 * view. popWindowAa and popWindowSetting keep the last popups so the next click can close them.
 */
package com.caldenor.prisaria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldenor.prisaria.R;
import com.caldenor.digestreader.view.digestSettingView;
import com.caldenor.epubreader.view.EpubReaderAaView;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.view.OperationPopupWindow;

import app.support.ToastHelper;
import app.bitmap.ReadingProgressHelper;

public class DigestArticleBottomTool extends LinearLayout {
    private ImageView ivSpot;
    private RelativeLayout rlAa;
    private RelativeLayout rlSpot;
    private RelativeLayout rlSetting;
    private RelativeLayout rlSpeech;
    private View settingPopView;

    private RelativeLayout layoutToAdd;
    private ReadingProgressHelper readerManager = new ReadingProgressHelper();
    String epubPageStyleType = "WHITE";
    /**
     * View type codes passed to getSettingView and closeViewWindow.
     */
    public static final int VIEW_SPOT = 1;
    public static final int VIEW_AA = 2;
    public static final int VIEW_SETTING = 3;
    public static final int VIEW_SPEECH = 4;
    OperationPopupWindow popWindowAa;
    OperationPopupWindow popWindowSetting;

    public DigestArticleBottomTool(Context context) {
        super(context);
    }

    public DigestArticleBottomTool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigestArticleBottomTool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViewByIds() {
        rlAa = findViewById(R.id.rlAa);
        rlSpot = findViewById(R.id.rlSpot);
        rlSetting = findViewById(R.id.rlSetting);
        rlSpeech = findViewById(R.id.rlSpeech);
        ivSpot = findViewById(R.id.ivSpot);
        layoutToAdd = findViewById(R.id.digest_content_view);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated here rather than in the constructors, so the child views exist
        // only after XML inflation finishes. A toolbar built in code has no children.
        inflate(getContext(), R.layout.digest_article_bottom_tool, this);
        findViewByIds();


    }

    /**
     * AA and SETTING both return a new digestSettingView on each call. Any other type returns
     * null.
     */
    private LinearLayout getSettingView(Context context, int type) {
        switch (type) {
            case VIEW_AA:
            case VIEW_SETTING: {
                digestSettingView settingView = new digestSettingView(context);
                return settingView;
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Must run after onFinishInflate, since rlAa and rlSetting stay null until then.
     */
    public void setBottomToolClick(final Context context, Result<DigestArticleBean> archiveResult) {


        rlAa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Closing both popups first keeps at most one open at a time across the two
                    // buttons.
                    closeViewWindow(popWindowSetting, VIEW_AA);
                    closeViewWindow(popWindowAa, VIEW_AA);
                    int[] loc = new int[2];
                    rlAa.getLocationOnScreen(loc);
                    // A new popup is built on every tap. The previous one is only dismissed, not
                    // reused.
                    popWindowAa = new OperationPopupWindow(context);

                    settingPopView = getSettingView(context, VIEW_AA);
                    popWindowAa.showAnchored(v, settingPopView, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rlSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeViewWindow(popWindowAa, VIEW_AA);
                closeViewWindow(popWindowSetting, VIEW_SETTING);
                int[] loc = new int[2];
                rlSetting.getLocationOnScreen(loc);
                popWindowSetting = new OperationPopupWindow(context);

                settingPopView = getSettingView(context, VIEW_SETTING);
                popWindowSetting.showAnchored(v, settingPopView, false);
            }
        });
    }

    /**
     * Dismisses the popup only if it exists and is showing, and then returns true. Returns false
     * for null or a hidden popup.
     */
    private boolean closeViewWindow(OperationPopupWindow popWindow, int viewType) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            return true;
        }
        return false;
    }

    private void initDigestAaView() {


    }

    private void initEpubAaSettingView(View settingPopView) {

        // Passing a view of any other type throws ClassCastException here.
        EpubReaderAaView epubReaderAaView = (EpubReaderAaView) settingPopView;

    }


    /**
     * Shows a toast labelled for each of the three ids. Other ids do nothing.
     */
    View.OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlSetting:
                    ToastHelper.showToast(getContext(), 5, "SETTING");
                    break;
                case R.id.rlSpeech:
                    ToastHelper.showToast(getContext(), 5, "SPEECH");
                    break;
                case R.id.rlSpot:
                    ToastHelper.showToast(getContext(), 5, "SPOT");
                    break;
            }

        }
    };
}
