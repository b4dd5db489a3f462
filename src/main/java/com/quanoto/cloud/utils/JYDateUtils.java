/*
 * Turns millisecond timestamps into short display strings by comparing the timestamp's day,
 * truncated to local midnight, with today's midnight. Both methods read localized text from
 * AppContext resources, so the application instance must exist before they run.
 */
package com.quanoto.cloud.utils;

import com.quanoto.cloud.R;
import com.quanoto.cloud.app.AppContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class JYDateUtils {

    /**
     * 根据时间戳返回格式为 <类型：昨天 时:分/年-月-日 时:分/时:分>
     */
    public static String getDataForShareCircle(long publishLongTime) {
        Calendar currentData = Calendar.getInstance();  //得到当前时间
        currentData.set(Calendar.MILLISECOND, 0);
        currentData.set(Calendar.SECOND, 0);
        currentData.set(Calendar.MINUTE, 0);
        currentData.set(Calendar.HOUR_OF_DAY, 0);
        Calendar publishDataAndTime = Calendar.getInstance();  //要格式化的时间
        publishDataAndTime.setTimeInMillis(publishLongTime);
        Calendar publishDate = Calendar.getInstance();  //要格式化的时间
        publishDate.setTimeInMillis(publishLongTime);
        publishDate.set(Calendar.MILLISECOND, 0);
        publishDate.set(Calendar.SECOND, 0);
        publishDate.set(Calendar.MINUTE, 0);
        publishDate.set(Calendar.HOUR_OF_DAY, 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String publish = dateFormat.format(publishDataAndTime.getTime());
        // Calendar.add moves by a calendar day, so yesterday stays at local midnight and can be
        // compared for equality with the truncated publishDate.
        Calendar yesterday = (Calendar) currentData.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // There are three cases. A day before yesterday gives "yyyy-MM-dd HH:mm", and exactly
        // yesterday gives the resource's yesterday pattern filled with the "HH:mm" text, so 18:30
        // yesterday passes "18:30" into it. Today or any later day keeps the plain "HH:mm".
        if (publishDate.getTimeInMillis() < yesterday.getTimeInMillis()) {
            SimpleDateFormat dataAndTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            publish = dataAndTime.format(publishDataAndTime.getTime());
        } else if (publishDate.getTimeInMillis() == yesterday.getTimeInMillis()) {
            publish = AppContext.getInstance().getResources().getString(R.string.timeUtils_yesterday_format, publish);
        }
        return publish;
    }


    /**
     * 根据时间戳返回月份和日期
     */
    public static String[] getDataForMyShareCircle(long publishLongTime) {
        Calendar currentData = Calendar.getInstance();  //得到当前时间
        currentData.set(Calendar.MILLISECOND, 0);
        currentData.set(Calendar.SECOND, 0);
        currentData.set(Calendar.MINUTE, 0);
        currentData.set(Calendar.HOUR_OF_DAY, 0);

        Calendar publishDataAndTime = Calendar.getInstance();  //要格式化的时间
        publishDataAndTime.setTimeInMillis(publishLongTime);
        Calendar publishDate = Calendar.getInstance();  //要格式化的时间
        publishDate.setTimeInMillis(publishLongTime);
        publishDate.set(Calendar.MILLISECOND, 0);
        publishDate.set(Calendar.SECOND, 0);
        publishDate.set(Calendar.MINUTE, 0);
        publishDate.set(Calendar.HOUR_OF_DAY, 0);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String[] times;
        // Any day before today yields the two-digit month and day of the timestamp. Today or a
        // future day yields an empty first element and the localized "today" text.
        if (currentData.getTimeInMillis() - publishDate.getTimeInMillis() > 0) {
            SimpleDateFormat month = new SimpleDateFormat("MM", Locale.getDefault());
            SimpleDateFormat data = new SimpleDateFormat("dd", Locale.getDefault());
            times = new String[]{month.format(publishDataAndTime.getTime()), data.format(publishDataAndTime.getTime())};
        } else {
            times = new String[]{"", AppContext.getInstance().getResources().getString(R.string.common_today)};
        }
        return times;
    }
}
