/*
 * Shows one row per PaymentRecordBean in the given list, with its amount, creation date and
 * payment method. The list is kept by reference, so row count and contents follow whatever that
 * list holds when the view asks. getItem returns the bean and getItemId the position. getView
 * reuses a recycled row's ViewHolder through its tag and only inflates and looks up the three
 * TextViews when convertView is null.
 */
package com.zalvafen.sc.housekeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.PaymentRecordBean;

import java.util.List;

/**<p>Title: PaymentRecordAdapter.java</p>
 * <p>Description: 缴费记录的 适配器，加载缴费记录条目，并显示 </p>
*/
public class PaymentRecordAdapter extends BaseAdapter {

	private Context                mContext; // 这个用来存当前的上下文。
	/**
	 * Assigned straight from the constructor argument, so later changes to the caller's list show
	 * up after the view refreshes.
	 */
	private List<PaymentRecordBean> mPaymentRecordBeans;
	
	
	/**
	 * 构造方法 将上下文和数据源传入。
	 * 
	 * @param context
	 * @param mBeans
	 */
	public PaymentRecordAdapter(Context context, List<PaymentRecordBean> mBeans)
	{
		this.mContext = context;
		this.mPaymentRecordBeans = mBeans;
	}

	
	@Override
	public int getCount() {
		return mPaymentRecordBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaymentRecordBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PaymentRecordBean payBean = mPaymentRecordBeans.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) // 判断缓存中是否有数据
		{
			viewHolder = new ViewHolder();

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.payment_record_listview_item, null);

			viewHolder.mAmount = (TextView)convertView.findViewById(R.id.tv_payment_item_amount);
			viewHolder.mDate = (TextView)convertView.findViewById(R.id.tv_payment_item_date);
			viewHolder.mMethod = (TextView)convertView.findViewById(R.id.tv_payment_item_method);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// A null entry leaves the row's views untouched, so a recycled row would keep showing the
		// previous record's text.
		if (payBean !=null) {
			viewHolder.mAmount.setText(payBean.getAmount());
			viewHolder.mDate.setText(payBean.getCreate_Date());
			viewHolder.mMethod.setText(payBean.getPayment_Method());
		}
		// Storing the holder in the tag is what lets the else branch above recover it for a
		// recycled row.
		convertView.setTag(viewHolder); // 将ViewHolder保存到convertView中
		return convertView;
	}
	
	static class ViewHolder
	{
		TextView mAmount,mDate,mMethod;
	}
}
