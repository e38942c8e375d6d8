// Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview.model), which can't be had here:
// an item that gives the text the picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
