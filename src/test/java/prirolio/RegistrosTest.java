/*
 * Runs each of the four record kinds (medicines, appointments, events, notes) through creation,
 * editing and deletion. A record is created from a main-menu item, filled in the editor and
 * confirmed with OK. The result goes back to the main screen, and the test checks both the
 * matching DB helper and the tab's list. The helpers call the picker callbacks onDateSet and
 * onTimeSet directly. The button clicked just before a callback decides which field receives the
 * value. Other tests cover when OK appears, reminder toggles that need a time or date, discarding
 * edits on back, and note photos.
 */
package prirolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.prirolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrosTest {

    /**
     * Creates one medicine with a first dose at hora:00. Clicking botonToma1 before onTimeSet
     * selects the first-dose slot for the time.
     */
    private static void nuevaMedicina(MainActivity main, String nombre, int hora) {
        App.pulsa(main, R.id.opcion_medicina_crear);
        scrMedicina p = App.abre(main, scrMedicina.class);
        App.escribe(p, R.id.editMedicina, nombre);
        App.escribe(p, R.id.editDosis, "1 comprimido");
        p.findViewById(R.id.botonToma1).performClick();
        p.onTimeSet(null, hora, 0);
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
    }

    @Test
    public void medicinesAreAddedEditedAndDeleted() {
        MainActivity main = App.arranca();
        App.pestana(main, 1);
        nuevaMedicina(main, "Sintrom", 8);
        nuevaMedicina(main, "Bisoprolol", 20);
        ListView lista = App.lista(main, SlidingTabsBasicFragment.adapterLvMedicinas.class);
        assertEquals(2, lista.getCount());
        // Hour 20 and minute 0 are shown zero-padded as "20:00"; row 1 is the second medicine
        // added.
        assertEquals("20:00", App.texto(lista, 1, R.id.toma1));

        // A null view is enough; the position alone picks the record, and the editor opens
        // preloaded with it.
        lista.performItemClick(null, 1, 1);
        scrMedicina p = App.abre(main, scrMedicina.class);
        assertEquals("Bisoprolol", App.texto(p, R.id.editMedicina));
        App.escribe(p, R.id.editDosis, "2,5 mg");
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
        // Stored order follows insertion, so index 1 is the medicine just edited.
        List<itemMedicina> guardadas = new MedicinasDBHelper(main).getAllMedicinas();
        assertEquals(2, guardadas.size());
        assertEquals("2,5 mg", guardadas.get(1).dosis);
        // The list is looked up again after the editor returns, and the edited dose must show in
        // row 1.
        lista = App.lista(main, SlidingTabsBasicFragment.adapterLvMedicinas.class);
        assertEquals("2,5 mg", App.texto(lista, 1, R.id.dosis));

        // Deleting row 0 removes the first medicine from both the database and the list, leaving
        // only the second.
        App.borra(lista, 0);
        guardadas = new MedicinasDBHelper(main).getAllMedicinas();
        assertEquals(1, guardadas.size());
        assertEquals("Bisoprolol", guardadas.get(0).nombre);
        assertEquals(1, lista.getCount());
    }

    /**
     * Creates an appointment on dia January 2027 at 09:05 with only the one-day reminder switched
     * on; month 0 is January.
     */
    private static void nuevaCita(MainActivity main, String lugar, int dia) {
        App.pulsa(main, R.id.opcion_cita_crear);
        scrCita p = App.abre(main, scrCita.class);
        ((Spinner) p.findViewById(R.id.spinnerTipoCita)).setSelection(1);
        p.findViewById(R.id.botonFechaCita).performClick();
        p.onDateSet(null, 2027, 0, dia);
        p.findViewById(R.id.botonHoraCita).performClick();
        p.onTimeSet(null, 9, 5);
        App.escribe(p, R.id.editLugarCita, lugar);
        p.findViewById(R.id.toggleButton1d).performClick();
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
    }

    @Test
    public void appointmentsAreAddedEditedAndDeleted() {
        MainActivity main = App.arranca();
        App.pestana(main, 2);
        nuevaCita(main, "Hospital", 5);
        nuevaCita(main, "Centro de salud", 20);
        List<itemCita> guardadas = new CitasDBHelper(main).getAllCitas();
        assertEquals(2, guardadas.size());
        itemCita primera = guardadas.get(0);
        // Dates are stored as day-month-year with a 1-based month: day 5 and month 0 give
        // "05-01-2027".
        assertEquals("05-01-2027", primera.fecha);
        assertEquals("09:05", primera.hora);
        // Reminder flags are stored as "si"/"no"; only toggleButton1d was clicked.
        assertEquals("si", primera.alarma1d);
        assertEquals("no", primera.alarma1h);
        ListView lista = App.lista(main, SlidingTabsBasicFragment.adapterLvCitas.class);
        assertEquals("05-01-2027 09:05", App.texto(lista, 0, R.id.fechaHoraC));

        lista.performItemClick(null, 0, 0);
        scrCita p = App.abre(main, scrCita.class);
        // The editor restores the spinner to the stored type text.
        assertEquals(primera.tipo, ((Spinner) p.findViewById(R.id.spinnerTipoCita)).getSelectedItem());
        App.escribe(p, R.id.editLugarCita, "Cardiología, planta 2");
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
        assertEquals("Cardiología, planta 2", new CitasDBHelper(main).getAllCitas().get(0).lugar);

        lista = App.lista(main, SlidingTabsBasicFragment.adapterLvCitas.class);
        // Row 1 is the day-20 appointment, so the day-5 one must remain.
        App.borra(lista, 1);
        guardadas = new CitasDBHelper(main).getAllCitas();
        assertEquals(1, guardadas.size());
        assertEquals("05-01-2027", guardadas.get(0).fecha);
    }

    /**
     * The same onTimeSet callback fills the start time after botonHoraEvento and the duration
     * after botonDuracionEvento; month 11 is December.
     */
    private static void nuevoEvento(MainActivity main, int sintoma, int dia) {
        App.pulsa(main, R.id.opcion_evento_crear);
        scrEvento p = App.abre(main, scrEvento.class);
        ((Spinner) p.findViewById(R.id.spinnerSintoma)).setSelection(sintoma);
        p.findViewById(R.id.botonFechaEvento).performClick();
        p.onDateSet(null, 2026, 11, dia);
        p.findViewById(R.id.botonHoraEvento).performClick();
        p.onTimeSet(null, 18, 40);
        p.findViewById(R.id.botonDuracionEvento).performClick();
        p.onTimeSet(null, 0, 15);
        App.escribe(p, R.id.editLugarEvento, "Casa");
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
    }

    @Test
    public void eventsAreAddedEditedAndDeleted() {
        MainActivity main = App.arranca();
        App.pestana(main, 3);
        nuevoEvento(main, 1, 3);
        nuevoEvento(main, 2, 14);
        List<itemEvento> guardados = new EventosDBHelper(main).getAllEventos();
        assertEquals(2, guardados.size());
        String[] sintomas = main.getResources().getStringArray(R.array.sintomas);
        // The spinner position is stored as the symptom's text, so selection 1 maps to
        // sintomas[1].
        assertEquals(sintomas[1], guardados.get(0).sintoma);
        assertEquals("03-12-2026", guardados.get(0).fecha);
        assertEquals("18:40", guardados.get(0).hora);
        assertEquals("00:15", guardados.get(0).duracion);

        ListView lista = App.lista(main, SlidingTabsBasicFragment.adapterLvEventos.class);
        lista.performItemClick(null, 1, 1);
        scrEvento p = App.abre(main, scrEvento.class);
        assertEquals(sintomas[2], ((Spinner) p.findViewById(R.id.spinnerSintoma)).getSelectedItem());
        p.findViewById(R.id.botonDuracionEvento).performClick();
        // A duration of 1 h 30 min is stored and listed as "01:30".
        p.onTimeSet(null, 1, 30);
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
        assertEquals("01:30", new EventosDBHelper(main).getAllEventos().get(1).duracion);
        lista = App.lista(main, SlidingTabsBasicFragment.adapterLvEventos.class);
        assertEquals("01:30", App.texto(lista, 1, R.id.duracion));

        // Deleting row 0, the day-3 event, leaves the one dated the 14th.
        App.borra(lista, 0);
        guardados = new EventosDBHelper(main).getAllEventos();
        assertEquals(1, guardados.size());
        assertEquals("14-12-2026", guardados.get(0).fecha);
    }

    private static void nuevaNota(MainActivity main, String titulo) {
        App.pulsa(main, R.id.opcion_nota_crear);
        scrNota p = App.abre(main, scrNota.class);
        App.escribe(p, R.id.editTituloNota, titulo);
        App.escribe(p, R.id.editTextoNota, "Texto de " + titulo);
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
    }

    @Test
    public void notesAreAddedEditedAndDeleted() {
        MainActivity main = App.arranca();
        App.pestana(main, 4);
        nuevaNota(main, "Preguntas");
        nuevaNota(main, "Viaje");
        ListView lista = App.lista(main, SlidingTabsBasicFragment.adapterLvNotas.class);
        assertEquals(2, lista.getCount());
        assertEquals("Texto de Viaje", App.texto(lista, 1, R.id.contenidoNota));

        // Opening row 0 must preload the note text, and a changed title must be saved for that
        // same note.
        lista.performItemClick(null, 0, 0);
        scrNota p = App.abre(main, scrNota.class);
        assertEquals("Texto de Preguntas", App.texto(p, R.id.editTextoNota));
        App.escribe(p, R.id.editTituloNota, "Preguntas al cardiólogo");
        App.pulsa(p, R.id.opcion_ok);
        App.devuelve(main, p);
        assertEquals("Preguntas al cardiólogo", new NotasDBHelper(main).getAllNotas().get(0).titulo);

        lista = App.lista(main, SlidingTabsBasicFragment.adapterLvNotas.class);
        // Row 1 is the "Viaje" note, so only the retitled first note remains.
        App.borra(lista, 1);
        List<itemNota> guardadas = new NotasDBHelper(main).getAllNotas();
        assertEquals(1, guardadas.size());
        assertEquals("Preguntas al cardiólogo", guardadas.get(0).titulo);
    }

    /**
     * The OK item shows only when the key field is filled. A medicine needs a non-empty name and a
     * note needs a title. An appointment needs a date; setting one also fills the time with
     * "00:00", and clearing it hides OK again. A new event starts with OK visible and loses it
     * when its date is cleared.
     */
    @Test
    public void saveItemWaitsForANameTitleOrDate() {
        scrMedicina medicina = Robolectric.setupActivity(scrMedicina.class);
        assertFalse(App.okVisible(medicina));
        App.escribe(medicina, R.id.editMedicina, "Sintrom");
        assertTrue(App.okVisible(medicina));
        App.escribe(medicina, R.id.editMedicina, "");
        assertFalse(App.okVisible(medicina));

        scrNota nota = Robolectric.setupActivity(scrNota.class);
        assertFalse(App.okVisible(nota));
        App.escribe(nota, R.id.editTituloNota, "Dudas");
        assertTrue(App.okVisible(nota));

        scrCita cita = Robolectric.setupActivity(scrCita.class);
        assertFalse(App.okVisible(cita));
        cita.onDateSet(null, 2027, 2, 1);
        assertTrue(App.okVisible(cita));
        assertEquals("00:00", App.texto(cita, R.id.botonHoraCita));
        cita.borrarFechaCita(null);
        assertFalse(App.okVisible(cita));

        scrEvento evento = Robolectric.setupActivity(scrEvento.class);
        assertTrue(App.okVisible(evento));
        evento.borrarFechaEvento(null);
        assertFalse(App.okVisible(evento));
        evento.onDateSet(null, 2027, 2, 1);
        assertTrue(App.okVisible(evento));
    }

    /**
     * A reminder toggle refuses to switch on while nothing it depends on is set. It switches off
     * when that value is cleared. The saved medicine then carries an empty second dose and alarma
     * "no".
     */
    @Test
    public void remindersSwitchOffWithoutATimeOrDate() {
        scrMedicina medicina = Robolectric.setupActivity(scrMedicina.class);
        ToggleButton alarma = (ToggleButton) medicina.findViewById(R.id.toggleButton);
        alarma.performClick();
        assertFalse(alarma.isChecked());
        medicina.findViewById(R.id.botonToma2).performClick();
        medicina.onTimeSet(null, 7, 5);
        assertEquals("07:05", App.texto(medicina, R.id.botonToma2));
        alarma.performClick();
        assertTrue(alarma.isChecked());
        medicina.findViewById(R.id.buttonCancelarToma2).performClick();
        assertFalse(alarma.isChecked());
        App.escribe(medicina, R.id.editMedicina, "Sintrom");
        App.pulsa(medicina, R.id.opcion_ok);
        // The edited medicine comes back in the result intent under "medicinaBack", which is read
        // here without going through the main screen.
        itemMedicina guardada = (itemMedicina) shadowOf(medicina).getResultIntent().getSerializableExtra("medicinaBack");
        assertEquals("", guardada.toma2);
        assertEquals("no", guardada.alarma);

        scrCita cita = Robolectric.setupActivity(scrCita.class);
        ToggleButton unaHora = (ToggleButton) cita.findViewById(R.id.toggleButton1h);
        unaHora.performClick();
        assertFalse(unaHora.isChecked());
        cita.onDateSet(null, 2027, 2, 1);
        unaHora.performClick();
        assertTrue(unaHora.isChecked());
        cita.borrarFechaCita(null);
        assertFalse(unaHora.isChecked());
    }

    /**
     * Clearing the first dose and renaming, then leaving with back instead of OK, must leave both
     * the stored record and the list row unchanged.
     */
    @Test
    public void leavingWithoutOkChangesNothing() {
        MainActivity main = App.arranca();
        App.pestana(main, 1);
        nuevaMedicina(main, "Sintrom", 8);
        ListView lista = App.lista(main, SlidingTabsBasicFragment.adapterLvMedicinas.class);
        lista.performItemClick(null, 0, 0);
        scrMedicina p = App.abre(main, scrMedicina.class);
        p.findViewById(R.id.buttonCancelarToma1).performClick();
        App.escribe(p, R.id.editMedicina, "Otra");
        p.onBackPressed();
        App.devuelve(main, p);
        itemMedicina guardada = new MedicinasDBHelper(main).getAllMedicinas().get(0);
        assertEquals("Sintrom", guardada.nombre);
        assertEquals("08:00", guardada.toma1);
        assertEquals("08:00", App.texto(App.lista(main, SlidingTabsBasicFragment.adapterLvMedicinas.class), 0, R.id.toma1));
    }

    /** Takes the note's photo through the camera app, which writes a JPEG at the requested file. */
    private static Uri fotoDeNota(scrNota nota) throws Exception {
        nota.tomaFoto(null);
        // Answers with a 300 by 400 image; the tests check the height 400 to prove the file was
        // loaded.
        return App.fotografia(nota, 300, 400);
    }

    @Test
    public void notePhotoIsTakenShownViewedAndDeleted() throws Exception {
        App.escaner();
        scrNota nota = Robolectric.setupActivity(scrNota.class);
        ImageView imagen = (ImageView) nota.findViewById(R.id.imageViewNota);
        // Before any photo the view shows the notafotovacia2 placeholder.
        assertEquals(R.drawable.notafotovacia2, shadowOf(imagen.getDrawable()).getCreatedFromResId());
        Uri salida = fotoDeNota(nota);
        File foto = new File(salida.getPath());
        // Photos are written into a folder named NotasDAI.
        assertEquals("NotasDAI", foto.getParentFile().getName());
        assertEquals(400, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getHeight());

        // Viewing the photo starts ACTION_VIEW on the same Uri the camera wrote to.
        nota.muestraFoto(null);
        Intent visor = shadowOf(nota).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visor.getAction());
        assertEquals(salida, visor.getData());

        // Deleting removes the file itself and brings back the placeholder.
        nota.borraFoto(null);
        assertFalse(foto.exists());
        assertEquals(R.drawable.notafotovacia2, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        salida = fotoDeNota(nota);
        App.escribe(nota, R.id.editTituloNota, "Herida");
        App.pulsa(nota, R.id.opcion_ok);
        itemNota guardada = (itemNota) shadowOf(nota).getResultIntent().getSerializableExtra("notaBack");
        // The saved note keeps the photo's Uri as a string in fotoAdjunta.
        assertEquals(salida.toString(), guardada.fotoAdjunta);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void notePhotoArrivesAfterTheScreenIsRebuiltAndABrokenOneShowsThePlaceholder() throws Exception {
        App.escaner();
        ActivityController<scrNota> pantalla = Robolectric.buildActivity(scrNota.class).setup();
        pantalla.get().tomaFoto(null);
        // The output Uri is read from the camera intent before the screen is rebuilt.
        Uri salida = shadowOf(pantalla.get()).getNextStartedActivityForResult().intent
                .getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Rebuilding the activity means the result must reach a new instance that still knows
        // where the photo was to be written.
        pantalla.recreate();
        scrNota nota = pantalla.get();
        ImageView imagen = (ImageView) nota.findViewById(R.id.imageViewNota);
        new FileOutputStream(salida.getPath()).close();
        // The result carries no data intent, so the screen must read the file it asked for. An
        // empty file cannot be decoded and leaves the placeholder.
        nota.onActivityResult(500, Activity.RESULT_OK, null);
        assertEquals(R.drawable.notafotovacia2, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        App.camara(new File(salida.getPath()), 300, 400);
        // The same result, delivered again after a real image is written, now shows the
        // 400-pixel-high bitmap.
        nota.onActivityResult(500, Activity.RESULT_OK, null);
        assertEquals(400, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getHeight());
        App.escribe(nota, R.id.editTituloNota, "Herida");
        App.pulsa(nota, R.id.opcion_ok);
        itemNota guardada = (itemNota) shadowOf(nota).getResultIntent().getSerializableExtra("notaBack");
        assertEquals(salida.toString(), guardada.fotoAdjunta);
    }
}
