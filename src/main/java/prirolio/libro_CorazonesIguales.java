/*
 * Chapter screen built on libro_capitulo; after the base onCreate it calls cargaPaginas(6, 2).
 */
package prirolio;

import android.os.Bundle;

public class libro_CorazonesIguales extends libro_capitulo {

		  @Override
		  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    cargaPaginas(6, 2);
		  }

}
