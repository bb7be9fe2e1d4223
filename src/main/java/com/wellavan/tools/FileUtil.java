/*
 * Static helpers for files held in APK assets and on external storage. Init stores the activity
 * and its AssetManager, and the asset methods (HasFile, ReadFile, GetFilePath) depend on it, so
 * Init must run first. GetFilePath checks an asset with HasFile and copies it through
 * copyAssetsToSDData, which uses createDirs to make parent folders. The delete methods recurse
 * through directories on disk, and getFileType pulls an extension out of a path or URL.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 文件操作类
 */
public class FileUtil {
    /**
     * Both fields are set only by Init. Until then, HasFile, ReadFile and the asset copy throw
     * NullPointerException when they dereference them.
     */
    private static Activity activity;
    private static AssetManager am;

    /**
     * 创建文件目录
     */
    public static boolean CreateDir(String path) {
        // Returns true whenever the path did not exist before the call, whether or not mkdirs
        // succeeded, and false if anything already exists there.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();// 建立文件夹
            return true;
        }
        return false;
    }

    /**
     * 获取文件路径
     */
    public static String GetFilePath(String name) {
        String res = null;
        if (HasFile(name)) {
            // For example, package "com.a.b" and name "img/x.png" give "<external
            // storage>/cache/com.a.b/assets/img/x.png".
            res = "cache/" + PlatformUtil.GetPackageName() + "/assets/" + name;
            String sdpath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + res;
            try {
                Logger.e("sdpath:" + sdpath);
                // copyAssetsToSDData catches its own errors and returns false; a failed copy has
                // no path to give.
                if (!copyAssetsToSDData(name, sdpath))
                    return null;
                Logger.e("file copy succ:" + sdpath);
                res = sdpath;

            } catch (IOException e) {
                Logger.e(e.getMessage());
                res = sdpath;
            }
        }
        return res;
    }

    /**
     * 根据目录判断文件是否存在
     */
    public static boolean HasFile(String fileName) {
        boolean res = false;

        try {
            // Existence is tested by opening the asset; any IOException means it is absent.
            InputStream is = am.open(fileName);
            if (is != null)
                is.close();
            res = true;

        } catch (IOException e) {
            Logger.e("FileUtil not find file path :" + fileName);
        }
        return res;
    }

    /**
     * 初始化
     */
    public static void Init(Activity a) {
        activity = a;
        am = a.getAssets();

    }

    /**
     * 读取文件
     */
    public static byte[] ReadFile(String fileName) {
        byte res[] = null;
        try {

            // The whole asset is read into memory. It returns null if the asset cannot be opened
            // or read.
            InputStream is = activity.getAssets().open(fileName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // read may return fewer than 8192 bytes, so only the first n are written; -1 ends
                // the loop.
                while ((n = is.read(buffer)) != -1)
                    out.write(buffer, 0, n);
                res = out.toByteArray();
            } finally {
                is.close();
            }

        } catch (IOException e) {
            Logger.e("ReadFile error:" + fileName);
        }
        return res;
    }

    /**
     * 拷贝到SDCard目录下
     */
    private static boolean copyAssetsToSDData(String srcFileName,
                                              String sDestFileName)
            throws IOException {
        File destFile = null;
        FileOutputStream fos = null;
        InputStream is = null;

        destFile = new File(sDestFileName);// 新建目标文件全路径，准备拷贝

        try {
            // Delete existing file, if exists
            if (destFile.exists()) {
                // An existing destination is removed first, so the copy always starts from an
                // empty file.
                destFile.delete();
            }

            // The full file path is passed, and createDirs strips the file name before making the
            // folders.
            createDirs(sDestFileName);

            // Read from Android assets folder
            fos = new FileOutputStream(sDestFileName);
            is = activity.getAssets().open(srcFileName);

            // Write to SD card
            byte readData[] = new byte[1024];
            int readCount = is.read(readData);
            // read returns -1 at the end of the asset, which ends the loop.
            while (readCount > 0) {
                fos.write(readData, 0, readCount);
                readCount = is.read(readData);
            }
            fos.flush();

            // Clean up
            is.close();
            fos.close();

            return true;
        } catch (Exception e) {
            Logger.e("error " + e.getMessage());
            // Both streams are closed before false is returned. A close that throws here leaves
            // the method as an IOException.
            if (is != null)
                is.close();
            if (fos != null)
                fos.close();
        }
        return false;
    }

    public static void createDirs(String destFile) {
        // The test looks for a dot anywhere in the string. For "/s/cache/a.b/x.png", split gives
        // ["", "s", "cache", "a.b", "x.png"]; dropping the last element and joining gives
        // "/s/cache/a.b".
        if (destFile.indexOf(".") > -1) {

            String[] ss = destFile.split(File.separator);
            ss = Arrays.copyOfRange(ss, 0, ss.length - 1);
            destFile = StringUtil.join(ss, File.separator);
        }
        File dirs = new File(destFile);
        if (!dirs.exists())
            dirs.mkdirs();
    }

    /**
     * 删除文件或目录
     */
    public static boolean delete(String fileName) {
        File file = new File(fileName);
        // 文件不存在则失败，是文件则删除单个文件，否则删除目录
        if (!file.exists()) {
            Logger.e("删除文件失败:" + fileName + "不存在！");
            return false;
        }

        // Anything that exists but is not a plain file is treated as a directory.
        if (file.isFile())
            return deleteSingleFile(fileName);
        else
            return deleteDirectory(fileName);
    }

    /**
     * 删除单个文件
     *
     * @param filePath 要删除的文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {

            if (file.delete()) {
                Logger.e("--Method--",
                        "Copy_Delete.deleteSingleFile: 删除单个文件"
                                + filePath + "成功！");
                return true;
            } else {
                Logger.e("删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            Logger.e("删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!(dirFile.exists()) || (!dirFile.isDirectory())) {
            Logger.e("删除目录失败：" + filePath + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Files and subfolders are removed depth-first. The first failure stops the loop, leaving
        // the remaining entries and this directory in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteSingleFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
            // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            Logger.e("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            Logger.e("--Method--",
                    "Copy_Delete.deleteDirectory: 删除目录" + filePath
                            + "成功！");
            return true;
        } else {
            Logger.e("删除目录：" + filePath + "失败！");
            return false;
        }
    }

    public static String getFileType(String path) {
        // Returns the extension with its dot and drops any query, so "a/b.png?v=3" gives ".png". A
        // path with no dot, or whose only dot is at index 0, gives null.
        int p = path.lastIndexOf(".");
        if (p < 1)
            return null;
        String type = path.substring(p);
        p = type.indexOf("?");
        if (p > -1)
            return type.substring(0, p);
        return type;
    }

}
