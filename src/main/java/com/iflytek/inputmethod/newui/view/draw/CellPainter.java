/*
 * Paints a keyboard page onto a Canvas in three passes: the page background, then each enabled
 * key, then each enabled function block. Every style is looked up for one styleState, preferring
 * the StyleTable skin and falling back to the style stored in the layout data. A drawable is
 * tinted at most once per element, with a flag on the element as the marker, before it is drawn.
 * Key text is centred, ellipsized or wrapped depending on the page's mode count and normal-mode
 * flag, and wrapped lines go through the shared lineBuffer.
 */
package com.iflytek.inputmethod.newui.view.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.ElementData;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MultiStyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData.TextAlign;
import com.iflytek.inputmethod.newui.entity.data.StyleData.TextStyle;
import com.iflytek.inputmethod.newui.entity.data.StyleTable;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

/**
 * 绘制一个单元（如按键），包括绘制功能块。<br>
 */
public final class CellPainter
{
	/**
	 * Scratch list for wrapped key text, shared by all drawPage calls; it is cleared before each
	 * wrap so lines from an earlier key never carry over.
	 */
	private static final ArrayList lineBuffer = new ArrayList();

	public CellPainter()
	{
	}

	//绘制单个矩形样式的cell
	private static void drawCell(Canvas canvas, StyleData style,
			ElementBounds area, int selectedColor)
	{
		if (null == area || null == style)
		{
			return;
		}

		// Margin entries 0 and 1 are passed on as left and right; a style without margins uses 0
		// for both.
		float[] margin = style.getMargins();
		float marginLeft = null != margin ? margin[0] : 0;
		float marginRight = null != margin ? margin[1] : 0;
		final Paint paint = PaintCreator.obtainAntiAliasPaint();
		float left = area.getX();
		float top = area.getY();
		float right = area.getX() + area.getWidth();
		float bottom = area.getY() + area.getHeight();
		// The drawable is tried first, and the rounded rectangle is filled with the background
		// color only when drawDrawableAt reports false.
		if (!DrawHelper.drawDrawableAt(canvas, style.getDrawable(), (int) left,
				(int) top, (int) right, (int) bottom, selectedColor))
		{
			DrawHelper.drawFillRoundRect(canvas, paint, style.getBackgroundColor(),
					area.getBoundsF(), marginLeft, marginRight,
					selectedColor);
		}
		// A stroke color of 0 means no outline is drawn.
		if (0 != style.getStrokeColor())
		{
			DrawHelper.drawStrokeRoundRect(canvas, paint, style.getStrokeColor(),
					area.getBoundsF(), marginLeft, marginRight);
		}
	}

