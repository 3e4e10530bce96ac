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
import android.widget.ToggleButton;

import com.prirolio.R;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Screen for creating or editing one itemCita. It is the listener for its own date and time
 * dialogs and hands the edited record back to the caller as a result.
 */
public class scrCita  extends ActionBarActivity implements DatePickerDialog.OnDateSetListener, 
												TimePickerDialog.OnTimeSetListener{
	/**
	 * Stays 0 when a "Cita" extra arrives and is set to 1 otherwise. It is returned as the "nuevo"
	 * extra and decides whether the save item starts hidden.
	 */
	private int esNuevo = 0;	// El parametro "nuevo" viene a 1 cuando venimos a meter un nuevo registro 
	ArrayAdapter<CharSequence> adapterSpinner;
    private itemCita citaRecibida = null;
    private MenuItem menuItemOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Indicamos el layout que vamos a cargar
		setContentView(R.layout.scr_cita);
		
		// Titulo de la accion bar
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setTitle(R.string.cita);
	    // Fondo de la accion Bar
	    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5c4313")));
	    // Boton UP
	    actionBar.setDisplayHomeAsUpEnabled(false);

		// The adapter must be in place before poblarFormularioCita runs, because that method looks
		// up the stored tipo among the adapter items.
		Spinner spinner = (Spinner) findViewById(R.id.spinnerTipoCita);
		adapterSpinner = ArrayAdapter.createFromResource(this,
	            R.array.tipos_cita, R.layout.spinner_item);
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapterSpinner);
	            
        // With no "Cita" extra an empty itemCita is created, so citaRecibida is never null after
        // onCreate and the pickers and the save path can always write into it.
        citaRecibida = (itemCita) getIntent().getSerializableExtra("Cita");
        if ( citaRecibida != null ){
        	// Cargamos los datos del registro
        	poblarFormularioCita(citaRecibida);
        } 
        else
        {
        	citaRecibida = new itemCita();
        	esNuevo = 1;
        }
	}
	
	// Toma los datos introducidos en el formulario y los vuelca a un objeto
	private void poblarCitaDesdeFormulario(){
        // Every field is read back from the widgets, so what is saved is exactly what the screen
        // shows. An empty date button gives an empty fecha.
        Spinner elSpinner = (Spinner) findViewById(R.id.spinnerTipoCita);
        citaRecibida.tipo = elSpinner.getSelectedItem().toString();
        
        Button boton = (Button) findViewById(R.id.botonFechaCita);
        citaRecibida.fecha = boton.getText().toString();

        Button boton1 = (Button) findViewById(R.id.botonHoraCita);
        citaRecibida.hora = boton1.getText().toString();
        
        EditText textEdit = (EditText) findViewById(R.id.editLugarCita);
        citaRecibida.lugar = textEdit.getText().toString();
        
        ToggleButton botonToggle = (ToggleButton) findViewById(R.id.toggleButton1h);
        // Alarms are stored as the strings "si" and "no", the same values poblarFormularioCita
        // compares against.
        if ( botonToggle.isChecked())
        	citaRecibida.alarma1h = "si";
        else
        	citaRecibida.alarma1h = "no";
        
        ToggleButton botonToggle1 = (ToggleButton) findViewById(R.id.toggleButton1d);
        if ( botonToggle1.isChecked())
        	citaRecibida.alarma1d = "si";
        else
        	citaRecibida.alarma1d = "no";
        
        ToggleButton botonToggle2 = (ToggleButton) findViewById(R.id.toggleButton1s);
        if ( botonToggle2.isChecked())
        	citaRecibida.alarma1s = "si";
        else
        	citaRecibida.alarma1s = "no";
        
        EditText textEdit2 = (EditText) findViewById(R.id.editComentCita);
        citaRecibida.notas = textEdit2.getText().toString();
	}
	
	// Actualiza los datos de pantalla con los recibidos al abrir el formulario
	private void poblarFormularioCita(itemCita laCita){
		
		Spinner s = (Spinner) findViewById(R.id.spinnerTipoCita);
		// The stored tipo is trimmed and compared with each item text. If no item matches, the
		// spinner keeps its current selection.
		for(int i = 0 ; i < adapterSpinner.getCount(); i++){
			if ( laCita.tipo.trim().equals(adapterSpinner.getItem(i).toString()) ){
		        s.setSelection(i);
		        break;
		    }
		}
		
		Button boton;
		boton = (Button) findViewById(R.id.botonFechaCita);
	    boton.setText(laCita.fecha);

		boton = (Button) findViewById(R.id.botonHoraCita);
	    boton.setText(laCita.hora);
	    
	    EditText textEdit = (EditText) findViewById(R.id.editLugarCita);
	    textEdit.setText(laCita.lugar);

	    // Any value other than exactly "si" leaves the toggle off.
	    if ( laCita.alarma1h.equals("si"))
	    	((ToggleButton) findViewById(R.id.toggleButton1h)).setChecked(true);
	    else
	    	((ToggleButton) findViewById(R.id.toggleButton1h)).setChecked(false);

	    if ( laCita.alarma1d.equals("si"))
	    	((ToggleButton) findViewById(R.id.toggleButton1d)).setChecked(true);
	    else
	    	((ToggleButton) findViewById(R.id.toggleButton1d)).setChecked(false);

	    if ( laCita.alarma1s.equals("si"))
	    	((ToggleButton) findViewById(R.id.toggleButton1s)).setChecked(true);
	    else
	    	((ToggleButton) findViewById(R.id.toggleButton1s)).setChecked(false);
	    
	    textEdit = (EditText) findViewById(R.id.editComentCita);
	    textEdit.setText(laCita.notas);
	}	
	
	/**
	 * Clearing the date also clears the time, switches all alarms off through validaBotonesToggle
	 * and hides the save item, which onDateSet shows again. It needs menuItemOK to have been set
	 * by onCreateOptionsMenu.
	 */
	public void borrarFechaCita(View v){
		((Button) findViewById(R.id.botonFechaCita)).setText("");						// Borramos la fecha
		((Button) findViewById(R.id.botonHoraCita)).setText("");						// Borramos la hora
		this.validaBotonesToggle();
		menuItemOK.setVisible(false);
	}
	
	/**
	 * The time is reset to "00:00", the same value onDateSet writes, not to an empty string.
	 */
	public void borrarHoraCita(View v){
		((Button) findViewById(R.id.botonHoraCita)).setText("00:00");					// Borramos la hora
	}	

	/**
	 * Alarms may only stay on while a date is set. With an empty date button all three toggles are
	 * forced off.
	 */
	public void validaBotonesToggle(){
		Button botonFecha = (Button) findViewById(R.id.botonFechaCita);
		if ( botonFecha.getText().toString().equals("") ){
			((ToggleButton) findViewById(R.id.toggleButton1h)).setChecked(false);		// Desactivamos el botonToggle de 1h
			((ToggleButton) findViewById(R.id.toggleButton1d)).setChecked(false);		
			((ToggleButton) findViewById(R.id.toggleButton1s)).setChecked(false);		
		}
	}
	
	
	/**
	 * A toggle switched on while no date is chosen is switched straight back off.
	 */
	public void onToggleClicked(View view) {
	    // Boton clicado
		this.validaBotonesToggle();
    }	
	
	
	////////////////////////////////// FECHA ////////////////////////////////////////////	
	@Override
	public void onDateSet(DatePicker view, int anio, int mes, int dia) {
		// Formateamos la fecha xx-xx-xxxx
        String sDia = new DecimalFormat("00").format(dia);
        // DatePicker months run from 0 to 11, hence the +1. For example mes 0 becomes "01" and dia
        // 7 becomes "07", and the year is padded to at least four digits.
        String sMes = new DecimalFormat("00").format(mes+1);
        String sAnio = new DecimalFormat("0000").format(anio);
        String laCitaFecha = sDia + "-" + sMes + "-" + sAnio;
        
        citaRecibida.fecha = laCitaFecha;
        // Choosing a date always resets the time to "00:00", so a time has to be picked after the
        // date.
        Button boton = (Button) findViewById(R.id.botonFechaCita);
        boton.setText(laCitaFecha);
        
        ((Button) findViewById(R.id.botonHoraCita)).setText("00:00");
        // Mostramos el boton para grabar porque ha escogido fecha
        menuItemOK.setVisible(true);
	}    
	  
	  public void showDatePickerDialog(View v) {
		  // The fragment casts its activity to scrCita, so it can only be shown from this screen.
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

	            // Creamos el datepicker pasandole la referencia a esta clase
	            return new DatePickerDialog(getActivity(), (scrCita)getActivity(), anio, mes, dia);
	        }
	    }	  
	    
	    
	////////////////////////////////// HORA ////////////////////////////////////////////	    
	    @Override
	    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        // Devolvemos la hora con el formato xx:xx
	        String sHora = new DecimalFormat("00").format(hourOfDay);
	        String sMinuto = new DecimalFormat("00").format(minute);
	    	String laCitaHora = sHora + ":" + sMinuto;
	    	citaRecibida.hora = laCitaHora;

	    	Button boton = (Button) findViewById(R.id.botonHoraCita);
		    boton.setText(laCitaHora);
	    }
	    
	    public void showTimeCitaPickerDialog(View v) {
	    	// There is a single time field here, so no record is kept of which button opened the
	    	// picker.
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
	            // Whatever 12 or 24 hour display the device uses, onTimeSet receives hourOfDay
	            // from 0 to 23, so the stored hora is always "HH:mm". For example hourOfDay 9 and
	            // minute 5 give "09:05".
	            int hour = c.get(Calendar.HOUR_OF_DAY);
	            int minute = c.get(Calendar.MINUTE);

	            // Creamos el timepicker pasandole la referencia a la clase scrCita
	            return new TimePickerDialog(getActivity(), (scrCita)getActivity(), hour, minute,
	            		DateFormat.is24HourFormat(getActivity()));
	        }
	    }	    
	    
	    
	    
	//////////////////// MENU DE LA ACTION BAR //////////////////////////
	    
	// Activamos el menu de la action bar	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // Inflamos el layout
		 getMenuInflater().inflate(R.menu.menu_cita, menu);
         super.onCreateOptionsMenu(menu);
		 
		 // Elemento para grabar tomamos el mismo que onOptionsItemSelected
		 this.menuItemOK = menu.findItem(R.id.opcion_ok);
		 // For a new record the save item stays hidden until a date is picked. An existing record
		 // can be saved at once.
		 if ( esNuevo == 1)
			 menuItemOK.setVisible(false);
		 
		 return true;
	 }
	 
	    // TRATAMIENTO DEL MENU ACTIONBAR
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				boolean devolverValorMenu;
			
				switch (item.getItemId())
				{
					// Copies the form into citaRecibida and returns it as "citaBack" with "nuevo"
					// set to esNuevo, then closes the screen.
					case R.id.opcion_ok:
						// Pasamos al objeto los datos del formulario
						this.poblarCitaDesdeFormulario();
						
				        // Devolvemos le cita grabada
						Intent i = new Intent();
						i.putExtra("citaBack", citaRecibida);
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
