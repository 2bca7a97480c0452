package com.iflytek.inputmethod.newui.view.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.SymbolCache;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.entity.data.ItemGroup;
import com.iflytek.inputmethod.newui.entity.data.SymbolItem;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.theme.view.SkinTopTabView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Job 8 with FlyIME on a text field: the symbol groups the symbol panel gets from the key
 * processor (SymbolManager) are read from symbol.ini. After the user picks the default theme in
 * the skin settings, the symbol the user taps on the symbol key's panel is committed, and the
 * high-frequency group puts it first, counts it in the cache database and keeps it when the
 * keyboard hides.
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

        // the user leaves the field and picks the default theme in the skin tab of the settings
        ime.service.hideWindow();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinTopTabView tab = new SkinTopTabView(activity);
        tab.setVisibility(View.VISIBLE);
        tab.initHeader(activity);
        activity.setContentView(tab.getView());
        GridView grid = null;
        for (int i = 0; i < 600 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            AppHost.settle(50);
            grid = (GridView) activity.findViewById(R.id.local_skin_list);
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("default".equals(((LocalSkinData) grid.getAdapter().getItem(i)).getResId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        for (int i = 0; i < 600 && SkinManager.getInstance().isSpecialSkin(); i++) {
            AppHost.settle(50);
        }
        assertFalse(SkinManager.getInstance().isSpecialSkin());
        ime.service.onStartInputView(ime.info, false);

        ItemGroup frequent = firstGroup(host);
        assertEquals(20, frequent.getPriority());
        assertEquals("，", symbol(frequent, 0));
        ime.tapKey("SYM");                         // the symbol key (-1011): the symbol panel
        ime.tapKey("英文");                        // its English group (-1018)
        ime.tapKey("?");
        assertEquals("?", ime.committed());
        ime.tapKey("返回");                         // the panel closes (-1010)
        assertNotNull(ime.keyAt("MNO"));
        frequent = firstGroup(host);
        assertEquals("?", symbol(frequent, 0));
        assertEquals("，", symbol(frequent, 1));
        ime.tapKey("SYM");                         // the frequent group (-1016) and the Chinese marks (-1017)
        ime.tapKey("常用");
        assertNotNull(ime.keyAt("…"));            // only the frequent group has it
        assertTrue(ime.keyAt("?")[0] < ime.keyAt("，")[0]);   // the symbol picked comes first
        ime.tapKey("中文");
        assertNull(ime.keyAt("…"));
        assertNotNull(ime.keyAt("、"));
        ime.tapKey("返回");

        ime.service.hideWindow();
        AppHost.settle(300);
        // the cache records a symbol on a worker thread
        AppHost.await(() -> cache.getAllUsedSymbols() != null && "?".equals(cache.getAllUsedSymbols().get(0).getContent()));
        assertEquals("?", cache.getAllUsedSymbols().get(0).getContent());
        BufferedReader saved = new BufferedReader(new InputStreamReader(
                host.app().openFileInput("symbol_common.ini"), "utf-8"));
        assertTrue(saved.readLine().startsWith("?,，,。"));
        saved.close();
    }
}
