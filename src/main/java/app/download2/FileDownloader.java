/*
 * Downloads a book over HTTP into a file named with a trailing "~", resuming from that file's
 * length with a Range header, then renames it and post-processes it by extension. Zip archives are
 * encrypted unless the URL contains "prvw.zip", then unpacked and deleted; epub and pdf files are
 * encrypted, and epubs are then extracted and each extracted file is encrypted by a BackgroundTask
 * on a four-thread pool whose last finished task runs the closing action. download writes
 * progress, finished and responseCode as it goes, stopFlag is read on each pass of the read loop,
 * and finish records a result code.
 */
package app.download2;

import android.content.Context;

import app.prisaria.storage.AppConstants;
import app.crashreport.CrashReporter;
import app.log.DebugUtils;
import app.bookcase.model.SessionManager;
import app.support.BookFileManager;
import app.support.TextHelper;
import tasks.TaskRunnable;

import com.caldenor.network.beans.sub.ElementDetail;

import com.google.android.exoplayer2.util.Assertions;

import app.codec.Base64Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileDownloader {

    /**
     * Percent of the full file now on disk, measured against the Content-Length of a request sent
     * without Range; a resumed download counts bytes from earlier runs, so 5,000 of 20,000 bytes
     * gives 25. Stays 0 when the length is unknown.
     */
    public int progress;
    /**
     * Must hold a Boolean before download starts, since it is unboxed after every read; setting it
     * to true ends the loop and skips the rename and post-processing.
     */
    public Object stopFlag;
    public boolean finished;
    /**
     * Status of the download connection, or the code given to finish.
     */
    public int responseCode;

    /**
     * Returns TRUE also when the file already existed, because createNewFile then returns false
     * without throwing; only an IOException gives FALSE, after logging and saving a crash report.
     */
    public static Boolean createFile(Context appContext, File file) {
        // If can't create target file for downloading, process will be halt
        try {
            file.createNewFile();
        } catch (IOException ioEx) {
            DebugUtils.uploadInBackground(appContext, "user", "[DownloadConnectionTask] downloadProcess createNewFile fail");
            CrashReporter.logMessage("[DownloadConnectionTask] downloadProcess createNewFile exception!! " + ioEx.toString());
            CrashReporter.saveCrashLog(appContext, ioEx);
            ioEx.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    public static String getFileExtension(String path) {
        int lastIndex;

        // Drop a trailing query string
        if (path.contains("?")) {
            lastIndex = path.lastIndexOf("?");
        } else {
            lastIndex = path.length();
        }
        int dotIndex = path.lastIndexOf(".", lastIndex);
        return dotIndex < 0 ? "" : path.substring(dotIndex, lastIndex);
    }

    public void download(Context appContext, ElementDetail elementDetail, String urlAddress, String fileName) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
        System.gc();

        int totalFilesize;
        long filePos;
        InputStream is;
        OutputStream output;
        progress = 0;

        String fileExtension = FileDownloader.getFileExtension(urlAddress);

        String writeFilePath = AppConstants.bookFileDir + fileName + fileExtension;
        // Temporary name while downloading; renamed once the download is done
        String lockFile = writeFilePath + "~";


        File outputFile = new File(lockFile);

        // If the first attempt fails, the storage directories are created and file creation is
        // tried once more.
        if (!outputFile.exists()) {
            // If can't create target file for downloading, process will be halt
            if(!createFile(appContext,outputFile)){
                BookFileManager.createStorageDirectories();
                createFile(appContext,outputFile);
            }
        }

        // Create connection and progress to get total file size, then disconnect and do regular connecting to begin downloading process
        URL downloadURLSetter = new URL(urlAddress);
        // This connection only reads Content-Length, which is -1 when the server sends none;
        // progress is then not updated.
        HttpURLConnection checkTotalFileSize = (HttpURLConnection) downloadURLSetter.openConnection();
        totalFilesize = checkTotalFileSize.getContentLength();
        if(totalFilesize<=0){
            DebugUtils.applyDeviceWorkaround("Examplesoft");
        }

        checkTotalFileSize.disconnect();
        HttpURLConnection connection = (HttpURLConnection) downloadURLSetter.openConnection();

        // Resume after the bytes already on disk
        if (outputFile.exists()) {
            // Example: 4,096 bytes left by a stopped run send "bytes=4096-".
            filePos = outputFile.length();
            if (filePos > 0) {
                connection.setRequestProperty("Range", "bytes=" + filePos + "-");
            }
        } else {
            filePos = 0;
        }

        is = connection.getInputStream();
        responseCode = connection.getResponseCode();

        // Appending needs both existing bytes and a 206 reply; any other status, such as 200 with
        // the full body, truncates the file and writes from zero.
        if (filePos > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL) {
            output = new FileOutputStream(outputFile.getAbsolutePath(), true);
        } else {
            output = new FileOutputStream(outputFile.getAbsolutePath(), false);
        }

        byte[] buffer = new byte[1024 * 10];
        int readResult = 0;

        try {
        while (true) {

            // The end check sits at the top, so after read returns -1 the stop flag is still
            // tested once before the loop ends.
            if (readResult == -1) {
                is.close();
                output.flush();
                output.close();
                connection.disconnect();
                break;
            }

            readResult = is.read(buffer);

            if (readResult != -1) {
                output.write(buffer, 0, readResult);
            }

            if (readResult != -1) {
                if (totalFilesize > 0) {
                    progress = (int) (outputFile.length() * 100.0F / totalFilesize);
                }
                outputFile.length();
                DebugUtils.ensureLoaded();
            }

            // When users want to stop downloading, this flag is used to break available processes
            if ((Boolean) this.stopFlag) {

                // A stop leaves the "~" file in place, so the next call with the same file name
                // resumes from its length.
                is.close();
                output.flush();
                output.close();
                connection.disconnect();
                outputFile.length();
                DebugUtils.ensureLoaded();
                break;
            }
        }
        } finally {
            // Runs on normal exit and on exceptions, closing the streams and connection again
            // after the loop already did.
            try {
                is.close();
            } finally {
                connection.disconnect();
                output.close();
            }
        }

        String urlMD5 = Base64Util.md5(urlAddress);
        String fileMD5 = Base64Util.md5(urlAddress);
        DebugUtils.uploadInBackground(
                appContext, "user",
                "downloadProcess currentDownloadProcessStatusCode " + responseCode + " md5Url " + urlMD5 + " md5LocalFile " + fileMD5 + " productId " + elementDetail.getProductId()
        );

        // If process breaked because stopFlag rose, it means downloading is not finished, so we must stop progressing
        if (!(Boolean) this.stopFlag) {
            finished = true;

            // Either run directly below or handed to the epub workers, where the task that
            // completes the last file runs it.
            TaskRunnable closeDialogAction = new TaskRunnable(this, 13);

            // Rename the temporary file to the real book file
            outputFile = new File(writeFilePath);
            lockFile = writeFilePath + "~";
            File lockFileHandler = new File(lockFile);
            lockFileHandler.renameTo(outputFile);

            String productId = elementDetail.getProductId();

            if (outputFile.getAbsolutePath().toLowerCase().contains(".epub") || outputFile.getAbsolutePath().toLowerCase().contains(".pdf") || (outputFile.getAbsolutePath().toLowerCase().contains(".zip"))) {

                if (outputFile.getAbsolutePath().contains(".zip")) {
                    if (!urlAddress.contains("prvw.zip")) {
                        BookFileManager.encryptBookFile(elementDetail, outputFile.getAbsolutePath());
                    }
                    FileInputStream inputStream = new FileInputStream(outputFile.getAbsolutePath());

                    // Example: for ".../Books/9_pic.zip" the folder ".../Books/9_pic" is copied
                    // into ".../Books" and deleted, and an empty ".../Books/9_pic.temp" file is
                    // created.
                    if (outputFile.getAbsolutePath().contains("_pic")) {
                        BookFileManager.unzipPicArchive(inputStream, outputFile.getAbsolutePath());
                        String tempDir = outputFile.getAbsolutePath().substring(0, outputFile.getAbsolutePath().lastIndexOf("."));
                        String dstDir = outputFile.getAbsolutePath().substring(0, outputFile.getAbsolutePath().lastIndexOf("/"));
                        DebugUtils.ensureLoaded();
                        BookFileManager.copyFileOrDirectory(new File(tempDir), new File(dstDir));
                        BookFileManager.deleteDirectory(new File(tempDir));
                        String temp = outputFile.getAbsolutePath().replace(".zip", ".temp");
                        File f = new File(temp);
                        f.createNewFile();
                    } else {
                        BookFileManager.unzipPicArchive(inputStream, outputFile.getAbsolutePath());
                    }
                    // The archive is removed once unpacked, whichever branch ran.
                    outputFile.delete();
                } else {
                    // This branch covers .epub and .pdf; both go through encryptBookFile with
                    // their final path.
                    BookFileManager.encryptBookFile(elementDetail, outputFile.getAbsolutePath());
                    DebugUtils.uploadInBackground(appContext, "user", "downloadProcess encryptProcess getDecryptAESFile productId " + productId);
                }
            }

            boolean isEpubFormat = outputFile.getAbsolutePath().contains(".epub");
            // Unpack the epub and encrypt its files
            if (isEpubFormat) {

                SimpleDateFormat dateFormat = BookFileManager.dateFormat;

                ArrayList<String> filesToEncrypt;

                // Unpack here to .temp folder
                if (outputFile.getAbsolutePath().contains(".epub")) {

                    // Example: for ".../Books/77.epub" the extraction folder is tempDir + "77".
                    String zipBookPath = BookFileManager.findBookFile(TextHelper.getFileNameWithoutExtension(outputFile.getAbsolutePath()));
                    String tempBooksString = AppConstants.tempDir + zipBookPath.substring(zipBookPath.lastIndexOf("/") + 1, zipBookPath.lastIndexOf("."));
                    Object sharedFormat = BookFileManager.dateFormat;
                    filesToEncrypt = BookFileManager.extractZipBook(zipBookPath, tempBooksString);

                    // In debug mode the downloaded epub is removed after extraction.
                    if (SessionManager.debugMode) {
                        outputFile.delete();
                    }

                } else {
                    filesToEncrypt = new ArrayList<>();
                }
                DebugUtils.uploadInBackground(appContext, "user", "downloadProcess encryptProcess unzipAndGetFilesToEncrypt productId " + productId + " filesToEncrypt.size() " + filesToEncrypt.size());

                // With nothing extracted no worker would run the closing action, so it runs here.
                if (filesToEncrypt.size() == 0) {
                    closeDialogAction.run();
                } else {
                    ConcurrentHashMap<String, Boolean> completedConcurrentHashMap = new ConcurrentHashMap<String, Boolean>();

                    // Encrypt the extracted files on four worker threads
                    ExecutorService encryptThreadPool = Executors.newFixedThreadPool(4);

                    for (String source : filesToEncrypt) {
                        BackgroundTask encryptBookItem = new BackgroundTask(source, completedConcurrentHashMap, filesToEncrypt, appContext, productId, closeDialogAction);
                        encryptThreadPool.submit(encryptBookItem);
                    }
                    // shutdown only stops new submissions; download returns while encryption may
                    // still be running, and completion is signalled by the closing action.
                    encryptThreadPool.shutdown();
                }
            } else {
                // Nothing more to unpack for .pdf and .zip downloads
                closeDialogAction.run();
            }
        }
    }

    /**
     * Once finished with a stored code other than 4, later calls change nothing and fail the state
     * check unless the new code is 4. Otherwise the code is stored and finished is set; finish(0)
     * on a fresh object stores 0, after which finish(5) fails the check.
     */
    public void finish(int responseCode) {
        if (finished && this.responseCode != 4) {
            Assertions.checkState(responseCode == 4);
            return;
        }
        finished = true;
        this.responseCode=responseCode;
    }
}
