package unnamed;

import android.view.KeyEvent;

/*!
 * 声明按键处理的接口事件处理的回调
 *
 */
public interface KeyEventHandler
{
	/**
	 * 按键处理
	 *
	 * @param keyCode 按键的code
	 * @param keyEvent 具体的按键事件
	 * @return 返回-true：按键消耗事件-false:按键传递到父窗口
	 */
	public abstract boolean onKeyDown(int keyCode, KeyEvent keyEvent);
}
