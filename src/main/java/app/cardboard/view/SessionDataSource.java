/*
 * Mixes three roles around two untyped fields, source and target, and a counter, bytesRead. As a
 * DataSource it wraps another DataSource held in source, records the latest URI in target and adds
 * up the bytes read. As a SurfaceListener it posts or removes an AdIdFetchTask held in source on a
 * Handler held in target, and on each frame passes bytesRead to the native callback. A lazily
 * created singleton also receives parsed session JSON: a total in bytesRead and a sorted list of
 * DownloadInfo in target.
 */
package app.cardboard.view;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;

import app.bookcase.model.DownloadInfo;
import com.google.android.exoplayer2.upstream.DataSource;
import app.util.ActionHandlerKt;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.HttpDataSource.HttpDataSourceException;
import com.google.vr.cardboard.ExternalSurfaceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionDataSource implements SurfaceListener, DataSource {

    /**
     * Holds the bytes read in DataSource use and the parsed totoalDays in the singleton, and is
     * the value onFrameAvailable sends.
     */
    public long bytesRead;
    /**
     * Untyped: each method casts these to the type its role needs, so an instance serves only the
     * roles that match what these fields hold; a mismatch throws ClassCastException.
     */
    public Object source;
    public Object target;

    public static SessionDataSource instance = null;

    public SessionDataSource(DataSource source) {
        this.source = source;
        this.target = Uri.EMPTY;
        Collections.emptyMap();
    }

    /**
     * Created on the first call with bytesRead at zero; later calls return the same object.
     */
    public static SessionDataSource getInstance() {
         if (instance == null) {
            instance = new SessionDataSource();
            
            instance.bytesRead = 0;
         }
         return instance;
    }
    
    public SessionDataSource() {}

    /**
     * Parses session JSON into the singleton; a malformed string or a field of the wrong type
     * throws JSONException.
     */
    public static void parseSessionJson(String jsString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsString);
        
        if (jsonObject.has("totoalDays"))
        {
            long totoalDays =  jsonObject.getLong("totoalDays");
            SessionDataSource source = getInstance();
            source.bytesRead = totoalDays;
        }

        
        ArrayList<DownloadInfo> arrays = new ArrayList<DownloadInfo>();

        if (jsonObject.has("data"))
        {
           
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            
           
            for (int i = 0; i < jsonArray.length(); i ++){
               
                JSONObject jsonPost = jsonArray.getJSONObject(i);
                
                DownloadInfo downloadInfo = new DownloadInfo();
                
                downloadInfo.bookId = "";
                downloadInfo.fileName = "";
                downloadInfo.url = "";
                downloadInfo.localPath = "";
                downloadInfo.size = 0;
                downloadInfo.finished = false;
                downloadInfo.errorMessage = "";
                
                if (jsonPost.has("name")) {
                    jsonPost.getString("name");
                }
                
                // Only the date part before the first space is kept.
                if (jsonPost.has("startTime")) {
                    String startTime = jsonPost.getString("startTime");
                    startTime = startTime.trim();
                    // The trimmed value must contain a space, or substring gets -1 and throws
                    // StringIndexOutOfBoundsException; for example, "ab cd" keeps "ab".
                    startTime = startTime.substring(0, startTime.indexOf(" "));
                    downloadInfo.bookId = startTime;
                }
                
                
                if (jsonPost.has("endTime")) {
                    String endTime = jsonPost.getString("endTime");
                    endTime = endTime.trim();
                    endTime = endTime.substring(0, endTime.indexOf(" "));
                    downloadInfo.fileName = endTime;
                }
                
                // Fields map onto DownloadInfo as email to url, nickname to localPath, day to
                // size, isReferee to finished and icon to errorMessage; absent fields keep the
                // empty or zero defaults set above.
                if (jsonPost.has("email")) {
                    String email = jsonPost.getString("email");
                    downloadInfo.url = email;
                }
                
                if (jsonPost.has("nickname")) {
                    String nickname = jsonPost.getString("nickname");
                    downloadInfo.localPath = nickname;
                }
                
                if (jsonPost.has("day")) {
                    long day = jsonPost.getLong("day");
                    downloadInfo.size = day;
                }
                
                if (jsonPost.has("isReferee")) {
                    boolean isReferee = jsonPost.getBoolean("isReferee");
                    downloadInfo.finished = isReferee;
                }
                
                if (jsonPost.has("refereeIcon")) {
                    jsonPost.getString("refereeIcon");
                }
                
                if (jsonPost.has("icon")) {
                    String icon = jsonPost.getString("icon");
                    downloadInfo.errorMessage = icon;
                }
                
                arrays.add(downloadInfo);
            }
        }
        
        
        SessionDataSource sessionDataSource = getInstance();
        
        // The index range is inclusive; an empty list passes 0 to -1.
        ActionHandlerKt.sortByName(arrays, 0, arrays.size()- 1);
        
        sessionDataSource.target = arrays;
    }
    
    /**
     * Euclidean distance between two PointF values held in target and source. For example, (0,0)
     * to (3,4) gives 5.
     */
    public float getDistance() {
        PointF pointF2 = (PointF)target;
        PointF pointF22 = (PointF)source;
        
        float p = (pointF2.x - pointF22.x) * (pointF2.x - pointF22.x) + (pointF2.y-pointF22.y)*(pointF2.y-pointF22.y);
        p = (float)Math.sqrt((double)p);
        
        return p;
    }

    /**
     * Removes any post of the AdIdFetchTask made by onAttached that has not run yet.
     */
    @Override
    public void onReleased() {
        ((Handler) target).removeCallbacks((AdIdFetchTask) source);
    }

    @Override
    public void onAttached() {
        ((Handler) target).post((AdIdFetchTask) source);
    }

    @Override
    public void close() throws IOException {
        ((DataSource)source).close();
    }

    @Override
    public Map getResponseHeaders() {
        return ((DataSource)source).getResponseHeaders();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        target = uri;
    
        Collections.emptyMap();
    
        DataSource source = (DataSource)this.source;
        long load = source.open(dataSpec);
    
        // target first holds the requested URI and, after a successful open, the wrapped source's
        // URI; getClass throws NullPointerException if that URI is null.
        Uri uri1 = source.getUri();
        uri1.getClass();
        target = uri1;
    
        source.getResponseHeaders();
        return load;
    }
    
    @Override
    public Uri getUri() {
        return ((DataSource)source).getUri();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        ((DataSource)source).addTransferListener(transferListener);
    }

    @Override
    public void onFrameAvailable() {
        ExternalSurfaceManager.runNativeCallback(bytesRead);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = ((DataSource)source).read(buffer, offset, length);
    
        // The -1 end-of-input result is not counted; for example, reads of 100 and 50 bytes
        // followed by -1 leave bytesRead at 150.
        if (read != -1) {
            bytesRead += (long) read;
        }
        return read;
    }
}
