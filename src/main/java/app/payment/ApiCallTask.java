/*
 * Runs one catalog or API fetch chosen by taskId, so one Callable type can stand for each kind of
 * request. call() works synchronously on the calling thread and returns the result untyped,
 * leaving the caller to cast it per id.
 */
package app.payment;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import app.catalog.BannerTask;
import app.catalog.FeatureTask;
import app.catalog.ProductListTask;
import app.catalog.ShelfTask;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.support.TextHelper;

public final class ApiCallTask implements Callable {
    /**
     * Selects the branch in call(): ids 0 to 9 each have a case, and every other value, negative
     * ones included, falls to the track-list default.
     */
    public final int taskId;

    public ApiCallTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final Object call() {
        switch (taskId) {
            case 0:
                ApiService.getInstanceOfType11().getClass();
                // Splits the comma-separated paper product id string into a list through
                // TextHelper.
                return TextHelper.splitCommaList(ApiService.getPaperProductIds());
            case 1:
                // Ids 1 to 4 make no request; they return the static result field the matching
                // catalog task holds.
                return ProductListTask.result;
            case 2:
                return BannerTask.result;
            case 3:
                return ShelfTask.result;
            case 4:
                return FeatureTask.result;
            case 5:
                return ApiService.getInstanceOfType2().getCategories();
            case 6:
                String libraryId = null;
                return TextUtils.isEmpty(libraryId) ? ApiService.getInstanceOfType8().getLibraryCategories("60281b81373mtfc90a363eb0c5p60199") : ApiService.getInstanceOfType8().getLibraryCategories(libraryId);
            case 7:
                return ApiService.getInstanceOfType11().getCategories();
            case 8:
                return ApiService.getInstanceOfType11().getTrackProducts();
            case 9:
                ApiService.getInstanceOfType11().getClass();
                // Fetches the raw retail discount campaign response for the ANDROID platform from
                // the configured host, with a 30000 ms timeout.
                return NetConnector.getWithTimeout(30000,
                        "https://" + BaseApi.baseHost + "/api/mobile/retail/4.0/retaildiscountcampaign" + "?platform=ANDROID");
            default:
                return ApiService.getInstanceOfType13().getTrackList();
        }
    }
}
