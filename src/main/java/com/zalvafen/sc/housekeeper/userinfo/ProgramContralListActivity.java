/*
 * Shows the user's switchable phone services as a list with an open/close button per row and, for
 * some forwarding services, a set-number button, and sends each change as a Task through
 * HandheldContext. onCreate starts task 49, and its reply comes back in refresh, which fills list1
 * and calls init to build the parallel per-row arrays and the adapter. Button clicks reach deal
 * through ListBtClickListener, which routes to dealOpenOrClose (task 78) or showMyDialog (tasks
 * 46, 47 and 48); opening an unsubscribed international roaming service first fetches a notice
 * with task 201210091. Each reply lands in refresh by task ID, and a successful task 78 flips
 * itemtype for that row and redraws it through dealItemClickUILogic and setButtonUI.
 */
package com.zalvafen.sc.housekeeper.userinfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.OrderBasicBuiness;
import com.zalvafen.sc.housekeeper.bean.Paramcontrolsetphone;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.ui.business.BusinessListActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程控列表的activity
 */
public class ProgramContralListActivity extends SecondePageParentActivity {
    /**
     * Scratch button fields reassigned by dealItemClickUILogic each time a row is redrawn; getView
     * uses its own locals with the same names instead.
     */
    Button bt0, bt1;
    /**
     * listItem, itemtype, basicBuinessId and view_in_list are parallel arrays sized by init and
     * indexed by list position; that position is also sent in task parameters so each reply can
     * find its row.
     */
    private String[] listItem;
    private View[] view_in_list;
    /**
     * After loading, only dealItemClickUILogic changes these values, and only when a task 78 reply
     * succeeds; init explains what 0 and 1 mean.
     */
    private byte[] itemtype;
    private ListView list;
    private Intent back_intent;
    /**
     * Raw task 49 result: each entry maps a field name to an inner map that holds the value under
     * the same key, which is why init reads map.get(k).get(k).
     */
    List<HashMap<String, HashMap<String, String>>> PCinfor;
    List<HashMap<String, HashMap<String, String>>> list1;

    AlertDialog.Builder builder;

    EditText editText_newnbr;

    /**
     * setButtonUI draws index 0 on bt0 when the row is not subscribed and index 1 when it is.
     */
    private final int[] buttonResourses = new int[]{
            R.drawable.open1, R.drawable.close_bt
    };

    /**
     * 这些业务，要显示更改号码的按钮
     */
    private final String[] name_needset = new String[]{"遇忙前转", "无应答前转"};

    private String[] basicBuinessId;

    int in_position;

