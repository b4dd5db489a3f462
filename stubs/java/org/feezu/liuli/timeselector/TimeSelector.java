// Stand-in for TimeSelector of the org.feezu.liuli.timeselector library the app was built with:
// a date (and, in YMDHM mode, time) picker dialog limited to a start and an end time, handing
// the pick back as "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * {@link #show()} opens an AlertDialog holding a DatePicker (plus a TimePicker in
 * {@link MODE#YMDHM}) bounded by the start and end times; its positive button passes the picked
 * value to the ResultHandler. In {@link MODE#YMD} the time part is "00:00". The picker starts at
 * the current time, moved into the bounds.
 */
public class TimeSelector {

    /** Receives the picked time as "yyyy-MM-dd HH:mm". */
    public interface ResultHandler {
        void handle(String time);
    }

    /** YMD picks a day; YMDHM also picks hour and minute. */
    public enum MODE {
        YMD, YMDHM
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;

    private final ResultHandler handler;

    private final Calendar start;

    private final Calendar end;

    private MODE mode = MODE.YMDHM;

    /**
     * @param startDate earliest selectable time, "yyyy-MM-dd HH:mm"
     * @param endDate   latest selectable time, "yyyy-MM-dd HH:mm"
     */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
        if (start.after(end)) {
            throw new IllegalArgumentException("start " + startDate + " is after end " + endDate);
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /** Opens a new picker dialog. */
    public void show() {
        Calendar initial = clamp(Calendar.getInstance());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);

        // getCurrentHour/Minute rather than getHour/Minute: the app's minSdk is 19.
        final TimePicker timePicker;
        if (mode == MODE.YMDHM) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
            layout.addView(timePicker);
        } else {
            timePicker = null;
        }

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (timePicker != null) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        if (mode == MODE.YMDHM) {
                            picked = clamp(picked);
                        }
                        handler.handle(new SimpleDateFormat(FORMAT, Locale.US).format(picked.getTime()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The given time moved into [start, end]. */
    private Calendar clamp(Calendar calendar) {
        if (calendar.before(start)) {
            return (Calendar) start.clone();
        }
        if (calendar.after(end)) {
            return (Calendar) end.clone();
        }
        return calendar;
    }

    private static Calendar parse(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(time));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("time must be " + FORMAT + ": " + time, e);
        }
    }
}
