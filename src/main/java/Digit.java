import Jama.Matrix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Speichert einen handschriftlichen Zeichnungsversuch einer Ziffer. Der Vektor läuft von links oben nach rechts unten bei y=0.
 */
public class Digit implements Vektor {
    /**
     * Anzahl der Dimensionen des Vektors (Höhe*Breite), diese ist für alle Ziffern identisch
     */
    final static int dim = 16 * 12;

    /**
     * Die Ziffer, welche dieser Vektor darstellt, oder -1 falls sie unbekannt ist
     */
    private int label;

    /**
     * Beinhaltet die eigentlichen Daten der Zeichnung, diese gelten als "read only" und sind final.
     */
    private final double[] vektor;

    /**
     * Erzeugt eine neue Ziffer.
     *
     * @param zahl  Der Inhalt der Zahl
     * @param label Entweder -1 oder die Ziffer, welche die Zeichnung darstellt
     */
    Digit(double[] zahl, int label) {
        // The array is stored as is, not copied, so the caller must not change it afterwards. The
        // length check only runs with assertions enabled.
        assert zahl.length == dim;
        this.vektor = zahl;
        this.label = label;
    }

    /**
     * Berechnet die Distanz zwischen dem Hatspunkt dieses Vektors und dem des übergebenen.
     *
     * @param v Der Vektor, zu welchem die Distanz errechnet werden soll
     * @return Die Distanz von diesem Vektor zum übergebenen
     */
    public double dist(Vektor v) {
        double[] d = v.getV();
        double akk = 0;
        int i = 0;
        while (i < dim) {
            // The loop is unrolled four times. Each line reads index i throughout and only its
            // last access advances it, so dim must stay a multiple of four (192 is) and v must
            // hold at least dim values.
            akk += (d[i] - vektor[i]) * (d[i] - vektor[i++]);
            akk += (d[i] - vektor[i]) * (d[i] - vektor[i++]);
            akk += (d[i] - vektor[i]) * (d[i] - vektor[i++]);
            akk += (d[i] - vektor[i]) * (d[i] - vektor[i++]);
        }
        // Euclidean distance: differences of 3 and 4 in two components give 5.
        return Math.sqrt(akk);
    }

    /**
     * Gibt die Anzahl der Dimensionen des Vektors zurück. Diese ist für alle Digitvektoren gleich
     *
     * @return Die Anzahl der Dimensionen
     */
    public int getDim() {
        return dim;
    }

    /**
     * Beschaft die Nummer des Vektors, also die Ziffer, welche er darstellt
     *
     * @return Die Nummer des Vektors, oder -1 falls sie unbekannt ist
     */
    public int getLabel() {
        return label;
    }

    /**
     * Ermittelt die Matrixform dieses Vektors
     *
     * @return Den Ortsvektor, welcher diesen Vektor symbolisiert
     */
    public Matrix getM() {
        // A column vector with dim rows and one column.
        return new Matrix(new double[][]{vektor}).transpose();
    }

    /**
     * Setzt das Label dieses Vektors auf einen gegebenen Wert
     *
     * @param label Die neue Zahl, welche den Vektor symbolisieren soll
     */
    public void setLabel(int label) {
        this.label = label;
    }

    /**
     * Ermittelt den eigentlichen Vektor in double Form
     *
     * @return Ein double Array, welches den Vektor darstellt
     */
    public double[] getV() {
        // Returns the backing array itself, so writes through it change this digit.
        return vektor;
    }

