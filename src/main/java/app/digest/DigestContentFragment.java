package app.digest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.CoreLibrary;
import com.caldenor.base.DismissAlertListener;
import com.caldenor.prisaria.DigestSubscribeDialog;
import com.caldenor.prisaria.view.DigestTTSPopUpView;
import com.caldenor.prisaria.view.DigestUnconnectView;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.network.beans.DigestArticleLocationsBean;
import com.caldenor.network.beans.FontInfo;
import com.caldenor.view.CommonDialogBuilder;
import com.caldenor.view.OperationPopupWindow;

import app.util.AudioPlayerHolder;
import kotlin.Pair;
import app.framework.CategoryRepository;
import db.DocumentHolder;
import account.ui.DigestManager;
import account.ui.DigestUtils;
import app.analytics.FontManager;
import app.log.DebugUtils;
import app.bookcase.model.DigestHeaderItem;
import prefs.ReaderPrefs;
import reader.shared.ReaderUtils;
import app.prisaria.storage.AppConstants;
import app.support.AnalyticsTracker;
import app.support.BitmapDecoder;
import app.support.BookSyncUtils;
import app.support.TextHelper;
import app.support.ToastHelper;
import app.text.PrisaRiaHelper;
import app.network.api.QuadeRoUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fragment that shows a digest article with text-to-speech controls.
 */
public class DigestContentFragment extends LazyFragment {

    public final DigestManager digestHelper = new DigestManager();
    public TextToSpeech tts;
    public ImageView aaIcon;
    public ImageView settingIcon;
    public ImageView speechIcon;
    public ImageView spotIcon;
    public ImageView shareIcon;
    public RecyclerView recyclerView;
    public OperationPopupWindow fontPopup, settingPopup, speechPopup;
    public Result articleResult;
    public ArrayList itemsCache;
    public Result subscribeResult;
    public DigestArticleLocationsBean[] locationBeans;
    public ArrayList pendingItems;
    public ArrayList itemList;
    public String contentTitle;
    public final LinkedHashMap paragraphMap = new LinkedHashMap();
    public LinkedHashMap articleToRead;
    public RelativeLayout definitionLayout, bannerLayout, menuLayout, contentView,
            speechLayout, contentLayout, hideContentLayout;
    public FrameLayout toolContainer;

    public boolean editorMode, nestedScrollingEnabled, listReady;
    public String hashUserId = "", shareUrl = "";
    public int themeId, itemCount, paragraphCount, speakMode, currentPosition, lastIndex = -1, wordCount, playCount;
    public String fileContent;
    public String rawContent;
    public Integer rate = 1;
    public float speechRate = 1.0F;
    public TextView tipText, countText, footerText, headerText, subscribeMoneyText;
    public Button subscribeButton;
    public String itemType, sectionTitle, digestId;
    public SharedPreferences readRecord;
    public String account;
    public final Handler handler = new Handler();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public BitmapDecoder popupHelper;
    public ArrayList popupList = new ArrayList();
    public DigestSubscribeDialog primaryTask;
    public DigestSubscribeDialog secondaryTask;
    public ProgressBar progressBar;
    public DigestHeaderItem currentItem;
    public BookSyncUtils loadingHelper;
    public DigestContentAdapter adapter;
    public DigestTTSPopUpView ttsPopup;
    public AudioPlayerHolder playerCache;

    public final String apiKey = "YOUR_API_KEY";

    public final TtsTouchListener pageListener = new TtsTouchListener(this);
    public final SpeedButtonListener touchListener = new SpeedButtonListener(this);
    public final ReaderClickListener clickListener = new ReaderClickListener(this);
    public final SourceHolder fileListener = new SourceHolder(this);
    public static Activity hostActivity;
    public DigestUtils textHelper;
    public final Dispatcher playbackTicker = new Dispatcher(this, 0);
    public DigestUnconnectView unconnectView;
    public final androidx.media.j_2 messageHandler = new androidx.media.j_2(this, 13);

    public boolean isLoading = false;
    public boolean isFetching;
    public boolean videoSetupDone;
    public RelativeLayout toolLayout;
    public boolean speechInitialized = false;
    public int paragraphIndex = 0;
    public int scrollState = 0;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            hostActivity = activity;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        hostActivity = (Activity) context;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        dismissPopups(popupList);
        refreshToolIcons();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        View rootView = inflater.inflate(com.caldenor.prisaria.R.layout.digest_content_fragment, container, false);


