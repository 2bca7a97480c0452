package com.iflytek.inputmethod.newui.view.skin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbgTest {
  @Test public void t() throws Exception {
    android.content.Context c = RuntimeEnvironment.getApplication();
    java.util.Map<String, byte[]> m = SkinUtils.readZip(c.getAssets().open("skin/theme/package/theme_xiaomi.it"));
    System.out.println("entries " + m.keySet());
    byte[] b = m.get("theme_xiaomi/theme_info.ini");
    IniSkin s = new IniSkin(new java.io.ByteArrayInputStream(b));
    System.out.println("loaded=" + s.isLoaded() + " sections=" + s.getSections());
    System.out.println("info=" + com.iflytek.inputmethod.newui.entity.data.ThemeInfo.fromStream(new java.io.ByteArrayInputStream(b)));
  }
}
