/*
 * Sends the ids of the chosen categories to the server on a background thread and refreshes the
 * cached categories when the server accepts them. onPreExecute shows the owner's progress dialog.
 * doInBackground builds the id list and issues an authenticated PUT. onPostExecute dismisses the
 * dialog, then either shows a ServerError toast or starts
 * DigestCategoryCache.fetchCategoriesOfType with an InterestFragmentCallback.
 */
package app.digest2;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.pubushow.R;

import app.bookcase.model.SessionManager;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.support.TextHelper;
import app.support.ToastHelper;
import kotlin.text.StringsKt;
import app.util.MultiRoleHolder;

import account.ui.DigestCategoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SaveCategoriesTask extends AsyncTask {
    public final ArrayList items;
    public final ChooseMySubscribeFragment owner;

    public SaveCategoriesTask(ChooseMySubscribeFragment chooseMySubscribeFragment, ArrayList arrayList) {
        this.owner = chooseMySubscribeFragment;
        this.items = arrayList;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The parameter array must be a Void[]; its contents are not used.
        Void[] voidArr = (Void[]) objArr;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voidArr, "params");
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            CategoryListItem categoryListItem = (CategoryListItem) it.next();
            if (categoryListItem.chosen) {
                arrayList.add(Long.valueOf(categoryListItem.category.getId()));
            }
        }
        // With nothing chosen no request is made; the empty result then shows the ServerError
        // toast in onPostExecute.
        if (arrayList.size() == 0) {
            return "";
        }
        // Copies the boxed ids into a long array for joining; for example, ids 12 and 40 become
        // {12, 40} and then a single ids value.
        long[] jArr = new long[arrayList.size()];
        int size = arrayList.size() - 1;
        if (size >= 0) {
            int i = 0;
            while (true) {
                Object obj = arrayList.get(i);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj, "sendServerList[index]");
                jArr[i] = ((Number) obj).longValue();
                if (i == size) {
                    break;
                }
                i++;
            }
        }
        ApiService.getInstanceOfType5().getClass();
        String o = new StringBuilder("https://").append(BaseApi.baseHost).append("/api/mobile/digest/1.0/user/categories").toString();
        // The auth values come from the session's valid time and token; the ids are added to them,
        // and buildUrl places all of them on the URL.
        ContentValues buildAuthValues = BaseApi.buildAuthValues(String.valueOf(SessionManager.validTime), SessionManager.token);
        buildAuthValues.put("ids", TextHelper.joinLongs(jArr));
        String buildUrl = BaseApi.buildUrl(o, buildAuthValues);
        HashMap hashMap = new HashMap();
        String str = null;
        // The body is built from an empty map; if that fails, the error is only printed and null
        // is sent as the body.
        try {
            str = NetConnector.buildQuery(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String doPutBody = NetConnector.doPutBody(buildUrl, str);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(doPutBody, "result");
        return doPutBody;
    }

    @Override
    public final void onPostExecute(Object obj) {
        String str = (String) obj;
        super.onPostExecute(str);
        ChooseMySubscribeFragment chooseMySubscribeFragment = this.owner;
        MultiRoleHolder multiRoleHolder = chooseMySubscribeFragment.pageLoader;
        if (multiRoleHolder != null) {
            multiRoleHolder.dismissDialog();
        }
        // Success means a non-empty reply starting with "0": "0" passes, while "" or "1" shows the
        // toast.
        if (TextUtils.isEmpty(str) || !StringsKt.startsWith(str, "0", false)) {
            ToastHelper.showToast(chooseMySubscribeFragment.context, 1, chooseMySubscribeFragment.getString(R.string.ServerError));
            return;
        }
        Context context = chooseMySubscribeFragment.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context");
        // After a successful save the category cache is fetched again, and its callback carries
        // the owner fragment.
        new DigestCategoryCache(context).fetchCategoriesOfType(new InterestFragmentCallback(chooseMySubscribeFragment, 0));
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        ChooseMySubscribeFragment chooseMySubscribeFragment = this.owner;
        // With no pageLoader the task runs without any dialog.
        MultiRoleHolder multiRoleHolder = chooseMySubscribeFragment.pageLoader;
        if (multiRoleHolder != null) {
            multiRoleHolder.initProgressDialog(chooseMySubscribeFragment.context, chooseMySubscribeFragment.getResources().getString(com.caldenor.library.R.string.Processing));
        }
        MultiRoleHolder multiRoleHolder2 = chooseMySubscribeFragment.pageLoader;
        if (multiRoleHolder2 != null) {
            multiRoleHolder2.showDialog();
        }
    }

}
