/* A small replacement of Android-PickerView (com.contrarywind:Android-PickerView), written for this app. */
package com.contrarywind.interfaces;

/** An item of an options wheel that gives its own label. */
public interface IPickerViewData {
    String getPickerViewText();
}
