/*
 * Shows a date-range detail listing for one of four record kinds, chosen by the integer "type"
 * extra read in onCreate and fixed for the activity's life. The user picks a start day and an end
 * day through DatePickerDialogs. onClick checks them with validateDate, formats them as yyyyMMdd
 * strings and hands a Task carrying this activity to HandheldContext.newTask. refresh takes
 * param[1] either as the marker "T", which opens LoginActivity, or as the bean list for the
 * current type, which it turns into three-column rows for the ListView. Tapping a row opens a
 * full-screen PopupWindow with that bean's fields, and back navigation swaps the enclosing frame's
 * container to a query index screen.
 */
package com.zalvafen.sc.housekeeper.ui.index.query;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.sc.housekeeper.LoginActivity;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.BusinessDetailsBean;
import com.zalvafen.sc.housekeeper.bean.CommunicateDetailsBean;
import com.zalvafen.sc.housekeeper.bean.MessageDetailsBean;
import com.zalvafen.sc.housekeeper.bean.NetDetailsBean;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.SecondePageParentActivity;
import com.zalvafen.sc.housekeeper.utility.AnimationUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the two date fields and the query button, and as the item
 * listener for the result list. Every branch keys off the same type field (1 to 4), so only one
 * set of popup views, bean list and column headers is ever used by one instance.
 */
