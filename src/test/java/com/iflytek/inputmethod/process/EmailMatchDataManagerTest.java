package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iflytek.inputmethod.process.email.EmailMatchDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Email completion: typed domains complete from the shipped suffixes, the most used first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmailMatchDataManagerTest
{
    @Test
    public void domainCompletesAndUseDecidesBetweenMatches()
    {
        EmailMatchDataManager manager = new EmailMatchDataManager(RuntimeEnvironment.getApplication());
        assertEquals("@gmail.com", manager.matchSuffix("@g"));
        assertNull(manager.matchSuffix("@gmail.com"));

        manager.updateEmail("@sohu.com");
        manager.updateEmail("@sohu.com");
        assertEquals("@sohu.com", manager.matchSuffix("@s"));
    }
}
