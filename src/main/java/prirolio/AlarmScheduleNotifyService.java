package prirolio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.prirolio.R;

import java.util.Calendar;
import java.util.List;

/**
 * Started by the alarm that AlarmScheduleTask sets: notifies the doses or appointments that have
 * just fallen due, then schedules the next alarm.
 */
public class AlarmScheduleNotifyService extends Service {
    public static final String INTENT_NOTIFY = "com.example.tut.service.INTENT_NOTIFY";
    private static final int NOTIFICACION = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            muestraNotificacion();
            AlarmManagerHelper.setAlarms(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Names the rows that fell due most recently: of those due in the last 24 hours, the ones with
     * the latest time, so a late delivery still names the right ones.
     */
    private void muestraNotificacion() {
        List<AlarmModel> alarmas = new AlarmDBHelper(this).getAlarms();
        if (alarmas == null) return;
        Calendar ahora = Calendar.getInstance();
        Calendar desde = (Calendar) ahora.clone();
        desde.add(Calendar.HOUR_OF_DAY, -24);
        long ultima = 0;
        String texto = null;
        Uri tono = null;
        for (AlarmModel alarma : alarmas) {
            Calendar hora = AlarmManagerHelper.siguienteHora(alarma, desde);
            if (hora == null || hora.after(ahora)) continue;
            if (hora.getTimeInMillis() > ultima) {
                ultima = hora.getTimeInMillis();
                texto = alarma.name;
                tono = alarma.alarmTone;
            } else if (hora.getTimeInMillis() == ultima) {
                texto += ", " + alarma.name;
            }
        }
        if (texto == null) return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ico_alarma)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(texto)
                .setSound(tono);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICACION, builder.build());
    }
}
