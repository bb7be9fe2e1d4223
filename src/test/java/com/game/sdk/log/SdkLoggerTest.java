/*
 * Checks that SdkLogger writes nothing, neither to a file nor to the log, until setEnabled(true),
 * and what its lines look like once logging is on. The @After hook switches logging off again,
 * because the switch is static and would otherwise carry over into other tests.
 */
package com.game.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkLoggerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void off() {
        SdkLogger.setEnabled(false);
    }

    @Test
    public void linesGoToTheFileAndTheLogOnlyOnceLoggingIsOn() throws Exception {
        File file = new File(dir.getRoot(), "logs/sdk.log");
        // With logging off, logToFile must not even create the file or its logs directory.
        SdkLogger.logToFile("pay", file, "before");
        SdkLogger.error("pay", "before");
        assertFalse(file.exists());
        assertTrue(ShadowLog.getLogsForTag("pay").isEmpty());

        SdkLogger.setEnabled(true);
        SdkLogger.logToFile("pay", file, "下单", "ok");
        SdkLogger.logToFile("pay", file, "done");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        // Each file line is a bracketed caller tag such as "[ (Foo.java:42)#method ]" followed by
        // the arguments joined with spaces.
        assertTrue(lines.get(0), lines.get(0).matches("\\[ \\(.+\\.java:\\d+\\)#.+ \\] 下单 ok"));
        assertTrue(lines.get(1), lines.get(1).endsWith("] done"));

        // Each argument, including a null, gets its own "Param[i] = value" line after the stripped
        // tag; null is printed as "null".
        SdkLogger.error("pay", "order", null);
        assertEquals("\nParam[0] = order\nParam[1] = null\n",
                ShadowLog.getLogsForTag("pay").get(0).msg.replaceFirst("^\\[ .+? \\] ", ""));
    }
}
