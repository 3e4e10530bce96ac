/*
 * Checks the book section in thirteen index rows. Each row shows a title from indice_array and a
 * numbered icon, and clicking it starts the screen at the same position in PANTALLAS. A chapter
 * screen pages between two pages with arrow menu items that are disabled at either end. Its text
 * size moves one step per button press, within seven steps each way. The about screen takes its
 * title from its own string.
 */
package prirolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibroTest {

    /**
     * Order must match the index rows: a click on position k is expected to start PANTALLAS[k], so
     * the 13 entries pair with the 13 rows.
     */
    private static final Class<?>[] PANTALLAS = {libro_Bienvenido.class, libro_QueEsDAI.class,
            libro_PQLoLleva.class, libro_ComoCorazon.class, libro_QEsArritmia.class,
            libro_HayOtroTipo.class, libro_CorazonesIguales.class, libro_ComoDAI.class,
            libro_SoloArritmias.class, libro_ComoAyuda.class, libro_QVigilar.class,
            libro_CuandoConsultar.class, libro_Acercade.class};

    @Test
    public void indexListsThirteenRowsWithIconsAndOpensEachScreen() {
        MainActivity main = App.arranca();
        ListView indice = App.lista(main, SlidingTabsBasicFragment.adapterLvIndice.class);
        String[] titulos = main.getResources().getStringArray(R.array.indice_array);
        assertEquals(13, indice.getCount());
        for (int k = 0; k < 13; k++) {
            View fila = indice.getAdapter().getView(k, null, indice);
            assertEquals(titulos[k], ((TextView) fila.findViewById(R.id.label)).getText().toString());
            // Icon names are 1-based, so row 0 expects icoindice1 and row 12 expects icoindice13.
            assertEquals(main.getResources().getIdentifier("icoindice" + (k + 1), "drawable", "com.prirolio"),
                    shadowOf(((ImageView) fila.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
            // getNextStartedActivity consumes the queued intent, so each iteration sees only the
            // intent from its own click.
            indice.performItemClick(fila, k, k);
            assertEquals(PANTALLAS[k].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void chapterPagesWithArrowsAndTextSize() {
        libro_QEsArritmia capitulo = Robolectric.setupActivity(libro_QEsArritmia.class);
        // This chapter is the fifth index entry, position 4, matching PANTALLAS[4].
        assertEquals(capitulo.getResources().getStringArray(R.array.indice_array)[4],
                capitulo.getSupportActionBar().getTitle());
        ViewPager pager = (ViewPager) capitulo.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());

        Menu menu = App.menu(capitulo);
        assertFalse(menu.findItem(R.id.pagIzq).isEnabled());
        assertIcono(R.drawable.icoflechaizq_des72, menu.findItem(R.id.pagIzq).getIcon());
        assertTrue(menu.findItem(R.id.pagDer).isEnabled());
        assertIcono(R.drawable.icoflechader_72, menu.findItem(R.id.pagDer).getIcon());

        App.pulsa(capitulo, R.id.pagDer);
        assertEquals(1, pager.getCurrentItem());
        // The menu is read again so the checks see the item states after the page change.
        menu = App.menu(capitulo);
        assertTrue(menu.findItem(R.id.pagIzq).isEnabled());
        assertFalse(menu.findItem(R.id.pagDer).isEnabled());
        assertIcono(R.drawable.icoflechader_des72, menu.findItem(R.id.pagDer).getIcon());

        TextView pagina = (TextView) pager.getChildAt(0);
        float inicial = pagina.getTextSize();
        App.pulsa(capitulo, R.id.masFuente);
        assertEquals(inicial + 1, pagina.getTextSize(), 0.01);
        // One press plus eight more gives nine presses but only +7, so growth stops at seven
        // steps; twenty presses down then end at -7.
        for (int i = 0; i < 8; i++) App.pulsa(capitulo, R.id.masFuente);
        assertEquals(inicial + 7, pagina.getTextSize(), 0.01);
        for (int i = 0; i < 20; i++) App.pulsa(capitulo, R.id.menosFuente);
        assertEquals(inicial - 7, pagina.getTextSize(), 0.01);
    }

    /**
     * Compares the resource id that Robolectric recorded when the drawable was created.
     */
    private static void assertIcono(int id, Drawable icono) {
        assertEquals(id, shadowOf(icono).getCreatedFromResId());
    }

    @Test
    public void aboutShowsItsTitle() {
        libro_Acercade acercade = Robolectric.setupActivity(libro_Acercade.class);
        assertEquals(acercade.getString(R.string.acercadevcd), acercade.getSupportActionBar().getTitle());
    }
}
