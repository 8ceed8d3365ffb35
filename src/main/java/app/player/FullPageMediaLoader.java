/*
 * Turns one media-info response into a playlist of MediaShowInfo entries plus a subtitle list,
 * then posts the next step to the view. A response of type 6 yields a single entry built from the
 * bean itself; any other type yields one entry per detail element. Both lists travel to
 * PlaybackStartTask inside Ref.ObjectRef holders, with the playlist paired with its start
 * position. A failed request, a result other than "0", or a playlist too short for the requested
 * index ends in RedeemSubmitTask instead.
 */
package app.player;

import android.content.Context;

import app.analytics2.DeviceUtils;
import app.barrage.BarrageRepository;
import app.bookcase.model.SessionManager;
import app.library.DispatchRunnable;
import app.network.api.BaseApi;
import app.network.api.MediaApi;
import app.text.StringFormatter;
import app.work.AppConfig;

import com.example.pubushow.VideoShowFullPageView;
import com.caldenor.epubreader.epubReaderMVP.RedeemSubmitTask;
import com.caldenor.network.Result;
import com.caldenor.network.beans.MetaDetail;
import com.caldenor.network.beans.Metainfo;
import com.caldenor.network.beans.PubuShowInfoBean;
import com.caldenor.network.beans.Video;
import com.caldenor.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Loads the media info for mid, then builds the playlist and the subtitle list and hands them to
 * PlaybackStartTask. When the response cannot be played, it hands off to RedeemSubmitTask instead.
 * run() calls MediaApi synchronously on its own thread, and every view change goes through
 * view.post.
 */
public final class FullPageMediaLoader implements Runnable {
    public final VideoShowFullPageView view;
    /**
     * Media id sent to MediaApi; it is also the id in single-media stream addresses and the one
     * handed to both follow-up tasks.
     */
    public final String mid;
    public final BarrageRepository model;
    public final Context context;
    /**
     * May be null. When set, nextViewCount selects which detail entry supplies subtitles, which
     * playlist entry is checked for blocking, and where playback starts.
     */
    public final PipStatus status;
    /**
     * Passed into every entry and into the time-range calculation; in the alternate edition it
     * also forces the single-media trial flag on.
     */
    public final boolean preview;
    public final LoadingView loadingView;

