/*
 * Shows five swipeable pages of lists (a book index, then medicines, appointments, events and
 * notes) and keeps them in step with four database helpers. onCreate loads each table into a
 * static list, and the pager builds a new ListView and adapter each time it instantiates a page.
 * Tapping a record opens its edit screen with a request code that packs the table number and the
 * row. onActivityResult unpacks that code, writes the add or update to the database, patches or
 * reloads the list and rebuilds the pages. A long press deletes after a confirmation dialog, and
 * any medicine or appointment change reschedules alarms from both lists. The options menu and the
 * action bar subtitle follow the selected page.
 */
package prirolio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a {@link SlidingTabLayout} over a {@link ViewPager} with the book index,
 * medicines, appointments, events and notes, and the menus that add records and open the card.
 */
public class SlidingTabsBasicFragment extends ListFragment{


    /**
     * The four record lists are static, so every instance of this fragment shares them. onCreate
     * replaces them with fresh database reads, and onActivityResult replaces them again after each
     * add. Adapters and click listeners read them by row position, so list order must match the
     * order of the rows on screen.
     */
    private static List<itemMedicina> listaMedicinas = new ArrayList<itemMedicina>();
    private static List<itemCita> listaCitas = new ArrayList<itemCita>();
    private static List<itemEvento> listaEventos = new ArrayList<itemEvento>();
    private static List<itemNota> listaNotas = new ArrayList<itemNota>();
    /**
     * Tab strip wired to mViewPager in onViewCreated. It reports page changes to the listener that
     * refreshes the options menu.
     */
    private  SlidingTabLayout mSlidingTabLayout;
    /**
     * Each ListView is recreated every time the pager instantiates its page, so these fields
     * always point to the most recently built list for each tab.
     */
    private ListView lvMedicinas, lvCitas, lvEventos, lvNotas, indiceLibro;
    /**
     * Kept as a field so that the medicine long-click listener reads whichever medicine adapter
     * was built last.
     */
    private adapterLvMedicinas adapterMed;
    /**
     * Created in onCreate from the hosting activity. They are used for the first load and for
     * every add, update and delete.
     */
    MedicinasDBHelper dbMedicinas;
    CitasDBHelper dbCitas;
    EventosDBHelper dbEventos;
    NotasDBHelper dbNotas;
    /**
     * Rebuilt from onCreate. Every medicine or appointment change passes both current lists to
     * updateAlarmas.
     */
    AlarmaGestor gestorAlarmas;

    /**
     * A {@link ViewPager} which will be used in conjunction with the {@link SlidingTabLayout} above.
     */
    private ViewPager mViewPager;

    /**
     * One icon per book index row, looked up by row position in adapterLvIndice.getView. There are
     * 13 entries, matching index rows 0 to 12 that the index click handler maps to screens.
     */
    private int[] imgIndiceId = {	R.drawable.icoindice1,
                                    R.drawable.icoindice2,
                                    R.drawable.icoindice3,
                                    R.drawable.icoindice4,
                                    R.drawable.icoindice5,
                                    R.drawable.icoindice6,
                                    R.drawable.icoindice7,
                                    R.drawable.icoindice8,
                                    R.drawable.icoindice9,
                                    R.drawable.icoindice10,
                                    R.drawable.icoindice11,
                                    R.drawable.icoindice12,
                                    R.drawable.icoindice13};

