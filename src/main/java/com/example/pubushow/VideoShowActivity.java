/*
 * Demo screen that binds buttons from activity_main and gives each one a listener.
 * VideoListClickListener instances share one media-list holder and one user-info holder, each with
 * its own index, while OverlayPermissionClickListener instances get this activity and an index.
 * The media list and the user info are set up in onCreate. startPlayback and startVideoByUrl pass
 * media, subtitles and user details on to FontCacheHelper, and onDestroy sets a MediaSettings flag
 * and restores the system UI.
 */
package com.example.pubushow;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSettings;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.caldenor.base.BaseGlobalActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import app.account2.LoginManager;
import app.barrage.BarrageRepository;
import app.fontcache.FontCacheHelper;
import app.player.EventViewHolder;
import app.player.MediaShowInfo;
import app.player.MediaSubtitleInfo;
import app.player.OverlayPermissionClickListener;
import app.player.UserInfo;
import app.player.VideoListClickListener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class VideoShowActivity extends BaseGlobalActivity implements View.OnClickListener, Player.Listener, EventViewHolder {
    public static final int DEFAULT_FLAG = 0;

    /**
     * onActivityResult handles results carrying this code itself; VideoShowApp declares the same
     * value.
     */
    public final int requestCode = 1000;

    public Button btnOpenshow, btnVideoList, btnVrList,
            btnTryVideo, btnTryVr, btnOpenshowDecord, btnAudioList,
            btnOpenshowOne, btnOpenshowOneVr, btnOpenshowOneAudio,
            btnPip, btnVideoApi, btnTwoVrVideo, btnCompleteVideo,
            btnWang, btnTryAudio;

    public VideoShowActivity() {
        new DefaultBandwidthMeter();
        new BarrageRepository();
    }

    @Override
    public final boolean shouldLockLandscape() {
        return false;
    }

    @Override
    public final void refreshMenuContent() {

    }

    /**
     * Builds a new list on each call with three subtitle tracks in a fixed order; only the first
     * is built with the boolean flag set to true.
     */
    public static ArrayList<MediaSubtitleInfo> getSubtitleSources() {
        ArrayList<MediaSubtitleInfo> subtitles = new ArrayList<>();

        MediaSubtitleInfo info = new MediaSubtitleInfo(
                "https://raw.githubusercontent.com/subtitle-author/subtitle-tools/master/sample.srt",
                "English",
                true
        );

        MediaSubtitleInfo info1 = new MediaSubtitleInfo(
                "https://raw.githubusercontent.com/pusher/format-subtitles/master/tests/captions.srt",
                "Chinese",
                false
        );

        MediaSubtitleInfo info2 = new MediaSubtitleInfo(
                "https://raw.githubusercontent.com/srt-author/jsrt/master/jsrt-examples/in.srt",
                "En",
                false
        );

        subtitles.add(info);
        subtitles.add(info1);
        subtitles.add(info2);

        return subtitles;
    }

    public final void startPlayback(@NonNull ArrayList<MediaShowInfo> mediaList,
                               @NonNull UserInfo userInfo) {
        // Subtitles are rebuilt for each call through getSubtitleSources, while mediaList and
        // userInfo are passed on as given.
        FontCacheHelper.showFullPageVideoDefault(this, mediaList, getSubtitleSources(),userInfo);
    }

    public final void startVideoByUrl(String url) {
        // Requires LoginManager's userState to be non-null, because its fields are read without a
        // check.
        UserInfo userInfo;

        userInfo = new UserInfo(LoginManager.getInstance().userState.nickname,
                LoginManager.getInstance().userState.icon,
                LoginManager.getInstance().userState.userId);

        // Hands the url and the user details to showChannelVideo together with the fixed arguments
        // 2, "0" and false.
        FontCacheHelper.showChannelVideo(this,2,"0",
                false, url,userInfo);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with requestCode 1000 stop here and are not passed to super; any other code goes
        // to the base class.
        if (this.requestCode == requestCode) {
            // 获取 Application 对象
            Application app = getApplication();
            if (app instanceof VideoShowApp) {

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置布局
        setContentView(R.layout.activity_main);

        // 绑定按钮
        btnOpenshow = (Button) findViewById(R.id.btn_openshow);
        btnOpenshowDecord = (Button) findViewById(R.id.btn_openshow_decord);

        // finish() only marks the activity to close, so onCreate keeps running and the remaining
        // buttons are still bound and given listeners.
        Boolean isFromNotify = getIntent().getBooleanExtra("from_notify",false);

        if (isFromNotify){
            finish();
        }

        btnOpenshowOne = (Button) findViewById(R.id.btn_openshow_one);
        btnOpenshowOneVr = (Button) findViewById(R.id.btn_openshow_one_vr);
        btnOpenshowOneAudio = (Button) findViewById(R.id.btn_openshow_one_audio);
        btnAudioList = (Button) findViewById(R.id.btn_audio_list);
        btnVideoList = (Button) findViewById(R.id.btn_videolist);
        btnVrList = (Button) findViewById(R.id.btn_vrlist);
        btnTryVr = (Button) findViewById(R.id.btn_try_vr);
        btnTryVideo = (Button) findViewById(R.id.btn_try_video);
        btnTryAudio = (Button) findViewById(R.id.btn_try_audio);
        btnVideoApi = (Button) findViewById(R.id.btn_video_api);
        btnTwoVrVideo = (Button) findViewById(R.id.btn_two_vr_video);
        btnCompleteVideo = (Button) findViewById(R.id.btn_complete_video);
        btnWang = (Button) findViewById(R.id.btn_wang);
        // Each OverlayPermissionClickListener gets this activity and an index; across onCreate the
        // indexes 0 to 4 are each used once.
        btnCompleteVideo.setOnClickListener(new OverlayPermissionClickListener(this, 0));


        btnWang.setOnClickListener(new OverlayPermissionClickListener(this, 3));

        // This list is placed in listRef below and filled with two media entries only after the
        // listeners exist; the listeners hold the holder, not a copy, so listRef.element includes
        // both entries unless it has been replaced.
        ArrayList<MediaShowInfo> list = new ArrayList<>();
        // Falls back to empty strings when the user is not logged in or userState is null.
        UserInfo userInfo = new UserInfo("","","");
        // This activity reads the user info only once, here, and stores it in userInfoRef.
        if (LoginManager.getInstance().isLoggedIn(this)){
            if (LoginManager.getInstance().userState != null) {
                userInfo = new UserInfo(LoginManager.getInstance().userState.nickname,
                        LoginManager.getInstance().userState.icon,
                        LoginManager.getInstance().userState.userId);
            }
        }


        btnVideoApi.setOnClickListener(new OverlayPermissionClickListener(this, 4));



        // The listeners share these holders and may put a new list in listRef.
        Ref.ObjectRef listRef = new Ref.ObjectRef();
        listRef.element = list;
        Ref.ObjectRef userInfoRef = new Ref.ObjectRef();
        userInfoRef.element = userInfo;

        // Each VideoListClickListener gets the same listRef and userInfoRef plus its own index,
        // from 0 to 11 across onCreate.
        btnOpenshowDecord.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 0));

        btnOpenshowOne.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 1));

        btnOpenshowOneVr.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 2));

        btnOpenshowOneAudio.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 3));

        btnOpenshow.setOnClickListener(new OverlayPermissionClickListener(this, 1));

        btnVideoList.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 4));

        btnVrList.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 5));

        btnTryVr.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 6));

        btnTryVideo.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 7));

        btnTryAudio.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 8));

        btnAudioList.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 9));

        btnTwoVrVideo.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 10));

        // 示例：添加一些媒体
        MediaShowInfo media1 = new MediaShowInfo(
                2,
                "123",
                "https://video-test.example/eagle720.m3u8",
                "",
                "demo test1",
                "gg",
                false,
                0L,
                0L,
                0L,
                "",
                "",
                null
        );
        list.add(media1);

        // Same as media1 apart from the stream URL and the title.
        MediaShowInfo media2 = new MediaShowInfo(2, "123", "https://video-test.example/eagle480.m3u8", "", "demo test2", "gg", false, 0L, 0L, 0L, "", "", null);

        list.add(media2);

        Button btnErrorVideo = findViewById(R.id.btn_error_video);

        btnErrorVideo.setOnClickListener(new VideoListClickListener(listRef, this, userInfoRef, 11));

        btnPip = findViewById(R.id.btnpip);

        CustomPlayerView customPlayerView = new CustomPlayerView(this);
        customPlayerView.setUseController(false);


        DanmakuView danmakuView = new DanmakuView(this);

        btnPip.setOnClickListener(new OverlayPermissionClickListener(this, 2));

        // GONE hides the button and frees its layout space; the listener set above stays attached.
        btnPip.setVisibility(View.GONE);


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: sets the shared MediaSettings.serverMediaData flag to true,
        // then has FontCacheHelper restore the system UI for this activity.
        MediaSettings.serverMediaData = true;
        FontCacheHelper.restoreSystemUi(this);
    }

    /**
     * Buttons are handled by their own listeners, and this onClick does nothing.
     */
    @Override
    public void onClick(View view) {

    }
}
