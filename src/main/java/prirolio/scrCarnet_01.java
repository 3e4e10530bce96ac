package prirolio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolio.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the front photo of the card, stored as carnetCaraA.jpg. The user can take it with the
 * camera, turn it 180 degrees, delete it, or open scrCarnet_02 for the back.
 */
public class scrCarnet_01 extends ActionBarActivity {
	private File mediaFile;
	private ImageView imgViewCarnet01 = null;
	private Uri fileUri; // file url to store image
	public static final int MEDIA_TYPE_IMAGE = 1;
	private TextView carnetIndicaciones = null;
	/**
	 * Static, so the last decoded bitmap is shared by every instance of this screen.
	 */
	private static Bitmap myBitmap = null;
	private static String nombreFoto = "carnetCaraA.jpg";
	private MenuItem botonRotar = null;
	private MenuItem botonBorrar = null;


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.scr_carnet_01);



	// Configuramos el ActionBar
	ActionBar actionBar = getSupportActionBar();
	actionBar.setTitle(R.string.title_carnet);
	actionBar.setSubtitle(R.string.subtitle_carnet01);
	actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5c4313")));
	actionBar.setDisplayHomeAsUpEnabled(false);

	// Ponemos el componente de fondo en negro
	findViewById(android.R.id.content).setBackgroundColor(Color.BLACK);

	// obtenemos los componentes en java
	carnetIndicaciones = (TextView) findViewById(R.id.carnet_nota);

	// Obtenemos el nombre de la foto Creamos/obtenemos el directorio y archivo.
	File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"CarnetDAI");
	// A failed mkdirs is only logged, and onCreate goes on with the same file path.
	if (!mediaStorageDir.exists()) {
		if (!mediaStorageDir.mkdirs()) {
			Log.d("MyCameraApp", "failed to create directory");
		}
	}

	mediaFile = new File(mediaStorageDir.getPath() + File.separator + nombreFoto);

	// Obtenemos la imagen y la cargamos en la image view
	imgViewCarnet01 = (ImageView) findViewById(R.id.img_carnet01);

	// cargamos la foto de fondo si existe
	cargaFotoEnImageView();

} // fin de onCreate

@Override
public void onActivityResult(final int requestCode, final int resultCode,
		final Intent data) {
	// A cancelled capture skips the reload, so the screen keeps what it showed before.
	if (resultCode == RESULT_OK) {
		switch (requestCode) {
		// Cuando volvemos de hacer la foto llegamos aquí
		case 500: // solicitud de foto
			// Must match the request code passed to startActivityForResult in
			// onOptionsItemSelected.
			cargaFotoEnImageView();
			break;

		} // fin de switch
	} // fin de if resultCode
}

/**
 * Shows rotate and delete only while the photo file exists. It first runs from onCreate, before
 * the menu is built and while both items are null. It runs again from onCreateOptionsMenu once
 * they are found.
 */
private void actualizaEstadoBotones(){
	// deshabilitamos el icono de acción rotar/borrar si no hay imagen en disco.
	if (mediaFile.exists()){
		if(botonRotar != null){
			botonRotar.setVisible(true);	// habilitamos el botón
		}
		if (botonRotar != null) {
			botonBorrar.setVisible(true);
		}
	} else {
		if(botonRotar != null){
			botonRotar.setVisible(false);  // deshabilitamos el botón
		}
		if(botonRotar != null){
			botonBorrar.setVisible(false);  // deshabilitamos el botón
		}
	}

}


// Inflamos el menú o la acciónBar con los elementos del menú
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.menu_carnet_01, menu);
	super.onCreateOptionsMenu(menu);
	// guardamos los botones de borrar y rotar (para poder habilitarlos/deshabilitarlos)
	botonBorrar = menu.findItem(R.id.opcion_carnet_borra);
	botonRotar = menu.findItem(R.id.opcion_carnet_rota);
	// Runs here because the items looked up just above are the first non-null ones.
	actualizaEstadoBotones();
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Handle item selection
	switch (item.getItemId()) {
	case android.R.id.home:
		// Este es el botón de up/home
		onBackPressed();
		return true;

		// Crear carnet
	case R.id.opcion_crea_carnet01:

		final int codigo = 500; // solicitud de foto
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// EXTRA_OUTPUT makes the camera write straight to mediaFile, the same file
		// cargaFotoEnImageView reads once the result arrives.
		fileUri = Uri.fromFile(mediaFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image
		// file name
		startActivityForResult(intent, codigo);
		return true;

		// Rotar la foto de crearCarnet01
	case R.id.opcion_carnet_rota: // vamos a rotar la imagen
		rotaBitmap180();
		return true;

		// borrar la foto de CarnetDAI
	case R.id.opcion_carnet_borra: // vamos a borrar la foto
		// The confirmation dialog only opens when the file decodes to a bitmap. A missing or
		// undecodable file does nothing.
		myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
		if (myBitmap!=null){
			muestraConfirmacionBorrado();
		}
		return true;


		// Abrir el siguiente carnet
	case R.id.opcion_muestra_carnet02: // Abrimos el carnet correspondiente
		// Starts a new scrCarnet_02 on each tap, stacked above this one.
		Intent mIntent = new Intent(this, scrCarnet_02.class);

		// Ahora sí, llamada a otra interfaz
		scrCarnet_01.this.startActivity(mIntent);
		return true;

	default:
		return super.onOptionsItemSelected(item);
	}

}