	/**
	 * 绘制键位控制。<br>
	 * 
	 * @param canvas
	 *            展示的画布。<br>
	 * @param page
	 *            有效的键盘页面。<br>
	 * @param selectedColor
	 *            selectColored 样式的图片着色。<br>
	 */
	public static void drawPage(Canvas canvas, LayoutData2 page,
			StyleTable skin, int styleState, int keySelected, int selectedColor)
	{
		// The page is laid out at origin 0,0 when it is not dirty, before its bounds are read
		// below.
		if (!page.isDirty())
		{
			page.layout(0, 0);
		}
		// The skin style wins and the layout's style is the fallback; pageStyle can still be null,
		// and drawCell then returns without drawing the background.
		StyleData pageStyle = skin != null ? skin.getStyle(styleState) : null;
		if (pageStyle == null)
		{
			pageStyle = page.getStyle(styleState); // 使用布局中的数据
		}
		if (null != page && null != pageStyle)
		{
			if (!page.isHidden())
			{
				// The hidden flag works as a tint-once marker: the drawable is tinted only while
				// the flag is false, and setting it makes later frames skip the tint. The tint is
				// selectedColor for select-colored styles, otherwise 0.
				page.setHidden(true);
				int selectColor = pageStyle.isSelectColored() ? selectedColor : 0;
				DrawHelper.tintDrawable(pageStyle.getDrawable(), selectColor);
			}
		}

		//绘制背景
		drawCell(canvas, pageStyle, page.getBounds(), keySelected);

		//绘制按键
		SparseArray keyItems = page.getKeyItems();
		if (null != keyItems)
		{
			final boolean normalMode = page.isNormalMode();
			final int modeCount = page.getMode();
			final float pageHeight = page.getBounds().getHeight();
			final float pageTop = page.getBounds().getY();

			final int size = keyItems.size();
			for (int i = 0; i < size; ++i)
			{
				KeyStyleData keyData = (KeyStyleData) keyItems.valueAt(i);
				// Disabled keys get neither background nor text.
				if (!keyData.isEnabled())
				{
					continue;
				}
				StyleData style = keyData.getStyle(styleState);

				int fontColor = 0;
				if (null != style)
				{
					fontColor = style.getTextColor();
				}
				final int fontSize = keyData.getTextSize();

				StyleData textStyle = null;
				if (skin != null)
				{
					textStyle = skin.getKeyStyle(keyData.getStyleId(), styleState); // 获取字体信息
					if (textStyle != null)
					{
						final int color = textStyle.getTextColor();
						if (color != 0)
						{
							// Keeps fontColor's alpha combined with the skin color's alpha, and
							// takes the skin color's RGB. Example: fontColor 0x80000000 becomes
							// 0x80FFFFFF, and ANDing with 0xFF112233 gives 0x80112233.
							fontColor = (fontColor | 0xFFFFFF) & color;
						}

						final int textSize = textStyle.getTextSize(); // 这个不是内置的字号大小
						// When the skin text size differs from the key's, the dirty flag is
						// cleared and the page items are laid out again with the skin size.
						if (fontSize != textSize)
						{
							page.clearDirty();
							page.layoutItems(0, 0, textSize);
							textStyle.setTextSize(textSize);
						}
					}
				}
				// Without a skin text style, the key's own style supplies the underline and
				// select-color settings.
				if (textStyle == null)
				{
					textStyle = style;
				}

				style = keyData.getStyle(styleState);
				ElementBounds area = keyData.getBounds();
				if (null == style || null == area)
				{
					continue;
				}

				float left = area.getX();
				float top = area.getY();
				float right = area.getX() + area.getWidth();
				float bottom = area.getY() + area.getHeight();
				if (null != keyData)
				{
					if (!keyData.isSelected())
					{
						keyData.setSelected(true);

						// The key's drawable gets selectedColor only when both the key style and
						// the text style are select-colored; otherwise it is tinted with 0.
						int colored = style.isSelectColored()
								&& (null == textStyle || textStyle.isSelectColored())
								? selectedColor : 0;
						DrawHelper.tintDrawable(style.getDrawable(), colored);
					}
				}
				// When drawStyleBackground reports true, the key's text is not drawn.
				if (DrawHelper.drawStyleBackground(canvas, style, (int) left,
						(int) top, (int) right, (int) bottom))
				{
					continue;
				}

				Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());
				paint.setTextSize(keyData.getTextSize());
				paint.setColor(fontColor);
				Rect padding = area.getPadding();
				// Padding only moves the start point used by drawTextAt; centred and wrapped text
				// use the area bounds instead.
				if (null != padding)
				{
					left += padding.left;
					top += padding.top;
				}

				String text = keyData.getText();

				if (!TextUtils.isEmpty(text))
				{
					if (textStyle.getTextStyle() == TextStyle.UNDERLINE)
					{
						//将符号在绘制文本时先加入下划线
						paint.setUnderlineText(true);
					}
					else
					{
						paint.setUnderlineText(false);
					}

					// With one mode, normal mode centres the text; otherwise the text is cut to
					// the area width plus 0.5 with a trailing "..." and drawn at the padded
					// corner. With more modes, text wider than the area is wrapped using modeCount
					// and the page height, and text that fits falls through to drawTextAt.
					if (1 == modeCount)
					{
						if (normalMode)
						{
							//居中绘制。
							DrawHelper.drawCenteredText(canvas, paint, text,
									area.getBoundsF());
							continue;
						}

						//对文字超出进行更多处理，注意0.5的误差。
						text = DrawHelper.ellipsizeText(paint, text,
								area.getWidth() + 0.5f, "...", false);
					}
					else if (paint.measureText(text) > area.getWidth())
					{
						//多行显示
						lineBuffer.clear();

						//带误差
						DrawHelper.wrapTextToFit(paint, text, modeCount,
								area.getWidth() + 0.5f, pageHeight - 0.5f,
								lineBuffer);

						DrawHelper.drawMultiLineText(canvas, paint, lineBuffer,
								area, pageTop, pageHeight,
								TextAlign.LEFT);

						continue;
					}

					DrawHelper.drawTextAt(canvas, paint, text, left, top);
				}
			}
		}

