/*
 * Shows step, heart-rate and sleep history for the stored member and paired bracelet, drawn with
 * hellocharts views. onCreateView reuses one inflated view, binds fields with ButterKnife, reads
 * the member id and device address, and lets initView install one click listener per date-range
 * label. On first setup it builds an empty chart model for each child of llChart and draws the
 * daily range. Later calls redraw the selected range when the last sync time is not older than the
 * last draw. The chart routines clear and refill lists already held by those models, so the models
 * must exist before any drawing.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jaeger.library.StatusBarUtil;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ImageUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 运动数据中心
 */
public class FragmentData extends Fragment {

    @BindView(R.id.llDate)
    LinearLayout llDate;
    @BindView(R.id.lcvStep)
    LineChartView lcvStep;
    @BindView(R.id.tvChartStep)
    TextView tvChartStep;       // 走路
    @BindView(R.id.tvChartSleep)
    TextView tvChartSleep;
    @BindView(R.id.ccvSleep)
    ColumnChartView ccvSleep;   // 睡眠
    @BindView(R.id.lcvSport)
    LineChartView lcvSport;
    @BindView(R.id.tvChartSport)
    TextView tvChartSport;      // 跑步
    @BindView(R.id.lcvHeart)
    LineChartView lcvHeart;
    @BindView(R.id.tvChartHeart)
    TextView tvChartHeart;      // 心率
    @BindView(R.id.llChart)
    LinearLayout llChart;

    @OnClick(R.id.ivShare)
    void OnClickivShare() {
        // Captures the activity's screen, saves it under an app folder on external storage with
        // the current milliseconds in the file name, then opens the share menu with that file's
        // path.
        Bitmap bitmap = ImageUtil.takeScreenShot(getActivity());
        String path = SysUtil.createSDCardDir("/BizzaroSport/imgs") + "/" + System.currentTimeMillis() + "share.jpg";
        ImageUtil.saveBitmap(bitmap, path);

        // 快 分享
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setText("");
        oks.setImagePath(path);//确保SDcard下面存在此张图片
        oks.show(getActivity());// 显示含平台列表的分享菜单界面
    }

