/*
 * Rebuilds the stored alarm list from the current medicines and appointments each time
 * updateAlarmas runs. It cancels what AlarmManagerHelper had scheduled and empties the alarm table
 * through AlarmDBHelper. It then inserts one row per medicine dose time and per enabled
 * appointment reminder, and asks AlarmManagerHelper to schedule again. The two private fill
 * methods write into the shared alarmDetails field, so each call must follow the assignment of a
 * new AlarmModel to it, as updateAlarmas does.
 */
package prirolio;

import android.content.Context;
import android.media.RingtoneManager;
import android.util.Log;

import com.prirolio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestor de alarmas
 */

public class AlarmaGestor {
    Context mContext;
    private AlarmDBHelper dbHelper;
    /**
     * Working model shared with updateModelFromMedicina and updateModelFromCita; it is replaced
     * before each fill so that no values carry over from the previous row.
     */
    private AlarmModel alarmDetails;

    private List<AlarmModel> mAlarms;

    private List<Integer> listaCodigosIntents = new ArrayList<Integer>();
    private List<String> listaMsgIntents = new ArrayList<String>();


    public AlarmaGestor(Context context) {
        mContext = context;
        dbHelper = new AlarmDBHelper(mContext);
    }

    public void updateAlarmas(List<itemMedicina> listaMedicinas,List<itemCita> listaCitas){
        // Runs while the previous alarm rows are still in the table, before deleteAllAlarms
        // removes them.
        AlarmManagerHelper.cancelAlarms(mContext);

        dbHelper.deleteAllAlarms();
        // elimina el contenido del servicio de alarmas

        // Recorre la lista de medicinas
        if (listaMedicinas.size() > 0) {
            for (itemMedicina laMedicina : listaMedicinas) {

                // Only the exact text "si" turns a medicine's alarms on. Each non-empty toma1 to
                // toma4 then becomes its own daily alarm, so one medicine gives zero to four rows.
                if (laMedicina.alarma.equals("si")) {
                    if (!laMedicina.toma1.equals("")) {
                        alarmDetails = new AlarmModel();
                        this.updateModelFromMedicina(laMedicina,1);
                        dbHelper.createAlarm(alarmDetails);
                    }
                    if (!laMedicina.toma2.equals("")) {
                        alarmDetails = new AlarmModel();
                        this.updateModelFromMedicina(laMedicina,2);
                        dbHelper.createAlarm(alarmDetails);
                    }
                    if (!laMedicina.toma3.equals("")) {
                        alarmDetails = new AlarmModel();
                        this.updateModelFromMedicina(laMedicina,3);
                        dbHelper.createAlarm(alarmDetails);                    }
                    if (!laMedicina.toma4.equals("")) {
                        alarmDetails = new AlarmModel();
                        this.updateModelFromMedicina(laMedicina,4);
                        dbHelper.createAlarm(alarmDetails);                    }
                }
            }
        }

        // Recorre la lista de citas
        if (listaCitas.size() > 0) {
            for (itemCita laCita : listaCitas) {

                // An appointment reminder is on for any value other than "no", and 1, 2 and 3
                // select the a1h, a1d and a1s flags in updateModelFromCita. Only alarma1s is
                // checked for null, and a null there counts as off.
                if (!laCita.alarma1h.equals("no")) {
                    alarmDetails = new AlarmModel();
                    this.updateModelFromCita(laCita,1);
                    dbHelper.createAlarm(alarmDetails);
                }
                if (!laCita.alarma1d.equals("no")) {
                    alarmDetails = new AlarmModel();
                    this.updateModelFromCita(laCita,2);
                    dbHelper.createAlarm(alarmDetails);
                }
                if (laCita.alarma1s != null && !laCita.alarma1s.equals("no")) {
                    alarmDetails = new AlarmModel();
                    this.updateModelFromCita(laCita,3);
                    dbHelper.createAlarm(alarmDetails);
                }
            }
        }

        // Ejecuta setAlarms() si hay alarmas creadas
        if ((listaMedicinas.size() > 0)||(listaCitas.size() > 0)){
            Log.d("ALARMA", "Llamando a setAlarms desde AlarmasGestor");

            AlarmManagerHelper.setAlarms(mContext);
        }
        // Read back only for the log line; getAlarms gives null for an empty table.
        List<AlarmModel> alarms = dbHelper.getAlarms();
        if (alarms != null){
            Log.d("ALARMA", "Hay " + alarms.size() + " alarmas en BD");
        }

    }

