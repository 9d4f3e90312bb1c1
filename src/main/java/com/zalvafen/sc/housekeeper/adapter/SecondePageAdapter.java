/*
 * Builds menu-style rows from maps, each with a left image taken from the drawable id under
 * "imageView", a title under "title" and a fixed arrowhead drawable on the right. Rows reuse a
 * ViewHolder stored in the view's tag. Both images are decoded through Utility.readBitMap on every
 * getView call, whether or not the row is recycled.
 */
package com.zalvafen.sc.housekeeper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.List;
import java.util.Map;

public class SecondePageAdapter extends BaseAdapter
{
	/**
	 * Each map must hold an Integer drawable id under "imageView" and a String under "title", as
	 * the casts in getView require.
	 */
	private List<Map<String, Object>> mdaMaps; // 这个用来存本次Adapter要加载的数据源。
	private Context                   context;    // 这个用来存父Activity的上下文

	public SecondePageAdapter(List<Map<String, Object>> mdatas, Context context)
	{
		this.context = context;
		this.mdaMaps = mdatas;
	}

	@Override
	public int getCount()
	{
		return mdaMaps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mdaMaps.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		Map<String, Object> mMap = mdaMaps.get(position);
		ViewHolder zhujianView;
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.second_page_listview_item, null);

			zhujianView = new ViewHolder();
			zhujianView.mImageView = (ImageView) convertView.findViewById(R.id.imageView_ImageId);
			zhujianView.mTextView = (TextView) convertView.findViewById(R.id.textView_TitlesId);
			zhujianView.mRightImage = (ImageView) convertView.findViewById(R.id.imageView_icon);
		}
		else
		{
			zhujianView = (ViewHolder) convertView.getTag();
		}
		
		// The cast needs the "imageView" entry to be an Integer resource id, not a Bitmap or
		// drawable object.
		Bitmap bitmap = Utility.readBitMap(context, (Integer) mMap.get("imageView"));
		// The same arrow is decoded again for every row shown, rather than once per adapter.
		Bitmap bitmapIcon = Utility.readBitMap(context, R.drawable.arrowhead);
		
		zhujianView.mImageView.setImageBitmap(bitmap);
		zhujianView.mRightImage.setImageBitmap(bitmapIcon);
		
		zhujianView.mTextView.setText((String) mMap.get("title"));
		// The holder must be set as the tag here so the else branch can reuse it when this view
		// comes back recycled.
		convertView.setTag(zhujianView); // 将每个item的子控件赋值给zhujianView
		return convertView;
	}

	static class ViewHolder
	{
		TextView mTextView;
		ImageView mImageView;
		ImageView mRightImage;
	}

}
