/*
 * Renders a digest article as a RecyclerView list in which each DigestHeaderItem becomes one row.
 * getItemViewType turns an item's headText tag into a numeric type, and position 0 always becomes
 * the header type; onCreateViewHolder inflates the layout and holder for that number, and
 * onBindViewHolder fills the holder. Binding reads the item, the parallel displayTexts list and
 * state on the host DigestContentFragment: the article result, the highlighted paragraph index,
 * the image cache and the audio player cache. buildDisplayTexts runs in the constructor and must
 * run again whenever the conversion mode or the item list changes, so displayTexts stays
 * index-aligned with items. Colors follow the themeMode codes 10, 20 and 30, and larger rows such
 * as book cards, spot cards and hidden-content prompts are filled by separate bind methods.
 */
package app.digest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ui.DigestCategoryCache;
import account.ui.DigestManager;
import account.ui.DigestUtils;
import account.ui.LayoutOverlapHider;
import account.ui.PriceTextHelper;
import account.ui.VideoInfo;
import app.analytics2.DeviceUtils;
import app.bookcase.model.DigestHeaderItem;
import kotlin.Pair;
import prefs.ReaderPrefs;
import kotlin.text.StringsKt;
import app.support.BookSyncUtils;
import app.support.DensityUtils;
import app.support.PriceFormatter;
import app.text.PrisaRiaHelper;
import app.util.AudioPlayerHolder;
import app.util2.AppUtils;
import static app.util5.AppUtils.loadImageWithStoragePermission;
import app.network.api.QuadeRoUtils;
import com.caldenor.prisaria.DigestArticleListDetailActivity;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.SimpleViewHolder;
import com.caldenor.epubreader.epubReaderMVP.ChineseTransferMode;
import com.caldenor.epubreader.epubReaderMVP.MultiActionTask;
import com.caldenor.network.Result;
import com.caldenor.network.beans.DigestArticleBean;
import com.caldenor.network.beans.DigestArticleLocationsBean;
import com.caldenor.network.beans.DigestBookCardBean;
import com.caldenor.network.beans.DigestBookCardProductBean;
import reader.shared.ReaderUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter whose row types are plain integers shared by getItemViewType, onCreateViewHolder and
 * applyItemMargins. A new tag needs a matching code in all three places, or the row gets a null
 * holder or keeps its default margins.
 */
