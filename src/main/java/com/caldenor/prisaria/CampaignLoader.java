/*
 * Adapts two callers to a three-argument Kotlin callback that receives a folder bean and two
 * lists. When both lists are present it joins them into one new list, first list then second, and
 * stores that as the bookcase list through BookcaseCache. Type 0 takes the context from a checkout
 * activity and any other type takes it from a payment task's activity. The callback always returns
 * null.
 */
package com.caldenor.prisaria;

import com.caldenor.network.beans.sub.FolderListBean;

import java.util.ArrayList;

import app.bookcase2.BookcaseCache;
import tasks.BookItem;
import kotlin.jvm.functions.Function3;
import app.payment.PaymentTask;

public final class CampaignLoader implements Function3 {

    public final int type;
    /**
     * Cast by type in invoke: for type 0 it must be a BackgroundTaskRunner whose target is a
     * CheckoutActivity, otherwise a BookItem whose target is a PaymentTask; a mismatched pair
     * throws ClassCastException.
     */
    public final Runnable task;

    public CampaignLoader(Runnable runnable, int type) {
        this.type = type;
        this.task = runnable;
    }

    private Object saveCheckoutBooks(BackgroundTaskRunner taskRunner, FolderListBean folderListBean, ArrayList firstList, ArrayList secondList) {
        // If either list is null the cache is left unchanged; the folder bean argument is never
        // read.
        if(firstList != null && secondList != null) {
            ArrayList combined = new ArrayList();
            combined.addAll(firstList);
            combined.addAll(secondList);
            // Example: lists of 2 and 3 books store a single list of 5 with the first list's books
            // ahead of the second's.
            BookcaseCache.INSTANCE.setBookList(((CheckoutActivity)taskRunner.target).context, combined);
        }
        return null;
    }

    private Object savePaymentBooks(BookItem bookItem, FolderListBean folderListBean, ArrayList firstList, ArrayList secondList) {
        if(firstList != null && secondList != null) {
            ArrayList combined = new ArrayList();
            combined.addAll(firstList);
            combined.addAll(secondList);
            BookcaseCache.INSTANCE.setBookList(((PaymentTask)bookItem.target).activity, combined);
        }
        return null;
    }

    @Override  // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object second, Object third) {
        switch(this.type) {
            case 0: {
                return this.saveCheckoutBooks(((BackgroundTaskRunner)this.task), ((FolderListBean)first), ((ArrayList)second), ((ArrayList)third));
            }
            default: {
                return this.savePaymentBooks(((BookItem)this.task), ((FolderListBean)first), ((ArrayList)second), ((ArrayList)third));
            }
        }
    }
}
