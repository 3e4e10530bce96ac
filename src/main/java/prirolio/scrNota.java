package prirolio;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolio.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Edits one itemNota, including an optional photo file, and returns it under "notaBack".
 */
public class scrNota extends ActionBarActivity {
	
	private int esNuevo = 0;
	private itemNota notaRecibida = null;
	private MenuItem menuItemOK;
	private ImageView imgViewNota;
	
	//************************************************************************************
	//Variables referidas a la sacada de fotos
	private static Bitmap myBitmap;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * getOutputMediaFile builds a file only for this type. MEDIA_TYPE_VIDEO and any other value
	 * yield null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	private static final int TAKE_PHOTO_CODE = 500;
	private Uri fileUri;
	/**
	 * This is static so the static file helpers can reach it. It is assigned in onCreate, which
	 * must run before tomaFoto. It points to the app's external pictures folder, subfolder
	 * "NotasDAI".
	 */
	private static File mediaStorageDir;
	//************************************************************************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scr_nota);
		// The camera app may outlive this screen: the file it is writing comes back from the state.
		if (savedInstanceState != null)
			fileUri = savedInstanceState.getParcelable("fileUri");
		//Aquí obtengo la ruta donde se deben alojar las fotos...
		mediaStorageDir = new File(getExternalFilesDir(
				  Environment.DIRECTORY_PICTURES), "NotasDAI");
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.nota);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5c4313")));
		actionBar.setDisplayHomeAsUpEnabled(false);
		//Recibo la Nota seleccionada (si la hay) de la otra actividad
		//*************************************************************************
        Intent iNota = getIntent();
    	notaRecibida = (itemNota) iNota.getSerializableExtra("Nota");
    	//Si recibo una Nota, los campos del formulario se vuelcan del item
    	if (notaRecibida!=null){
    		poblarFormularioNota(notaRecibida);
    	}else{
    		notaRecibida = new itemNota();
    		esNuevo = 1;
    	}
        //*************************************************************************
        //*************INIT DE CONTROL DE TITULOS EN BLANCO*********************
        TextView tituloNota = (TextView) findViewById(R.id.editTituloNota);
        tituloNota.addTextChangedListener(new TextWatcher() {
            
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
        
        //Imagen de notas...
        imgViewNota = (ImageView)findViewById(R.id.imageViewNota);
        // If no file exists at the stored path, cargaFotoEnImageView shows the placeholder image.
        Uri uriFoto = Uri.parse(notaRecibida.fotoAdjunta);
        cargaFotoEnImageView(uriFoto);
        
	}

	//************************************************************************************
	//Poblar nota recibida con datos del formulario
	private void poblarNotaDesdeFormulario(){
		EditText textEdit;
		textEdit = (EditText) findViewById(R.id.editTituloNota); 
		notaRecibida.titulo = 	textEdit.getText().toString();
		textEdit = (EditText) findViewById(R.id.editTextoNota); 
		notaRecibida.texto = 	textEdit.getText().toString();
	}

	//Poblar datos del formulario con la nota recibida.
	private void poblarFormularioNota(itemNota laNota){
		((EditText)findViewById(R.id.editTituloNota)).setText(laNota.titulo);
		((EditText)findViewById(R.id.editTextoNota)).setText(laNota.texto);
	}
	//************************************************************************************

	//************************************************************************************	
	//ACCION TOMAR FOTO
	public void tomaFoto(View v) {
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // create a file to save the image
	    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); 
	    if (fileUri == null) return; // no folder for the photo

	    // set the image file name
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
	    // start the image capture Intent
	    startActivityForResult(intent, TAKE_PHOTO_CODE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}
	
	//Si ya hay foto guardada para borrar, la borra y la referencia
	public void borraFoto(View v) {
		// The reference is cleared whatever delete() returns. If anything throws, the reference
		// and the image stay unchanged.
		if (!notaRecibida.fotoAdjunta.equals("")){
			try{
				//Borro el Uri que almacena y el archivo de la SD, de la imagen anterior
				Uri uriFoto = Uri.parse(notaRecibida.fotoAdjunta); 
	            File destino = new File(uriFoto.getPath());
	            destino.delete();
	            notaRecibida.fotoAdjunta = "";
                imgViewNota.setImageResource(R.drawable.notafotovacia2);
	        } catch (Exception ex){}
		}else{
	    	Log.d("LOG: ","Nada que borrar...");
		}
	}
	
	//Si tiene una foto asociada, la muestra, y si no... no  
	public void muestraFoto(View v) {
		if(!notaRecibida.fotoAdjunta.equals("")){
	        Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.parse(notaRecibida.fotoAdjunta), "image/*");
	        startActivity(intent);
		}
	}	
	
	private static Uri getOutputMediaFileUri(int type){
        File archivo = getOutputMediaFile(type);
        return archivo == null ? null : Uri.fromFile(archivo);
	}

	/**
	 * Returns null if the folder cannot be created or the type is not MEDIA_TYPE_IMAGE. Names use
	 * a timestamp to the second, so two shots in the same second get the same name.
	 */
	private static File getOutputMediaFile(int type){
	        // To be safe, you should check that the SDCard is mounted 
	        // using Environment.getExternalStorageState() before doing this.

	    /* Este objeto mediastoragedir posee la dirección de la carpeta donde guardar las fotos*/

	        // Create the storage directory if it does not exist
	        if (! mediaStorageDir.exists()){
	            if (! mediaStorageDir.mkdirs()){
	                Log.d("MyCameraApp", "failed to create directory");
	                return null;
	            }
	        }

	        // Create a media file name
	        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	        File mediaFile = null;
	        // Solo se crean archivos de imagen; cualquier otro tipo devuelve null
	        if (type == MEDIA_TYPE_IMAGE){        	
	        	mediaFile = new File(mediaStorageDir.getPath() + File.separator + "DAI_"+ timeStamp + ".jpg");
	        }

	    return mediaFile;
	}	
	//************************************************************************************

    //************************************************
    //Estas dos funciones sirve para usar el MENU layout
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nota, menu);
        super.onCreateOptionsMenu(menu);
        menuItemOK = menu.findItem(R.id.opcion_ok);
        // New notes start with OK hidden until the title watcher sees text.
        if (esNuevo==1)menuItemOK.setVisible(false);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean retorno = true;
        switch (item.getItemId()) {
        case android.R.id.home:
        	onBackPressed();
        	break;
        case R.id.opcion_ok:
        	poblarNotaDesdeFormulario();
            // Devuelve el item editado a la actividad que llamó
            //******************************************************************************
            Intent msg = new Intent();
        	msg.putExtra("notaBack",notaRecibida);
        	msg.putExtra("nuevo",esNuevo);
            setResult(RESULT_OK,msg);
            finish();
        	break;
        default:
        	retorno = super.onOptionsItemSelected(item);
        	break;
        }
        return retorno;
    }
    //************************************************

    //**************************************************************************************
    //Activity result que atiende a la cámara para tomas de fotos
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A cancelled capture leaves the previous photo reference and image in place. A successful
    	// one replaces the reference with the new file's URI.
    	if (resultCode == RESULT_OK) {
    		switch(requestCode) {
    			case TAKE_PHOTO_CODE:
    				notaRecibida.fotoAdjunta = fileUri.toString();
    				cargaFotoEnImageView(fileUri);
                    break;
    			default:
    	    	break;
    		}
    	}
    }    
    //**************************************************************************************    

    //**************************************************************************************
    //Función que recibe el Uri de una foto para asociar
    private void cargaFotoEnImageView(Uri rutaFoto){
        File imagenArchivo = new File(rutaFoto.getPath());
    	if(imagenArchivo.exists()){
    		//******************************************
    		//******************************************
            // Decodifico la imagen ajustada al ImageView
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		// The first pass fills only outWidth and outHeight. No pixels are allocated, and
    		// decodeFile returns no bitmap.
    		options.inJustDecodeBounds = true;
    		myBitmap = BitmapFactory.decodeFile(imagenArchivo.getAbsolutePath(),options);
    		// Calcula el factor de escalado
    		options.inSampleSize = calculateInSampleSize(options, 297, 503);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
    		// The second pass decodes pixels, shrunk by inSampleSize in each dimension against a
    		// 297 wide by 503 high target.
    		myBitmap = BitmapFactory.decodeFile(imagenArchivo.getAbsolutePath(),options);
    		if (myBitmap == null) { // an empty or broken file shows the placeholder, as a missing one
    			imgViewNota.setImageResource(R.drawable.notafotovacia2);
    			return;
    		}
    		
    		
    		int ancho = myBitmap.getWidth();
    		int alto = myBitmap.getHeight();

    		// Chequeo si necesita rotación
    		if( alto < ancho ){
    			Matrix matrix = new Matrix();
    			matrix.postRotate(90);
    			Bitmap myBitmap90 = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
    			imgViewNota.setImageBitmap(myBitmap90);
    			
    		}else{//no necesita rotación
    			imgViewNota.setImageBitmap(myBitmap);
    		}
    	}else{
            // The placeholder is shown when no file exists at the given path.
            imgViewNota.setImageResource(R.drawable.notafotovacia2);
    	}    	
    }    
    
    //Determina el factor en potencia de 2 para la escala de una imagen...
    //inSampleSize = 8: reduce 8 veces el ancho y alto decodificado.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    // Example: 3000 wide by 4000 high against 297 by 503 gives halves of 1500 and 2000. The
	    // factor goes to 2, then to 4, and stops because 2000/4 = 500 is not above 503. Result 4,
	    // decoded at 750 by 1000.
	    int inSampleSize = 1;
	    // Returns 1 when the image already fits inside both requested sizes. The factor only grows
	    // while both halved sides stay above the target.
	    if (height > reqHeight || width > reqWidth) {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;
	        //Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        //height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight 
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    return inSampleSize;
	}    
    //**************************************************************************************    
	
}
