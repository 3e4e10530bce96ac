/*
 * Robolectric tests of dose and appointment alarms, checked through the shadow AlarmManager and
 * NotificationManager. The first test creates a medicine on its own screens as a user would, then
 * fires the one pending alarm, starts the service that the alarm names and reads the notification
 * it posts. The other two feed lists to AlarmaGestor.updateAlarmas and check that exactly one
 * alarm stays pending, at the earliest reminder still to come, or none when nothing is left.
 */
package prirolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prirolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmasTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's AlarmManager: it lists the pending alarms and can fire one on
     * demand.
     */
    private final ShadowAlarmManager alarmas =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** Now, to the minute, moved by the given minutes. */
    private static Calendar minuto(int minutos) {
        // Seconds and milliseconds are zeroed so these times compare equal to the ones
        // siguienteHora builds, which also carry 0 seconds and 0 ms.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, minutos);
        return c;
    }

    private static String hora(Calendar c) {
        // HH:mm on the 24-hour clock, e.g. 21:05, the form in which times are handed to itemCita
        // and itemMedicina.
        return new SimpleDateFormat("HH:mm").format(c.getTime());
    }

    private void assertUnaAlarma(Calendar cuando) {
        assertEquals(1, alarmas.getScheduledAlarms().size());
        // Passes only when exactly one alarm is pending and it triggers at cuando to the
        // millisecond; triggerAtTime is in epoch milliseconds, hence the Date.
        assertEquals(cuando.getTime(), new java.util.Date(alarmas.peekNextScheduledAlarm().triggerAtTime));
    }

    @Test
    public void medicineDoseTimesAreScheduledAndNotifiedWhenDue() throws Exception {
        // keep the whole test within one minute of the clock
        if (Calendar.getInstance().get(Calendar.SECOND) >= 45) Thread.sleep(16000);
        // ahora is the current minute at 0 seconds; enUnaHora is 60 minutes later, on the next day
        // if that crosses midnight.
        Calendar ahora = minuto(0), enUnaHora = minuto(60);

        MainActivity main = App.arranca();
        App.pestana(main, 1);
        App.pulsa(main, R.id.opcion_medicina_crear);
        scrMedicina pantalla = App.abre(main, scrMedicina.class);
        ((EditText) pantalla.findViewById(R.id.editMedicina)).setText("Bisoprolol");
        pantalla.findViewById(R.id.botonToma1).performClick();
        pantalla.onTimeSet(null, ahora.get(Calendar.HOUR_OF_DAY), ahora.get(Calendar.MINUTE));
        pantalla.findViewById(R.id.botonToma2).performClick();
        pantalla.onTimeSet(null, enUnaHora.get(Calendar.HOUR_OF_DAY), enUnaHora.get(Calendar.MINUTE));
        pantalla.findViewById(R.id.toggleButton).performClick();
        App.pulsa(pantalla, R.id.opcion_ok);
        App.devuelve(main, pantalla);

        // Two dose times give two rows in the alarm table.
        assertEquals(2, new AlarmDBHelper(app).getAlarms().size());
        // Dose 1, at the current minute with 0 seconds, is not after now in siguienteHora, so the
        // pending alarm is dose 2, an hour on.
        assertUnaAlarma(enUnaHora);

        // the alarm fires: the system starts the service it names
        alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
        Intent arranque = shadowOf(app).getNextStartedService();
        // onStartCommand notifies and reschedules only when the Intent carries INTENT_NOTIFY as
        // true.
        Robolectric.buildService(AlarmScheduleNotifyService.class, arranque).create().startCommand(0, 1);

        List<Notification> avisos = shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Dose 1 fell due this very minute, later than dose 2 did within the last 24 hours, so the
        // notification names dose 1 alone; its row name already begins with labelToma1.
        assertEquals(1, avisos.size());
        assertEquals(app.getString(R.string.labelToma1) + " Bisoprolol",
                avisos.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After notifying, the service schedules again, and the earliest time still to come is
        // once more dose 2.
        assertUnaAlarma(enUnaHora);
    }

    private static itemCita cita(Calendar c, String a1h, String a1d, String a1s) {
        // Date as dd-MM-yyyy; a1h, a1d and a1s are si or no for the reminders one hour, one day
        // and one week before.
        return new itemCita("Cardiología", new SimpleDateFormat("dd-MM-yyyy").format(c.getTime()),
                hora(c), "Hospital", a1h, a1d, a1s, "");
    }

    private static Calendar masDias(int dias) {
        // The given number of days from today, at 10:00 with 0 seconds and 0 ms.
        Calendar c = minuto(0);
        c.add(Calendar.DAY_OF_MONTH, dias);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    private static Calendar menos(Calendar c, int campo, int cantidad) {
        // A copy of c moved back by cantidad units of campo; c itself is left unchanged.
        Calendar r = (Calendar) c.clone();
        r.add(campo, -cantidad);
        return r;
    }

    @Test
    public void appointmentRemindersFallBeforeItSkipPastOnesAndTheEarliestWins() {
        AlarmaGestor gestor = new AlarmaGestor(app);
        List<itemMedicina> ninguna = new ArrayList<itemMedicina>();
        // lejana is 10 days ahead at 10:00, cercana 3 days ahead at 10:00.
        Calendar lejana = masDias(10), cercana = masDias(3);

        gestor.updateAlarmas(ninguna, Arrays.asList(cita(lejana, "no", "no", "si")));
        // A week before the far appointment is 3 days from now at 10:00.
        assertUnaAlarma(menos(lejana, Calendar.DAY_OF_MONTH, 7));
        gestor.updateAlarmas(ninguna, Arrays.asList(cita(lejana, "no", "si", "no")));
        assertUnaAlarma(menos(lejana, Calendar.DAY_OF_MONTH, 1));
        gestor.updateAlarmas(ninguna, Arrays.asList(cita(lejana, "si", "no", "no")));
        // An hour before is 09:00 on the appointment's own day.
        assertUnaAlarma(menos(lejana, Calendar.HOUR_OF_DAY, 1));

        // a week before the near one has passed; a day before is still to come
        gestor.updateAlarmas(ninguna, Arrays.asList(cita(cercana, "no", "si", "si")));
        // A week before cercana is 4 days ago; a day before is 2 days on at 10:00.
        assertUnaAlarma(menos(cercana, Calendar.DAY_OF_MONTH, 1));

        gestor.updateAlarmas(ninguna, Arrays.asList(cita(lejana, "si", "si", "si"),
                cita(cercana, "si", "si", "si")));
        // With every reminder set on both, the times still to come are 2 days on at 10:00 and 3
        // days on at 09:00 for the near one, and 3, 9 and 10 days on for the far one, so 2 days on
        // wins.
        assertUnaAlarma(menos(cercana, Calendar.DAY_OF_MONTH, 1));
    }

    @Test
    public void passedDoseMovesToTomorrowAndNoRecordsLeaveNoAlarm() {
        AlarmaGestor gestor = new AlarmaGestor(app);
        Calendar haceUnaHora = minuto(-60);
        // A dose at the clock time of an hour ago, so today's occurrence has already passed.
        itemMedicina medicina = new itemMedicina("Sintrom", "1", hora(haceUnaHora), "", "", "", "si", "");
        // Wrapped in ArrayList because Arrays.asList is fixed-size and the clear() calls below
        // would throw UnsupportedOperationException.
        List<itemMedicina> medicinas = new ArrayList<itemMedicina>(Arrays.asList(medicina));
        List<itemCita> citas = new ArrayList<itemCita>(Arrays.asList(cita(masDias(5), "si", "no", "no")));

        gestor.updateAlarmas(medicinas, new ArrayList<itemCita>());
        // The next occurrence is the same time tomorrow; e.g. at 00:30 the dose is at 23:30 of the
        // previous day, and adding one day gives 23:30 today.
        haceUnaHora.add(Calendar.DAY_OF_MONTH, 1);
        assertUnaAlarma(haceUnaHora);

        gestor.updateAlarmas(medicinas, citas);
        // An appointment 5 days ahead still leaves a single alarm, since tomorrow's dose comes
        // earlier.
        assertEquals(1, alarmas.getScheduledAlarms().size());
        medicinas.clear();
        citas.clear();
        gestor.updateAlarmas(medicinas, citas);
        // With both lists empty, no alarm stays pending.
        assertTrue(alarmas.getScheduledAlarms().isEmpty());
    }
}
