package com.caldenor.prisaria;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;

/**
 * Completion of the user's epub_read_chapter query. Each document "p" + cid holds the href_list
 * of the chapters read; chapterData gets document id -> href_list and is then handed to callback.
 */
public final class ReadChapterCompleteListener implements OnCompleteListener {
    public final int kind;
    public final HashMap chapterData;
    public final kotlin.jvm.functions.Function1 callback;

    public ReadChapterCompleteListener(int kind, HashMap chapterData, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.chapterData = chapterData;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful() || task.getResult() == null) {
            return;
        }
        for (DocumentSnapshot document : ((QuerySnapshot) task.getResult()).getDocuments()) {
            chapterData.put(document.getId(), document.get("href_list"));
        }
        callback.invoke(chapterData);
    }
}
