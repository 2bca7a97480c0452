/*
 * Draws a popup balloon that shows either an icon or a text label over a background drawable or
 * fill color. setData must run first: it picks the padding, looks up a skin style map through
 * SkinManager's symbol data provider and caches the background, which onMeasure and onDraw then
 * read. onMeasure grows the view from padding plus content, with the background or bounds size as
 * a floor, and onDraw centers the icon or label inside the padding. Labels too wide for the padded
 * width are wrapped by separateLabel, which both measuring and drawing use, so both count lines
 * the same way.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.BalloonStyle;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleMap;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.data.bitmap.LayeredDrawable;
import com.iflytek.inputmethod.newui.view.draw.DrawHelper;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataProvider;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

public class AmplifyBallonView extends View {

	/**
	 * Fallback of 10 px on each side, used when the data has no bounds or its padding is all zero.
	 */
	private static final Rect defaultPadding;

	private BalloonStyle balloonData;
	private StyleMap styleHolder;

	// 文字或图标的内边距
	private Rect padding = defaultPadding;

	// 背景
	private Drawable background;

	/**
	 * Fill color used only when there is no background drawable; 0 means nothing is filled.
	 */
	private int backgroundColor;

	/**
	 * Reused buffer returned by separateLabel; each call clears it, so a returned list is only
	 * valid until the next call.
	 */
	private final ArrayList lines = new ArrayList();

	/**
	 * Splits the label into lines no wider than width using Paint.breakText, recording each line's
	 * measured width for centering. If not even one character fits, an empty line of the full
	 * width is added and that character is skipped, so the loop always advances and ends.
	 */
	private ArrayList separateLabel(Paint paint, String label, float width) {
		lines.clear();
		final float[] measuredWidth = new float[1];
		for (int i = 0; i < label.length();) {
			int charsInLine = paint.breakText(label, i, label.length(), true,
					width, measuredWidth);
			final int indexEnd = i + charsInLine;
			if (charsInLine > 0) {
				lines.add(new TextWidthPair(label.substring(i, indexEnd), measuredWidth[0]));
				i = indexEnd;
			} else {
				lines.add(new TextWidthPair("", width));
				i++;
			}
		}
		return lines;
	}

	static {
		defaultPadding = new Rect(10, 10, 10, 10);
	}

	public AmplifyBallonView(Context context) {
		super(context);
	}

	/**
	 * Call before measuring and drawing: both read balloonData without a null check.
	 */
	public final void setData(final BalloonStyle data) {
		balloonData = data;

		ElementBounds bounds = data.getBounds();
		// Padding from the bounds counts only if some side is non-zero; an all-zero or missing
		// rect falls back to the default.
		if (bounds != null) {
			Rect rect = bounds.getPadding();
			if (rect != null
					&& (rect.left != 0 || rect.top != 0 || rect.right != 0 || rect.bottom != 0)) {
				padding = rect;
			} else {
				padding = defaultPadding;
			}
		} else {
			padding = defaultPadding;
		}

		SymbolDataProvider dataProvider = SkinManager.getInstance().getSymbolDataProvider();
		if (dataProvider != null) {
			// The flag passed to both lookups is the landscape state from ImeEnvironment.
			boolean isPortrait = ImeEnvironment.getInstance().isScreenLandscape();
			ThemeResources holder = dataProvider.getSymbolData(isPortrait);
			if (holder != null) {
				styleHolder = holder.getStyleMap(data.getStyleKey(), isPortrait);
			}
		}

		// A style from the skin's style map takes precedence; the balloon's own style is the
		// fallback.
		StyleData styleData = null;
		if (styleHolder != null) {
			styleData = styleHolder.getStyleData();
		}
		if (styleData == null) {
			styleData = data.getStyle();
		}

		// A background drawable wins over a color; a zero color leaves backgroundColor as it was.
		Drawable drawable = styleData.getBackgroundDrawable();
		if (drawable != null) {
			background = drawable;
		} else {
			background = null;
			final int color = styleData.getBackgroundColor();
			if (color != 0) {
				backgroundColor = color;
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		// Tint from the style map, 0 when there is none.
		int tintColor = 0;
		if(styleHolder !=null){
			tintColor = styleHolder.getTintColor();
		}

		if (this.background != null) {
			// Layered drawables get a border tint from the default color plus the style tint;
			// other drawables get the style tint, or the default color when that tint is 0.
			if (this.background instanceof LayeredDrawable) {
				DrawHelper.tintDrawableWithBorder(this.background, SkinUtils.getDefaultColor(), tintColor);
				DrawHelper.drawDrawableAt(canvas, this.background, 0, 0, width, height, -1);
			} else {
				tintColor = tintColor != 0 ? tintColor : SkinUtils.getDefaultColor();
				DrawHelper.tintDrawable(this.background, tintColor);
				DrawHelper.drawDrawableAt(canvas, this.background, 0, 0, width, height, -1);
			}
		} else {
			if (this.backgroundColor != 0) {
				DrawHelper.drawFillRect(canvas, PaintCreator.obtainAntiAliasPaint(), this.backgroundColor, 0.0f, 0.0f, width, height, 0.0f, 0.0f, -1);
			}
		}

		String label = null;
		Drawable icon = null;

		if (this.balloonData != null) {
			label = this.balloonData.getLabel();
			icon = this.balloonData.getIcon();
		}

		// An icon, when present, is drawn instead of the label, centered in the padded area at its
		// intrinsic size. Example: width 100, padding 10 each side, icon 40 wide: spaceWidth =
		// (100 - 20 - 40) / 2 = 20, x1 = 30, x2 = 30, so it spans 30 to 70.
		if(icon !=null){
			int spaceWidth = (width - padding.left - padding.right - icon.getIntrinsicWidth()) / 2;
			int x1 = spaceWidth + padding.left;
			int x2 = width - icon.getIntrinsicWidth() - x1;

			int spaceHeight = ((height - padding.top - padding.bottom) - icon.getIntrinsicHeight()) / 2 + padding.top;
			int y1 = spaceHeight;
			int y2 = height - icon.getIntrinsicHeight() - y1;
			DrawHelper.tintDrawable(icon,SkinUtils.getDefaultColor());
			DrawHelper.drawDrawableAt(canvas,icon,x1,y1, width - x2, height - y2,-1);
		} else if (label != null) {
			// Text color comes from the balloon's text style, overridden by the style map's text
			// style when one exists; the size comes only from the balloon's.
			StyleData styleData = this.balloonData.getTextStyle();
			int color = styleData.getTextColor();

			if(styleHolder != null){
				StyleData styleMapData = styleHolder.getTextStyle();
				if(styleMapData != null){
					color = styleMapData.getTextColor();
				}
			}

			int fontSize = styleData.getTextSize();
			// In single-hand mode the font is scaled by the input layout ratio, as onMeasure does
			// too.
			if(ImeEnvironment.getInstance().isSingleHandEnabled()) {
				float scale = ImeEnvironment.getInstance().getInputLayoutRatio();
				if (scale > 0.0f) {
					fontSize = (int) (fontSize * scale);
				}
			}
			Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
			paint.setColor(color);
			paint.setTextSize(fontSize);
			float textWidth = paint.measureText(label);
			Paint.FontMetricsInt fm = PaintCreator.getFontMetricsInt(paint);
			// xMiddle is the left edge that centers the whole label; a value below padding.left
			// means it does not fit. Example: width 100, padding 10, text 90 wide: 10 + (10 - 20)
			// / 2 = 5, so the label is wrapped into lines at most 80 wide.
			float xMiddle = padding.left + ((width - textWidth) - padding.left - padding.right) / 2.0f;
			int actualHeight = fm.bottom - fm.top;
			if (xMiddle < padding.left) {
				int totalWidth = width - padding.left - padding.right;
				ArrayList textLines = separateLabel(paint, label, totalWidth);
				assert textLines.size() > 0 : "separate label in BalloonView's onDraw(...)"
						+ " has bad result";

				// The subtracted term is zero, so the block height is line count times line
				// height.
				float totalHeight = textLines.size() * actualHeight - (actualHeight - actualHeight);
				float yMiddle = padding.top + ((height - totalHeight) - padding.top - padding.bottom) / 2.0f;
				// A block taller than the space starts at the top padding rather than above it;
				// lines whose descent would cross the bottom padding are not drawn.
				final float top = yMiddle < padding.top ? padding.top : yMiddle;
				float baseline = top - fm.top;

				for (Object o : textLines) {
					TextWidthPair item = (TextWidthPair) o;
					if (baseline + fm.bottom > height - padding.bottom) {
						break;
					}
					if (item != null) {
						// Each wrapped line is centered by its own measured width.
						xMiddle = padding.left + (totalWidth - item.width) / 2.0f;
						canvas.drawText(item.text, xMiddle, baseline, paint);
						baseline += actualHeight;
					}
				}
			} else {
				// A single line is centered vertically between the paddings; baseline = top -
				// fm.top because fm.top is negative, lying above the baseline.
				float yMiddle = padding.top + ((height - fm.bottom + fm.top) - padding.top - padding.bottom) / 2.0f;
				final float top = yMiddle < padding.top ? padding.top : yMiddle;
				float baseline = top - fm.top;

				canvas.drawText(label, xMiddle, baseline, paint);
			}

		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// An EXACTLY width spec takes both spec sizes as they are, even the height, and skips
		// content measurement.
		if (widthMode == MeasureSpec.EXACTLY) {
			setMeasuredDimension(widthSize, heightSize);
			return;
		}

		int fontSize = this.balloonData.getTextStyle().getTextSize();
		if(ImeEnvironment.getInstance().isSingleHandEnabled()) {
			float scale = ImeEnvironment.getInstance().getInputLayoutRatio();
			if (scale > 0.0f) {
				fontSize = (int) (fontSize * scale);
			}
		}
		Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
		paint.setTextSize(fontSize);
		Paint.FontMetricsInt fontMetrics = PaintCreator.getFontMetricsInt(paint);

		// Starts from the padding and adds the icon or label; the background's intrinsic size, or
		// else the bounds size, is a lower limit.
		int measuredWidth = padding.left + padding.right;
		int measuredHeight = padding.top + padding.bottom;
		final int maxWidth = ImeEnvironment.getInstance().getScreenWidth();
		final int maxHeight = ImeEnvironment.getInstance().getScreenHeight();

		int desiredWidth, desiredHeight;
		if (this.background != null) {
			desiredWidth = this.background.getIntrinsicWidth();
			desiredHeight = this.background.getIntrinsicHeight();
		} else {
			ElementBounds bounds = this.balloonData.getBounds();
			desiredWidth = bounds != null ? (int) bounds.getWidth() : 0;
			desiredHeight = bounds != null ? (int) bounds.getHeight() : 0;
		}

		Drawable icon = this.balloonData.getIcon();
		String label = this.balloonData.getLabel();

		if (icon != null) {
			measuredWidth += icon.getIntrinsicWidth();
		} else if (!TextUtils.isEmpty(label)) {
			float width = paint.measureText(label);
			measuredWidth += width;
		}


		if (measuredWidth < desiredWidth) {
			measuredWidth = desiredWidth;
		}

		// A larger spec size, or any AT_MOST spec, replaces the content width; the screen width
		// then caps the result.
		if (widthSize > measuredWidth || widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = widthSize;
		}

		if (measuredWidth > maxWidth) {
			measuredWidth = maxWidth;
		}

		// Height is worked out after width because the label is wrapped at the final width minus
		// padding, giving line height times line count.
		if (icon != null) {
			measuredHeight += icon.getIntrinsicHeight();
		} else if (!TextUtils.isEmpty(label)) {
			int realWidth = measuredWidth - padding.left - padding.right;
			ArrayList lines = separateLabel(paint, label, realWidth);
			measuredHeight += (fontMetrics.bottom - fontMetrics.top) * lines.size();
		}

		if (measuredHeight < desiredHeight) {
			measuredHeight = desiredHeight;
		}

		// Same rule as for width: a larger or AT_MOST spec wins, then the screen height caps it.
		if (heightSize > measuredHeight || heightMode == MeasureSpec.AT_MOST) {
			measuredHeight = heightSize;
		}

		if (measuredHeight > maxHeight) {
			measuredHeight = maxHeight;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}
}
