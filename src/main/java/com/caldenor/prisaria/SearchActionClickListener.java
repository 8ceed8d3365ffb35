/*
 * Handles the clicks on the search screen, with the action code picking what each listener does.
 * Rows of the popular list and keyword history carry their list index as the view tag, so those
 * actions parse the tag and index into the activity's lists. The other codes close the screen,
 * toggle search mode or the sort popup, clear the saved history, or open the cart, reserve list or
 * channel subscription page depending on the current list type. Every activity started here uses
 * request code 100.
 */
package com.caldenor.prisaria;

import app.support.CategoryLookup;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.caldenor.network.beans.sub.QueryResultDetail;

import app.text.PrisaRiaHelper;

public final class SearchActionClickListener implements View.OnClickListener {
    public final int action;
    public final SearchActivity activity;

    public SearchActionClickListener(SearchActivity search, int i) {
        this.action = i;
        this.activity = search;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The tag's text must be a decimal index into popularList. A non-numeric tag
                // throws NumberFormatException and an out-of-range one throws
                // IndexOutOfBoundsException.
                String result = v.getTag().toString();
                QueryResultDetail qrd = (QueryResultDetail) this.activity.popularList.get(Integer.parseInt(result));
                Intent intent = new Intent();
                SearchActivity searchActivity = this.activity;
                PrisaRiaHelper prisaRiaHelper = searchActivity.searchHelper;
                String categoryId = qrd.getCategoryId();
                prisaRiaHelper.getClass();

                // Items in the media category go to media detail as list type 2. All others go
                // to book detail as list type 1 with their magazine fields.
                if (CategoryLookup.getInstance().isMediaCategory(categoryId)) {
                    intent.setClass(searchActivity.activity, MediaDetailActivity.class);
                    intent.putExtra("type", qrd.getType());
                    intent.putExtra("bookListType", 2);
                } else {
                    intent.setClass(searchActivity.activity, BookDetailActivity.class);
                    intent.putExtra("cateId", qrd.getCategoryId());
                    intent.putExtra("bookListType", 1);
                    intent.putExtra("magazineSeries", qrd.getMagazineSeries());
                    intent.putExtra("magazineId", qrd.getMagazineId());
                }
                // Both destinations receive channel "1" and the product id.
                intent.putExtra("channelId", "1");
                intent.putExtra("productId", qrd.getProductId());
                searchActivity.startActivityForResult(intent, 100);
                return;
            case 1:
                int position = Integer.parseInt((String) v.getTag().toString());
                SearchActivity searchActivity2 = this.activity;
                // The entry is removed, the shortened list is saved, and the history view is
                // redrawn, in that order, so the stored and shown history match.
                searchActivity2.keywordHistoryList.remove(position);
                searchActivity2.saveSearchHistory();
                searchActivity2.showSearchHistory();
                return;
            case 2:
                int index = Integer.parseInt(v.getTag().toString());
                SearchActivity sa3 = this.activity;
                // The chosen history entry becomes the current keyword and is shown in the search
                // field before the search runs.
                String text = sa3.keyword = (String) sa3.keywordHistoryList.get(index);
                sa3.titleBar.setSearchKeywordToEditText(text);
                // List type 20 is turned into 2 before the search, so a search started from
                // history is logged and run as type 2.
                if (sa3.bookListType == 20) {
                    sa3.bookListType = 2;
                }
                SearchActivity.logSearchEvent(sa3, sa3.bookListType, sa3.keyword);
                sa3.performSearch(false);
                return;
            case 3:
                this.activity.finish();
                // Zero for both animations makes the screen close without a transition.
                this.activity.overridePendingTransition(0, 0);
                // The keyboard is hidden using the search field's window token.
                InputMethodManager imm = (InputMethodManager) this.activity.activity.getSystemService("input_method");
                if (imm != null)
                    imm.hideSoftInputFromWindow(this.activity.titleBar.getEditSearchKeyword().getWindowToken(), 0);
                return;
            case 4:
                this.activity.sortPopWindow.setVisibility(View.GONE);
                this.activity.searchCountText.setText("");
                // The edit bar is looked up inside the clicked view. If it is not there the lookup
                // returns null, and the resulting NullPointerException is caught and only printed.
                RelativeLayout rl5 = (RelativeLayout) v.findViewById(R.id.editBar);
                try {
                    rl5.setVisibility(View.GONE);
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }
                // This check runs before the flag is flipped. Entering search mode focuses the
                // field and shows the keyboard, and leaving search mode hides it.
                if (!this.activity.isSearchMode) {
                    SearchActivity searchActivity5 = this.activity;
                    searchActivity5.titleBar.getEditSearchKeyword().clearFocus();
                    searchActivity5.titleBar.getEditSearchKeyword().requestFocus();
                    InputMethodManager imm2 = (InputMethodManager) this.activity.activity.getSystemService("input_method");
                    if (imm2 != null)
                        imm2.showSoftInput(this.activity.titleBar.getEditSearchKeyword(), 2);
                } else {
                    InputMethodManager imm3 = (InputMethodManager) this.activity.activity.getSystemService("input_method");
                    if (imm3 != null)
                        imm3.hideSoftInputFromWindow(this.activity.titleBar.getEditSearchKeyword().getWindowToken(), 0);
                }
                // XOR with true toggles the flag, and updateViewVisibility then redraws the screen
                // for the new mode.
                this.activity.isSearchMode ^= true;
                this.activity.updateViewVisibility();
                return;
            case 5:
                SearchActivity activity44 = this.activity;
                // Toggles the sort popup between shown and hidden.
                if (activity44.sortPopWindow.getVisibility() == View.VISIBLE) activity44.sortPopWindow.setVisibility(View.GONE);
                else activity44.sortPopWindow.setVisibility(View.VISIBLE);
                return;
            case 6:
                // The saved history is overwritten with an empty string and committed
                // synchronously before the in-memory list is cleared and redrawn.
                this.activity.prefKeywordHistory.putString("history", "");
                this.activity.prefKeywordHistory.commit();
                this.activity.keywordHistoryList.clear();
                this.activity.showSearchHistory();
                return;
            default:
                SearchActivity searchActivity7 = this.activity;
                int bookListType2 = searchActivity7.bookListType;
                // List types 0, 2 and 20 open the cart only on the first pager page. Otherwise
                // type 8 opens the reserve list, type 7 opens the subscription page with the
                // current channel's id, name and icon, and any other case opens it with no extras.
                // For example, type 2 on page 1 opens the plain subscription page.
                if ((bookListType2 == 0 || bookListType2 == 2 || bookListType2 == 20) && searchActivity7.viewPager.getCurrentItem() == 0) {
                    searchActivity7.startActivityForResult(new Intent(this.activity.activity, ShoppingCartActivity.class), 100);
                } else {
                    SearchActivity searchActivity8 = this.activity;
                    if (searchActivity8.bookListType == 8)
                        searchActivity8.startActivityForResult(new Intent(this.activity.activity, ReserveListActivity.class), 100);
                    else if (searchActivity8.bookListType == 7) {
                        intent = new Intent();
                        intent.setClass(this.activity, SubscribeChannelActivity.class);
                        intent.putExtra("channelId", this.activity.channelId);
                        intent.putExtra("channelName", this.activity.channelName);
                        intent.putExtra("channelIconUrl", this.activity.channelIconUrl);
                        this.activity.startActivityForResult(intent, 100);
                    } else this.activity.startActivityForResult(new Intent(this.activity.activity, SubscribeChannelActivity.class), 100);
                }
                return;
        }
    }
}
