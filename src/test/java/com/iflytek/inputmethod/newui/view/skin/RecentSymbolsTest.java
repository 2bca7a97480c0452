package com.iflytek.inputmethod.newui.view.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.SymbolCache;
import com.iflytek.inputmethod.newui.entity.data.ItemGroup;
import com.iflytek.inputmethod.newui.entity.data.SymbolItem;
import com.iflytek.inputmethod.pad.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Job 8 with FlyIME on a text field: the symbol groups the symbol panel gets from the key
 * processor (SymbolManager) are read from symbol.ini. On the theme of the first start, the symbols
 * the user taps on the symbol key's panel are committed, and the high-frequency group puts the
 * newest first, counts them in the cache database and keeps them when the keyboard hides.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentSymbolsTest {

    @After
    public void tearDown() {
        SymbolDataManager.getInstance().releaseSymbols();
        CacheManager.releaseInstance();
    }

    private static ItemGroup firstGroup(AppHost host) {
        return (ItemGroup) SymbolManager.getInstance().getRecentSymbols(host.app()).get(0);
    }

    private static String symbol(ItemGroup group, int index) {
        return ((SymbolItem) group.getItems().get(index)).getBase();
    }

    @Test
    public void committedSymbolComesFirstInTheHighFrequencyGroup() throws Exception {
        AppHost host = new AppHost();
        AppHost.Ime ime = host.startIme(null);
        SymbolCache cache = (SymbolCache) CacheManager.getInstance(host.app()).getCacheTable(3);

        ItemGroup frequent = firstGroup(host);
        assertEquals(20, frequent.getPriority());
        assertEquals("，", symbol(frequent, 0));
        ime.tapKey("SYM");                         // the symbol key (-1011): the symbol panel
        ime.tapKey("英文");                        // its English group (-1018)
        ime.tapKey("?");
        ime.tapKey("%");
        assertEquals("?%", ime.committed());
        ime.tapKey("返回");                         // the panel closes (-1010)
        assertNotNull(ime.keyAt("MNO"));
        frequent = firstGroup(host);
        assertEquals("%", symbol(frequent, 0));
        assertEquals("?", symbol(frequent, 1));
        assertEquals("，", symbol(frequent, 2));
        ime.tapKey("SYM");                         // the frequent group (-1016) and the Chinese marks (-1017)
        ime.tapKey("常用");
        assertNotNull(ime.keyAt("…"));            // only the frequent group has it
        assertTrue(ime.keyAt("%")[0] < ime.keyAt("?")[0]);   // the symbols picked come first
        assertTrue(ime.keyAt("?")[0] < ime.keyAt("，")[0]);
        ime.tapKey("中文");
        assertNull(ime.keyAt("…"));
        assertNotNull(ime.keyAt("、"));
        ime.tapKey("返回");

        ime.service.hideWindow();
        AppHost.settle(300);
        // the cache records a symbol on a worker thread
        AppHost.await(() -> cache.getAllUsedSymbols() != null && "%".equals(cache.getAllUsedSymbols().get(0).getContent()));
        assertEquals("%", cache.getAllUsedSymbols().get(0).getContent());
        BufferedReader saved = new BufferedReader(new InputStreamReader(
                host.app().openFileInput("symbol_common.ini"), "utf-8"));
        assertTrue(saved.readLine().startsWith("%,?,，,。"));
        saved.close();
    }
}
