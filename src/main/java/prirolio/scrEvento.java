package prirolio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.prirolio.R;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Screen for creating or editing one itemEvento. It listens to its own date and time dialogs and
 * uses the time picker for both the hour and the duration.
 */
public class scrEvento  extends ActionBarActivity implements DatePickerDialog.OnDateSetListener, 
												TimePickerDialog.OnTimeSetListener{

	/**
	 * Set to 1 when no "Evento" extra arrives. It is returned as the "nuevo" extra and makes the
	 * save item visible for new records.
	 */
	private int esNuevo = 0;	// El parametro "nuevo" viene a 1 cuando venimos a meter un nuevo registro 
	ArrayAdapter<CharSequence> adapterSpinner;
	private itemEvento eventoRecibida = null;
    private MenuItem menuItemOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Indicamos el layout que vamos a cargar
		setContentView(R.layout.scr_evento);
		
		// Titulo de la accion bar
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setTitle(R.string.evento);
	    // Fondo de la accion Bar
	    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5c4313")));
	    // Boton UP
	    actionBar.setDisplayHomeAsUpEnabled(false);
		    
	    // The adapter must exist before poblarFormularioEvento runs, since that method searches it
	    // for the stored sintoma.
	    Spinner spinner = (Spinner) findViewById(R.id.spinnerSintoma);
		adapterSpinner = ArrayAdapter.createFromResource(this,
	            R.array.sintomas, R.layout.spinner_item);
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterSpinner);

        eventoRecibida = (itemEvento) getIntent().getSerializableExtra("Evento");
        // La propiedad nuevo la usamos para cargar o para inicializar objetos como el itemEvento
        if (eventoRecibida != null ){
        	// Cargamos los datos del registro
        	poblarFormularioEvento(eventoRecibida);
        } 
        else 
        {
        	// Creamos un objeto evento nuevo vacio
        	eventoRecibida = new itemEvento();
        	// After onCreate eventoRecibida is never null, so onDateSet, onTimeSet and the save
        	// path can write into it.
        	esNuevo = 1;
        }
	}

	// Toma los datos introducidos en el formulario y los vuelca a un objeto
	private void poblarEventoDesdeFormulario(){
        Spinner elSpinner = (Spinner) findViewById(R.id.spinnerSintoma);
        eventoRecibida.sintoma = elSpinner.getSelectedItem().toString();
        
        Button boton = (Button) findViewById(R.id.botonFechaEvento);
        eventoRecibida.fecha = boton.getText().toString();

        Button boton1 = (Button) findViewById(R.id.botonHoraEvento);
        eventoRecibida.hora = boton1.getText().toString();

        // The duration is kept as an "HH:mm" string, the same format the time picker produces for
        // the hour.
        Button boton2 = (Button) findViewById(R.id.botonDuracionEvento);
        eventoRecibida.duracion = boton2.getText().toString();
        
        EditText textEdit = (EditText) findViewById(R.id.editLugarEvento);
        eventoRecibida.lugar = textEdit.getText().toString();
        
        EditText textEdit2 = (EditText) findViewById(R.id.editComentEvento);
        eventoRecibida.notas = textEdit2.getText().toString();
	}
	
	// Actualiza los datos de pantalla con los recibidos al abrir el formulario
	private void poblarFormularioEvento(itemEvento laEvento){

		Spinner s = (Spinner) findViewById(R.id.spinnerSintoma);
		for(int i = 0 ; i < adapterSpinner.getCount(); i++){
			// sintoma is trimmed before comparing. With no matching item the spinner keeps its
			// current selection.
			if ( laEvento.sintoma.trim().equals(adapterSpinner.getItem(i).toString()) ){
		        s.setSelection(i);
		        break;
		    }
		}
		
	    Button boton = (Button) findViewById(R.id.botonFechaEvento);
	    boton.setText(laEvento.fecha);

	    boton = (Button) findViewById(R.id.botonHoraEvento);
	    boton.setText(laEvento.hora);
	    
	    boton = (Button) findViewById(R.id.botonDuracionEvento);
	    boton.setText(laEvento.duracion);
	    
	    EditText textEdit = (EditText) findViewById(R.id.editLugarEvento);
	    textEdit.setText(laEvento.lugar);
	    
	    textEdit = (EditText) findViewById(R.id.editComentEvento);
	    textEdit.setText(laEvento.notas);
	}
	
	
	/////////////////////////////////FECHA/////////////////////////////////////////	
	
	public void borrarFechaEvento(View v){
		((Button) findViewById(R.id.botonFechaEvento)).setText("");						// Borramos la fecha
		((Button) findViewById(R.id.botonHoraEvento)).setText("");						// Borramos la hora
		// Clearing the date also clears the hour and hides the save item, which onDateSet shows
		// again. menuItemOK must already have been set by onCreateOptionsMenu.
		menuItemOK.setVisible(false);
	}
	
	/**
	 * Unlike in scrCita, the hour is cleared to an empty string.
	 */
	public void borrarHoraEvento(View v){
		((Button) findViewById(R.id.botonHoraEvento)).setText("");						// Borramos la hora
	}	
	public void borrarDuracionEvento(View v){
		((Button) findViewById(R.id.botonDuracionEvento)).setText("");					// Borramos la duracion
	}	

	@Override
	public void onDateSet(DatePicker view, int anio, int mes, int dia) {
		// Formateamos la fecha xx-xx-xxxx
        String sDia = new DecimalFormat("00").format(dia);
        // Months come 0-based from DatePicker. For example mes 11 and dia 3 give "03-12-" followed
        // by the year padded to four digits.
        String sMes = new DecimalFormat("00").format(mes+1);
        String sAnio = new DecimalFormat("0000").format(anio);
        String laEventoFecha = sDia + "-" + sMes + "-" + sAnio;
        
        eventoRecibida.fecha = laEventoFecha;
        Button boton = (Button) findViewById(R.id.botonFechaEvento);
        boton.setText(laEventoFecha);
        // Mostramos el boton para grabar porque ha escogido fecha
        menuItemOK.setVisible(true);
	}    
	  
	  public void showDatePickerDialog(View v) {
		  DialogFragment newFragment = new DatePickerFragment();
		  newFragment.show(getSupportFragmentManager(), "datePicker");
	  }

	    // Clase intermedia que se encarga de pasarle la fecha actual al widget del calendario
	    public static class DatePickerFragment extends DialogFragment {
	        @Override
	        public Dialog onCreateDialog(Bundle savedInstanceState) {
	            // Usamos la fecha actual como predeterminada analizando el calendario
	            final Calendar c = Calendar.getInstance();
	            int anio = c.get(Calendar.YEAR);
	            int mes = c.get(Calendar.MONTH);
	            int dia = c.get(Calendar.DAY_OF_MONTH);

	            // Creamos el datepicker pasandole la referencia a la clase scrEvento
	            return new DatePickerDialog(getActivity(), (scrEvento)getActivity(), anio, mes, dia);
	        }
	    }	  
	    
	    
	////////////////////////////////// HORA ////////////////////////////////////////////	    
	    
	    private static int horaMostrada;

	    /**
	     * horaMostrada is static so the static TimePickerFragment can read it too. It chooses
	     * which field receives the picked time.
	     */
	    @Override
	    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        // Devolvemos la hora con el formato xx:xx
	        String sHora = new DecimalFormat("00").format(hourOfDay);
	        String sMinuto = new DecimalFormat("00").format(minute);
	    	String laEventoHora = sHora + ":" + sMinuto;
		    Button boton;

	    	// 1 writes the hour and 2 writes the duration. Any other value, such as 0 before
	    	// either button was pressed, drops the picked time.
	    	switch ( horaMostrada)
	    	{
	    		case 1:
	    			eventoRecibida.hora = laEventoHora;
	    			boton = (Button) findViewById(R.id.botonHoraEvento);		// Boton Hora
	    			boton.setText(laEventoHora);	
	    			break;
	    		case 2:
	    			eventoRecibida.duracion = laEventoHora;
	    			boton = (Button) findViewById(R.id.botonDuracionEvento);	// Boton Duracion
	    			boton.setText(laEventoHora);	    			
	    			break;
	    	}
	    }
	    
	    /**
	     * horaMostrada must be set before the fragment is shown, because onCreateDialog reads it
	     * to choose the starting time.
	     */
	    public void showTimePickerDialog(View v) {
	    	// A view with another id leaves horaMostrada at its previous value.
	    	switch ( v.getId() )
	    	{
	    		case R.id.botonHoraEvento:
	    			horaMostrada = 1;
	    			break;
	    		case R.id.botonDuracionEvento:
	    			horaMostrada = 2;
	    			break;
	    	}

	        DialogFragment newFragment = new TimePickerFragment();
	        newFragment.show(getSupportFragmentManager(), "timePicker");
	    }	  
	    
	    // Clase intermedia que se encarga de pasarle la hora actual al widget del reloj
	    public static class TimePickerFragment extends DialogFragment 
	    {
	        @Override
	        public Dialog onCreateDialog(Bundle savedInstanceState) {
	            // Usamos la hora actual como predeterminada analizando el reloj
	            final Calendar c = Calendar.getInstance();
	            int hour = c.get(Calendar.HOUR_OF_DAY);
	            int minute = c.get(Calendar.MINUTE);
	    		
	            // The hour picker starts at the current time, while the duration and any unknown
	            // mode start at 00:00.
	            TimePickerDialog dialog = null;
	            switch ( horaMostrada)
		    	{
		    		case 1:
		            	dialog = new TimePickerDialog(getActivity(), (scrEvento)getActivity(), hour, minute,
			            		DateFormat.is24HourFormat(getActivity()));
		            	break;
		    		case 2:
		            	dialog = new TimePickerDialog(getActivity(), (scrEvento)getActivity(), 0,0,	// Por defecto la hora es 0
			            		DateFormat.is24HourFormat(getActivity()));
		            	break;
		    		default:
		    			dialog = new TimePickerDialog(getActivity(), (scrEvento)getActivity(), 0,0,	// Por defecto la hora es 0
			            		DateFormat.is24HourFormat(getActivity()));
		            	break;
		    	}
	            // Creamos el timepicker pasandole la referencia a la clase scrEvento
	            return dialog;
	        }
	    }	
	    
	    
	    
	//////////////////// MENU DE LA ACTION BAR //////////////////////////
	    
	// Activamos el menu de la action bar	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Inflamos el layout
		 getMenuInflater().inflate(R.menu.menu_evento, menu);
         super.onCreateOptionsMenu(menu);
		 
		 // Elemento para grabar tomamos el mismo que onOptionsItemSelected
		 this.menuItemOK = menu.findItem(R.id.opcion_ok);
		 // For a new event the save item is made visible at once. For an existing one it keeps the
		 // visibility given by the menu resource.
		 if ( esNuevo == 1)
			 menuItemOK.setVisible(true);
		 
		 return true;
	 }
	 
	    // TRATAMIENTO DEL MENU ACTIONBAR
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				boolean devolverValorMenu;
			
				switch (item.getItemId())
				{
					// Copies the form into eventoRecibida and returns it as "eventoBack" with
					// "nuevo" set to esNuevo, then closes the screen.
					case R.id.opcion_ok:
						// Pasamos al objeto los datos del formulario
						this.poblarEventoDesdeFormulario();
						
				        // Devolvemos le evento grabada
						Intent i = new Intent();
						i.putExtra("eventoBack", eventoRecibida);
						i.putExtra("nuevo", esNuevo);				// Nos indica que es un nuevo registro
						setResult(RESULT_OK, i);
				        finish();		        
						devolverValorMenu = true;
						break;
					// Going back sets no result, so the caller receives RESULT_CANCELED.
					case android.R.id.home: 
							onBackPressed();
							devolverValorMenu = true;
						break;
		        	default: 
	        			devolverValorMenu = super.onOptionsItemSelected(item);
		        		break;
		        }
				return devolverValorMenu;
		}		
	    
	    
}
