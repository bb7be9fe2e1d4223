/*
 * Static logging facade that, once enabled, writes messages to the Android log, to formatted JSON
 * or XML blocks, or to a file, each prefixed with the caller's class, line and method. Every
 * public method funnels into printLog or writeToFile. Both return at once while the shared enabled
 * flag is false, and otherwise call buildLogParts to get the tag, the argument text and a position
 * header read from the stack trace. printLog picks a printer by level: plain levels go to
 * AndroidLogPrinter with header and text joined, while JSON and XML go to their own printers with
 * the header kept apart. The stack lookup assumes exactly one public method of this class sits
 * between the caller and these helpers.
 */
package com.game.sdk.log;

import android.text.TextUtils;

import com.game.sdk.log.printer.AndroidLogPrinter;
import com.game.sdk.log.printer.FileLogWriter;
import com.game.sdk.log.printer.JsonPrinter;
import com.game.sdk.log.printer.XmlPrinter;

import java.io.File;

/**
 * <h3>日志输出</h3>
 * 说明:
 * <br>1. 需先开启日志才会输出, 如:
 * <br>SdkLogger.setEnabled(BuildConfig.DEBUG);
 * <br>2. 每条日志前附带调用位置, 如:
 * <br>[ (Demo.java:20)#OnCreate ]
 */
public class SdkLogger {
    /**
     * Logged by the *Execute methods, so a bare "execute" line marks that the calling method was
     * reached, with its position shown in the header.
     */
    public static final String EXECUTE = "execute";
    /**
     * Used as the argument text when the argument array itself is null, and by XmlPrinter when the
     * XML string is null.
     */
    public static final String NULL_OBJECT_MESSAGE = "Log with null object";
    public static final String PARAM_LABEL = "Param";

    public static final String NULL_TEXT = "null";
    /**
     * Used when the caller passes an empty tag; a null tag gets the calling class's file name
     * instead.
     */
    public static final String DEFAULT_TAG = "L";
    public static final String JAVA_SUFFIX = ".java";
    /**
     * 警告
     */
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;

    /**
     * 致命错误
     */
    public static final int LEVEL_FATAL = 4;

    /**
     * 错误
     */
    public static final int LEVEL_ERROR = 5;
    public static final int LEVEL_ASSERT = 6;
    public static final int LEVEL_JSON = 7;
    public static final int LEVEL_XML = 8;
    /**
     * 调用者在调用栈中的位置
     */
    private static final int STACK_DEPTH = 5;
    /**
     * False by default, so nothing is printed or written until setEnabled(true) is called.
     */
    private static boolean enabled;
    /**
     * XmlPrinter splits its block on this value, so the breaks it finds depend on the platform
     * property.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 处理对象
     */
    private static String formatArgs(Object... object) {
        // Stays "null" when the single argument is null.
        String args = NULL_TEXT;
        // With two or more arguments each gets its own line, e.g. ("a", null) gives "\nParam[0] =
        // a\nParam[1] = null\n"; a single argument is just its toString().
        if (object.length > 1) {
            StringBuilder s = new StringBuilder();
            s.append("\n");
            for (int i = 0; i < object.length; i++) {
                Object o = object[i];
                if (o == null) {
                    s.append(PARAM_LABEL).append("[").append(i).append("]").append(" = ").append(NULL_TEXT).append("\n");
                    continue;
                }
                s.append(PARAM_LABEL).append("[").append(i).append("]").append(" = ").append(o.toString()).append("\n");
            }
            args = s.toString();
        } else {
            if (object[0] != null) {
                args = object[0].toString();
            }
        }

        return args;
    }


    private static void printLog(int logLevel, String TAG, Object... object) {
        // Returning before buildLogParts means disabled logging costs only this flag check, with
        // no stack walk.
        if (!enabled) {
            return;
        }
        // buildLogParts returns tag, argument text and position header by index, so these reads
        // must follow that order.
        String[] messsages = buildLogParts(TAG, object);
        String TAGS = messsages[0];
        String args = messsages[1];
        String mess = messsages[2];
        switch (logLevel) {
            case LEVEL_VERBOSE:
            case LEVEL_DEBUG:
            case LEVEL_INFO:
            case LEVEL_WARN:
            case LEVEL_ERROR:
            case LEVEL_ASSERT:
                // The header goes before the text, e.g. "[ (Demo.java:20)#OnCreate ] hello".
                AndroidLogPrinter.print(logLevel, TAGS, mess + args);
                break;
            case LEVEL_JSON:
                // The JSON and XML printers get the raw string and the header separately so they
                // can reformat the body before joining them.
                JsonPrinter.printJson(TAGS, args, mess);
                break;
            case LEVEL_XML:
                XmlPrinter.printBlock(TAGS, args, mess);
                break;
            // Any other level value, including unknown ints, prints nothing.
            default:
                break;
        }
    }

    public static void logToFile(File logFile, Object file) {
        // Without a tag the entry is tagged with the calling class's file name, and no extra
        // message is passed.
        writeToFile(null, logFile, null, file);
    }

