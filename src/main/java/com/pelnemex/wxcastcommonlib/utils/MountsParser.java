/*
 * Captures the kernel mount table by running a shell cat of /proc/mounts, then parses its lines to
 * find storage mount points. The captured text lives in one static field shared by every instance.
 * Either catProcMounts or the string constructor must fill it first, because the parsing methods
 * return null until it is set. Each parser splits the text into lines and then into columns, reads
 * the mount path from column 1, the filesystem type from column 2 and the options from column 3,
 * and then applies its own filters.
 */
package com.pelnemex.wxcastcommonlib.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MountsParser {
    public static final String TAG = "MountsParser";

    public static final String CMD_CAT_PROC_MOUNTS = "cat /proc/mounts";

    public static final String[] EXSD_FS_TYPES = new String[]{"vfat", "fuse", "sdcardfs", "esdfs"};
    public static final String[] EXSD_PATH_NOT_START_WITHES = new String[]{"/mnt/secure", "/mnt/asec", "/mnt/asec"};
    public static final String[] SD_PATHS = new String[]{"/mnt/sdcard", "/mnt/sdcard/", "/sdcard", "/sdcard/", "/storage/sdcard0", "/storage/sdcard0/", "/mnt/shell/emulated", "/storage/emulated"};

    public static final String[] SD_CHARS = new String[]{"sd", "card", "ext", "storage"};

    /**
     * This field is static, so a value set through any instance or constructor is seen by all
     * instances, and while it is null or empty every parser returns null.
     */
    private static String mMountsFileContent;

    /**
     * Builds a diagnostic dump of each line whose mount path passes the SD_CHARS check, followed
     * by a line saying whether that path exists, is a directory and is mounted read-write.
     */
    public String getMountLog() {
        if(TextUtils.isEmpty(mMountsFileContent)) {
            return null;
        }

        String[] mountInfos = mMountsFileContent.split("\n");
        if(mountInfos == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for(final String mountInfo : mountInfos) {
            // Splits on each single whitespace character, so the column indexes match the
            // /proc/mounts fields only when those fields are separated by one space.
            String[] mountColumns = mountInfo.split("\\s");
            if(mountColumns == null || mountColumns.length < 3) {
                continue;
            }

            // 挂载路径不包含 SD_CHARS 中的字符
            if(!StringUtil.hasContains(mountColumns[1], SD_CHARS)) {

                continue;
            }

            sb.append(mountInfo);
            sb.append("\n");

            File tmpExSdRootPath = new File(mountColumns[1]);

            sb.append("exists:").append(tmpExSdRootPath.exists());
            sb.append(", isDirectory:").append(tmpExSdRootPath.isDirectory());
            sb.append(", rw:").append(mountColumns[3].startsWith("rw,"));
            sb.append("\n");
        }

        return sb.toString();
    }

    public MountsParser() {
    }

    /**
     * Replaces the shared static content, which also affects all existing instances.
     */
    public MountsParser(String mountsFileContent) {
        mMountsFileContent = mountsFileContent;
    }

    public String catProcMounts() {
        Runtime runtime = Runtime.getRuntime();
        Process proc = null;
        BufferedInputStream bis = null;
        BufferedReader br = null;
        try {
            proc = runtime.exec(CMD_CAT_PROC_MOUNTS);
            bis = new BufferedInputStream(proc.getInputStream());
            br = new BufferedReader(new InputStreamReader(bis));

            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }

            // The content is stored only after the whole output has been read; after an exception
            // or error the earlier content stays in place and is what gets returned.
            mMountsFileContent = sb.toString();
        }
        catch (Exception e) {
            Log.e(TAG, "MountsParser catProcMounts exception:" + e.getMessage());
        }
        catch (Error e) {
            Log.e(TAG, "MountsParser catProcMounts error:" + e.getMessage());
        }
        finally {
            try {
                if (bis != null) {
                    bis.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }

            // Ends the cat process after its streams are closed, whether or not reading succeeded.
            if (proc != null) {
                proc.destroy();
            }
        }

        return MountsParser.mMountsFileContent;
    }

    /**
     * Returns the first candidate in mount-table order, or defaultPath when the list is null
     * because no content is loaded, or when it is empty.
     */
    public String getExternalSDPath(String defaultPath) {
        List<String> exSdPaths = getExternalSDPathList();
        if (exSdPaths == null || exSdPaths.size() == 0) {
            return defaultPath;
        }
        return exSdPaths.get(0);
    }

    public List<String> getExternalSDPathList() {
        if(TextUtils.isEmpty(mMountsFileContent)) {
            return null;
        }

        String mountInfos[] = mMountsFileContent.split("\n");
        if(mountInfos == null) {
            return null;
        }

        List<String> exSdPathList = new ArrayList<String>();
        for(String mountInfo : mountInfos) {
            String[] mountColumns = mountInfo.split("\\s");
            // At least four columns are required because the read-write test below reads the
            // options column at index 3.
            if(mountColumns == null || mountColumns.length <= 3) {
                continue;
            }

            // 判断文件系统类型，不以下类型的文件系统的，排除掉
            if(!StringUtil.hasEquals(mountColumns[2], EXSD_FS_TYPES)) {
                continue;
            }

            // 挂载路径不包含 SD_CHARS 中的字符
            if(!StringUtil.hasContains(mountColumns[1], SD_CHARS)) {
                continue;
            }

            // 排除 EXSD_PATH_NOT_START_WITHES 下的挂载点
            if(StringUtil.hasStartWith(mountColumns[1], EXSD_PATH_NOT_START_WITHES)) {
                continue;
            }

            // 排除 SD_PATHS 中的路径
            if(StringUtil.hasEquals(mountColumns[1], SD_PATHS)) {
                continue;
            }

            File tmpExSdRootPath = new File(mountColumns[1]);
            // Keeps an existing directory whose options start with "rw," and whose parent is not
            // the root; for example /storage/usb1 has the parent /storage and is kept, while
            // /usbdisk has the parent / and is dropped.
            if(tmpExSdRootPath.exists()
                    && tmpExSdRootPath.isDirectory()
                    && mountColumns[3].startsWith("rw,")
                    && !File.separator.equals(tmpExSdRootPath.getParent())) {
                exSdPathList.add(mountColumns[1]);
            }
        }

        return exSdPathList;
    }

    /**
     * 获取挂载路径
     */
    public List<String> getMountPathList() {
        if(TextUtils.isEmpty(mMountsFileContent)) {
            return null;
        }

        String mountInfos[] = mMountsFileContent.split("\n");
        if(mountInfos == null) {
            return null;
        }

        List<String> mountPathList = new ArrayList<String>();
        for(String mountInfo : mountInfos) {
            String[] mountColumns = mountInfo.split("\\s");

            if(mountColumns == null || mountColumns.length < 3) {
                continue;
            }

            // 挂载路径不包含 SD_CHARS 中的字符
            if(!StringUtil.hasContains(mountColumns[1], SD_CHARS)) {
                continue;
            }

            File tmpExSdRootPath = new File(mountColumns[1]);
            // Unlike the external list, no filesystem type, excluded prefix, fixed path,
            // read-write or parent test is applied here, so paths the external list rejects can
            // still be listed.
            if(tmpExSdRootPath.exists() && tmpExSdRootPath.isDirectory()) {
                mountPathList.add(mountColumns[1]);
            }
        }

        return mountPathList;
    }
}
