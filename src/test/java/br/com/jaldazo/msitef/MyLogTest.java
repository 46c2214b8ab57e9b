/*
 * After initLogcatCapture, none of the d, i and e overloads and no stackTrace call without an
 * argument write to the Android log here. Only stackTrace with an exception does, once, under the
 * tag mSiTefBase, with the exception's message and trace.
 */
package br.com.jaldazo.msitef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyLogTest {

    @Test
    public void onlyAnExceptionsStackTraceIsWrittenWhileLogcatIsOff() {
        // Entries from earlier code would break the empty check, so the log buffer is cleared
        // first.
        ShadowLog.clear();
        MyLog.initLogcatCapture(RuntimeEnvironment.getApplication());
        MyLog.d("d");
        MyLog.d("TAG", "d");
        MyLog.i("i");
        MyLog.i("TAG", "i");
        MyLog.e("e");
        MyLog.e("TAG", "e");
        MyLog.stackTrace();
        assertTrue(ShadowLog.getLogs().isEmpty());

        MyLog.stackTrace(new IllegalStateException("falhou"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(1, logs.size());
        assertEquals("mSiTefBase", logs.get(0).tag);
        assertTrue(logs.get(0).msg.startsWith("falhou"));
        // The exception was built in this test, so a frame from this class shows that its own
        // stack trace is logged.
        assertTrue(logs.get(0).msg.contains("at " + MyLogTest.class.getName()));
    }
}
