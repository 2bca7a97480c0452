/*
 * Handles what happens when the user picks an expression on the keyboard, and keeps the pack list
 * for the app being typed into. ExpressionManager2 holds the packs and the per-app choice. This
 * class asks it about the current editor's package and version, reloads on a change of screen
 * orientation, and opens the download page when nothing matches. commitExpression routes each item
 * by its index to a text commit, a clipboard paste, or one of the share actions the constructor
 * chose by SDK level. Tip toasts are gated by lastTip and tipEnabled, which refresh resets after a
 * successful reload.
 */
package com.iflytek.inputmethod.expression;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.ExpressionUtil;
import com.iflytek.util.system.BaseEnvironment;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ExpressionManager
{
	private Context context;
	private ImeWindowHost processor;
	private ExpressionManager2 store;
	private InputController candidatePanel;
	private PasteHandler handler;
	private ShareAction pathSender;
	private ShareAction bitmapSender;

	/**
	 * State from the last tip request. A toast shows only while it is 0.
	 */
	private int lastTip;
	/**
	 * Cleared after one tip is shown and set again only by refresh, so at most one tip appears per
	 * refresh.
	 */
	private boolean tipEnabled = true;
	private Toast toast;
	/**
	 * Orientation at the last load. getExpressionList compares it with the current orientation to
	 * reload after a rotation.
	 */
	private boolean landscape;
	/**
	 * Last image decoded by saveBitmapAsJpg.
	 */
	private Bitmap previewBitmap;

	public ExpressionManager(ImeWindowHost processor,
			InputController candidatePanel, Context context)
	{
		this.processor = processor;
		this.candidatePanel = candidatePanel;
		this.context = context;
		this.store = new ExpressionManager2(context, processor);

        final ImeEnvironment host = ImeEnvironment.getInstance();
        // The path sender is ShareToQqAction below DONUT and ModernPathSender otherwise. The
        // bitmap sender is null below DONUT, LegacyBitmapSender below FROYO and ShareOtherAction
        // from FROYO on, so index 6 does nothing on the oldest systems.
        pathSender = host.getSdkVersion() < Build.VERSION_CODES.DONUT
				? new ShareToQqAction(this.processor, context) : new ModernPathSender(this.processor, context);
		bitmapSender = host.getSdkVersion() < Build.VERSION_CODES.DONUT
				? null : (host.getSdkVersion() < Build.VERSION_CODES.FROYO
						? new LegacyBitmapSender(this.processor, context)
						: new ShareOtherAction(this.processor, context));

		this.lastTip = 0;
		this.handler = new PasteHandler(this.processor);
	}

	// writes the image as a jpg on a white background next to the source file
	private String saveBitmapAsJpg(String path)
	{
		// If the file can't be decoded, the original path is returned unchanged.
		this.previewBitmap = BitmapUtils.createBitmapFromFile(path);

		if (previewBitmap != null)
		{
			// The jpg sits beside the source, so "dir/a" becomes "dir/a.jpg". An existing one is
			// reused without being drawn again.
			String target = path + ".jpg";
			File tempFile = new File(target);
			if (!tempFile.exists())
			{
				try
				{
					tempFile.createNewFile();
				}
				catch (IOException e)
				{
				}
				FileOutputStream fout = null;
				try
				{
					fout = new FileOutputStream(tempFile);
				}
				catch (FileNotFoundException e)
				{
					// If the file can't be opened for writing, the original path is returned
					// instead of the jpg path.
					return path;
				}
				Bitmap jpg = Bitmap.createBitmap(previewBitmap);
				jpg = jpg.copy(Bitmap.Config.ARGB_8888, true);

				Canvas canvas = new Canvas(jpg);
				Paint paint = new Paint();

				// JPEG has no alpha, so white is painted first and the image drawn over it, and
				// transparent areas come out white.
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(previewBitmap, new Matrix(), paint);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();

				// Quality 100 is the highest the JPEG encoder takes.
				jpg.compress(Bitmap.CompressFormat.JPEG, 100, fout);

				try
				{
					fout.flush();
				}
				catch (IOException e1)
				{
				}
				try
				{
					fout.close();
				}
				catch (IOException e)
				{
				}
			}

			return target;
		}

		return path;
	}

	/**
	 * Returns true only when the store has at least one expression for the current editor's
	 * package and version. An unknown package gives false without opening the download page.
	 */
	private boolean loadExpressions(BaseEnvironment host)
	{
        boolean hasExp = false;
		try
		{
			// Orientation is recorded before the query, so even a failed load keeps
			// getExpressionList from retrying until the next rotation.
			landscape = host.isScreenLandscape();
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(processor
					.getInputMethodService().getCurrentInputEditorInfo().packageName,
					0);
			String packageName = info.packageName;
			int versionCode = info.versionCode;
            ArrayList<com.iflytek.inputmethod.newui.entity.data.ExpressionItem> items = store.queryExpressions(
					packageName, versionCode, landscape);

			if (items != null && !items.isEmpty())
			{
                // Sort indexes follow the store's order: the first item gets 0 and the third gets
                // 2.
                int index = 0;
				for (com.iflytek.inputmethod.newui.entity.data.ExpressionItem item : items)
				{
					item.setSortIndex(index++);
				}
                hasExp = true;
			}
			else
			{
                // no expressions for this app, open the download page
				openExpressionDownload();
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		return hasExp;
	}

	/**
	 * If the editor package isn't found, the intent still starts, with version 0 and a null
	 * package.
	 */
	public final void openExpressionDownload()
	{
		PackageInfo info = null;

		try
		{
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageInfo(processor.getInputMethodService()
					.getCurrentInputEditorInfo().packageName,
					0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		int versionCode = 0;
		String packageName = null;
		if (info != null)
		{
			versionCode = info.versionCode;
			packageName = info.packageName;
		}

		String categoryId = ExpressionManager2.getCurrentExpressionId();
		// The candidate view is hidden before the settings intent starts.
		processor.hideCandidateView();

		Intent intent = SettingClassFinderHolder.getFinder().createIntent(
				2000, context);
		intent.putExtra("Expression_Min_Version", versionCode);
		intent.putExtra("Expression_Environment", packageName);
		intent.putExtra("Expression_AssetsId", categoryId);

		processor.startIntent(intent);
	}

	/**
	 * States 1 to 5 each pick a message, and any other state shows nothing. The previous toast is
	 * handed to DisplayUtils and its result is kept for the next call.
	 */
	public final void showTipToast(int state)
	{
		switch (state)
		{
			case 1 :
				toast = DisplayUtils.showToastTip(context, toast,
						ResourceIds.expression_nosupport);
				break;

			case 2 :
				toast = DisplayUtils.showToastTip(context, toast,
						ResourceIds.expression_versionmin);
				break;

			case 3 :
				toast = DisplayUtils.showToastTip(context, toast,
						ResourceIds.expression_otherversionmin);
				break;

			case 4 :
				toast = DisplayUtils.showToastTip(context, toast,
						ResourceIds.expression_nosupport_qq);
				break;

			case 5 :
				toast = DisplayUtils.showToastTip(context, toast,
						ResourceIds.expression_nosupport_weixin);
				break;

			default :
				break;
		}
	}

	/**
	 * Acts on item.getIndex(): 0 and 4 copy text to the clipboard and paste it, 1 commits a jpg
	 * path, 2 and 3 commit text, and 5 to 7 share an image. Any other index does nothing.
	 */
	public final void commitExpression(ExpressionItem item, Context context)
	{
		if (item == null)
			return;

		String text1 = item.getMapping();
		String text2 = null;

		// A mapping may hold two forms joined by "#sep#". "a#sep#b" gives text1 "a" and text2 "b",
		// while "a#sep#" splits into one part, so both become "a".
		if (text1 != null && text1.contains("#sep#"))
		{
			String[] out = text1.split("#sep#");
			if (out != null)
			{
				text1 = out[0];
				text2 = out[out.length - 1];
			}
		}

		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		switch (item.getIndex())
		{
			case 0 :
				if (text1 == null || text1.length() == 0)
					break;

				clipboard.setText(text1);
				// Message 0 reaches PasteHandler after 200 ms, once the clipboard holds the text.
				handler.sendEmptyMessageDelayed(0, 200);
				break;

			case 1 :
				String path = item.getImagePath();
				path = saveBitmapAsJpg(path);
				processor.getInputConnection().commitText(path, 0);
				break;

			case 2 :
				// comma separated hex code points
				String[] mappings = TextUtils.split(text1, ",");
				if (mappings != null)
				{
					InputConnection con = processor.getInputConnection();
					char[] unicodes = new char[mappings.length];
					for (int i = 0; i < mappings.length; i++)
					{
						unicodes[i] = (char) Integer.valueOf(mappings[i], 16).intValue();
					}
					con.commitText(new String(unicodes), 0);
				}
				break;

			case 3 :
				InputConnection con = processor.getInputConnection();
				ImeEnvironment gi = ImeEnvironment.getInstance();
				// From JELLY_BEAN on, the second form is preferred and decoded as hex code points.
				// Older systems, and mappings without a second form, commit text1 as it stands.
				if (gi.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN)
				{
					if (text2 != null)
					{
						mappings = TextUtils.split(text2, ",");
						char[] unicodes = new char[mappings.length];
						for (int i = 0; i < mappings.length; i++)
						{
							unicodes[i] = (char) Integer.valueOf(mappings[i], 16).intValue();
						}
						con.commitText(new String(unicodes), 0);
					}
					else
					{
						if (text1 != null)
						{
							con.commitText(text1, 0);
						}
					}
				}
				else
				{
					if (text1 != null)
					{
						con.commitText(text1, 0);
					}
				}
				break;

			case 4 :
				mappings = TextUtils.split(text1, ",");
				if (mappings != null)
				{
					char[] unicodes = new char[mappings.length];
					for (int i = 0; i < mappings.length; i++)
					{
						unicodes[i] = (char) Integer.valueOf(mappings[i], 16).intValue();
					}
					String text = new String(unicodes);
					// An empty mapping gives an empty string, which is not copied.
					if (text.length() != 0)
					{
						clipboard.setText(text);
						handler.sendEmptyMessageDelayed(0, 200);
					}
				}
				break;

			case 5 :
				path = item.getImagePath();
				path = saveBitmapAsJpg(path);
				if (pathSender != null)
					pathSender.share(path);
				break;

			case 6 :
				path = item.getImagePath();
				// The image must decode before it is shared. Index 7, by contrast, shares the raw
				// path without checking or converting it.
				if (BitmapUtils.createBitmapFromFile(path) != null)
				{
					if (bitmapSender != null)
						bitmapSender.share(path);
				}
				break;

			case 7 :
				path = item.getImagePath();
				if (pathSender != null)
					pathSender.share(path);
				break;

			default :
				break;
		}
	}

	public final void setCandidatePanel(InputController cp)
	{
		this.candidatePanel = cp;
	}

	public final String getExpressionPath()
	{
		String packageName = ExpressionUtil.getPackageName(context, processor);
		return store.getCategoryResId(packageName);
	}

	/**
	 * Stores rid as the current app's pack only when it differs from the stored one, then flushes
	 * the candidate input. Nothing happens if the editor package isn't found.
	 */
	public final void saveExpression(String rid, int state)
	{
		String packageName = null;
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(processor
					.getInputMethodService().getCurrentInputEditorInfo().packageName,
					0);
			packageName = info.packageName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return;
		}

		String resId = store.getCategoryResId(packageName);
		if (!rid.equals(resId))
		{
			// State 0 also resets lastTip, so a later showTipIfNeeded can show a toast again if
			// tipEnabled allows it.
			if (state == 0)
				lastTip = state;
			store.putCategoryResId(packageName, rid, state);
			candidatePanel.flushInput();
		}
	}

	public final ExpressionGroup getCurrentExpression()
	{
		return store.getCurrentExpression();
	}

	/** The pack the keyboard shows (the expression panel's model). */
	public final ExpressionGroup getModel()
	{
		return getCurrentExpression();
	}

	/** The installed packs, one item each, for the pack bar of the expression panel. */
	public final ArrayList getItems()
	{
		return getExpressionList();
	}

	/** The res id of the pack chosen for the current app: the one the pack bar marks. */
	public final String getTitle()
	{
		return getExpressionPath();
	}

	/** The pack at index leaves the pack bar's list (the installed pack itself stays). */
	public final void removeIndex(int index)
	{
		ArrayList items = getExpressionList();
		// Indexes outside the list are ignored.
		if (items != null && index >= 0 && index < items.size())
		{
			items.remove(index);
		}
	}

	/**
	 * Example after refresh, with lastTip 0 and tipEnabled true: a call with 2 shows the version
	 * toast, clears tipEnabled and sets lastTip to 2. Later calls then show nothing until refresh
	 * runs again, while lastTip still takes each new state.
	 */
	public final void showTipIfNeeded(int state)
	{
		if (lastTip == 0 && tipEnabled)
		{
			switch (state)
			{
				case 1 :
					toast = DisplayUtils.showToastTip(context, toast,
							ResourceIds.expression_nosupport);
					break;

				case 2 :
					toast = DisplayUtils.showToastTip(context, toast,
							ResourceIds.expression_versionmin);
					break;

				case 3 :
					toast = DisplayUtils.showToastTip(context, toast,
							ResourceIds.expression_otherversionmin);
					break;

				case 4 :
					toast = DisplayUtils.showToastTip(context, toast,
							ResourceIds.expression_nosupport_qq);
					break;

				case 5 :
					toast = DisplayUtils.showToastTip(context, toast,
							ResourceIds.expression_nosupport_weixin);
					break;

				default :
					break;
			}

			tipEnabled = false;
		}
		lastTip = state;
	}

	public final ArrayList getExpressionList()
	{
		ImeEnvironment ig = ImeEnvironment.getInstance();

		// Reloads only when the orientation has changed since loadExpressions last ran. landscape
		// starts false, so a first call in portrait skips the reload.
		if (landscape != ig.isScreenLandscape())
		{
			loadExpressions(ig);
		}

		return store.getExpressionList();
	}

	public final void refresh()
	{
		// Needs a usable SD card; without one, only an error tip is shown.
		if (SDCardHelper.checkSDCardStatus())
		{
			if (loadExpressions(ImeEnvironment.getInstance()))
			{
				// Cache and tip state are reset only after a load that found expressions.
				store.clearResCache();
				tipEnabled = true;
				lastTip = 0;
				candidatePanel.clearComposition();
			}
			// The log event is sent whether or not the load found anything.
			IFlyLogger.collect(3, "1121", (long) 1);
		}
		else
		{
			processor.showTip(ResourceIds.error_sdcard_invalid);
		}
	}
}
