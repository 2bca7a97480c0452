package com.iflytek.inputmethod.operation;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The app's remote configuration and notices: the handler FlyApp sets up fetches the run
 * configuration (the terminal uid and the permissions) and then the notices, which reach the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class BlcOperationHandlerTest {
    private BusinessServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        ImeEnvironment.getInstance().getAppConfig().setNoticeUrl(server.baseUrl() + "/do.aspx");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesConfigThenNotices() throws Exception {
        BlcOperationHandler handler = ImeEnvironment.getInstance().getEnvironmentListener();

        handler.checkGetConfig(false);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                String uid = Settings2.getTerminalUid();
                return uid != null && uid.startsWith("u");
            }
        });

        handler.fetchNotice(false);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                return MenuManager.getInstance().hasItemOfType(ListMenuData.ListMenuDataType.NOTIFY);
            }
        });
    }
}
