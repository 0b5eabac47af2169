/*
 * Shows a bottom options picker of three gender entries, each a GradeListBean with an id from "0"
 * to "2". The constructor fills the list, and each showPickerView call builds, preselects and
 * shows a new OptionsPickerView. Finish reports the chosen label, id and position to the listener,
 * while Cancel only closes the picker. The context must be an Activity, whose content view hosts
 * the picker.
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
import com.evlarel.sesamefield.bean.GradeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：选择器
 */
public class StudentSexSelectorView {

    private Context context;
    private OnChoiceResultListener onChoiceResultListener;
    /**
     * The index in this list equals the wheel position, and because ids start at "0", each entry's
     * id matches its position.
     */
    private List<GradeListBean> options1Items = new ArrayList<>();

    private OptionsPickerView pvOptions;
    private int opt1 = 0;

    public StudentSexSelectorView(Context context) {
        this.context = context;
        options1Items .add(new GradeListBean("男","0"));
        options1Items .add(new GradeListBean("女","1"));
        options1Items .add(new GradeListBean("保密","2"));

    }

    public void setOnChoiceResultListener(OnChoiceResultListener onChoiceResultListener) {
        this.onChoiceResultListener = onChoiceResultListener;
    }

    /**
     * opt1 selects the initial row, from 0 to 2; returns this for chaining.
     */
    public StudentSexSelectorView showPickerView(int opt1) {
        pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText()
                        : "";

                // Reached only when returnData() runs on Finish, so the listener must be set
                // first. Choosing the second row reports the label at index 1, id "1" and position
                // 1.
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
                        // returnData triggers onOptionsSelect before dismiss hides the picker;
                        // Cancel skips this step, so it sends no result.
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
        // The rows are given before setSelectOptions so the preselected index refers to these
        // three entries.
        pvOptions.setPicker(options1Items);//性别
        pvOptions.setSelectOptions(opt1);
        pvOptions.show();
        return this;
    }

    public interface OnChoiceResultListener {
        void onChoiceResult(String name, String id, int position);
    }
}
