/*
 * Robolectric tests, run with native graphics, of the two screens of the card: scrCarnet_01 for
 * the front and scrCarnet_02 for the back. Each side is photographed through a played camera app
 * that writes a JPEG with a red top half and a blue bottom half, then turned and deleted, with
 * checks on the ImageView, the menu items and the note after each step. Empty photo files must
 * leave both placeholder drawables showing, and the static calculateInSampleSize of three screens
 * is held to fixed sizes.
 */
package prirolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Menu;
import android.widget.ImageView;

import com.prirolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarnetTest {

    /** Takes the card's photo through the camera app, which writes a JPEG of the given size. */
    private static File fotografia(Activity carnet, String nombre, int ancho, int alto) throws Exception {
        // The create item asks the camera for a capture; App.fotografia answers it with a JPEG of
        // ancho by alto at the requested output.
        App.pulsa(carnet, R.id.opcion_crea_carnet01);
        File foto = new File(App.fotografia(carnet, ancho, alto).getPath());
        // The photo must be stored under the name nombre inside a folder named CarnetDAI.
        assertEquals("CarnetDAI/" + nombre, foto.getParentFile().getName() + "/" + foto.getName());
        return foto;
    }

    private static void assertFotoVisible(Activity carnet, boolean visible) {
        Menu menu = App.menu(carnet);
        // Turn and delete are offered only while a photo is shown, and the note is then empty;
        // with no photo it shows carnet_indicaciones.
        assertEquals(visible, menu.findItem(R.id.opcion_carnet_rota).isVisible());
        assertEquals(visible, menu.findItem(R.id.opcion_carnet_borra).isVisible());
        assertEquals(visible ? "" : carnet.getString(R.string.carnet_indicaciones), App.texto(carnet, R.id.carnet_nota));
    }

    /** True when the top of the saved photo is red, as the camera took it. */
    private static boolean rojoArriba(File foto) throws Exception {
        BufferedImage imagen = ImageIO.read(foto);
        // Reads the pixel in the middle column, 2 rows down; (rgb >> 16) & 0xff is its red
        // channel, 0 to 255, and anything above 128 counts as red, which allows for JPEG shifting
        // the pure colours.
        return ((imagen.getRGB(imagen.getWidth() / 2, 2) >> 16) & 0xff) > 128;
    }

    private static void borra(Activity carnet, int boton) {
        App.pulsa(carnet, R.id.opcion_carnet_borra);
        // A dialog confirms the deletion; boton picks the button that answers it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
        App.espera();
    }

    @Test
    public void frontIsPhotographedTurnedDeletedAndLeadsToTheBack() throws Exception {
        App.escaner();
        MainActivity main = App.arranca();
        App.pulsa(main, R.id.opcion_carnet);
        scrCarnet_01 carnet = App.abre(main, scrCarnet_01.class);
        ImageView imagen = (ImageView) carnet.findViewById(R.id.img_carnet01);
        // Before any photo the front shows the carnet_dai_01 placeholder.
        assertEquals(R.drawable.carnet_dai_01, shadowOf(imagen.getDrawable()).getCreatedFromResId());
        assertFotoVisible(carnet, false);

        File foto = fotografia(carnet, "carnetCaraA.jpg", 400, 300);
        assertFotoVisible(carnet, true);
        BufferedImage guardada = ImageIO.read(foto);
        // A landscape capture of 400 by 300 is stored 300 wide and 400 high.
        assertEquals(300, guardada.getWidth());
        assertEquals(400, guardada.getHeight());

        boolean rojo = rojoArriba(foto);
        App.pulsa(carnet, R.id.opcion_carnet_rota);
        // Turning must change whether the top is red, whichever way it was after saving.
        assertEquals(!rojo, rojoArriba(foto));

        // Cancelling keeps the file; confirming deletes it and brings back the placeholder and the
        // note.
        borra(carnet, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(foto.exists());
        borra(carnet, AlertDialog.BUTTON_POSITIVE);
        assertFalse(foto.exists());
        assertEquals(R.drawable.carnet_dai_01, shadowOf(imagen.getDrawable()).getCreatedFromResId());
        assertFotoVisible(carnet, false);

        App.pulsa(carnet, R.id.opcion_muestra_carnet02);
        // From the front, opcion_muestra_carnet02 starts the back screen.
        assertEquals(scrCarnet_02.class.getName(),
                shadowOf(carnet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backIsPhotographedTurnedDeletedAndCloses() throws Exception {
        App.escaner();
        // The back screen is opened on its own, without the main screen.
        scrCarnet_02 carnet = Robolectric.setupActivity(scrCarnet_02.class);
        ImageView imagen = (ImageView) carnet.findViewById(R.id.img_carnet02);
        assertEquals(R.drawable.carnet_dai_02, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        File foto = fotografia(carnet, "carnetCaraB.jpg", 300, 400);
        assertFotoVisible(carnet, true);
        // A portrait capture of 300 by 400 keeps its red top when saved, and turning moves the red
        // away.
        assertTrue(rojoArriba(foto));
        App.pulsa(carnet, R.id.opcion_carnet_rota);
        assertFalse(rojoArriba(foto));

        borra(carnet, AlertDialog.BUTTON_POSITIVE);
        assertFalse(foto.exists());
        assertEquals(R.drawable.carnet_dai_02, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        App.pulsa(carnet, R.id.opcion_muestra_carnet01);
        // On the back, opcion_muestra_carnet01 finishes the screen rather than starting another.
        assertTrue(carnet.isFinishing());
    }

    @Test
    public void aBrokenPhotoFileShowsThePlaceholderOnBothSides() throws Exception {
        // The CarnetDAI folder under the app's external pictures directory, made first so the
        // files can be written into it.
        File carpeta = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "CarnetDAI");
        carpeta.mkdirs();
        // Zero-byte files under the names of both sides: they exist, yet hold no image to decode.
        new FileOutputStream(new File(carpeta, "carnetCaraA.jpg")).close();
        new FileOutputStream(new File(carpeta, "carnetCaraB.jpg")).close();
        scrCarnet_01 frente = Robolectric.setupActivity(scrCarnet_01.class);
        ImageView imagen = (ImageView) frente.findViewById(R.id.img_carnet01);
        assertEquals(R.drawable.carnet_dai_01, shadowOf(imagen.getDrawable()).getCreatedFromResId());
        // With no usable photo the front also keeps the instructions note.
        assertEquals(frente.getString(R.string.carnet_indicaciones), App.texto(frente, R.id.carnet_nota));
        scrCarnet_02 dorso = Robolectric.setupActivity(scrCarnet_02.class);
        imagen = (ImageView) dorso.findViewById(R.id.img_carnet02);
        assertEquals(R.drawable.carnet_dai_02, shadowOf(imagen.getDrawable()).getCreatedFromResId());
    }

    private static BitmapFactory.Options tamano(int ancho, int alto) {
        // Only outWidth and outHeight are filled, as a decode with inJustDecodeBounds would leave
        // them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = ancho;
        options.outHeight = alto;
        return options;
    }

    @Test
    public void sampleSizeIsOneWhenThePhotoFitsElseThePowerOfTwoOfTheExample() {
        // Against a target of 297 by 503, a photo of that size or smaller expects 1, and each
        // large one, portrait or landscape, expects 4; all three screens must give the same
        // results.
        assertEquals(1, scrCarnet_01.calculateInSampleSize(tamano(297, 503), 297, 503));
        // Halving 2448 by 3264 once gives 1224 by 1632 and twice 612 by 816, both still at least
        // 297 by 503, while a third halving to 306 by 408 falls below 503 in height; 4 matches the
        // two halvings.
        assertEquals(4, scrCarnet_01.calculateInSampleSize(tamano(2448, 3264), 297, 503));
        assertEquals(1, scrCarnet_02.calculateInSampleSize(tamano(200, 150), 297, 503));
        assertEquals(4, scrCarnet_02.calculateInSampleSize(tamano(3264, 2448), 297, 503));
        assertEquals(1, scrNota.calculateInSampleSize(tamano(290, 500), 297, 503));
        assertEquals(4, scrNota.calculateInSampleSize(tamano(3000, 4000), 297, 503));
    }
}
