/*
 * A Serializable holder for one row of the notas table; fotoAdjunta maps to the foto column.
 */
package prirolio;

import java.io.Serializable;

public class itemNota implements Serializable {

	public long id;
	public String titulo;
	public String texto;
    public String fotoAdjunta;

	public itemNota() {
		super();
		this.id = 0;
		this.titulo = "";
		this.texto = "";
        this.fotoAdjunta = "";
	}

	/**
	 * The id stays 0 until it is set from a database read.
	 */
	public itemNota(String titulo, String texto, String fotoAdjunta) {
		super();
		this.titulo = titulo;
		this.texto = texto;
        this.fotoAdjunta = fotoAdjunta;
	}

}
