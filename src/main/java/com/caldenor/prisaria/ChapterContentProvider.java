/*
 * Receives an active flag, a digest list and an index, stores the index as the activity's
 * pageCount, refreshes the activity's digestList from the list saved under key, then hands the
 * same index to an ActionDispatchRunnable run on the UI thread.
 */
package com.caldenor.prisaria;

import java.util.ArrayList;

public final class ChapterContentProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
        public final DigestContentActivity activity;
        public final String key;

        public ChapterContentProvider(DigestContentActivity activity, String key) {
            // Arity 3 matches the three arguments that invoke unpacks.
            super(3);
            this.activity = activity;
            this.key = key;
        }

        @Override
        public final Object invoke(Object active1, Object digestList1, Object index) {
            boolean isActive = ((Boolean)active1);
            ArrayList digestList = (ArrayList) digestList1;
            int index2 = ((Number) index).intValue();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(digestList, "digestList");
            activity.pageCount = index2;
            // A null load keeps the current digestList, and the digestList argument is only
            // checked for null, never stored.
            if (DigestContentActivity.loadDigestIdList(activity, key) != null) {
                ArrayList digests = DigestContentActivity.loadDigestIdList(activity, key);
                kotlin.jvm.internal.Intrinsics.checkNotNull(digests);
                activity.digestList = digests;
            }
            activity.runOnUiThread(new ActionDispatchRunnable(activity, index2, 0));
            return kotlin.Unit.INSTANCE;
        }
    }