    /**
     * Inflates the {@link View} which will be displayed by this {@link Fragment}, from the app's
     * resources.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the page layout without attaching it. onViewCreated then finds the pager and
        // tab strip inside it.
        return inflater.inflate(R.layout.fragment_sample, container, false);
    }
    /**
     * Kept so onActivityResult can call notifyDataSetChanged on the pager after a record changes.
     */
    adapterPestanas pagerAdapter;
    /**
     * Turns on the fragment's options menu and loads all four tables before any view exists. The
     * pages built later in instantiateItem therefore start from loaded lists.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
        dbMedicinas = new MedicinasDBHelper(getActivity());
        dbCitas = new CitasDBHelper(getActivity());
        dbEventos = new EventosDBHelper(getActivity());
        dbNotas = new NotasDBHelper(getActivity());
        // Each getAll call replaces the static list with whatever the helper returns, dropping any
        // list from an earlier instance.
        listaMedicinas = dbMedicinas.getAllMedicinas();
        listaCitas = dbCitas.getAllCitas();
        listaEventos = dbEventos.getAllEventos();
        listaNotas = dbNotas.getAllNotas();
        gestorAlarmas = new AlarmaGestor(getActivity());
    }
    /**
     * This is called after the {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has finished.
     * Here we can pick out the {@link View}s we need to configure from the content view.
     *
     * We set the {@link ViewPager}'s adapter to be an instance of {@link adapterPestanas}. The
     * {@link SlidingTabLayout} is then given the {@link ViewPager} so that it can populate itself.
     *
     * @param view View created in {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // One adapter instance serves the pager for the life of this view and is also the target
        // of the rebuilds done in onActivityResult.
        pagerAdapter = new adapterPestanas();
        mViewPager.setAdapter(pagerAdapter);

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.custom_tab,0);

        mSlidingTabLayout.setViewPager(mViewPager);
        // The listener is set on the tab strip rather than on the pager, because the strip is now
        // the component that receives the pager's page changes.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Invalidating the menu makes onCreateOptionsMenu run again, and that call reads
                // the new current page to choose the menu and subtitle.
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

    }

    /**
     * Applies the result of an edit screen to the database and to the matching in-memory list.
     * Every path except the ignored table code ends by rebuilding the pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen changes nothing. Past this check, data must hold the record extra and
        // the "nuevo" flag for its table.
        if (resultCode != Activity.RESULT_OK)	return;
        // IDENTIFICAR EL LISTADO QUE LLAMO AL SCREEN
        int codigoTabla = requestCode / 10000;
        // Example: request code 20003 gives table 2 (appointments) and row 3. The create code
        // 10000 gives table 1 and row 0. The split only works while rows stay below 10000.
        int position = requestCode % 10000;
        switch(codigoTabla) {
            case 1:	// MEDICINAS
                // The edit screen returns the record as a serialized extra under a key named for
                // its table. Here the key is "medicinaBack".
                itemMedicina medicina = (itemMedicina) data.getExtras().get("medicinaBack");
                // "nuevo" must be present and unbox to an int. The value 1 adds the record, and
                // any other value updates the record at the decoded row.
                int esNuevo = (Integer) data.getExtras().get("nuevo");
                if (esNuevo == 1) {
                    dbMedicinas.addMedicina(medicina);
                    // Rereads the whole table instead of appending, so the new record sits where
                    // getAllMedicinas places it. This also replaces the list object that older
                    // adapters were bound to.
                    listaMedicinas = dbMedicinas.getAllMedicinas();
                }
                else {
                    dbMedicinas.updateMedicina(medicina);
                    // Writes the edited record back at the decoded row of the same list object, so
                    // the row order stays as shown.
                    listaMedicinas.set(position, medicina);
                }
                // Alarms are rebuilt from both the medicine list and the appointment list,
                // whichever of the two changed.
                gestorAlarmas.updateAlarmas(listaMedicinas, listaCitas);
                // Because getItemPosition returns POSITION_NONE, this call destroys and rebuilds
                // every page, so new adapters bind to the current lists.
                pagerAdapter.notifyDataSetChanged();
                break;
            case 2:	// CITAS
                // Same add-or-update flow as medicines, using the "citaBack" extra and the
                // appointments helper.
                itemCita cita = (itemCita) data.getExtras().get("citaBack");
                esNuevo = (Integer) data.getExtras().get("nuevo");
                if (esNuevo == 1) {
                    dbCitas.addCita(cita);
                    listaCitas = dbCitas.getAllCitas();
                }
                else {
                    dbCitas.updateCita(cita);
                    listaCitas.set(position, cita);
                }
                // Appointment changes also reschedule alarms, so they pass the current medicine
                // list together with the updated appointments.
                gestorAlarmas.updateAlarmas(listaMedicinas, listaCitas);
                pagerAdapter.notifyDataSetChanged();
                break;
            case 3:	// EVENTOS
                // Same flow as above with the "eventoBack" extra. Events do not feed the alarm
                // manager, so no alarm update follows.
                itemEvento evento = (itemEvento) data.getExtras().get("eventoBack");
                esNuevo = (Integer) data.getExtras().get("nuevo");
                if (esNuevo == 1) {
                    dbEventos.addEvento(evento);
                    listaEventos = dbEventos.getAllEventos();
                }
                else {
                    dbEventos.updateEvento(evento);
                    listaEventos.set(position, evento);
                }
                pagerAdapter.notifyDataSetChanged();
                break;
            case 4:	// NOTAS
                // Same flow with the "notaBack" extra. Like events, notes leave alarms untouched.
                itemNota nota = (itemNota) data.getExtras().get("notaBack");
                esNuevo = (Integer) data.getExtras().get("nuevo");
                if (esNuevo == 1) {
                    dbNotas.addNota(nota);
                    listaNotas = dbNotas.getAllNotas();
                }
                else {
                    dbNotas.updateNota(nota);
                    listaNotas.set(position, nota);
                }
                pagerAdapter.notifyDataSetChanged();
                break;
            // Request code 50000 from the card screen decodes to table 5 and ends here, so its
            // result is ignored.
            default:
                break;
        }

    }
    /**
     * Renders each book index row by pairing the string at that position with the icon at the same
     * index of imgIndiceId. The string array must therefore not have more entries than the 13
     * icons.
     */
    public class adapterLvIndice extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;

