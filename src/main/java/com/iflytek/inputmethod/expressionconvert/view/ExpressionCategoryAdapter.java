/*
 * Lists expression packs as rounded white cards, each showing the pack name, a thin divider and a
 * grid of the pack's items. The constructor derives the usable grid width from the default display
 * width minus 20 dp on each side. Every bind divides that width by the column count to size the
 * item cells. Each bind also creates a fresh ExpressionAdapter for the pack and sets the grid's
 * view id to the pack's position. One shared ExpressionItemClickListener reads that id to find the
 * pack, toggles the tapped item and reports the change through the handler passed in here.
 */
package com.iflytek.inputmethod.expressionconvert.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.expressionconvert.model.ExpressionPack;
import com.iflytek.util.AsyncImageLoader;

import java.util.List;

/**
 * 
 * 表情分组列表适配器.
 * @category com.iflytek.inputmethod.expressionconvert.view
 */
public final class ExpressionCategoryAdapter extends BaseAdapter {

    /** 表情包列表迭代单列列数，默认为4列 */
    private int columnCount = 4;

    /** 一个表情包列表的矩形宽度 */
    private int gridWidth;

    /** 迭代单元水平间距 */
    private int horizontalPadding;
    
    /**
     * Raw list of ExpressionPack objects; the click listener reads and changes items in it
     * directly by pack index and item index.
     */
    List categories;
    
    /** 图像加载 */
    private AsyncImageLoader imageLoader;
    
    /** the context */
    Context context;
    
    /** handler */
    Handler handler;
    
    /** 选中时的背景 */
    private Drawable selectedBackground;
    
    /** 置空时的背景 */
    private Drawable normalBackground;
    
    /**
     * 构造函数
     * @param categories
     * @param ctx
     * @param handler
     * @param imageLoader
     */
    public ExpressionCategoryAdapter(List categories,
            Context ctx, Handler handler,
            AsyncImageLoader imageLoader) {
        super();
        
        this.categories = categories;
        this.context = ctx;
        this.handler = handler;
        this.imageLoader = imageLoader;

        // 20 dp in pixels, subtracted from both sides of the screen width below.
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        this.context = context;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display mDisplay = wm.getDefaultDisplay();
        mDisplay.getMetrics(new DisplayMetrics());

        // Example: a 1080 px wide display at density 3.0 gives padding 60 and gridWidth 960, so 4
        // columns make 240 px cells and 5 columns make 192 px cells.
        gridWidth = mDisplay.getWidth() - 2 * horizontalPadding;
    }
    
    /**
     * OnItemClickListener ,仅listener一个
     */
    private AdapterView.OnItemClickListener itemClickListener = new ExpressionItemClickListener(this);

    /**
     * 设置列数为5列
     */
    public final void setFiveColumns() {
        // Grids built before this call keep the column count set when they were created, but cell
        // size is recomputed from the new count on every bind, so call this before the list first
        // shows.
        columnCount = 5;
    }

    /**
     * 设置选中和置空时的背景
     * @param selected
     * @param normal
     */
    public final void setBackgrounds(Drawable selected, Drawable normal) {
        selectedBackground = selected;
        normalBackground = normal;
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final Object getItem(final int position) {
        return categories.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
            final ViewGroup parent) {
        
        CategoryHolder holder;
        // Row views are built in code once and then recycled; the holder in the tag carries the
        // title and grid for rebinding.
        if (convertView == null) {
            holder = new CategoryHolder(this);
            
            Context ctx = context;
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            LinearLayout root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding((int) (10 * dm.density), (int) (10 * dm.density),
                    (int) (10 * dm.density), (int) (10 * dm.density));

            root.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            RoundedBackgroundDrawable background = new RoundedBackgroundDrawable();

            // Set the corners before the drawable gets its bounds, because onBoundsChange copies
            // the radii into its shape and path at that point.
            background.roundBottomRight();
            background.roundBottomLeft();
            background.roundTopLeft();
            background.roundTopRight();
            background.setWhite();

            root.setBackgroundDrawable(background);

            // title
            TextView textView = new TextView(ctx);
            textView.setTextColor(Color.parseColor("#ff5f5f6c"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setPadding(0, 0, 0, (int) (5 * dm.density));
            root.addView(textView);
            
            // line
            ImageView line = new ImageView(ctx);
            // Gray at 30% of its alpha: 0.3 x 255 = 76.5, cast to 76.
            line.setBackgroundColor(Color.argb(
                    (int) (0.3 * Color.alpha(Color.GRAY)),
                    Color.red(Color.GRAY), Color.green(Color.GRAY),
                    Color.blue(Color.GRAY)));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 2);
            root.addView(line, lineParams);

            // gridView
            ExpressionGridView gridView = new ExpressionGridView(ctx);
            // The column count is fixed here for this grid's lifetime, even after the view is
            // recycled for another position.
            gridView.setNumColumns(columnCount);
            gridView.setVerticalSpacing(2);
            gridView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            root.addView(gridView);
            
            gridView.setOnItemClickListener(itemClickListener);

            holder.titleView = textView;
            holder.gridView = gridView;

            convertView = root;
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        if (holder.gridView != null) {
            List items = ((ExpressionPack) (categories.get(position))).getItems();
            // A new adapter is made on every bind, so a recycled grid never shows the previous
            // pack's items. Backgrounds and cell size are set before setAdapter so the first cells
            // use them.
            ExpressionAdapter adp = new ExpressionAdapter(context,
                     items, columnCount,
                    imageLoader);
            adp.setBackgrounds(selectedBackground, normalBackground);
            adp.setItemSize(gridWidth / columnCount, gridWidth / columnCount);
            holder.gridView.setAdapter(adp);
            // The pack position is stored as the grid's id. ExpressionItemClickListener reads
            // parent.getId() as the index into categories, so the id must match the row position.
            holder.gridView.setId(position);
            holder.gridView.setOnItemClickListener(itemClickListener);
        }

        // title
        String s = ((ExpressionPack) (categories.get(position))).getName();
        holder.titleView.setText(s);

        return convertView;
    }
}
