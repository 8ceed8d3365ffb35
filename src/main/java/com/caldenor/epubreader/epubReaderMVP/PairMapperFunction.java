package com.caldenor.epubreader.epubReaderMVP;

import java.util.function.BiFunction;

public final class PairMapperFunction implements BiFunction {
    @Override
    public final Object apply(Object currentObj, Object newObj) {
        // Passes both arguments to NAEpubWebview.invokeCancelAllQueuedTasks and returns its
        // result.
        return NAEpubWebview.invokeCancelAllQueuedTasks(currentObj, newObj);
    }
}
