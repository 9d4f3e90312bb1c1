/*
 * Full-screen popup that shows update information in a WorkSpaceForUpdate and dismisses itself
 * when that view reports its last page. Build it with the hosting activity, then call
 * showUpdateInfo to center it over that activity's window.
 */
package com.zalvafen.sc.housekeeper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zalvafen.sc.housekeeper.customview.WorkSpaceForUpdate;

/**
 * 更新信息弹窗
 * 
 */
public class ShowUpdateInfoActivity extends PopupWindow implements	WorkSpaceForUpdate.OnLastPageListener {
	private Activity mContext;
	private View view;
	private LayoutInflater mInflater;

	public ShowUpdateInfoActivity(final Activity context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		view = mInflater.inflate(R.layout.show_update_info, null);
		WorkSpaceForUpdate workSpaceForUpdate = (WorkSpaceForUpdate) view.findViewById(R.id.updateinfos_layout);
		workSpaceForUpdate.setOnLastPageListener(this);
		setContentView(view);
		setFocusable(true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// Android releases.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
	}
	
	public void showUpdateInfo() {
		// The decor view serves only as the anchor for the window token; the popup is centered
		// with zero offset.
		showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onLastPage() {
		dismiss();
	}
}
