public class LBG {

    public static void main(String[] args) {
        System.out.println("Training");
        Vektor[] training = Digit.getAllDigitsFromDB("./digits.trn");
        // Eleven clusters for ten digits, so at least two representatives end up with the same
        // digit label.
        final int reps = 11;
        // Die Repräsentanten bestimmen
        training = cluster(reps, training);


        System.out.println("Testing");
        Digit[] test = Digit.getAllDigitsFromDB("./digits.tst");
        int[] korrekt = new int[11], falsch = new int[11]; // Für jede Zahl zählen, wie oft sie richtig bzw. falsch klassifiziert wurde
        // After clustering, each test digit takes the label of its single nearest representative.
        int k = 1;// Das k in KNN
        double[] dist = new double[training.length];        // Es muss für jedes event die Distanz zu jedem Trainingsevent ausgerechnet werden
        Vektor[] nb = new Vektor[k];    // Platz für die größte Anzahl an Nearest Neighbourse

        // Das eigentliche Klassifizieren
        long time = System.currentTimeMillis();
        // reps is passed as maxlabel; it only needs to be at least the largest label, 9.
        for (Digit d : test)
            if (KNN.classify(d, training, dist, nb, reps) != d.getLabel())
                falsch[d.getLabel() + 1]++;
            else
                korrekt[d.getLabel() + 1]++;
        long dauer = System.currentTimeMillis() - time;

        // Ausgabe
        int gesamtKorrekt = 0, gesamtFalsch = 0;
        System.out.println("Zahl | Richtig |\u00a0Falsch");
        for (int i = 0; i < 11; i++) {
            System.out.println((i - 1) + " | " + korrekt[i] + " | " + falsch[i]);
            gesamtKorrekt += korrekt[i];
            gesamtFalsch += falsch[i];
        }
        System.out.printf("  | %d | %d\n", gesamtKorrekt, gesamtFalsch);
        System.out.printf("Erkennungsrate %.2f%%\n", 100d * (1 - ((double) gesamtFalsch) / (gesamtKorrekt + gesamtFalsch)), gesamtFalsch, gesamtKorrekt);
        System.out.printf("Dauer %dms (%.3fms /Zahl)", dauer, ((double) dauer / (gesamtFalsch + gesamtKorrekt)));
    }

    /**
     * Diese Methode bestimmt die Repräsentanten für eine gegebene Menge von Vektoren
     *
     * @param k    Die Anzahl der Mittelpunkte, welche bestimmt werden soll
     * @param l    Die Vektoren, welche geclustert werden sollen
     * @return Ein Array von Vektoren, welches die Schwerpunkte des Clusterings darstellt
     */
    public static Vektor[] cluster(int k, Vektor[] l) {
        // Random starting points are labelled 0 to k-1, so classifying a vector against them
        // yields the index of its nearest representative.
        Vektor repraesentanten[] = new Vektor[k];   // Array der Repräsentanten, welche das endergebnis darstellen

        // Werte random vorbelegen
        for (int i = 0; i < k; i++) {
            repraesentanten[i] = Digit.random();
            // Label setzen, damit jeder Repräsentant sein eigenes Cluster bezeichnet
            repraesentanten[i].setLabel(i);
        }

        // Repräsentanten Cluster-weise sammeln und den Mittelpunkt berechnen
        double moved;
        int[] zahl;
        // The loop ends only when total movement is 0, because 1 / k * k is integer arithmetic and
        // equals 0 for any k above 1.
        do {
            // Für jeden Representanten die Eigenschaften in diesem Temeporavektor
            moved = 0;
            // Sums restart every pass, and each cluster's new point is its sum divided by its
            // count; a cluster without vectors keeps its point for this pass.
            double[][] neuReps = new double[k][Digit.dim];
            // Anzahl der Zahlen in einem Cluster
            zahl = new int[k];
            // Suche die nächsten Vektoren des Representanten heraus und mache das alles zusammen
            double[] dists = new double[k];
            // A one-element nb takes the plain minimum path in KNN.
            Vektor[] nb = new Vektor[1];
            for (Vektor v : l) {
                // Suche den Repräsentanten für den Vektor v heraus
                int label = KNN.classify(v, repraesentanten, dists, nb, k);
                // Anzahl im Cluster des Repräsentanten erhöhen
                zahl[label]++;

                // v aufaddieren
                add(neuReps[label], v.getV());
            }

            // Neue Repräsentanten berechnen und ihre Verschiebung aufsummieren
            for (int i = 0; i < k; i++) {
                if (zahl[i] == 0)
                    continue;
                // Normiere den neuen Repräsentanten und summiere seine Distanz
                div(neuReps[i], zahl[i]);
                Digit d = new Digit(neuReps[i], i);
                // Distance between the old and new position of representative i.
                moved += Math.abs(repraesentanten[i].dist(d));
                // Repräsentanten speichern
                repraesentanten[i] = d;
            }
        } while (moved > 1 / k * k);

        double[] dist = new double[l.length];
        Vektor[] nb = new Vektor[3];
        int i = 0;

        // Finde die Repräsentanten und gib das Label raus
        for (Vektor d : repraesentanten) {
            // After convergence each representative takes the majority digit among its 3 nearest
            // training vectors. This reorders l in place.
            d.setLabel(KNN.classify(d, l, dist, nb, 9));
            // Representative 0 labelled 3 is saved as ./3_0.png. The printed counts come from the
            // last pass.
            String path = "./" + d.getLabel() + "_" + i + ".png";
            System.out.printf("Repräsentant für %d in der Datei %s, mit %d zugeordneten Vektoren\n",
                    d.getLabel(),
                    path,
                    zahl[i++]);
            ((Digit) d).savePNG(path);
        }

        return repraesentanten;
    }

    /**
     * Teilt den gegebenen Vektor durch einen Skalar und speichert das Ergebnis in ds
     */
    private static void div(double[] ds, int s) {
        for (int i = 0; i < ds.length; i++)
            ds[i] /= s;
    }

    /**
     * Addiert den Vektor zwei zum Vektor eins und speichert das Ergebnis im ersten Vektor
     */
    private static void add(double[] eins, double[] zwei) {
        // The length follows eins, so zwei must be at least as long.
        for (int i = 0; i < eins.length; i++)
            eins[i] += zwei[i];
    }
}
