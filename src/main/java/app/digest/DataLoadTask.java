/*
 * Runs one of several home-screen jobs on a HomeFragment, chosen by caseIndex. The jobs are
 * scrolling to the top, building the recently read shelf, showing the offline view or refreshing
 * content, setting up or revealing the banner pager, loading book categories, and fetching
 * campaign data. The loading cases read preferences, local storage or the network, then hand their
 * results back through runOnUiThread as a RefreshRunnable, BackgroundTask or CampaignTask. Cases
 * 0, 2 and 5 change views directly, so they need the main thread; FetchRunnable posts job 2 that
 * way.
 */
package app.digest;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.caldenor.network.Result;
import com.caldenor.network.beans.CampaginBean;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.account2.BookcaseSync;
import app.analytics2.DeviceUtils;
import app.download.BookDownloader;
import app.framework.CategoryRepository;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.task2.BackgroundTask;
import app.worker.BannerPagerAdapter;

public final class DataLoadTask implements Runnable {

    /**
     * Selects the job in run(). Values 0 to 6 pick a case, and any other value fetches campaign
     * data.
     */
    public final int caseIndex;

    public final HomeFragment owner;

    public DataLoadTask(HomeFragment fragment, int index) {
        this.caseIndex = index;
        owner = fragment;
    }