    /**
     * Diese Methode liest alle Ziffern vom angegebenen Pfad ein und gibt diese in einem Array von Digit Objekten zurück.
     *
     * @param path Der Ort (im Dateisystem) der Datei, welche die Ziffern enthält
     * @return Ein Array von Digit Objekten, welche die Ziffern enthält
     */
    public static Digit[] getAllDigitsFromDB(String path) {
        // Each record is 16 lines of 12 space-separated values followed by one label line, 17
        // lines in all. Reading stops once the reader reports no more ready input.
        ArrayList<Digit> list = new ArrayList<>(1000);

        final int rows = 16;
        final int cols = 12;

        try (BufferedReader in = new BufferedReader(new FileReader(new File(path)))) {
            // Ziffernweise iterieren
            while (in.ready()) {
                // Einte Ziffer auslesen, Ausgabearray für die Werte
                double[] number = new double[dim];

                // Nun die Daten auslesen
                for (int pos = 0; pos < rows; pos++) {
                    // Values are placed row by row: row 2, column 3 lands at 2 * 12 + 3 = 27.
                    String[] line = in.readLine().split(" ");
                    for (int i = 0; i < line.length; i++)
                        number[pos * cols + i] = Double.parseDouble(line[i]);
                }

                // Das label auslesen (Zeile mit einer 1 an Position n)
                String[] line = in.readLine().split(" ");
                int count = 0; // Zählt, wie viele Einsen in der Zeile sind, es darf niemals mehr als eine sein!
                int label = -1;
                for (int i = 0; i < line.length; i++)
                    if (line[i].equals("1.0")) {
                        label = i;
                        count++;
                    }

                // Wenn die Zahl nicht existiert oder aber mehr als eine Eins in der Label-Zeile steht, wird die Zahl ignoriert
                try {
                    // Records with no one or several ones are dropped silently through the catch
                    // below.
                    if (label == -1 || count > 1)
                        throw new RuntimeException("Ungueltige Zahl.");
                    list.add(new Digit(number, label));
                } catch (RuntimeException e) {
                    continue;
                }
            }

            // Aufräumen
            in.close();
        } catch (IOException e) {
            // On a read error the digits collected so far are returned, possibly none.
            System.out.println("Fehler beim Einlesen der Textdatei.");
        }

        // Liste eins zu eins in das Array auslesen und zurückgeben
        return list.toArray(new Digit[list.size()]);
    }

    /**
     * Liest nur eine bestimmte Ziffer aus der Datei aus
     *
     * @param n    Die Nummer des Vektors, welcher ausgelesen werden soll, muss im Bereich der Zahlen in der Datei liegen
     * @param path Ort der Datei im Dateisystem
     * @return Die n-z Ziffer aus der Datei als Objekt
     */
    public static Digit getDigitFromDB(int n, String path) {
        final int rows = 16;
        final int cols = 12;
        int label = -1;

        double[] number = new double[dim];    // Besserer Name für "Zahl"

        try (BufferedReader in = new BufferedReader(new FileReader(new File(path)))) {
            // Each record takes 17 lines, so record n (counting from 0) starts after n * 17 lines;
            // n = 2 skips 34.

            // Nun muss ständig nach vorne gespult werden, da kann man gleich im Buffer weiter lesen
            for (int i = 0; i < n * 17; i++)
                in.readLine();
            for (int pos = 0; pos < rows; pos++) {
                String[] line = in.readLine().split(" ");
                for (int i = 0; i < line.length; i++)
                    number[pos * cols + i] = Double.parseDouble(line[i]);
            }

            // Jetzt noch das Label für die Daten
            String[] line = in.readLine().split(" ");
            int count = 0; // Zählt, wie viele Einsen im Label vorhanden sind
            for (int i = 0; i < line.length; i++)
                if (line[i].equals("1.0")) {
                    label = i;
                    count++;
                }

            // Wenn etwas schief gelaufen ist sofort abbrechen
            if (label == -1 || count > 1)
                throw new RuntimeException("Ungueltige Zahl an Position " + n);

            // Aufräumen
            in.close();
        } catch (IOException e) {
            // A read error ends the whole process, while an invalid label line throws to the
            // caller instead.
            System.out.println("Fehler beim Einlesen der Textdatei.");
            System.exit(1);
        }

        return new Digit(number, label);
    }

    /**
     * Diese Methode berechnet einen zufälligen Vektor, welcher sich aber im Bereich der Vektorendaten befindet
     *
     * @return Einen zufälligen Vektor
     */
    public static Vektor random() {
        // Components are uniform in [0, 1), the range savePNG maps to gray levels. The label is
        // -1.
        double[] v = new double[dim];

        for (int i = 0; i < dim; i++)
            v[i] = Math.random();

        return new Digit(v, -1);
    }

    /**
     * Diese Methode speichert die Zahl, welche durch diesen Vektor dargstellt wird als PNG ab.
     */
    public void savePNG(String path) {
        // Each of the 12 x 16 cells becomes a 10 x 10 pixel square, giving a 120 x 160 image.
        BufferedImage b = new BufferedImage(12 * 10, 16 * 10, BufferedImage.TYPE_INT_RGB);

        final Graphics g = b.getGraphics();

        for (int x = 0; x < 12; x++)
            for (int y = 0; y < 16; y++) {
                // 1 becomes black and 0 white; 0.5 gives round(127.5) = 128. Values outside [0, 1]
                // produce a component the Color constructor rejects.
                int c = (int) Math.round((1 - vektor[x + y * 12]) * 255);
                g.setColor(new Color(c, c, c));
                g.fillRect(x * 10, y * 10, 10, 10);
            }

        try {
            // A write failure is only printed, not passed on.
            ImageIO.write(b, "PNG", new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