		//绘制功能块
		SparseArray multiStyles = page.getFuncItems();
		if (null != multiStyles)
		{
			final int size = multiStyles.size();
			for (int i = 0; i < size; ++i)
			{
				MultiStyleData multiStyle = (MultiStyleData) multiStyles
						.valueAt(i);
				if (!multiStyle.isEnabled())
				{
					continue;
				}

				//背景框
				multiStyle.isVisible();
				
				// Tints the active style's drawable once per element, then the cell is drawn with
				// keySelected as its color.
				StyleData activeData = multiStyle.getStyle2(styleState);
				applyStyleOnce(multiStyle, activeData, selectedColor);
				
				drawCell(canvas, multiStyle.getStyle2(styleState),
						multiStyle.getArea(), keySelected);
				
				// Text color and underline come from the skin's style for this gravity, then the
				// element's own style, then defaultStyle.
				StyleData style = skin!=null ? skin.getFuncStyle(
						multiStyle.getGravity(), styleState) : null;
				if (style == null)
				{
					style = multiStyle.getStyle(styleState);
				}

				boolean hint = multiStyle.isVisible();
				StyleData defaultStyle = multiStyle.getDefaultStyle();
				ElementBounds area = multiStyle.getArea();

				// Without a default style or an area, the block keeps its background cell but gets
				// no icon or text.
				if (defaultStyle == null || area == null)
				{
					continue;
				}

				if (style == null)
				{
					style = defaultStyle;
				}

				// When activeData was non-null, the earlier applyStyleOnce has already set the
				// element's selected flag, so this call tints only when that call returned early.
				applyStyleOnce(multiStyle, defaultStyle, hint?selectedColor:0);

				// The default drawable is drawn over the cell with -1 passed as the color.
				DrawHelper.drawDrawableAt(canvas, defaultStyle.getDrawable(), 
						(int) area.getX(), (int) area.getY(),
						(int) (area.getX() + area.getWidth()),
						(int) (area.getY() + area.getHeight()),
						-1);


				String text = multiStyle.getText();
				if (!TextUtils.isEmpty(text))
				{
					Paint paint = PaintCreator.createFontPaint(Settings2.getKeyFontsName());

					int fontSize = multiStyle.getTextSize();
					// A non-positive size on the element falls back to the default style's text
					// size.
					if (fontSize <=0)
					{
						fontSize = defaultStyle.getTextSize();
					}
					paint.setTextSize(fontSize);
	                paint.setColor(style.getTextColor());
	                if (style.getTextStyle() == TextStyle.UNDERLINE)
					{
						//将符号在绘制文本时先加入下划线
						paint.setUnderlineText(true);
					}
	                else
	                {
	                	paint.setUnderlineText(false);
	                }
	                
					// ellipsizeToRect may return null, and then no text is drawn.
					text = DrawHelper.ellipsizeToRect(paint, text,
							area.getBoundsF());
					if (null != text)
					{
						DrawHelper.drawCenteredText(canvas, paint, text,
								area.getBoundsF());
					}
				}
			}
		}
	}

	/**
	 * The element's selected flag serves as a tinted-once marker: the first call with a non-null
	 * style tints the drawable and sets the flag. Every later call does nothing, since nothing
	 * here clears the flag.
	 */
	private static void applyStyleOnce(ElementData ele, StyleData style, int selectColor)
	{
		if (ele == null || style == null)
		{
			return;
		}
	    if(!ele.isSelected())
	    {
	        ele.setSelected(true);
	        int color = style.isSelectColored() ? selectColor : 0;
	        DrawHelper.tintDrawable(style.getDrawable(), color);
	    }
    }
}