        progressBar = rootView.findViewById(com.example.pubushow.R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView = rootView.findViewById(com.caldenor.prisaria.R.id.rvDigestContent);
        recyclerView.addOnScrollListener(new androidx.recyclerview.widget.ListScrollListener(this, 4));

        contentView = rootView.findViewById(com.caldenor.prisaria.R.id.digest_content_view);
        aaIcon = rootView.findViewById(com.caldenor.prisaria.R.id.iv_aa);
        settingIcon = rootView.findViewById(com.example.pubushow.R.id.iv_setting);
        speechIcon = rootView.findViewById(com.caldenor.prisaria.R.id.iv_speech);
        spotIcon = rootView.findViewById(com.caldenor.prisaria.R.id.ivSpot);
        subscribeMoneyText = rootView.findViewById(com.caldenor.prisaria.R.id.tvFullSubscribeMoney);
        hideContentLayout = rootView.findViewById(com.caldenor.prisaria.R.id.rlHideContent);
        subscribeButton = rootView.findViewById(com.caldenor.prisaria.R.id.btSubscribeFullHide);
        contentLayout = rootView.findViewById(com.caldenor.prisaria.R.id.rlDigestContent);

        ///////subscribe button
        boolean isOpenPayment = CoreLibrary.isOpenPayment(context);
        isFetching = isOpenPayment;
        String buttonLabel = context.getResources().getString(isOpenPayment
                ? com.example.pubushow.R.string.subscribe : com.caldenor.library.R.string.More);
        subscribeButton.setText(buttonLabel);
        subscribeButton.setOnClickListener(new SubscribeClickListener(this, isOpenPayment));
        ///////
        speechLayout = rootView.findViewById(com.caldenor.prisaria.R.id.rlSpeech);
        unconnectView = rootView.findViewById(com.caldenor.prisaria.R.id.unconnect_view);
        toolContainer = rootView.findViewById(com.caldenor.prisaria.R.id.fl_tool_content);
        speechLayout.setOnClickListener(clickListener);
        RelativeLayout settingLayout = rootView.findViewById(com.caldenor.library.R.id.rlSetting);
        settingLayout.setOnClickListener(clickListener);
        RelativeLayout aaLayout = rootView.findViewById(com.caldenor.prisaria.R.id.rlAa);
        aaLayout.setOnClickListener(clickListener);

        loadData();
        playerCache = new AudioPlayerHolder(16);
        loadingHelper = new BookSyncUtils(context, 8);
        // Register the file listener only once.
        DocumentHolder documentHolder = DocumentHolder.getInstance();
        if (((ArrayList) documentHolder.listeners).size() <= 0) {
            ((ArrayList) documentHolder.listeners).add(fileListener);
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        fontPopup = null;
        settingPopup = null;
        speechPopup = null;
        hostActivity = null;

        if (popupList.size() != 0) {
            popupList.clear();
        }
        shutdownTts();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ((ArrayList) DocumentHolder.getInstance().listeners).remove(fileListener);
        if (getActivity() == null) {
            return;
        }

        shutdownTts();
        releaseMediaPlayers();
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
        if (fontPopup != null && fontPopup.isShowing()) {
            fontPopup.dismiss();
        }
        if (speechPopup != null && speechPopup.isShowing()) {
            speechPopup.dismiss();
        }
        if (popupList.size() != 0) {
            popupList.clear();
        }
    }

    @Override
    public final void loadData() {
        if (!isVisibleToUser) {
            return;
        }

        executor.submit(new TtsInitTask(this, 1));
        textHelper = new DigestUtils();

        //load account from SharedPreference
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        account = sharedPreferences.getString("account", "noAccount");
        readRecord = context.getSharedPreferences("read_record", Context.MODE_PRIVATE);

        String editorDigestId;
        Intent localIntent;
        if (getActivity() != null && getActivity().getIntent() != null) {
            localIntent = getActivity().getIntent();
            editorMode = localIntent.getBooleanExtra("isEditorMode", false);
            boolean editorStatus = localIntent.getBooleanExtra("editorStatus", false);
            long editTime = localIntent.getLongExtra("editorTime", 0);
            editorDigestId = localIntent.getStringExtra("digest_id_key");
            String id = localIntent.getStringExtra("hashUserId");
            if (id != null) {
                hashUserId = id;
            }
            if (editorMode) {
                View editorView = LayoutInflater.from(context)
                        .inflate(com.caldenor.prisaria.R.layout.digest_editor_status_view, null);
                toolContainer.removeAllViews();
                toolContainer.addView(editorView);
                editorView.setBackgroundColor(Color.parseColor("#f6f6f6"));
                digestHelper.bindEditorInfo(editorView, editorStatus, editTime, editorDigestId);
            }
        }
        playCount = readRecord.getInt(account + "_COUNT", 0);
        themeId = textHelper.getPermissionStatus(context);
        int position = getArguments().getInt("position");
        String pageDigestId = getActivity().getIntent().getStringExtra("digest_id_key");
        Context loadContext = context;
        CategoryRepository repository = new CategoryRepository(this, loadContext);
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new androidx.fragment.app.m1_2(this, loadContext, position, repository, pageDigestId, 4));
        executorService.shutdown();
    }

