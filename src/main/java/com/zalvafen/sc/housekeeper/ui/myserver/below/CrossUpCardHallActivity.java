/*
 * Shows one hall's details handed over by CrossUpCardActivity. The name and address come from the
 * BusinessInfo in the "busI" extra and the area text from the "area" extra, while the channel,
 * hours and phone fields get fixed text. Back swaps CrossUpCardActivity into the host container
 * under "cross_upcard" and then destroys this page.
 */
package com.zalvafen.sc.housekeeper.ui.myserver.below;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;
import com.zalvafen.sc.housekeeper.utility.BusinessInfo;

public class CrossUpCardHallActivity extends SecondePageParentActivity{
	
	private TextView tvArea;
	private TextView tvName;
	private TextView tvQudao;
	private TextView tvAdd;
	private TextView tvTime;
	private TextView tvTel;
	private TextView tvScope;
	private BusinessInfo busI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cross_up_card_hall);
		super.setupHeaderViews("跨区补卡", R.drawable.cross_upcard_title);

		// Needs the extras set in CrossUpCardActivity.refresh. busI must be read before init,
		// because init calls methods on it.
		busI = (BusinessInfo) this.getIntent().getExtras().getSerializable("busI");
		init();
	}

	public void init() {
		tvArea= (TextView)findViewById(R.id.tv_cross_area);
		tvName= (TextView)findViewById(R.id.tv_cross_name);
		tvQudao= (TextView)findViewById(R.id.tv_cross_qudao);
		tvAdd= (TextView)findViewById(R.id.tv_cross_add);
		tvTime= (TextView)findViewById(R.id.tv_cross_ytime);
		tvTel= (TextView)findViewById(R.id.tv_cross_tel);
		tvScope= (TextView)findViewById(R.id.tv_cross_yewufanwei);
		String name=busI.getName();
		String add=busI.getAdd();
		String area=this.getIntent().getExtras().getString("area");
		tvArea.setText(area);
		tvName.setText(name);
		tvQudao.setText("社区营业厅");
		tvAdd.setText(add);
		tvTime.setText("周一至周日全天");
		tvTel.setText("10000");
		// The scope field is hidden rather than filled, so with GONE it takes no space in the
		// layout.
		tvScope.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event runs onBackEvent. Repeats and other keys fall through to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			onBackEvent();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onBackEvent() {
		// Mirrors CrossUpCardActivity's forward transition in reverse: the list page slides in
		// from the left under "cross_upcard" and is recorded in slot 0.
		Intent intentCrossUpCard = new Intent(CrossUpCardHallActivity.this,
				CrossUpCardActivity.class);
		View view = mFrameActivity.mLocalActivityManager.startActivity(
				"cross_upcard", intentCrossUpCard).getDecorView();
		mFrameActivity.mActivityIds[0] = "cross_upcard";
		mFrameActivity.mIntents[0] = intentCrossUpCard;
		mFrameActivity.mPreView.startAnimation(AnimationUtils
				.outToRightAnimation());
		view.startAnimation(AnimationUtils.inFromLeftAnimation());
		mFrameActivity.mContainer.removeAllViews();
		mFrameActivity.mContainer.addView(view);
		mFrameActivity.mPreView = view;
		// Destroyed only after the container holds the list page's view.
		mFrameActivity.mLocalActivityManager.destroyActivity("cross_upcardhall", true);

	}
}
