/*
 * Media endpoints built on BaseApi's helpers, plus fixed JSON strings shaped like a caption list,
 * a comment list, a media info object and a bare result. getMediaInfo decodes the info response
 * into a PubuShowInfoBean through the shared INSTANCE's parser. updatePlayPosition reports a
 * playback position and returns the raw response text. Both start from buildAuthValues, add their
 * own keys and let buildUrl encode everything into the query string.
 */
package app.network.api;

import android.content.ContentValues;

import app.bookcase.model.SessionManager;

import com.caldenor.network.Result;
import com.caldenor.network.beans.PubuShowInfoBean;

public final class MediaApi extends BaseApi {
    public static final MediaApi INSTANCE = new MediaApi();
    /**
     * Fixed payloads; each is a complete JSON document in the shape its field name describes.
     */
    public static final String captionJson = "[{\"default\":false,\"language\":\"en\",\"url\":\"https://media-captions.example/media/omed/118180/118180media_caption_en.srt\"}]";
    public static final String commentsJson = "[{\"offsettime\":9000,\"userImage\":\"https://media-static.example/images/personimg.jpg\",\"created\":1533550770000,\"IP\":\"127.0.0.1\",\"isboss\":\"Y\",\"userid\":3061941,\"content\":\"118180-content\"}]";
    public static final String mediaInfoJson = "{\"chargeable\":\"Y\",\"keywords\":\"特色,飽讀,\",\"created\":1533548262000,\"author\":\"sample-author,\",\"tryable\":\"Y\",\"description\":\"[影片]-飽讀特色-簡介\",\"language\":\"zh-tw\",\"playtime\":44025,\"type\":6,\"title\":\"[影片]-飽讀特色-關閉彈幕\",\"userid\":3061941,\"tryto\":null,\"coverurl\":\"https://media-static.example/images/thumbnail.jpg\",\"result\":\"0\",\"tryfrom\":null,\"deleted\":\"N\",\"subtitle\":\"[影片]-飽讀特色-subtitle\",\"modified\":1533623963000,\"publisher\":\"demo-出版社3\",\"metainfo\":[{\"video\":{\"width\":1280,\"bitrate\":821990,\"quality\":0,\"height\":720}},{\"video\":{\"width\":1280,\"bitrate\":821990,\"quality\":1,\"height\":720}},{\"video\":{\"width\":1280,\"bitrate\":821990,\"quality\":2,\"height\":720}},{\"video\":{\"width\":1280,\"bitrate\":821990,\"quality\":3,\"height\":720}}],\"mediatype\":0}";
    public static final String resultJson = "{\"result\":\"0\"}";

    /**
     * validTime is a number turned into text, so it is never empty and the auth keys are always
     * added; a null token is then dropped by buildUrl. Success means the body parsed into a
     * PubuShowInfoBean.
     */
    public static Result<PubuShowInfoBean> getMediaInfo(String mid) {
        String url = ("https://" + baseHost + "/api/mobile/api/media/getinfo");
        MediaApi mediaApi = INSTANCE;
        Result<PubuShowInfoBean> result = new Result<>();
        ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
        values.put("mid", mid);
        String response = NetConnector.getWithRedirect(buildUrl(url, values), false);
        PubuShowInfoBean pubuShowInfoBean = mediaApi.jsonParser.parser(response, PubuShowInfoBean.class);
        if (pubuShowInfoBean != null) {
            result.setSuccess(true);
            result.setResultBean(pubuShowInfoBean);
        } else {
            result.setSuccess(false);
            result.setResultBean(null);
        }
        return result;
    }

    /**
     * position is stored as a Long and written through its toString, so 90000 becomes
     * position=90000, alongside mid, deviceid and the auth values.
     */
    public static String updatePlayPosition(long position, String mid, String deviceId) {
        String url = ("https://" + baseHost + "/mobile/api/media/updateposition");
        ContentValues values = buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
        values.put("mid", mid);
        values.put("position", Long.valueOf(position));
        values.put("deviceid", deviceId);
        return NetConnector.getWithRedirect(buildUrl(url, values), false);
    }
}
