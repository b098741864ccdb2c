import Jama.Matrix;

/**
 * A labelled point with a distance. KNN and LBG work only through this interface, and vectors
 * compared with dist must share one dimension.
 */
public interface Vektor {

    /**
     * Berechnet die Distanz zwischen dem Hatspunkt dieses Vektors und dem des übergebenen.
     *
     * @param v Der Vektor, zu welchem die Distanz errechnet werden soll
     * @return Die Distanz von diesem Vektor zum übergebenen
     */
    double dist(Vektor v);

    /**
     * @return Die Anzahl der Dimensionen des Vektors
     */
    int getDim();

    /**
     * Setzt das Label des Vektors auf die gegebene Zahl
     *
     * @param i Das neue Label
     */
    void setLabel(int i);

    /**
     * @return Das Label des Vektors
     */
    int getLabel();

    /**
     * Gibt diesen Vektor als Jama Matrix zurück
     *
     * @return Diesen Vektor als Jama Matrix
     */
    Matrix getM();

    /**
     * Gibt diesen Vektor in einem Array zurück
     *
     * @return Diesen Vektor in einem Array
     */
    double[] getV();
}