        public adapterLvIndice(Context context, String[] values) {
            super(context, R.layout.row_libro, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is not reused, so nothing
            // carries over from a previously shown row.
            View rowView = inflater.inflate(R.layout.row_libro, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.label);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
            textView.setText(values[position]);
            // The icon is chosen by position alone. Row 4, for example, shows the fifth drawable
            // in imgIndiceId.
            imageView.setImageResource(imgIndiceId[position]);
            return rowView;
        }
    }


    /**
     * The {@link android.support.v4.view.PagerAdapter} used to display the pages of this fragment:
     * the book index, medicines, appointments, events and notes, each one as a list.
     */
    class adapterPestanas extends PagerAdapter {

        /**
         * @return the number of pages to display
         */
        @Override
        public int getCount() {
            // Five pages at positions 0 to 4, matching the tab cases in instantiateItem and
            // onCreateOptionsMenu.
            return 5;
        }

        /**
         * @return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
         * same object as the {@link View} added to the {@link ViewPager}.
         */
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page's View itself as its key, so identity comparison is
            // enough to match them.
            return o == view;
        }


        /**
         * Return the title of the item at {@code position}. This is important as what this method
         * returns is what is displayed in the {@link SlidingTabLayout}.
         * <p>
         * Here we construct one using the position value, but for real application the title should
         * refer to the item's contents.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return  "Item " + (position + 1);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged tear down and re-create all
            // pages. This is how list replacements and edits reach the screen.
            return POSITION_NONE;
        }

        /**
         * Instantiate the {@link View} which should be displayed at {@code position}: a list
         * built for that tab, or a layout inflated from the app's resources for any other position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Each tab case creates a new ListView and adapter over the current static list, then
            // attaches the click listeners that open edit screens or the delete dialog.
            switch(position) {
                case 0:		// INDICE LIBRO
                    // Row labels come from a string array resource, and each row's icon comes from
                    // the same index in imgIndiceId.
                    String[] values = getResources().getStringArray(R.array.indice_array);
                    indiceLibro = new ListView(getActivity());
                    adapterLvIndice adapter = new adapterLvIndice(getActivity(),values);
                    indiceLibro.setAdapter(adapter);
                    indiceLibro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Maps the tapped index row (0 to 12) to one reading screen. Any other
                            // position leaves the intent null.
                            Intent miIntent = null;
                            switch(position) {
                                case 0:
                                    miIntent = new Intent(getActivity(), libro_Bienvenido.class);
                                    break;
                                case 1:
                                    miIntent = new Intent(getActivity(), libro_QueEsDAI.class);
                                    break;
                                case 2:
                                    miIntent = new Intent(getActivity(), libro_PQLoLleva.class);
                                    break;
                                case 3:
                                    miIntent = new Intent(getActivity(), libro_ComoCorazon.class);
                                    break;
                                case 4:
                                    miIntent = new Intent(getActivity(), libro_QEsArritmia.class);
                                    break;
                                case 5:
                                    miIntent = new Intent(getActivity(), libro_HayOtroTipo.class);
                                    break;
                                case 6:
                                    miIntent = new Intent(getActivity(), libro_CorazonesIguales.class);
                                    break;
                                case 7:
                                    miIntent = new Intent(getActivity(), libro_ComoDAI.class);
                                    break;
                                case 8:
                                    miIntent = new Intent(getActivity(), libro_SoloArritmias.class);
                                    break;
                                case 9:
                                    miIntent = new Intent(getActivity(), libro_ComoAyuda.class);
                                    break;
                                case 10:
                                    miIntent = new Intent(getActivity(), libro_QVigilar.class);
                                    break;
                                case 11:
                                    miIntent = new Intent(getActivity(), libro_CuandoConsultar.class);
                                    break;
                                case 12:
                                    miIntent = new Intent(getActivity(), libro_Acercade.class);
                                    break;
                                default:
                                    break;
                            }
                            // Starting is skipped for positions with no mapped screen, so a tap on
                            // such a row does nothing.
                            if (miIntent != null)
                                startActivity(miIntent);

                        }
                    });
                    view = indiceLibro;
                    break;
                case 1:	// MEDICINAS
                    // Rebuilt on every instantiation, so its adapter binds to whatever
                    // listaMedicinas holds at that moment.
                    lvMedicinas = new ListView(getActivity());
                    adapterMed = new adapterLvMedicinas();
                    lvMedicinas.setAdapter(adapterMed);
                    lvMedicinas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long arg3) {
                            // Returning true consumes the long press, so the normal click that
                            // would open the edit screen does not also fire.
                            muestraConfirmacionBorrado("", adapterMed,position);
                            return true;
                        }
                    });
                    lvMedicinas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Intent miIntent = new Intent (getActivity(), scrMedicina.class);
                            // Reads from the static list by row, which lines up with the adapter
                            // while both refer to the same list object.
                            itemMedicina laMedicina = listaMedicinas.get(position);
                            miIntent.putExtra("Medicina", laMedicina);
                            // 10000 + row marks the medicines table for the decoding in
                            // onActivityResult. A request code from a support fragment must also
                            // fit in 16 bits.
                            int codigo = position + 10000;
                            startActivityForResult(miIntent,codigo);
                        }
                    });
                    view = lvMedicinas;
                    break;
                case 2:	// CITAS
                    // Built the same way as the medicine page, but the adapter is a local variable
                    // captured by its listeners.
                    lvCitas = new ListView(getActivity());
                    adapterLvCitas adapterCitas = new adapterLvCitas();
                    lvCitas.setAdapter(adapterCitas);
                    lvCitas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long arg3) {
                            // A long press asks for confirmation. muestraConfirmacionBorrado picks
                            // the appointment path from the adapter's runtime type.
                            muestraConfirmacionBorrado("", adapterCitas,position);
                            return true;
                        }
                    });
                    lvCitas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent miIntent = new Intent (getActivity(), scrCita.class);
                            // The tapped appointment goes to scrCita under the key "Cita". The
                            // result comes back under "citaBack".
                            itemCita laCita = listaCitas.get(position);
                            miIntent.putExtra("Cita", laCita);
                            // 20000 + row marks the appointments table; decoded in onActivityResult.
                            int codigo = position + 20000;
                            startActivityForResult(miIntent,codigo);
                        }
                    });
                    view = lvCitas;
                    break;
                case 3:	// EVENTOS
                    // The events page follows the same build as the appointments page.
                    lvEventos = new ListView(getActivity());
                    adapterLvEventos adapterEventos = new adapterLvEventos();
                    lvEventos.setAdapter(adapterEventos);
                    lvEventos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long arg3) {
                            muestraConfirmacionBorrado("", adapterEventos,position);
                            return true;
                        }
                    });
                    lvEventos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent miIntent = new Intent (getActivity(), scrEvento.class);
                            // The tapped event goes to scrEvento under "Evento". onActivityResult
                            // decodes the 3xxxx code back to this row.
                            itemEvento elEvento = listaEventos.get(position);
                            miIntent.putExtra("Evento", elEvento);
                            // 30000 + row marks the events table; decoded in onActivityResult.
                            int codigo = position + 30000;
                            startActivityForResult(miIntent,codigo);
                        }
                    });
                    view = lvEventos;
                    break;
                case 4:	// NOTAS
                    // The notes page follows the same build. Its rows come from listaNotas.
                    lvNotas = new ListView(getActivity());
                    adapterLvNotas adapterNotas = new adapterLvNotas();
                    lvNotas.setAdapter(adapterNotas);
                    lvNotas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long arg3) {
                            muestraConfirmacionBorrado("", adapterNotas,position);
                            return true;
                        }});
                    lvNotas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent miIntent = new Intent (getActivity(), scrNota.class);
                            // The tapped note goes to scrNota under "Nota". The result returns
                            // under "notaBack".
                            itemNota laNota = listaNotas.get(position);
                            miIntent.putExtra("Nota", laNota);
                            int codigo = position + 40000;
                            // 40000 + row marks the notes table; decoded in onActivityResult.
                            startActivityForResult(miIntent,codigo);
                        }
                    });
                    view = lvNotas;
                    break;
                default:
                    view = getActivity().getLayoutInflater().inflate(R.layout.pager_item,
                            container, false);
            }

            // Add the newly created View to the ViewPager
            container.addView(view);

            // Return the View
            return view;
        }

        /**
         * Destroy the item from the {@link ViewPager}. In our case this is simply removing the
         * {@link View}.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the View is enough, since instantiateItem builds a completely new view and
            // adapter whenever the page returns.
            container.removeView((View) object);
        }

    }
    /**
     * Lists medicines with their doses, four intake times and an alarm bell. It also deletes a
     * medicine from both the database and the static list.
     */
    public class adapterLvMedicinas extends BaseAdapter{
        /**
         * Captures the list object that exists when the adapter is built. If onActivityResult
         * later replaces listaMedicinas, this adapter keeps showing the old list until the pages
         * are rebuilt.
         */
        private final List<itemMedicina> lasMedicinas = listaMedicinas;

