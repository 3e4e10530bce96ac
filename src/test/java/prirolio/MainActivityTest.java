/*
 * Starts the main screen and checks its five tabs. The test visits tabs 1, 2, 3, 4 and then 0. At
 * each stop it checks the pager position, the selected tab view, the action bar subtitle for that
 * tab, and that tab's create item in the menu.
 */
package prirolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.prirolio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFiveTabsEachWithItsSubtitleAndMenu() {
        MainActivity main = App.arranca();
        // The tab views sit inside the first child of the sliding_tabs view, not directly in it.
        ViewGroup tira = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(5, tira.getChildCount());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        int[] subtitulos = {R.string.manual, R.string.medicinas, R.string.citas, R.string.eventos, R.string.notas};
        int[] opciones = {R.id.opcion_carnet, R.id.opcion_medicina_crear, R.id.opcion_cita_crear,
                R.id.opcion_evento_crear, R.id.opcion_nota_crear};
        // Ending at 0 checks that returning to the first tab restores its subtitle and menu, not
        // just the start state.
        for (int k : new int[] {1, 2, 3, 4, 0}) {
            App.pestana(main, k);
            assertEquals(k, pager.getCurrentItem());
            assertTrue(tira.getChildAt(k).isSelected());
            assertEquals(main.getString(subtitulos[k]), main.getSupportActionBar().getSubtitle());
            assertNotNull(App.menu(main).findItem(opciones[k]));
        }
    }
}
