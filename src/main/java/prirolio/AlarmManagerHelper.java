package prirolio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps one system alarm pending: the earliest time at which a row of the alarm table falls due.
 */
public class AlarmManagerHelper {

    /**
     * Schedules the earliest row still to come; nothing when the table is empty or all rows have
     * passed.
     */
    public static void setAlarms(Context context) {
        List<AlarmModel> alarms = new AlarmDBHelper(context).getAlarms();
        if (alarms == null) return;
        Calendar ahora = Calendar.getInstance();
        Calendar proxima = null;
        for (AlarmModel alarm : alarms) {
            Calendar hora = siguienteHora(alarm, ahora);
            if (hora != null && (proxima == null || hora.before(proxima))) proxima = hora;
        }
        if (proxima != null) new AlarmScheduleTask(context, proxima).run();
    }

    /**
     * Cancels the alarm set by AlarmScheduleTask: same service Intent, request code 0.
     */
    public static void cancelAlarms(Context context) {
        Intent intent = new Intent(context, AlarmScheduleNotifyService.class);
        intent.putExtra(AlarmScheduleNotifyService.INTENT_NOTIFY, true);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    /**
     * The first time after desde at which the row falls due, or null if none is left. A dose is due
     * at timeHour:timeMinute on each day whose repeating flag (DAY_OF_WEEK - 1) is set; an
     * appointment reminder at its date and time less 1 hour, 1 day or 1 week.
     */
    static Calendar siguienteHora(AlarmModel alarm, Calendar desde) {
        Calendar hora = (Calendar) desde.clone();
        hora.set(Calendar.HOUR_OF_DAY, alarm.timeHour);
        hora.set(Calendar.MINUTE, alarm.timeMinute);
        hora.set(Calendar.SECOND, 0);
        hora.set(Calendar.MILLISECOND, 0);
        if (alarm.repeatWeekly) {
            if (!alarm.isEnabled) return null;
            for (int dias = 0; dias <= 7; dias++) {
                if (hora.after(desde) && alarm.getRepeatingDay(hora.get(Calendar.DAY_OF_WEEK) - 1))
                    return hora;
                hora.add(Calendar.DAY_OF_MONTH, 1);
            }
            return null;
        }
        hora.set(alarm.anio, alarm.mes - 1, alarm.dia);
        if (alarm.a1hIsEnabled) hora.add(Calendar.HOUR_OF_DAY, -1);
        if (alarm.a1dIsEnabled) hora.add(Calendar.DAY_OF_MONTH, -1);
        if (alarm.a1sIsEnabled) hora.add(Calendar.DAY_OF_MONTH, -7);
        return hora.after(desde) ? hora : null;
    }
}
