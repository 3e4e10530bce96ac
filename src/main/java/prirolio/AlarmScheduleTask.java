package prirolio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Once run builds an intent which is used to trigger {@link AlarmScheduleNotifyService}
 * Uses a calendar to only trigger {@link AlarmScheduleNotifyService} at a desired time
 */
public class AlarmScheduleTask implements Runnable {
    private final Context context;
    private final Calendar date;
    private final AlarmManager am;

    public AlarmScheduleTask(Context context, Calendar date) {
        this.context = context;
        this.am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        this.date = date;
    }

    /**
     * RTC fires by wall-clock time and does not wake the device; a sleeping device gets the alarm
     * when it next wakes.
     */
    @Override
    public void run() {
        // Request to start the service when the alarm date is upon us
        Intent intent = new Intent(context, AlarmScheduleNotifyService.class);
        intent.putExtra(AlarmScheduleNotifyService.INTENT_NOTIFY, true);
        // Request code 0 with no flags gives every task the same PendingIntent, so scheduling
        // again replaces the previous alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, 0);

        // Sets an alarm - note this alarm will be lost if the phone is turned off and on again
        am.set(AlarmManager.RTC, date.getTimeInMillis(), pendingIntent);
    }
}
