/*
 * Declares an empty class with no fields or methods.
 */
package cn.lantelio.easemob.helpdeskdemo.domain;

public class EmojiconExampleGroupData {
}
