/*
 * Grid adapter that shows NetClassSkinData entries as thumbnail cells, each with a title and an
 * update marker. getView inflates a cell or reuses one, keeps a ThemeViewHolder in the view's tag,
 * and asks imageLoader to fetch the preview from its URL. The load is keyed by the resource id, or
 * by the class name when that id is null. The holder's ThumbnailLoadCallback later sets the bitmap
 * only if the key still matches. layoutItem sizes every cell from the screen width and column
 * count, and loading from a local path yields no bitmap.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.GridItemHolder;
import com.iflytek.inputmethod.setting.skin.SkinGridAdapter;
import com.iflytek.inputmethod.setting.skin.manager.data.NetClassSkinData;
import com.iflytek.util.DisplayUtils;

import java.util.List;

public final class SkinThemeAdapter  extends SkinGridAdapter
{
	private List items ;
	public SkinThemeAdapter(Context cx, List<NetClassSkinData> items)
	{
		super(cx) ;
		this.items = items ;
	}

	@Override
	protected final Bitmap loadBitmapFromPath(String path)
	{
		return null;
	}

	@Override
	protected final void layoutItem(GridItemHolder holder)
	{
		ImageView img = holder.imageView  ;
		
		int margin=DisplayUtils.convertDipOrPx(context, 5) ;
		// Screen width minus 2*(columnCount+1) margins is split among the columns; e.g. screen 720
		// px, margin 10 px, 3 columns: (720 - 10*8)/3 = 213 px.
		this.itemWidth =(int)((ImeEnvironment.getInstance().getAbsScreenWidth() - margin*((columnCount+1.0F)*2.0F) )/columnCount);
		// Height follows width through scaleRatio, so every cell keeps the same aspect ratio.
		this.itemHeight=(int) (itemWidth*scaleRatio) ;
		final int PADDING =  (int) context.getResources().getDimension(R.dimen.skin_border_margin);
		// The image is shrunk by PADDING on each side to fit inside the container padding set
		// below.
		int imgw = this.itemWidth-PADDING*2;
		int imgh = this.itemHeight-PADDING*2;
		FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(imgw,imgh);
		ilp.gravity= Gravity.CENTER_HORIZONTAL;
		img.setLayoutParams(ilp);	
		holder.container.setPadding(PADDING,PADDING,PADDING,PADDING);
		holder.container.setBackgroundColor(Color.WHITE) ;
		// 设置item宽度
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) holder.container.getLayoutParams() ;
		llp.width=this.itemWidth;
		llp.height=this.itemHeight ;
		llp.topMargin=PADDING ;
		llp.bottomMargin=PADDING ;
	}
	



	@Override
	public final int getCount()
	{
		return null!=items?items.size():0;
	}

	@Override
	public final Object getItem(int arg0)
	{
		// A null list or a position past the end gives null instead of throwing.
		return (null!=items&&arg0<items.size())?items.get(arg0):null;
	}

	@Override
	public final long getItemId(int arg0)
	{
		return arg0;
	}

	@Override
	public final View getView(int arg0, View arg1, ViewGroup arg2)
	{
		ThemeViewHolder holder  ;
		View newView ;
		if(null==arg1)
		{
			newView = (LinearLayout) this.inflater.inflate(R.layout.slidethumbitem, null) ;
			holder = new ThemeViewHolder(this) ;
			holder.container= (FrameLayout) newView.findViewById(R.id.slidelm) ;
			holder.imageView= (ImageView) newView.findViewById(R.id.slidepreview) ;
			holder.titleView=(TextView) newView.findViewById(R.id.slidetitle) ;
			holder.titleView3=(TextView) newView.findViewById(R.id.slideinstalled) ;
			holder.loaderCallback= new ThumbnailLoadCallback(this, holder) ;
			newView.setTag(holder) ;
		}
		else
		{
				newView = arg1 ;
				holder = (ThemeViewHolder) arg1.getTag() ;
		}
		NetClassSkinData nt = (NetClassSkinData)this.items.get(arg0) ;
		
		// This key must equal the one passed to loadDrawable, because the callback compares the
		// two to tell whether a late bitmap still belongs to this reused cell.
		holder.imageKey = null==nt.getResId()?nt.getClassName():nt.getResId() ;
		// The placeholder also clears the previous item's picture when a view is reused.
		holder.imageView.setImageResource(R.drawable.loadingpic_nodown_bg) ;
		String uk = null==nt.getResId()?nt.getClassName():nt.getResId() ;
		imageLoader.loadDrawable(uk
				, nt.getPreUrl(), 
				holder.loaderCallback) ;
		holder.titleView.setText(nt.getClassName()) ;
		this.layoutItem(holder) ;

		if(nt.hasUpdate())
		{
			holder.titleView3.setVisibility(View.VISIBLE) ;
		}
		else
		{
			holder.titleView3.setVisibility(View.GONE) ;
		}
		// Binding the last position tells the listener that the end of the list has been reached.
		if (null != listener && arg0 == getCount() - 1)
		{
			listener.onFinished();
		}

		return newView ;
	}

}