        @Override
        public int getCount() {
            return lasMedicinas.size();
        }

        @Override
        public itemMedicina getItem(int position) {
            return lasMedicinas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change when an earlier row is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemMedicina medicina = lasMedicinas.get(position);
            // A new row is inflated for each call, so hiding the bell on one row never leaks into
            // another row.
            View rowView = inflater.inflate(R.layout.row_medicina, parent, false);

            TextView nombreMed, dosis, toma1, toma2, toma3, toma4;
            ImageView icoAlarma;
            nombreMed = (TextView) rowView.findViewById(R.id.nombreMed);
            dosis = (TextView) rowView.findViewById(R.id.dosis);
            toma1 = (TextView) rowView.findViewById(R.id.toma1);
            toma2 = (TextView) rowView.findViewById(R.id.toma2);
            toma3 = (TextView) rowView.findViewById(R.id.toma3);
            toma4 = (TextView) rowView.findViewById(R.id.toma4);
            icoAlarma = (ImageView) rowView.findViewById(R.id.campanilla);

            nombreMed.setText(medicina.nombre);
            dosis.setText(medicina.dosis);
            toma1.setText(medicina.toma1);
            toma2.setText(medicina.toma2);
            toma3.setText(medicina.toma3);
            toma4.setText(medicina.toma4);
            // alarma must be non-null. Exactly "no" hides the bell, and any other value leaves it
            // shown. INVISIBLE keeps the bell's space so the columns stay aligned.
            if (medicina.alarma.equals("no"))
                icoAlarma.setVisibility(View.INVISIBLE);
            return rowView;
        }

