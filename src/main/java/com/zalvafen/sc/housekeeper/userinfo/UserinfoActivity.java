/*
 * Builds the "我的信息" menu from parallel title and icon arrays and routes item clicks to feedback,
 * contact export/import or an SMS password-reset hint. onCreate sets up the arrays and cuts them
 * to three entries when Utility.getVersionNumber reports below 10; fillMap then turns them into
 * rows for SecondePageAdapter. listener handles clicks by position, and back returns to
 * IndexActivity.
 */
package com.zalvafen.sc.housekeeper.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.adapter.SecondePageAdapter;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.IndexActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的信息
 */
public class UserinfoActivity extends SecondePageParentActivity {
    private String[] title = null;

    private int[] images;//标题图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_page);

        images = new int[]{
                R.drawable.yijianfankui, R.drawable.mimaxiugai, R.drawable.mimachongzhi, R.drawable.back_up_contacts_icon
        };

        // The default four entries come from the userinfoTitle resource. images must have at least
        // as many entries as this array, because fillMap indexes both with the same i.
        title = getResources().getStringArray(R.array.userinfoTitle);

        try {
            // Below 10, the contact export/import entry is dropped, so position 3 cannot be
            // clicked. If the version lookup throws, the four-entry setup stays.
            int version = Utility.getVersionNumber(getBaseContext());
            if (version < 10) {
                images = new int[]{
                        R.drawable.yijianfankui, R.drawable.mimaxiugai, R.drawable.mimachongzhi
                };
                title = new String[]{
                        "意见反馈", "密码修改", "密码重置"
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ListView listView = (ListView) findViewById(R.id.list_secondeId);
        SecondePageAdapter sa = new SecondePageAdapter(this.fillMap(), this);
        listView.setAdapter(sa);
        listView.setOnItemClickListener(listener);
        String text = "我的信息";
        super.setupHeaderViews(text, R.drawable.usermessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public List<Map<String, Object>> fillMap() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int j = title.length;

        for (int i = 0; i < j; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("imageView", images[i]);
            map.put("title", title[i]);
            list.add(map);

        }
        return list;
    }

    /**
     * 列表项点击处理
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the order of title: 0 opens feedback in the frame, 1 and 2 both
            // show the same SMS reset instruction, and 3 opens contact export/import.
            switch (position) {
                case 0:
                    // If switching the frame view throws, the listener requests garbage collection
                    // and shows a busy toast instead of letting the exception escape.
                    try {
                        mFrameActivity.changeCurrentView("feedback", new Intent(UserinfoActivity.this, FeedbackActivity.class), false);
                    } catch (Exception e) {
                        System.gc();
                        Toast.makeText(UserinfoActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    Toast.makeText(UserinfoActivity.this, "尊敬的用户您好，为了您的信息安全请用您的手机发送短信“20612”到10001重置您的服务密码", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(UserinfoActivity.this, "尊敬的用户您好，为了您的信息安全请用您的手机发送短信“20612”到10001重置您的服务密码", Toast.LENGTH_LONG).show();
                    break;

                case 3:
                    try {
                        mFrameActivity.changeCurrentView("export_import_contact", new Intent(UserinfoActivity.this, ExportImportContactActivity.class), false);
                    } catch (Exception e) {
                        System.gc();
                        Toast.makeText(UserinfoActivity.this, "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is consumed; repeats and other keys fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onBackEvent() {
        // Starts IndexActivity with the back animation, then destroys every activity held by the
        // frame's local activity manager via dispatchDestroy(true).
        Intent intent = new Intent();
        intent.setClass(UserinfoActivity.this, IndexActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.back_exit, R.anim.back_enter);
        mFrameActivity.mLocalActivityManager.dispatchDestroy(true);
    }
}
