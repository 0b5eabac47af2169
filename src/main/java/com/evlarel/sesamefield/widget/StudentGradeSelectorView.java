/*
 * Shows a bottom options picker of six school grades, each a GradeListBean pairing a label with an
 * id from "1" to "6". The constructor fills the list once. Each showPickerView call builds a fresh
 * OptionsPickerView over that list, preselects a row and shows it. The picker uses a custom
 * layout: its Finish button makes the library report the current wheel position, which reaches the
 * listener as label, id and position, while Cancel closes with no callback. The context must be an
 * Activity, whose content view hosts the picker.
 */
package com.evlarel.sesamefield.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evlarel.sesamefield.R;
import com.evlarel.sesamefield.bean.GradeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择器
 */
public class StudentGradeSelectorView {
    private Context context;
    private OnChoiceResultListener onChoiceResultListener;
    /**
     * Fixed grade entries; a wheel position is an index into this list, so position 0 is the first
     * grade, with id "1".
     */
    private List<GradeListBean> options1Items = new ArrayList<>();



    /**
     * Replaced on each showPickerView call; the button handlers read this field when clicked,
     * after build() has assigned it, so they act on the newest picker.
     */
    private OptionsPickerView pvOptions;
    private int textSize = 18;
    public StudentGradeSelectorView(Context context) {
        this.context = context;
        // getDimension returns the dimension in pixels for the current screen density, and the
        // cast drops any fraction.
        textSize = (int) context.getResources().getDimension(R.dimen.dp_16);
        Log.e("textSize", ""+textSize);
        options1Items .add(new GradeListBean("一年级","1"));
        options1Items .add(new GradeListBean("二年级","2"));
        options1Items .add(new GradeListBean("三年级","3"));
        options1Items .add(new GradeListBean("四年级","4"));
        options1Items .add(new GradeListBean("五年级","5"));
        options1Items .add(new GradeListBean("六年级","6"));



    }

    public void setOnChoiceResultListener(OnChoiceResultListener onChoiceResultListener) {
        this.onChoiceResultListener = onChoiceResultListener;
    }

    /**
     * opt1 is the row to preselect, from 0 to 5; returns this so calls can be chained.
     */
    public StudentGradeSelectorView showPickerView(int opt1) {
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText()
                        : "";

                // Runs when the library delivers a confirmed selection, which happens through
                // returnData() on Finish, so the listener must be set by then. Choosing the third
                // row reports the label at index 2, id "3" and position 2.
                onChoiceResultListener.onChoiceResult(tx,options1Items.get(options1).getId(), options1);
            }
        }).setLayoutRes(R.layout.theme_month_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView finish =  v.findViewById(R.id.options_finish);
                final TextView cancel =  v.findViewById(R.id.options__cancel);

                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData makes the library call onOptionsSelect with the current wheel
                        // positions; dismiss comes after it, so the picker closes only once the
                        // result is reported.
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
                .setLineSpacingMultiplier(2.8f)//设置两横线之间的间隔倍数
                .setContentTextSize(20)//设置内容文字大小
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDecorView(((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pvOptions.setPicker(options1Items);//级别
        // Called after setPicker so the preselected index points into the grade list.
        pvOptions.setSelectOptions(opt1);
        pvOptions.show();
        return this;
    }


    public interface OnChoiceResultListener {
        void onChoiceResult(String name, String id, int position);
    }
}
