package prirolio;

import android.net.Uri;

/**
 * One row of the alarm table: a daily dose (repeatWeekly, days 0-6) or an appointment reminder
 * (dia, mes 1-12, anio and one of the a1h/a1d/a1s flags).
 */
public class AlarmModel {
    public long id;
    public String name;
    public int timeHour;
    public int timeMinute;
    public boolean repeatWeekly;
    public Uri alarmTone;
    public boolean isEnabled;
    public int dia;
    public int mes;
    public int anio;
    public boolean a1hIsEnabled;
    public boolean a1dIsEnabled;
    public boolean a1sIsEnabled;
    private boolean[] repeatingDays = new boolean[7];

    public void setRepeatingDay(int dayOfWeek, boolean value) {
        repeatingDays[dayOfWeek] = value;
    }

    public boolean getRepeatingDay(int dayOfWeek) {
        return repeatingDays[dayOfWeek];
    }
}
