/*
 * Wraps one of three deferred jobs in a Runnable; each constructor fixes the mode. Mode 0 deletes
 * view history through BookcaseEditBar, mode 1 passes a translated image link result to an
 * NAEpubWebview, and mode 2 decodes a stored document into a shared map. The fields are read back
 * in the order the chosen constructor stored them.
 */
package com.caldenor.prisaria.view;

import kotlin.Pair;

import checks.Assert;

import com.google.firebase.Timestamp;
import com.google.protobuf.InvalidProtocolBufferException;
import com.caldenor.epubreader.epubReaderMVP.NAEpubWebview;

import db.DocumentHolder;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.HashMap;

import model.DocumentTimestamp;
import model.MutableDocument;

import app.bridge.MultiTypeDelegate;

/**
 * Runnable tasks selected by mode.
 */
public final class MultiTaskRunnable implements Runnable{
    public final int taskMode;

    public final Object firstRef;
    public final Serializable secondRef;
    public final Object thirdRef;

    /**
     * In mode 2 the two ints become the seconds and nanoseconds of the document's read time.
     */
    public final int firstIntArg;
    public final int secondIntArg;

    public MultiTaskRunnable(int p, Function0 bindingInfo, int position, Pair content, BookcaseEditBar.FolderSetting folderSetting){
        this.taskMode = 0;
        this.firstIntArg = p;
        this.firstRef = bindingInfo;
        this.secondIntArg = position;
        this.secondRef = content;
        this.thirdRef = folderSetting;
    }

    public MultiTaskRunnable(NAEpubWebview epubReaderAc, int startPage, int startChapter, Object selection, String text){
        this.taskMode = 1;
        this.firstRef = epubReaderAc;
        this.firstIntArg = startPage;
        this.secondRef = text;
        // firstIntArg holds startPage and secondIntArg holds startChapter, and
        // onTranslateImageLinkResult receives them in that order.
        this.secondIntArg = startChapter;
        this.thirdRef = selection;
    }


    public MultiTaskRunnable(DocumentHolder r, byte[] bytes, int k, int size2, HashMap rows_) {
        this.taskMode = 2;
        this.firstRef = r;
        this.secondRef = bytes;
        this.firstIntArg = k;
        this.secondIntArg = size2;
        this.thirdRef =rows_;
    }

    @Override
    public final void run() {
        switch (taskMode){
            case 0:
                BookcaseEditBar.deleteViewHistory(firstIntArg, (Function0) firstRef, secondIntArg, (Pair) secondRef, (BookcaseEditBar.FolderSetting) thirdRef);
                break;
            case 1:
                NAEpubWebview.onTranslateImageLinkResult((NAEpubWebview) firstRef, firstIntArg, secondIntArg,thirdRef, (String) secondRef);
                break;
            default:
                DocumentHolder r= (DocumentHolder) firstRef;
                byte k[] = (byte[]) secondRef;
                int oldState = firstIntArg;
                int newState = secondIntArg;
                HashMap rows_ = (HashMap) thirdRef;
                MutableDocument o = null;
                try {
                    // The bytes are parsed as a MaybeDocument protobuf and converted through the
                    // holder's serializer. readTime is then built from the stored ints, so 12 and
                    // 500 give 12 seconds plus 500 nanoseconds.
                    o = ((MultiTypeDelegate) r.serializer).decodeMaybeDocument(proto.MaybeDocument.parseFrom(k));
                    o.readTime = new DocumentTimestamp(new Timestamp(oldState, newState));
                } catch (InvalidProtocolBufferException e) {
                    // On a parse failure the error goes to Assert.fail and the runnable then
                    // throws, so no entry reaches the map.
                    Assert.fail("MaybeDocument failed to parse: %s", e);
                    throw null;
                }


                // Locking on the map itself orders this write with any other code that locks the
                // same map. A repeated key replaces the earlier document.
                synchronized(rows_) {
                    rows_.put(o.key, o);
                }
                break;

        }
    }
}