    @Override
    public final void run () {

        switch (caseIndex) {
            case 0:
                owner.recyclerView.scrollToPosition(0);

                return;

            case 1:
                // Each saved entry is a map of string fields read below, such as openDate,
                // productId, type, title and elementId.
                ArrayList readingList = owner.prefsHelper.loadReadingList(owner.context);

                ArrayList list = null;
                int count = 0;

                // With no saved entries, the fragment's reading list is set to null before the UI
                // rebuild is posted.
                if (readingList.size() == 0) {

                    owner.readingList = (ArrayList<HashMap<String, String>>)list;

                    // Posting needs an Activity context, so with any other context nothing is
                    // refreshed.
                    if (owner.context instanceof Activity) {

                        ((Activity) owner.context).runOnUiThread(new RefreshRunnable(this, 0));
                    }


                }
                else {
                    int listSize = readingList.size();

                    // Bubble sort, most recently opened first
                    for (int i = 0; i < listSize; i++) {

                        // Each pass swaps neighbours so the larger openDate comes first; for
                        // example, 100 then 300 becomes 300 then 100. A pair is never swapped when
                        // either openDate is missing or 0.
                        for (int j = 1; j < listSize - i; j++) {


                            HashMap hashMap = (HashMap) readingList.get(j - 1);


                            long long1 = 0L;

                            String openDate;

                            if (hashMap != null && hashMap.get("openDate") != null) {

                                openDate = (String) hashMap.get("openDate");

                                if (openDate != null) {

                                    // A non-numeric openDate makes Long.parseLong throw
                                    // NumberFormatException, which run does not catch.
                                    long1 = Long.parseLong(openDate);
                                }
                            }

                            HashMap<String, String> hashMap1 = (HashMap<String, String>)readingList.get(j);

                            long long2 = 0L;

                            if (hashMap1 != null && hashMap1.get("openDate") != null) {

                                openDate = (String) hashMap1.get((String) "openDate");

                                if (openDate != null) {

                                    long2 = Long.parseLong(openDate);
                                }
                            }

                            if (long1 != 0L && long2 != 0L) {

                                if (long1 < long2) {

                                    // The earlier entry is copied into a new map, and that copy is
                                    // what lands in slot j after the exchange.
                                    HashMap hashMap2 = new HashMap(hashMap);

                                    readingList.set(j - 1, hashMap1);
                                    readingList.set(j, hashMap2);
                                }
                            }
                        }

                    }

                    // In debug builds, only entries whose porn value is "false" and whose
                    // categoryId makes DeviceUtils.isErrorCode return false are kept. A missing
                    // categoryId counts as "0" and a missing porn value as "false".
                    if (BaseApi.isDebug) {

                        ArrayList list2 = new ArrayList();

                        Iterator iterator = ((Iterable) readingList).iterator();

                        while (iterator.hasNext()) {

                            HashMap map = (HashMap) iterator.next();

                            String str1 = (String) map.get("categoryId");
                            String str2 = (String) map.get("porn");
                            String categoryStr;
                            if (str1 == null) {
                                categoryStr = (String) "0";
                            }
                            else {
                                categoryStr = str1;
                            }

                            String pornStr;
                            if (str2 == null) {
                                pornStr = (String) "false";
                            }
                            else {
                                pornStr = str2;
                            }

                            if (("false".equals(pornStr)) && (!DeviceUtils.isErrorCode(categoryStr))) {
                                list2.add(map);
                            }
                        }

                        owner.readingList = (ArrayList<HashMap<String, String>>)list2;
                    } else {

                        owner.readingList = (ArrayList<HashMap<String, String>>) readingList;
                    }

                    // The BookcaseSync instance is created if absent before the static
                    // loadBookcase call.
                    if (BookcaseSync.instance == null) {

                        BookcaseSync.instance = new BookcaseSync();
                    }

                    ArrayList list1 = BookcaseSync.loadBookcase();
                    ArrayList list2 = new ArrayList();

                    ArrayList list3 = owner.readingList;

                    // An entry is kept if its type is "2", if its title equals its elementId, or
                    // if a bookcase ElementDetail has the same productId. Other entries are
                    // dropped. Each detail's productId must be non-null, since equals is called on
                    // it.
                    Iterator iterator = list3.iterator();


                    while (iterator.hasNext()) {
                        HashMap item = (HashMap) iterator.next();

                        String productId = (String) item.get("productId");
                        String type = (String) item.get("type");

                        String elementId;

                        String title = (String) item.get("title");

                        elementId = (String) item.get("elementId");

                        if (type!=null && type.equals("2")) {

                            list2.add(item);
                            continue;
                        }

                        if (title!=null && elementId != null && title.equals(elementId)) {

                            list2.add(item);
                            continue;
                        }

                        for (ElementDetail detail : (ArrayList<ElementDetail>) list1) {

                            String detailProductId = detail.getProductId();
                            if (detailProductId.equals(productId)) {

                                list2.add(item);
                                break;
                            }
                        }

                    }

                    owner.readingList = list2;

                    // At most 12 entries remain; for example, 20 matches become the first 12. The
                    // subList view is copied into a new ArrayList, so the result does not share
                    // storage with list2.
                    int remain = list2.size();

                    count = remain;

                    if (remain > 12) {
                        count = 12;
                    }

                    owner.readingList = (ArrayList<HashMap<String, String>>) (new ArrayList<>(owner.readingList.subList(0, count)));

                    if (owner.context instanceof Activity) {

                        ((Activity) owner.context).runOnUiThread(new RefreshRunnable(this, 1));
                    }

                }

                return;

            case 2:

                // When offline, case 2 shows the unconnected view with its message. When online,
                // it runs HomeFragment.updateContent and leaves that view's visibility unchanged.
                boolean notOnline = (!BookDownloader.getInstance().isNetworkConnected(owner.context));
                if (notOnline) {
                    owner.unconnectView.setVisibility(notOnline ? android.view.View.VISIBLE : android.view.View.GONE);
                    owner.unconnectView.updateUnConnectMessage();
                } else {
                    HomeFragment.updateContent(owner);
                }

                return;

            case 3:

                // Cases 3 and 4 both only set up the banner pager.
                owner.setupBannerPager();

                return;

            case 4:

                owner.setupBannerPager();

                return;

            case 5:

                // Case 5 makes the banner image at owner.currentPage visible. It does so only when
                // the pager has a BannerPagerAdapter whose images list holds that index.
                if (owner.bannerPager != null) {

                    if (owner.bannerPager.getAdapter() != null) {

                        if (owner.bannerPager.getAdapter() instanceof BannerPagerAdapter) {

                            BannerPagerAdapter adapter = (BannerPagerAdapter) owner.bannerPager.getAdapter();

                            if (adapter.images.size() > owner.currentPage) {

                                ImageView image = (ImageView) adapter.images.get(owner.currentPage);

                                image.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                return;

            case 6:

                // Case 6 loads book categories for the getDomain value and hands them to
                // BackgroundTask job 8 on the UI thread. Nothing is posted without a context or an
                // attached activity.
                CategoryRepository categoryRepository = new CategoryRepository(com.facebook.login.ProxySettings.getDomain(owner.context));

                if (owner.context != null) {

                    LinkedHashMap bookCategories = categoryRepository.loadBookCategories(owner.context);

                    if (owner.getActivity() != null) {

                        owner.getActivity().runOnUiThread(new BackgroundTask(8, this, bookCategories));
                    }
                }

                return;

            default:

                // The campaign is fetched only while owner.campaign is null, and later runs reuse
                // it. If parsing yields null, the field stays null, so the next run fetches again.
                if (owner.campaign == null) {

                    BaseApi instanceOfType11 = ApiService.getInstanceOfType11();

                    Result<CampaginBean> result = new Result();

                    String str1 = app.network.api.NetConnector.getWithRedirect((new StringBuilder("https://")).append(BaseApi.baseHost).append((String) "/api/mobile/retail/4.0/campaginData").toString(), (boolean) false);

                    CampaginBean campaginBean = (CampaginBean) instanceOfType11.jsonParser.parser(str1, CampaginBean.class);

                    if (campaginBean != null) {

                        result.setSuccess(true);
                        result.setResultBean(campaginBean);

                    } else {

                        result.setSuccess(false);
                        result.setResultBean(null);
                    }

                    owner.campaign = result.getResultBean();
                }

                CampaginBean campaginBean = owner.campaign;

                if (owner.getActivity() != null) {

                    // CampaignTask receives the campaign, which may be null, on the UI thread, but
                    // only while the fragment has an activity.
                    owner.getActivity().runOnUiThread(new CampaignTask(this, campaginBean));
                }

                return;

        }
    }
}
