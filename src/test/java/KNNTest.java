/*
 * Tests the k-nearest-neighbour classifier in two ways. main runs on its own data files, and its
 * printed table and recognition rate are checked. classify is given five hand-built training
 * digits. The output-capture and sum-row helpers are also used by the LBG test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class KNNTest {

    /**
     * Führt ein Programm aus und gibt zurück, was es auf System.out schreibt
     */
    static String ausgabe(Runnable programm) {
        // System.out is replaced for the whole JVM, so the finally block must restore it even when
        // the program throws, or later tests would print into this buffer.
        PrintStream alt = System.out;
        ByteArrayOutputStream puffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(puffer, true));
        try {
            programm.run();
        } finally {
            System.setOut(alt);
        }
        return puffer.toString();
    }

    /**
     * Liest die Summenzeile der Tabelle: {richtig, falsch}
     */
    static int[] summe(String ausgabe) {
        // Multiline mode lets the anchors match the row of two counts, so "  | 9 | 1" yields {9,
        // 1}.
        Matcher m = Pattern.compile("(?m)^  \\| (\\d+) \\| (\\d+)$").matcher(ausgabe);
        assertTrue(ausgabe, m.find());
        return new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    @Test
    public void mainKlassifiziertAlleTestziffern() {
        String ausgabe = ausgabe(() -> KNN.main(new String[0]));
        int[] summe = summe(ausgabe);
        // Ten test digits are expected, and more must be right than wrong. The rate line may use a
        // dot or a comma as decimal separator.
        assertEquals(ausgabe, 10, summe[0] + summe[1]);
        assertTrue(ausgabe, summe[0] > summe[1]);
        assertTrue(ausgabe, Pattern.compile("(?m)^Erkennungsrate \\d+[.,]\\d\\d%$").matcher(ausgabe).find());
    }

    @Test
    public void classifyNimmtDieWirklichNaechstenDrei() {
        // Abstände 75, 34, 15, 60, 77: die nächsten drei sind 15, 34 und 60, also zweimal die 7
        double[] abstand = {75, 34, 15, 60, 77};
        int[] label = {5, 7, 5, 7, 5};
        Vektor[] training = new Vektor[abstand.length];
        for (int i = 0; i < abstand.length; i++) {
            double[] v = new double[Digit.dim];
            v[0] = abstand[i];
            training[i] = new Digit(v, label[i]);
        }
        Digit d = new Digit(new double[Digit.dim], -1);
        // Taking the first three vectors would give labels 5, 7, 5, and taking all five gives
        // three 5s, so only the true three nearest yield 7.
        assertEquals(7, KNN.classify(d, training, new double[abstand.length], new Vektor[3], 9));
    }
}
