/*
 * Lays out the keyboard area in a given size and, in single-hand mode, builds a side keyboard of
 * two hand-switch keys next to the main layout. setSize stores the space, and applyLayout lets the
 * LayoutData size itself before applyLayoutInternal runs. applyLayoutInternal resolves the area's
 * margin, size and padding, then decides from settings and ImeEnvironment whether sliding applies.
 * It then places the main layout and the side keyboard, and finally offsets the layout through
 * layoutWithOffset. lastHand, slideOffset and the gap fields persist between passes and are read
 * by the next one.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;

public final class KeyboardLayout implements Cloneable
{
    /**
     * Side keyboard with the hand-switch keys; it stays null until a sliding pass builds it, and
     * applyLayout clears it so the next sliding pass rebuilds it.
     */
    private KeyboardData keyboard;
    
    private LayoutData layout;
    protected ElementBounds area;
    private StyleData style;
    
    private Context context;
    
    /**
     * Space size from setSize that applyLayoutInternal resolves the area against.
     */
    private int height = 0;
    private int width = 0;
    
    /**
     * Used as fractions of the area's size: touchX 0.8 on a 1000-wide area gives a main-layout
     * width of 800.
     */
    private float touchX;
    private float touchY;
    
    /**
     * sliderType of the previous applyLayoutInternal call; a change triggers a drawable swap on
     * the existing side keyboard.
     */
    private int lastHand;
    /**
     * Horizontal shift of the main layout, returned truncated to int by getSlideWidth.
     */
    private float slideOffset;
    /**
     * Computed only in the sliding branch; leftGap and handWidth are read again at the end of
     * every pass to widen the margin bounds, so they keep the last sliding values, or 0 before
     * any.
     */
    private int leftGap;
    private int rightGap;
    private int handWidth;
    private boolean sizeChanged;

    private ImeEnvironment processor;
    
    
    /**
     * Starts with the same no-background colour that the non-sliding branch sets.
     */
    public KeyboardLayout(Context context)
    {
        this.context = context;
        processor = ImeEnvironment.getInstance();
        style = new StyleData();
        style.setBackgroundColor(this.context.getResources().getColor(ColorResIds.display_input_no_bg_color));
    }
    
    
    /**
     * super.clone copies fields shallowly; then layout, keyboard, area and style are replaced by
     * their own copies while context and processor stay shared. Returns null if clone throws.
     */
    private KeyboardLayout copyLayout()
    {
        KeyboardLayout newObj = null;
        try
        {
            Object obj = super.clone();
            newObj = (KeyboardLayout) obj;
            if (newObj != null)
            {
                if (layout != null)
                {
                    newObj.layout = layout.copy();
                }
                if (keyboard != null)
                {
                    newObj.keyboard = keyboard.copy();
                }
                if (area != null)
                {
                    newObj.area = area.deepCopy();
                }
                if (style != null)
                {
                    newObj.style = style.copy();
                }
            }
        }
        catch (CloneNotSupportedException ignored)
        {
        }
        return newObj;
    }
    
    
    public LayoutData getLayoutData()
    {
        return layout;
    }
    
    
    public void setTouchPosition(float x, float y)
    {
        this.touchX = x;
        this.touchY = y;
    }
    
    
    public void setSize(int width, int height)
    {
        if (width == this.width && width == this.height)
        {
            sizeChanged = false;
        }
        this.width = width;
        this.height = height;
        sizeChanged = true;
    }
    
    
    public void setLayoutData(LayoutData layout)
    {
        this.layout = layout;
    }
    
    
    public void setArea(ElementBounds area)
    {
        this.area = area;
    }
    
    
    /**
     * Passing true for slideState sends applyLayoutInternal down its non-sliding branch, so the
     * side keyboard is built only when applyLayoutInternal is called directly with false. The
     * area's x and leftBase are reset to 0 first.
     */
    public void applyLayout(boolean state, ModeState modeState)
    {
        layout.layoutWithSize(state, modeState);
        keyboard = null;
        if (area == null)
        {
            area = new ElementBounds();
        }
        ElementBounds bounds = area;
        bounds.setX(0);
        bounds.setLeftBase(0);
        applyLayoutInternal(state, modeState, true);
    }
    
    
    public void applyLayoutInternal(boolean state, ModeState modeState, boolean slideState)
    {
        float slideWidth;
        float slideHeight;
        float spaceWidth;
        float spaceHeight;
        if (area == null)
        {
            area = new ElementBounds();
        }
        ElementBounds bounds = area;
        // Margin is resolved against the full size first so that percentage sizes can subtract it;
        // e.g. width 1080 with left and right margins of 20 leaves 1040.
        bounds.applyMargin(width, height);
        Rect margin = bounds.getMargin();
        spaceWidth = width;
        spaceHeight = height;
        if (margin != null)
        {
            spaceWidth = width - margin.left - margin.right;
            spaceHeight = height - margin.top - margin.bottom;
        }
        // A missing or negative spec falls back to the whole space left after the margin.
        if (!bounds.resolveWidth(spaceWidth))
        {
            bounds.setWidth(spaceWidth);
        }
        if (!bounds.resolveHeight(spaceHeight))
        {
            bounds.setHeight(spaceHeight);
        }
        // Padding resolves against the area's own resolved size, not the outer space.
        bounds.applyPadding(bounds.getWidth(),bounds.getHeight());
        // Bounds of the main layout, which both branches below position.
        ElementBounds elementBounds = layout.getElementBounds();

        // A setting value of 0 disables the sliding branch; 1 places the side keyboard to the
        // right of the main layout, and any other non-zero value places it on the left.
        int sliderType = Settings2.getSettingInputDisplayStyle();
        boolean isSlidingSupport = processor.isSingleHandSupported() && !processor.isScreenLandscape()
                && modeState != null && !modeState.isPanelMethodThree();
        // single-hand mode: the keyboard shrinks and a hand-switch strip is placed beside it
        if (isSlidingSupport && sliderType != 0 && !slideState)
        {
            // Worked example with width 1000, touchX 0.8, height 400, touchY 0.9 and heightRatio
            // 0: slideWidth 800, spaceWidth 200, leftGap (int)(200*0.1/1.1)=18, spaceWidth and
            // handWidth 182, rightGap (int)(182*0.18)=32, slideHeight 360, area height 392.
            slideWidth = bounds.getWidth() * touchX;
            float boundsHeight = bounds.getHeight();
            slideHeight = touchY * boundsHeight;
            spaceWidth = bounds.getWidth() - slideWidth;

            leftGap = (int)(spaceWidth * 0.1D / 1.1D);
            spaceWidth -= leftGap;
            handWidth = (int)spaceWidth;
            rightGap = (int)(spaceWidth * 0.18 * (1.0F + layout.getHeightRatio()));

            spaceHeight = rightGap + slideHeight;
            bounds.setHeight(spaceHeight);
            // Built once per cleared keyboard: an area holding a group with two LayoutData2
            // children. Each child has one full-size key and its own margins, and both share the
            // press style.
            if (keyboard == null)
            {
                keyboard = new KeyboardData();
                ElementBounds elementBounds1 = new ElementBounds();
                elementBounds1.setWidthSpec("100%p");
                elementBounds1.setHeightSpec("100%p");
                AreaData areaData = new AreaData();
                areaData.setArea(elementBounds1);

                ElementBounds elementBounds2 = new ElementBounds();
                elementBounds2.setWidthSpec("100%p");
                elementBounds2.setHeightSpec("100%p");
                AreaGroup areaGroup = new AreaGroup();
                areaGroup.setArea(elementBounds2);

                StyleData pressDrawable = new StyleData();
                pressDrawable.setDrawable(context.getResources().getDrawable(DrawableResourceIds.display_switch_hand_key_press));

                StyleData bothKeyDrawable = new StyleData();
                bothKeyDrawable.setDrawable(context.getResources().getDrawable(DrawableResourceIds.display_switch_both_hands));

                KeyStyleData bothKeyStyle = new KeyStyleData();
                ElementBounds keyBound = new ElementBounds();
                keyBound.setWidthSpec("100%p");
                keyBound.setHeightSpec("100%p");
                bothKeyStyle.setArea(keyBound);
                bothKeyStyle.setWidth(-1308);
                bothKeyStyle.setGravity(1114112);
                bothKeyStyle.setDefaultKeyState();
                bothKeyStyle.setDefaultStyle(bothKeyDrawable);

                ElementBounds slideBound = new ElementBounds();
                slideBound.setWidthSpec("100%p");
                slideBound.setHeightSpec("50%p");
                String[] sliderBothMarginValues = SkinUtils.split("5%p,13%p,5%p,5%p", ',');
                slideBound.setMarginValues(sliderBothMarginValues);

                LayoutData2 slideBothLayout = new LayoutData2();
                slideBothLayout.resetScale();
                slideBothLayout.setName("Key_Slide_Both_Hands");
                slideBothLayout.setArea(slideBound);
                slideBothLayout.addKeyItem(bothKeyStyle);
                slideBothLayout.putStyle(pressDrawable);

                StyleData singlekeyDrawable = new StyleData();
                // sliderType 1 gets the right-hand drawable; every other value gets the left-hand
                // one.
                if (sliderType == 1)
                {
                    singlekeyDrawable.setDrawable(context.getResources().getDrawable(DrawableResourceIds.display_switch_right_hand));
                }
                else
                {
                    singlekeyDrawable.setDrawable(context.getResources().getDrawable(DrawableResourceIds.display_switch_left_hand));
                }

                ElementBounds keyBound2 = new ElementBounds();
                keyBound2.setWidthSpec("100%p");
                keyBound2.setHeightSpec("100%p");
                KeyStyleData singleKeyStyle = new KeyStyleData();
                singleKeyStyle.setArea(keyBound2);
                singleKeyStyle.setWidth(-1309);
                singleKeyStyle.setGravity(1114112);
                singleKeyStyle.setDefaultKeyState();
                singleKeyStyle.setDefaultStyle(singlekeyDrawable);

                ElementBounds sliderBound = new ElementBounds();
                sliderBound.setWidthSpec("100%p");
                sliderBound.setHeightSpec("50%p");
                String[] sliderSingleMarginValues = SkinUtils.split("5%p,5%p,5%p,13%p", ',');
                sliderBound.setMarginValues(sliderSingleMarginValues);

                LayoutData2 sliderSinfleLayout = new LayoutData2();
                sliderSinfleLayout.resetScale();
                sliderSinfleLayout.setName("Key_Slide_Single_Hand");
                sliderSinfleLayout.setArea(sliderBound);
                sliderSinfleLayout.addKeyItem(singleKeyStyle);
                sliderSinfleLayout.putStyle(pressDrawable);

                areaGroup.addChild(slideBothLayout);
                areaGroup.addChild(sliderSinfleLayout);
                areaData.addChild(areaGroup);
                keyboard.addArea(areaData);
            }
            else if (lastHand != sliderType)
            {
                // When the side keyboard already exists and the setting has changed, only the
                // drawable of the layout named "Key_Slide_Single_Hand" is replaced. The name must
                // match the one given at build time, and the loop stops at the first match.
                ArrayList<LayoutData2> list = keyboard.collectItems();
                if (list != null && (!list.isEmpty()))
                {
                    for (LayoutData2 sliderView:list)
                    {
                        if (sliderView != null)
                        {
                            if ("Key_Slide_Single_Hand".equals(sliderView.getName()))
                            {
                                KeyStyleData keyStyleData = sliderView.getMainKey();
                                if (keyStyleData != null)
                                {
                                    StyleData styleData = keyStyleData.getStyle(1);
                                    if (styleData != null)
                                    {
                                        if (sliderType == 1)
                                        {
                                            styleData.setDrawable(context.getResources().getDrawable(DrawableResourceIds.display_switch_right_hand));
                                        }
                                        else
                                        {
                                            styleData.setDrawable(context.getResources().getDrawable(DrawableResourceIds.display_switch_left_hand));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // The side keyboard takes the width left after leftGap and the shrunk height.
            ElementBounds bounds1 = keyboard.getElementBounds();
            bounds1.setWidth(spaceWidth);
            bounds1.setHeight(slideHeight);
            ElementBounds bounds2 = keyboard.getElementBounds();
            // With the example numbers and sliderType 1, the side keyboard sits at 818, the main
            // layout at 18 and slideOffset is 18. Otherwise the side keyboard sits at 0 and the
            // main layout starts at the side keyboard's width.
            if (sliderType == 1)
            {
                bounds2.setX(leftGap + slideWidth);
                bounds2.setLeftBase(leftGap + slideWidth);
                elementBounds.setX(leftGap);
                elementBounds.setLeftBase(leftGap);
                slideOffset = leftGap;
            }
            else
            {
                bounds2.setX(0);
                bounds2.setLeftBase(0);
                elementBounds.setX(bounds2.getWidth());
                elementBounds.setLeftBase(bounds2.getWidth());
                slideOffset = bounds2.getWidth();
            }
            // The side keyboard is laid out at unit scale, and the background switches to the
            // coloured one while it is shown.
            keyboard.layoutAreas(state, modeState, 1.0F, 1.0F);
            style.setBackgroundColor(context.getResources().getColor(ColorResIds.display_input_bg_color));
        }
        else
        {
            // Without sliding, the main layout starts at 0, takes the whole area size and gets no
            // offset.
            float left = 0;
            elementBounds.setX(left);
            elementBounds.setLeftBase(left);
            slideWidth = bounds.getWidth();
            slideHeight = bounds.getHeight();
            slideOffset = 0;
            style.setBackgroundColor(context.getResources().getColor(ColorResIds.display_input_no_bg_color));
        }
        // Recorded after either branch, so the next pass compares against this setting.
        lastHand = sliderType;
        // In sliding mode the layout receives the shrunk size; otherwise it receives the full area
        // size.
        layout.layoutWithOffset(slideWidth, slideHeight, state, modeState);
        Rect rect = layout.getMarginBounds();
        // The setting is read again: value 1 widens the right side of the margin bounds by
        // leftGap, and value 2 by handWidth.
        int siderType = Settings2.getSettingInputDisplayStyle();
        if (rect != null)
        {
            if (siderType == 1)
            {
                rect.right = rect.right + leftGap;
            }
            else
            {
                if (siderType == 2)
                {
                    rect.right = rect.right + handWidth;
                }
            }
        }
    }
    
    
    public KeyboardData getKeyboardData()
    {
        return keyboard;
    }

    
    public ElementBounds getArea()
    {
        if (area == null)
        {
            area = new ElementBounds();
        }
        return area;
    }

    
    @Override
    public Object clone()
    {
        return copyLayout();
    }
    
    
    public StyleData getStyle()
    {
        return style;
    }
    
    
    public int getLastHand()
    {
        return lastHand;
    }

    public String getName()
    {
        return layout.getLayoutName();
    }

    public Rect getBounds()
    {
        return layout.getMarginBounds();
    }

    /**
     * Truncates slideOffset toward zero, e.g. 18.7 becomes 18.
     */
    public int getSlideWidth()
    {
        return (int)slideOffset;
    }

    /** The keyboard to lay out (a copy of the layout's keyboard). */
    public void setLayoutData(KeyboardData keyboard)
    {
        this.keyboard = keyboard;
    }
}