    /**
     * Filled by the generated binder; the sleep charts color their deep, light and wake bars with
     * these three values.
     */
    @BindColor(R.color.blue_deep)
    public int colorDeep;
    @BindColor(R.color.blue_light)
    public int colorLight;
    @BindColor(R.color.orange)
    public int colorWake;
    private String TAG = "FragmentData";
    private View view;
    /**
     * Shared helper used both for stored key-value running data and for sport history queries.
     */
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Both are set in initData; macid is also appended to the sync-time key read in initView.
     */
    private String macid = "",
            mid = "";
    /**
     * Selected range: 0 for 24 hourly buckets today, 1 for 7 days, 2 for 30 days, 3 for 12 months.
     * It lives on the fragment, so it survives view reuse.
     */
    private int indexType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached on the fragment, so returning to this tab reuses it with its
        // chart models and their data intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_tabhost_data, null);
        }
        // A cached view may still be attached to its previous container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Binding again on each call points the fields at the cached view.
        ButterKnife.bind(this, view);

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.blue), 0);

        // initData must run before initView, since every history query filters by the member id
        // and device address it sets.
        initData();
        initView();

        return view;
    }

    private void initData() {
        mid = iBraceletplusHelper.getRunningData("memberid", "");

        if (iBraceletplusHelper.getBleDeviceInfo() != null) {
            macid = iBraceletplusHelper.getBleDeviceInfo().getBleDeviceAddress();
        } else {
            macid = "";
        }
    }

    private void initView() {
        // Every child of llDate must be a TextView. Clicking one dims all labels, records the
        // clicked one's position by matching text, enlarges it and redraws.
        for (int i = 0; i < llDate.getChildCount(); i++) {
            TextView childBtn = (TextView) llDate.getChildAt(i);
            childBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 参数：开始时间偏移、分段数量、分段粒度
                    for (int j = 0; j < llDate.getChildCount(); j++) {
                        TextView childBtn = (TextView) llDate.getChildAt(j);
                        childBtn.setTextSize(14);
                        childBtn.setAlpha(0.4f);
                        // Labels are matched by text, so if two labels shared a text the later
                        // position would be chosen.
                        if (childBtn.getText().equals(((TextView) v).getText())) {
                            indexType = j;
                        }
                    }
                    TextView curBtn = (TextView) v;
                    curBtn.setTextSize(18);
                    curBtn.setAlpha(1);

                    if (indexType == 0) {
                        // Example for the 7-day case below: offset -6 plus today gives 7 buckets
                        // of 86,400 s. The yearly case starts 364 days back with 12 buckets of
                        // 2,592,000 s.
                        initAll(0, 24, 60 * 60);
                    } else if (indexType == 1) {
                        initAll(-6, 7, 60 * 60 * 24);
                    } else if (indexType == 2) {
                        initAll(-29, 30, 60 * 60 * 24);
                    } else if (indexType == 3) {
                        initAll(-364, 12, 60 * 60 * 24 * 30);   // 每月约 30 天
                    }
                }
            });
        }
        // In a fresh chart the bottom axis is null, so this setup runs once per inflated view and
        // is skipped when the cached view comes back.
        if (lcvStep.getLineChartData().getAxisXBottom() == null) {
            for (int i = 0; i < llChart.getChildCount(); i++) {
                // Each child of llChart is a LinearLayout whose third child is the chart view.
                LinearLayout llChildChart = (LinearLayout) llChart.getChildAt(i);

                List<PointValue> values = new ArrayList<PointValue>();
                List<AxisValue> axisXValues = new ArrayList<>();

                Axis axisX = new Axis();
                axisX.setLineColor(Color.WHITE);// 坐标轴颜色
                axisX.setTextColor(Color.WHITE);//设置字体颜色
                axisX.setTextColor(Color.parseColor("#7fffffff"));//设置字体颜色
                axisX.setValues(axisXValues);

                Axis axisY = new Axis();
                axisY.setLineColor(getResources().getColor(R.color.white_50));// 坐标轴颜色
                axisY.setTextColor(getResources().getColor(R.color.white_50));//设置字体颜色
                axisY.setHasLines(true);//显示分隔虚线
                axisY.setInside(true);// Y轴的数据显示在里面
                axisY.setLineDash(4);
                axisY.setHasSeparationLine(true);
                // Y labels come only from the values the chart routines set explicitly.
                axisY.setAutoGenerated(false);

                // Charts are told apart by simple class name: a line chart gets one empty filled
                // white line, and anything else is cast to a column chart with an empty column
                // list.
                if (llChildChart.getChildAt(2).getClass().getSimpleName().equals(LineChartView.class.getSimpleName())) {
                    LineChartView mLineChartView = (LineChartView) llChildChart.getChildAt(2);

                    // The line wraps the values list, which initChart later clears and refills
                    // through line.getValues().
                    Line line = new Line(values);
                    line.setColor(Color.WHITE);
                    line.setStrokeWidth(1);
                    line.setPointRadius(2);
                    line.setFilled(true);                // 被填充的
                    line.setHasGradientToTransparent(true);

                    List<Line> lines = new ArrayList<>();
                    lines.add(line);

                    LineChartData lineChartData = new LineChartData();
                    lineChartData.setLines(lines);
                    lineChartData.setAxisXBottom(axisX);
                    lineChartData.setAxisYLeft(axisY);

                    mLineChartView.setLineChartData(lineChartData);
                    mLineChartView.setZoomEnabled(false);
                } else {
                    ColumnChartView mColChartView = (ColumnChartView) llChildChart.getChildAt(2);

                    ColumnChartData columnChartData = new ColumnChartData();
                    List<Column> columns = new ArrayList<>();
                    columnChartData.setColumns(columns);
                    columnChartData.setAxisXBottom(axisX);
                    axisY.setAutoGenerated(false);
                    columnChartData.setAxisYLeft(axisY);         // 左边的竖线和数字

                    mColChartView.setColumnChartData(columnChartData);
                    mColChartView.setZoomEnabled(false);
                }

            }
            // First draw uses the daily range, matching indexType's starting value of 0.
            initAll(0, 24, 60 * 60);
        }
        // Both values are seconds stored as strings with a default of 0; Long.parseLong throws on
        // a non-numeric stored value.
        long lastTimeData = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_DATA", "0"));
        long lastTimeSync = Long.parseLong(iBraceletplusHelper.getRunningData("P_LAST_TIME_SYNC" + macid, "0"));
        // initAll stores the current time as the draw time, so this redraw happens only when a
        // sync is recorded at or after the most recent draw.
        if (lastTimeSync >= lastTimeData) {
            if (indexType == 0) {
                initAll(0, 24, 60 * 60);
            } else if (indexType == 1) {
                initAll(-6, 7, 60 * 60 * 24);
            } else if (indexType == 2) {
                initAll(-29, 30, 60 * 60 * 24);
            } else if (indexType == 3) {
                initAll(-364, 12, 60 * 60 * 24 * 30);   // 每月约 30 天
            }
        }
    }

    private void initSleepHour(int minOffset, int splitNum) {
        // Both window ends are moved back 6 hours (21,600 s) from the offset date and from one day
        // ahead.
        long minTime = DateUtil.getDateOffset(new Date(), minOffset).getTime() / 1000 - 6 * 3600;
        long maxTime = DateUtil.getDateOffset(new Date(), 1).getTime() / 1000 - 6 * 3600;

        ArrayList<SportHistoryItem> list = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, minTime, maxTime);

        ColumnChartData columnChartData = ccvSleep.getChartData();
        Axis axisX = columnChartData.getAxisXBottom();
        List<AxisValue> axisXValues = axisX.getValues();
        axisXValues.clear();

        // One slot per minute, so 24 buckets give 1,440 slots; -1 marks a minute with no record.
        int[] values = new int[splitNum * 60];
        for (int i = 0; i < values.length; i++) {
            values[i] = -1;
        }
        int minIndex = 0,
                maxIndex = 0;
        int sleepMin = 0;           // 睡眠分钟
        for (int i = 0; i < list.size(); i++) {
            // The slot is the record's local-time distance from minTime divided by 60; for
            // example, a record 7,230 s after minTime lands in slot 120.
            int index = (int) (DateUtil.getLocalSeconds(list.get(i).getTimestamp()) - DateUtil.getLocalSeconds(minTime)) / 60;
            values[index] = list.get(i).getStep();
            // minIndex comes from the first record and maxIndex from the last, so list order sets
            // the span; with a single record maxIndex stays 0.
            if (i == 0) {
                minIndex = index;
            } else if (i == list.size() - 1) {
                maxIndex = index;
            }
        }
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // A label every 180 slots, or 3 hours, showing the hour shifted by 18 to match the
            // 6-hour window shift: slot 0 reads 18 and slot 360 reads (6 + 18) % 24 = 0.
            if (i % (60 * 3) == 0) {
                axisXValues.add(new AxisValue(i).setLabel((i / 60 + 6 * 3) % 24 + ""));    // 刻度值、对应坐标值
            }

            List<SubcolumnValue> subcolumnValues = new ArrayList<>();
            int value = values[i];
            // Missing minutes inside the recorded span become 0, so the band checks below treat
            // them like a recorded 0; minutes outside the span stay -1.
            if (i >= minIndex && i <= maxIndex && value == -1) {
                value = 0;
            }

            // Each minute becomes one column of height 3, 2 or 1 by the first threshold its value
            // reaches; a value below all three leaves the column empty.
            if (value >= CommonAttributes.sleepDeep) {
                subcolumnValues.add(new SubcolumnValue(3, colorDeep));
            } else if (value >= CommonAttributes.sleepLight) {
                subcolumnValues.add(new SubcolumnValue(2, colorLight));
            } else if (value >= CommonAttributes.sleepWake) {
                subcolumnValues.add(new SubcolumnValue(1, colorWake));
            }

            Column column = new Column();
            column.setValues(subcolumnValues);
            columns.add(column);

            // Only positive minutes count; 430 counted minutes show as 7 hours and 10 minutes
            // through the hour and minute strings.
            if (value > 0) {
                sleepMin++;
            }
        }
        tvChartSleep.setText(sleepMin / 60 + getString(R.string.time_hour) + " " + sleepMin % 60 + getString(R.string.time_minute));

        // Zero spacing and a fill ratio of 1 make the per-minute columns touch, forming a
        // continuous strip.
        columnChartData.setSubSpace(0);
        columnChartData.setFillRatio(1);/*通过该值来设置每个竖直柱状图的宽度,范围在[0,1] */
        columnChartData.setColumns(columns);

        // 左侧字体坐标轴设置
        Axis axisY = columnChartData.getAxisYLeft();         // 左边的竖线和数字
        List<AxisValue> axisValues = new ArrayList<>();
        axisValues.add(new AxisValue(1).setLabel(getString(R.string.sleep_wake)));  //设置数轴上数字显示
        axisValues.add(new AxisValue(2).setLabel(getString(R.string.sleep_light)));  //设置数轴上数字显示
        axisValues.add(new AxisValue(3).setLabel(getString(R.string.sleep_deep)));  //设置数轴上数字显示
        axisY.setValues(axisValues);

        ccvSleep.setColumnChartData(columnChartData);
        ccvSleep.setInteractive(false);

        Viewport viewport = ccvSleep.getCurrentViewport();
        // The top is one above the highest band: 3 labels give 4, leaving room above the deep
        // band.
        viewport.top = axisValues.size() + 1;
        viewport.bottom = 0;
        ccvSleep.setMaximumViewport(viewport);
    }

    private void initSleepDay(int minOffset, int splitNum) {
        long minTime = DateUtil.getDateOffset(new Date(), minOffset).getTime() / 1000 - 6 * 3600;
        long maxTime = DateUtil.getDateOffset(new Date(), 1).getTime() / 1000 - 6 * 3600;

        ArrayList<SportHistoryItem> list = iBraceletplusHelper.querySportHistory(macid, mid, CommonAttributes.mode_sleep_id, minTime, maxTime);

        ColumnChartData columnChartData = ccvSleep.getChartData();
        Axis axisX = columnChartData.getAxisXBottom();
        List<AxisValue> axisXValues = axisX.getValues();
        axisXValues.clear();
        // Unlike the hour view, this reuses and clears the chart's own column list.
        List<Column> columns = columnChartData.getColumns();
        columns.clear();

        // One slot per minute across all days: 7 days give 10,080 slots and 30 days give 43,200.
        int[] values = new int[splitNum * 60 * 24];
        for (int i = 0; i < values.length; i++) {
            values[i] = -1;
        }
        for (int i = 0; i < list.size(); i++) {
            // Same minute-slot formula as the hour view, measured from the shifted minTime.
            int index = (int) (DateUtil.getLocalSeconds(list.get(i).getTimestamp()) - DateUtil.getLocalSeconds(minTime)) / 60;
            values[index] = list.get(i).getStep();
        }
        // Only light and deep minutes count as sleep, as in the hour view.
        int sleepMin = 0;
        for (int value : values) {
            if (value > 0) {
                sleepMin++;
            }
        }
        tvChartSleep.setText(sleepMin / 60 + getString(R.string.time_hour) + " " + sleepMin % 60 + getString(R.string.time_minute));

        int sleepWake = 0,
                sleepDeep = 0,
                sleepLight = 0;
        for (int i = 0; i < values.length; i++) {
            // The last minute of each 1,440-slot day closes that day: i = 1439 closes day 0 and i
            // = 2879 closes day 1. The counts gathered so far become one stacked column, then
            // reset.
            if (i % (60 * 24) == 60 * 24 - 1) {
                int offsetSeconds = i * 60;
                // The label date is minTime plus i minutes, the day's final minute.
                Date day = new Date((minTime + offsetSeconds) * 1000);
                if (splitNum == 7) {
                    // The 7-day range uses a weekday name from DupMainActivity.week; the 30-day
                    // range uses the day of the month.
                    axisXValues.add(new AxisValue(i / (24 * 60)).setLabel(DupMainActivity.week[DateUtil.getDateWeek(day)]));
                } else {
                    axisXValues.add(new AxisValue(i / (24 * 60)).setLabel(day.getDate() + ""));    // 刻度值、对应坐标值
                }

                List<SubcolumnValue> subcolumnValues = new ArrayList<>();
                // Each subcolumn height is a minute count, stacked with deep at the bottom, then
                // light, then wake.
                subcolumnValues.add(new SubcolumnValue(sleepDeep, colorDeep));
                subcolumnValues.add(new SubcolumnValue(sleepLight, colorLight));
                subcolumnValues.add(new SubcolumnValue(sleepWake, colorWake));

                // 单柱的柱状图
                columns.add(new Column(subcolumnValues));
                sleepDeep = 0;
                sleepLight = 0;
                sleepWake = 0;
            } else {
                // The hour view's thresholds: awake 0, light 1 to 79, deep 80 and up.
                if (values[i] == CommonAttributes.sleepWake) {
                    sleepWake += 1;
                } else if (values[i] > CommonAttributes.sleepWake && values[i] < CommonAttributes.sleepDeep) {
                    sleepLight += 1;
                } else if (values[i] >= CommonAttributes.sleepDeep) {
                    sleepDeep += 1;
                }
            }
        }

        columnChartData.setSubSpace(0); //设置各个柱状图之间的水平间隔
        columnChartData.setStacked(true);
        columnChartData.setColumns(columns);
        if (splitNum == 7) {
            // 0.21428572 is the column width for 7 columns, and 0.3 / 0.7 is about 0.43 for 30.
            columnChartData.setFillRatio(0.21428572f);/*通过该值来设置每个竖直柱状图的宽度,范围在[0,1]*/
        } else {
            columnChartData.setFillRatio(0.3f / 0.7f);/*通过该值来设置每个竖直柱状图的宽度,范围在[0,1]*/
        }

        // 底部字体坐标轴设置
        axisX.setValues(axisXValues);
        columnChartData.setAxisXBottom(axisX);

        // 左侧字体坐标轴设置
        Axis axisY = columnChartData.getAxisYLeft();         // 左边的竖线和数字
        List<AxisValue> axisValues = new ArrayList<>();
        // Y values are minutes labeled in hours: 240 reads 4 and 480 reads 8.
        axisValues.add(new AxisValue(240).setLabel(4 + ""));  //设置数轴上数字显示
        axisValues.add(new AxisValue(480).setLabel(8 + ""));  //设置数轴上数字显示
        axisY.setValues(axisValues);
        columnChartData.setAxisYLeft(axisY);


        ccvSleep.setColumnChartData(columnChartData);

        Viewport viewport = ccvSleep.getCurrentViewport();
        viewport.bottom = 0;
        // The visible top is fixed at 4 * 60 * 3 = 720 minutes, or 12 hours of stacked sleep.
        viewport.top = 4 * 60 * 3;
        ccvSleep.setMaximumViewport(viewport);
    }

    private void initAll(int minOffset, int splitNum, int splitSize) {
        // Stores the draw time in seconds; initView compares it with the last sync time to decide
        // whether to redraw.
        iBraceletplusHelper.addRunningData("P_LAST_TIME_DATA", String.valueOf(System.currentTimeMillis() / 1000));
        // Step and heart charts share the range; passing -1 as type switches initChart to
        // heart-rate mode.
        int totalStep = initChart(lcvStep, CommonAttributes.mode_walk_id, minOffset, splitNum, splitSize);
        tvChartStep.setText(totalStep + getString(R.string.unit_step));

        // In heart-rate mode initChart returns the newest valid reading rather than a total.
        int midHeart = initChart(lcvHeart, -1, minOffset, splitNum, splitSize);
        tvChartHeart.setText(midHeart + getString(R.string.unit_bpm));

        ((View) ccvSleep.getParent()).setVisibility(View.VISIBLE);
        // Sleep is drawn only for 24, 7 or 30 buckets; any other count, such as the 12-month
        // range, hides the sleep chart's parent.
        if (splitNum == 24) {
            initSleepHour(minOffset, splitNum);
        } else if (splitNum == 7 || splitNum == 30) {
            initSleepDay(minOffset, splitNum);
        } else {
            ((View) ccvSleep.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 根据数据处理数据统计，更新图标控件的显示
     *
     * @param lineChartView 图表控件，绘制所使用的数据来源于此控件
     * @param type          数据类型（步数、心率），根据这个查询数据
     * @param minOffset     开始时间
     * @param splitNum      时间轴分段数（24 小时，30 天，...）
     * @param splitSize     每段之间的时间间隔（1 小时，1 天，...）
     * @return 步数总和，心率时为最新的心率值
     */
    private int initChart(LineChartView lineChartView, int type, int minOffset, int splitNum, int splitSize) {
        // The window runs from the offset date to one day ahead, and each record's bucket is
        // (timestamp - minTime) / splitSize on the local clock. A record outside the window would
        // index past the array.
        long minTime = DateUtil.getDateOffset(new Date(), minOffset).getTime() / 1000;
        long maxTime = DateUtil.getDateOffset(new Date(), 1).getTime() / 1000;

        ArrayList<SportHistoryItem> list = iBraceletplusHelper.querySportHistory(macid, mid, type, minTime, maxTime);

        // values holds step totals per bucket, or running heart-rate averages; midNum counts the
        // valid readings per bucket for those averages.
        float[] values = new float[splitNum];
        HashMap<Integer, Integer> midNum = new HashMap<>();
        for (int i = 0; i < splitNum; i++) {
            midNum.put(i, 0);
        }
        // The current month and year drive the yearly bucket remapping below.
        int currMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currYear = Calendar.getInstance().get(Calendar.YEAR);
        long maxItemTime = 0;
        int midValue = 0;
        for (int i = 0; i < list.size(); i++) {
            long itemTimestamp = list.get(i).getTimestamp();
            int itemStep = list.get(i).getStep();
            list.get(i).getType();
            int heartrate = list.get(i).getHeartrate();
            int index = (int) (DateUtil.getLocalSeconds(itemTimestamp) - DateUtil.getLocalSeconds(minTime)) / splitSize;
            // In the yearly view, the bucket follows the calendar month instead. For example, with
            // the current month March (2), January lands in 12 - 1 - 2 = 9, and last year's May
            // lands in 4 - 2 - 1 = 1. Last year's March is not among the twelve months shown.
            if (indexType == 3) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(itemTimestamp * 1000);
                int month = calendar.get(Calendar.MONTH);
                if (month == currMonth && calendar.get(Calendar.YEAR) != currYear) continue;

                if (month > currMonth) {            // 跨年
                    index = month - currMonth - 1;
                } else {                            // 同年
                    index = splitNum - 1 - (currMonth - month);
                }
            }
            if (type == -1) {  // 心跳
                if (heartrate > 0) {    // 心率有效值
                    midNum.put(index, midNum.get(index) + 1);
                    int count = midNum.get(index);
                    if (count > 1) {       // 取数据平均值
                        // Incremental mean: an average of 70 over 2 readings plus a new reading of
                        // 76 gives count 3 and (70 * 2 + 76) / 3 = 72.
                        values[index] = (values[index] * (count - 1) + heartrate) / count;
                    } else {
                        values[index] = heartrate;
                    }
                    // The reading with the latest timestamp becomes the returned value, whatever
                    // the list order.
                    if (itemTimestamp > maxItemTime) {      // 当前心率值
                        midValue = heartrate;
                        maxItemTime = itemTimestamp;
                    }
                }
            } else {    // 步数
                // Step mode adds raw step counts per bucket and ignores heartrate.
                values[index] += itemStep;
            }
        }


        LineChartData lineChartData = lineChartView.getLineChartData();
        Line line = lineChartData.getLines().get(0);
        List<PointValue> pointValues = line.getValues();
        pointValues.clear();
        List<AxisValue> axisXValues = lineChartData.getAxisXBottom().getValues();
        axisXValues.clear();
        float maxValue = 0;
        for (int i = 0; i < values.length; i++) {
            // Label dates count back so that the last bucket is today: with 7 buckets, i = 0 is
            // six days ago.
            Date day = DateUtil.getDateOffset(new Date(), -values.length + i + 1);
            float index = i;
            AxisValue axisValue = new AxisValue(index);

            if (indexType == 1) {
                int w = DateUtil.getDateWeek(day);
                axisXValues.add(axisValue.setLabel(DupMainActivity.week[w]));
            } else if (indexType == 2) {
                axisXValues.add(axisValue.setLabel(day.getDate() + ""));
            } else if (indexType == 3) {
                // Months count back the same way: with 12 buckets, i = 11 is the current month.
                Date date = DateUtil.getMonthOffset(new Date(), -values.length + i + 1);
                axisXValues.add(axisValue.setLabel(getString(DateUtil.month[date.getMonth()])));
            } else {
                // The hourly range labels each bucket by its index, 0 to 23.
                axisXValues.add(axisValue.setLabel(i + ""));
            }
            // 步数相加
            if (type != -1) {
                // In step mode this builds the total, narrowing the float back to int on each add;
                // in heart mode midValue keeps the latest reading found above.
                midValue += values[i];
            }
            // 最大值
            if (values[i] > maxValue) {
                maxValue = values[i];
            }
            // Bucket values are truncated to int for both the point and its target.
            PointValue pointValue = new PointValue(index, (int) values[i]).setTarget(index, (int) values[i]);    // 刻度值、对应坐标值
            pointValues.add(pointValue);
        }
        Axis axisY = lineChartData.getAxisYLeft();    // 左边的竖线和数字

        ArrayList<AxisValue> axisValues = new ArrayList<>();
        // Three gridline labels at quarters of the peak: a peak of 8,000 gives 6,000, 4,000 and
        // 2,000.
        axisValues.add(new AxisValue(maxValue * 3 / 4));  //设置数轴上数字显示
        axisValues.add(new AxisValue(maxValue * 2 / 4));  //设置数轴上数字显示
        axisValues.add(new AxisValue(maxValue * 1 / 4));  //设置数轴上数字显示
        axisY.setValues(axisValues);

        lineChartView.setLineChartData(lineChartData);

        Viewport viewport = lineChartView.getCurrentViewport();
        // The maximum y range is fixed from 0 to the largest bucket value.
        viewport.top = maxValue;
        viewport.bottom = 0;
        lineChartView.setMaximumViewport(viewport);

        // Returns the step total in step mode, or the latest valid heart reading in heart-rate
        // mode.
        return midValue;
    }





}
