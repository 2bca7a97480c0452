package com.iflytek.inputmethod.newui.view.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import com.iflytek.inputmethod.newui.control.contract.ResetListener;
import com.iflytek.inputmethod.newui.control.impl.ModeSwitchHandler;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateImpl;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin engine as FlyApp starts it: the default theme and layout packages come from the
 * assets, are installed under the data directory and parsed into the keyboards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinManagerTest {

    private static SkinManager start() {
        Application app = RuntimeEnvironment.getApplication();
        Settings2.init(app);
        Configuration config = app.getResources().getConfiguration();
        ImeEnvironment.getInstance().onConfigurationChanged(config, app);
        SkinManager manager = SkinManager.getInstance();
        manager.initTheme(app, "skin/theme/package/theme_default.it",
                "skin/layout/package/layout_default.il");
        return manager;
    }

    /** All keys of a keyboard, in row order. */
    private static List<KeyStyleData> keysOf(LayoutArea area) {
        List<KeyStyleData> keys = new ArrayList<KeyStyleData>();
        collect(area, keys);
        return keys;
    }

    private static void collect(LayoutArea area, List<KeyStyleData> keys) {
        if (area instanceof LayoutData2) {
            keys.add(((LayoutData2) area).getMainKey());
            return;
        }
        ArrayList children = area.listItems(null);
        if (children != null) {
            for (Object child : children) {
                collect((LayoutArea) child, keys);
            }
        }
    }

    private static String labels(List<KeyStyleData> keys) {
        StringBuilder sb = new StringBuilder();
        for (KeyStyleData key : keys) {
            sb.append(key.getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void loadsDefaultSkinAndFindsPinyinKeyboard() {
        SkinManager manager = start();
        SkinStore store = manager.getSkinStore();
        assertNotNull(store);
        ThemeInfo theme = manager.getThemeInfo();
        assertNotNull(theme);
        // the bundled layout is in use, and its VERSION is a data format this app reads
        assertTrue(manager.getTheme() instanceof ThemeInfoData);
        assertEquals(0, manager.getTheme().compareVersion());

        ModeStateImpl state = new ModeStateImpl();
        state.setMode((byte) 1, InputModeType.Input_Method);
        state.setMode((byte) 2, InputModeType.Input_Layout);
        LayoutData index = store.getLayoutByState(state, false);
        assertEquals("PY26", index.getName());

        LayoutData layout = store.getLayout("PY26", false);
        List<KeyStyleData> keys = keysOf(layout.getLayoutData());
        assertTrue(labels(keys), labels(keys).startsWith("q w e r t y u i o p a s d f g h j k l LOGO z x c v b n m DEL"));
        assertEquals('q', keys.get(0).getWidth());
        assertEquals(-1007, keys.get(27).getWidth());
    }

    /**
     * The mode controller switches pinyin from the full keyboard (layout 2) to the nine keys
     * (layout 1, what the key code -1062 does) and the store gives the nine-key layout for the new state.
     */
    @Test
    public void switchesPinyinToNineKeys() {
        SkinStore store = start().getSkinStore();
        ModeSwitchHandler modes = new ModeSwitchHandler(new ResetListener() {
            @Override
            public void onReset() {
            }
        });
        modes.setLanguage((byte) 1);
        modes.setLayoutMode((byte) 2);
        assertEquals("PY26", store.getLayoutByState(modes.getInputMode(), false).getName());

        modes.setLayoutMode((byte) 1);
        LayoutData nine = store.getLayoutByState(modes.getInputMode(), false);
        assertEquals("PY9", nine.getName());
        List<KeyStyleData> keys = keysOf(store.getLayout("PY9", false).getLayoutData());
        assertEquals("' ABC DEF LOGO GHI JKL MNO 手写 PQRS TUV WXYZ 语音 26 123 表情 SYM 笔画 0 SPACE 候选 DEL ENTER", labels(keys));
        assertEquals('2', keys.get(1).getWidth());
        assertEquals(-1063, keys.get(12).getWidth());
    }
}
