/*
 * Edits one medicine record: a record passed in the "Medicina" intent extra is copied into the
 * form, or a blank itemMedicina is created and marked as new. The user picks up to four dose times
 * through a time picker and switches an alarm toggle. OK copies the whole form back into the
 * record and returns it with RESULT_OK and a new/existing flag. The field tomaMostrada links
 * showTimePickerDialog, which sets it, to onTimeSet, which reads it to decide which dose button
 * gets the chosen time.
 */
package prirolio;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prirolio.R;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * The activity itself is the time listener, because TimePickerFragment casts its host activity to
 * scrMedicina and passes it to the dialog.
 */
public class scrMedicina extends ActionBarActivity implements TimePickerDialog.OnTimeSetListener {

	/**
	 * Set to 1 only when no record arrived in the intent; it hides OK on first display and is
	 * returned as "nuevo".
	 */
	private int esNuevo = 0;
	/**
	 * Never null after onCreate; the picker and cancel buttons write dose times straight into it
	 * before OK copies the rest.
	 */
	private itemMedicina medicinaRecibida = null;
	/**
	 * Null until onCreateOptionsMenu runs, so the text watcher checks it before use.
	 */
	private MenuItem menuItemOK;
	
	/**
	 * Dose slot (1 to 4) that the open picker will fill; any other value makes onTimeSet drop the
	 * chosen time.
	 */
	private int tomaMostrada;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scr_medicina);
		// A picker left open across a rotation still needs to know its dose button.
		if (savedInstanceState != null)
			tomaMostrada = savedInstanceState.getInt("tomaMostrada");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.medicina);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5c4313")));
		actionBar.setDisplayHomeAsUpEnabled(false);
		//Recibo la medicina seleccionada (si la hay) de la otra actividad
		//*************************************************************************
        Intent iMedicina = getIntent();
    	// Returns null when the caller sent no "Medicina" extra, which selects the new-record
    	// branch below.
    	medicinaRecibida = (itemMedicina) iMedicina.getSerializableExtra("Medicina");
    	//Si recibo una medicina, los campos del formulario se vuelcan del item
    	if (medicinaRecibida!=null){
    		// The form is filled before the watcher is attached, so these setText calls do not
    		// change OK's visibility.
    		poblarFormularioMedicina(medicinaRecibida);
    	}else{
    		medicinaRecibida = new itemMedicina();
    		esNuevo=1;
    	}
        //*************************************************************************
        //*************INIT DE CONTROL DE TITULOS EN BLANCO*********************
        TextView tituloMed = (TextView) findViewById(R.id.editMedicina);
        // Hides OK while the name is empty, so an unnamed record cannot be confirmed; typing one
        // letter shows it again.
        tituloMed.addTextChangedListener(new TextWatcher() {
            
        	@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }          
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }          
            
            @Override            
            public void afterTextChanged(Editable s) {  
                // check Fields For Empty Values                
                if(s.toString().equals("")){
                	if(menuItemOK != null)
                	menuItemOK.setVisible(false);
                }else{
                	if(menuItemOK != null)
                	menuItemOK.setVisible(true);
                }
            }   
        });        
        //*************FIN DE DE CONTROL DE TITULOS EN BLANCO***********************
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tomaMostrada", tomaMostrada);
	}
	@Override
	public void onBackPressed() {
	    Intent msg = new Intent();
    	// Returns the record with RESULT_CANCELED; dose times set or cleared since opening are
    	// already in it, but name, dose and notes are not copied from the form.
    	msg.putExtra("medicinaBack",medicinaRecibida);
	    setResult(RESULT_CANCELED, msg); 
	    finish();
	    super.onBackPressed();
	}

	//************************************************
    //Estas dos funciones sirve para usar el MENU layout
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_medicina, menu);
        super.onCreateOptionsMenu(menu);
        menuItemOK = menu.findItem(R.id.opcion_ok);
        // A new record starts with an empty name, so OK stays hidden until the watcher sees text.
        if (esNuevo==1)menuItemOK.setVisible(false);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean retorno = true;
        switch (item.getItemId()) {
        case android.R.id.home:
        	// Home goes down the same cancel path as the back key.
        	onBackPressed();
        	break;
        case R.id.opcion_ok:
        	// Copies every form field over the record, so the caller gets exactly what is on
        	// screen.
        	poblarMedicinaDesdeFormulario();
            // Devuelve el item editado a la actividad que llamó
            //******************************************************************************
            Intent msg = new Intent();
        	msg.putExtra("medicinaBack",medicinaRecibida);
        	// Lets the caller tell a record to insert (1) from one to update (0).
        	msg.putExtra("nuevo",esNuevo);
            setResult(RESULT_OK,msg);
            finish();
        	break;
        default:
        	// Unhandled items are passed to the base class, and its result is returned.
        	retorno = super.onOptionsItemSelected(item);
        	break;
        }
        return retorno;
    }
    //************************************************
    
    //Evento que captura el click del BotonToggle de notificación...
    //...y si al activarse no hay horas seleccionadas, lo mantiene off.
    public void onToggleClicked(View view) {
    	// Applies the same no-dose-time check used after a dose is cleared.
    	validaBotonToggle();
    }
    
    //Revisa el toggle de activación de alarmas, y si no tiene horas, lo apaga
    public void validaBotonToggle(){
        // Only checks when the toggle is on; switching it off is always allowed.
        boolean on = ((ToggleButton) findViewById(R.id.toggleButton)).isChecked();
        if (on) {
            String toma1 = ((Button) findViewById(R.id.botonToma1)).getText().toString();
            String toma2 = ((Button) findViewById(R.id.botonToma2)).getText().toString();
            String toma3 = ((Button) findViewById(R.id.botonToma3)).getText().toString();
            String toma4 = ((Button) findViewById(R.id.botonToma4)).getText().toString();
            // An alarm needs at least one time: if all four buttons are blank it is forced off,
            // while one button showing "08:00" keeps it on.
            if (toma1.equals("") && toma2.equals("")
            && toma3.equals("") && toma4.equals("")){
            	((ToggleButton)findViewById(R.id.toggleButton)).setChecked(false);
            }
        }    	
    }
	
    //************************************************************************************
	//Poblar medicina recibida con datos del formulario
	private void poblarMedicinaDesdeFormulario(){
		EditText textEdit;
		textEdit = (EditText) findViewById(R.id.editMedicina); 
		medicinaRecibida.nombre = 	textEdit.getText().toString();
		textEdit = (EditText) findViewById(R.id.editDosis); 
		medicinaRecibida.dosis = 	textEdit.getText().toString();
		Button boton;
		boton = (Button) findViewById(R.id.botonToma1);
		// Dose times are taken from the button labels, which onTimeSet and borrarHoraAlarma keep
		// equal to the record fields.
		medicinaRecibida.toma1 = boton.getText().toString();
		boton = (Button) findViewById(R.id.botonToma2);
		medicinaRecibida.toma2 = boton.getText().toString();
		boton = (Button) findViewById(R.id.botonToma3);
		medicinaRecibida.toma3 = boton.getText().toString();
		boton = (Button) findViewById(R.id.botonToma4);
		medicinaRecibida.toma4 = boton.getText().toString();
		ToggleButton botonToggle;
		botonToggle = (ToggleButton) findViewById(R.id.toggleButton);
        // The alarm is stored as the string "si" or "no"; poblarFormularioMedicina checks only for
        // "si".
        if (botonToggle.isChecked()) {
        	medicinaRecibida.alarma = "si";
        }else{
        	medicinaRecibida.alarma = "no";
        }
		textEdit = (EditText) findViewById(R.id.editComentMedicina);
		medicinaRecibida.notas = textEdit.getText().toString();
	}

	//Poblar datos del formulario con la medicina recibida.
	private void poblarFormularioMedicina(itemMedicina laMedicina){
		((EditText)findViewById(R.id.editMedicina)).setText(laMedicina.nombre);
		((EditText)findViewById(R.id.editDosis)).setText(laMedicina.dosis);
		((Button)findViewById(R.id.botonToma1)).setText(laMedicina.toma1);
		((Button)findViewById(R.id.botonToma2)).setText(laMedicina.toma2);
		((Button)findViewById(R.id.botonToma3)).setText(laMedicina.toma3);
		((Button)findViewById(R.id.botonToma4)).setText(laMedicina.toma4);
		// Any value other than "si", including "no", leaves the toggle off.
		if (laMedicina.alarma.equals("si")){
			((ToggleButton)findViewById(R.id.toggleButton)).setChecked(true);
		}else{
			((ToggleButton)findViewById(R.id.toggleButton)).setChecked(false);
		}
		((EditText)findViewById(R.id.editComentMedicina)).setText(laMedicina.notas);
	}
	//************************************************************************************
	
	//************************************************************************************
	//Muestra un mensaje breve en pantalla
	private void showMessage(CharSequence text) {
		// Uses the application context, so the toast is not tied to this activity's window.
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
    //****ACCIÓN PARA CANCELAR UNA ALARMA ****
	public void borrarHoraAlarma(View view) {
	    // Each cancel button clears both the record field and its button label, keeping the form
	    // and the record in step.
	    switch(view.getId()) {
	        case R.id.buttonCancelarToma1:
				medicinaRecibida.toma1 = "";
	    		((Button)findViewById(R.id.botonToma1)).setText("");
	            break;
	        case R.id.buttonCancelarToma2:
				medicinaRecibida.toma2 = "";
	    		((Button)findViewById(R.id.botonToma2)).setText("");	            
	        	break;
	        case R.id.buttonCancelarToma3:
				medicinaRecibida.toma3 = "";
	    		((Button)findViewById(R.id.botonToma3)).setText("");	            
	        	break;
	        case R.id.buttonCancelarToma4:
				medicinaRecibida.toma4 = "";
	    		((Button)findViewById(R.id.botonToma4)).setText("");	            
	        	break;
    	    // An unknown id clears nothing, but the toggle check below still runs.
    	    default:
    	    	break;
	    }
        //Tras borrar el texto de uno de los botones hay que chequear si el toggle...
        //...de activación sigue andando.
		validaBotonToggle();
	}
    //****ACCIÓN PARA CANCELAR UNA ALARMA ****
	//************************************************************************************

	//************************************************************************************
	//ACCIONES PARA PONER UNA ALARMA
	public static class TimePickerFragment extends DialogFragment{
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // The picker opens at the current time, in 12- or 24-hour mode following the device
	        // setting.
	        final Calendar c = Calendar.getInstance();
	        int hour = c.get(Calendar.HOUR_OF_DAY);
	        int minute = c.get(Calendar.MINUTE);
	        // Works only when hosted by scrMedicina; any other host activity makes this cast throw
	        // ClassCastException.
	        return new TimePickerDialog(getActivity(),
	        		(scrMedicina)getActivity(), hour, minute,
	        		DateFormat.is24HourFormat(getActivity()));
	    }
	}
	
	//Cuando fijo un horario es aquí a donde llama el picker
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The pattern "00" pads to two digits, so 7 and 5 become "07:05".
		DecimalFormat formatoHora = new DecimalFormat("00");
		String sHora = formatoHora.format(hourOfDay);
		String sMinuto = formatoHora.format(minute);
		String laToma = sHora + ":" + sMinuto;
		// tomaMostrada was set by showTimePickerDialog or restored from saved state after a
		// rotation.
		switch (tomaMostrada) {
			case 1:
				medicinaRecibida.toma1 = laToma;
				((Button)findViewById(R.id.botonToma1)).setText(laToma);
				break;
			case 2:
				medicinaRecibida.toma2 = laToma;
				((Button)findViewById(R.id.botonToma2)).setText(laToma);
				break;
			case 3:
				medicinaRecibida.toma3 = laToma;
				((Button)findViewById(R.id.botonToma3)).setText(laToma);
				break;
			case 4:
				medicinaRecibida.toma4 = laToma;
				((Button)findViewById(R.id.botonToma4)).setText(laToma);
				break;
			// With no recorded slot (0) the chosen time is discarded.
			default:
				break;
		}
		
	}
	public void showTimePickerDialog(View view) {
		// Maps the pressed dose button to its slot number; an unknown id keeps the previous slot.
		switch(view.getId()) {
			case R.id.botonToma1:
				tomaMostrada = 1;
				break;
			case R.id.botonToma2:
				tomaMostrada = 2;
				break;
			case R.id.botonToma3:
				tomaMostrada = 3;
				break;
			case R.id.botonToma4:
				tomaMostrada = 4;
				break;
			default:
				break;
		}
		// A new fragment is created on each tap and shown under the tag "timePicker".
		DialogFragment newFragment = new TimePickerFragment();
		newFragment.show(getSupportFragmentManager(), "timePicker");
	}
	//************************************************************************************

}
