/*
 * Declares an Activity with no members of its own, so it behaves like a bare Activity.
 */
package cn.com.talvonia.zhuhai.calendar.activity;

import android.app.Activity;

public class ScheduleView extends Activity {
}