    ProgressDialog progressDialog;
    /**
     * Row whose roaming button was pressed; it is kept here because the task 201210091 reply
     * handled in refresh carries no position of its own.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.valueadd_business_order);

        TextView tv = (TextView) ProgramContralListActivity.this.findViewById(R.id.textView_title);
        tv.setText("程控列表");

        list = (ListView) findViewById(R.id.listId);
        back_intent = new Intent(ProgramContralListActivity.this, BusinessListActivity.class);

        String text = "程控列表";
        super.setupHeaderViews(text, R.drawable.jcywbl);

        //获取程控业务信息
        Task task = new Task();
        task.setParentActivity(ProgramContralListActivity.this);
        // Task 49 requests the service list; the list stays empty until refresh receives its reply
        // and calls init, and the progress dialog opened below is closed at the end of that
        // refresh.
        task.setTaskID(49);
        HandheldContext.newTask(task);

        openProgressDialog("", "正在加载,请稍候...");
    }

    @Override
    protected void onDestroy() {
        // Releases the per-row arrays and the cached row views when the activity is destroyed.
        itemtype = null;
        listItem = null;
        basicBuinessId = null;
        view_in_list = null;
        super.onDestroy();
    }

    private void init() {
        // Rebuilds all four arrays from list1 on every call, so a repeated task 49 reply replaces
        // the rows instead of adding to them.
        listItem = new String[list1.size()];
        itemtype = new byte[list1.size()];
        basicBuinessId = new String[list1.size()];
        view_in_list = new View[list1.size()];

        /**
         * itemtype 为0：已经退订～显示“开通”按钮
         *          为1：还没退订～显示“关闭”按钮
         */
        for (int i = 0; i < list1.size(); i++)// 从解析对象的List里面循环出信息内容
        {
            HashMap<String, HashMap<String, String>> map = list1.get(i);
            basicBuinessId[i] = map.get("basicBuinessId").get("basicBuinessId");
            // isOrder must be a decimal byte string such as "0" or "1"; anything else makes
            // Byte.parseByte throw NumberFormatException, and the list is not shown.
            itemtype[i] = Byte.parseByte(map.get("isOrder").get("isOrder"));
            listItem[i] = map.get("basicBuinessName").get("basicBuinessName");
        }
        // The adapter reads the arrays directly, so they must be filled before setAdapter is
        // called.
        MyAdapter adapter = new MyAdapter();
        list.setAdapter(adapter);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listItem.length;
        }

        @Override
        public Object getItem(int position) {
            return listItem[position];
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            Log.i("TAG", "TAG");
            // Each call inflates a new row and ignores the passed view; the row is stored in
            // view_in_list so that a later task reply can redraw this same row.
            view = LayoutInflater.from(ProgramContralListActivity.this).inflate(R.layout.business_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.querymessage);
            textView.setText(listItem[position]);
            Button bt0 = (Button) view.findViewById(R.id.query);
            bt0.setText("");
            Button bt1 = (Button) view.findViewById(R.id.button_set);

            // Clears both labels and hides bt1; setButtonUI then shows bt1 only for subscribed
            // forwarding services.
            bt1.setText("");
            bt1.setBackgroundResource(R.drawable.set_bt);
            bt1.setVisibility(View.INVISIBLE);
            setButtonUI(bt0, bt1, position);

            final int position1 = position;

            // One listener serves both buttons; deal tells them apart by the clicked view's id.
            final ListBtClickListener bt_clicklistener = new ListBtClickListener().setMessage(listItem[position], position, view);

            // 国际漫游开通前先获取安全提示信息
            if (listItem[position].contains("国际漫游") && itemtype[position] == 0) {
                bt0.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramView) {
                        clickPosition = position1;

                        progressDialog = new ProgressDialog(ProgramContralListActivity.this);
                        progressDialog.setTitle("提示");
                        progressDialog.setMessage("请稍后...");
                        progressDialog.show();

                        Task task = new Task();
                        task.setParentActivity(ProgramContralListActivity.this);
                        task.setTaskID(201210091);
                        HandheldContext.newTask(task);
                    }
                });

            } else {
                bt0.setOnClickListener(bt_clicklistener);
            }

            // bt1 is visible only on subscribed forwarding rows, so this listener fires only there
            // and opens the number dialog.
            bt1.setOnClickListener(bt_clicklistener);

            view_in_list[position] = view;
            return view;
        }

    }

    // 开通与关闭,包括退订以及彩铃变更
    public void deal(View view, String message, int position, int bt_id) {
        // The set button opens the number-change dialog; the open/close button submits the state
        // change.
        if (bt_id == R.id.button_set) {
            showMyDialog(position, message);
        } else if (bt_id == R.id.query) {
            dealOpenOrClose(view, position, message);
        }
    }

    /**
     * Shows the roaming safety notice. Confirming submits task 78 with isOrder set to the opposite
     * of the row's itemtype (0 becomes "1") and with the position, so the reply can redraw that
     * row; cancelling sends nothing.
     */
    public void showAlertDialog(final int position, String message) {
        builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("开通",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Task task = new Task();
                                task.setParentActivity(ProgramContralListActivity.this);
                                task.setTaskID(78);
                                HashMap<String, String> taskParam = new HashMap<String, String>();
                                taskParam.put("basicBuinessId", basicBuinessId[position]);
                                Log.i("basicBuinessId", basicBuinessId[position]);
                                taskParam.put("isOrder", (itemtype[position] == 0) ? "1" : "0");
                                taskParam.put("position", Integer.toString(position));
                                task.setTaskParam(taskParam);
                                HandheldContext.newTask(task);

                                openProgressDialog((itemtype[position] == 0) ? "开通" : "关闭", "请稍候");
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).create().show();

    }

    /**
     * Holds the row's service name, position and row view, captured when getView built the row;
     * setMessage returns this so it can be chained when the listener is created.
     */
    class ListBtClickListener implements View.OnClickListener {
        private String message;
        private View view;
        private int _position;

        public ListBtClickListener setMessage(String message, int position, View view) {
            this.view = view;
            this.message = message;
            this._position = position;
            return this;
        }

        @Override
        public void onClick(View v) {
            deal(view, message, _position, v.getId());
        }
    }

    /**
     * 弹出修改号码
     */
    private void showMyDialog(final int position, final String message) {
        // The dialog is created first and given the inflated layout with setView before show, so
        // the button listeners below can close this same dialog instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final AlertDialog dialog = builder.create();
        View v = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_changenbr, null);

        Button bt_cancel = (Button) v.findViewById(R.id.button_cancel);

        TextView textview_nbr = (TextView) v.findViewById(R.id.textview_nbr);
        // Displays HandheldContext.mobile in the dialog next to the field for the new number.
        textview_nbr.setText(HandheldContext.mobile);

        editText_newnbr = (EditText) v.findViewById(R.id.editText_newnbr);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                dialog.cancel();
            }
        });

        Button bt_submit = (Button) v.findViewById(R.id.button_set);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {

                // The branch is chosen by a substring of the service name, checked in order: 彩铃
                // first, then 遇忙前转, then 无应答前转. Any other name shows an error toast and sends
                // nothing.
                if (message.contains("彩铃")) {// 改变彩铃铃音
                    // 单独的处理方法
                    Task task = new Task();
                    task.setParentActivity(ProgramContralListActivity.this);
                    task.setTaskID(46);
                    HashMap<String, String> dd = new HashMap<String, String>();
                    dd.put("goodsId", basicBuinessId[position]);
                    task.setTaskParam(dd);
                    HandheldContext.newTask(task);
                    // This toast appears as soon as task 46 is queued, before any reply arrives.
                    Toast.makeText(getApplicationContext(), "彩铃业务办理受理成功", Toast.LENGTH_LONG).show();


                } else if (message.contains("遇忙前转")) {// 遇忙前转
                    String toNum = editText_newnbr.getText().toString();

                    // Only the length is checked: an 11-character entry passes, while a
                    // 10-character entry shows the toast and leaves the dialog open for
                    // correction.
                    if (toNum.length() != 11) {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_LONG).show();
                    } else {
                        openProgressDialog("请稍候", "正在办理,请稍候...");

                        Task task = new Task();
                        task.setParentActivity(ProgramContralListActivity.this);
                        task.setTaskID(47);
                        HashMap<String, String> dd = new HashMap<String, String>();
                        dd.put("goodsId", basicBuinessId[position]);
                        dd.put("toNum", toNum);
                        // The position goes as a decimal string, the same form Integer.toString
                        // gives elsewhere, so refresh can parse it back.
                        dd.put("position", new StringBuilder(position + "").toString());
                        task.setTaskParam(dd);
                        HandheldContext.newTask(task);
                    }
                } else if (message.contains("无应答前转")) {
                    // 无应答前转
                    // 单独的处理方法
                    Task task = new Task();
                    task.setParentActivity(ProgramContralListActivity.this);
                    task.setTaskID(48);

                    HashMap<String, String> dd = new HashMap<String, String>();
                    dd.put("goodsId", basicBuinessId[position]);
                    // The typed number is sent as entered, and the success toast shows right after
                    // queuing; the reply is handled in refresh case 48.
                    dd.put("toNum", editText_newnbr.getText().toString());
                    dd.put("position", Integer.toString(position));
                    task.setTaskParam(dd);
                    HandheldContext.newTask(task);
                    Toast.makeText(getApplicationContext(), "无应答前转业务办理受理成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "服务器请求错误", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setView(v);
        dialog.show();
    }

    /**
     * Submits task 78 to flip the row's state: isOrder is "1" when itemtype is 0 (open) and "0"
     * when it is 1 (close). A subscribed 彩铃 service only gets a toast, and no task is sent for it.
     */
    private void dealOpenOrClose(final View view, int position, String message) {
        in_position = position;

        if (message.contains("彩铃") && itemtype[position] == 1) {
            Toast.makeText(getApplicationContext(), "彩铃业务退订暂不支持,详情请咨询10000", Toast.LENGTH_LONG).show();
        } else {
            Task task = new Task();
            task.setParentActivity(this);
            task.setTaskID(78);
            HashMap<String, String> taskParam = new HashMap<String, String>();
            taskParam.put("basicBuinessId", basicBuinessId[position]);
            Log.i("basicBuinessId", basicBuinessId[position]);
            taskParam.put("isOrder", itemtype[position] == 0 ? "1" : "0");
            taskParam.put("position", Integer.toString(position));
            task.setTaskParam(taskParam);
            HandheldContext.newTask(task);

            // The title matches the requested action, 开通 when opening and 关闭 when closing; refresh
            // closes the dialog when the reply arrives.
            openProgressDialog(itemtype[position] == 0 ? "开通" : "关闭", "请稍候");
        }
    }

    /**
     * dealItemClickUILogic:(变更按钮的显示状态). <br/>
     *
     * @param position
     * @param isOrder  该业务是否处于开通状态：1-是 0-否
     */
    private void dealItemClickUILogic(int position, int isOrder) {
        // Uses the row view cached by getView, stores the new state and redraws its buttons. For
        // example, if opening row 3 succeeds while itemtype is 0, this method gets isOrder 1, so
        // itemtype[3] becomes 1 and bt0 switches to the close drawable.
        View view = view_in_list[position];
        bt0 = (Button) view.findViewById(R.id.query);
        bt1 = (Button) view.findViewById(R.id.button_set);

        itemtype[position] = (byte) isOrder;//更改点击的业务对应isOrder的值

        setButtonUI(bt0, bt1, position);
    }

    /**
     * isOrder状态对应按钮状态
     */
    private void setButtonUI(Button bt0, Button bt1, int position) {
        // Maps the state to a display case: 0 for not subscribed, 1 for subscribed, and 2 for
        // subscribed and named exactly as one of name_needset. A subscribed 遇忙前转 gets b = 2 and
        // shows the close drawable plus the set button; an unsubscribed one stays at 0 with bt1
        // hidden.
        int b = (int) itemtype[position];
        if (b == 1) {//已开通该业务的情况
            //判断是否在需要显示设置按钮的集合内
            for (int i = 0; i < this.name_needset.length; i++) {
                if (listItem[position].equals(this.name_needset[i])) {
                    b = 2;
                    break;
                }
            }
        }

        // Any other itemtype value matches no case and leaves both buttons unchanged.
        switch (b) {
            case 0:
                if (bt1.getVisibility() == View.VISIBLE)
                    bt1.setVisibility(View.INVISIBLE);
                bt0.setBackgroundResource(buttonResourses[0]);
                break;
            case 1:
                if (bt1.getVisibility() == View.VISIBLE)
                    bt1.setVisibility(View.INVISIBLE);
                bt0.setBackgroundResource(buttonResourses[1]);
                break;
            case 2:
                if (bt1.getVisibility() != View.VISIBLE)
                    bt1.setVisibility(View.VISIBLE);
                bt0.setBackgroundResource(buttonResourses[1]);
                break;
        }
    }

    @Override
    public void refresh(Object... obj) {

        // obj[0] is the task ID and obj[1] the payload. A payload whose string form is "T" sends
        // the user to the login screen instead of handling the task.
        if (obj[1].toString().equals("T")) {
            Intent they = new Intent(this, com.zalvafen.sc.housekeeper.LoginActivity.class);
            startActivity(they);
        } else {
            int taskID = (Integer) (obj[0]);
            switch (taskID) {
                case 48:
                case 47:
                    Paramcontrolsetphone pcp = (Paramcontrolsetphone) obj[1];//（自定义bean对象）
                    String resultCode = pcp.getResultCode();
                    // Both result codes show the server's message; forwarding tasks change no row
                    // state.
                    if (resultCode.equals("1")) {

                        Toast.makeText(getApplicationContext(), pcp.getResultMsg(), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getApplicationContext(), pcp.getResultMsg(), Toast.LENGTH_LONG).show();

                    }
                    break;
                case 49: //显示程控业务列表
                    PCinfor = (List<HashMap<String, HashMap<String, String>>>) obj[1];
                    // An empty list leaves the screen without rows and shows a toast.
                    if (PCinfor.size() == 0 || PCinfor.equals("F") || PCinfor == null) {
                        Toast.makeText(getApplicationContext(), "没有获得程控信息", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    list1 = PCinfor;
                    init();
                    break;
                case 78:
                    OrderBasicBuiness result = (OrderBasicBuiness) obj[1];
                    String message = result.getMessage();
                    // Only result code "0" counts as success. The position echoed in the reply
                    // then picks the row, and its state is flipped from 0 to 1 or from 1 to 0.
                    if (result.getResultCode().equals("0")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        dealItemClickUILogic(Integer.parseInt(result.getPosition()), itemtype[Integer.parseInt(result.getPosition())] == 0 ? 1 : 0);
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }

                    break;

                case 52://退订成功
                    Toast.makeText(getApplicationContext(), "退订成功", Toast.LENGTH_LONG).show();
                    break;

                case 201210091:
                    // 安全验证信息
                    String json = (String) obj[1];

                    // configValue is read as "flag#CUT#text". If parsing fails, the fallback
                    // "1#CUT#获取提示信息失败" splits into ["1", text]; the flag is not "0", so the change
                    // is submitted without a notice.
                    String msg = "";
                    try {
                        JSONObject result_obj = new JSONObject(json);
                        msg = result_obj.getString("configValue");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "1#CUT#获取提示信息失败";
                    }

                    final String[] _msgs = msg.split("#CUT#");

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Flag "0" shows the notice text for the row saved in clickPosition; any other
                    // flag submits task 78 at once, with the same parameters dealOpenOrClose
                    // builds.
                    if (_msgs[0].equals("0")) {//弹出安全提示框
                        showAlertDialog(clickPosition, _msgs[1]);
                    } else {//直接办理
                        Task task = new Task();
                        task.setParentActivity(this);
                        task.setTaskID(78);
                        HashMap<String, String> taskParam = new HashMap<String, String>();
                        taskParam.put("basicBuinessId", basicBuinessId[clickPosition]);
                        Log.i("basicBuinessId", basicBuinessId[clickPosition]);
                        taskParam.put("isOrder", itemtype[clickPosition] == 0 ? "1" : "0");
                        taskParam.put("position", Integer.toString(clickPosition));
                        task.setTaskParam(taskParam);
                        HandheldContext.newTask(task);

                        openProgressDialog(itemtype[clickPosition] == 0 ? "开通" : "关闭", "请稍候");
                    }
                    break;
            }

            closeProgressDialog();
        }
    }

    @Override
    public void handError() {
        // When HandheldContext.isT is "yes", the user is sent to login and the flag is reset to
        // "no" so the next error does not open login again. In every case the progress dialog is
        // closed and the service-status toast is shown.
        if (HandheldContext.isT.equals("yes")) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            HandheldContext.isT = "no";
            Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
        }
        closeProgressDialog();
        Toast.makeText(this, "非在用状态不办理任何业务", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is consumed; key repeats and other keys go to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            onBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onBackEvent() {
        // Switches the host frame back to the user_info view using BusinessListActivity, then
        // destroys this screen's "process_control" entry in the local activity manager.
        mFrameActivity.changeCurrentView("user_info", back_intent, true);
        mFrameActivity.mLocalActivityManager.destroyActivity("process_control", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
