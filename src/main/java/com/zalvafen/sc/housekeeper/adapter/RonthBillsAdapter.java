/*
 * Renders bill entries held as maps, each row showing a fee name and a fee. Entries below the
 * first level are indented. Callers fill each map using the public KEY_ constants, which getView
 * reads back. Rows reuse a RonthViewHolder kept in the view's tag, so only the first use of a row
 * inflates the layout.
 */
package com.zalvafen.sc.housekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;

import java.util.List;
import java.util.Map;

public class RonthBillsAdapter extends BaseAdapter
{
	private Context                mContext; // 这个用来存当前的上下文。
	private List<Map<String, Object>> mDatas; // 这个用来存本次Adapter要加载的数据源。
	/**
	 * Map keys callers must use; the fee may be any object since getView shows its toString, while
	 * fee name and level are cast to String.
	 */
	public static final String  KEY_FEE = "fee";
	public static final String KEY_FEE_NAME = "feeName";
	public static final String KEY_LEVEL = "level";
	
	
	/**
	 * 构造方法 将上下文和数据源传入。
	 * 
	 * @param context
	 * @param mdatas
	 */
	public RonthBillsAdapter(Context context, List<Map<String, Object>> mdatas)
	{
		this.mContext = context;
		this.mDatas = mdatas;

	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Map<String, Object> mMap = mDatas.get(position);  
		RonthViewHolder mViewHolder = null;
		if (convertView == null) // 判断缓存中是否有数据
		{
			mViewHolder = new RonthViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ronth_bills_listview_item, null);

			mViewHolder.mFeeName = (TextView)convertView.findViewById(R.id.bill_item_feeName);
			mViewHolder.mFee = (TextView)convertView.findViewById(R.id.bill_item_fee);
		}
		else {
			mViewHolder= (RonthViewHolder)convertView.getTag();
		}    
		
		mViewHolder.mFeeName.setText((String)mMap.get(KEY_FEE_NAME));
		// toString gives the shown text, e.g. a Double 12.5 shows 12.5, so every map needs a
		// non-null fee entry.
		mViewHolder.mFee.setText(mMap.get(KEY_FEE).toString());
		
		// 非一级条目缩进显示
		String level = (String)mMap.get(KEY_LEVEL);
		// A null, empty or "1" level counts as top level; e.g. level "2" indents the name by 20
		// pixels.
		if (level!=null&&!level.equals("")&&!level.equals("1")) {
			mViewHolder.mFeeName.setPadding(20, 0, 0, 0);
		} else {
			// Resetting padding is needed because a recycled row may still carry the indent from a
			// sub-item it showed before.
			mViewHolder.mFeeName.setPadding(0, 0, 0, 0);
		}
		convertView.setTag(mViewHolder); // 将ViewHolder保存到convertView中
		return convertView;
	}
	
	static class RonthViewHolder
	{
		TextView mFeeName,mFee;
	}
}
