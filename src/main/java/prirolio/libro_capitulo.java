/*
 * Pages through a chapter with a ViewPager and keeps its left and right arrow menu items in step
 * with the current page. It also lets the user grow or shrink the text of every TextView on
 * screen. onCreate wires the pager and a listener that stores the selected position and calls
 * invalidateOptionsMenu, so onPrepareOptionsMenu recomputes the arrows. cargaPaginas must run
 * after onCreate, because it installs the adapter on mPager.
 */
package prirolio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prirolio.R;

public class libro_capitulo extends ActionBarActivity {
		
		// Atributos
		protected static int NUM_PAGINAS = 0;
		protected int pagActual = 0;
	    protected ViewPager mPager;
	 
	    // Zoom -> (+ hasta x7 veces) y (- hasta x7 veces)
	    protected int nZoom = 0;
		
		  @Override
		  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.viewpager_libro);
		    
		    mPager = (ViewPager) findViewById(R.id.pager);
	        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					pagActual = position;
					// Without this call, the arrow items would keep the state that was computed
					// for the previous page.
					invalidateOptionsMenu();
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
				
				@Override
				public void onPageScrollStateChanged(int state) { }
			});
			
	    	ActionBar actionBar = getSupportActionBar();
	    	actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5c4313")));
	    	
		  }
		
		
	    // Paginas del capitulo: titulo del indice en la action bar y una pagina por posicion
	    protected void cargaPaginas(int capitulo, final int numPaginas) {
	    	// NUM_PAGINAS is static, so this value is shared by every libro_capitulo instance and
	    	// is what onPrepareOptionsMenu reads.
	    	NUM_PAGINAS = numPaginas;
	    	// capitulo indexes indice_array directly, so it must be between 0 and the array length
	    	// minus 1.
	    	final String titulo = getResources().getStringArray(R.array.indice_array)[capitulo];
	    	getSupportActionBar().setTitle(titulo);
	    	mPager.setAdapter(new PagerAdapter() {
	    		@Override
	    		public int getCount() { return numPaginas; }

	    		@Override
	    		public boolean isViewFromObject(View view, Object o) { return view == o; }

	    		@Override
	    		public Object instantiateItem(ViewGroup container, int position) {
	    			TextView pagina = (TextView) getLayoutInflater().inflate(R.layout.libro_pagina, container, false);
	    			// Page numbers are shown from 1, so position 0 is formatted as page 1 of the
	    			// chapter title.
	    			pagina.setText(getString(R.string.libro_pagina, titulo, position + 1));
	    			// The page must be attached before it is returned, because isViewFromObject
	    			// matches the returned object against the attached view.
	    			container.addView(pagina);
	    			return pagina;
	    		}

	    		@Override
	    		public void destroyItem(ViewGroup container, int position, Object o) {
	    			container.removeView((View) o);
	    		}
	    	});
	    }


	    //Sobre el Menu
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu)
	    {
		    getMenuInflater().inflate(R.menu.menu_libro, menu);
		    super.onCreateOptionsMenu(menu);
		    return true;
	    }
	    
	    
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu) {
			MenuItem itemPagDer = menu.findItem(R.id.pagDer);
			MenuItem itemPagIzq = menu.findItem(R.id.pagIzq);
			Drawable icoPagDerDES = getResources().getDrawable(R.drawable.icoflechader_des72);
			Drawable icoPagIzqDES = getResources().getDrawable(R.drawable.icoflechaizq_des72);
			Drawable icoPagDer =    getResources().getDrawable(R.drawable.icoflechader_72);
			Drawable icoPagIzq =    getResources().getDrawable(R.drawable.icoflechaizq_72);
				
			// Chooses among four cases. A chapter of 0 or 1 page hides both arrows, the first page
			// disables only the left arrow, the last page disables only the right, and any other
			// page enables both. For example, with 5 pages and pagActual 4, the third case
			// applies.
			if (NUM_PAGINAS <=1)
			{ itemPagIzq.setVisible(false);
			  itemPagDer.setVisible(false);
			}
			else if (pagActual==0)
			{ itemPagIzq.setEnabled(false);
			  itemPagIzq.setIcon(icoPagIzqDES);
			  
			  itemPagDer.setEnabled(true);
			  itemPagDer.setIcon(icoPagDer);
			}
			else if (pagActual==(NUM_PAGINAS-1))
			{ itemPagIzq.setEnabled(true);
			  itemPagIzq.setIcon(icoPagIzq);
			  
			  itemPagDer.setEnabled(false);
			  itemPagDer.setIcon(icoPagDerDES);
			}
			else 
			{ itemPagIzq.setEnabled(true);
				itemPagIzq.setIcon(icoPagIzq);
				  
				   itemPagDer.setEnabled(true);
				itemPagDer.setIcon(icoPagDer);
			}
				
		
	         super.onPrepareOptionsMenu(menu);
	         return true;
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {  boolean valor=false;
	    
	        switch (item.getItemId())
	        {     
		        case R.id.pagIzq:
		        		// The target is built from pagActual, so these handlers rely on
		        		// onPageSelected having stored the current position.
		        		mPager.setCurrentItem(pagActual - 1);
		        		
		        		valor=true;
		        		break;
		        case R.id.pagDer:
		        		mPager.setCurrentItem(pagActual + 1);
		        		
		        		valor=true;
		        		break;
		        case R.id.masFuente:
		        		// A step is accepted while nZoom is 6 or less, and the lower guard mirrors
		        		// this, so the net level stays between -7 and 7. For example, starting
		        		// from 0, seven increases reach 7 and the eighth is ignored.
		        		if (nZoom <=6)
		        		{    cambiaFuentes(this, this.getWindow().getDecorView().getRootView(),1);
		        			 nZoom++;
		        		}
	        		     valor=true;
	        		     break;

		        case R.id.menosFuente:
		        		if (nZoom >=-6)
		        		{    cambiaFuentes(this, this.getWindow().getDecorView().getRootView(),-1);
		        			 nZoom--; 
		        		}	        			
	        	         valor=true;
	        	         break;
		        		         
		        default:
	        			valor = super.onOptionsItemSelected(item);
	    	}
	        return valor;
	    }


	    // Manejo de Fuentes (Crecer o Disminuir)
	    ///////////////////////////////////////
	 	private void cambiaFuentes(Context context, View v, int incremento) {
	 		// Recurses through every ViewGroup and changes each TextView it reaches, which
	 		// includes subclasses such as Button and EditText.
	 		try {	
	 			if (v instanceof ViewGroup) {
	 				ViewGroup vg = (ViewGroup) v;
	 				for (int i = 0; i < vg.getChildCount(); i++) {
	 					View child = vg.getChildAt(i);
	 					cambiaFuentes(context, child, incremento);
	 				}
	 			} else if (v instanceof TextView) {
	 		    
	 		    	// getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX to
	 		    	// change it by exactly one pixel per step. For example, 42px becomes 43px,
	 		    	// whereas setting it in sp would apply the display scaling again.
	 		    	float tamanio = ((TextView)v).getTextSize();
	 				tamanio += incremento;
	 				((TextView)v).setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanio);
	 		    }
	 		} catch (Exception e) {
	 			} }

	 	
	 	// Mensajes en Pantalla
	 	private void showMessage( CharSequence text )
	 	{
	 		Context context = getApplicationContext();
	 		int duration = Toast.LENGTH_SHORT;
	 		Toast toast = Toast.makeText(context, text, duration);
	 		toast.show();
	 	}
	 	////////////////////////


}
