/* A small replacement of Android-PickerView (com.contrarywind:Android-PickerView), written for this app. */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the inflated custom layout so the caller can wire its own views. */
public interface CustomListener {
    void customLayout(View v);
}
