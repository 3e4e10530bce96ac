/*
 * Chapter screen on libro_capitulo; after the base onCreate it calls cargaPaginas(9, 2).
 */
package prirolio;

import android.os.Bundle;

public class libro_ComoAyuda extends libro_capitulo {

		  @Override
		  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    cargaPaginas(9, 2);
		  }

}