public final class DigestContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Conversion mode last passed to buildDisplayTexts. Binding also passes it to
     * DigestContentFragment.transferText for header fields and spot names, so those follow the
     * same mode as displayTexts.
     */
    public ChineseTransferMode transferMode;
    /**
     * Owning fragment. It supplies the context, the article result, the highlight flags, the image
     * and player caches, and the helpers used for video and book cards.
     */
    public final DigestContentFragment host;
    /**
     * The constructor stores the caller's list itself, so later changes to it show up here. Every
     * element is cast to DigestHeaderItem when read.
     */
    public final ArrayList items;
    /**
     * Identifier of this digest, used in the SharedPreferences keys for view counts and as the
     * prefix of cached image file names.
     */
    public final String digestId;
    /**
     * One string per item, at the same index as items. An entry holds the converted sectionCode,
     * or "" when the item or its sectionCode is null.
     */
    public final ArrayList displayTexts;
    public final LayoutInflater inflater;
    /**
     * Looks up a category color string by category id; the header row parses that string with
     * Color.parseColor.
     */
    public final DigestCategoryCache helper;
    /**
     * Theme code read by colorForTheme and by the divider and aside color switches. It starts at
     * 10, and 10, 20 and 30 each get their own colors.
     */
    public int themeMode;
    /**
     * Typeface for body rows. It starts as Typeface.DEFAULT and the constructor replaces it with
     * DigestContentFragment.loadTypeface.
     */
    public Typeface typeface;
    /**
     * Holds the last book card view inflated by bindBookCard. bindBookCard clears a card row's old
     * children only once this field is non-null.
     */
    public ViewGroup bookCardContainer;

    /**
     * Stores its inputs, prepares the spot icon for location-type digests and builds displayTexts.
     * The transferMode argument only takes effect through the buildDisplayTexts call near the end;
     * the field is first set to DONT_TRANSFER.
     */
    public DigestContentAdapter(DigestContentFragment host, ArrayList items, ChineseTransferMode transferMode, String str) {
        super();
        this.host = host;
        this.helper = new DigestCategoryCache(host.context);
        this.displayTexts = new ArrayList();
        this.themeMode = 10;
        this.typeface = Typeface.DEFAULT;
        this.transferMode = ChineseTransferMode.DONT_TRANSFER;
        this.items = items;
        this.digestId = str;
        this.inflater = LayoutInflater.from(host.context);
        try {
            // Only a host themeId of 1 looks at article locations; any other value skips straight
            // to building the display texts.
            int itemType = host.themeId;
            if (itemType == 1) {
                Result result = host.articleResult;
                // Needs a non-null article result with a non-empty locations array. A null result
                // bean makes getLocations throw, and the catch below absorbs it.
                if (result != null && ((DigestArticleBean) result.getResultBean()).getLocations() != null
                        && ((DigestArticleBean) host.articleResult.getResultBean()).getLocations().length != 0) {
                    DigestArticleLocationsBean[] locationBean = ((DigestArticleBean) host.articleResult.getResultBean()).getLocations();
                    int startPosition = 0;
                    // Only a name on the first location enables the spot icon, whatever the other
                    // locations hold.
                    if (locationBean[0].getName() != null) {
                        host.spotIcon.setImageResource(R.drawable.icon_digest_reader_spot);
                        // Scans every item without stopping at a match, so currentPosition ends on
                        // the last item tagged "location" that is selected. With selected
                        // locations at positions 4 and 9, it ends at 9.
                        for (; startPosition < items.size(); startPosition++) {
                            // A null element or a null headText throws here. The outer catch then
                            // leaves the rest of the scan undone and skips the icon's click
                            // listener.
                            if (((DigestHeaderItem) items.get(startPosition)).headText.equals("location")
                                    && ((DigestHeaderItem) items.get(startPosition)).selected) {
                                host.currentPosition = startPosition;
                            }
                        }
                        // ChannelClickListener2 takes a numeric action code; this icon uses code
                        // 1, the subscribe button uses 0 and the share title uses 2.
                        host.spotIcon.setOnClickListener(new ChannelClickListener2(this, 1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills displayTexts before the first bind; without it, every text row would read an empty
        // list.
        this.buildDisplayTexts(transferMode);
        new ReaderPrefs(host.context);
        // loadDefaults is called on the class right after an instance is built with the host
        // context, so that instance must exist before the defaults load.
        ReaderPrefs.loadDefaults();
        // Replaces Typeface.DEFAULT with the fragment's typeface, which every text row then
        // applies.
        this.typeface = DigestContentFragment.loadTypeface(host.context);
    }

    /**
     * Opens DigestArticleListDetailActivity from the host fragment, with the digest type, a
     * product or owner id and the keywords as extras under the keys written below. Those keys must
     * match what the detail activity reads.
     */
    public static void launchDetailActivity(DigestContentAdapter adapter, Context context, int productId, int digestType, String keywords) {
        Intent intent = new Intent();
        intent.setClass(context, DigestArticleListDetailActivity.class);
        intent.putExtra("digeat_type_intent", digestType);
        intent.putExtra("productId_or_ownerId_bundle_key", productId);
        intent.putExtra("keywords_intent_key", keywords);
        adapter.host.startActivity(intent);
    }

    /**
     * Maps a theme code to a text color. Codes 10, 20 and 30 each have their own value; any other
     * code falls back to the same color as 20.
     */
    public static int colorForTheme(int mode) {
        switch (mode) {
            case 10:
                return Color.parseColor("#000000");
            case 20:
                return Color.parseColor("#999999");
            case 30:
                return Color.parseColor("#3e2917");
            default:
                return Color.parseColor("#999999");
        }
    }

    /**
     * Resets a row's background before the highlight check, so a recycled view does not keep an
     * earlier highlight.
     */
    public final void setTransparentBackground(View view) {
        view.setBackgroundColor(this.host.context.getResources().getColor(com.example.pubushow.R.color.transparent));
    }

    /**
     * Paints the highlight color resource behind the row that matches the host's paragraphIndex
     * while isLoading is set.
     */
    public final void setHighlightBackground(View view) {
        view.setBackgroundColor(this.host.context.getResources().getColor(com.example.pubushow.R.color.tts_highlight));
    }

    /**
     * setTextSize(float) reads the size as scaled pixels. setLineSpacing adds lineSpacing pixels
     * between lines and keeps the multiplier at 1.0.
     */
    public static void applyTextStyle(float size, float lineSpacing, TextView textView) {
        textView.setTextSize(size);
        textView.setLineSpacing(lineSpacing, 1.0F);
    }

    /**
     * Gives one row full-width LinearLayout params with the given left, top and right margins in
     * pixels. The bottom margin depends on the next item, and the row type picks which view
     * receives the params.
     */
    public final void applyItemMargins(int left, int top, int right, RecyclerView.ViewHolder holder, int itemViewType, int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Looks one item ahead, so the bound position must have a following item; binding the last
        // position would read past the end of items.
        int nextPos = position + 1;

        ArrayList list1 = this.items;
        // Leave room below when the next item is an aside block
        if (list1.get(nextPos) != null && ((DigestHeaderItem) list1.get(nextPos)).headText.contains("aside")) {
            // The gap below is 16 times the integer density from DeviceUtils; at density 3 that is
            // 48 pixels.
            layoutParams.setMargins(left, top, right, DeviceUtils.getDensity(this.host.context) * 16);
        } else {
            layoutParams.setMargins(left, top, right, 0);
        }

        // Only types 2, 5, 6, 7, 11 and 16 get the params, each on its own holder view. Any other
        // type leaves the layout unchanged.
        if (itemViewType == 2) {
            TitleViewHolder4 holder2 = (TitleViewHolder4) holder;
            holder2.titleView.setLayoutParams(layoutParams);
        } else if (itemViewType == 5) {
            TitleViewHolder5 holder2 = (TitleViewHolder5) holder;
            holder2.titleView.setLayoutParams(layoutParams);
        } else if (itemViewType == 6) {
            ActionRowViewHolder holder2 = (ActionRowViewHolder) holder;
            holder2.actionLayout.setLayoutParams(layoutParams);
        } else if (itemViewType == 11) {
            TitleViewHolder2 holder2 = (TitleViewHolder2) holder;
            holder2.titleView.setLayoutParams(layoutParams);
        } else if (itemViewType == 7) {
            TextRowViewHolder holder2 = (TextRowViewHolder) holder;
            holder2.titleView.setLayoutParams(layoutParams);
        } else if (itemViewType == 16) {
            TitleViewHolder holder2 = (TitleViewHolder) holder;
            holder2.titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fills its RelativeLayout parent with the WebView, enables script and cached-first loading,
     * then hands the view, screen width, a VideoInfo and the activity's content root to
     * DigestManager.loadVideo.
     */
    public final void setupVideoWebView(int videoType, String videoUrl, WebView webView) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rules 12, 10, 9 and 11 are ALIGN_PARENT_BOTTOM, TOP, LEFT and RIGHT, which pin the view
        // to all four parent edges.
        lp.addRule(12);
        lp.addRule(10);
        lp.addRule(9);
        lp.addRule(11);
        webView.setLayoutParams(lp);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // setSupportZoom(false) is applied after setBuiltInZoomControls(true) on the same settings
        // object.
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy when one exists, even if it is stale, and
        // goes to the network otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        // The activity's android.R.id.content root goes to loadVideo together with the activity
        // itself.
        ViewGroup activity = (ViewGroup) this.host.getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        // The VideoInfo gets a 0 by 0 ratio pair and empty strings for its third and fourth
        // arguments.
        Pair ratio = new Pair(0, 0);

        VideoInfo videoInfo = new VideoInfo(videoType, videoUrl, "", "", ratio);
        DigestManager digestManager = this.host.digestHelper;
        // Type 3 comes from "video_url" items and type 2 from "src" items in onBindViewHolder;
        // only type 3 sets the flag that loadVideo receives first.
        boolean isLocalSource = videoType == 3;
        int screenWidth = AppUtils.getScreenWidth(this.host.context);
        FragmentActivity appActivity = this.host.getActivity();
        digestManager.loadVideo(isLocalSource, webView, screenWidth, videoInfo, appActivity, activity);
    }

    /**
     * Rebuilds displayTexts from items in the given conversion mode and records the mode. Call it
     * after any change to items or to the mode, then refresh the list, because binding reads
     * displayTexts by position.
     */
    public final void buildDisplayTexts(ChineseTransferMode transferMode) {
        this.transferMode = transferMode;

        ArrayList texts = this.displayTexts;
        // Empties the old list first, so repeated calls never append a second copy.
        if (texts.size() != 0) {
            texts.clear();
        }

        // Each item adds exactly one entry, so displayTexts always ends with the same size as
        // items.
        for (DigestHeaderItem item : (ArrayList<DigestHeaderItem>) this.items) {
            if (item != null) {
                String str = item.sectionCode;
                if (str != null) {
                    // TRANSFER_ZHS converts to Simplified and TRANSFER_ZHT to Traditional
                    // characters. Every other mode keeps sectionCode unchanged.
                    if (transferMode == ChineseTransferMode.TRANSFER_ZHS) {
                        // TRANSFER_ZHS and TRANSFER_ZHT run the text through the PrisaRiaHelper
                        // singleton, and any other mode keeps sectionCode as it is.
                        PrisaRiaHelper helper = PrisaRiaHelper.getInstance();
                        str = helper.transferToZHS(item.sectionCode);
                    } else if (transferMode == ChineseTransferMode.TRANSFER_ZHT) {
                        PrisaRiaHelper helper = PrisaRiaHelper.getInstance();
                        str = helper.transferToZHT(item.sectionCode);
                    }
                    texts.add(str);
                    continue;
                }
            }
            // Reached for a null item or a null sectionCode. The empty string holds the slot so
            // later indices stay aligned.
            texts.add("");
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ArrayList texts = this.displayTexts;
        ArrayList list = this.items;
        DigestContentFragment digestContentFragment = this.host;
        // Header row for position 0, built from the host's articleResult. That result must be
        // non-null here, because every field below dereferences it without a check.
        if (holder instanceof DetailViewHolder) {
            DetailViewHolder holder2 = (DetailViewHolder) holder;
            int mode = this.themeMode;
            View itemView = holder2.itemView;

            this.setTransparentBackground(itemView);
            // The category name goes through the current conversion mode; the category id picks
            // its background color.
            String categoryName = DigestContentFragment.transferText(this.transferMode,
                    ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getCategoryName());
            int categoryId = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getCategoryId();

            String colorString = this.helper.getCategoryColor(categoryId);
            // parseColor throws IllegalArgumentException when the helper's color string is not a
            // valid color, and nothing here catches it.
            int categoryColor = Color.parseColor(colorString);
            holder2.titleView.setBackgroundColor(categoryColor);
            holder2.titleView.setText(categoryName);
            String id = this.digestId;
            SharedPreferences sharedPreferences = BookSyncUtils.digestIdPrefs;
            // Reads the view count saved under "digest_view_count_list" plus digestId, or 0 when
            // the shared preferences are not ready.
            int listCount = sharedPreferences != null ? sharedPreferences.getInt("digest_view_count_list".concat(id), 0) : 0;

            // Every bind saves the article's user count under "digest_view_count_article_" plus
            // digestId, with apply writing it in the background.
            int count = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getUserCount();
            SharedPreferences countPrefs = BookSyncUtils.digestIdPrefs;
            if (countPrefs != null) {
                SharedPreferences.Editor editor = countPrefs.edit();
                if (editor != null) {
                    SharedPreferences.Editor countEditor = editor.putInt("digest_view_count_article_".concat(id), count);
                    if (countEditor != null) {
                        countEditor.apply();
                    }
                }
            }
            // Shows the larger of the two counts. With 120 in the list key and 95 from the
            // article, the row shows 120.
            int viewNumber = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getUserCount() > listCount
                    ? ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getUserCount() : listCount;
            String number = String.format(digestContentFragment.getString(com.caldenor.library.R.string.views), Integer.valueOf(viewNumber));
            holder2.authorView.setText(number);
            // Mode 20 gets white (-1) for the title and every other mode gets opaque black
            // (-16777216).
            int titleColor = mode != 20 ? -16777216 : -1;
            holder2.priceView.setTextColor(titleColor);
            holder2.priceView.setText(DigestContentFragment.transferText(this.transferMode, ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getTitle()));
            double startTime = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getStartTime();
            // DateFormat.format accepts a Number and reads it as milliseconds since the epoch, so
            // startTime must be in milliseconds. The date uses the default time zone.
            String dateFormat = new SimpleDateFormat("yyyy/MM/dd").format(Double.valueOf(startTime));
            // Builds author, the "posted in" label, the date, two spaces, then the read-time label
            // filled with the host's rate and a trailing "m". The whole string is converted at
            // once.
            String authorInfo = DigestContentFragment.transferText(this.transferMode,
                    ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getAuthor() + " " +
                            digestContentFragment.getString(com.caldenor.library.R.string.PostedIn) + dateFormat + "  " +
                            String.format(digestContentFragment.getString(com.caldenor.library.R.string.ReadTime),
                                    digestContentFragment.rate.toString()) + "m");
            holder2.dateView.setText(authorInfo);

            String productNameText = DigestContentFragment.transferText(this.transferMode, ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getProductName());

            // Country codes TW and CN show the converted product name unchanged. Any other country
            // runs it through QuadeRoUtils.concat2 with a single space.
            String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
            String productLabel = !country.equals("TW") && !country.equals("CN") ? QuadeRoUtils.concat2(" ", productNameText) : productNameText;
            holder2.countView.setText(productLabel);
            holder2.ratingView.setText(DigestContentFragment.transferText(this.transferMode, ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getPublisher()));

            int ownerSerial = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getOwnerId();
            int productId = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getProductId();
            String publisher = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getPublisher();
            String productName = ((DigestArticleBean) digestContentFragment.articleResult.getResultBean()).getProductName();
            // Both listeners take the adapter, an id, a name and a code: 0 for the product name
            // with its product id, 1 for the publisher with the owner id.
            holder2.countView.setOnClickListener(new ItemClickListener(this, productId, productName, 0));
            holder2.ratingView.setOnClickListener(new ItemClickListener(this, ownerSerial, publisher, 1));

            // The header is highlighted only when paragraphIndex is 0, which matches its position.
            if (digestContentFragment.isLoading && digestContentFragment.paragraphIndex == 0) {
                this.setHighlightBackground(itemView);
            }
        } else if (holder instanceof TitleViewHolder4) {
            // Body text row (type 2). It handles paragraphs, headings, bold text and list entries
            // by the item's headText, and hides tags it does not know.
            TitleViewHolder4 holder2 = (TitleViewHolder4) holder;
            ChineseTransferMode transferMode = this.transferMode;
            int themeMode = this.themeMode;
            Typeface typeface = this.typeface;

            // Marks the holder as not recyclable, so the visibility, spans and typeface set here
            // stay with this one position.
            holder2.setIsRecyclable(false);
            TextView itemView = holder2.titleView;
            this.setTransparentBackground(itemView);
            if (digestContentFragment.isLoading && i == digestContentFragment.paragraphIndex) {
                this.setHighlightBackground(itemView);
            }

            itemView.setTextColor(colorForTheme(themeMode));
            itemView.setTypeface(typeface);
            // A plain paragraph. With no articleList it may gain tappable spot names; with an
            // articleList the fragment's highlightText lays out the text.
            if (((DigestHeaderItem) list.get(i)).headText.equals("p")) {
                if (((DigestHeaderItem) list.get(i)).articleList == null) {
                    // Guards against displayTexts being shorter than items when the texts were not
                    // rebuilt after a list change.
                    if (list.size() > i && texts.size() > i) {
                        String str = ((DigestHeaderItem) list.get(i)).sectionCode;
                        String tempData = (String) texts.get(i);
                        DigestArticleLocationsBean[] locaList = digestContentFragment.locationBeans;
                        // Without location beans, the paragraph shows its converted text with no
                        // spans.
                        if (locaList != null && locaList.length >= 1) {
                            try {
                                boolean findIt = false;
                                int len = locaList.length;
                                // Matching uses the raw sectionCode, not the converted text, so a
                                // spot is found whatever conversion mode is active. Case matters,
                                // because the last argument is false.
                                for (int loca = 0; loca < len; loca++) {
                                    String name = locaList[loca].getName();
                                    if (StringsKt.contains(str, name, false)) {
                                        findIt = true;
                                    }
                                }
                                if (findIt) {
                                    // DigestUtils.findLocationsInParagraph returns the matched
                                    // location beans first and their start offsets second, in the
                                    // same order. The offsets are used as indices into the
                                    // converted text.
                                    Pair locationPair = DigestUtils.findLocationsInParagraph(locaList, str);
                                    ArrayList spotList = (ArrayList) locationPair.getFirst();
                                    ArrayList spotPaths = (ArrayList) locationPair.getSecond();
                                    // Starts the builder with the converted text before the first
                                    // spot. From here on, builder length must equal the next
                                    // offset for the spans to line up.
                                    String substring = tempData.substring(0, ((Integer) spotPaths.get(0)).intValue());
                                    SpannableStringBuilder builder = new SpannableStringBuilder(substring);
                                    if (spotList != null) {
                                        // Make each spot name clickable and keep the text between spots black
                                        int currentPos = 0;
                                        // Example with tempData "Visit Park and Lake" and offsets
                                        // 6 and 15: the builder starts as "Visit ", Park gets a
                                        // click span 6 to 10, " and " is appended with black from
                                        // 11 to 15, Lake gets a span 15 to 19, and the empty tail
                                        // adds no color.
                                        while (currentPos < spotList.size()) {
                                            String curExactName = DigestContentFragment.transferText(transferMode,
                                                    ((DigestArticleLocationsBean) spotList.get(currentPos)).getName());
                                            int startPos = (Integer) spotPaths.get(currentPos);
                                            // The span end assumes the converted spot name is as
                                            // long as its occurrence in tempData. Otherwise later
                                            // substrings shift and may throw, and the catch below
                                            // stops the bind.
                                            int endOffset = curExactName.length() + startPos;
                                            builder.append(curExactName);
                                            // A zero-length name gets no span, because a span from
                                            // an offset to itself covers nothing.
                                            if (startPos != endOffset) {
                                                // Each span keeps the whole spot list and its own
                                                // index, so a tap can tell which location was
                                                // chosen.
                                                builder.setSpan(new SpotClickableSpan(digestContentFragment, spotList, currentPos), startPos, endOffset, 0);
                                            }
                                            currentPos++;
                                            if (currentPos < spotList.size()) {
                                                int nextPos = (Integer) spotPaths.get(currentPos);
                                                builder.append(tempData.substring(endOffset, nextPos));
                                                // Black starts one character after the spot's end.
                                                // The color span is skipped when that start already
                                                // equals the next spot's offset.
                                                int colorStart = endOffset + 1;
                                                if (colorStart != nextPos) {
                                                    builder.setSpan(new ForegroundColorSpan(Color.BLACK), colorStart, nextPos, 0);
                                                }
                                                continue;
                                            }
                                            // After the last spot, the rest of tempData is
                                            // appended. Black is applied only when at least two
                                            // characters follow the name.
                                            builder.append(tempData.substring(endOffset, tempData.length()));
                                            int colorStart = endOffset + 1;
                                            if (colorStart != tempData.length() && colorStart < tempData.length()) {
                                                builder.setSpan(new ForegroundColorSpan(Color.BLACK), colorStart, tempData.length(), 0);
                                            }
                                        }
                                        // LinkMovementMethod is what delivers taps to the
                                        // clickable spans; without it, the spot names would render
                                        // but not respond.
                                        itemView.setMovementMethod(LinkMovementMethod.getInstance());
                                        itemView.setText(builder, TextView.BufferType.SPANNABLE);
                                    }
                                } else {
                                    itemView.setText(tempData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            itemView.setText(tempData);
                        }
                    }
                } else {
                    String it = (String) texts.get(i);
                    // The false flag separates paragraph rows from the ul_ list rows further down,
                    // which pass true.
                    DigestContentFragment.highlightText(digestContentFragment, holder2.titleView, transferMode, this.items, it, i, false);
                }

                // Body size is the value ReaderUtils.convertDpToPx returns for factor 1.0; h2 uses
                // 1.2, h3 1.1, and captions and footers use 0.85.
                float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                // Line spacing is density times the DensityUtils size for false, e.g. 3 × 10 = 30
                // pixels.
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * padding, holder2.titleView);
                int ttl_margin = DensityUtils.getIconSize(digestContentFragment.context, true);
                // A paragraph's top margin is density times the DensityUtils size for true, e.g. 3
                // × 12 = 36 pixels.
                this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * ttl_margin, 0, holder2, 2, i);
            } else if (((DigestHeaderItem) list.get(i)).headText.equals("h1")) {
                itemView.setText((CharSequence) texts.get(i));
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                // h1 uses a fixed size of 28 instead of a convertDpToPx value.
                applyTextStyle(28, DeviceUtils.getDensity(digestContentFragment.context) * padding, holder2.titleView);
                int ttl_margin = DensityUtils.getIconSize(digestContentFragment.context, true);
                int scaledMargin = DeviceUtils.getDensity(digestContentFragment.context) * ttl_margin;
                // scaledMargin already includes the density, and it is multiplied by the density
                // again. At density 3 and a base of 12, the top margin is 108 pixels, against 36
                // for a paragraph.
                this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * scaledMargin, 0, holder2, 2, i);
            } else if (((DigestHeaderItem) list.get(i)).headText.equals("h2")) {
                itemView.setText((CharSequence) texts.get(i));
                float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.2F);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * padding, holder2.titleView);
                int ttl_margin = DensityUtils.getIconSize(digestContentFragment.context, true);
                int scaledMargin = DeviceUtils.getDensity(digestContentFragment.context) * ttl_margin;
                this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * scaledMargin, 0, holder2, 2, i);
            } else if (((DigestHeaderItem) list.get(i)).headText.equals("h3")) {
                itemView.setText((CharSequence) texts.get(i));
                // Style 1 is Typeface.BOLD, applied on top of the current typeface.
                itemView.setTypeface(itemView.getTypeface(), 1);
                float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.1F);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * padding, holder2.titleView);
                int ttl_margin = DensityUtils.getIconSize(digestContentFragment.context, true);
                int scaledMargin = DeviceUtils.getDensity(digestContentFragment.context) * ttl_margin;
                this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * scaledMargin, 0, holder2, 2, i);
            } else if (((DigestHeaderItem) list.get(i)).headText.equals("h4")) {
                itemView.setText((CharSequence) texts.get(i));
                float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * padding, holder2.titleView);
                int ttl_margin = DensityUtils.getIconSize(digestContentFragment.context, true);
                int scaledMargin = DeviceUtils.getDensity(digestContentFragment.context) * ttl_margin;
                this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * scaledMargin, 0, holder2, 2, i);
            } else if (((DigestHeaderItem) list.get(i)).headText.equals("strong")) {
                itemView.setText((CharSequence) texts.get(i));
                itemView.setTypeface(itemView.getTypeface(), 1);
                float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * padding, holder2.titleView);
                int ttl_margin = DensityUtils.getIconSize(digestContentFragment.context, true);
                int scaledMargin = DeviceUtils.getDensity(digestContentFragment.context) * ttl_margin;
                this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * scaledMargin, 0, holder2, 2, i);
            } else if (((DigestHeaderItem) list.get(i)).headText.equals("ol")) {
                itemView.setText((CharSequence) texts.get(i));
                float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * padding, holder2.titleView);
                // An ordered list's top margin is three times the paragraph base before density
                // scaling, so a base of 12 at density 3 gives 108 pixels.
                int ttl_margin = DensityUtils.getIconSize(digestContentFragment.context, true) * 3;
                this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * ttl_margin, 0, holder2, 2, i);
            } else if (((DigestHeaderItem) list.get(i)).headText.equals("li")) {
                itemView.setText((CharSequence) texts.get(i));
                float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                // List entries widen line spacing to 8/5 of the base using integer division, e.g.
                // base 10 gives 16, or 48 pixels at density 3.
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * (8 * padding / 5), holder2.titleView);
                // A selected entry also gets a top margin. With base 12 at density 3, the sides
                // become 5 × 12 / 6 × 3 = 30 and the top 2 × 12 / 3 × 3 = 24 pixels.
                if (((DigestHeaderItem) list.get(i)).selected) {
                    int ttlLeftPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                    int ttlTopPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                    int ttlRightPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                    this.applyItemMargins(5 * ttlLeftPadding / 6 * DeviceUtils.getDensity(digestContentFragment.context), 2 * ttlTopPadding / 3 * DeviceUtils.getDensity(digestContentFragment.context), 5 * ttlRightPadding / 6 * DeviceUtils.getDensity(digestContentFragment.context), holder2, 2, i);
                } else {
                    int ttlLeftPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                    int ttlRightPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                    this.applyItemMargins(5 * ttlLeftPadding / 6 * DeviceUtils.getDensity(digestContentFragment.context), 0, 5 * ttlRightPadding / 6 * DeviceUtils.getDensity(digestContentFragment.context), holder2, 2, i);
                }
            } else if (!((DigestHeaderItem) list.get(i)).headText.equals("ul_li") && !((DigestHeaderItem) list.get(i)).headText.equals("ul_href") && !((DigestHeaderItem) list.get(i)).headText.equals("ul_#text")) {
                itemView.setVisibility(View.GONE);
            } else {
                // Unordered list parts use a fixed 20 pixel left margin and a top of 5/12 of the
                // base times density, e.g. base 12 at density 3 gives 15 pixels.
                int textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                String tempDataStr = (String) texts.get(i);
                DigestContentFragment.highlightText(digestContentFragment, holder2.titleView, transferMode, this.items, tempDataStr, i, true);
                int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * (8 * padding / 5), holder2.titleView);
                int ttlTopPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                int ttlRightPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                this.applyItemMargins(20, 5 * ttlTopPadding / 12 * DeviceUtils.getDensity(digestContentFragment.context), 5 * ttlRightPadding / 6 * DeviceUtils.getDensity(digestContentFragment.context), holder2, 2, i);
            }
            // Applies to every branch of this row type, so links from highlightText or from spans
            // are shown in red.
            itemView.setLinkTextColor(Color.RED);
        } else if (holder instanceof ImageViewHolder) {
            // Image row sized to the full screen width, with the height left to the image.
            ImageViewHolder holder2 = (ImageViewHolder) holder;
            int screenWidth = AppUtils.getScreenWidth(holder2.itemView.getContext());
            ImageView imageView = holder2.imageView;

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = screenWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(params);
            imageView.setMaxWidth(screenWidth);

            AbstractMap paragraphMap = digestContentFragment.paragraphMap;
            // The fragment's paragraphMap caches drawables by adapter position; a hit skips any
            // loading.
            if (paragraphMap != null && paragraphMap.containsKey(i)) {
                imageView.setImageDrawable((Drawable) digestContentFragment.paragraphMap.get(i));
            } else {
                String imageSrc = ((DigestHeaderItem) list.get(i)).sectionCode;
                if (!TextUtils.isEmpty(imageSrc)) {
                    // Builds a cache file name from the cache dir, digestId and the last URL
                    // segment. For digestId "42" and a URL ending in "/photo.jpg", the file is
                    // "<cacheDir>/42_photo.jpg".
                    String dir = DigestContentFragment.toS3Url(digestContentFragment, imageSrc);
                    String imgName = dir.substring(dir.lastIndexOf("/") + 1);
                    StringBuilder cachePath = new StringBuilder().append(digestContentFragment.getActivity().getCacheDir().getPath())
                            .append(File.separator);
                    String digestId = this.digestId;
                    String cachedImageKey = cachePath.append(digestId).append("_").append(imgName).toString();

                    // Each uncached bind gets its own single-thread executor. shutdown after
                    // submit lets the queued load finish and then ends the thread.
                    ExecutorService threadPool = Executors.newSingleThreadExecutor();
                    // ImageLoadRunnable receives the cache path, the URL, the position and the
                    // target view, so the fragment side can fill the view and its cache.
                    Runnable imageLoaderTask = new ImageLoadRunnable(digestContentFragment, cachedImageKey, digestId, dir, i, holder2.imageView);
                    threadPool.submit(imageLoaderTask);
                    threadPool.shutdown();
                }
            }
        } else if (holder instanceof WebViewHolder) {
            // Video row. A "video_url" item goes to the WebView as a local-source video, and an
            // item with "src" in its headText shows a poster frame and a play touch target.
            WebViewHolder holder2 = (WebViewHolder) holder;
            String tempDataStr = ((DigestHeaderItem) list.get(i)).sectionCode;
            if (!((DigestHeaderItem) list.get(i)).headText.equals("video_url")) {
                // Only tags containing "src" with a non-empty sectionCode are handled; any other
                // video-prefixed tag binds nothing.
                if (((DigestHeaderItem) list.get(i)).headText.contains("src") && !TextUtils.isEmpty(tempDataStr)) {
                    String dir = DigestContentFragment.toS3Url(digestContentFragment, ((DigestHeaderItem) list.get(i)).sectionCode);
                    String highResPos = "";
                    // Scans every item for a "poster" tag. The last match wins, and the scan needs
                    // every item and headText to be non-null.
                    for (DigestHeaderItem itemData : (ArrayList<DigestHeaderItem>) list) {
                        if (itemData.headText.contains("poster")) {
                            highResPos = itemData.sectionCode;
                        }
                    }

                    // The host's videoSetupDone flag keeps a rebind from reconfiguring a WebView
                    // that was already set up.
                    if (!digestContentFragment.videoSetupDone) {
                        setupVideoWebView(2, dir, holder2.webView);
                    }

                    // No poster item means the preview image is left unloaded.
                    if (!highResPos.isEmpty()) {
                        digestContentFragment.loadImageAsync(DigestContentFragment.toS3Url(digestContentFragment, highResPos), holder2.imageView);
                    }

                    holder2.frameLayout.setVisibility(View.VISIBLE);

                    // MultiActionTouchListener takes the holder and code 7 and is attached to the
                    // frame that covers the video zone.
                    androidx.appcompat.widget.MultiActionTouchListener videoPlayTouchListener = new androidx.appcompat.widget.MultiActionTouchListener(holder2, 7);

                    holder2.frameLayout.setOnTouchListener(videoPlayTouchListener);
                }
            } else if (!digestContentFragment.videoSetupDone) {
                setupVideoWebView(3, tempDataStr, holder2.webView);
            }
        } else if (holder instanceof TitleViewHolder5) {
            // Caption row: a "▲ " prefix before the converted text, in the theme color at the
            // smaller 0.85 size.
            TitleViewHolder5 holder2 = (TitleViewHolder5) holder;
            int mode = this.themeMode;
            Typeface typeface = this.typeface;
            holder2.titleView.setTypeface(typeface);

            int color = colorForTheme(mode);
            TextView captionView = holder2.titleView;
            captionView.setTextColor(color);
            captionView.setText("▲ " + (String) texts.get(i));
            captionView.setTextSize(ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 0.85F));
            int ttlTopPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
            // The caption's top margin is a third of the base, scaled by density twice: a base of
            // 12 at density 3 gives 4 × 3 × 3 = 36 pixels.
            int caption_margin = ttlTopPadding / 3;
            int scaledMargin = DeviceUtils.getDensity(digestContentFragment.context) * caption_margin;
            this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * scaledMargin, 0, holder2, 5, i);
        } else if (holder instanceof ActionRowViewHolder) {
            // Block quote row with a divider color chosen by theme, and a highlight when its
            // position is the active paragraph.
            ActionRowViewHolder holder2 = (ActionRowViewHolder) holder;
            int mode = this.themeMode;
            Typeface typeface = this.typeface;
            this.setTransparentBackground(holder2.actionLayout);

            if (digestContentFragment.isLoading && i == digestContentFragment.paragraphIndex) {
                this.setHighlightBackground(holder2.actionLayout);
            }

            TextView quoteView = holder2.titleView;
            quoteView.setTypeface(typeface);
            quoteView.setText((CharSequence) texts.get(i));
            quoteView.setTextColor(colorForTheme(mode));

            int dividerColor;
            // Codes 10, 20 and 30 each pick a divider color; any other code uses the same value as
            // 20.
            switch (mode) {
                case 10:
                    dividerColor = Color.parseColor("#dddddd");
                    break;
                case 20:
                    dividerColor = Color.parseColor("#333333");
                    break;
                case 30:
                    dividerColor = Color.parseColor("#d8d0bc");
                    break;
                default:
                    dividerColor = Color.parseColor("#333333");
            }
            holder2.divider.setBackgroundColor(dividerColor);
            float textSize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
            int padding = DensityUtils.getIconSize(digestContentFragment.context, false);
            // Quote line spacing is 5/12 of the base times density, e.g. base 12 at density 3
            // gives 15 pixels.
            applyTextStyle(textSize, DeviceUtils.getDensity(digestContentFragment.context) * (5 * padding / 12), holder2.titleView);
            // Selected quotes also get a top margin of 2/3 of the base, and every quote is
            // indented by 5/6 of the base, both times density.
            if (((DigestHeaderItem) list.get(i)).selected) {
                int ttlLeftPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                int ttlTopPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                this.applyItemMargins(5 * ttlLeftPadding / 6 * DeviceUtils.getDensity(digestContentFragment.context), 2 * ttlTopPadding / 3 * DeviceUtils.getDensity(digestContentFragment.context), 0, holder2, 6, i);
            } else {
                int ttlLeftPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                this.applyItemMargins(5 * ttlLeftPadding / 6 * DeviceUtils.getDensity(digestContentFragment.context), 0, 0, holder2, 6, i);
            }
        } else if (holder instanceof TextRowViewHolder) {
            // Aside row. A selected item with "h" in its tag shows bold in titleView; any other
            // case shows countView. Margins follow whether the next item is also an aside.
            TextRowViewHolder viewHolder = (TextRowViewHolder) holder;

            int mode = this.themeMode;
            Typeface typeface = this.typeface;
            this.setTransparentBackground(viewHolder.container);

            viewHolder.countView.setTextColor(colorForTheme(mode));
            viewHolder.countView.setTypeface(typeface);

            viewHolder.titleView.setTextColor(colorForTheme(mode));
            viewHolder.titleView.setTypeface(typeface);

            // The whole row's background is chosen by theme code, with any unknown code sharing
            // 20's value.
            int background;
            switch (mode) {
                case 10:
                    background = Color.parseColor("#e3e3e3");
                    break;
                case 20:
                    background = Color.parseColor("#262626");
                    break;
                case 30:
                    background = Color.parseColor("#f8f4e8");
                    break;
                default:
                    background = Color.parseColor("#262626");
            }
            viewHolder.itemView.setBackgroundColor(background);

            // Texts and styles are cleared to normal (style 0) first, because recycled holders may
            // carry the bold heading style of another aside.
            viewHolder.titleView.setText("");
            viewHolder.titleView.setTypeface(viewHolder.titleView.getTypeface(), 0);
            viewHolder.countView.setText("");
            viewHolder.countView.setTypeface(viewHolder.titleView.getTypeface(), 0);

            // A selected item starts an aside group; "aside_last" ends one; any other aside item
            // is a plain body line.
            if (((DigestHeaderItem) list.get(i)).selected) {
                if (((DigestHeaderItem) list.get(i)).headText.contains("h")) {
                    viewHolder.countView.setVisibility(View.GONE);
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText((CharSequence) texts.get(i));
                    viewHolder.titleView.setTypeface(viewHolder.titleView.getTypeface(), 1);
                    float gapxsize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                    int dys_gap = DensityUtils.getIconSize(digestContentFragment.context, false);
                    applyTextStyle(gapxsize, DeviceUtils.getDensity(digestContentFragment.context) * dys_gap, viewHolder.titleView);
                } else {
                    viewHolder.countView.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setVisibility(View.GONE);
                    viewHolder.countView.setText((CharSequence) texts.get(i));
                    float gapxsize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                    int dys_gap = DensityUtils.getIconSize(digestContentFragment.context, false);
                    applyTextStyle(gapxsize, DeviceUtils.getDensity(digestContentFragment.context) * dys_gap, viewHolder.countView);
                }

                LinearLayout.LayoutParams asides = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Reads the next item, so a selected aside cannot be the final position. A
                // following aside removes the bottom gap so the group stays joined.
                if (!((DigestHeaderItem) list.get(i + 1)).headText.contains("aside")) {
                    // Both gaps are 16 times density, e.g. 48 pixels at density 3.
                    asides.setMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * 16, 0, DeviceUtils.getDensity(digestContentFragment.context) * 16);
                } else {
                    asides.setMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * 16, 0, 0);
                }
                viewHolder.countView.setLayoutParams(asides);
            } else if (((DigestHeaderItem) list.get(i)).headText.contains("aside_last")) {
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText((CharSequence) texts.get(i));
                float gapxsize2 = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                int gapxhpadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(gapxsize2, DeviceUtils.getDensity(digestContentFragment.context) * gapxhpadding, viewHolder.countView);

                LinearLayout.LayoutParams asides2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                asides2.setMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * 16, 0, DeviceUtils.getDensity(digestContentFragment.context) * 16);
                viewHolder.countView.setLayoutParams(asides2);
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText((CharSequence) texts.get(i));
                float gapxsize2 = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
                int gapxhpadding = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(gapxsize2, DeviceUtils.getDensity(digestContentFragment.context) * gapxhpadding, viewHolder.countView);

                // Middle items get only a top gap, so consecutive aside lines stay tight at the
                // bottom.
                LinearLayout.LayoutParams inner_asides2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                inner_asides2.setMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * 16, 0, 0);
                viewHolder.countView.setLayoutParams(inner_asides2);
            }

            // The highlight check comes after the background reset near the top of this branch, so
            // only the active paragraph keeps the color.
            if (digestContentFragment.isLoading && i == digestContentFragment.paragraphIndex) {
                this.setHighlightBackground(viewHolder.container);
            }
        } else if (holder instanceof ArticleViewHolder) {
            // Location card rows delegate to bindSpot.
            this.bindSpot((ArticleViewHolder) holder, i);
        } else if (holder instanceof ItemViewHolder) {
            // Hidden-content rows delegate to bindHideContent.
            this.bindHideContent((ItemViewHolder) holder, i);
        } else if (holder instanceof TitleViewHolder2) {
            TitleViewHolder2 holder2 = (TitleViewHolder2) holder;
            int mode = this.themeMode;
            // Location info shows the raw sectionCode rather than displayTexts, so the conversion
            // mode does not apply to it.
            holder2.titleView.setText(((DigestHeaderItem) list.get(i)).sectionCode);
            holder2.titleView.setTextColor(colorForTheme(mode));
            holder2.titleView.setTypeface(holder2.titleView.getTypeface(), 1);
            float top_gapxsize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 1.0F);
            int top_dys_gap = DensityUtils.getIconSize(digestContentFragment.context, false);
            applyTextStyle(top_gapxsize, DeviceUtils.getDensity(digestContentFragment.context) * top_dys_gap, holder2.titleView);

            int ttlLeftPadding = DensityUtils.getIconSize(digestContentFragment.context, false);
            // The top margin is 2/3 of the base times density, e.g. base 12 at density 3 gives 24
            // pixels.
            int location_margin = ttlLeftPadding * 2 / 3;
            this.applyItemMargins(0, DeviceUtils.getDensity(digestContentFragment.context) * location_margin, 0, holder2, 11, i);
        } else if (holder instanceof SeekBarViewHolder) {
            // Audio row. It is visible only for tags containing "src", and it shows the pause icon
            // and live progress when the cached player at this position is playing.
            SeekBarViewHolder holder2 = (SeekBarViewHolder) holder;
            // Tags the seek bar with its adapter position as an Integer.
            holder2.progressBar.setTag(Integer.valueOf(i));
            // The icon, progress and time are reset on every bind, so a recycled row starts at
            // play, 0 and "00:00" unless its own player is running.
            ImageView playButton = holder2.coverImage;
            playButton.setImageResource(com.example.pubushow.R.drawable.icon_digest_reader_play);
            SeekBar seekBar = holder2.progressBar;
            seekBar.setProgress(0);
            holder2.titleView.setText("00:00");
            String audioSrc = ((DigestHeaderItem) list.get(i)).sectionCode;
            boolean contains = ((DigestHeaderItem) list.get(i)).headText.contains("src");
            View itemView = holder2.itemView;

            if (contains) {
                itemView.setVisibility(View.VISIBLE);
                // The host's player cache is keyed by adapter position; a missing player counts as
                // not playing.
                HashMap players = (HashMap) digestContentFragment.playerCache.players;
                boolean playing;
                if (players.get(i) != null) {
                    playing = ((MediaPlayer) players.get(i)).isPlaying();
                } else {
                    playing = false;
                }

                if (playing) {
                    playButton.setImageResource(com.example.pubushow.R.drawable.icon_digest_reader_pause);
                    // Restarts the progress updates for a playing player, since the row may have
                    // been recycled while audio continued.
                    this.updateAudioProgress(i, holder2);
                } else {
                    seekBar.setProgress(0);
                }

                // Listeners are attached only when there is a non-empty source, so an empty item
                // shows a play button that does not respond.
                if (!TextUtils.isEmpty(audioSrc)) {
                    playButton.setOnClickListener(new PlayToggleListener(this, i, holder2));
                    seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this, i));
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof LoadingViewHolder) {
            Result result = digestContentFragment.articleResult;
        } else if (holder instanceof TitleViewHolder) {
            // Footer row. Only the "footer" tag gets text and the smaller size; the theme color,
            // typeface and highlight apply in every case.
            TitleViewHolder holder2 = (TitleViewHolder) holder;
            int mode = this.themeMode;
            Typeface typeface = this.typeface;

            if (digestContentFragment.isLoading && i == digestContentFragment.paragraphIndex) {
                this.setHighlightBackground(holder2.titleView);
            }

            holder2.titleView.setTextColor(colorForTheme(mode));
            TextView footerView = holder2.titleView;
            footerView.setTypeface(typeface);

            if (((DigestHeaderItem) list.get(i)).headText.equals("footer")) {
                footerView.setText((CharSequence) texts.get(i));
                float footer_gapxsize = ReaderUtils.convertDpToPx(digestContentFragment.context.getApplicationContext(), 0.85F);
                int footer_dys_gap = DensityUtils.getIconSize(digestContentFragment.context, false);
                applyTextStyle(footer_gapxsize, DeviceUtils.getDensity(digestContentFragment.context) * footer_dys_gap, holder2.titleView);
            }
        } else if (holder instanceof LinearViewHolder) {
            // Book card rows delegate to bindBookCard.
            LinearViewHolder cardViewHolder = (LinearViewHolder) holder;
            this.bindBookCard(cardViewHolder, i);
        } else if (holder instanceof TitleViewHolder3) {
            TitleViewHolder3 head = (TitleViewHolder3) holder;
            head.title.setText((CharSequence) texts.get(i));
            // Tapping the share title passes code 2 to ChannelClickListener2.
            ChannelClickListener2 urlClick = new ChannelClickListener2(this, 2);
            head.title.setOnClickListener(urlClick);
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder morearticle = (MoreViewHolder) holder;

            // Builds a new FavoriteArticleAdapter and LinearLayoutManager on each bind for the
            // nested list, from the item's extraList and the host activity.
            ArrayList tempdata = ((DigestHeaderItem) list.get(i)).extraList;
            DigestContentAdapter outerAdapter = morearticle.adapter;
            FragmentActivity activity = outerAdapter.host.activity;
            FavoriteArticleAdapter articleAdapter = new FavoriteArticleAdapter(tempdata, activity, activity);
            Context context2 = outerAdapter.host.context;
            LinearLayoutManager linearManager = new LinearLayoutManager(context2);
            RecyclerView recycler = morearticle.recyclerView;
            recycler.setLayoutManager(linearManager);
            recycler.setAdapter(articleAdapter);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p0, int number) {
        LayoutInflater adaptInflater = this.inflater;

        switch (number) {
            // Type 1 is the article header at position 0; its six text views are filled in the
            // DetailViewHolder branch of onBindViewHolder.
            case 1: {
                View view = adaptInflater.inflate(R.layout.digest_content_head_item, p0, false);
                DetailViewHolder viewholder = new DetailViewHolder(view);
                viewholder.titleView = (TextView) view.findViewById(R.id.tvListDigestType);
                viewholder.authorView = (TextView) view.findViewById(R.id.tvListDigestUserCount);
                viewholder.priceView = (TextView) view.findViewById(R.id.tvArticleTitle);
                viewholder.dateView = (TextView) view.findViewById(R.id.tvAuthorDateReadingTime);
                viewholder.ratingView = (TextView) view.findViewById(R.id.tvPublisher);
                viewholder.countView = (TextView) view.findViewById(R.id.tvProductName);
                RelativeLayout r1 = (RelativeLayout) view.findViewById(R.id.rlHeadType);
                return viewholder;
            }
            case 2: {
                View view = adaptInflater.inflate(R.layout.digest_content_text_item, p0, false);
                TitleViewHolder4 titleHolder = new TitleViewHolder4(view);
                titleHolder.titleView = (TextView) view.findViewById(R.id.tvContent);
                return titleHolder;
            }
            case 3: {
                View view = adaptInflater.inflate(R.layout.digest_content_image_item, p0, false);
                ImageViewHolder imgHolder = new ImageViewHolder(view);
                imgHolder.imageView = (ImageView) view.findViewById(R.id.ivArticlePhoto);
                return imgHolder;
            }
            case 4: {
                View view = adaptInflater.inflate(R.layout.digest_content_video_item, p0, false);
                WebViewHolder webHolder = new WebViewHolder(view);
                webHolder.webView = (WebView) view.findViewById(R.id.wvVideo);
                webHolder.frameLayout = (FrameLayout) view.findViewById(R.id.fl_video_zone);
                webHolder.imageView = (ImageView) view.findViewById(R.id.iv_article);
                ImageView playButton = (ImageView) view.findViewById(com.example.pubushow.R.id.iv_video_play_button);
                return webHolder;
            }
            case 5: {
                View view = adaptInflater.inflate(R.layout.digest_content_caption_item, p0, false);
                TitleViewHolder5 captionHolder = new TitleViewHolder5(view);
                captionHolder.titleView = (TextView) view.findViewById(R.id.tvCaption);
                return captionHolder;
            }
            case 6: {
                View view = adaptInflater.inflate(R.layout.digest_content_blockquote_item, p0, false);
                ActionRowViewHolder blockHolder = new ActionRowViewHolder(view);
                blockHolder.titleView = (TextView) view.findViewById(R.id.tvBlockQuote);
                blockHolder.actionLayout = (LinearLayout) view.findViewById(R.id.llBlockQuote);
                blockHolder.divider = view.findViewById(R.id.vwBlock);
                return blockHolder;
            }
            case 7: {
                View view = adaptInflater.inflate(R.layout.digest_content_aside_item, p0, false);
                TextRowViewHolder asideHolder = new TextRowViewHolder(view);
                asideHolder.titleView = (TextView) view.findViewById(R.id.tvH4);
                asideHolder.countView = (TextView) view.findViewById(R.id.tvAside);
                asideHolder.container = (LinearLayout) view.findViewById(R.id.llAside);
                return asideHolder;
            }
            case 8: {
                View view = adaptInflater.inflate(R.layout.digest_content_spot_item, p0, false);
                ArticleViewHolder spotHolder = new ArticleViewHolder(view);
                spotHolder.titleView = (TextView) view.findViewById(R.id.tvSpotName);
                spotHolder.subtitleView = (TextView) view.findViewById(R.id.tvSpotAddress);
                spotHolder.dateView = (TextView) view.findViewById(R.id.tvSpotRemark);
                spotHolder.countView = (TextView) view.findViewById(R.id.tvSpotPhone);
                TextView t15 = (TextView) view.findViewById(R.id.tvLocationInfo);
                spotHolder.coverView = (ImageView) view.findViewById(R.id.ivSpotImage);
                spotHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.rlNavigation);
                spotHolder.leftLayout = (RelativeLayout) view.findViewById(R.id.rlPhone);
                spotHolder.rightLayout = (RelativeLayout) view.findViewById(R.id.rlWeb);
                return spotHolder;
            }
            case 9: {
                View view = adaptInflater.inflate(R.layout.digest_content_hide_item, p0, false);
                ItemViewHolder hiddenHolder = new ItemViewHolder(view);
                hiddenHolder.layout = (RelativeLayout) view.findViewById(R.id.rlHideItem);
                hiddenHolder.titleView = (TextView) view.findViewById(R.id.tvHideContent);
                hiddenHolder.subtitleView = (TextView) view.findViewById(R.id.tvSubscribeMoney);
                hiddenHolder.actionButton = (Button) view.findViewById(R.id.btSubscribe);
                return hiddenHolder;
            }
            case 11: {
                View view = adaptInflater.inflate(R.layout.digest_content_location_info_item, p0, false);
                TitleViewHolder2 locationHolder = new TitleViewHolder2(view);
                locationHolder.titleView = (TextView) view.findViewById(R.id.tvLocationInfo);
                return locationHolder;
            }
            case 12: {
                View view = adaptInflater.inflate(R.layout.digest_content_last_item, p0, false);
                return new SimpleViewHolder(view);
            }
            case 13: {
                View view = adaptInflater.inflate(R.layout.digest_audio_item, p0, false);
                SeekBarViewHolder audioHolder = new SeekBarViewHolder(view);
                audioHolder.coverImage = (ImageView) view.findViewById(R.id.iv_audio_play);
                audioHolder.titleView = (TextView) view.findViewById(R.id.tv_audio_time);
                audioHolder.progressBar = (SeekBar) view.findViewById(R.id.audio_seekbar);
                return audioHolder;
            }
            // Types 14 and 15 inflate the same layout and holder; getItemViewType separates them
            // only by whether the "adx" item is second to last.
            case 14: {
                View view = adaptInflater.inflate(R.layout.digest_adx_item, p0, false);
                return new LoadingViewHolder(view);
            }
            case 15: {
                View view = adaptInflater.inflate(R.layout.digest_adx_item, p0, false);
                this.items.size();
                return new LoadingViewHolder(view);
            }
            case 16: {
                View view = adaptInflater.inflate(R.layout.digest_footer_item, p0, false);
                TitleViewHolder footerHolder = new TitleViewHolder(view);
                footerHolder.titleView = (TextView) view.findViewById(R.id.tvFooter);
                return footerHolder;
            }
            case 17: {
                View view = adaptInflater.inflate(R.layout.digest_book_card_item, p0, false);
                LinearViewHolder cardHolder = new LinearViewHolder(view);
                cardHolder.container = (LinearLayout) view.findViewById(R.id.llBookCard);
                return cardHolder;
            }
            case 18: {
                View view = adaptInflater.inflate(R.layout.digest_share_article_item, p0, false);
                TitleViewHolder3 headHolder = new TitleViewHolder3(view);
                headHolder.title = (TextView) view.findViewById(R.id.tvShareArticleGainBuffet);
                return headHolder;
            }
            case 19: {
                View view = adaptInflater.inflate(R.layout.digest_more_item, p0, false);
                return new MoreViewHolder(this, view);
            }
            // Any code not handled above returns null, so getItemViewType must only produce the
            // numbers listed here.
            default:
                return null;
        }
    }

    /**
     * Fills the hidden-content prompt. A subscriber price line and the subscribe label are used
     * when the host's isFetching is set; otherwise the price is empty and the button reads "More".
     * The teaser text comes from the host's itemList.
     */
    public final void bindHideContent(ItemViewHolder hideholder, int i) {
        DigestContentFragment digestContentFragment = this.host;
        try {
            // Pauses the calling thread for half a second before binding; an interrupt is printed
            // and binding carries on.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String subHidePrice = "";
        if (digestContentFragment.isFetching) {
            // The subscriber price line formats the host's itemCount into the resource string.
            subHidePrice = String.format(digestContentFragment.context.getString(com.caldenor.library.R.string.txt_subscriber_price_6), Integer.valueOf(digestContentFragment.itemCount));
        }
        hideholder.subtitleView.setText(subHidePrice);
        hideholder.layout.setVisibility(View.VISIBLE);

        // Reads the host's itemList rather than this adapter's items, so position i must mean the
        // same entry in both lists.
        if (i < digestContentFragment.itemList.size()) {
            String headText = ((DigestHeaderItem) digestContentFragment.itemList.get(i)).headText;
            // Media items show the text of the following item instead
            if (!headText.equals("video") && !headText.equals("audio") && !headText.equals("img")) {
                if (i >= 0 && i < digestContentFragment.itemList.size()) {
                    hideholder.titleView.setText(((DigestHeaderItem) digestContentFragment.itemList.get(i)).sectionCode);
                }
            } else if (i + 1 >= 0 && i + 1 < digestContentFragment.itemList.size()) {
                hideholder.titleView.setText(((DigestHeaderItem) digestContentFragment.itemList.get(i + 1)).sectionCode);
            }
        }

        String btnString = digestContentFragment.isFetching
                ? digestContentFragment.context.getResources().getString(com.example.pubushow.R.string.subscribe)
                : digestContentFragment.context.getResources().getString(com.caldenor.library.R.string.More);

        hideholder.actionButton.setText(btnString);
        // Button code 0 goes to ChannelClickListener2, which decides what subscribing or "More"
        // does.
        hideholder.actionButton.setOnClickListener(new ChannelClickListener2(this, 0));
        digestContentFragment.itemList.size();
    }

    /**
     * Fills a location card from the item's locations bean, which must be non-null. Optional
     * fields hide their views when null, and navigation, call and web actions appear only when
     * their data exists.
     */
    public final void bindSpot(ArticleViewHolder holder, int i) {
        ArrayList list = this.items;
        holder.titleView.setText(((DigestHeaderItem) list.get(i)).locations.getName());
        String address = ((DigestHeaderItem) list.get(i)).locations.getAddress();
        holder.subtitleView.setText(address);

        String phone = ((DigestHeaderItem) list.get(i)).locations.getPhone();
        TextView phoneView = holder.countView;
        // A null phone hides the phone text. Later a null phone also hides the call button, so
        // both follow the same field.
        if (phone != null) {
            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(((DigestHeaderItem) list.get(i)).locations.getPhone());
        } else {
            phoneView.setVisibility(View.GONE);
        }

        String remark = ((DigestHeaderItem) list.get(i)).locations.getRemark();
        TextView remarkView = holder.dateView;
        if (remark != null) {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(((DigestHeaderItem) list.get(i)).locations.getRemark());
        } else {
            remarkView.setVisibility(View.GONE);
        }

        String image = ((DigestHeaderItem) list.get(i)).locations.getImage();
        // The spot image always goes to the host's async loader, even when the image value is
        // null.
        this.host.loadImageAsync(image, holder.coverView);

        String location = ((DigestHeaderItem) list.get(i)).locations.getLocation();
        View navigationView = holder.rowLayout;
        if (location != null) {
            navigationView.setVisibility(View.VISIBLE);
            // ActionClickListener gets the position and an action code: 0 for navigation, 1 for
            // calling and 2 for the web site.
            navigationView.setOnClickListener(new ActionClickListener(this, i, 0));
        } else {
            navigationView.setVisibility(View.GONE);
        }

        String callPhone = ((DigestHeaderItem) list.get(i)).locations.getPhone();
        View callView = holder.leftLayout;
        if (callPhone != null) {
            callView.setVisibility(View.VISIBLE);
            callView.setOnClickListener(new ActionClickListener(this, i, 1));
        } else {
            callView.setVisibility(View.GONE);
        }

        String webSite = ((DigestHeaderItem) list.get(i)).locations.getWeb_site();
        View webView = holder.rightLayout;
        if (webSite != null) {
            webView.setVisibility(View.VISIBLE);
            webView.setOnClickListener(new ActionClickListener(this, i, 2));
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows up to three books from the JSON in the item's sectionCode as equal-width slots. Prices
     * are refreshed from the item's product result when its product count matches the number of
     * books.
     */
    public final void bindBookCard(LinearViewHolder holder, int i) {
        DigestContentFragment digestContentFragment = this.host;
        ArrayList list = this.items;
        String cardJson = ((DigestHeaderItem) list.get(i)).sectionCode;
        // DigestManager.parseBookCard turns the JSON into a bean. A null bean would throw at the
        // data check that follows.
        DigestBookCardBean cardBean = digestContentFragment.digestHelper.parseBookCard(cardJson);
        if (cardBean.getData() != null && cardBean.getData().size() != 0) {
            // Copy the current prices onto the card when every book has a product entry
            if (((DigestHeaderItem) list.get(i)).result != null && cardBean.getData().size()
                    == ((DigestBookCardProductBean) ((DigestHeaderItem) list.get(i)).result.getResultBean()).getProducts().size()) {
                // Prices are copied by index, so product i must describe book i. With two books
                // and two products, each book gets its product's price and paper price.
                ArrayList<DigestBookCardProductBean.ProductBean> products = ((DigestBookCardProductBean) ((DigestHeaderItem) list.get(i)).result
                        .getResultBean()).getProducts();
                int size = products.size();
                for (int index = 0; index < size; index++) {
                    cardBean.getData().get(index).setPrice(products.get(index).getPrice());
                    cardBean.getData().get(index).setPaperPrice(products.get(index).getPaperPrice());
                }
            }
            // Old children are removed only after this adapter has built at least one card. On a
            // fresh adapter, the first card row is filled without clearing.
            if (bookCardContainer != null) {
                holder.container.removeAllViews();
            }
            List<DigestBookCardBean.DigestBookCardDetail> data = cardBean.getData();
            if (data != null && data.size() > 0) {
                // Always fill three slots; slots without a book get an invisible placeholder
                int remaining = 3;
                int index = 0;
                // Runs exactly three times, using index for data and remaining as the counter.
                // With two books, this builds two cards and one invisible placeholder; books past
                // the third are ignored.
                while (remaining > 0) {
                    int size = data.size();
                    LayoutInflater inflater = this.inflater;
                    if (index < size) {
                        DigestBookCardBean.DigestBookCardDetail detail = data.get(index);
                        bookCardContainer = (ViewGroup) inflater.inflate(R.layout.ez_book, null);
                        ImageView bookImage = (ImageView) bookCardContainer.findViewById(R.id.imgBook);
                        ImageView epubIcon = (ImageView) bookCardContainer.findViewById(R.id.imgEpub);
                        TextView titleText = (TextView) bookCardContainer.findViewById(R.id.txtBookTitle);
                        TextView actionText = (TextView) bookCardContainer.findViewById(R.id.txtBookAction);
                        TextView originPriceText = (TextView) bookCardContainer.findViewById(com.caldenor.library.R.id.txt_origin_price);
                        RelativeLayout bookZone = (RelativeLayout) bookCardContainer.findViewById(R.id.rlBookZone);
                        titleText.setText(detail.getTitle());
                        int serviceType = detail.getServiceType();
                        int openType;
                        // serviceType 1 maps to open type 1, 2 maps to 3, and 0 or any other value
                        // maps to 2. Only open type 2 shows a price.
                        if (serviceType != 0) {
                            openType = 1;
                            if (serviceType != 1) {
                                if (serviceType == 2) {
                                    openType = 3;
                                } else {
                                    openType = 2;
                                }
                            }
                        } else {
                            openType = 2;
                        }
                        // Each slot is coverWidth wide with a 1/3 weight, so the three slots share
                        // the row's width.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainApp.instance.coverWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.weight = 1.0F / 3;
                        MainApp app = MainApp.instance;
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(app.coverWidth, app.coverHeight);
                        // Rule 14 is CENTER_HORIZONTAL, which centers the cover inside its zone.
                        imageParams.addRule(14);
                        bookImage.setLayoutParams(imageParams);
                        bookZone.getLayoutParams().width = MainApp.instance.coverWidth;
                        // Skips image loading once the host activity is destroyed. Types 6 and 7
                        // use the alternative default cover drawable and every other type uses
                        // default_book.
                        if (!digestContentFragment.activity.isDestroyed()) {
                            loadImageWithStoragePermission(!String.valueOf(detail.getType()).equals("6")
                                            && !String.valueOf(detail.getType()).equals("7")
                                            ? com.example.pubushow.R.drawable.default_book : R.drawable.default_pubushow_cover,
                                    digestContentFragment.context, bookImage, detail.getCoverImageUrl());
                        }
                        bookCardContainer.setLayoutParams(params);
                        // Tags each card with its slot index as a string, e.g. "0" for the first.
                        bookCardContainer.setTag("" + index);
                        // The listener receives the whole data list and this card's open type.
                        bookCardContainer.setOnClickListener(new BookCardClickListener(this, data, openType));
                        if (openType == 2) {
                            // A price of 0 shows the free label; any other price shows "$"
                            // followed by the number, e.g. "$150".
                            actionText.setText(detail.getPrice() == 0 ? digestContentFragment.getString(com.caldenor.library.R.string.actionFree)
                                    : "$" + String.valueOf(detail.getPrice()));
                            Activity activity = digestContentFragment.activity;
                            boolean isSubscriber = digestContentFragment.isFetching;
                            String price = String.valueOf(detail.getPrice());
                            String paperPrice = String.valueOf(detail.getPaperPrice());
                            int visibility = 8;
                            originPriceText.setVisibility(View.GONE);
                            // The values come from String.valueOf on numbers, so they are never
                            // null or empty and parseInt succeeds.
                            if (paperPrice != null && !paperPrice.isEmpty() && price != null && !price.isEmpty()) {
                                int priceValue = Integer.parseInt(price);
                                int paperPriceValue = Integer.parseInt(paperPrice);
                                // A struck-through paper price appears only when it is above a
                                // positive sale price. Price 150 with paper price 200 qualifies;
                                // price 0 or paper price 150 does not.
                                if (paperPriceValue > priceValue && priceValue > 0) {
                                    if (bookZone != null) {
                                        ViewTreeObserver observer = bookZone.getViewTreeObserver();
                                        // Registers a LayoutOverlapHider for the next global
                                        // layout of the zone, with a gap of DensityUtils.scale for
                                        // 4 at the display density.
                                        if (observer.isAlive()) {
                                            DisplayMetrics metrics = new DisplayMetrics();
                                            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                            float gap = DensityUtils.scale(metrics.density, 4);
                                            observer.addOnGlobalLayoutListener(new LayoutOverlapHider(bookZone, originPriceText, actionText, gap));
                                        }
                                    }
                                    SpannableString struckPrice = PriceTextHelper.strikethroughPrice(PriceFormatter.format(paperPriceValue));
                                    // Visibility 0 is VISIBLE and 8 is GONE, so only subscribers
                                    // (isFetching) see the original price.
                                    if (isSubscriber) {
                                        visibility = 0;
                                    }
                                    originPriceText.setVisibility(visibility);
                                    originPriceText.setText(struckPrice);
                                }
                            }
                        } else {
                            // The epub icon appears when the file type equals "epub" in any case;
                            // getFileType must be non-null for the lowercase call.
                            if (detail.getFileType().toLowerCase().equals("epub")) {
                                epubIcon.setVisibility(View.VISIBLE);
                            }
                            actionText.setText(com.caldenor.library.R.string.BBReadNow);
                        }
                        // Types 6 and 7 get a square cover and zone, coverWidth on each side, and
                        // requestLayout applies the new size.
                        if (String.valueOf(detail.getType()).equals("6") || String.valueOf(detail.getType()).equals("7")) {
                            bookImage.getLayoutParams().width = MainApp.instance.coverWidth;
                            bookImage.getLayoutParams().height = MainApp.instance.coverWidth;
                            bookZone.getLayoutParams().width = MainApp.instance.coverWidth;
                            bookZone.requestLayout();
                        }
                        holder.container.addView(bookCardContainer);
                        remaining--;
                    } else {
                        // A placeholder keeps the same size and weight as a card but is INVISIBLE,
                        // so it keeps its space without drawing.
                        View placeholder = (ViewGroup) inflater.inflate(R.layout.ez_book, null);
                        placeholder.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainApp.instance.coverWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.weight = 1.0F / 3;
                        placeholder.setLayoutParams(params);
                        holder.container.addView(placeholder);
                        remaining--;
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Starts periodic progress updates for the player cached at this position. Nothing happens
     * when there is no player.
     */
    public final void updateAudioProgress(int i, SeekBarViewHolder holder) {
        AudioPlayerHolder playerCache = this.host.playerCache;
        SeekBar seekBar = holder.progressBar;
        PlayIconReset timeUpdater = new PlayIconReset(holder);
        TextView nowText = holder.titleView;
        HashMap players = (HashMap) playerCache.players;
        if (players.get(i) != null) {
            Object player = players.get(i);
            // MediaPlayer reports duration in milliseconds, so the bar counts whole seconds:
            // 185000 ms gives a maximum of 185.
            seekBar.setMax(((MediaPlayer) player).getDuration() / 1000);
            HashMap progressTasks = (HashMap) playerCache.progressTasks;
            // Stores a new MultiActionTask under this position, replacing any earlier one, with
            // the seek bar, the time text and a PlayIconReset for the holder.
            progressTasks.put(i, new MultiActionTask(playerCache, i, seekBar, timeUpdater, nowText));
            Handler handler = (Handler) playerCache.handler;
            // The first update runs 100 ms later on the cache's handler.
            handler.postDelayed((Runnable) progressTasks.get(i), 100L);
            progressTasks.put(i, progressTasks.get(i));
        }
    }

    @Override
    public final int getItemViewType(int i) {
        ArrayList list = this.items;
        if (i == 0) {
            return 1;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("img")) {
            return 3;
        } else if (((DigestHeaderItem) list.get(i)).headText.startsWith("video")) {
            return 4;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("caption")) {
            return 5;
        } else if (((DigestHeaderItem) list.get(i)).headText.startsWith("block_")) {
            return 6;
        } else if (((DigestHeaderItem) list.get(i)).headText.contains("aside")) {
            return 7;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("location")) {
            return 8;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("hide")) {
            return 9;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("location_info")) {
            return 11;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("last_item")) {
            return 12;
        } else if (((DigestHeaderItem) list.get(i)).headText.startsWith("audiosrc")) {
            return 13;
        } else if (((DigestHeaderItem) list.get(i)).headText.startsWith("adx") && i != list.size() - 2) {
            return 14;
        } else if (((DigestHeaderItem) list.get(i)).headText.startsWith("adx") && i == list.size() - 2) {
            return 15;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("footer")) {
            return 16;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("bookcard")) {
            return 17;
        } else if (((DigestHeaderItem) list.get(i)).headText.equals("more_item")) {
            return 19;
        } else {
            // Paragraphs, headings, bold text and list entries all land here, and the type 2 bind
            // hides any tag it does not handle.
            return 2;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
