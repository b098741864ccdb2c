/**
 * Returns the most frequent label among the voters, counting each label at index label+1 so that
 * -1 fits at index 0.
 */
public class Helper {

    public static int votum(Vektor[] voters, int maxlabel) {
        int[] labels = new int[maxlabel + 2];

        int max = -1;
        int maxI = -1;
        for (Vektor u : voters) {
            int l = u.getLabel() + 1;
            // Because of >=, the last voter to reach the top count wins a tie: for labels 2 then
            // 5, this returns 5.
            if (++labels[l] >= max) {
                max = labels[l];
                maxI = l;
            }
        }

        return maxI - 1;
    }
}
