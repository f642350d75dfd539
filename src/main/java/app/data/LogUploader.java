/*
 * Collects dated log folders, drops the oldest until the total is under 3 MiB, zips them and
 * uploads the zip for the current user, then deletes the local logs folder. The callback is always
 * posted to the main looper, with null on success or with the caught exception.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

import app.base2.AppContext;
import app.feedback.impl.FeedbackServiceImpl;
import app.user.UserManager;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import wifi.util.FileLogger;

import welrerio.smartapp.WelrerioApp;
import welrerio.smarthomekit.user.sdk.bean.User;

public class LogUploader {
    public static void uploadLogs(final Function1<? super Exception, Unit> callback) {
        try {

            //目录名为yyyy-MM-dd
            ArrayList<File> logFiles = (ArrayList<File>) CollectionsKt.map(FileLogger.listLogFiles(AppContext.getInstance().context), File::new);

            // No log paths means nothing to upload, so success is reported straight away.
            if (logFiles.isEmpty()){
                new Handler(Looper.getMainLooper()).post(()->callback.invoke(null));
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            java.util.TreeMap<Long, File> treeMap = new TreeMap<>();

            long logSize = 0L;
            for (File file: logFiles){
                // Only non-empty folders named yyyy-MM-dd take part. A name that fails to parse
                // leaves parse null, and that folder is skipped.
                if (file.isDirectory() && file.listFiles().length > 0){
                    String name = file.getName();
                    Date parse = null;
                    try {
                        parse = format.parse(name);
                    } catch (ParseException e) {

                    }
                    if(parse != null){
                        logSize += AppUtils.getFileSize(file);
                        // Keyed by the day's epoch millis, so the TreeMap's firstKey is always the
                        // oldest day.
                        treeMap.put(parse.getTime(), file);
                    }
                }
            }
            final long MAX_FILE_SIZE = 3 * 1024 * 1024; //3m
            // Example: days of 1, 1.5 and 2 MB total 4.5 MB, so the oldest goes (3.5 MB), then the
            // next (2 MB), and the loop ends. A single day is kept even when it alone exceeds the
            // limit. The total is recomputed from the remaining folders on each pass.
            while (logSize > MAX_FILE_SIZE){

                if (treeMap.keySet().size() == 1){
                    break;
                }
                treeMap.remove(treeMap.firstKey()); //remove first
                logSize = 0L;
                for (File file : treeMap.values()) {
                    logSize += AppUtils.getFileSize(file);
                }
            }
            String zipFileName = WelrerioApp.instance.getExternalFilesDir(null).getAbsolutePath() + "/logs/upload.zip";

            AppUtils.zipFiles(treeMap.values(), zipFileName);
            User currentUser = UserManager.getInstance().getCurrentUser();
            // A missing user aborts after the zip is written, and the catch passes the exception
            // to the callback.
            if (currentUser == null) throw new IllegalArgumentException("current user is null!!");

            if (FeedbackServiceImpl.instance == null) {
                synchronized (FeedbackServiceImpl.class) {
                    if (FeedbackServiceImpl.instance == null) {
                        FeedbackServiceImpl.instance = new FeedbackServiceImpl();
                    }
                }
            }
            FeedbackServiceImpl.instance.uploadLogFile(currentUser, zipFileName);
            // Runs after uploadLogFile returns and removes the whole logs folder under the
            // external files dir, upload.zip included.
            FilesKt.deleteRecursively(new File(WelrerioApp.instance.getExternalFilesDir(null).getAbsolutePath() + "/logs"));
            new Handler(Looper.getMainLooper()).post(()->callback.invoke(null));
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(()->callback.invoke(e));
        }
    }
}
