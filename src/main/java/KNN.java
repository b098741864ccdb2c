/**
 * Diese Klasse wendet den k-NN Algorithmus an, um die Zahlen aus der Datenbank zu klassifizieren und gibt die Erkennungsrate aus.
 */
public class KNN {
    public static void main(String[] args) {
        // Daten Einlesen
        Digit[] training = Digit.getAllDigitsFromDB("./digits.trn");
        Digit[] test = Digit.getAllDigitsFromDB("./digits.tst");

        // Indexed by label + 1: slot 0 counts unlabeled digits (-1) and slots 1 to 10 count the
        // digits 0 to 9.
        int[] korrekt = new int[11], falsch = new int[11]; // Für jede Zahl zählen, wie oft sie richtig bzw. falsch klassifiziert wurde
        int k = 3;// Das k in KNN
        // dist and nb are reused for every test digit. Classifying reorders training in place, and
        // distances are recomputed in the current order each time.
        double[] dist = new double[training.length];        // Es muss für jedes event die Distanz zu jedem Trainingsevent ausgerechnet werden
        Vektor[] nb = new Vektor[k];    // Platz für die größte Anzahl an Nearest Neighbourse

        // Das eigentliche Klassifizieren
        long time = System.currentTimeMillis();
        // maxlabel 9 covers the digit labels 0 to 9.
        for (Digit d : test)
            if (classify(d, training, dist, nb, 9) != d.getLabel())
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
        // The two trailing arguments have no format specifier and are not printed.
        System.out.printf("Erkennungsrate %.2f%%\n", 100d * (1 - ((double) gesamtFalsch) / (gesamtKorrekt + gesamtFalsch)), gesamtFalsch, gesamtKorrekt);
        System.out.printf("Dauer %dms (%.3fms /Zahl)", dauer, ((double) dauer / (gesamtFalsch + gesamtKorrekt)));
    }

    /**
     * Diese Methode bestimmt, zu welcher Klasse des Vektors d gehört. Die Liste l der Trainingsdaten muss angegeben werden, ebenso wie der Temporärspeicher für die Distanz des Vektors zu den einzelnen Punken aus l und ein Array nb zum Halten der maxk nearest Neighbors
     *
     * @param d        Der Vektor, welcher klassifiziert werden soll
     * @param l        Der Raum der Trainingsvektoren, in welchem sich ein Vektor mit k nearest Neighbors befinden soll
     * @param dist     Temporärer Speicher für die Distanzen im gleichen Format wie die Trainingsvektoren
     * @param nb       Temporärer Speicher für die nearest Neighbours, die Anzahl des Arrays bestimmt den Wert von k
     * @param maxlabel Das Maximum an Labeln, welches der Raum der Trainingsvektoren bestimmt
     * @return Das Label, welches unter den k nearest Neighbours am häufigsten vorkommt
     */
    public static int classify(Vektor d, Vektor[] l, double[] dist, Vektor[] nb, int maxlabel) {
        // The length of nb sets k.
        return Helper.votum(nearestNeighbours(d, l, dist, nb), maxlabel);
    }

    /**
     * Dies ist eigentlich nur der Quicksort, wurde allerdings ein bisschen modifiziert, um auch mit dem Array l zu arbeiten. l und dist müssen die gleiche Länge haben, die Länge von nb bestimmt k.
     *
     * @param l    Ein Array aus Objekten
     * @param dist Ein Array aus den Distanzen, welche ursprünglich zu den Objekten aus l gehörten
     * @param nb   Ein leeres Array, in welches die ersten k Objekte gespeichert werden
     */
    private static void selectMinK(Object[] l, double[] dist, Object[] nb) {
        // Partial quicksort: it partitions around the last element of the current range and keeps
        // only the side holding position k, as long as the range still reaches k. The first k
        // entries of l are then copied into nb, unsorted.
        int k = nb.length;
        int right = dist.length - 1, left = 0;
        while (right >= k && right >= left) {
            double pivot = dist[right];
            int i = left, j = right - 1;
            double tmpD;
            Object tmpV;
            // Die Zahlen sortieren
            do {
                while (dist[i] <= pivot && i < right)
                    i++;
                while (dist[j] >= pivot && j > 0)
                    j--;
                // Every swap in dist is mirrored in l so that dist[i] stays the distance of l[i].
                // The caller's l is reordered in place.
                if (i < j) {
                    // In dist AUCH vertauschen!
                    tmpD = dist[j];
                    dist[j] = dist[i];
                    dist[i] = tmpD;
                    // In l vertauschen
                    tmpV = l[j];
                    l[j] = l[i];
                    l[i] = tmpV;
                }
            } while (i < j);
            // Pivot an die richtige Stelle setzen
            if (dist[i] > pivot) {
                // In dist AUCH vertauschen!
                tmpD = dist[right];
                dist[right] = dist[i];
                dist[i] = tmpD;
                tmpV = l[right];
                l[right] = l[i];
                l[i] = tmpV;
            }
            // Das nächste Quicksort Intervall auswählen
            if (i > k)
                right = i - 1;
            else
                left = i + 1;
        }

        // Minimales Array in das Ergebnis kopieren
        System.arraycopy(l, 0, nb, 0, k);
    }

    /**
     * Berechnet die k nächsten Nachbarn eines gegebenen Trainingsvektors. Funktioniert für k>=1 !
     *
     * @param d    Der zu untersuchende Vektor
     * @param l    Eine Liste von Trainingsvektoren
     * @param nb   In diesem Array werden die nearest Neighbours abgelegt. nb muss dim==k haben
     * @param dist Hilfsarray für die Quicksortdistanzen
     * @return nb
     */
    private static Vektor[] nearestNeighbours(Vektor d, Vektor[] l, double[] dist, Vektor[] nb) {
        // Distanzen berechnen
        for (int i = 0; i < l.length; i++)
            dist[i] = d.dist(l[i]);

        // Wenn k = 1 ist, kann auf den Quicksort verzichtet und ein einfaches Min berechnet werden
        // Das kann erstens schneller sein und zweitens hält es das selectMinK einfach
        if (nb.length <= 1) {
            // dist must have exactly l.length entries because this path scans all of it. The
            // strict comparison keeps the first of several equal minima, and an empty l leaves
            // minI at -1, which fails on the array access.
            double min = Double.MAX_VALUE;
            int minI = -1;
            for (int i = 0; i < dist.length; i++)
                if (dist[i] < min) {
                    min = dist[i];
                    minI = i;
                }
            nb[0] = l[minI];
            return nb;
        }

        // nb mit den kleinsten Werten fuellen
        selectMinK(l, dist, nb);

        return nb;
    }
}
