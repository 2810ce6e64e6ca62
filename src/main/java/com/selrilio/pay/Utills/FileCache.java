package com.selrilio.pay.Utills;

import com.selrilio.pay.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends the legacy web-access log lines to a file in the app's cache folder. */
public class FileCache {

    public static void saveLog(String line) {
        try (FileWriter writer = new FileWriter(new File(MyApplication.getInstance().getCacheDir(), "webaccess.log"), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            LogUtils.errorLog("FileCache", e.getMessage());
        }
    }
}
