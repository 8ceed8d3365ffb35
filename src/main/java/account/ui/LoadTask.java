/*
 * AsyncTask with four modes that share the loosely typed owner, url, data, subscribecomfirm and
 * target fields, each mode giving them different meanings. doInBackground does the blocking work:
 * a subscription call, a form POST, a bitmap merge or a library info fetch. onPostExecute runs on
 * the UI thread and turns that result into a dialog, an activity launch, an image or a list
 * update. The field types set by a constructor must match the casts both methods apply for that
 * mode.
 */
package account.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.CelcomWebSubscribeActivity;
import com.caldenor.prisaria.TstarSubscribeActivity;
import com.caldenor.prisaria.WebPurchaseCallback;
import com.caldenor.library.R;
import com.caldenor.network.beans.LibraryInfoListBean;
import com.caldenor.network.beans.sub.LibraryBookStatusDetail;
import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;

import app.account2.LoginManager;
import app.log.DebugUtils;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.support.BitmapUtils;
import app.bridge.MultiTypeDelegate;
import billing.celcom.CelcomApi;
import billing.celcom.CelcomService;
import app.book.InkStroke;
import checkout.CheckoutSession;
import app.digest.ReadingProgressFragment;
import app.reader2.ReaderNoteFragment;
import app.util.MultiRoleHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class LoadTask extends AsyncTask
{
    /**
     * A product id parsed as long in mode 0, a mobile number in mode 1, an image path in mode 2,
     * and the first getLibraryInfo argument in mode 3.
     */
    public String url;

    /**
     * The subscription API object in mode 0, the hosting FragmentActivity in mode 1, the InkStroke
     * list in mode 2, and the second getLibraryInfo String in mode 3.
     */
    public Object data;
    /**
     * A SubscribeManager in mode 0, a LoginDialogHelper in mode 1, the ReaderNoteFragment in mode
     * 2, and a FragmentActivity used for debug uploads in mode 3.
     */
    public Object owner;
    /**
     * A Context in modes 0 to 2; in mode 3 a MultiTypeDelegate whose target must be a
     * ReadingProgressFragment.
     */
    public Object subscribecomfirm;

    /**
     * A WebPurchaseCallback in mode 0, a String passed to CheckoutSession in mode 1, the ImageView
     * to fill in mode 2, and the list of detail objects to update in mode 3.
     */
    public Object target;
    public final int mode;

    /**
     * Selects the library refresh mode with every field null, so the public fields must be
     * assigned before execute, since mode 3 reads owner, url and data.
     */
    public LoadTask() {
        mode = 3;
    }

    /**
     * Stroke-merge mode: the strokes are drawn over the image at str and the result is shown in
     * imageView.
     */
    public LoadTask(ReaderNoteFragment readerNoteFragment, Context context, ArrayList<InkStroke> arrayList, String str, ImageView imageView) {
        mode =2;
        owner = readerNoteFragment;
        subscribecomfirm= context;
        data= arrayList;
        url =str;
        target =imageView;
    }

    /**
     * General form where the caller supplies the mode, and the other arguments must fit that
     * mode's casts.
     */
    public LoadTask(Object owner, String url, Object data, Context subscribecomfirm, Object target, int mode){
        this.mode = mode;

        this.owner = owner;
        this.url = url;
        this.data = data;
        this.subscribecomfirm = subscribecomfirm;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[])objArr;

        String str1=null;
        switch(this.mode){
            case 0:
                String url=this.url;
                if (url != null) {
                    // The user name must contain "@". The part before it is the subscriber id sent
                    // with the request, and reading index 1 throws when there is no "@".
                    String[] split = LoginManager.getInstance().userState.userName.split("@");
                    String str4 = split[0];
                    str1 = LoginManager.getInstance().userState.userName.split("@")[1];
                    // The access token is refreshed before the subscribe call so the request
                    // carries a current token.
                    LoginManager.getInstance().loginConfig.refreshAccessToken();
                    // url must parse as a long, or NumberFormatException escapes doInBackground; a
                    // null url skips the call and returns null.
                    String result=((CelcomApi) this.data).subscribe(Long.parseLong(url), str4);
                    str1=result;
                }
                return str1;
            case 1:
                ApiService api= ApiService.getInstanceOfType14();
                // The POST body is empty, and the string returned by postForm becomes the mode 1
                // input of onPostExecute.
                String postData="mobile="+this.url;
                api.getClass();
                //将具体的参数直接拼接到URL链接后面,再发起POST请求
                return NetConnector.postForm("https://"+ BaseApi.baseHost+"/api/mobile/vibo/1.0/subscribe?"+postData,
                        "", null, "application/x-www-form-urlencoded;charset=UTF-8", new HashMap<>());
            case 2:
                Resources resources = ((Context)this.subscribecomfirm).getResources();
                String path = this.url;
                int defaultSize = BitmapUtils.DEFAULT_SIZE;
                // first pass only reads the image size for the stroke layer
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the dimensions from this bounds pass are kept; they size the stroke layer
                // to the file's full resolution so stroke coordinates line up with the image.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                Integer width = options.outWidth;
                Integer height = options.outHeight;
                new HashMap<>();
                new ArrayList<>();
                DebugUtils.ensureSetup();
                Bitmap background;
                // A null path gives no background and therefore a null result. A path to a missing
                // file falls back to the white drawable decoded at one tenth of each side
                // (inSampleSize 10).
                if (path == null) {
                    background = null;
                } else {
                    File file = new File(path);
                    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
                    if (!file.exists()) {
                        sampleOptions.inSampleSize = 10;
                        background = BitmapFactory.decodeResource(resources, R.drawable.white, sampleOptions);
                    } else {
                        background = BitmapFactory.decodeFile(path);
                    }
                }
                int widthValue = width;
                int heightValue = height;
                Bitmap strokes;
                // The stroke layer exists only when the bounds pass gave nonzero dimensions and at
                // least one stroke is present; otherwise strokes stays null and only the
                // background is drawn.
                if (widthValue != 0 && heightValue != 0) {
                    strokes = Bitmap.createBitmap(widthValue, heightValue, Bitmap.Config.ARGB_8888);
                    Canvas strokeCanvas = new Canvas(strokes);
                    ArrayList strokeList = (ArrayList) this.data;
                    if (strokeList != null && !strokeList.isEmpty()) {
                        for (InkStroke stroke : (ArrayList<InkStroke>) strokeList) {
                            strokeCanvas.drawPath(stroke.path, stroke.paint);
                        }
                        strokeCanvas.drawBitmap(strokes, 0.0F, 0.0F, null);
                    } else {
                        strokes = null;
                    }
                } else {
                    strokes = null;
                }
                if (background == null) {
                    return null;
                }
                // Example: a 1000x800 file with two strokes gives a 1000x800 ARGB_8888 stroke
                // layer, drawn from the top-left corner over a merged bitmap that takes the
                // background's own size and config.
                Bitmap merged = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
                Canvas canvas = new Canvas(merged);
                canvas.drawBitmap(background, 0.0F, 0.0F, null);
                if (strokes != null) {
                    canvas.drawBitmap(strokes, 0.0F, 0.0F, null);
                }
                return merged;
            default:
                // Mode 3 logs the refresh start through DebugUtils before fetching library info
                // with url and data.
                DebugUtils.uploadInBackground((FragmentActivity)this.owner, "user", "start RefreshAllBookCopyTask");
                DebugUtils.applyDeviceWorkaround("test"+"37485");
                return ApiService.getInstanceOfType8().getLibraryInfo(this.url, (String)this.data);
            }
        }

    @Override
    public final void onPostExecute(Object object) {
        String str;
        switch(this.mode) {
            case 0:
                str =(String)object;
                super.onPostExecute(str);
                SubscribeManager subscribeManager=(SubscribeManager)owner;
                // The progress dialog is dismissed first, whatever the reply.
                subscribeManager.progressDialog.dismissDialog();
                Object data =this.data;
                Context subscribe_dialog_cfm=(Context)subscribecomfirm;
                // When the API object is this service type and the reply is non-empty and contains
                // "http", the reply is treated as a URL and opened in the web subscribe activity.
                // Any other reply, including null, goes to showSubscribeResult with the callback
                // held in target.
                if ((data instanceof CelcomService) && !TextUtils.isEmpty(str) && str.contains("http")) {
                    Intent intent = new Intent();
                    intent.putExtra("subscribecelcomurl", str);
                    DebugUtils.ensureSetup();
                    intent.setClass(subscribe_dialog_cfm, CelcomWebSubscribeActivity.class);
                    subscribe_dialog_cfm.startActivity(intent);
                } else {
                    subscribeManager.showSubscribeResult(subscribe_dialog_cfm, str, (WebPurchaseCallback)this.target);
                }
                return;
            case 1:
                str =(String)object;
                super.onPostExecute(str);
                LoginDialogHelper loginDialogHelper=(LoginDialogHelper)owner;
                MultiRoleHolder multiRoleHolder=loginDialogHelper.loadingDialogHelper;
                // The loading dialog may never have been created, so it is dismissed only when it
                // exists.
                if (multiRoleHolder != null) {
                    multiRoleHolder.dismissDialog();
                }
                FragmentActivity fragmentActivity=(FragmentActivity)this.data;

                // A reply with this scheme prefix carries a status after "://": "1" maps to 1 and
                // anything else to 0. An empty reply is reported as status 0. Any other text is
                // taken as a subscription URL and opened with the mobile number and a Subscribe
                // flag.
                if(str.startsWith("caldenor://")) {
                    String value = (String) str.split("://", 2)[1];
                    int i=value.equals("1")?1:0;
                    Context context=(Context) subscribecomfirm;

                    loginDialogHelper.loadingHelper.showSubscribeResult(context, i, true, new CheckoutSession(loginDialogHelper, fragmentActivity, context, url, (String) target, 3));
                }else if(str.equals("")){
                    Context context=(Context) subscribecomfirm;
                    loginDialogHelper.loadingHelper.showSubscribeResult(context,0, true, new CheckoutSession(loginDialogHelper, fragmentActivity, context, url, (String) target, 3));
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("Subscribe",true);
                    intent.putExtra("mobile", url);
                    intent.putExtra("subscribeTstarUrl",str);
                    intent.setClass(fragmentActivity, TstarSubscribeActivity.class);
                    fragmentActivity.startActivity(intent);
                }
                return;
            case 2:
                Bitmap bitmap = (Bitmap) object;
                super.onPostExecute(bitmap);
                ImageView imageView = (ImageView) this.target;
                // A null bitmap from doInBackground clears the image view.
                imageView.setImageBitmap(bitmap);
                return;
            default:
                com.caldenor.network.Result result =(com.caldenor.network.Result)object;
                super.onPostExecute(result);
                // Only a successful result changes anything; a failure leaves the list and adapter
                // as they were.
                if (result!= null && result.isSuccess()) {
                    ArrayList libraryFragment = (ArrayList)target;

                    if (libraryFragment != null) {
                        LibraryBookStatusDetail[] item = ((LibraryInfoListBean)(result.getResultBean())).getItem();
                        // Builds a map from product id to copy value; when two items share a
                        // product id, the later one wins.
                        HashMap hashMap = new HashMap();
                        for (LibraryBookStatusDetail detail : item) {
                            hashMap.put(detail.getProductId(), detail.getCopy());
                        }
                        // Each list element of either detail type whose product id is in the map
                        // gets that copy as its last status. Example: items {A: "2"} and the list
                        // [QueryResultDetail A, LibraryReadingProgressDetail B] update A to "2"
                        // and leave B unchanged.
                        for (Object lebryMainFragment_sub : libraryFragment) {
                            if (lebryMainFragment_sub instanceof QueryResultDetail) {
                                QueryResultDetail queryDetail =  (QueryResultDetail)lebryMainFragment_sub;
                                if (hashMap.containsKey(queryDetail.getProductId())) {
                                    queryDetail.setLastStatus((String)hashMap.get(queryDetail.getProductId()));
                                }
                            }
                            if (lebryMainFragment_sub instanceof LibraryReadingProgressDetail) {
                                LibraryReadingProgressDetail progressDetail =  (LibraryReadingProgressDetail)lebryMainFragment_sub;
                                if (hashMap.containsKey(progressDetail.getProductId())) {
                                    progressDetail.setLastStatus((String)hashMap.get(progressDetail.getProductId()));
                                }
                            }
                        }

                        // The adapter is refreshed only when the delegate is set, so the list can
                        // be updated without redrawing.
                        MultiTypeDelegate adapter_sub_mode = (MultiTypeDelegate)subscribecomfirm;
                        if (adapter_sub_mode != null) {
                            DebugUtils.uploadInBackground((FragmentActivity)owner, "user", "RefreshAllBookCopyTask success!!");
                            DebugUtils.applyDeviceWorkaround("test"+"37485");
                            ReadingProgressFragment fragment = (ReadingProgressFragment)adapter_sub_mode.target;
                            RecyclerView.Adapter adapter = fragment.adapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                return;
        }
    }
}
