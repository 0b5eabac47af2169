/*
 * Shows a bottom options picker of time ranges built from a caller-supplied list of Month objects,
 * and reports the chosen range's start time, end time, display text and position. Each
 * showPickerView call rebuilds the items from the months argument and creates a new
 * OptionsPickerView. Finish makes the library deliver the current selection to the listener and
 * then closes; Cancel closes with no callback. The context must be an Activity, whose content view
 * hosts the picker.
 */
package com.evlarel.sesamefield.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evlarel.sesamefield.R;
import com.evlarel.sesamefield.bean.Month;
import com.evlarel.sesamefield.bean.ThemeMonthBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：月份选择器
 */
public class ThemeMonthSelectorView {
    private Context context;
    private ThemeMonthSelectorView.OnChoiceResultListener onChoiceResultListener;

    /**
     * Holds one ThemeMonthBean per Month, copying only its start and end times; the wheel shows
     * each bean's getPickerViewText.
     */
    private List<ThemeMonthBean> options1Items = new ArrayList<>();

    private OptionsPickerView pvOptions;

    public ThemeMonthSelectorView(Context context) {
        this.context = context;


    }

    public void setOnChoiceResultListener(ThemeMonthSelectorView.OnChoiceResultListener onChoiceResultListener) {
        this.onChoiceResultListener = onChoiceResultListener;
    }

    /**
     * opt1 is a position in months. Each call rebuilds the items and creates a new picker.
     */
    public ThemeMonthSelectorView showPickerView(int opt1, List<Month> months) {
        // Cleared so a repeated call does not append after the previous months, which keeps each
        // position equal to its index in months.
        options1Items.clear();
        for (Month month:months) {
            // Keeps the order of months, so row i of the wheel is months.get(i).
            options1Items.add(new ThemeMonthBean(month.getStartTime(),month.getEndTime()));
        }
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            // Reads options1Items at confirm time, so the rows match the latest call. For position
            // 2 it passes the third bean's start time, end time and picker text, then 2. The
            // listener must be set before Finish is tapped.
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
              onChoiceResultListener.onChoiceResult(options1Items.get(options1).getStartTime()
                      ,options1Items.get(options1).getEndTime(),options1Items.get(options1).getPickerViewText(), options1);
            }
        })
                .setLayoutRes(R.layout.theme_month_layout, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView title =  v.findViewById(R.id.picker_title_time);
                        final TextView finish =  v.findViewById(R.id.options_finish);
                        final TextView cancel =  v.findViewById(R.id.options__cancel);

                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData triggers onOptionsSelect with the current wheel
                                // position, and dismiss then closes the picker.
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });

                    }
                })
                .setLineSpacingMultiplier(2.8f)
                .setContentTextSize(20)
                .isCenterLabel(false)
                .setDecorView(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content))
                .build();


        pvOptions.setPicker(options1Items);//月份
        // Applied after setPicker so opt1 points into the just-rebuilt list; it must be below
        // months.size().
        pvOptions.setSelectOptions(opt1);
        pvOptions.show();
        return this;
    }


    public interface OnChoiceResultListener {
        /**
         * startTime and endTime come straight from the chosen Month, and text is its bean's picker
         * label.
         */
        void onChoiceResult(String startTime, String endTime, String text, int position);

    }
}
