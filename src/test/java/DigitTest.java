/*
 * Checks that digit records are read from a text file only when their label line holds exactly one
 * 1.0. A temporary file is built from three records whose labels have no 1.0, a single 1.0 at
 * index 4, and two 1.0 values. getAllDigitsFromDB must keep only the middle record. getDigitFromDB
 * must return that record for position 1 and reject positions 0 and 2 with a message naming the
 * position.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DigitTest {

    @Rule
    public TemporaryFolder ordner = new TemporaryFolder();

    /**
     * Eine Ziffer im Dateiformat: 16 Zeilen zu 12 Werten, Zeile 2, Spalte 3 ist 0.5, dann die Label-Zeile
     */
    private static String ziffer(String label) {
        StringBuilder s = new StringBuilder();
        // Every row except row 2 ends in 1, so reading 0 at index 2*12+11 shows the values are
        // stored row by row, twelve per row.
        for (int zeile = 0; zeile < 16; zeile++)
            s.append(zeile == 2 ? "0 0 0 0.5 0 0 0 0 0 0 0 0\n" : "0 0 0 0 0 0 0 0 0 0 0 1\n");
        return s.append(label).append('\n').toString();
    }

    @Test
    public void nurZiffernMitGenauEinerEinsImLabelWerdenGelesen() throws Exception {
        File datei = ordner.newFile("digits.txt");
        Files.writeString(datei.toPath(), ziffer("0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0")
                + ziffer("0.0 0.0 0.0 0.0 1.0 0.0 0.0 0.0 0.0 0.0")
                + ziffer("1.0 0.0 0.0 0.0 0.0 0.0 0.0 1.0 0.0 0.0"));
        String pfad = datei.getPath();

        Digit[] alle = Digit.getAllDigitsFromDB(pfad);
        assertEquals(1, alle.length);
        assertEquals(4, alle[0].getLabel());
        assertEquals(0.5, alle[0].getV()[2 * 12 + 3], 0);
        assertEquals(0, alle[0].getV()[2 * 12 + 11], 0);

        Digit eine = Digit.getDigitFromDB(1, pfad);
        assertEquals(4, eine.getLabel());
        assertEquals(0.5, eine.getV()[2 * 12 + 3], 0);
        // Positions 0 and 2 hold the labels with no 1.0 and with two, so reading either one must
        // throw.
        for (int n : new int[]{0, 2})
            try {
                Digit.getDigitFromDB(n, pfad);
                throw new AssertionError("Ziffer " + n + " hat eine ungültige Label-Zeile");
            } catch (RuntimeException e) {
                assertEquals("Ungueltige Zahl an Position " + n, e.getMessage());
            }
    }
}
