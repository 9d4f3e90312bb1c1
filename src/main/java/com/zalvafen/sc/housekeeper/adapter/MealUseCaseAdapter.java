/*
 * Fills a fixed three-row list from one MealUserCaseBean: the total, the amount used and the
 * amount left, each followed by the bean's unit name. getView inflates the row layout only when no
 * recycled view is passed in. It keeps the two TextViews in a MealViewHolder stored as the view's
 * tag. It chooses each row's label and value by position alone. getItem and getItemId both return
 * the position itself rather than data.
 */
package com.zalvafen.sc.housekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.MealUserCaseBean;

/**
 * <p>Title: MealUseCaseAdapter.java</p>
 * <p>Description: 套餐使用情况适配器，加载 套餐使用的情况，并填入内容</p>
 */
public class MealUseCaseAdapter extends BaseAdapter
{
	private Context           mContext; // 这个用来存当前的上下文。
	private MealUserCaseBean mealUserCaseBean;

	public MealUseCaseAdapter(Context context, MealUserCaseBean mealUserCaseBean)
	{
		this.mContext = context;
		this.mealUserCaseBean = mealUserCaseBean;
	}

	


	@Override
	public int getCount()
	{
		// Fixed at three to match the three cases in getView; any other position would fall to
		// default and leave a recycled row's old text in place.
		return 3;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MealViewHolder viewHolder = null;
		if (convertView == null) // 判断缓存中是否有数据
		{
			viewHolder = new MealViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.meal_use_case_item_listviewitem, null);

			viewHolder.mDesc = (TextView)convertView.findViewById(R.id.tv_meal_use_case_desc);
			viewHolder.mValue= (TextView)convertView.findViewById(R.id.tv_meal_use_case_value);
		}else {
			viewHolder = (MealViewHolder)convertView.getTag();
		}
		switch (position) {
			case 0:
				viewHolder.mDesc.setText("总量：");
				// The value is plain string concatenation of figure and unit, e.g. a total of 500
				// with unit 分钟 shows 500分钟.
				viewHolder.mValue.setText(mealUserCaseBean.getCumulationTotal() +mealUserCaseBean.getUnitName());
				break;
			case 1:
				String str = mealUserCaseBean.getAccuName();
				// The accumulation name must be non-null here; when it contains 跨 the label reads
				// as this month's usage instead of plain usage.
				if (str.contains("跨")) {
					viewHolder.mDesc.setText("本月已使用：");
				}else {
					viewHolder.mDesc.setText("已使用：");
				}
				viewHolder.mValue.setText(mealUserCaseBean.getCumulationAlready() +mealUserCaseBean.getUnitName());
				break;	
			case 2:
				viewHolder.mDesc.setText("剩余：");
				viewHolder.mValue.setText(mealUserCaseBean.getCumulationLeft() +mealUserCaseBean.getUnitName());
				break;
			default:
				break;
		}
		// Setting the tag on every call, recycled or new, keeps the holder reachable for the
		// getTag branch next time.
		convertView.setTag(viewHolder); // 将ViewHolder保存到convertView中
		return convertView;
	}
	
	static class MealViewHolder
	{
		TextView mDesc,mValue;
	}
}
