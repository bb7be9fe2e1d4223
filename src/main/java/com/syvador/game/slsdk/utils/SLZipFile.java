package com.syvador.game.slsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipFile;

/**
 * Command-line tool that stores a channel name at the end of an APK's zip comment and reads it
 * back.
 */
public class SLZipFile {

    /**
     * Expects two arguments, the APK path and the channel name. With fewer arguments this throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        String filePath = args[0];
        String channel = args[1];

        writeApk(filePath, channel);
    }

    /**
     * Reads the trailer that writeApk appends: channel bytes followed by a two-byte little-endian
     * channel length at the very end of the file.
     */
    public static String readApk(String filePath) {
        System.out.println("filePath:" + filePath);

        try {
            File file = new File(filePath);
            if (file.exists()) {
                System.out.println("apk file exist !");
            } else {
                System.out.println("apk file not exist ...");
                return "";
            }

            RandomAccessFile rf = new RandomAccessFile(file, "r");
            long index = rf.length();

            //读取注释
            byte[] commentLengthByte = new byte[2];
            // The last two bytes hold the channel length written by writeApk, not the zip comment
            // length.
            index -= 2;
            rf.seek(index);
            rf.readFully(commentLengthByte);

            short commentLength = stream2Short(commentLengthByte, 0);
            // A length above 32767 comes back negative as a short, and array allocation then
            // throws. The catch below only logs that failure.
            byte[] commentData = new byte[commentLength];
            index -= commentLength;
            rf.seek(index);
            rf.readFully(commentData);

            // Decoded as UTF-8, so it matches writeApk only when the platform default charset is
            // also UTF-8.
            String comment = new String(commentData, "utf-8");
            System.out.println("read apk comment:" + comment);
            return comment;
        } catch (Exception e) {
            System.out.println("read apk error:" + e.toString());
        }
        return "";
    }

    /**
     * Little-endian order matches the byte order the zip format uses for its length fields. For
     * example, 5 becomes {0x05, 0x00}.
     */
    private static byte[] short2Stream(short value) {
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.putShort(value);
        buf.flip();

        return buf.array();
    }

    /**
     * Reads two bytes starting at offset as a little-endian short. The array must hold at least
     * offset + 2 bytes.
     */
    private static short stream2Short(byte[] data ,int offset) {
        ByteBuffer buf = ByteBuffer.allocate(2);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.put(data[offset]);
        buf.put(data[offset + 1]);

        return buf.getShort(0);
    }

    /**
     * Overwrites the two bytes at the end of the file with a new comment length, then appends
     * channel bytes plus a two-byte channel length. This lines up with the
     * end-of-central-directory comment-length field only when the APK has no existing comment.
     */
    public static void writeApk(String filePath, String channelStr) {
        System.out.println("filePath:" + filePath);
        System.out.println("channel name:" + channelStr);

        ZipFile zipFile = null;
        ByteArrayOutputStream bos = null;
        RandomAccessFile rf = null;

        try {
            File apkFile = new File(filePath);
            if (apkFile.exists()) {
                System.out.println("apk file exist !");
            } else {
                System.out.println("apk file not exist ...");
                return;
            }

            // Opening the file as a ZipFile throws if it is not a readable zip, so a non-zip file
            // is left unmodified.
            zipFile = new ZipFile(apkFile);

            // Uses the platform default charset. The stored length counts bytes, not characters.
            byte[] channelData = channelStr.getBytes();
            bos = new ByteArrayOutputStream();
            bos.write(channelData);
            // The written comment length is the channel byte count plus 2. For example, "abc"
            // gives a channel length of 3 and a comment length of 5.
            short channelLen = (short)channelData.length;
            bos.write(short2Stream(channelLen));

            byte[] outputData = bos.toByteArray();

            rf = new RandomAccessFile(apkFile, "rw");
            // Writing at length - 2 and then past the end grows the file by exactly
            // outputData.length bytes.
            rf.seek(apkFile.length() - 2);
            rf.write(short2Stream((short)outputData.length));

            rf.write(outputData);

            System.out.println("write data success");
        } catch (IOException e) {
            System.out.println("write data error");
            e.printStackTrace();
        } finally {
            // The close order doesn't matter because each resource is independent. Close failures
            // are ignored.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }

                if (bos != null) {
                    bos.close();
                }

                if (rf != null) {
                    rf.close();
                }
            } catch (Exception e) {

            }
        }
    }
}
