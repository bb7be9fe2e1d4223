package com.syvador.game.slsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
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

        RandomAccessFile rf = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                System.out.println("apk file exist !");
            } else {
                System.out.println("apk file not exist ...");
                return "";
            }

            rf = new RandomAccessFile(file, "r");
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

            // Decoded as UTF-8, as writeApk encodes it.
            String comment = new String(commentData, "utf-8");
            System.out.println("read apk comment:" + comment);
            return comment;
        } catch (Exception e) {
            System.out.println("read apk error:" + e.toString());
        } finally {
            try {
                if (rf != null) {
                    rf.close();
                }
            } catch (IOException e) {
            }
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
     * Rewrites the end-of-central-directory comment length to cover the existing comment plus the
     * appended channel bytes and their two-byte channel length, then appends those bytes.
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
            // ISO-8859-1 keeps one character per byte, so the comment's length is its byte count.
            zipFile = new ZipFile(apkFile, StandardCharsets.ISO_8859_1);
            String oldComment = zipFile.getComment();
            int oldCommentLen = oldComment == null ? 0 : oldComment.length();

            // The stored length counts bytes, not characters.
            byte[] channelData = channelStr.getBytes(StandardCharsets.UTF_8);
            bos = new ByteArrayOutputStream();
            bos.write(channelData);
            // The channel length is the channel byte count; the comment grows by that plus 2. For
            // example, "abc" gives a channel length of 3 and adds 5 to the comment length.
            short channelLen = (short)channelData.length;
            bos.write(short2Stream(channelLen));

            byte[] outputData = bos.toByteArray();

            rf = new RandomAccessFile(apkFile, "rw");
            // The comment-length field sits just before the existing comment; the new bytes go at
            // the end, so the file grows by exactly outputData.length bytes.
            long end = apkFile.length();
            rf.seek(end - oldCommentLen - 2);
            rf.write(short2Stream((short)(oldCommentLen + outputData.length)));

            rf.seek(end);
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