public class DetailInventoryActivity extends SecondePageParentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Date fields used only as tap targets: their text is written by the date dialog, and
     * validateDate only tests that it is non-empty.
     */
    private EditText startDate, endDate;

    /**
     * Popup detail views for type 1, found once when the call detail layout is first inflated in
     * onItemClick. title and name1 to name3 belong to the main layout: name1 to name3 are the
     * column headers that refresh sets.
     */
    private TextView title, name1, name2, name3, startDateId, timeLongId, callTypeId, oppositeNumberId,
            addressId, messageTypeId, basicId, longDistanceId, restId, favorableId, countId;

    /**
     * Popup detail views for type 2, filled from a MessageDetailsBean.
     */
    private TextView startDateId2, communicationTypeId, oppositeNumberId2, countCostId2;

    /**
     * Popup detail views for type 3, filled from a BusinessDetailsBean.
     */
    private TextView startDateId3, businessTypeId, receiveNumberId, serviceDealerId, businessNameId,
            businiessCodeId, countTypeId, countCostId;

    /**
     * Popup detail views for type 4, filled from a NetDetailsBean.
     */
    private TextView startDateId4, callTypeId2, timeLongId2, flowId, roamingStatusId, countCostId3;

    /**
     * progressId is shown while a query runs. contextId wraps the results and is made visible only
     * after refresh succeeds.
     */
    private LinearLayout contextId, progressId;

    private ListView contextListId;

    private ImageButton queryDetailId;

    /**
     * Last result list for type 1. onItemClick indexes it by row position, so it must be the same
     * list the adapter was built from.
     */
    private List<CommunicateDetailsBean> cdbList;

    private List<MessageDetailsBean> mdbList;

    private List<BusinessDetailsBean> bdbList;

    private List<NetDetailsBean> ndbList;

    /**
     * type selects the record kind. The start and end parts hold what the DatePicker reported: the
     * month is 0-based and the day of month is 1-based. They stay 0 until a date is picked. The
     * default parts are today's date at creation and seed every dialog.
     */
    private int type, startYear, startMonth, startDay, endYear, endMonth, endDay, defaultYear,
            defaultMonth, defaultDay;

    private LayoutInflater layoutInflater;

    /**
     * Popup content view, inflated lazily on the first row tap and reused after that. Because type
     * never changes, the layout inflated the first time always matches later taps.
     */
    private View vPopupWWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden so that tapping the date EditTexts opens only the date
        // dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.detailinventory);
        name1 = (TextView) findViewById(R.id.name1Id);
        name2 = (TextView) findViewById(R.id.name2Id);
        name3 = (TextView) findViewById(R.id.name3Id);
        startDate = (EditText) findViewById(R.id.startDate);
        queryDetailId = (ImageButton) findViewById(R.id.queryDetailId);
        endDate = (EditText) findViewById(R.id.endDate);
        progressId = (LinearLayout) findViewById(R.id.progressId);
        contextId = (LinearLayout) findViewById(R.id.contextId);
        contextListId = (ListView) findViewById(R.id.contextListId);
        // ids used by onClick to tell the start date, end date and query button apart
        startDate.setId(1);
        endDate.setId(2);
        queryDetailId.setId(3);
        queryDetailId.setOnClickListener(this);
        contextListId.setOnItemClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        // A single Calendar read gives today's year, 0-based month and day as the initial
        // selection of every date dialog.
        Calendar c = Calendar.getInstance();
        defaultYear = c.get(Calendar.YEAR);
        defaultMonth = c.get(Calendar.MONTH);
        defaultDay = c.get(Calendar.DAY_OF_MONTH);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Integer.parseInt throws NumberFormatException if the extra is not a decimal number. A
        // value outside 1 to 4 leaves the title and header unset.
        type = Integer.parseInt(getIntent().getExtras().getString("type"));
        title = (TextView) findViewById(R.id.titleId);
        // Each type sets the on-screen title and the parent header to the same text, with its own
        // drawable.
        if (type == 1) {
            title.setText("通话详单");
            super.setupHeaderViews("通话详单", R.drawable.call_inventory);
        } else if (type == 2) {
            title.setText("短信详单");
            super.setupHeaderViews("短信详单", R.drawable.message_inventory);
        } else if (type == 3) {
            title.setText("增值详单");
            super.setupHeaderViews("增值详单", R.drawable.business_inventory);
        } else if (type == 4) {
            title.setText("上网详单");
            super.setupHeaderViews("上网详单", R.drawable.network_invent);
        }

    }

    @Override
    public void onClick(View v) {
        // The query path runs only when validateDate passes. The progress indicator is shown
        // before the task is queued.
        if (v.getId() == 3) {
            if (validateDate()) {
                Task task = new Task();
                progressId.setVisibility(View.VISIBLE);
                // The numeric task id sent to HandheldContext is chosen per type. Any other type
                // leaves the Task's id as it was after construction.
                if (type == 1) {
                    task.setTaskID(76);
                } else if (type == 2) {
                    task.setTaskID(38);
                } else if (type == 3) {
                    task.setTaskID(304);
                } else if (type == 4) {
                    task.setTaskID(152);
                }

                HashMap<String, String> map = new HashMap<String, String>();
                String value;
                // Converts the 0-based month to a two-digit 1-based string. Index 8 is below 9 and
                // gives "09". Index 9 gives "10" with no padding.
                if (startMonth < 9) {
                    value = "0" + String.valueOf(startMonth + 1);
                } else {
                    value = String.valueOf(startMonth + 1);
                }
                String value2;
                // Pads single-digit days: day 5 gives "05", day 10 stays "10".
                if (startDay <= 9) {
                    value2 = "0" + String.valueOf(startDay);
                } else {
                    value2 = String.valueOf(startDay);
                }

                // Joins the year, month and day with no separators. A start month index of 2 and a
                // start day of 5 append "0305" after the year.
                map.put("startTime", new StringBuilder(String.valueOf(startYear)).append(
                        String.valueOf(value)).append(String.valueOf(value2)).toString());

                String value3;
                String value4;
                // Same padding as the start date, applied to the end month and day.
                if (endMonth < 9) {
                    value3 = "0" + String.valueOf(endMonth + 1);
                } else {
                    value3 = String.valueOf(endMonth + 1);
                }

                if (endDay <= 9) {
                    value4 = "0" + String.valueOf(endDay);
                } else {
                    value4 = String.valueOf(endDay);
                }

                map.put("endTime", new StringBuilder(String.valueOf(endYear)).append(String.valueOf(value3))
                        .append(String.valueOf(value4)).toString());
                // The map carries exactly two keys, startTime and endTime, both as yyyyMMdd
                // strings. The task is given this activity as its parent before it is queued.
                task.setTaskParam(map);
                task.setParentActivity(this);
                HandheldContext.newTask(task);

            }
        } else {
            // A new dialog is built on every tap and always opens at today's date, not at a date
            // picked before. The listener reads v.getId() when the date is set, so it writes the
            // start fields for id 1 and the end fields for id 2.
            DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    switch (v.getId()) {
                    case 1:
                        startYear = year;
                        startDay = dayOfMonth;
                        startMonth = monthOfYear;
                        // The displayed text uses the 1-based month with no padding and Chinese
                        // year, month and day markers. The int fields, not this text, feed the
                        // query.
                        startDate.setText(new StringBuilder(String.valueOf(startYear)).append("年")
                                .append(String.valueOf(startMonth + 1)).append("月")
                                .append(String.valueOf(startDay)).append("日").toString());
                        break;
                    case 2:
                        endYear = year;
                        endDay = dayOfMonth;
                        endMonth = monthOfYear;
                        endDate.setText(new StringBuilder(String.valueOf(endYear)).append("年")
                                .append(String.valueOf(endMonth + 1)).append("月")
                                .append(String.valueOf(endDay)).append("日").toString());
                        break;
                    default:
                        break;
                    }
                }

            }, defaultYear, defaultMonth, defaultDay);
            dpd.show();
        }

    }

    /**
     * Returns true only when both fields have text, the start and end dates fall in the same year
     * and month, and the end day is on or after the start day. Each failure shows its own long
     * toast and returns false. The checks run in order, so a year mismatch is reported before a
     * month mismatch. For example, start day 10 and end day 3 in the same month fails the last
     * check, while equal days pass.
     */
    private boolean validateDate() {
        if (!startDate.getText().toString().equals("")
                && !endDate.getText().toString().equals("")) {
            if (startYear != endYear) {
                Toast.makeText(this, "您选择的年份不一致，请重新选择。", Toast.LENGTH_LONG).show();
                return false;
            } else if (endMonth != startMonth) {
                Toast.makeText(this, "您选择的月份不一致，请重新选择。", Toast.LENGTH_LONG).show();
                return false;
            } else if (endDay >= startDay) {
                return true;
            } else {
                Toast.makeText(this, "结束日期不可小于开始日期", Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            Toast.makeText(this, "查询条件不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    protected void onBackEvent() {
        Intent queryIndexIntent = new Intent(this, QueryIndexActivity.class);
        View view;

        // An isGovBindAccount value of exactly "false" returns to QueryIndexActivity. Any other
        // value returns to BusinessQueryIndexActivity, each under its own id in the local activity
        // manager.
        if (HandheldContext.isGovBindAccount.equals("false")) {
            view = mFrameActivity.mLocalActivityManager.startActivity("query_index",
                    queryIndexIntent).getDecorView();
            mFrameActivity.mActivityIds[1] = "query_index";
        } else {
            view = mFrameActivity.mLocalActivityManager.startActivity(
                    "busi_query_index",
                    new Intent(this, BusinessQueryIndexActivity.class)).getDecorView();
            mFrameActivity.mActivityIds[1] = "busi_query_index";
        }

        mFrameActivity.mIntents[1] = queryIndexIntent;
        // The current view slides out to the right and the new one slides in from the left. The
        // container is then cleared and holds only the new view, and mPreView records it for the
        // next transition.
        mFrameActivity.mPreView.startAnimation(AnimationUtils.outToRightAnimation());
        view.startAnimation(AnimationUtils.inFromLeftAnimation());
        mFrameActivity.mContainer.removeAllViews();
        mFrameActivity.mContainer.addView(view);
        mFrameActivity.mPreView = view;
        // Destroys this screen's embedded activity under the id that matches its type. It runs
        // after the swap, so the container no longer holds this view.
        if (type == 1) {
            mFrameActivity.mLocalActivityManager.destroyActivity("call_inventory", true);
        } else if (type == 2) {
            mFrameActivity.mLocalActivityManager.destroyActivity("message_inventory", true);
        } else if (type == 3) {
            mFrameActivity.mLocalActivityManager.destroyActivity("appreciation_inventory", true);
        } else if (type == 4) {
            mFrameActivity.mLocalActivityManager.destroyActivity("network_inventory", true);
        }

    }

    /**
     * param[1] is read before any other value, so the varargs must hold at least two items. A
     * value whose string form is "T" opens LoginActivity and leaves the list untouched. Any other
     * value is cast to the bean list for the current type.
     */
    @Override
    public void refresh(Object... param) {
        if (param[1].toString().equals("T")) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        }else{
            // Every type maps its beans to the keys param1 to param3 and binds them to the left,
            // center and right cells. Only the fill method and the header texts differ. The list
            // is stored in a field so that onItemClick can read the tapped bean.
            if (type == 1) {
                cdbList = (List<CommunicateDetailsBean>) param[1];
                SimpleAdapter sa = new SimpleAdapter(this, fillMap(cdbList),
                        R.layout.detailinventory_context_item, new String[] { "param1", "param2",
                        "param3" }, new int[] { R.id.leftId, R.id.centerId, R.id.rightId });
                contextListId.setAdapter(sa);
                name1.setText("起始时间");
                name2.setText("对方号码");
                name3.setText("总费用");
            } else if (type == 2) {
                mdbList = (List<MessageDetailsBean>) param[1];
                SimpleAdapter sa = new SimpleAdapter(this, fillMessageMap(mdbList),
                        R.layout.detailinventory_context_item, new String[] { "param1", "param2",
                        "param3" }, new int[] { R.id.leftId, R.id.centerId, R.id.rightId });
                contextListId.setAdapter(sa);
                name1.setText("发送时间");
                name2.setText("对方号码");
                name3.setText("总费用");
            } else if (type == 3) {
                bdbList = (List<BusinessDetailsBean>) param[1];
                SimpleAdapter sa = new SimpleAdapter(this, fillBusinessDetailsBeanMap(bdbList),
                        R.layout.detailinventory_context_item, new String[] { "param1", "param2",
                        "param3" }, new int[] { R.id.leftId, R.id.centerId, R.id.rightId });
                contextListId.setAdapter(sa);
                name1.setText("业务使用时间");
                name2.setText("业务名称");
                name3.setText("总费用");
            } else if (type == 4) {
                ndbList = (List<NetDetailsBean>) param[1];
                SimpleAdapter sa = new SimpleAdapter(this, fillNetDetailsBeanMap(ndbList),
                        R.layout.detailinventory_context_item, new String[] { "param1", "param2",
                        "param3" }, new int[] { R.id.leftId, R.id.centerId, R.id.rightId });
                contextListId.setAdapter(sa);
                name1.setText("时间");
                name2.setText("流量KB");
                name3.setText("总费用");
            }
            // The progress indicator is hidden and the results are shown after any list update,
            // but not on the "T" path.
            progressId.setVisibility(View.GONE);
            contextId.setVisibility(View.VISIBLE);
            
        }
        
    }

    /**
     * Builds one map per call record with the start time, the called number and the total charge.
     * An empty input list gives an empty list, which leaves the ListView with no rows.
     */
    public List<Map<String, Object>> fillMap(List<CommunicateDetailsBean> cdbList) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < cdbList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("param1", cdbList.get(i).getStartTime());
            map.put("param2", cdbList.get(i).getCalledNbr());
            map.put("param3", cdbList.get(i).getSumCallCharge());
            list.add(map);
        }
        return list;
    }

    /**
     * Same three-column mapping as fillMap, applied to message records.
     */
    public List<Map<String, Object>> fillMessageMap(List<MessageDetailsBean> cdbList) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < cdbList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("param1", cdbList.get(i).getStartTime());
            map.put("param2", cdbList.get(i).getCalledNbr());
            map.put("param3", cdbList.get(i).getSumCallCharge());
            list.add(map);
        }
        return list;
    }

    /**
     * Business rows show the value from getInternetFlow in the middle column, cut short when it is
     * long. A value of 10 or more characters keeps its first 8 and gains "...", so 12 characters
     * become 11. A 9-character value is shown whole.
     */
    public List<Map<String, Object>> fillBusinessDetailsBeanMap(List<BusinessDetailsBean> cdbList) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < cdbList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("param1", cdbList.get(i).getStartTime());
            if (cdbList.get(i).getInternetFlow().length() >= 10) {
                map.put("param2", new StringBuilder(String.valueOf(cdbList.get(i).getInternetFlow()
                        .substring(0, 8))).append("...").toString());
            } else {
                map.put("param2", cdbList.get(i).getInternetFlow());
            }
            map.put("param3", cdbList.get(i).getSumCallCharge());
            list.add(map);
        }
        return list;
    }

    /**
     * Network rows put the flow value in the middle column as it is, under the header set in
     * refresh.
     */
    public List<Map<String, Object>> fillNetDetailsBeanMap(List<NetDetailsBean> cdbList) {

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < cdbList.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("param1", cdbList.get(i).getStartTime());
            map.put("param2", cdbList.get(i).getInternetFlow());
            map.put("param3", cdbList.get(i).getSumCallCharge());
            list.add(map);
        }
        return list;
    }

    /**
     * position indexes the list stored by refresh for the current type, which matches the
     * adapter's row order. Each branch inflates its own layout only on the first tap, then
     * rewrites every label with a Chinese prefix and the bean value.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type == 1) {
            CommunicateDetailsBean cd = cdbList.get(position);
            if (vPopupWWindow == null) {
                vPopupWWindow = layoutInflater.inflate(R.layout.calldetailinventory, null);
                startDateId = (TextView) vPopupWWindow.findViewById(R.id.startDateId);
                timeLongId = (TextView) vPopupWWindow.findViewById(R.id.timeLongId);
                callTypeId = (TextView) vPopupWWindow.findViewById(R.id.callTypeId);
                oppositeNumberId = (TextView) vPopupWWindow.findViewById(R.id.oppositeNumberId);
                addressId = (TextView) vPopupWWindow.findViewById(R.id.addressId);
                messageTypeId = (TextView) vPopupWWindow.findViewById(R.id.messageTypeId);
                basicId = (TextView) vPopupWWindow.findViewById(R.id.basicId);
                longDistanceId = (TextView) vPopupWWindow.findViewById(R.id.longDistanceId);
                restId = (TextView) vPopupWWindow.findViewById(R.id.restId);
                favorableId = (TextView) vPopupWWindow.findViewById(R.id.favorableId);
                countId = (TextView) vPopupWWindow.findViewById(R.id.countId);
            }

            startDateId.setText("起始时间:" + cd.getStartTime());
            // The duration is labeled in seconds here. Type 4 shows its duration with no unit.
            timeLongId.setText("通话时长:" + cd.getDuration() + "秒");
            callTypeId.setText("呼叫类型:" + cd.getCallType());
            oppositeNumberId.setText("对方号码:" + cd.getCalledNbr());
            addressId.setText("通话地点:" + cd.getCalledAreaCode());
            messageTypeId.setText("通话类型:" + cd.getBillingCommunicateType());
            basicId.setText("基本或漫游费用:" + cd.getCallCharge());
            longDistanceId.setText("长途费:" + cd.getLongCallCharge());
            restId.setText("其他费:" + cd.getOtherCharge());
            favorableId.setText("优惠减免:" + cd.getPreferentialCharge());
            countId.setText("总费用:" + cd.getSumCallCharge());

        } else if (type == 2) {
            MessageDetailsBean cd = mdbList.get(position);
            if (vPopupWWindow == null) {
                vPopupWWindow = layoutInflater.inflate(R.layout.messagelinventory, null);
                startDateId2 = (TextView) vPopupWWindow.findViewById(R.id.startDateId);
                communicationTypeId = (TextView) vPopupWWindow
                        .findViewById(R.id.communicationTypeId);
                oppositeNumberId2 = (TextView) vPopupWWindow.findViewById(R.id.oppositeNumberId);
                countCostId2 = (TextView) vPopupWWindow.findViewById(R.id.countCostId);
            }

            startDateId2.setText("起始时间:" + cd.getStartTime());
            communicationTypeId.setText("通信类型:" + cd.getBillingCommunicateType());
            oppositeNumberId2.setText("对方号码:" + cd.getCalledNbr());
            countCostId2.setText("总费用:" + cd.getSumCallCharge());

        } else if (type == 3) {
            BusinessDetailsBean cd = bdbList.get(position);
            if (vPopupWWindow == null) {
                vPopupWWindow = layoutInflater.inflate(R.layout.appreciationlinventory, null);
                startDateId3 = (TextView) vPopupWWindow.findViewById(R.id.startDateId);
                businessTypeId = (TextView) vPopupWWindow.findViewById(R.id.businessTypeId);

                receiveNumberId = (TextView) vPopupWWindow.findViewById(R.id.receiveNumberId);
                serviceDealerId = (TextView) vPopupWWindow.findViewById(R.id.serviceDealerId);
                businessNameId = (TextView) vPopupWWindow.findViewById(R.id.businessNameId);
                businiessCodeId = (TextView) vPopupWWindow.findViewById(R.id.businiessCodeId);
                countTypeId = (TextView) vPopupWWindow.findViewById(R.id.countTypeId);
                countCostId = (TextView) vPopupWWindow.findViewById(R.id.countCostId);
            }

            startDateId3.setText("业务使用时间:" + cd.getStartTime());
            businessTypeId.setText("业务类型:" + cd.getBillingCommunicateType());

            // Type 3 fills its labels from getters named for other fields. businessNameId, for
            // example, shows getInternetFlow, the same value as the list's middle column.
            receiveNumberId.setText("接收号码:" + cd.getAccNbr());
            serviceDealerId.setText("服务提供商:" + cd.getLongCallType());
            businessNameId.setText("业务名称:" + cd.getInternetFlow());
            businiessCodeId.setText("业务代码:" + cd.getCallingAreaCode());
            countTypeId.setText("计费类型:" + cd.getBillingType());
            countCostId.setText("总费用:" + cd.getSumCallCharge());

        } else if (type == 4) {

            NetDetailsBean cd = ndbList.get(position);
            if (vPopupWWindow == null) {
                vPopupWWindow = layoutInflater.inflate(R.layout.networklinventory, null);
                startDateId4 = (TextView) vPopupWWindow.findViewById(R.id.startDateId);

                callTypeId2 = (TextView) vPopupWWindow.findViewById(R.id.callTypeId);
                timeLongId2 = (TextView) vPopupWWindow.findViewById(R.id.timeLongId);
                flowId = (TextView) vPopupWWindow.findViewById(R.id.flowId);
                roamingStatusId = (TextView) vPopupWWindow.findViewById(R.id.roamingStatusId);
                countCostId3 = (TextView) vPopupWWindow.findViewById(R.id.countCostId);
            }
            startDateId4.setText("时间:" + cd.getStartTime());
            callTypeId2.setText("通话类型:" + cd.getBillingCommunicateType());
            timeLongId2.setText("时长:" + cd.getDuration());
            flowId.setText("流量:" + cd.getInternetFlow() + "KB");
            roamingStatusId.setText("漫游状态:" + cd.getLongCallType());
            countCostId3.setText("总费用:" + cd.getSumCallCharge());
        }
        // A new PopupWindow is built on every tap around the shared content view. It fills the
        // parent and is focusable. Giving it a background drawable lets a touch outside or the
        // back key dismiss it. It is centered on the tapped row's window.
        PopupWindow popupWindow = new PopupWindow(vPopupWWindow, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * Runs on the failure path. It shows a no-data toast and hides both the progress indicator and
     * the results, then defers to the parent handler.
     */
    @Override
    public void handError() {
        Toast.makeText(this, "您这段时间没有数据哦", Toast.LENGTH_LONG).show();
        
        progressId.setVisibility(View.GONE);
        contextId.setVisibility(View.GONE);
        super.handError();
        // When HandheldContext.isT is "yes", it opens LoginActivity and sets the flag back to
        // "no", so a later error does not redirect again unless the flag is set anew.
        if (HandheldContext.isT.equals("yes")) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            HandheldContext.isT = "no";
            Toast.makeText(this, "登录超时,请重新登录.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled. Repeats from holding the key, and all other
        // keys, go to the parent. Returning true keeps the default back handling from also
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
