/*
 * Loads the main banner list off the UI thread and builds the fragment's looping banner pager.
 * doInBackground first asks CachedResultLoader for a cached "mainBanner" result. It calls the
 * banner API only when none is found and caches that response, then returns whether it finished
 * without an exception. onPostExecute fills the fragment's banners array and creates an ImageView
 * for each entry, with a click tag and a BannerClickListener. It loads each image with Glide and
 * then starts the slide through BuffetFragment.startBannerSlide.
 */
package app.digest;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import account.ui.CachedResultLoader;
import com.caldenor.prisaria.R;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BannerResultBean;
import com.caldenor.network.beans.sub.BannerDetail;

public final class BannerLoadTask extends AsyncTask {
    public Result result;
    public final BuffetFragment fragment;

    public BannerLoadTask(final BuffetFragment fragment2) {
        super();
        fragment = fragment2;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        boolean loaded = false;
        try {
            Class<BannerResultBean> beanClass = BannerResultBean.class;
            Context context = fragment.context;
            String userKey = com.facebook.login.ProxySettings.getDomain(context);
            CachedResultLoader cl = new CachedResultLoader(context, beanClass, userKey);
            // The result goes into the field so onPostExecute can read it. Any exception leaves
            // loaded false, and no banners are built.
            Result cachedResult = cl.getCachedResult(2, "mainBanner");
            result = cachedResult;
            if (cachedResult == null) {
                ApiService.getInstanceOfType11();
                String host = BaseApi.baseHost;
                String result1 = NetConnector.getWithRedirect("https://" + host + "/api/mobile/retail/4.0/banner", false);
                result = cl.cacheResponse("mainBanner", result1);
            }

            loaded = true;
        } catch (Exception ignored) {
        }

        return loaded;
    }

    @Override
    public final void onPostExecute(Object obj) {
        final Boolean loaded = (Boolean) obj;
        super.onPostExecute(loaded);
        // result is read only when loading finished, so a failed load never reaches isSuccess.
        if (loaded && result.isSuccess()) {
            if (((BannerResultBean) result.getResultBean()).getData().length > 0) {
                BannerDetail[] data = ((BannerResultBean) result.getResultBean()).getData();
                // Two extra banners on each side let the pager wrap around
                fragment.banners = new BannerDetail[data.length + 4];
                // With three banners A, B and C the array becomes B, C, A, B, C, A, B: the last
                // two are copied in front and the first two behind. A single banner has no second
                // entry, so it fills all four padding slots and gives five copies of A.
                if (data.length == 1) {
                    fragment.banners[0] = data[0];
                    fragment.banners[1] = data[0];
                    fragment.banners[data.length + 2] = data[0];
                    fragment.banners[data.length + 3] = data[0];
                } else {
                    fragment.banners[0] = data[data.length - 2];
                    fragment.banners[1] = data[data.length - 1];
                    fragment.banners[data.length + 2] = data[0];
                    fragment.banners[data.length + 3] = data[1];
                }

                int iP = 2;

                for (BannerDetail bd : data) {
                    fragment.banners[iP] = bd;
                    ++iP;
                }

                for (iP = 0; iP < fragment.banners.length; ++iP) {
                    BannerDetail bd = fragment.banners[iP];
                    ImageView iv = new ImageView(fragment.context);
                    if (bd.getAppUrl() != null) {
                        // The third tag part is iP modulo the banner count, plus one. With three
                        // banners, slots 0 to 6 get 1, 2, 3, 1, 2, 3, 1. The app link is used
                        // instead of the web link when it is present.
                        iv.setTag(R.string.app_name, bd.getTitle() + "," + bd.getAppUrl() + "," + (iP % data.length + 1));
                    } else {
                        iv.setTag(R.string.app_name, bd.getTitle() + "," + bd.getUrl() + "," + (iP % data.length + 1));
                    }

                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    iv.setOnClickListener(new BannerClickListener(this));
                    // Glide is skipped when the activity is missing or destroyed, but the view is
                    // still added, so the positions stay aligned.
                    if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
                        FragmentActivity activity = fragment.getActivity();
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(bd.getImageUrl()).fitCenter()).into(iv);
                    }

                    fragment.bannerDetails.add(iv);
                }

                BuffetFragment.startBannerSlide(fragment);
            }
        }
    }
}
