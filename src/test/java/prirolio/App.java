package prirolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolio.R;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user would, through its own screens; Robolectric is the host. */
final class App {

    static MainActivity arranca() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void espera() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps tab k of the strip. */
    static void pestana(MainActivity main, int k) {
        ViewGroup tira = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
        tira.getChildAt(k).performClick();
        espera();
    }

    /** The action bar's menu, as AppCompat built it. */
    static Menu menu(Activity a) {
        espera();
        return ((Toolbar) a.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    static void pulsa(Activity a, int itemId) {
        menu(a).performIdentifierAction(itemId, 0);
        espera();
    }

    /** The list on the pager page whose adapter is of the given class. */
    static ListView lista(MainActivity main, Class<?> adapter) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof ListView && adapter.isInstance(((ListView) page).getAdapter()))
                return (ListView) page;
        }
        throw new AssertionError("no list for " + adapter.getSimpleName());
    }

    /** Launches the screen that main last started for a result. */
    static <T extends Activity> T abre(Activity main, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        solicitud = started.intent;
        return Robolectric.buildActivity(screen, viaje(started.intent)).setup().get();
    }

    private static Intent solicitud;

    /** Hands the finished screen's result back to main, as the system would. */
    static void devuelve(Activity main, Activity screen) {
        Intent datos = shadowOf(screen).getResultIntent();
        shadowOf(main).receiveResult(solicitud, shadowOf(screen).getResultCode(),
                datos == null ? null : viaje(datos));
        espera();
    }

    /** An Intent as it arrives in another activity: its extras are copies. */
    private static Intent viaje(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copia = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copia;
    }

    /** Long-presses a row with a finger, checks that it opened no edit screen, and confirms the deletion. */
    static void borra(ListView lista, int fila) {
        View vista = lista.getChildAt(fila - lista.getFirstVisiblePosition());
        float x = vista.getWidth() / 2f, y = vista.getTop() + vista.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        lista.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        espera();
        assertNull(shadowOf((Activity) lista.getContext()).getNextStartedActivityForResult());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        espera();
    }

    /** The text of a view in row k of a list. */
    static String texto(ListView lista, int fila, int id) {
        return ((TextView) lista.getAdapter().getView(fila, null, lista).findViewById(id)).getText().toString();
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void escribe(Activity a, int id, String texto) {
        ((TextView) a.findViewById(id)).setText(texto);
    }

    static boolean okVisible(Activity a) {
        return menu(a).findItem(R.id.opcion_ok).isVisible();
    }

    /** Plays the camera app: writes a JPEG, top half red and bottom half blue, at the requested file. */
    static void camara(File destino, int ancho, int alto) throws IOException {
        BufferedImage foto = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = foto.createGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, ancho, alto / 2);
        g.setColor(java.awt.Color.BLUE);
        g.fillRect(0, alto / 2, ancho, alto - alto / 2);
        g.dispose();
        ImageIO.write(foto, "jpg", destino);
    }

    /**
     * Plays the camera app for the capture that a has just asked for: writes the JPEG at its
     * EXTRA_OUTPUT and returns RESULT_OK. Gives that output Uri.
     */
    static Uri fotografia(Activity a, int ancho, int alto) throws IOException {
        ShadowActivity.IntentForResult pedida = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedida.intent.getAction());
        Uri salida = pedida.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        camara(new File(salida.getPath()), ancho, alto);
        shadowOf(a).receiveResult(pedida.intent, Activity.RESULT_OK, null);
        espera();
        return salida;
    }

    /**
     * Plays the media scanner that Android asks about a file:// EXTRA_OUTPUT handed to the camera
     * (targetSdk below 30): the file keeps its own Uri.
     */
    static void escaner() {
        Robolectric.setupContentProvider(Escaner.class, MediaStore.AUTHORITY);
    }

    public static class Escaner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