        /**
         * Reads the record before removing it, because deleteMedicina needs the object and
         * removing it first would shift the row.
         */
        public void remove(int position) {
            itemMedicina medicinaBorrar = listaMedicinas.get(position);
            dbMedicinas.deleteMedicina(medicinaBorrar);
            listaMedicinas.remove(position);
        }
    }
    /**
     * Shows a cancelable confirmation dialog. On confirm, it deletes the row at position through
     * whichever adapter type was passed in and then refreshes that list.
     */
    private void muestraConfirmacionBorrado(String msgAlerta, final BaseAdapter adapter, final int position) {
        TextView msg = new TextView(getActivity());
        msg.setText(R.string.confirmar_borrar);
        msg.setPadding(10, 20, 10, 5);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(18);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setView(msg);
        // The confirm handler checks the adapter against the four list adapter types in turn. An
        // adapter of any other type deletes nothing but still closes the dialog.
        builder.setPositiveButton(R.string.botonConfirmar,	new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (adapter instanceof adapterLvMedicinas) {
                    adapterLvMedicinas elAdapter = (adapterLvMedicinas) adapter;
                    elAdapter.remove(position);
                    // Refreshing only this adapter is enough here, because the deletion changed
                    // the list it already holds.
                    elAdapter.notifyDataSetChanged();
                    // ACTUALIZAR ALARMAS
                    gestorAlarmas.updateAlarmas(listaMedicinas,listaCitas);
                    Log.d("ALARMA", "Borrada medicina, actualizando alarmas...");
                }
                else if (adapter instanceof adapterLvCitas) {
                    adapterLvCitas elAdapter = (adapterLvCitas) adapter;
                    elAdapter.remove(position);
                    elAdapter.notifyDataSetChanged();
                    // ACTUALIZAR ALARMAS
                    gestorAlarmas.updateAlarmas(listaMedicinas,listaCitas);
                    Log.d("ALARMA", "Borrada cita, actualizando alarmas...");
                }
                else if (adapter instanceof adapterLvEventos) {
                    adapterLvEventos elAdapter = (adapterLvEventos) adapter;
                    elAdapter.remove(position);
                    elAdapter.notifyDataSetChanged();
                }
                else if (adapter instanceof adapterLvNotas) {
                    adapterLvNotas elAdapter = (adapterLvNotas) adapter;
                    elAdapter.remove(position);
                    elAdapter.notifyDataSetChanged();
                }

                // Closes the dialog after any branch, including the one where no adapter type
                // matched.
                dialog.dismiss();
            }
        });
        // The cancel button has no action of its own. Pressing it just closes the dialog, and
        // nothing is deleted.
        builder.setNegativeButton(R.string.botonCancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Lists appointments with their type, date and time, place, and three alarm icons. It also
     * deletes an appointment from the database and the static list.
     */
    public class adapterLvCitas extends BaseAdapter{
        /**
         * Same capture rule as the medicine adapter: this adapter holds the list object that
         * existed when it was built.
         */
        private final List<itemCita> lasCitas = listaCitas;

        @Override
        public int getCount() {
            return lasCitas.size();
        }

        @Override
        public itemCita getItem(int position) {
            return lasCitas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemCita cita = lasCitas.get(position);
            View rowView = inflater.inflate(R.layout.row_cita, parent, false);
            TextView tipoCita, fechaHoraC, lugarCita;
            ImageView alarma1h, alarma1d, alarma1s;
            tipoCita = (TextView) rowView.findViewById(R.id.tipoCita);
            fechaHoraC = (TextView) rowView.findViewById(R.id.fechaHoraC);
            lugarCita = (TextView) rowView.findViewById(R.id.lugarCita);
            alarma1h = (ImageView) rowView.findViewById(R.id.alarma1h);
            alarma1d = (ImageView) rowView.findViewById(R.id.alarma1d);
            alarma1s = (ImageView) rowView.findViewById(R.id.alarma1s);

            tipoCita.setText(cita.tipo);
            // Date and time are joined with a single space, so "12/05" and "10:30" show as "12/05
            // 10:30".
            fechaHoraC.setText(cita.fecha + " " + cita.hora);
            lugarCita.setText(cita.lugar);
            // Each of the three alarm fields must be non-null. Only exactly "no" hides its icon,
            // and INVISIBLE keeps the icon's space in the row.
            if (cita.alarma1h.equals("no"))
                alarma1h.setVisibility(View.INVISIBLE);
            if (cita.alarma1d.equals("no"))
                alarma1d.setVisibility(View.INVISIBLE);
            if (cita.alarma1s.equals("no"))
                alarma1s.setVisibility(View.INVISIBLE);
            return rowView;
        }

        /**
         * Deletes from the database first, using the record still in the list, then removes that
         * row from the list.
         */
        public void remove(int position) {
            dbCitas.deleteCita(listaCitas.get(position));
            listaCitas.remove(position);
        }
    }
    /**
     * Left empty, so the menu built by onCreateOptionsMenu is shown unchanged.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Inflates one menu resource per tab and sets the matching subtitle. It runs again each time
     * onPageSelected invalidates the menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu and the subtitle depend on the selected tab
        int nTab  = mViewPager.getCurrentItem();
        switch(nTab) {
            case 0:
                inflater.inflate(R.menu.menu_main, menu);
                ((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.manual);
                break;
            case 1:
                inflater.inflate(R.menu.menu_medicinas, menu);
                ((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.medicinas);
                break;
            case 2:
                inflater.inflate(R.menu.menu_citas, menu);
                ((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.citas);
                break;
            case 3:
                inflater.inflate(R.menu.menu_eventos, menu);
                ((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.eventos);
                break;
            case 4:
                inflater.inflate(R.menu.menu_notas, menu);
                ((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.notas);
                break;
            // Any page number outside 0 to 4 falls back to the book index menu and subtitle.
            default:
                inflater.inflate(R.menu.menu_main, menu);
                ((ActionBarActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.manual);
                break;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    private void showMessage(CharSequence text) {
        Context context = getActivity().getApplicationContext();
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int codigo;
        Intent miIntent;
        // Each create item opens the matching edit screen with a null record and the bare table
        // code. A code like 20000 decodes to row 0, which the add path never reads.
        switch (item.getItemId()) {
            case R.id.opcion_medicina_crear:
                miIntent = new Intent (getActivity(), scrMedicina.class);
                // A null extra with request code 10000 asks for a new record. The decoded row 0 is
                // ignored because the add branch does not use it.
                itemMedicina laMedicina = null;
                miIntent.putExtra("Medicina", laMedicina);
                codigo = 10000;
                startActivityForResult(miIntent,codigo);
                break;
            case R.id.opcion_cita_crear:
                miIntent = new Intent (getActivity(), scrCita.class);
                // The new appointment follows the same null-record convention as the medicine
                // case, so it comes back through the add path of table 2.
                itemCita laCita = null;
                miIntent.putExtra("Cita", laCita);
                codigo = 20000;
                startActivityForResult(miIntent,codigo);
                break;
            case R.id.opcion_evento_crear:
                miIntent = new Intent (getActivity(), scrEvento.class);
                itemEvento elEvento = null;
                miIntent.putExtra("Evento", elEvento);
                codigo = 30000;
                startActivityForResult(miIntent,codigo);
                break;
            case R.id.opcion_nota_crear:
                miIntent = new Intent (getActivity(), scrNota.class);
                // The new note uses the same convention with code 40000, so the result is added
                // and the notes list is reloaded.
                itemNota laNota = null;
                miIntent.putExtra("Nota", laNota);
                codigo = 40000;
                startActivityForResult(miIntent,codigo);
                break;
            case R.id.opcion_carnet:
                // 50000 decodes to table 5, which onActivityResult ignores.
                codigo = 50000;
                miIntent = new Intent (getActivity(), scrCarnet_01.class);
                startActivityForResult(miIntent,codigo);
                break;
        }

        return false;
    }

    /**
     * Lists events with their symptom, duration, date and time, and place. It also deletes an
     * event from the database and the static list.
     */
    public class adapterLvEventos extends BaseAdapter{
        /**
         * Bound to the events list object that existed when the adapter was built. The pages are
         * rebuilt after an add replaces that list.
         */
        private final List<itemEvento> losEventos = listaEventos;

        @Override
        public int getCount() {
            return losEventos.size();
        }

        @Override
        public itemEvento getItem(int position) {
            return losEventos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemEvento evento = losEventos.get(position);
            View rowView = inflater.inflate(R.layout.row_evento, parent, false);
            TextView sintoma, duracion, fechaHoraE, lugarEvento;
            sintoma = (TextView) rowView.findViewById(R.id.sintoma);
            duracion = (TextView) rowView.findViewById(R.id.duracion);
            fechaHoraE = (TextView) rowView.findViewById(R.id.fechaHoraE);
            lugarEvento = (TextView) rowView.findViewById(R.id.lugarEvento);

            sintoma.setText(evento.sintoma);
            duracion.setText(evento.duracion);
            // Date and time share one line, separated by a space, as in the appointment rows.
            fechaHoraE.setText(evento.fecha + " " + evento.hora);
            lugarEvento.setText(evento.lugar);
            return rowView;

        }
        /**
         * Deletes from the database using the record at the row before removing it from the list,
         * so the right record is deleted.
         */
        public void remove(int position) {
            dbEventos.deleteEvento(listaEventos.get(position));
            listaEventos.remove(position);
        }
    }
    /**
     * Lists notes with their title, text and a camera icon for an attached photo. It also deletes
     * a note from the database and the static list.
     */
    public class adapterLvNotas extends BaseAdapter{
            /**
             * Captures the current notes list, with the same rebuild rule as the other list
             * adapters.
             */
            private final List<itemNota> lasNotas = listaNotas;

            @Override
            public int getCount() {
                return lasNotas.size();
            }

            @Override
            public itemNota getItem(int position) {
                return lasNotas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater)
                        getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemNota nota = lasNotas.get(position);
                View rowView = inflater.inflate(R.layout.row_nota, parent, false);
                TextView tituloNota, contenidoNota;
                ImageView icoCamara;
                tituloNota = (TextView) rowView.findViewById(R.id.tituloNota);
                contenidoNota = (TextView) rowView.findViewById(R.id.contenidoNota);
                icoCamara = (ImageView) rowView.findViewById(R.id.icocamara);

                tituloNota.setText(nota.titulo);
                contenidoNota.setText(nota.texto);
                // fotoAdjunta must be non-null. An empty value hides the camera icon, and any
                // other value leaves it shown.
                if (nota.fotoAdjunta.equals(""))
                    icoCamara.setVisibility(View.INVISIBLE);
                return rowView;

            }

            /**
             * Deletes the note from the database first, then removes it from the list, so the
             * database call receives the record that is about to leave the list.
             */
            public void remove(int position) {
                dbNotas.deleteNota(listaNotas.get(position));
                listaNotas.remove(position);
            }

    }

}
