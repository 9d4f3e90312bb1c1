/*
 * Binds the row maps built by ExchangeActivity to list rows and gives each row a button that
 * confirms and submits an exchange. On confirmation, the button's dialog fills the shared task's
 * params and submits it. It also keeps its progress dialog in pd, so the activity's refresh and
 * handError can dismiss it through getProgressDialog.
 */
package com.zalvafen.sc.housekeeper.ui.integral.below;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Map<String, Object>> lists;
	private Task task;
	private ProgressDialog pd;

	public ExchangeAdapter(Context mycontext,
			List<Map<String, Object>> list,Task t,ProgressDialog p) {	
		super();
		this.context = mycontext;
		inflater = LayoutInflater.from(this.context);
		this.lists = list;
		this.task = t;
		this.pd = p;
		
	}

	public int getCount() {
		return lists.size();
	}

	/**
	 * getItem and getItemId return fixed values; rows are read from lists by position directly.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are recycled: a view is inflated only when convertView is null, and its widgets are
	 * cached in a ListItemView tag. Every binding must therefore reset each widget for the current
	 * position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView lView;
		if (convertView == null) {
			lView = new ListItemView();
			// 获取exchange_list布局文件的视图
			convertView = inflater.inflate(R.layout.exchange_list, null);

			// 获取各控件视图
			lView.imageView = (ImageView) convertView.findViewById(R.id.image_id);
			lView.textView = (TextView) convertView.findViewById(R.id.text1);
			lView.textView2 = (TextView) convertView.findViewById(R.id.text2);
			lView.button = (Button) convertView.findViewById(R.id.imagebut);

			convertView.setTag(lView);
		} else {
			lView = (ListItemView) convertView.getTag();
		}

		// 设置textView和图标
		lView.imageView.setImageBitmap((Bitmap) lists.get(position).get(  
                "imageView"));
		lView.textView.setText(lists.get(position).get("textView").toString());
		lView.textView2.setText(lists.get(position).get("textView2").toString());
		lView.button.setBackgroundResource(R.drawable.integer_exchanger);

		// 设置按钮事件
		lView.button.setOnClickListener(new Button.OnClickListener() {
			// position is captured per binding, so rebinding a recycled view replaces its listener
			// with one for the row it now shows.
			public void onClick(View v) {

				  new AlertDialog.Builder(context).setTitle("兑换详细：").setMessage(lists.get(position).get("introduction").toString())
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							 Map<String,String> map = new HashMap<String,String>();
							 pd=ProgressDialog.show(context, "", "积分兑换中，请稍候...");
							 map.put("accNbr", HandheldContext.mobile);
							 map.put("cityCode", HandheldContext.cityCode);
							 map.put("goodsCode", lists.get(position).get("goodsCode").toString());
							 map.put("bizType", lists.get(position).get("smallCategory").toString());
								
								
								
							 // The same Task object is reused for every exchange, and its params
							 // are overwritten before each submit.
							 task.setTaskParam(map);
							 HandheldContext.newTask(task);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface dialog, int which) {
							
						}
					
					}).show();

				
				

				
			}
		});

		return convertView;
	}
	/**
	 * Returns the dialog passed in until a confirmation replaces it; the result may be null.
	 */
	public ProgressDialog getProgressDialog(){
		if (pd!= null){
			return pd;
		}
		return null;
	}

	private class ListItemView { // 自定义控件集合
		private ImageView imageView;
		private TextView textView;
		private TextView textView2;
		private Button button;
	}
}
