/*
 * Coroutine body that loads a table of contents from a file and publishes it through
 * ReaderTocViewModel.liveData. create copies the path and view model into a fresh instance for
 * each run, and invoke runs it at once. invokeSuspend does the whole load without a suspension
 * point. The path is first passed to MediaFileCodec.decode with false. The file is then read once
 * as text for a debug log under the view model's tag, and reopened and parsed by
 * DeviceUtils.parseNavToc.
 */
package app.reader2;

import android.util.Log;

import app.bookcase.model.DeviceUtils;
import app.support.MediaFileCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

public final class TocFileLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String filePath;
    public final ReaderTocViewModel viewModel;

    public TocFileLoader(String path, ReaderTocViewModel readerTocViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        viewModel = readerTocViewModel;
        filePath = path;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TocFileLoader(filePath, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TocFileLoader tocFileLoader = (TocFileLoader) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        tocFileLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the resumed result carries a failure, before any file work starts.
            kotlin.ResultKt.throwOnFailure(obj);
            String filePath = this.filePath;
            MediaFileCodec.decode(filePath, false);
            File file = new File(filePath);
            ArrayList tocData = null;
            // A missing file leaves tocData null, and that null is still posted to the live data.
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                ReaderTocViewModel viewModel = this.viewModel;
                viewModel.getClass();
                // Lines are joined with a newline after each one, so the logged text keeps its
                // line breaks plus one trailing newline.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
                bufferedReader.close();
                String jsonString = stringBuilder.toString();
                if (jsonString != null) {
                    kotlin.coroutines.jvm.internal.Boxing.boxInt(Log.d(viewModel.tag, jsonString));
                }
                // A second FileInputStream is opened because the reader above consumed and closed
                // the first.
                tocData = DeviceUtils.INSTANCE.parseNavToc(new FileInputStream(file));
            }
            // postValue may be called from any thread and delivers the value to observers on the
            // main thread.
            this.viewModel.liveData.postValue(tocData);
            return kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            // Any failure, checked or unchecked, propagates unchanged to the coroutine machinery.
            throw rethrow(th);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
