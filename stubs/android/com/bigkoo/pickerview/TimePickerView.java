// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which can't be had here: the
// code only declares a field of this type and never builds or shows one.
package com.bigkoo.pickerview;

public class TimePickerView {
}