    public static String getApiKey(DigestContentFragment fragment) {
        return fragment.apiKey;
    }

    public static ArrayList getItemList(DigestContentFragment fragment) {
        return fragment.itemList;
    }

    public static String getSectionTitle(DigestContentFragment fragment) {
        return fragment.sectionTitle;
    }

    public static String getDigestId(DigestContentFragment fragment) {
        return fragment.digestId;
    }

    public static DigestManager getDigestManager(DigestContentFragment fragment) {
        return fragment.digestHelper;
    }

    public static String getItemType(DigestContentFragment fragment) {
        return fragment.itemType;
    }

    public static void setCurrentItem(DigestContentFragment fragment, DigestHeaderItem item) {
        fragment.currentItem = item;
    }

    public static void setItemList(DigestContentFragment fragment, ArrayList list) {
        fragment.itemList = list;
    }

    public static void setSectionTitle(DigestContentFragment fragment, String title) {
        fragment.sectionTitle = title;
    }

    public static void setDigestId(DigestContentFragment fragment, String id) {
        fragment.digestId = id;
    }

    public static void setRate(DigestContentFragment fragment, Integer rate) {
        fragment.rate = rate;
    }

    public static void setRawContent(DigestContentFragment fragment, String content) {
        fragment.rawContent = content;
    }

    public static void setFileContent(DigestContentFragment fragment, String content) {
        fragment.fileContent = content;
    }

    public static void setItemType(DigestContentFragment fragment, String type) {
        fragment.itemType = type;
    }

    public static String toS3Url(DigestContentFragment fragment, String bucketName) {
        String bucketUrl = "";
        if (bucketName.length() > 10) {
            String bucketNamePart = bucketName.subSequence(0, 10).toString();
            String s3Host = ("https://" + bucketNamePart + ".s3.amazonaws.com");
            if (bucketName.contains(bucketNamePart)) {
                bucketUrl = bucketName.replace(bucketNamePart, s3Host);
            }
        }
        return bucketUrl;
    }

    public final boolean isResultInvalid() {
        return articleResult == null ||
                articleResult.getResultBean() == null || !articleResult.isSuccess();
    }

    public static void trackZoom(DigestContentFragment fragment, boolean larger) {
        if (fragment.isResultInvalid()) {
            return;
        }

        String fontSizeStr = larger ? "放大":"縮小";

        AnalyticsTracker.getInstance().trackLineSpacing(fragment.context, 3, ((DigestArticleBean) fragment.articleResult.getResultBean()).getCategoryName(),
                ((DigestArticleBean) fragment.articleResult.getResultBean()).getTitle(), fontSizeStr);
    }

    public static void trackZoomAlt(DigestContentFragment fragment, boolean larger) {
        if (fragment.isResultInvalid()) {
            return;
        }

        String fontSizeStr = larger ? "放大":"縮小";

        AnalyticsTracker.getInstance().trackFontSize(fragment.context, 3, ((DigestArticleBean) fragment.articleResult.getResultBean()).getCategoryName(),
                ((DigestArticleBean) fragment.articleResult.getResultBean()).getTitle(), fontSizeStr);
    }

    public static void trackReadMode(DigestContentFragment fragment, Context context, String readMode) {
        if (fragment.isResultInvalid() || context == null) {
            return;
        }

        AnalyticsTracker.getInstance().sendEvent(context, ((DigestArticleBean) fragment.articleResult.getResultBean()).getCategoryName(), AnalyticsTracker.buildScreenName(3, "朗讀/".concat(readMode)), ((DigestArticleBean) fragment.articleResult.getResultBean()).getTitle());
    }