    // Extrae datos de itemMedicina para rellenar AlarmModel
    private void updateModelFromMedicina(itemMedicina med, int toma){
        // This placeholder is kept only when toma is outside 1 to 4, and parseInt on "hh" would
        // then throw NumberFormatException; updateAlarmas passes only 1 to 4.
        String horaMinuto = "hh:mm";
        String nombreAlarma = "";

        switch (toma){
            case 1:
                horaMinuto = med.toma1;
                nombreAlarma = mContext.getString(R.string.labelToma1) + " " + med.nombre;
                break;
            case 2:
                horaMinuto = med.toma2;
                nombreAlarma = mContext.getString(R.string.labelToma2) + " " + med.nombre;
                break;
            case 3:
                horaMinuto = med.toma3;
                nombreAlarma = mContext.getString(R.string.labelToma3) + " " + med.nombre;
                break;
            case 4:
                horaMinuto = med.toma4;
                nombreAlarma = mContext.getString(R.string.labelToma4) + " " + med.nombre;
                break;
        }

        // The fixed positions expect two-digit HH:mm text: "07:30" gives hora 7 and minutos 30,
        // while for "7:30" substring(0, 2) is "7:" and parseInt throws.
        int hora = Integer.parseInt(horaMinuto.substring(0, 2));
        int minutos = Integer.parseInt(horaMinuto.substring(3, 5));

        alarmDetails.timeMinute = minutos;
        alarmDetails.timeHour = hora;

        alarmDetails.name = nombreAlarma;

        // Dose alarms repeat weekly on all seven days and are enabled, which makes them daily.
        alarmDetails.repeatWeekly = true;

        alarmDetails.setRepeatingDay(0, true);
        alarmDetails.setRepeatingDay(1, true);
        alarmDetails.setRepeatingDay(2, true);
        alarmDetails.setRepeatingDay(3, true);
        alarmDetails.setRepeatingDay(4, true);
        alarmDetails.setRepeatingDay(5, true);
        alarmDetails.setRepeatingDay(6, true);

        alarmDetails.isEnabled = true;
        alarmDetails.alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    }

    // Extrae datos de itemCita para rellenar AlarmModel
    private void updateModelFromCita(itemCita cita,int tipoAlarma){
        String horaMinuto = "hh:mm";
        String nombreAlarma = "";
        String fecha = "";

        horaMinuto = cita.hora;
        fecha = cita.fecha;
        // The name is the cita resource string followed by the appointment's tipo.
        nombreAlarma = mContext.getString(R.string.cita) + " " + cita.tipo ;

        // The time uses the same fixed layout as doses. fecha is read as a two-digit day at
        // positions 0–1, a two-digit month at 3–4 and a four-digit year at 6–9, with single
        // separator characters in between.
        int hora = Integer.parseInt(horaMinuto.substring(0, 2));
        int minutos = Integer.parseInt(horaMinuto.substring(3, 5));
        int dia = Integer.parseInt(fecha.substring(0,2));
        int mes = Integer.parseInt(fecha.substring(3,5));
        int anio = Integer.parseInt(fecha.substring(6,10));

        alarmDetails.timeMinute = minutos;
        alarmDetails.timeHour = hora;

        alarmDetails.name = nombreAlarma;

        // Unlike dose alarms, appointment rows repeat on no day and keep isEnabled false; the date
        // fields and exactly one of the three flags set below identify the reminder.
        alarmDetails.repeatWeekly = false;

        alarmDetails.setRepeatingDay(0, false);
        alarmDetails.setRepeatingDay(1, false);
        alarmDetails.setRepeatingDay(2, false);
        alarmDetails.setRepeatingDay(3, false);
        alarmDetails.setRepeatingDay(4, false);
        alarmDetails.setRepeatingDay(5, false);
        alarmDetails.setRepeatingDay(6, false);

        alarmDetails.isEnabled = false;
        alarmDetails.alarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        alarmDetails.dia = dia;
        alarmDetails.mes = mes;
        alarmDetails.anio = anio;

        // tipoAlarma 1, 2 and 3 set only a1hIsEnabled, a1dIsEnabled or a1sIsEnabled respectively;
        // any other value leaves all three as the new AlarmModel had them.
        switch (tipoAlarma){
            case 1:
                alarmDetails.a1hIsEnabled = true;
                alarmDetails.a1dIsEnabled = false;
                alarmDetails.a1sIsEnabled = false;
                break;
            case 2:
                alarmDetails.a1hIsEnabled = false;
                alarmDetails.a1dIsEnabled = true;
                alarmDetails.a1sIsEnabled = false;
                break;
            case 3:
                alarmDetails.a1hIsEnabled = false;
                alarmDetails.a1dIsEnabled = false;
                alarmDetails.a1sIsEnabled = true;
                break;
        }
    }



}
