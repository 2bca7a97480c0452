package com.iflytek.inputmethod.newui.view.skin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateImpl;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules of the skin files the parsers rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinUtilsTest {

    @Test
    public void sizesAreSharesOfTheBaseOrPixels() {
        assertEquals(48f, SkinUtils.parseDimension("10%", 480f, true), 0.001f);
        assertEquals(48f, SkinUtils.parseDimension("10%p", 480f, false), 0.001f);
        assertEquals(30f, SkinUtils.parseDimension("15px", 480f, 2f, true), 0.001f);
        // a share is not scaled, and a missing size is -1
        assertEquals(48f, SkinUtils.parseDimension("10%", 480f, 2f, true), 0.001f);
        assertEquals(-1f, SkinUtils.parseDimension(" ", 480f, true), 0.001f);
    }

    @Test
    public void colorsAndCodes() {
        assertEquals(0xFF3366CC, SkinUtils.parseColor("#3366CC"));
        assertEquals(0x803366CC, SkinUtils.parseColor("0x803366CC"));
        assertEquals('q', SkinUtils.parseCode("'q'"));
        assertEquals(-1007, SkinUtils.parseCode("-1007"));
        assertArrayEquals(new int[] {97, -1063}, SkinUtils.parseCodes("'a', -1063"));
        assertArrayEquals(new String[] {"a", "", "b"}, SkinUtils.split("a, ,b", ','));
        assertArrayEquals(new String[] {"a", "b"}, SkinUtils.splitNonEmpty("a, ,b", ','));
    }

    @Test
    public void modeStatesMatchOnTheFlagsTheyName() {
        ModeStateSetImpl nineKeys = new ModeStateSetImpl();
        nineKeys.parse("S1_1|S2_1");
        ModeStateImpl state = new ModeStateImpl();
        state.setMode((byte) 1, InputModeType.Input_Method);
        state.setMode((byte) 1, InputModeType.Input_Layout);
        state.setMode((byte) 3, InputModeType.Input_Panel);
        assertTrue(nineKeys.contains(state));
        state.setMode((byte) 2, InputModeType.Input_Layout);
        assertFalse(nineKeys.contains(state));
        // S3 is the third flag in InputModeType order
        assertEquals(3, InputModeType.Input_Panel.ordinal() + 1);
        assertEquals(3, new ModeStateImpl("S3_3").getMode(InputModeType.Input_Panel));
    }

    @Test
    public void packagesTellThemeFromLayout() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeData theme = SkinUtils.readAssetPackageInfo(app, "skin/theme/package/theme_xiaomi.it");
        assertTrue(theme instanceof ThemeInfo);
        assertEquals(ThemeInfo.LayoutSupport.INTERNAL_REPLACE, ((ThemeInfo) theme).getLayoutSupport());
        assertEquals("default", ((ThemeInfo) theme).getInnerLayouts()[0]);
        ThemeData layout = SkinUtils.readAssetPackageInfo(app, "skin/layout/package/layout_default.il");
        assertTrue(layout instanceof ThemeInfoData);
        assertEquals("default", layout.getId());
        assertNull(SkinUtils.readAssetPackageInfo(app, "skin/layout/package/missing.il"));
    }

    @Test
    public void manifestListsShippedPackages() {
        SkinManifest manifest = new SkinManifest(RuntimeEnvironment.getApplication(),
                "skin/layout/package/layoutmanifest.ini", "Layout_Manifest");
        assertEquals(5.0f, manifest.getVersion("default"), 0.001f);
        assertEquals("skin/layout/package/layout_default.il", manifest.getPath("default"));
        assertEquals(0f, manifest.getVersion("nostalgia"), 0.001f);
    }
}