    public final OperationPopupWindow showPopup(View view, int yOffset, OperationPopupWindow popup, ViewGroup parent) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return null;
        }
        dismissPopups(popupList);
        OperationPopupWindow newPopup = new OperationPopupWindow(view.getContext());
        newPopup.showAnchored(view, parent, true);
        popupList.add(newPopup);
        return newPopup;
    }

    public final void refreshToolIcons() {
        aaIcon.setImageResource(false ? com.example.pubushow.R.drawable.reader_aa_r : com.example.pubushow.R.drawable.reader_aa);
        speechIcon.setImageResource(false ? com.caldenor.library.R.drawable.icon_digest_reader_speech_r : com.caldenor.library.R.drawable.icon_digest_reader_speech);
        settingIcon.setImageResource(false ? com.example.pubushow.R.drawable.reader_setting_r : com.example.pubushow.R.drawable.reader_setting);
        updateIcons(tts != null && tts.isSpeaking());
    }

    public final void updateIcons(boolean speaking) {
        aaIcon.setImageResource(speaking ? com.caldenor.library.R.drawable.reader_aa_d : com.example.pubushow.R.drawable.reader_aa);
        settingIcon.setImageResource(speaking ? com.caldenor.library.R.drawable.reader_setting_d : com.example.pubushow.R.drawable.reader_setting);
    }

    public final void addLinkSpan(String str, int mLPosition, int mSPosition, TextView textView, SpannableString mSpanString){
        LinkSpan linkSpan = new LinkSpan(DigestContentFragment.this, str);
        if (mLPosition != mSPosition) {
            mSpanString.setSpan(linkSpan, mLPosition, mSPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(com.example.pubushow.R.color.orange));
            mSpanString.setSpan(colorSpan,mLPosition, mSPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final String readFileContent(String str){
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            FileInputStream fileInput = contextWrapper.openFileInput(str);
            StringBuffer stringBuffer = new StringBuffer();
            byte[] bytes = new byte[1024];
            int length;
            while ((length = fileInput.read(bytes)) != -1) {
                stringBuffer.append(new String(bytes, 0, length));
            }
            fileContent = stringBuffer.toString();
            fileInput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    public final void loadImageAsync(String imageUrl, ImageView imageView){
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new com.facebook.share.internal.i_2(29,
                this, imageUrl, imageView, false));
        executorService.shutdown();
    }

    public final void writeFile(Context context, String content, String fileName){
        try {
            ContextWrapper contextWrapper = new ContextWrapper(context);
            FileOutputStream fileOutputStream = contextWrapper.openFileOutput(fileName, Context.MODE_APPEND);
            // Append the content only if it is not recorded yet.
            if (readFileContent(fileName) != null) {
                if (!readFileContent(fileName).contains(content)) {
                    fileOutputStream.write((content + ";").getBytes());
                }
            } else {
                fileOutputStream.write((content + ";").getBytes());
            }
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void shareDigest(String id){
        if (!listReady) {
            return;
        }
        String contentTitle= "滑飽讀";
        String description= "滑飽讀";
        if (articleResult != null && articleResult.getResultBean() != null && digestId != null) {
            contentTitle = ((DigestArticleBean)articleResult.getResultBean()).getTitle();
            description = digestHelper.extractFirstParagraph(digestId);
        }
        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();
        branchUniversalObject.setContentDescription(description);
        LinkProperties linkProperties = new LinkProperties();
        String deeplinkPath = QuadeRoUtils.concat2("buffet-digest://", id);
        HashMap controlParams = linkProperties.getControlParams();
        controlParams.put("$deeplink_path", deeplinkPath);
        controlParams.put("$fallback_url", shareUrl);
        if (!hashUserId.equals("")) {
            linkProperties.addControlParameter("hashUserId", hashUserId);
        }
        branchUniversalObject.generateShortUrl(activity, linkProperties, new ShareLinkListener(this, contentTitle, description));
    }

    public final void releaseMediaPlayers() {
        if (playerCache == null) {
            return;
        }
        // Stop all playing MediaPlayers in completionMap
        HashMap<Integer, MediaPlayer> players = (HashMap<Integer, MediaPlayer>) playerCache.completionMap;
        for (Map.Entry<Integer, MediaPlayer> entry : players.entrySet()) {
            int i = ((Number)entry.getKey()).intValue();
            if (players.get(i) != null &&  players.get(i).isPlaying())  {
                players.get(i).stop();
            }
        }
        // Release all MediaPlayers in completionMap
        HashMap<Integer, MediaPlayer> players2 = (HashMap<Integer, MediaPlayer>) playerCache.completionMap;
        if (!players2.isEmpty()) {
            for (Map.Entry<Integer, MediaPlayer> entry2 : players2.entrySet()) {
                int c = ((Number)entry2.getKey()).intValue();
                if (players2.get(c) != null)  {
                    players2.get(c).release();
                }
            }
            players2.clear();
        }

        // Release all players in bufferingMap
        AudioPlayerHolder holder = playerCache;
        HashMap<Integer, Object> players3 = (HashMap<Integer, Object>) holder.bufferingMap;
        if (!players3.isEmpty()) {
            for (Map.Entry<Integer, Object> entry3 : players3.entrySet()) {
                int a = ((Number) entry3.getKey()).intValue();
                holder.release(a);
            }
            ((HashMap) holder.completionMap).clear();
        }
    }

    public final void shutdownTts() {
        try {
            if (tts != null) {
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.uploadInBackground(context, "user", "e " + e.getMessage());
        }

    }

    public static void highlightText(DigestContentFragment fragment, TextView textView, ChineseTransferMode transferType, ArrayList itemList, String content, int position, boolean isText) {

        String originalText = "";
        if (isText) {
            originalText = QuadeRoUtils.concat2("･", content);
        } else {
            originalText = content;
        }
        String hrefPrefix;
        String word;
        SpannableString spanString = new SpannableString(originalText);
        int count = ((DigestHeaderItem) itemList.get(position)).articleList == null ? 1 : ((DigestHeaderItem) itemList.get(position)).articleList.size();
        for (int i = 0; i < count; i++) {
            if (((DigestHeaderItem) itemList.get(position)).articleList != null && ((DigestHeaderItem) itemList.get(position)).collapsed) {
                //mean this section has highlighted text, then get the link
                hrefPrefix = ((Pair) ((DigestHeaderItem) itemList.get(position)).articleList.get(i)).getSecond().toString();
                word = ((Pair) ((DigestHeaderItem) itemList.get(position)).articleList.get(i)).getFirst().toString();
                // Convert the word to the reader's Chinese variant.
                String modifyWord = transferText(transferType, word);
                Pair highLightPosition = fragment.textHelper.findTransferOffsets(originalText, modifyWord);
                int lPosition = (int) highLightPosition.getFirst();
                int sPosition = (int) highLightPosition.getSecond();
                while (lPosition != -1) {
                    if ((((DigestHeaderItem) itemList.get(position)).sectionCode.contains(word))) {
                        fragment.addLinkSpan(hrefPrefix, lPosition, sPosition, textView, spanString);
                    }
                    lPosition = ((DigestHeaderItem) itemList.get(position)).sectionCode.indexOf(modifyWord, lPosition + 1);
                    sPosition = lPosition + modifyWord.length();
                }
            } else if (((DigestHeaderItem) itemList.get(position)).articleList != null && ((Pair) ((DigestHeaderItem) itemList.get(position)).articleList.get(i)).getFirst().toString().contains("href")) {
                if (((DigestHeaderItem) itemList.get(position)).articleList.size() > i + 1) {
                    //means there is highlighted text
                    hrefPrefix = ((Pair) ((DigestHeaderItem) itemList.get(position)).articleList.get(i)).getSecond().toString();
                    word = ((Pair) ((DigestHeaderItem) itemList.get(position)).articleList.get(i + 1)).getSecond().toString();
                    // Convert the word to the reader's Chinese variant.
                    String modifyWord = transferText(transferType, word);
                    Pair highLightPosition = fragment.textHelper.findTransferOffsets(originalText, modifyWord);
                    int lPosition = (int) highLightPosition.getFirst();
                    int sPosition = (int) highLightPosition.getSecond();
                    while (lPosition != -1) {
                        if ((((DigestHeaderItem) itemList.get(position)).sectionCode.contains(word))) {
                            fragment.addLinkSpan(hrefPrefix, lPosition, sPosition, textView, spanString);
                        }
                        lPosition = ((DigestHeaderItem) itemList.get(position)).sectionCode.indexOf(modifyWord, lPosition + 1);
                        sPosition = lPosition + modifyWord.length();
                    }
                }
            }
        }
        textView.setText(spanString);
    }

    public static void toggleToolbar(DigestContentFragment fragment, boolean isVisible) {
        if (isVisible) {
            fragment.toolContainer.animate()
                    .translationY(0.0F)
                    .setInterpolator(new DecelerateInterpolator(2.0F))
                    .start();
        } else {
            dismissPopups(fragment.popupList);
            fragment.refreshToolIcons();
            fragment.toolContainer.animate()
                    .translationY(fragment.toolContainer.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2.0F))
                    .start();
        }
    }

    public static void showTtsUnsupportedDialog(DigestContentFragment fragment) {
        // Tell the user that TTS is unsupported
        CommonDialogBuilder builder = new CommonDialogBuilder(fragment.context);
        final AlertDialog dialog = builder.create();
        builder.showTitle("Pubu");
        builder.showMessage(fragment.context.getString(com.example.pubushow.R.string.TTSUnsupported));
        builder.showOkButton(fragment.context.getString(com.caldenor.prisaria.R.string.OK), new DismissAlertListener(dialog, 9));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void switchSpeakMode(DigestContentFragment fragment, int mode) {

        if (fragment.articleToRead == null) {
            DebugUtils.uploadInBackground(fragment.getContext(), "user", "speakArticleMode articleToRead == null");
            return;
        }
        switch (mode) {
            case 1: // click play
                fragment.speakMode = 1;
                if (fragment.paragraphIndex > fragment.articleToRead.size()) {
                    fragment.paragraphIndex = 0;
                }
                fragment.speechRate = android.support.v4.media.session.MediaSettings.getTtsSpeechRate(fragment.context);
                fragment.startSpeaking();
                break;
            case 2: // click stop
                fragment.speakMode = 2;
                fragment.stopTts();
                break;
            case 3: // click replay
                fragment.speakMode = 3;
                fragment.stopTts();
                LinkedHashMap<String, String> article = fragment.articleToRead;
                int minPosition = Integer.MAX_VALUE;

                if (article != null) {
                    for (Map.Entry<String, String> e : article.entrySet()) {
                        String key = e.getKey();
                        String value = e.getValue();
                        if (TextHelper.isInteger(key)) {
                            int position = Integer.valueOf(key);
                            if (position < minPosition) {
                                minPosition = position;
                            }
                        }
                    }
                    if (minPosition < fragment.paragraphIndex) {
                        fragment.paragraphIndex = fragment.paragraphIndex - 1;
                    } else {
                        ToastHelper.showToast(fragment.context, 5, fragment.getString(com.example.pubushow.R.string.FirstParagraph));
                        fragment.paragraphIndex = 0;
                    }
                } else {
                    ToastHelper.showToast(fragment.context, 5, fragment.getString(com.example.pubushow.R.string.FirstParagraph));
                    fragment.paragraphIndex = 0;
                }
                fragment.startSpeaking();
                break;
            case 4: // click skip
                fragment.speakMode = 4;
                fragment.stopTts();
                if (isLastParagraph(fragment.articleToRead, fragment.paragraphIndex)) {
                    fragment.paragraphIndex = 0;
                    ToastHelper.showToast(fragment.context, 5, fragment.getString(com.example.pubushow.R.string.LastParagraph));
                    fragment.ttsPopup.setIsPlaying(true);
                    break;
                }
                fragment.paragraphIndex = fragment.paragraphIndex + 1;
                fragment.startSpeaking();
                break;
            case 5: // 0.5x
                fragment.speakMode = 5;
                fragment.stopTts();
                fragment.speechRate = 0.5F;
                android.support.v4.media.session.MediaSettings.setTtsSpeechRate(fragment.context, 0.5F);
                fragment.startSpeaking();
                break;
            case 6: // 0.75x
                fragment.speakMode = 6;
                fragment.stopTts();
                fragment.speechRate = 0.75F;
                android.support.v4.media.session.MediaSettings.setTtsSpeechRate(fragment.context, 0.75F);
                fragment.startSpeaking();
                break;
            case 7: // 1x
                fragment.speakMode = 7;
                fragment.stopTts();
                fragment.speechRate = 1.0F;
                android.support.v4.media.session.MediaSettings.setTtsSpeechRate(fragment.context, 1.0F);
                fragment.startSpeaking();
                break;
            case 8: // 1.5x
                fragment.speakMode = 8;
                fragment.stopTts();
                fragment.speechRate = 1.5F;
                android.support.v4.media.session.MediaSettings.setTtsSpeechRate(fragment.context, 1.5F);
                fragment.startSpeaking();
                break;
            case 9: // 2x
                fragment.speakMode = 9;
                fragment.stopTts();
                fragment.speechRate = 2.0F;
                android.support.v4.media.session.MediaSettings.setTtsSpeechRate(fragment.context, 2.0F);
                fragment.startSpeaking();
                break;
            default:
                break;
        }
    }

    public final void startSpeaking() {
        Thread speechThread = new Thread(new TtsInitTask(this, 0));
        speechThread.start();
    }

    public final void stopTts() {
        try {
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.uploadInBackground(context, "user", "e " + e.getMessage());
        }
    }

    public final void saveReadRecord(String str,String str2){
        if (playCount <= 4) {
            playCount++;
            readRecord.edit().putInt(new StringBuilder().append(account).append("_COUNT").toString(), playCount).apply();
            writeFile(context, str2, str);
        }
    }

    public static void recordRead(DigestContentFragment fragment, String str, String str2){
        if (fragment.readFileContent(str) == null || fragment.playCount == 0) {
            fragment.writeFile(fragment.context,str2,str);
            fragment.saveReadRecord(str, str2);
        }
        if (fragment.readFileContent(str) != null && !fragment.readFileContent(str).contains(str2)) {
            fragment.saveReadRecord(str, str2);
        }
        if (fragment.playCount >= 5) {
            if (fragment.readFileContent(str) != null && fragment.readFileContent(str).contains(str2)) {
                fragment.playCount--;
            } else {
                fragment.playCount++;
            }
        }
    }

    public static void sendHandlerMessage(DigestContentFragment fragment, int what, int arg1) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        fragment.messageHandler.sendMessage(message);
    }

    public static boolean isLastParagraph(LinkedHashMap<String, String> article, int position) {
        if (article == null) {
            return true;
        }

        int lastPosition = 0;
        for (Map.Entry<String, String> e : article.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (TextHelper.isInteger(key)) {
                int temp = Integer.valueOf(key);
                if (temp > lastPosition) {
                    lastPosition = temp;
                }
            }
        }
        return lastPosition < position;
    }

    public static void dismissPopups(ArrayList popups) {
        if (popups.isEmpty()) {
            return;
        }

        for (Object popup : popups) {
            PopupWindow p = (OperationPopupWindow) popup;
            if ( p != null && p.isShowing()) {
                p.dismiss();
            }
        }
        popups.clear();
    }

    public static Typeface loadTypeface(Context context) {
        Typeface typeface = Typeface.DEFAULT;
        ReaderPrefs readerPrefs = new ReaderPrefs(context);
        int id = ReaderPrefs.getSelectedFontId();
        FontManager.getInstance();
        FontInfo fontInfo = FontManager.findFontById(context, id);
        if (fontInfo.isLocal()) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontInfo.getFontFileName());
        } else {
            String fontPath = AppConstants.FONT_PATH + fontInfo.getFontFileName();
            if (fontPath == null || fontPath.isEmpty()) {
                return typeface;
            }
            try {
                File file = new File(fontPath);
                if (file.exists()) {
                    return Typeface.createFromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    public static String transferText(ChineseTransferMode transferType, String orig) {
        String text = orig;
        if (transferType == ChineseTransferMode.TRANSFER_ZHS) {
            PrisaRiaHelper prisaRiaHelper = PrisaRiaHelper.getInstance();
            text = prisaRiaHelper.transferToZHS(orig);
        } else if (transferType == ChineseTransferMode.TRANSFER_ZHT) {
            PrisaRiaHelper prisaRiaHelper = PrisaRiaHelper.getInstance();
            text = prisaRiaHelper.transferToZHT(orig);
        }
        return text;
    }

    public final void applyTheme(int i) {
        RecyclerView recyclerView2;
        ReaderPrefs readerPreference = new ReaderPrefs(this.context);
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) {
            return;
        }
        if (recyclerView3.getAdapter() != null) {
            if ((this.recyclerView.getAdapter() instanceof DigestContentAdapter) && (recyclerView2 = this.recyclerView) != null) {
                DigestContentAdapter digestContentAdapter = (DigestContentAdapter) recyclerView2.getAdapter();
                digestContentAdapter.themeMode = i;
                digestContentAdapter.notifyDataSetChanged();
            }
            if (i == 10) {
                Handler handler = new Handler();
                int parseColor = Color.parseColor(!ReaderPrefs.useWhiteBackground() ? "#FFFFFF" : "#FFFFFF");
                this.contentView.setBackgroundColor(parseColor);
            } else if (i == 20) {
                Handler handler2 = new Handler();
                int parseColor2 = Color.parseColor(!ReaderPrefs.useWhiteBackground() ? "#000000" : "#FFFFFF");
                this.contentView.setBackgroundColor(parseColor2);
            } else if (i == 30) {
                Handler handler3 = new Handler();
                int parseColor3 = Color.parseColor(!ReaderPrefs.useWhiteBackground() ? "#e2cbb0" : "#FFFFFF");
                this.contentView.setBackgroundColor(parseColor3);
            }
        }
    }

    public static String removeHtmlNoise(String str){
        if (str.indexOf("<html") >= 0) {
            return str.replace("\n", "")
                    .replace("\r", "")
                    .replace("   ", "")
                    .replace("> <", "><")
                    .replace(">  <", "><")
                    .replace("\u0007", "")
                    .replace("\ufeff", "");
        }
        return null;
    }

    public static String normalizeHtml(String html) {
        return  removeHtmlNoise(html);
    }

    public static void setupRecycler(DigestContentFragment fragment, ArrayList<DigestHeaderItem> items,
                               String shareID) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.context);
        fragment.recyclerView.setNestedScrollingEnabled(fragment.nestedScrollingEnabled);
        fragment.recyclerView.setLayoutManager(layoutManager);
        ReaderPrefs prefs = new ReaderPrefs(fragment.context);
        ChineseTransferMode transferType = ReaderUtils.toTransferMode(ReaderPrefs.getTransferSetting());
        fragment.adapter = new DigestContentAdapter(fragment, items, transferType, shareID);
        DigestHeaderItem lastItem = new DigestHeaderItem();
        lastItem.headText = "last_item";
        items.add(lastItem);
        fragment.recyclerView.setAdapter(fragment.adapter);
        String themeMode = ReaderPrefs.getThemeMode();
        int themeId = 10;
        if (themeMode.contains("WHITE")) {
            themeId = 10;
        } else if (themeMode.contains("BEIGE")) {
            themeId = 30;
        } else if (themeMode.contains("BLACK")) {
            themeId = 20;
        }
        fragment.applyTheme(themeId);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.listReady = true;
    }

    public static void showCustomToast(DigestContentFragment fragment, String message) {
        View view = LayoutInflater.from(fragment.context).inflate(com.example.pubushow.R.layout.custom_toast, null);
        TextView tv = view.findViewById(com.example.pubushow.R.id.tv_message);
        tv.setText(message);

        Toast toast = new Toast(fragment.context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void updateTtsTime(DigestContentFragment fragment, DigestTTSPopUpView view, float speechRate) {
        float time = fragment.wordCount / (speechRate * 3.0F);
        int minute = (int) (time / 60.0F);
        int second = (int) (time % 60.0F);
        String numTime = "";
        String sumTime = "";

        String minuteStr = minute >= 10 ? String.valueOf(minute) : String.valueOf("0" + (minute));
        String secondStr = second >= 10 ? String.valueOf(second) : String.valueOf("0" + (second));
        if (minute > 59) {
            int mHour = minute / 60;
            int mMinute = minute % 60;
            String mHourStr = mHour >= 10 ? String.valueOf(mHour) : String.valueOf("0" + (mHour));
            String mMinuteStr = mMinute >= 10 ? String.valueOf(mMinute) : String.valueOf("0" + (mMinute));
            numTime = mHourStr + ":" + mMinuteStr + ":" + secondStr;
            view.setTTSTime(numTime);
        } else {
            sumTime = minuteStr + ":" + secondStr;
            view.setTTSTime(sumTime);
        }
    }

    public static void addItem(DigestContentFragment contentFragment, String type, String sectionTitle, ArrayList subscribeList, boolean isPrimary, ArrayList list, Result result) {
        DigestHeaderItem headerItem = new DigestHeaderItem();
        contentFragment.currentItem = headerItem;
        contentFragment.currentItem.headText = type;
        contentFragment.currentItem.sectionCode = sectionTitle;
        contentFragment.currentItem.articleList = subscribeList;
        contentFragment.currentItem.selected = isPrimary;
        contentFragment.currentItem.result = result;

        list.add(contentFragment.currentItem);
    }

    public static void addSectionItem(DigestContentFragment contentFragment, String type, String sectionTitle, ArrayList subscribeList, boolean isPrimary, ArrayList list) {
        DigestHeaderItem headerItem = new DigestHeaderItem();
        contentFragment.currentItem = headerItem;
        contentFragment.currentItem.headText = type;
        contentFragment.currentItem.sectionCode = sectionTitle;
        contentFragment.currentItem.articleList = subscribeList;
        contentFragment.currentItem.selected = isPrimary;

        // Mark this section as collapsible.
        contentFragment.currentItem.collapsed = true;
        list.add(contentFragment.currentItem);
    }

    public static void addLocations(DigestContentFragment contentFragment, DigestArticleLocationsBean[] locationBeans) {
        contentFragment.itemType = "location_info";
        contentFragment.sectionTitle = contentFragment.getString(com.caldenor.library.R.string.Places);
        DigestContentFragment fragment = contentFragment;
        ArrayList list = fragment.itemList;
        //Add location_info.
        String type = fragment.itemType;
        String sectionTitle = fragment.sectionTitle;
        DigestHeaderItem headerItem = new DigestHeaderItem();
        fragment.currentItem = headerItem;
        fragment.currentItem.headText = type;
        fragment.currentItem.sectionCode = sectionTitle;
        fragment.currentItem.selected = false;
        fragment.currentItem.articleList = null;
        fragment.currentItem.result = null;

        list.add(fragment.currentItem);

        for (int index = 0; index < locationBeans.length; index++) {
            contentFragment.itemType = "location";
            DigestArticleLocationsBean locationBean = locationBeans[index];
            if (index == 0) {
                //Add location
                ArrayList list2 = contentFragment.itemList;
                String type2 = contentFragment.itemType;
                DigestHeaderItem headerItem2 = new DigestHeaderItem();
                contentFragment.currentItem = headerItem2;
                contentFragment.currentItem.headText = type2;
                //Add this location's locationBean to currentItem.
                contentFragment.currentItem.locations = locationBean;
                contentFragment.currentItem.selected = true;
                list2.add(contentFragment.currentItem);
            }else{
                //Add location
                ArrayList list2 = contentFragment.itemList;
                String type2 = contentFragment.itemType;
                DigestHeaderItem headerItem2 = new DigestHeaderItem();
                contentFragment.currentItem = headerItem2;
                contentFragment.currentItem.headText = type2;
                //Add this location's locationBean to currentItem.
                contentFragment.currentItem.locations = locationBean;
                contentFragment.currentItem.selected = false;
                list2.add(contentFragment.currentItem);
            }
        }
    }
}
