/*
 * Two-argument Kotlin callback serving two screens by type. Type 0 is the buy action on the
 * recommendation list. It logs an analytics event for the item at the given position and asks the
 * view model's pager to fetch the product, with a RecommendCartCallback receiving the result. Any
 * other type compares an offered app version with the version string held in data. On MainActivity
 * it may then show an update dialog whose listener is an UpdateAlertCallback.
 */
package com.caldenor.prisaria;

import android.content.SharedPreferences;
import android.text.Html;

import com.caldenor.prisaria.base.BasePubuActivity;

import java.io.Serializable;
import java.util.ArrayList;

import app.digest.list.AddShoppingItemAction;
import app.digest.list.DetailViewModel;
import app.content.ContentStoreItemInfo;
import app.dialog2.ConfirmDialog;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import prefs.ReaderPrefs;
import app.support.AnalyticsTracker;
import app.support.CategoryLookup;
import app.reader.util.ReaderUtils;

public final class RecommendResultFunction implements Function2 {

    public final int type;
    public final BasePubuActivity activity;
    /**
     * For type 0 this is the list of recommended items; for any other type it is the current
     * version string.
     */
    public final Serializable data;

    public RecommendResultFunction(BasePubuActivity basePubuActivity, Serializable serializable, int type) {
        this.type = type;
        this.activity = basePubuActivity;
        this.data = serializable;
    }

    @Override  // functions.Function2
    public final Object invoke(Object first, Object second) {
        switch(this.type) {
            case 0: {
                String productId = (String)first;
                Integer position = (Integer)second;
                int index = position;
                ArrayList items = (ArrayList)this.data;
                int size = items.size();
                ContentStoreRecommendMoreListActivity recommendActivity = (ContentStoreRecommendMoreListActivity)this.activity;
                // The event is sent only when the position is inside the list and its entry is
                // non-null, while the fetch below runs either way. Example: with 3 items and
                // position 5, no event is sent but the product is still requested.
                if(index < size && items.get(position) != null) {
                    ContentStoreItemInfo itemInfo = (ContentStoreItemInfo)items.get(position);
                    // The event category is the category path for the item's category id, with a
                    // fixed action label and the item's title as label.
                    AnalyticsTracker.getInstance().sendEvent(recommendActivity.context, CategoryLookup.getInstance().getChinesePathById(itemInfo.categoryId), "\u672c\u5730\u63a8\u85a6\u5217\u8868\u9801 - \u8cfc\u8cb7", itemInfo.title);
                }
                DetailViewModel viewModel = recommendActivity.viewModel;
                // The position travels to the cart callback so it can find the matching row when
                // the fetch result arrives.
                RecommendCartCallback cartCallback = new RecommendCartCallback(0, this, position);
                AddShoppingItemAction action = AddShoppingItemAction.instance;
                viewModel.pager.fetchProduct(productId, cartCallback, action);
                return null;
            }
            default: {
                String version = (String)first;
                String releaseNotes = (String)second;
                // Only a result of -1 from compareVersions(current, offered) continues; 0, 1 or
                // any other value shows nothing.
                if(ReaderUtils.compareVersions(((String)this.data), version) == -1) {
                    MainActivity mainActivity = (MainActivity)this.activity;
                    // No dialog is shown unless the activity's brightnessController is set.
                    if(mainActivity.brightnessController != null) {
                        SharedPreferences preferences = ReaderPrefs.preferences;
                        // Alerts for a version stay on until the user turns them off
                        if(preferences != null ? preferences.getBoolean("update_version_alert_" + version, true) : true) {
                            ConfirmDialog confirmDialog = new ConfirmDialog();
                            // The HTML release notes are flattened to plain text. The message is
                            // the system info label, "v", the version, a blank line, then the
                            // notes, with update, dismiss and next-time buttons.
                            confirmDialog.showWithAllButtons(mainActivity.context.getString(R.string.plzs_update), mainActivity.context.getString(R.string.system_info_2) + "v" + version + "\n\n" + Html.fromHtml(releaseNotes).toString(), mainActivity.context.getString(R.string.Update), mainActivity.context.getString(R.string.OE1_dismiss), mainActivity.context.getString(R.string.FreeNextTime), mainActivity.getSupportFragmentManager(), true);
                            // The dialog is kept on the activity and its listener is attached
                            // after showWithAllButtons has been called.
                            mainActivity.dialogFragment = confirmDialog;
                            confirmDialog.listener = new UpdateAlertCallback(mainActivity, version);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
