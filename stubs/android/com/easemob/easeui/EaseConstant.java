// Stand-in for Easemob EaseUI's EaseConstant (com.easemob.easeui), which can't be had here: the base of the
// app's easemob Constant class, which uses none of its keys.
package com.easemob.easeui;

public class EaseConstant {
}
