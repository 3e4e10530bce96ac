/*
 * A Serializable value object for one row of the medicinas table; MedicinasDBHelper copies each
 * field to and from the column of the same name.
 */
package prirolio;

import java.io.Serializable;

public class itemMedicina implements Serializable {

	public long id;
	public String nombre;
	public String dosis;
	public String alarma;
	public String notas;
    public String toma1;
    public String toma2;
    public String toma3;
    public String toma4;

	/**
	 * Sets every string to "" and id to 0, so no field is null.
	 */
	public itemMedicina() {
		super();
		this.id = 0;
		this.nombre = "";
		this.dosis = "";
        this.toma1 = "";
        this.toma2 = "";
        this.toma3 = "";
        this.toma4 = "";
		this.alarma = "";
		this.notas = "";
	}

	/**
	 * The id is left at 0; MedicinasDBHelper's reads fill it from _ID.
	 */
	public itemMedicina(String nombre, String dosis, String toma1, String toma2, String toma3, String toma4, String alarma, String notas) {
		super();
		this.nombre = nombre;
		this.dosis = dosis;
		this.toma1 = toma1;
        this.toma2 = toma2;
        this.toma3 = toma3;
		this.toma4 = toma4;
		this.alarma = alarma;
		this.notas = notas;
	}

}
