// Stands in for FileCacher of kosalgeek's android-caching library (not served by the registry):
// keeps one serialized object per name in the app's private files.
package com.kosalgeek.android.caching;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCacher<T> {
    private final Context context;
    private final String fileName;

    public FileCacher(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public boolean hasCache() {
        return context.getFileStreamPath(fileName).exists();
    }

    public void writeCache(T object) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        }
    }

    @SuppressWarnings("unchecked")
    public T readCache() throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return (T) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    public void clearCache() throws IOException {
        File file = context.getFileStreamPath(fileName);
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }
}
