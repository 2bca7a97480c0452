package com.iflytek.cache.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.cache.entity.CacheData;
import com.iflytek.cache.entity.EmailData;
import com.iflytek.cache.entity.PluginData;
import com.iflytek.cache.entity.SymbolData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cache tables kept in ime_cache.db: symbol counting, e-mail suffix ranking and the plugin
 * table's one row per plugin, surviving a reopen of the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheTablesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        CacheManager.releaseInstance();
    }

    private static void waitForBackgroundTasks() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        WorkThreadManager.executeTaskInBackground(new WorkTask() {
            @Override
            protected void execute() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void inputSymbolsAreCountedPerSymbol() throws Exception {
        SymbolCache cache = (SymbolCache) CacheManager.getInstance(app).getCacheTable(3);
        cache.inputSymbol("，", 0);
        cache.inputSymbol("。", 0);
        cache.inputSymbol("，", 0);
        waitForBackgroundTasks();

        ArrayList<SymbolData> all = cache.getAllUsedSymbols();
        assertEquals(2, all.size());
        assertEquals("，", all.get(0).getContent());
        assertEquals(2, all.get(0).getInputCount());
        assertEquals(1, all.get(1).getInputCount());
        assertEquals(3, cache.getRecentlyUsedSymbols().size());
    }

    @Test
    public void emailSuffixMostUsedWins() {
        EmailCache cache = (EmailCache) CacheManager.getInstance(app).getCacheTable(2);
        cache.updateEmailData("qq.com");
        cache.updateEmailData("qianlong.com");
        cache.updateEmailData("qianlong.com");

        EmailData match = cache.queryEmailByLike("q");
        assertEquals("qianlong.com", match.getContent());
        assertEquals(2, match.getCount());
        assertEquals("qq.com", cache.queryEmailByLike("qq").getContent());
        assertNull(cache.queryEmailByLike("q%"));
        assertEquals(2, cache.getCount());
    }

    @Test
    public void pluginRowIsReplacedAndSurvivesReopen() {
        PluginCache cache = (PluginCache) CacheManager.getInstance(app).getCacheTable(5);
        PluginData data = new PluginData();
        data.setPluginId("speech");
        data.setPath("/sdcard/plugins/speech.zip");
        data.setVersion(1.5f);
        cache.insertPlugin(data);
        cache.disablePlugin(data);

        CacheManager.releaseInstance();
        cache = (PluginCache) CacheManager.getInstance(app).getCacheTable(5);
        ArrayList<CacheData> all = cache.getAllInstallPlugin();
        assertEquals(1, all.size());
        PluginData stored = cache.getPluginWithId("speech");
        assertFalse(stored.isEnable());
        assertEquals(1.5f, stored.getVersion(), 0f);

        cache.enablePlugin(stored);
        assertTrue(cache.getPluginWithId("speech").isEnable());
        assertEquals(1, cache.deletePlugin("speech"));
        assertNull(cache.getAllInstallPlugin());
    }
}
