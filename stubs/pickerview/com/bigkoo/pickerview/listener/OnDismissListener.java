/* A small replacement of Android-PickerView (com.contrarywind:Android-PickerView), written for this app. */
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