    public static void verbose(Object object) {
        // A single object is wrapped as a one-element array, so it prints as its plain toString()
        // rather than as a Param list.
        printLog(LEVEL_VERBOSE, null, object);
    }

    public static void json(String jsonString) {
        printLog(LEVEL_JSON, null, jsonString);
    }


    public static void logToFile(String TAG, File logFile, Object file) {
        writeToFile(TAG, logFile, null, file);
    }

    public static void logToFile(String TAG, File logFile, String message, Object file) {
        writeToFile(TAG, logFile, message, file);
    }

    public static void json(String TAG, String jsonString) {
        printLog(LEVEL_JSON, TAG, jsonString);
    }

    /**
     * The tagged forms take any number of objects; two or more print as a numbered Param list.
     */
    public static void verbose(String TAG, Object... object) {
        printLog(LEVEL_VERBOSE, TAG, object);
    }

    public static void setEnabled(boolean enable) {
        SdkLogger.enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void verboseExecute() {
        printLog(LEVEL_VERBOSE, null, EXECUTE);
    }

    public static void debug(Object object) {
        printLog(LEVEL_DEBUG, null, object);
    }

    public static void xml(String xmlString) {
        printLog(LEVEL_XML, null, xmlString);
    }

    private static void writeToFile(String TAG, File logFile, String message, Object file) {

        if (!enabled) {
            return;
        }
        // Same flag check and parts as printLog, handed to FileLogWriter with the optional message
        // kept apart from the header.
        String[] messsages = buildLogParts(TAG, file);
        String tag = messsages[0];
        String text = messsages[1];
        String header = messsages[2];
        FileLogWriter.write(tag, logFile, message, header, text);

    }


    public static void xml(String TAG, String xmlString) {
        printLog(LEVEL_XML, TAG, xmlString);
    }

    public static void debug(String TAG, Object... object) {
        printLog(LEVEL_DEBUG, TAG, object);
    }

    public static void debugExecute() {
        printLog(LEVEL_DEBUG, null, EXECUTE);
    }

    public static void info(Object object) {
        printLog(LEVEL_INFO, null, object);
    }

    public static void info(String TAG, Object... object) {
        printLog(LEVEL_INFO, TAG, object);
    }

    public static void infoExecute() {
        printLog(LEVEL_INFO, null, EXECUTE);
    }

    public static void warn(Object object) {
        printLog(LEVEL_WARN, null, object);
    }

    public static void warn(String TAG, Object... object) {
        printLog(LEVEL_WARN, TAG, object);
    }

    public static void warnExecute() {
        printLog(LEVEL_WARN, null, EXECUTE);
    }

    public static void error(Object object) {
        printLog(LEVEL_ERROR, null, object);
    }

    public static void error(String TAG, Object... object) {
        printLog(LEVEL_ERROR, TAG, object);
    }

    public static void errorExecute() {
        printLog(LEVEL_ERROR, null, EXECUTE);
    }

    public static void assertLog(Object object) {
        printLog(LEVEL_ASSERT, null, object);
    }

    public static void assertLog(String TAG, Object... object) {
        printLog(LEVEL_ASSERT, TAG, object);
    }

    public static void assertExecute() {
        printLog(LEVEL_ASSERT, null, EXECUTE);
    }

    private static String[] buildLogParts(String TAG, Object... object) {
        String tag = DEFAULT_TAG;
        StackTraceElement caller = Thread.currentThread().getStackTrace()[STACK_DEPTH];
        String callingClass = caller.getClassName();
        // Keeps only the simple class name, e.g. com.x.Demo becomes Demo.java; only dots are
        // split, so an inner class keeps its $ suffix.
        String[] callingClassParts = callingClass.split("\\.");
        if (callingClassParts.length > 0) {
            callingClass = callingClassParts[callingClassParts.length - 1] + JAVA_SUFFIX;
        }
        String callingMethod = caller.getMethodName();
        int callingLine = caller.getLineNumber();
        // A negative line number means the frame has no line info, so it is shown as 0.
        if (callingLine < 0) {
            callingLine = 0;
        }
        // Capitalises the method name for the header, e.g. onCreate becomes OnCreate; this relies
        // on the name being non-empty.
        String capitalizedMethod = callingMethod.substring(0, 1).toUpperCase() + callingMethod.substring(1);
        // A null tag falls back to the calling class file, while an empty tag falls back to
        // DEFAULT_TAG.
        if (TAG == null) {
            TAG = callingClass;
        }
        if (TextUtils.isEmpty(TAG)) {
            TAG = tag;
        }

        // The text is NULL_OBJECT_MESSAGE only when a null array itself is passed, e.g. debug(tag,
        // (Object[]) null); a lone null object becomes a one-element array and prints "null".
        return new String[]{TAG, object == null ? NULL_OBJECT_MESSAGE : formatArgs(object), "[ " + "(" + callingClass + ":" + callingLine + ")#" + capitalizedMethod + " ] "};
    }

}
