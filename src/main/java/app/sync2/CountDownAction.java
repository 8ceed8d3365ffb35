/*
 * A zero-argument Kotlin function that lowers a CountDownLatch by one each time it is invoked and
 * returns Unit. The integer given at construction selects a switch branch. Every branch performs
 * the same countDown, including default for indexes outside 0 to 24, so the index never changes
 * the effect. A thread waiting on the latch is released once enough invocations have brought its
 * count to zero.
 */
package app.sync2;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

/**
 * Extends Lambda so the object can be passed wherever Kotlin expects a function value; it holds no
 * state beyond the index and the latch.
 */
public final class CountDownAction extends Lambda implements Function0 {
    public final int reDownloadNoteList;

    public final CountDownLatch latch;

    public CountDownAction(CountDownLatch countDownLatch, int caseIndex) {
        // Arity 0 tells the Lambda base that invoke takes no arguments.
        super(0);
        this.reDownloadNoteList = caseIndex;
        this.latch = countDownLatch;
    }

    @Override
    public final Object invoke() {
        // All twenty-six branches are identical, so adding or removing a case leaves the behavior
        // unchanged.
        switch (reDownloadNoteList) {
            case 0:
                // countDown never goes below zero: a latch built with count 3 reaches 0 after
                // three invocations, and a fourth call leaves it at 0 without an exception.
                this.latch.countDown();
                return Unit.INSTANCE;
            case 1:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 2:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 3:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 4:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 5:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 6:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 7:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 8:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 9:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 10:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 11:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 12:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 13:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 14:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 15:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 16:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 17:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 18:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 19:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 20:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 21:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 22:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 23:
                this.latch.countDown();
                return Unit.INSTANCE;
            case 24:
                this.latch.countDown();
                return Unit.INSTANCE;
            default:
                this.latch.countDown();
                return Unit.INSTANCE;
        }
    }
}