/* ********************************************
 * Métodos para usar la foto en la pantalla   *
 * ********************************************
*/
// Tomamos la foto solicitada y la cargamos en el imageView
private void cargaFotoEnImageView(){
	// Creamos el objeto Bitmap y le asignamos la foto del archivo si existe
	if(mediaFile.exists()){
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight, with no pixels allocated. The second
		// pass decodes at the sample size worked out from them.
		options.inJustDecodeBounds = true;
		myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath(), options);
		options.inSampleSize = calculateInSampleSize(options, 297, 503);
		options.inJustDecodeBounds = false;
		myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath(), options);
		if (myBitmap == null) { // an empty or broken file shows the placeholder, as a missing one
			imgViewCarnet01.setImageResource(R.drawable.carnet_dai_01);
			carnetIndicaciones.setText(R.string.carnet_indicaciones);
			actualizaEstadoBotones();
			return;
		}

		final int imageWidth = myBitmap.getWidth();
		final int imageHeight = myBitmap.getHeight();
		// si la imagen está tumbada la pongo de pie:
		if (imageHeight < imageWidth){
			// Reached when the decoded bitmap is wider than tall. It is turned 90 degrees and
			// written back, so the next load finds it upright and smaller and skips this branch.
			final Matrix matrix = new Matrix();
			matrix.postRotate(90);
			Bitmap myBitmap90 = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
			imgViewCarnet01.setImageBitmap(myBitmap90);
			carnetIndicaciones.setText(""); // borramos las indicaciones
			actualizaEstadoBotones();

			// Grabamos la foto en el disco reducida y en vertical
			// para la siguiente vez que cargue no tenga que hacer todo esto.
			grabaFotoEnDisco(myBitmap90);
		} else {
			imgViewCarnet01.setImageBitmap(myBitmap);
			carnetIndicaciones.setText(""); // borramos las indicaciones
			actualizaEstadoBotones();

		}

	}else{
		imgViewCarnet01.setImageResource(R.drawable.carnet_dai_01);
		carnetIndicaciones.setText(R.string.carnet_indicaciones); // indicamos
		// que el usuario debe hacer el carnet nuevo
		actualizaEstadoBotones();
	}
} // fin de cargaFotoEnImageView

// Este método sirve para obtener una imagen con el tamaño adecuado para ser
// mostrada por el imageView
public static int calculateInSampleSize(
		final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
	// Raw height and width of image
	final int height = options.outHeight;
	final int width = options.outWidth;
	int inSampleSize = 1;
	// Keeps doubling while both halved sides still exceed the request. Example: 2448 wide by 3264
	// high against 297 by 503 checks 1632 and 816, both above 503, then 408, which is not. It
	// returns 4 and decodes to 612 by 816. When neither side exceeds the request it returns 1.
	if (height > reqHeight || width > reqWidth) {
		final int halfHeight = height / 2;
		final int halfWidth = width / 2;

		// Calculate the largest inSampleSize value that is a power of 2 and
		// keeps both
		// height and width larger than the requested height and width.
		while (halfHeight / inSampleSize > reqHeight
				&& halfWidth / inSampleSize > reqWidth) {
			inSampleSize *= 2;
		}
	}
	return inSampleSize;
} // fin de calculateInSampleSize

private boolean borraFotoCarnet(){
	boolean borrado = false;
	try {
		borrado =  mediaFile.delete();
	} catch (Exception e){


	}
	return borrado;
}

private void rotaBitmap180(){
	// Decodes at full resolution, with no sample size.
	myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
	if (myBitmap!=null){
		final Matrix matrix = new Matrix();
		matrix.postRotate(180);
		// The rotated copy replaces the file, so each turn recompresses it as JPEG at quality 100.
		Bitmap myBitmap180 = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
		imgViewCarnet01.setImageBitmap(myBitmap180);
		carnetIndicaciones.setText(""); // quitamos las indicaciones.
		// Grabamos la foto en el disco para la siguiente vez que se cargue
		grabaFotoEnDisco(myBitmap180);
	}
}

private void grabaFotoEnDisco(Bitmap bp){
	try (final FileOutputStream fOut = new FileOutputStream(mediaFile)) {
		bp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		fOut.flush();
	}catch (Exception e) {
	}

}

/* ********************************************
 * Métodos para confirmar el borrado	      *
 * ********************************************
*/
// Ventana de confirmación de borrado de la foto
private void muestraConfirmacionBorrado() {

	final TextView msg = new TextView(this);
	msg.setText(R.string.confirmar_borrar_carnet);
	msg.setPadding(10, 20, 10, 5);
	msg.setGravity(Gravity.CENTER);
	msg.setTextSize(18);

	// Creamos un objeto AlertDialog.Builder
	final AlertDialog.Builder builder = new AlertDialog.Builder(this);

	// Configuramos el mensaje que se mostrará
	builder.setCancelable(true); // Permitimos cancelar la orden
	builder.setView(msg); // asignamos el texto que hemos definido.

	// Configuramos el botón positivo...
	builder.setPositiveButton(R.string.botonConfirmar,
			new DialogInterface.OnClickListener() {


		// Confirmado el borrado
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The placeholder and instructions come back only if the delete returned true.
			if (borraFotoCarnet()){
				imgViewCarnet01.setImageResource(R.drawable.carnet_dai_01);
				carnetIndicaciones.setText(R.string.carnet_indicaciones); // indicamos
				// que el usuario debe hacer el carnet nuevo
				actualizaEstadoBotones();
			}
			dialog.dismiss();
		}
	});

	// Botón negativo aborta la operación
	builder.setNegativeButton(R.string.botonCancelar,
			new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	});
	// The dialog is cancelable, so the back key also closes it without deleting anything.
	final AlertDialog alert = builder.create();
	// mostramos el cuadro de diálogo al usuario.
	alert.show();

} // fin de muestraConfirmacionBorrado

} // fin de clase scrCarnet_01
