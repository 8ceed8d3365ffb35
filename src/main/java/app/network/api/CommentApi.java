/*
 * Comment and rating calls for products. addComment and rateProduct post multipart forms through
 * an Apache DefaultHttpClient taken from a MultiTypeDelegate, and addComment reports upload
 * progress through ProgressMultipartEntity. getComments decodes the list with the inherited JSON
 * parser, while rateComment and removeComment go through NetConnector's POST and DELETE helpers.
 * Every call puts the session's validTime and token in the query string.
 */
package app.network.api;

import app.prisaria.storage.AppConstants;
import app.bookcase.model.SessionManager;
import app.bridge.MultiTypeDelegate;

import com.caldenor.bookInfo.CommentAPIModel;
import com.caldenor.network.Result;

import app.log.DebugUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import textutil.UrlBuilder;

public final class CommentApi extends BaseApi {
    /**
     * Lazily created singleton returned by getInstance; its currentPost field is shared by every
     * caller.
     */
    public static CommentApi instance;
    /**
     * Set to the request being sent and cleared when addComment gets a response or fails, so it is
     * non-null only while an upload is in flight.
     */
    public HttpPost currentPost;

    public static CommentApi getInstance() {
        if (instance == null) {
            instance = new CommentApi();
        }
        return instance;
    }

    /**
     * Returns the server's text as is, or "1" when building or sending the request throws. A "0"
     * reply also deletes the attached file if its path lies under AppConstants.tempDir.
     */
    public final String addComment(String productId, String message, String parentId, String filePath,
            androidx.appcompat.app.l_2 listener) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://");
        sb.append(baseHost);
        sb.append("/api/mobile/comment/1.0/addComment");
        sb.append(SessionManager.getTokenQuery());
        String url = sb.toString();
        DebugUtils.ensureLoaded();
        DebugUtils.ensureLoaded();
        this.currentPost = new HttpPost(url);
        // A null path or a nonexistent file just leaves out the file part, so text-only comments
        // use the same request.
        File file = filePath != null ? new File(filePath) : null;
        try {
            ProgressMultipartEntity progressMultipartEntity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The listener must be attached before the entity is written, because
            // ProgressOutputStream picks it up when writeTo runs.
            progressMultipartEntity.listener = listener;
            progressMultipartEntity.addPart("productId", new StringBody(productId));
            // parentId is sent only when given; message is the one text part with an explicit
            // UTF-8 charset.
            if (parentId != null) {
                progressMultipartEntity.addPart("parentId", new StringBody(parentId));
            }
            progressMultipartEntity.addPart("message", new StringBody(message, Charset.forName("UTF-8")));
            if (file != null && file.exists()) {
                progressMultipartEntity.addPart("file", new FileBody(file));
            }
            this.currentPost.setEntity(progressMultipartEntity);
            BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
            MultiTypeDelegate multiTypeDelegate = new MultiTypeDelegate(12);
            // BasicResponseHandler throws for status codes of 300 and above, which lands in the
            // catch and yields "1".
            String response = new String(((DefaultHttpClient) multiTypeDelegate.target).execute(this.currentPost, basicResponseHandler).getBytes(), "UTF-8");
            StringBuilder sb3 = new StringBuilder();
            sb3.append("source = ");
            sb3.append(response);
            DebugUtils.ensureLoaded();
            this.currentPost = null;
            // A "0" reply for a file under tempDir deletes it; a file picked from anywhere else is
            // kept.
            if (response.equals("0") && file != null && filePath.indexOf(AppConstants.tempDir) != -1) {
                file.delete();
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            this.currentPost = null;
            DebugUtils.logException(e);
            return "1";
        }
    }

    /**
     * Success means the body parsed into a CommentAPIModel; a null body or unparsable text gives
     * success false with a null bean.
     */
    public final Result<CommentAPIModel> getComments(String productId) {
        Result<CommentAPIModel> result = new Result<>();
        StringBuilder builder = new StringBuilder().append(UrlBuilder.appendReplaced(new StringBuilder("https://"), baseHost, "/api/mobile/comment/1.0/getComments/{productId}", "{productId}", productId)).append("?validTime=");
        String response = app.network.api.NetConnector.getWithRedirect(new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=").append(SessionManager.token).toString(), false);
        CommentAPIModel commentAPIModel = jsonParser.parser(response, CommentAPIModel.class);
        if (commentAPIModel != null) {
            result.setSuccess(true);
            result.setResultBean(commentAPIModel);
        } else {
            result.setSuccess(false);
            result.setResultBean(null);
        }
        return result;
    }

    /**
     * Fire-and-forget: the response text is decoded and discarded, and any failure, including an
     * HTTP error status, is only printed.
     */
    public static void rateProduct(int value, String productId) {
        try {
            String url = "https://" + baseHost
                    + "/api/mobile/retail/4.0/product/{productId}/rating".replace("{productId}", productId)
                    + SessionManager.getTokenQuery();
            HttpEntityEnclosingRequestBase httpPost = new HttpPost(url);
            ProgressMultipartEntity progressMultipartEntity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            progressMultipartEntity.addPart("value", new StringBody(String.valueOf(value)));
            httpPost.setEntity(progressMultipartEntity);
            BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
            MultiTypeDelegate multiTypeDelegate = new MultiTypeDelegate(12);
            new String(((DefaultHttpClient) multiTypeDelegate.target).execute(httpPost, basicResponseHandler).getBytes(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * commentId, token and validTime go into both the query string and the form body. If
     * encodeParams throws, the body argument stays null and doPost is still called.
     */
    public static String rateComment(String commentId) {
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("commentId", commentId));
        arrayList.add(new BasicNameValuePair("token", SessionManager.token));
        arrayList.add(new BasicNameValuePair("validTime", String.valueOf(SessionManager.validTime)));
        StringBuilder builder = new StringBuilder().append(new StringBuilder("https://").append(baseHost).append("/api/mobile/comment/1.0/rating").toString()).append("?validTime=");
        String query = null;
        try {
            query = NetConnector.encodeParams(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NetConnector.doPost(new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=")
                .append(SessionManager.token).toString() + "&commentId=" + commentId, query, null, "", null, "application/x-www-form-urlencoded;charset=UTF-8");
    }

    /**
     * Returns whatever doDelete yields for DELETE /remove/<commentId> with the session query
     * appended.
     */
    public static String removeComment(String commentId) {
        StringBuilder builder = new StringBuilder().append(UrlBuilder.appendReplaced(new StringBuilder("https://"), baseHost, "/api/mobile/comment/1.0/remove/{commentId}", "{commentId}", commentId)).append("?validTime=");
        return NetConnector.doDelete(new StringBuilder().append(builder.append(SessionManager.validTime).toString()).append("&token=")
                .append(SessionManager.token).toString(), null);
    }
}