    public FullPageMediaLoader(VideoShowFullPageView view, String mid, BarrageRepository model, Context context, PipStatus status, boolean preview, LoadingView loadingView) {
        this.view = view;
        this.mid = mid;
        this.model = model;
        this.context = context;
        this.status = status;
        this.preview = preview;
        this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        int DEFAULT_VALUE = VideoShowFullPageView.DEFAULT_INFO_TYPE;
        VideoShowFullPageView view = this.view;
        // These checks throw if a captured value is null, before any task is posted.
        Intrinsics.checkNotNullParameter(view, "this$0");
        String mid = this.mid;
        Intrinsics.checkNotNullParameter(mid, "$mid");
        BarrageRepository model = this.model;
        Intrinsics.checkNotNullParameter(model, "$model");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        LoadingView loadingView = this.loadingView;
        // Queued before the blocking request, so it runs on the view's thread ahead of every task
        // this method posts afterwards.
        view.post(new DispatchRunnable(16, view, loadingView));
        MediaApi companion = MediaApi.INSTANCE;
        companion.getClass();
        // The call blocks until the response arrives; nothing else is posted between the loading
        // task and this result.
        Result mediaInfo = MediaApi.getMediaInfo(mid);
        boolean success = mediaInfo.isSuccess();
        PipStatus status = this.status;
        boolean preview = this.preview;
        // The branch needs a successful request whose bean result equals "0" exactly, compared
        // case-sensitively; any other outcome falls to the final else and posts RedeemSubmitTask.
        if (success && (!mediaInfo.isSuccess() || StringsKt.equals(((PubuShowInfoBean) mediaInfo.getResultBean()).getResult(), "0", false))) {
            // mediaList is the same list that ends up in the final pair, so entries added below
            // reach PlaybackStartTask through infoHolder.
            ArrayList mediaList = new ArrayList();
            Ref.ObjectRef infoHolder = new Ref.ObjectRef();
            Integer initialPosition = 0;
            infoHolder.element = new Pair(initialPosition, mediaList);
            Ref.ObjectRef subtitleHolder = new Ref.ObjectRef();
            ArrayList subtitleList = new ArrayList();
            if (mediaInfo.getResultBean() != null) {
                Object resultBean = mediaInfo.getResultBean();
                Intrinsics.checkNotNull(resultBean);
                if (((PubuShowInfoBean) resultBean).getType() != null) {
                    Object resultBean2 = mediaInfo.getResultBean();
                    Intrinsics.checkNotNull(resultBean2);
                    Integer type = ((PubuShowInfoBean) resultBean2).getType();
                    Intrinsics.checkNotNull(type);
                    // The type is compared as its decimal text, so type 6 gives "6". Type 6
                    // fetches subtitles for mid itself, type 7 for one detail entry, and every
                    // other type leaves subtitleList empty.
                    String typeName = String.valueOf(type.intValue());
                    if (Intrinsics.areEqual(typeName, "6")) {
                        subtitleList = model.fetchSubtitles(context, mid);
                    } else if (Intrinsics.areEqual(typeName, "7")) {
                        Object resultBean3 = mediaInfo.getResultBean();
                        Intrinsics.checkNotNull(resultBean3);
                        if (((PubuShowInfoBean) resultBean3).getDetail() != null) {
                            Object resultBean4 = mediaInfo.getResultBean();
                            Intrinsics.checkNotNull(resultBean4);
                            List<MetaDetail> detail = ((PubuShowInfoBean) resultBean4).getDetail();
                            Intrinsics.checkNotNull(detail);
                            if (!detail.isEmpty()) {
                                Object resultBean5 = mediaInfo.getResultBean();
                                Intrinsics.checkNotNull(resultBean5);
                                List<MetaDetail> detail2 = ((PubuShowInfoBean) resultBean5).getDetail();
                                Intrinsics.checkNotNull(detail2);
                                int size = detail2.size();
                                PipStatus playbackStatus = status;
                                // Entry 0 is used when there is no status or the list is too short
                                // for nextViewCount; for example with three details, nextViewCount
                                // 5 picks entry 0 while nextViewCount 1 picks entry 1.
                                if (playbackStatus == null || size <= playbackStatus.nextViewCount) {
                                    Object resultBean6 = mediaInfo.getResultBean();
                                    Intrinsics.checkNotNull(resultBean6);
                                    List<MetaDetail> detail3 = ((PubuShowInfoBean) resultBean6).getDetail();
                                    Intrinsics.checkNotNull(detail3);
                                    MetaDetail metaDetail = detail3.get(0);
                                    Intrinsics.checkNotNull(metaDetail);
                                    String mediaid = metaDetail.getMediaid();
                                    // The chosen detail must carry a media id, or run throws
                                    // before any playlist is built.
                                    Intrinsics.checkNotNull(mediaid);
                                    subtitleList = model.fetchSubtitles(context, mediaid);
                                } else {
                                    Object resultBean7 = mediaInfo.getResultBean();
                                    Intrinsics.checkNotNull(resultBean7);
                                    List<MetaDetail> detail4 = ((PubuShowInfoBean) resultBean7).getDetail();
                                    Intrinsics.checkNotNull(detail4);
                                    MetaDetail metaDetail2 = detail4.get(playbackStatus.nextViewCount);
                                    Intrinsics.checkNotNull(metaDetail2);
                                    String mediaid2 = metaDetail2.getMediaid();
                                    Intrinsics.checkNotNull(mediaid2);
                                    subtitleList = model.fetchSubtitles(context, mediaid2);
                                }
                            }
                        }
                    }
                }
            }
            subtitleHolder.element = subtitleList;
            Object resultBean8 = mediaInfo.getResultBean();
            Intrinsics.checkNotNull(resultBean8);
            Integer type2 = ((PubuShowInfoBean) resultBean8).getType();
            // A null type throws here, so a bean without a type never reaches the playlist stage
            // even though the subtitle step let it through.
            Intrinsics.checkNotNull(type2);
            // Only type 6 builds a single entry; type 7 and all other types take the detail
            // branch.
            boolean singleMedia = Intrinsics.areEqual(String.valueOf(type2.intValue()), "6");
            long playtime = 0L;
            Pair mediaPair;
            if (singleMedia) {
                Object resultBean9 = mediaInfo.getResultBean();
                Integer position = 0;
                if (resultBean9 == null) {
                    mediaPair = new Pair(position, mediaList);
                } else {
                    // Trial start and end default to 0 when the bean omits them; playtime keeps
                    // its initial 0 in the same case.
                    long tryfrom;
                    if (((PubuShowInfoBean) mediaInfo.getResultBean()).getTryfrom() != null) {
                        Integer tryfromValue = ((PubuShowInfoBean) mediaInfo.getResultBean()).getTryfrom();
                        Intrinsics.checkNotNull(tryfromValue);
                        tryfrom = tryfromValue.intValue();
                    } else {
                        tryfrom = 0L;
                    }
                    long tryto;
                    if (((PubuShowInfoBean) mediaInfo.getResultBean()).getTryto() != null) {
                        Integer trytoValue = ((PubuShowInfoBean) mediaInfo.getResultBean()).getTryto();
                        Intrinsics.checkNotNull(trytoValue);
                        tryto = trytoValue.intValue();
                    } else {
                        tryto = 0L;
                    }
                    if (((PubuShowInfoBean) mediaInfo.getResultBean()).getPlaytime() != null) {
                        Integer playtimeValue = ((PubuShowInfoBean) mediaInfo.getResultBean()).getPlaytime();
                        Intrinsics.checkNotNull(playtimeValue);
                        playtime = playtimeValue.intValue();
                    }
                    // The trial flag needs both chargeable and tryable to equal "Y"
                    // case-sensitively, so "y" counts as false.
                    boolean z = StringsKt.equals(((PubuShowInfoBean) mediaInfo.getResultBean()).getChargeable(), "Y", false) && StringsKt.equals(((PubuShowInfoBean) mediaInfo.getResultBean()).getTryable(), "Y", false);
                    if (AppConfig.isAlternateEdition() && preview) {
                        z = true;
                    }
                    // A missing category or publisher becomes "", which the blocked-app check
                    // later receives for the starting entry.
                    String categoryId = ((PubuShowInfoBean) mediaInfo.getResultBean()).getCategoryId() != null ? ((PubuShowInfoBean) mediaInfo.getResultBean()).getCategoryId() : "";
                    String publisher = ((PubuShowInfoBean) mediaInfo.getResultBean()).getPublisher() != null ? ((PubuShowInfoBean) mediaInfo.getResultBean()).getPublisher() : "";
                    // The returned pair is unpacked as the entry's range start and range end.
                    Pair buildTimeRange = VideoShowFullPageView.buildTimeRange(preview, z, playtime, tryfrom, tryto);
                    long rangeStart = ((Number) buildTimeRange.getFirst()).longValue();
                    long rangeEnd = ((Number) buildTimeRange.getSecond()).longValue();
                    String baseHost = BaseApi.baseHost;
                    // The stream address is built from BaseApi.baseHost, mid and the session's
                    // validTime and token as they are at this moment, so a later token change does
                    // not reach entries already built.
                    String mediaUrl = StringFormatter.startBuilder("https://", baseHost, "/mobile/api/media/getm3u?mid=", mid, "&validTime=").append(SessionManager.validTime).append("&token=").append(SessionManager.token).toString();
                    // In the alternate edition, media type 1 switches to a different endpoint that
                    // puts mid in the path and the token before validTime.
                    if (AppConfig.isAlternateEdition()) {
                        Integer mediatype = ((PubuShowInfoBean) mediaInfo.getResultBean()).getMediatype();
                        if (mediatype != null && mediatype.intValue() == 1) {
                            String baseHost2 = BaseApi.baseHost;
                            mediaUrl = StringFormatter.startBuilder("https://", baseHost2, "/api/mobile/zizi/getMedia/", mid, "?token=").append(SessionManager.token).append("&validTime=").append(SessionManager.validTime).toString();
                        }
                    }
                    Integer mediatypeValue = ((PubuShowInfoBean) mediaInfo.getResultBean()).getMediatype();
                    // Media type, cover URL, title and author must be present or run throws after
                    // the loading task was already posted; category and publisher were defaulted
                    // to "" and always pass.
                    Intrinsics.checkNotNull(mediatypeValue);
                    int mediatype2 = mediatypeValue;
                    String coverurl = ((PubuShowInfoBean) mediaInfo.getResultBean()).getCoverurl();
                    Intrinsics.checkNotNull(coverurl);
                    String title = ((PubuShowInfoBean) mediaInfo.getResultBean()).getTitle();
                    Intrinsics.checkNotNull(title);
                    String author = ((PubuShowInfoBean) mediaInfo.getResultBean()).getAuthor();
                    Intrinsics.checkNotNull(author);
                    Intrinsics.checkNotNull(categoryId);
                    Intrinsics.checkNotNull(publisher);
                    List<Metainfo> metainfo = ((PubuShowInfoBean) mediaInfo.getResultBean()).getMetainfo();
                    Intrinsics.checkNotNull(metainfo);
                    Video video;
                    // The video comes from the first metainfo element and is null when that list
                    // is empty or its first element is null; the list itself must not be null.
                    if (!metainfo.isEmpty()) {
                        List<Metainfo> metainfoList = ((PubuShowInfoBean) mediaInfo.getResultBean()).getMetainfo();
                        Intrinsics.checkNotNull(metainfoList);
                        Metainfo firstMetainfo = metainfoList.get(0);
                        video = firstMetainfo != null ? firstMetainfo.getVideo() : null;
                    } else {
                        video = null;
                    }
                    MediaShowInfo mediaShowInfo = new MediaShowInfo(mediatype2, mid, mediaUrl, coverurl, title, author, preview, rangeStart, rangeEnd, playtime, categoryId, publisher, video);
                    // The bean's position overrides the default 0 and becomes the first half of
                    // the pair.
                    if (((PubuShowInfoBean) mediaInfo.getResultBean()).getPosition() != null) {
                        position = ((PubuShowInfoBean) mediaInfo.getResultBean()).getPosition();
                    }
                    mediaList.add(mediaShowInfo);
                    Intrinsics.checkNotNull(position);
                    mediaPair = new Pair(position, mediaList);
                }
            } else {
                // One entry per detail, in list order. Trial window, author, category, publisher
                // and media type come from the parent bean; media id, cover, title, playtime and
                // the tryable flag come from each detail. These entries carry no video.
                List<MetaDetail> detail5 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getDetail();
                Intrinsics.checkNotNull(detail5);
                for (MetaDetail metaDetail3 : detail5) {
                    long tryfrom2;
                    if (((PubuShowInfoBean) mediaInfo.getResultBean()).getTryfrom() != null) {
                        Integer tryfromValue = ((PubuShowInfoBean) mediaInfo.getResultBean()).getTryfrom();
                        Intrinsics.checkNotNull(tryfromValue);
                        tryfrom2 = tryfromValue.intValue();
                    } else {
                        tryfrom2 = 0L;
                    }
                    long tryto2;
                    if (((PubuShowInfoBean) mediaInfo.getResultBean()).getTryto() != null) {
                        Integer trytoValue = ((PubuShowInfoBean) mediaInfo.getResultBean()).getTryto();
                        Intrinsics.checkNotNull(trytoValue);
                        tryto2 = trytoValue.intValue();
                    } else {
                        tryto2 = 0L;
                    }
                    // A null detail element throws here rather than being skipped.
                    Intrinsics.checkNotNull(metaDetail3);
                    long detailPlaytime;
                    // Each detail's playtime, 0 when missing, feeds both its time range and its
                    // stored playtime.
                    if (metaDetail3.getPlaytime() != null) {
                        Long playtimeValue = metaDetail3.getPlaytime();
                        Intrinsics.checkNotNull(playtimeValue);
                        detailPlaytime = playtimeValue;
                    } else {
                        detailPlaytime = 0L;
                    }
                    // Unlike the single-media branch, the alternate-edition preview override is
                    // not applied here, so the flag depends only on chargeable and the detail's
                    // cantry.
                    boolean z2 = StringsKt.equals(((PubuShowInfoBean) mediaInfo.getResultBean()).getChargeable(), "Y", false) && StringsKt.equals(metaDetail3.getCantry(), "Y", false);
                    String categoryId2 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getCategoryId() != null ? ((PubuShowInfoBean) mediaInfo.getResultBean()).getCategoryId() : "";
                    String publisher2 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getPublisher() != null ? ((PubuShowInfoBean) mediaInfo.getResultBean()).getPublisher() : "";
                    Pair buildTimeRange2 = VideoShowFullPageView.buildTimeRange(preview, z2, detailPlaytime, tryfrom2, tryto2);
                    long rangeStart2 = ((Number) buildTimeRange2.getFirst()).longValue();
                    long rangeEnd2 = ((Number) buildTimeRange2.getSecond()).longValue();
                    String baseHost3 = BaseApi.baseHost;
                    String mediaid3 = metaDetail3.getMediaid();
                    String mediaUrl2 = StringFormatter.startBuilder("https://", baseHost3, "/mobile/api/media/getm3u?mid=", mediaid3, "&validTime=").append(SessionManager.validTime).append("&token=").append(SessionManager.token).toString();
                    // The endpoint switch looks at the parent bean's media type, not the detail's,
                    // so all entries of one list switch together.
                    if (AppConfig.isAlternateEdition()) {
                        Integer mediatype3 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getMediatype();
                        if (mediatype3 != null && mediatype3.intValue() == 1) {
                            String baseHost4 = BaseApi.baseHost;
                            mediaUrl2 = StringFormatter.startBuilder("https://", baseHost4, "/api/mobile/zizi/getMedia/", metaDetail3.getMediaid(), "?token=").append(SessionManager.token).append("&validTime=").append(SessionManager.validTime).toString();
                        }
                    }
                    Integer mediatypeValue = ((PubuShowInfoBean) mediaInfo.getResultBean()).getMediatype();
                    Intrinsics.checkNotNull(mediatypeValue);
                    int mediatype4 = mediatypeValue;
                    // Each detail entry records its own media id rather than mid.
                    String mediaid4 = metaDetail3.getMediaid();
                    Intrinsics.checkNotNull(mediaid4);
                    String coverurl2 = metaDetail3.getCoverurl();
                    Intrinsics.checkNotNull(coverurl2);
                    String title2 = metaDetail3.getTitle();
                    Intrinsics.checkNotNull(title2);
                    String author2 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getAuthor();
                    Intrinsics.checkNotNull(author2);
                    Intrinsics.checkNotNull(categoryId2);
                    Intrinsics.checkNotNull(publisher2);
                    mediaList.add(new MediaShowInfo(mediatype4, mediaid4, mediaUrl2, coverurl2, title2, author2, preview, rangeStart2, rangeEnd2, detailPlaytime, categoryId2, publisher2, null));
                }
                // start position comes from the first detail entry, 0 when it is missing
                Integer detailPosition;
                if (((PubuShowInfoBean) mediaInfo.getResultBean()).getDetail() != null) {
                    List<MetaDetail> detail6 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getDetail();
                    Intrinsics.checkNotNull(detail6);
                    if (detail6.size() != 0) {
                        List<MetaDetail> detail7 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getDetail();
                        Intrinsics.checkNotNull(detail7);
                        if (detail7.get(0) != null) {
                            List<MetaDetail> detail8 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getDetail();
                            Intrinsics.checkNotNull(detail8);
                            MetaDetail firstDetail = detail8.get(0);
                            Intrinsics.checkNotNull(firstDetail);
                            if (firstDetail.getPosition() != null) {
                                List<MetaDetail> detail9 = ((PubuShowInfoBean) mediaInfo.getResultBean()).getDetail();
                                Intrinsics.checkNotNull(detail9);
                                MetaDetail firstDetail2 = detail9.get(0);
                                Intrinsics.checkNotNull(firstDetail2);
                                detailPosition = firstDetail2.getPosition();
                            } else {
                                detailPosition = 0;
                            }
                        } else {
                            detailPosition = 0;
                        }
                    } else {
                        detailPosition = 0;
                    }
                } else {
                    detailPosition = 0;
                }
                Intrinsics.checkNotNull(detailPosition);
                mediaPair = new Pair(detailPosition, mediaList);
            }
            // The initial Pair(0, mediaList) is overwritten here in both branches, so
            // PlaybackStartTask reads the position chosen above.
            infoHolder.element = mediaPair;
            // The blocked check looks at entry nextViewCount, or entry 0 when there is no status.
            // PlaybackStartTask starts at that entry too, so a mediaList that does not hold it
            // cannot be played and hands off to RedeemSubmitTask.
            int index = status != null ? status.nextViewCount : 0;
            // Example: nextViewCount 2 with two entries gives 2 <= 2 and redeems; an empty
            // playlist redeems even without a status.
            if (mediaList.size() <= index) {
                view.post(new RedeemSubmitTask(view, loadingView, mid, preview, status));
                return;
            }
            // Both device checks run on this thread before posting, so PlaybackStartTask only
            // reads their results.
            boolean isEmulator = DeviceUtils.isEmulator(context);
            // The blocked check uses the publisher and category of the entry playback will start
            // from, with an empty second argument.
            boolean isBlockedApp = DeviceUtils.isBlockedApp(context, "", ((MediaShowInfo) mediaList.get(index)).publisher, ((MediaShowInfo) mediaList.get(index)).categoryId);
            boolean m2 = android.support.v4.media.session.MediaSettings.isX86Cpu();
            // Argument order matters: the blocked-app result becomes the task's fullscreen field,
            // the x86 check its showNotice field and the emulator check its flag field. Both
            // holders are passed as objects, not their current contents.
            view.post(new PlaybackStartTask(context, isBlockedApp, view, m2, status, preview, infoHolder, isEmulator, loadingView, mid, subtitleHolder));
        } else {
            // Reached on a failed request or a result other than "0"; it posts the same redeem
            // task as the short-playlist case.
            this.view.post(new RedeemSubmitTask(this.view, this.loadingView, this.mid, this.preview, this.status));
        }
    }
}
