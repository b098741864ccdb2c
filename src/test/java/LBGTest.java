/*
 * Runs the clustering program end to end and checks the images it saves and the table it prints.
 * It then calls cluster with more representatives than input vectors.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

public class LBGTest {

    @Test(timeout = 60000)
    public void mainSpeichertElfRepraesentantenUndKlassifiziert() throws Exception {
        // Bilder früherer Läufe entfernen, damit nur die dieses Laufs zählen
        for (File f : new File(".").listFiles((dir, name) -> name.endsWith(".png")))
            f.delete();

        String ausgabe = KNNTest.ausgabe(() -> LBG.main(new String[0]));

        // Each match is one saved representative whose file must be a 120 by 160 image, and
        // exactly eleven must be reported.
        Matcher m = Pattern.compile("in der Datei (\\S+), mit \\d+ zugeordneten Vektoren").matcher(ausgabe);
        int zeilen = 0;
        for (; m.find(); zeilen++) {
            BufferedImage bild = ImageIO.read(new File(m.group(1)));
            assertEquals(120, bild.getWidth());
            assertEquals(160, bild.getHeight());
        }
        assertEquals(ausgabe, 11, zeilen);
        int[] summe = KNNTest.summe(ausgabe);
        assertEquals(ausgabe, 10, summe[0] + summe[1]);
    }

    @Test(timeout = 10000)
    public void clusterEndetAuchMitLeerenClustern() {
        Vektor[] sechs = Arrays.copyOf(Digit.getAllDigitsFromDB("./digits.trn"), 6, Vektor[].class);
        // Six vectors cannot fill eleven clusters, so at least five stay empty. Averaging an empty
        // cluster as 0.0/0 would give NaN, which the loop rejects, and the timeout catches a run
        // that never ends.
        Vektor[] reps = LBG.cluster(11, sechs);
        assertEquals(11, reps.length);
        for (Vektor r : reps)
            for (double x : r.getV())
                assertFalse(Double.isNaN(x));
    }
}
