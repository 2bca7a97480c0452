/*
 * Models one keyboard cell whose key items and function items are each filed under a gravity bit
 * mask, and lays them out in a three-by-three grid inside its bounds. layoutItems measures every
 * enabled key and folds the sizes into the shared static grids to get the content size. It then
 * reserves side widths for unset left and right function items and takes the available size from
 * the target or from the bounds. Items are shrunk by a ratio when they do not fit, and finally
 * keys and function items are placed by gravity. The layoutValid flag and the last scale decide
 * whether that work runs at all. Mutators such as setText, setIcon, setSelected and
 * dispatchRelayout clear the flag when they change something, so the next layoutItems call runs a
 * full pass.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.util.StyleLookup;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.CalculateUtils;

import java.util.ArrayList;

public final class LayoutData2 extends LayoutArea implements KeyLayoutData {
    // 3x3 grids of measured key sizes, indexed by row and column gravity
    private static int[] widthGrid = new int[9];
    /**
     * Heights are stored column-major (row + column * 3), unlike widths. measureGrid's row sums
     * then give the tallest stack of heights within one column. These arrays are static and shared
     * by every instance, so each pass on any instance overwrites them.
     */
    private static int[] heightGrid = new int[9];
    /**
     * Width and height of the key grid from the latest pass; both are 0 when there are no key
     * items.
     */
    private static int[] contentSize = new int[2];
    /**
     * Widest left-gravity and right-gravity unset function items, margins included, reserved
     * beside the key content.
     */
    private static int[] sideWidths = new int[2];

    /**
     * Styles keyed by usage type; putStyle always writes key 2.
     */
    private SparseArray styles;
    private ModeStateSet state;
    /**
     * Keys are the item gravity masks, so two items with the same gravity cannot coexist and the
     * later one replaces the earlier.
     */
    private SparseArray keyItems;
    private SparseArray funcItems;
    /**
     * True only after a completed layoutItems pass; any change that affects size or position sets
     * it back to false.
     */
    private boolean layoutValid;
    private boolean hidden;
    private boolean selected;
    /**
     * Scale used by the last pass: -2 is pinned by resetScale, -1 means no single-hand ratio, any
     * other value is the single-hand layout ratio.
     */
    private float scale;
    /**
     * Lower bound that layoutItems applies to left and right padding, but only when the bounds
     * carry a padding rect.
     */
    private int minPadding;
    private int mode = 1;
    /**
     * Low byte is the layout mode (101 is the non-normal mode) and bits 8 to 15 are the direction;
     * 257 is 0x101, which is layout mode 1 with direction 0x100.
     */
    private int flags = 257;

    public LayoutData2() {
        this.typeFlags = 100663296;
    }

    /**
     * Equalizes the left and right columns when the center cell is set and
     * returns the largest row sum of the grid.
     */
    private static int measureGrid(int[] grid) {
        // When the center cell is filled and both side columns have a nonzero cell, every nonzero
        // side cell is raised to the larger side maximum. Example: {10,0,0, 0,30,15, 20,0,0} has
        // leftMax 20 and rightMax 15, so 10 becomes 20 and 15 becomes 20. The row sums are then
        // 20, 50 and 20, and the method returns 50.
        if (grid[4] > 0) {
            int leftMax = 0;
            for (int row = 0; row < 3; row++) {
                leftMax = Math.max(grid[row * 3], leftMax);
            }
            int rightMax = 0;
            for (int row = 0; row < 3; row++) {
                rightMax = Math.max(grid[row * 3 + 2], rightMax);
            }
            if (leftMax > 0 && rightMax > 0) {
                int max = Math.max(leftMax, rightMax);
                for (int row = 0; row < 3; row++) {
                    if (grid[row * 3] > 0) {
                        grid[row * 3] = max;
                    }
                    if (grid[row * 3 + 2] > 0) {
                        grid[row * 3 + 2] = max;
                    }
                }
            }
        }
        // Result is the largest sum over the three index triples; zero cells count as empty.
        int total = 0;
        for (int row = 0; row < 3; row++) {
            int start = row * 3;
            int sum = 0;
            for (int column = 0; column < 3; column++) {
                sum += grid[start + column];
            }
            total = Math.max(sum, total);
        }
        return total;
    }

    public final void markDirty() {
        this.layoutValid = false;
    }

    public final int getPadding() {
        return this.minPadding;
    }

    @Override
    public final ArrayList getSubItems(ModeState modeState) {
        // This cell has no sub items, so both this method and listItems return null.
        return null;
    }

    @Override
    public final ArrayList listItems(ModeState modeState) {
        return getSubItems(modeState);
    }

    /**
     * Takes an absolute position, not an offset. Each enabled item shifts by the difference from
     * the old origin, so items keep their place relative to the cell; disabled items are not
     * moved.
     */
    public final void moveBy(float x, float y) {
        float dx = x - this.bounds.getX();
        float dy = y - this.bounds.getY();
        this.bounds.setX(x);
        this.bounds.setY(y);
        if (this.keyItems != null) {
            for (int i = 0; i < this.keyItems.size(); i++) {
                KeyStyleData keyStyleData = (KeyStyleData) this.keyItems.valueAt(i);
                if (keyStyleData.isEnabled()) {
                    ElementBounds area = keyStyleData.getArea();
                    area.setX(area.getX() + dx);
                    area.setY(area.getY() + dy);
                }
            }
        }
        if (this.funcItems != null) {
            for (int i2 = 0; i2 < this.funcItems.size(); i2++) {
                MultiStyleData multiStyleData = (MultiStyleData) this.funcItems.valueAt(i2);
                if (multiStyleData.isEnabled()) {
                    ElementBounds area2 = multiStyleData.getArea();
                    area2.setX(area2.getX() + dx);
                    area2.setY(area2.getY() + dy);
                }
            }
        }
    }

    /**
     * Invalidates and then lays out at once with target 0. The items are fitted into the new
     * rectangle and shrunk by ratio only when they are larger than it.
     */
    public final void setBounds(float left, float top, float right, float bottom) {
        this.bounds.setX(left);
        this.bounds.setY(top);
        this.bounds.setWidth(right - left);
        this.bounds.setHeight(bottom - top);
        this.layoutValid = false;
        layoutItems(0, 0, 0);
    }

    public final void setPadding(int minPadding) {
        this.minPadding = minPadding;
    }

    public final void layout(int candWidth, int candHeight) {
        layoutItems(candWidth, candHeight, 0);
    }

    /**
     * Runs only when layoutValid is false or the computed scale differs from the last one;
     * otherwise sizes and positions stay as they are. measureMode is passed unchanged to every
     * measure call.
     */
    public final void layoutItems(int targetWidth, int targetHeight, int measureMode) {
        float currentScale;
        // A scale pinned at -2 stays -2. Otherwise the single-hand ratio from ImeEnvironment is
        // used when single-hand mode is on, and -1 when it is off. Once the scale is -2, only a
        // cleared layoutValid triggers a pass, because the scale compares equal.
        if (CalculateUtils.isEqualValue(this.scale, -2.0F)) {
            currentScale = -2.0F;
        } else if (ImeEnvironment.getInstance().isSingleHandEnabled()) {
            currentScale = ImeEnvironment.getInstance().getInputLayoutRatio();
        } else {
            currentScale = -1.0F;
        }
        if (!this.layoutValid || !CalculateUtils.isEqualValue(currentScale, this.scale)) {
            // Clears both grids so that cells left empty by this pass count as 0 in measureGrid.
            int length = widthGrid.length;
            for (int index = 0; index < length; index++) {
                widthGrid[index] = 0;
                heightGrid[index] = 0;
            }
            int contentWidth = 0;
            int contentHeight = 0;
            if (this.keyItems != null) {
                int size = this.keyItems.size();
                for (int index = 0; index < size; index++) {
                    KeyStyleData keyStyleData = (KeyStyleData) this.keyItems.valueAt(index);
                    if (keyStyleData.isEnabled()) {
                        // The normal-mode argument is false in layout mode 101 and the last
                        // argument is true only in that mode. The returned array is width then
                        // height, and the margins are added to it in place.
                        int[] measured = keyStyleData.measure(-1, -1, (this.flags & 0xff) != 101, currentScale, measureMode, (this.flags & 0xff) == 101);
                        Rect margin = keyStyleData.getArea().getMargin();
                        if (margin != null) {
                            measured[0] += margin.left + margin.right;
                            measured[1] += margin.top + margin.bottom;
                        }
                        // Column comes from bit 1 (0), 0x10000 (1) or 0x100 (2), and row from 0x10
                        // (0), 0x100000 (1) or 0x1000 (2), each checked in that order. A key with
                        // none of these bits goes to cell 0. Example: gravity 0x100100 is column
                        // 2, row 1, so its width index is 5 and its height index is 7.
                        int row = 0;
                        int keyAt = this.keyItems.keyAt(index);
                        int column;
                        if ((keyAt & 1) != 0) {
                            column = 0;
                        } else if ((keyAt & 0x10000) != 0) {
                            column = 1;
                        } else if ((keyAt & 0x100) != 0) {
                            column = 2;
                        } else {
                            column = 0;
                        }
                        if ((keyAt & 0x10) != 0) {
                            row = 0;
                        } else if ((keyAt & 0x100000) != 0) {
                            row = 1;
                        } else if ((keyAt & 0x1000) != 0) {
                            row = 2;
                        }
                        // A later key that lands in the same cell overwrites the earlier size
                        // instead of adding to it.
                        widthGrid[row * 3 + column] = measured[0];
                        heightGrid[row + column * 3] = measured[1];
                    }
                }
                // Content size stays 0 by 0 when keyItems is null.
                contentWidth = measureGrid(widthGrid);
                contentHeight = measureGrid(heightGrid);
            }
            contentSize[0] = contentWidth;
            contentSize[1] = contentHeight;
            int[] content = contentSize;
            sideWidths[0] = 0;
            sideWidths[1] = 0;
            if (this.funcItems != null) {
                int size = this.funcItems.size();
                for (int index = 0; index < size; index++) {
                    MultiStyleData multiStyleData = (MultiStyleData) this.funcItems.valueAt(index);
                    if (multiStyleData.isEnabled()) {
                        int[] measured = multiStyleData.measure(-1, -1, true, currentScale, measureMode, false);
                        // Only function items without isHasBeenSet reserve side space. Left
                        // gravity widens sideWidths[0] and right gravity widens sideWidths[1]; an
                        // item with both bits widens both.
                        if (!multiStyleData.isHasBeenSet()) {
                            int marginWidth = 0;
                            int marginHeight = 0;
                            if (multiStyleData.getArea().getMargin() != null) {
                                int marginLeft = multiStyleData.getArea().getMargin().left;
                                marginWidth = multiStyleData.getArea().getMargin().right + marginLeft;
                                marginHeight = multiStyleData.getArea().getMargin().top + multiStyleData.getArea().getMargin().bottom;
                            }
                            measured[0] = marginWidth + measured[0];
                            measured[1] = marginHeight + measured[1];
                            int gravity = multiStyleData.getGravity();
                            if ((gravity & 1) != 0) {
                                sideWidths[0] = Math.max(sideWidths[0], measured[0]);
                            }
                            if ((gravity & 0x100) != 0) {
                                sideWidths[1] = Math.max(sideWidths[1], measured[0]);
                            }
                        }
                    }
                }
            }
            int[] sides = sideWidths;
            // Example: content 200 wide with side widths 30 and 20 needs 250. The required height
            // ignores the side items.
            int requiredWidth = content[0] + sides[0] + sides[1];
            int requiredHeight = content[1];
            float left = this.bounds.getX();
            float top = this.bounds.getY();
            Rect padding = this.bounds.getPadding();
            int paddingVertical;
            int paddingHorizontal;
            // Left and right padding are each raised to at least minPadding, while vertical
            // padding is used as set. Top and left move inward by the padding. Without a padding
            // rect both totals are 0 and minPadding has no effect.
            if (padding != null) {
                int paddingLeft = padding.left;
                if (paddingLeft < this.minPadding) {
                    paddingLeft = this.minPadding;
                }
                int paddingRight = padding.right;
                paddingHorizontal = paddingLeft + (paddingRight < this.minPadding ? this.minPadding : paddingRight);
                paddingVertical = padding.top + padding.bottom;
                top = padding.top + top;
                left += (float) paddingLeft;
            } else {
                paddingVertical = 0;
                paddingHorizontal = 0;
            }
            boolean normalMode = (this.flags & 0xff) != 101;
            // Zero fits the current bounds, a positive value is an explicit size,
            // a negative value derives the size from the configured base size.
            float availableWidth;
            float widthRatio;
            // Positive target: the padding is subtracted first. If room remains but is less than
            // required, items shrink by a ratio; for example target 300, padding 20 and required
            // 400 give 280 and a ratio of 0.7. A non-positive remainder falls back to
            // requiredWidth with no shrinking.
            if (targetWidth != 0) {
                if (targetWidth > 0) {
                    availableWidth = targetWidth - paddingHorizontal;
                    if (availableWidth > 0.0F) {
                        if (availableWidth < requiredWidth) {
                            widthRatio = availableWidth / requiredWidth;
                        } else {
                            widthRatio = -1.0F;
                        }
                    } else {
                        availableWidth = requiredWidth;
                        widthRatio = -1.0F;
                    }
                } else {
                    // Negative target: the width is the candidate text size percentage of
                    // getWidthBase minus padding, raised to requiredWidth when smaller. Items are
                    // never shrunk on this path.
                    availableWidth = Settings2.getCandidateTextSizeRatio() / 100.0F * this.bounds.getWidthBase() - paddingHorizontal;
                    if (availableWidth > requiredWidth) {
                        widthRatio = -1.0F;
                    } else {
                        availableWidth = requiredWidth;
                        widthRatio = -1.0F;
                    }
                }
            } else {
                // Zero target: the width is the current bounds width minus padding, with shrinking
                // only when that is below the required width.
                availableWidth = this.bounds.getWidth() - paddingHorizontal;
                if (availableWidth < requiredWidth) {
                    widthRatio = availableWidth / requiredWidth;
                } else {
                    widthRatio = -1.0F;
                }
            }
            float availableHeight;
            float heightRatio;
            // Height uses the same three cases as width, except that the negative case takes
            // getHeightBase directly, without the text size percentage.
            if (targetHeight != 0) {
                if (targetHeight > 0) {
                    availableHeight = targetHeight - paddingVertical;
                    if (availableHeight > 0.0F) {
                        if (availableHeight < requiredHeight) {
                            heightRatio = availableHeight / requiredHeight;
                        } else {
                            heightRatio = -1.0F;
                        }
                    } else {
                        availableHeight = requiredHeight;
                        heightRatio = -1.0F;
                    }
                } else {
                    availableHeight = this.bounds.getHeightBase() - paddingVertical;
                    if (availableHeight > requiredHeight) {
                        heightRatio = -1.0F;
                    } else {
                        availableHeight = requiredHeight;
                        heightRatio = -1.0F;
                    }
                }
            } else {
                availableHeight = this.bounds.getHeight() - paddingVertical;
                if (availableHeight < requiredHeight) {
                    heightRatio = availableHeight / requiredHeight;
                } else {
                    heightRatio = -1.0F;
                }
            }
            // right and bottom are the inner edges of the padded area. contentLeft and
            // contentRight leave out the side widths, centerX centers between them, and centerY
            // centers over the full available height.
            float right = left + availableWidth;
            float bottom = top + availableHeight;
            float contentLeft = left + sides[0];
            float innerWidth = availableWidth - sides[0] - sides[1];
            float centerX = contentLeft + innerWidth / 2.0F;
            float centerY = top + availableHeight / 2.0F;
            float contentRight = right - sides[1];
            float keysRight = 0.0F;
            if (this.keyItems != null) {
                int size = this.keyItems.size();
                for (int index = 0; index < size; index++) {
                    KeyStyleData keyStyleData = (KeyStyleData) this.keyItems.valueAt(index);
                    if (keyStyleData.isEnabled()) {
                        ElementBounds area = keyStyleData.getArea();
                        int newWidth;
                        // Normal mode scales each key by the shared ratio. Mode 101 scales width
                        // by innerWidth over the content width, for example a 50-wide key with
                        // inner 240 and content 300 becomes 40, and height by availableHeight over
                        // requiredHeight. In both modes this happens only when the matching ratio
                        // is positive; -1 keeps the measured size.
                        if (widthRatio > 0.0F && normalMode) {
                            newWidth = (int) (area.getWidth() * widthRatio);
                        } else if (widthRatio > 0.0F && !normalMode) {
                            newWidth = (int) (area.getWidth() * innerWidth / content[0]);
                        } else {
                            newWidth = -1;
                        }
                        int newHeight;
                        if (heightRatio > 0.0F && normalMode) {
                            newHeight = (int) (area.getHeight() * heightRatio);
                        } else if (heightRatio > 0.0F && !normalMode) {
                            newHeight = (int) (area.getHeight() * availableHeight / requiredHeight);
                        } else {
                            newHeight = -1;
                        }
                        // Measures again only when at least one dimension was given a new positive
                        // size.
                        if (newWidth > 0 || newHeight > 0) {
                            keyStyleData.measure(newWidth, newHeight, normalMode, currentScale, measureMode, (this.flags & 0xff) == 101);
                        }
                        int marginLeft = 0;
                        int marginRight = 0;
                        int marginTop = 0;
                        int marginBottom = 0;
                        Rect margin = area.getMargin();
                        if (margin != null) {
                            marginLeft = margin.left;
                            marginRight = margin.right;
                            marginTop = margin.top;
                            marginBottom = margin.bottom;
                        }
                        // Left-column keys start at contentLeft plus the left margin, and
                        // right-column keys end at contentRight minus the right margin.
                        // Center-column keys are centered on centerX unless their style text align
                        // is LEFT or RIGHT, which pins them to that content edge. keysRight
                        // records the furthest right edge plus right margin; a key with no
                        // horizontal bit keeps its x and does not count.
                        int gravity = keyStyleData.getGravity();
                        if ((gravity & 1) != 0) {
                            float x = contentLeft + marginLeft;
                            keysRight = Math.max(area.getWidth() + x + marginRight, keysRight);
                            area.setX(x);
                        } else if ((gravity & 0x10000) != 0) {
                            float x = centerX - area.getWidth() / 2.0F;
                            StyleData styleData = keyStyleData.getStyle();
                            if (styleData != null) {
                                if (styleData.getTextAlign() == StyleData.TextAlign.LEFT) {
                                    x = marginLeft + contentLeft;
                                } else if (styleData.getTextAlign() == StyleData.TextAlign.RIGHT) {
                                    x = contentRight - marginRight - area.getWidth();
                                }
                            }
                            keysRight = Math.max(marginRight + (area.getWidth() + x), keysRight);
                            area.setX(x);
                        } else if ((gravity & 0x100) != 0) {
                            float x = contentRight - marginRight - area.getWidth();
                            keysRight = Math.max(area.getWidth() + x + marginRight, keysRight);
                            area.setX(x);
                        }
                        // Top-row keys sit at top plus the top margin, middle-row keys are
                        // centered on centerY, and bottom-row keys end at bottom minus the bottom
                        // margin. A key with no vertical bit keeps its y.
                        if ((gravity & 0x10) != 0) {
                            area.setY(marginTop + top);
                        } else if ((gravity & 0x100000) != 0) {
                            area.setY(centerY - area.getHeight() / 2.0F);
                        } else if ((gravity & 0x1000) != 0) {
                            area.setY(bottom - marginBottom - area.getHeight());
                        }
                    }
                }
            }
            // Function items are only ever scaled by the shared ratios, and only in normal mode.
            if (this.funcItems != null) {
                int size = this.funcItems.size();
                for (int index = 0; index < size; index++) {
                    MultiStyleData multiStyleData = (MultiStyleData) this.funcItems.valueAt(index);
                    if (multiStyleData.isEnabled()) {
                        ElementBounds area = multiStyleData.getArea();
                        int newWidth;
                        if (widthRatio > 0.0F && normalMode) {
                            newWidth = (int) (area.getWidth() * widthRatio);
                        } else {
                            newWidth = -1;
                        }
                        int newHeight;
                        if (heightRatio > 0.0F && normalMode) {
                            newHeight = (int) (area.getHeight() * heightRatio);
                        } else {
                            newHeight = -1;
                        }
                        if (newWidth > 0 || newHeight > 0) {
                            multiStyleData.measure(newWidth, newHeight, true, currentScale, measureMode, false);
                        }
                        int marginLeft = 0;
                        int marginTop = 0;
                        int marginBottom = 0;
                        Rect margin = area.getMargin();
                        if (margin != null) {
                            marginLeft = margin.left;
                            marginTop = margin.top;
                            marginBottom = margin.bottom;
                        }
                        int gravity = multiStyleData.getGravity();
                        // Left items sit at the padded left edge plus margin, not offset by the
                        // side width. Right items follow keysRight: a set item is centered on it,
                        // and an unset one starts marginLeft after it. There is no center case, so
                        // other items keep their x.
                        if ((gravity & 1) != 0) {
                            area.setX(marginLeft + left);
                        } else if ((gravity & 0x100) != 0) {
                            if (multiStyleData.isHasBeenSet()) {
                                area.setX(keysRight - area.getWidth() / 2.0F);
                            } else {
                                area.setX(marginLeft + keysRight);
                            }
                        }
                        if ((gravity & 0x10) != 0) {
                            area.setY(marginTop + top);
                        } else if ((gravity & 0x1000) != 0) {
                            area.setY(bottom - marginBottom - area.getHeight());
                        }
                    }
                }
            }
            // With target 0 this gives back the previous size. A positive target that leaves room
            // makes the size equal to the target, and a fallback makes it the required size plus
            // padding.
            this.bounds.setWidth(paddingHorizontal + availableWidth);
            this.bounds.setHeight(paddingVertical + availableHeight);
            // Storing the scale and validity lets the next call with the same scale skip the whole
            // pass.
            this.scale = currentScale;
            this.layoutValid = true;
        }
    }

    public final void applyBackground(Drawable dr) {
        // Applies to the main key (code 1), and layout is invalidated only when that key exists.
        KeyStyleData findKeyItem = findKeyItem(1);
        if (findKeyItem != null) {
            findKeyItem.applyDrawable(dr);
            this.layoutValid = false;
        }
    }

    public final void setStyles(SparseArray styles) {
        this.styles = styles;
    }

    /**
     * Stores the style under key 2 every time, so each call replaces the previous style added this
     * way; null is ignored.
     */
    public final void putStyle(StyleData data) {
        if (data != null) {
            if (this.styles == null) {
                this.styles = new SparseArray();
            }
            this.styles.put(2, data);
        }
    }

    public final void addFuncItem(MultiStyleData fData) {
        if (this.funcItems == null) {
            this.funcItems = new SparseArray();
        }
        // Filed under its gravity; a function item with equal gravity is replaced.
        this.funcItems.put(fData.getGravity(), fData);
    }

    public final void addKeyItem(KeyStyleData item) {
        if (this.keyItems == null) {
            this.keyItems = new SparseArray();
        }
        // Filed under its gravity; a key item with equal gravity is replaced.
        this.keyItems.put(item.getGravity(), item);
    }

    public final void setState(ModeStateSet state) {
        this.state = state;
    }

    @Override
    protected final void applyStyle(boolean useLuandStyle) {
        // Styles go first (null values are skipped), then every key item, then every function
        // item; item values are not null-checked.
        if (this.styles != null) {
            for (int i = 0; i < this.styles.size(); i++) {
                StyleData styleData = (StyleData) this.styles.valueAt(i);
                if (styleData != null) {
                    styleData.applyStyle(useLuandStyle);
                }
            }
        }
        if (this.keyItems != null) {
            for (int i2 = 0; i2 < this.keyItems.size(); i2++) {
                ((KeyStyleData) this.keyItems.valueAt(i2)).applyStyle(useLuandStyle);
            }
        }
        if (this.funcItems != null) {
            for (int i3 = 0; i3 < this.funcItems.size(); i3++) {
                ((MultiStyleData) this.funcItems.valueAt(i3)).applyStyle(useLuandStyle);
            }
        }
    }

    @Override
    public final void dispatchRelayout(boolean useLuandStyle, ModeState modeState, float scaleX, float scaleY) {
        // Each area resolves height, width, margin and padding against this cell's current bounds
        // and the scale factors. Positions are not set here, so layoutValid is cleared and the
        // next layoutItems call places the items.
        applyStyle(useLuandStyle);
        if (this.funcItems != null) {
            for (int i = 0; i < this.funcItems.size(); i++) {
                ElementBounds area = ((MultiStyleData) this.funcItems.valueAt(i)).getArea();
                if (area != null) {
                    float width = this.bounds.getWidth();
                    float height = this.bounds.getHeight();
                    area.resolveHeightScaled(height, scaleY);
                    area.resolveWidthScaled(width, scaleX);
                    area.applyMarginScaled(width, height, scaleX, scaleY);
                    area.applyPaddingScaled(width, height, scaleX, scaleY);
                }
            }
        }
        if (this.keyItems != null) {
            for (int i2 = 0; i2 < this.keyItems.size(); i2++) {
                ElementBounds area2 = ((KeyStyleData) this.keyItems.valueAt(i2)).getArea();
                if (area2 != null) {
                    float width2 = this.bounds.getWidth();
                    float height2 = this.bounds.getHeight();
                    area2.resolveHeightScaled(height2, scaleY);
                    area2.resolveWidthScaled(width2, scaleX);
                    area2.applyMarginScaled(width2, height2, scaleX, scaleY);
                    area2.applyPaddingScaled(width2, height2, scaleX, scaleY);
                }
            }
        }
        this.layoutValid = false;
    }

    public final void setFlags(int i) {
        this.flags = i;
    }

    public final void setText(String str) {
        KeyStyleData findKeyItem = findKeyItem(1);
        if (findKeyItem != null) {
            findKeyItem.setText(str);
            this.layoutValid = false;
        }
    }

    public final void setHidden(boolean z) {
        this.hidden = z;
        // Acts only when unhiding: hidden is false here, so every key and function item is
        // deselected. Hiding leaves the selection as it was.
        if (!this.hidden) {
            if (this.keyItems != null) {
                for (int i = 0; i < this.keyItems.size(); i++) {
                    ((KeyStyleData) this.keyItems.valueAt(i)).setSelected(this.hidden);
                }
            }
            if (this.funcItems != null) {
                for (int i2 = 0; i2 < this.funcItems.size(); i2++) {
                    ((ElementData) this.funcItems.valueAt(i2)).setSelected(this.hidden);
                }
            }
        }
    }

    /**
     * Returns layoutValid, so true means the last layout pass is still current.
     */
    public final boolean isDirty() {
        return this.layoutValid;
    }

    public final void clearDirty() {
        this.layoutValid = false;
    }

    public final void setDirection(int i) {
        if (i == 0) {
            i = 256;
        }
        // -65281 clears bits 8 to 15, and the direction's bits 8 to 15 are written there; 0
        // becomes 256. Example: flags 257 with direction 0x200 gives 0x201.
        this.flags = (this.flags & -65281) | (i & 65280);
    }

    /**
     * Returns true only on an actual change; then every key switches case through changeCase and
     * layout is invalidated.
     */
    public final boolean setSelected(boolean selected) {
        boolean changed = false;
        if (this.selected != selected) {
            this.selected = selected;
            this.layoutValid = false;
            if (this.keyItems != null) {
                for (int i = 0; i < this.keyItems.size(); i++) {
                    ((KeyStyleData) this.keyItems.valueAt(i)).changeCase(selected);
                }
            }
            changed = true;
        }
        return changed;
    }

    @Override
    public final Object clone() {
        return copyLayout();
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    /**
     * Pins the scale at -2; after the next pass layoutItems keeps -2 instead of reading the
     * single-hand ratio.
     */
    public final void resetScale() {
        this.scale = -2.0f;
    }

    public final void setLayoutMode(int i) {
        if (i == 0) {
            i = 1;
        }
        // -256 clears the low byte, which takes the mode; 0 maps to 1. Mode 101 turns isNormalMode
        // off and changes how keys are scaled during layout.
        this.flags = (this.flags & -256) | (i & 0xff);
    }

    @Override
    public final AreaData.LayoutType getLayoutType() {
        return null;
    }

    public final StyleData getStyle(int usageType) {
        if (this.styles != null) {
            return StyleLookup.findStyle(this.styles, usageType);
        }
        return null;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final KeyStyleData findKeyItem(int i) {
        if (this.keyItems != null) {
            // Walks the items in ascending gravity order, which SparseArray keeps, and returns the
            // first whose matchesCode accepts the code. Code 1 is the main key used by getMainKey,
            // setText and the icon and background setters.
            for (int i2 = 0; i2 < this.keyItems.size(); i2++) {
                KeyStyleData keyStyleData = (KeyStyleData) this.keyItems.valueAt(i2);
                if (keyStyleData.matchesCode(i)) {
                    return keyStyleData;
                }
            }
        }
        return null;
    }

    public final SparseArray getKeyItems() {
        return this.keyItems;
    }

    public final MultiStyleData getInputItem() {
        if (this.funcItems == null) {
            return null;
        }
        // 4097 is 0x1001: left column plus bottom row gravity.
        return (MultiStyleData) this.funcItems.get(4097);
    }

    @Override
    public final ModeStateSet getState() {
        return this.state;
    }

    public final MultiStyleData getSpecialItem() {
        if (this.funcItems == null) {
            return null;
        }
        // 272 is 0x110: right column plus top row gravity.
        return (MultiStyleData) this.funcItems.get(272);
    }

    public final SparseArray getFuncItems() {
        return this.funcItems;
    }

    public final KeyStyleData getMainKey() {
        return findKeyItem(1);
    }

    @Override
    protected final boolean supportsScroll() {
        return false;
    }

    @Override
    public final LayoutArea copy() {
        return copyLayout();
    }

    public final void clearMainIcon() {
        KeyStyleData findKeyItem = findKeyItem(1);
        if (findKeyItem != null) {
            // Clears the main key's text with null; layoutValid is left unchanged.
            findKeyItem.applyText(null);
        }
    }

    public final boolean hasSecondaryKey() {
        return findKeyItem(2) != null;
    }

    /**
     * True when any key matches code 4, 8, 16 or 32.
     */
    public final boolean hasActionKey() {
        return findKeyItem(4) != null || findKeyItem(16) != null || findKeyItem(8) != null || findKeyItem(32) != null;
    }

    /**
     * Returns null when super.copy() does. The copy gets its own style map holding the same
     * StyleData objects, while key and function items are copied through copyKeyStyle and copyMultiStyle.
     */
    public final LayoutData2 copyLayout() {
        LayoutData2 layoutData2 = (LayoutData2) super.copy();
        if (layoutData2 == null) {
            return null;
        }
        // Copies the state set only when present; otherwise the copy keeps whatever super.copy()
        // gave it.
        if (this.state != null) {
            layoutData2.state = this.state.copy();
        }
        if (this.styles != null) {
            layoutData2.styles = new SparseArray();
            for (int i = 0; i < this.styles.size(); i++) {
                StyleData styleData = (StyleData) this.styles.valueAt(i);
                int keyAt = this.styles.keyAt(i);
                layoutData2.styles.put(keyAt, styleData);
            }
        }
        if (this.keyItems != null) {
            layoutData2.keyItems = new SparseArray();
            for (int i2 = 0; i2 < this.keyItems.size(); i2++) {
                KeyStyleData keyStyleData = (KeyStyleData) this.keyItems.valueAt(i2);
                layoutData2.keyItems.put(this.keyItems.keyAt(i2), keyStyleData.copyKeyStyle());
            }
        }
        if (this.funcItems != null) {
            layoutData2.funcItems = new SparseArray();
            for (int i3 = 0; i3 < this.funcItems.size(); i3++) {
                MultiStyleData multiStyleData = (MultiStyleData) this.funcItems.valueAt(i3);
                layoutData2.funcItems.put(this.funcItems.keyAt(i3), multiStyleData.copyMultiStyle());
            }
        }
        return layoutData2;
    }

    public final boolean isNormalMode() {
        return (this.flags & 0xff) != 101;
    }

    public final int getMode() {
        return this.mode;
    }

    /**
     * mode is separate from the layout mode in flags and changes only here, from its initial 1 to
     * 2.
     */
    public final void markModeTwo() {
        this.mode = 2;
    }

    /** Sets the main key's icon (drawn in place of its text); null clears it. */
    @Override
    public final void setIcon(Drawable icon) {
        KeyStyleData mainKey = getMainKey();
        if (mainKey != null) {
            mainKey.applyDrawable(icon);
            this.layoutValid = false;
        }
    }

    /** The main key's default style. */
    @Override
    public final KeyStyle getStyle() {
        KeyStyleData mainKey = getMainKey();
        return mainKey == null ? null : mainKey.getDefaultStyle();
    }

    /** Background drawable of the key (same as applyBackground). */
    public final void setBackground(Drawable background) {
        applyBackground(background);
    }

    /** A copy of the key cell with its own key items. */
    public final LayoutData2 copyKeyData() {
        return copyLayout();
    }

    public final ElementBounds getBoundsData() {
        return getBounds();
    }

    /** Key of the cell: its section name. */
    public final String getKey() {
        return getName();
    }

    /** The special (superscript) item of the cell. */
    public final MultiStyleData getMultiStyle() {
        return getSpecialItem();
    }

    public final void setMultiStyle(MultiStyleData data) {
        if (data != null) {
            // Sets the flags to 272 before the item is filed under its getGravity() value,
            // replacing any function item with that gravity.
            data.setFlags(272);
            addFuncItem(data);
        }
    }

    /** The main key's default style. */
    public final StyleData getNormalStyle() {
        KeyStyleData mainKey = getMainKey();
        return mainKey == null ? null : mainKey.getDefaultStyle();
    }

    /** Text of the main key. */
    public final String getText() {
        KeyStyleData mainKey = getMainKey();
        return mainKey == null ? null : mainKey.getText();
    }

    /** Key of the cell's key set in the theme (STYLE_TYPE). */
    public final int getThemeKey() {
        return typeFlags;
    }

    /** Places the cell's icon; the bounds are the cell's own. */
    public final void setImageBounds(int left, int top, int right, int bottom) {
        setBounds(left, top, right, bottom);
    }
}
